package unnamed;

/** Face-tracking helpers. */
public class FaceUtils {
    /** The suffix after a face box's label: the face's index in the frame, none for index 0. */
    public static String getLabelSuffix(int index) {
        return index > 0 ? "(" + index + ")" : "";
    }
}
