package unnamed;

public class CutoutHelper {
    public interface Callback {
        /** info is null on a screen without a cutout. */
        void onCutoutReady(Info info);
    }

    /** The display cutout: how far it reaches into the screen from the top, in pixels. */
    public static class Info {
        public int top;

        public Info(int top) {
            this.top = top;
        }
    }
}
