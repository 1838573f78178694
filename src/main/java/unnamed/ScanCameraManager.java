package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The scan screen's camera (android.hardware.Camera): opened on the preview surface, previewing,
 * its torch, and single preview frames handed to a handler for decoding. Codes are read in the
 * framing rect, the square in the middle of the screen two thirds of its width wide.
 */
@SuppressWarnings("deprecation")
public class ScanCameraManager implements Camera.PreviewCallback {
    private static ScanCameraManager instance;
    private Camera camera;
    private boolean previewing;
    private Handler frameHandler;
    private int frameMessage;

    public static void init(Context context) {
        if (instance == null) {
            instance = new ScanCameraManager();
        }
    }

    public static ScanCameraManager get() {
        return instance;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("No camera");
            }
        }
        camera.setPreviewDisplay(holder);
    }

    public void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public boolean isOpen() {
        return camera != null;
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        frameHandler = null;
        if (camera != null && previewing) {
            camera.stopPreview();
            previewing = false;
        }
    }

    public boolean isFlashOn() {
        return camera != null && Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getParameters().getFlashMode());
    }

    public void setFlash(boolean on) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        }
    }

    /** Where codes are read, in screen pixels; null before the screen size is known. */
    public Rect getFramingRect() {
        int side = AppConfig.screenWidth * 2 / 3;
        if (side <= 0) {
            return null;
        }
        int left = (AppConfig.screenWidth - side) / 2;
        int top = (AppConfig.screenHeight - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    /** The next preview frame goes to the handler as message what: obj the NV21 data, arg1 x arg2 its size. */
    public void requestPreviewFrame(Handler handler, int what) {
        if (camera != null && previewing) {
            frameHandler = handler;
            frameMessage = what;
            camera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera frameCamera) {
        Handler handler = frameHandler;
        if (handler != null && camera != null) {
            frameHandler = null;
            Camera.Size size = camera.getParameters().getPreviewSize();
            handler.obtainMessage(frameMessage, size.width, size.height, data).sendToTarget();
        }
    }
}
