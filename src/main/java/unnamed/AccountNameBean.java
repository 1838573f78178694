package unnamed;

/** A device's or channel's new name, as a rename event carries it; channel -1 names the device. */
public class AccountNameBean {
    public String sn;
    public String name;
    public int channel;

    public AccountNameBean(String sn, String name, int channel) {
        this.sn = sn;
        this.name = name;
        this.channel = channel;
    }
}
