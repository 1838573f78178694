package unnamed;

/** One channel of a device: its 1-based number in the device's list, its index on the device and its name. */
public class ChannelInfo {
    public ChannelKey key;
    public String username = "";
    public int number;
    public int index;
}
