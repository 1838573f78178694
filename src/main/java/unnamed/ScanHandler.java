/*
 * Every step of a scan is a message to this handler on the main looper. FRAME sends the frame's
 * bytes to a pool thread, which answers DECODED or NOT_FOUND back to this same handler. NOT_FOUND
 * asks for one more frame. DECODED clears scanning, so a later restart_preview can open the next
 * round.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

/**
 * Runs a scan: asks the camera for a preview frame, decodes it with ZXing's QRCodeReader off the
 * main thread, hands a code it reads to the host, and asks for the next frame when it reads none.
 * After a result, IdRes.restart_preview starts the next round.
 */
public class ScanHandler extends Handler {
    private static final int FRAME = 1;
    private static final int DECODED = 2;
    private static final int NOT_FOUND = 3;
    private final ScanResultHost host;
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    private boolean scanning;
    private boolean quit;

    public ScanHandler(ScanResultHost host, Collection<BarcodeFormat> formats, String characterSet) {
        super(Looper.getMainLooper());
        this.host = host;
        if (formats != null) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        // Constructing the handler already starts the preview and asks for the first frame.
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message msg) {
        // Drops a DECODED or NOT_FOUND that a pool thread posts after quitSynchronously has run.
        if (quit) {
            return;
        }
        if (msg.what == IdRes.restart_preview) {
            restartPreviewAndDecode();
        } else if (msg.what == FRAME) {
            // These are read here and captured by the lambda, because the looper recycles the
            // message once handleMessage returns.
            byte[] data = (byte[]) msg.obj;
            int width = msg.arg1;
            int height = msg.arg2;
            ThreadUtils.getExecutor().execute(() -> {
                String text = decode(data, width, height);
                (text != null ? obtainMessage(DECODED, text) : obtainMessage(NOT_FOUND)).sendToTarget();
            });
        } else if (msg.what == DECODED) {
            scanning = false;
            host.onScanResult((String) msg.obj);
        } else if (msg.what == NOT_FOUND) {
            ScanCameraManager.get().requestPreviewFrame(this, FRAME);
        }
    }

    private String decode(byte[] data, int width, int height) {
        // The crop is the whole frame and is not mirrored: a 640×480 frame reads its first 307200
        // luminance bytes.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    private void restartPreviewAndDecode() {
        // A restart_preview that arrives during a round does nothing, so it cannot start a second
        // frame request.
        if (!scanning) {
            scanning = true;
            ScanCameraManager.get().startPreview();
            ScanCameraManager.get().requestPreviewFrame(this, FRAME);
            host.drawViewfinder();
        }
    }

    public void quitSynchronously() {
        quit = true;
        ScanCameraManager.get().stopPreview();
        // Clears frames and answers still queued; the quit flag covers those posted later.
        removeCallbacksAndMessages(null);
    }
}
