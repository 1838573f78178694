package unnamed;

/** The doorbell being added from a scanned code, for the doorbell screens: its code and whether it is a new add. */
public class DoorbellAddManager {
    private static final DoorbellAddManager INSTANCE = new DoorbellAddManager();
    private boolean addDoorbell;
    private WIFIQRCodeBean scodeBean;

    public static DoorbellAddManager getInstance() {
        return INSTANCE;
    }

    public void setAddDoorbell(boolean addDoorbell) {
        this.addDoorbell = addDoorbell;
    }

    public void setScodeBean(WIFIQRCodeBean scodeBean) {
        this.scodeBean = scodeBean;
    }
}
