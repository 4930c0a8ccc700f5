package ren.qiutu.app.settings;

import java.util.ArrayList;

import ren.qiutu.app.ActionDetail;

/**
 * Contract between the cache screen and its data source. Callback declares no methods.
 */
public class CacheContract {
    interface Callback {

    }

    /**
     * Source of the cached action list and its group titles. loadCache stores the list that
     * getItems reads.
     */
    interface CacheSource {
        ArrayList<ActionDetail> getItems();

        void loadCache();

        String getTitle(int position);
    }
}
