package unnamed;

/** The scan camera's state: open, its light; release closes it. */
public class CameraStatus {
    public static boolean isOpen() {
        return ScanCameraManager.get().isOpen();
    }

    public static boolean isLightOn() {
        return ScanCameraManager.get().isFlashOn();
    }

    public static void setLightOn(boolean on) {
        ScanCameraManager.get().setFlash(on);
    }

    public static void release() {
        ScanCameraManager.get().closeDriver();
    }
}
