package unnamed;

/** A screen part that shows one device and follows its state. */
public interface DevicePageView {
    void refreshState(boolean refresh, int state);

    void setEditState(boolean editing);
}
