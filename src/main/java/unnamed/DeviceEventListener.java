package unnamed;

import java.util.List;

/** Receives what happens to the account's devices: connection messages, events and updates. */
public interface DeviceEventListener {
    void onDeviceMessage(DevicePageView pageView, DeviceInfo deviceInfo, int msgType);

    void onApListChanged(List<ApInfo> aps, String debugInfo);

    void onDeviceEvent(String msg, int code);

    void onDeviceUpdate(DeviceInfo deviceInfo, int msgType);
}
