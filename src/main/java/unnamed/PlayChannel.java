package unnamed;

/** A channel for the main screen's preview: which device and channel, and where it shows. */
public class PlayChannel {
    public String devId;
    public int channel;
    public boolean enabled;
    public int position;
}
