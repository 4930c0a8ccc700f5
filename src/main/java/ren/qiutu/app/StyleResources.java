package ren.qiutu.app;

import com.yabotiyu.ybty.R;

/**
 * Attribute arrays of the custom views (res/values/attrs_detail.xml).
 */
public final class StyleResources {

    public static final class Styleable {
        /**
         * By index: 0 decrease icon, 1 current value, 2 increase icon, 3 increment, 4 isFloat,
         * 5 max, 6 min, 7 unit.
         */
        public static final int[] Valve = R.styleable.Valve;
    }
}
