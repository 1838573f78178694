package unnamed;

/** One row of the account's device list: the device's serial number. */
public class AccountDeviceBean {
    public String sn;
}
