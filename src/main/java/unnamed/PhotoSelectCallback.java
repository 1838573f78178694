package unnamed;

/** Where PhotoSelectPresenter hands the picked photo, or the cancel. */
public interface PhotoSelectCallback {
    void onPhotoResult(int requestCode, String photoPath);

    void onCancel();
}
