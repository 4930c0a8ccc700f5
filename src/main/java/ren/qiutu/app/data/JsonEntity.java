/*
 * Base type whose toString serializes the instance to JSON through a configured GsonHelper.
 */
package ren.qiutu.app.data;

import io.realm.internal.Keep;

import ren.qiutu.app.GsonHelper;

@Keep
public class JsonEntity {
    @Override
    public String toString() {
        return new GsonHelper().configure().create().toJson(this);
    }
}
