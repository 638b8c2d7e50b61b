package android.support.v7.recyclerview;

public final class R {
    public static final class styleable {
        public static final int[] RecyclerView = new int[]{
                16842948,
                16842993,
                2130772216,
                2130772217,
                2130772218,
                2130772219
        };
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_reverseLayout = 4;
        public static final int RecyclerView_spanCount = 3;
        public static final int RecyclerView_stackFromEnd = 5;
    }
}
