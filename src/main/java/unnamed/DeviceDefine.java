package unnamed;

/** Values the devices report. */
public class DeviceDefine {
    public static class CloudUpgrade {
        /** Where a device's firmware upgrade from the cloud stands; getType() is the status as the device gives it. */
        public enum UpdateStatusType {
            normal, newVersion, Downloading, DownloadFail, downloadNetException, DownloadFinish, install, installFail;

            public String getType() {
                return name();
            }
        }
    }
}
