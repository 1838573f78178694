package unnamed;

/** Device binding through the NAT server. */
public interface NatModel {
    /** Asks to bind the device to the account; its result comes later as a bind push. */
    void bindDevice(String sn, String code, String devName, ResultCallback<String> callback);
}
