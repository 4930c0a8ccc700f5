/*
 * configure() returns a new, untouched GsonBuilder on every call, so callers share no builder
 * state.
 */
package ren.qiutu.app;

import com.google.gson.GsonBuilder;

/**
 * The app's one Gson setup, shared by ApiClient and JsonEntity.
 */
public class GsonHelper {
    public GsonBuilder configure() {
        return new GsonBuilder();
    }
}
