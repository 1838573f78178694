package unnamed;

/** Fixed sizes of the scan screen. */
public class Constants {
    /** The scan frame's side on a screen 640 pixels wide (two thirds of it). */
    public static final int scanBase = 427;
}
