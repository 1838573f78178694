package unnamed;

/** Identifies a channel on its device. */
public class ChannelKey {
    public int index;

    public static ChannelKey create() {
        return new ChannelKey();
    }
}
