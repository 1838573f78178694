/*
 * Draws the scan overlay over the camera preview. It dims everything outside the framing rectangle
 * supplied by `ScanCameraManager` and marks the rectangle's four corners with short bars. There is
 * no moving scan line, and `addResultPoint` ignores its argument. Redraws are requested through
 * `refreshView`.
 */
package com.beldevo.network.NVMSAccount.ui.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import unnamed.ScanCameraManager;
import unnamed.AppConfig;
import unnamed.ColorCompat;
import unnamed.ColorRes;

public final class ViewfinderView extends View {

    /**
     * Resolved once in the constructor; the corner colour, by contrast, is looked up on every
     * draw.
     */
    public final int maskColor;
    public Paint paint;
    /**
     * Length of each corner bar in pixels; `cornerWidth` is its thickness, so each corner is an L
     * of two 50×6 rectangles.
     */
    public int cornerLength;
    public int cornerWidth = 6;
    public Context context;
    public boolean drawn;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        cornerLength = 50;
        cornerWidth = 6;
        paint = new Paint();
        maskColor = ColorCompat.getColor(context, ColorRes.common_mask);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fetched on every draw, so the overlay follows any change to the framing rectangle; when
        // it is null nothing is drawn at all.
        Rect frame = ScanCameraManager.get().getFramingRect();
        if (frame == null) {
            return;
        }
        if (!drawn) {
            drawn = true;
        }
        paint.setColor(maskColor);
        // Uses the screen size from `AppConfig`, not the view's own size, so the mask assumes this
        // view fills the screen.
        int width = AppConfig.screenWidth;
        int height = AppConfig.screenHeight;

        // Four bands cover the area outside the frame: a full-width top band, left and right
        // strips at frame height, and a full-width bottom band. On a 1080×1920 screen with frame
        // (240,660)-(840,1260), the bands are y 0–660, x 0–240, x 840–1080 and y 1260–1920.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setColor(ColorCompat.getColor(context, ColorRes.common_scan_line));
        // Each bar starts at a frame corner and extends inward. For the top-left corner, the
        // horizontal bar spans `left`..`left+50` by `top`..`top+6`.
        canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + cornerWidth, paint);//左上方横线
        canvas.drawRect(frame.left, frame.top, frame.left + cornerWidth, frame.top + cornerLength, paint);//左上方竖线

        canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + cornerWidth, paint);//右上方横线
        canvas.drawRect(frame.right - cornerWidth, frame.top, frame.right, frame.top + cornerLength, paint);//右上方竖线

        canvas.drawRect(frame.left, frame.bottom - cornerWidth, frame.left + cornerLength, frame.bottom, paint);//左下方横线
        canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + cornerWidth, frame.bottom, paint);//左下方竖线

        canvas.drawRect(frame.right - cornerLength, frame.bottom - cornerWidth, frame.right, frame.bottom, paint);//右下方横线
        canvas.drawRect(frame.right - cornerWidth, frame.bottom - cornerLength, frame.right, frame.bottom, paint);//右下方竖线
    }

    public void addResultPoint(ResultPoint point) {
    }

    /**
     * `postInvalidate` may be called from a non-UI thread, such as a camera or decode callback.
     */
    public void refreshView() {
        postInvalidate();
    }
}
