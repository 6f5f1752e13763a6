package com.wassabi.psmobile;

import com.wassabi.northmiamibeach.R;

/**
 * The app's styleable attribute arrays, declared in res/values/attrs_accounts.xml.
 */
public final class StyleableResources {

    /**
     * Holds only constants; the private constructor keeps it from being instantiated.
     */
    private StyleableResources() {
    }

    public static final class Styleable {

        /**
         * Indexes 0 to 6: background colour, exclude bottom, exclude top, shadow width, shadow
         * gravity, corner radius, shadow colour.
         */
        public static final int[] LayoutWithShadow = R.styleable.LayoutWithShadow;

        private Styleable() {
        }
    }
}
