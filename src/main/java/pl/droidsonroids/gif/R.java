package pl.droidsonroids.gif;

public final class R {
    public static final class styleable {
        /**
         * Each index constant selects an entry from the matching array below, e.g.
         * GifView_loopCount picks GifView[1].
         */
        public static final int GifView_freezesAnimation = 0;
        public static final int GifView_loopCount = 1;
        public static final int GifTextureView_gifSource = 0;
        public static final int GifTextureView_isOpaque = 1;

        public static final int[] GifTextureView = new int[]{2130968844, 2130968870};
        public static final int[] GifView = new int[]{2130968842, 2130968957};
    }
}
