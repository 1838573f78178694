package unnamed;

/** How a photo is picked: how many, in how many columns, and the size it is handed on at most. */
public class PhotoSelectConfig {
    public int maxCount;
    public int gridColumns;
    public int outputWidth;
    public int outputHeight;
}
