/*
 * Invisible activity reached through the router path that obtains one photo. It shows a
 * transparent view, makes sure write-storage permission is granted, and then asks the shared
 * `PhotoSelectPresenter` to open a picker. Picker results come back through `onActivityResult`,
 * which is handed to the presenter. The presenter in turn calls `onPhotoResult` or `onCancel`, and
 * both finish the activity. On every resume the presenter is attached to this activity and started
 * with a fixed config.
 */
package com.beldevo.photo;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;

import unnamed.WindowHelper;
import unnamed.LogUtil;
import unnamed.PhotoSelectCallback;
import unnamed.PhotoSelectConfig;
import unnamed.PhotoSelectPresenter;
import unnamed.StringUtils;
import unnamed.BaseActivity;

@Route(path = "/photo/TransplantPhotoSelectActivity")
public class TransplantPhotoSelectActivity extends BaseActivity implements PhotoSelectCallback {

    /**
     * Obtained through `getInstance`, so it can outlive this activity; `onDestroy` calls `release`
     * on it.
     */
    public PhotoSelectPresenter presenter = PhotoSelectPresenter.getInstance();
    /**
     * Built on the first `onResume` and reused on later resumes.
     */
    public PhotoSelectConfig config = null;

    @Override
    public void onPhotoResult(int requestCode, String photoPath) {
        // An empty or null path is reported to the presenter as a cancellation rather than a
        // success.
        if (StringUtils.isEmpty(photoPath)) {
            presenter.cancel();
        } else {
            presenter.onSuccess(requestCode, photoPath);
        }
        finish();
    }

    public final void checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 must match the check in `onRequestPermissionsResult`, or the grant is
            // never acted on.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return;
        }

        openPhotoPicker();
    }

    public final void openPhotoPicker() {
        presenter.pick(this, null);
    }

    @Override
    public void onCancel() {
        presenter.cancel();
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter interprets the picker's result and reports back through the callback
        // methods.
        presenter.handleActivityResult(this, requestCode, resultCode, data);
        LogUtil.d("==onActivityResult==");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowHelper.applyFlags(this);
        // A bare transparent view keeps the activity visually empty while the picker runs over it.
        View view = new View(this);
        view.setBackgroundColor(Color.TRANSPARENT);
        setContentView(view);
        // Runs before the first `onResume`, so when permission is already held, `pick` is called
        // before `attach` and `start`.
        checkStoragePermission();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.release();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            // `grantResults` may be empty when the permission request is interrupted; that case is
            // treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openPhotoPicker();
            } else {
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the permission dialog and from the
        // picker.
        presenter.attach(this);
        if (config == null) {
            config = new PhotoSelectConfig();
            // Fixed defaults: up to 15 items, 14 grid columns, and 600×600 output.
            config.maxCount = 15;
            config.gridColumns = 14;
            config.outputWidth = 600;
            config.outputHeight = 600;
        }

        presenter.start(config);
    }
}
