package unnamed;

/**
 * What the screen that opened the scanner does with a scan: onResult with a kind (7 or 8: a
 * device's serial number, 3: a URL) and the code's text, onManualAdd for manual input, onClose
 * when the scanner closes without a result.
 */
public interface QrcodeCallback {
    void onResult(int type, String result);

    void onClose();

    void onManualAdd();
}
