package unnamed;

import android.os.Handler;

import com.beldevo.network.camera.ViewfinderView;

/** The screen a scan runs on: it draws the viewfinder and takes what the scan reads. */
public interface ScanResultHost {
    void drawViewfinder();

    ViewfinderView getViewfinderView();

    void onScanResult(String result);

    Handler getHandler();

    void onMaxResult(int maxResult);
}
