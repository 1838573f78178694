/*
 * Draws the scan overlay: dims the area outside the framing rectangle from `ScanCameraManager` and
 * marks its corners with 60-pixel bars. On every draw it also advances a scan position,
 * `scanLineY`, by `scanStep` pixels. The position bounces between the frame's top and bottom
 * edges, reversing at each edge. The scan position only moves when the view is redrawn, so
 * `refreshView` must be called repeatedly to animate it. `addResultPoint` gathers candidate points
 * into a set.
 */
package com.beldevo.network.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.Collection;
import java.util.HashSet;

import unnamed.ColorCompat;
import unnamed.AppConfig;
import unnamed.ScanCameraManager;
import unnamed.Constants;
import unnamed.ColorRes;

public final class ViewfinderView extends View {
    public final int cornerWidth = 6;
    public final int borderWidth = 6;    //线条侧边的宽度
    public final int gridGap = 13;
    public final int maskColor;
    public final int scanStep = 5;        //扫描线移动单位
    public int cornerLength;      //四个角线条的长度
    public int scanLineY;
    /**
     * Computed once at construction with integer arithmetic, multiplying before dividing. With
     * `screenWidth` 1280 it equals `2 × Constants.scanBase`.
     */
    public int scanRange = Constants.scanBase * AppConfig.screenWidth / 640;
    public Paint paint;
    /**
     * A `HashSet`, so a point equal to one already added is stored only once.
     */
    public Collection<ResultPoint> possibleResultPoints;
    public Context context;
    /**
     * False until the first draw that has a non-null frame; that draw places the scan position at
     * `frame.top`.
     */
    public boolean scanInitialized;
    public boolean scanDown = true;   //扫描线是否向下移动


    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        cornerLength = 60;
        paint = new Paint();
        getResources();
        maskColor = ColorCompat.getColor(context, ColorRes.common_mask);
        possibleResultPoints = new HashSet<>(5);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // When this is null the method returns before touching `scanLineY`, so the scan position
        // does not move.
        Rect frame = ScanCameraManager.get().getFramingRect();

        if (frame == null) {
            return;
        }

        if (!scanInitialized) {
            scanInitialized = true;
            scanLineY = frame.top;
        }

        paint.setColor(maskColor);
        // Mask bands use the screen size from `AppConfig`, so the view is expected to fill the
        // screen.
        int width = AppConfig.screenWidth;
        int height = AppConfig.screenHeight;

        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setColor(ColorCompat.getColor(context, ColorRes.common_scan_line));
        //左上角横线
        canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + cornerWidth, paint);
        //左上角竖线
        canvas.drawRect(frame.left, frame.top, frame.left + cornerWidth, frame.top + cornerLength, paint);

        //右上角横线
        canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + cornerWidth, paint);
        //右上角竖线
        canvas.drawRect(frame.right - cornerWidth, frame.top, frame.right, frame.top + cornerLength, paint);

        //左下角横线
        canvas.drawRect(frame.left, frame.bottom - cornerWidth, frame.left + cornerLength, frame.bottom, paint);
        //左下角竖线
        canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + cornerWidth, frame.bottom, paint);

        //右下角横线
        canvas.drawRect(frame.right - cornerLength, frame.bottom - cornerWidth, frame.right, frame.bottom, paint);
        //右下角竖线
        canvas.drawRect(frame.right - cornerWidth, frame.bottom - cornerLength, frame.right, frame.bottom, paint);

        // Moves 5 pixels per `onDraw` call, so the speed depends on how often `refreshView`
        // triggers a redraw.
        if (scanDown) {
            scanLineY += scanStep;
        } else {
            scanLineY -= scanStep;
        }

        // Clamps to the edge and flips direction. With top 400 and bottom 1000, moving down from
        // 998 gives 1003, which is clamped to 1000 and turns upward; the next draw gives 995.
        if (scanLineY >= frame.bottom) {
            scanDown = false;
            scanLineY = frame.bottom;

        } else if (scanLineY <= frame.top) {
            scanDown = true;
            scanLineY = frame.top;
        }
    }

    public void refreshView() {
        // Unlike `postInvalidate`, `invalidate` must be called on the UI thread.
        invalidate();
    }

    public void addResultPoint(ResultPoint point) {
        possibleResultPoints.add(point);
    }

}
