package me.grantland.widget;

public final class b_2 {

    // Styleable attribute indices and ids for AutofitTextView
    public static final class a_2 {
        /**
         * Each index is a position in the AutofitTextView array, so both must keep the same order.
         */
        public static final int AutofitTextView_minTextSize = 0x00000000;
        public static final int AutofitTextView_precision = 0x00000001;
        public static final int AutofitTextView_sizeToFit = 0x00000002;
        public static final int[] AutofitTextView = {
                2130772132,
                2130772133,
                2130772134
        };
    }
}
