package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One device of the account as the app knows it: the cloud's record (serial number, name, type,
 * shared or own), its channels, and the state of the app's connection to it (serverClient).
 */
public class DeviceInfo {
    public String sn = "";
    /** The id the app's connections and players know the device by; the serial number for cloud devices. */
    public String devId = "";
    public String name = "";
    public String user = "admin";
    public String password = "";
    /** 0 NVR, 1 IPC, 2 gateway, 3 sensor, 13 doorbell. */
    public int deviceType;
    public int maxShareCount;
    /** Received through a share rather than bound to this account. */
    public boolean isShare;
    /** Kept out of the share selection. */
    public boolean isSelectable;
    public boolean isLogin;
    public boolean isConnected;
    public boolean isConnecting;
    public int loginResult;
    public int channelCount;
    public List<ChannelInfo> channels = new ArrayList<>();
    /** The channels (index) of a shared device whose alarms its share lets this account take. */
    public Set<Integer> sharedChlAuthAlertSet = new HashSet<>();
    /** Where a local-network search found it, "ip:port". */
    public String address = "";
    public String altAddress = "";
    public DevicePageView pageView;
    public ServerClient serverClient;
    /** The device's last answer about its cloud upgrade: whether it gave one, its status (UpdateStatusType) and download progress. */
    public boolean hasCloudInfo;
    public String cloudStatus = "";
    public int progress;
}
