/*
 * Shows an image with face boxes drawn over it. Each box is drawn as four corner brackets, with an
 * optional label centered above it. Callers replace the whole set of boxes with setTraceRectList.
 * One shared Paint is set up once and then restyled for each box as it is drawn.
 */
package com.beldevo.network;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;

import unnamed.FaceUtils;

/**
 * 人脸跟踪功能下使用的图片，用于绘制人脸框
 */
public class FaceTraceImageView extends AppCompatImageView {

    public static class TraceRect {
        public Rect rect;
        public String label;
        /**
         * Passed to FaceUtils to get the text appended to the label.
         */
        public int suffixType;
        /**
         * "1" or "2" draws the box red; any other value, or empty, draws it green.
         */
        public String alarmType = "";
    }

    public Paint paint;
    public ArrayList<TraceRect> traceRects = new ArrayList<>();

    public FaceTraceImageView(Context context) {
        super(context);
        initPaint();
    }

    public FaceTraceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public FaceTraceImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public void drawTraceRect(Canvas canvas, TraceRect traceRect) {
        if (null != traceRect) {
            Rect rect = traceRect.rect;
            // Null, zero-size or inverted rects draw nothing.
            if (null != rect && rect.width() > 0 && rect.height() > 0) {
                // Each bracket arm is a quarter of the width, so a 200-pixel-wide box gets
                // 50-pixel arms. The same length is used vertically.
                int absLength = rect.width() / 4;
                paint.setStyle(Paint.Style.STROKE);
                if (!TextUtils.isEmpty(traceRect.alarmType)
                        && (traceRect.alarmType.equals("1") || traceRect.alarmType.equals("2"))) {
                    paint.setColor(Color.RED);
                } else {
                    paint.setColor(Color.GREEN);
                }
                // setColor also resets alpha to that of the color, so alpha must be set again
                // after it.
                paint.setAlpha(180);
                paint.setStrokeWidth(2);

                canvas.drawLine(rect.left, rect.top, rect.left + absLength, rect.top, paint);
                canvas.drawLine(rect.left, rect.top, rect.left, rect.top + absLength, paint);

                canvas.drawLine(rect.left, rect.bottom, rect.left + absLength, rect.bottom, paint);
                canvas.drawLine(rect.left, rect.bottom - absLength, rect.left, rect.bottom, paint);

                canvas.drawLine(rect.right - absLength, rect.top, rect.right, rect.top, paint);
                canvas.drawLine(rect.right, rect.top, rect.right, rect.top + absLength, paint);

                canvas.drawLine(rect.right - absLength, rect.bottom, rect.right, rect.bottom, paint);
                canvas.drawLine(rect.right, rect.bottom - absLength, rect.right, rect.bottom, paint);
                // An empty label or the exact text "0.0" is not drawn.
                if (!TextUtils.isEmpty(traceRect.label) && !"0.0".equals(traceRect.label)) {
                    paint.setStyle(Paint.Style.FILL_AND_STROKE);
                    paint.setStrokeWidth(1);
                    String labelText = traceRect.label + FaceUtils.getLabelSuffix(traceRect.suffixType);
                    float textWidth = paint.measureText(labelText);
                    // The x position is left plus half the spare width, truncated to an int. For
                    // example, left 100, width 200 and text width 80 give 160. The baseline sits
                    // 10 pixels above the box.
                    canvas.drawText(labelText,
                            rect.left + (int) (rect.width() - textWidth) / 2,
                            rect.top - 10, paint);
                }
            }
        }
    }

    public void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(Color.RED);
        paint.setAlpha(180);
        // Text size is in pixels and is never changed while drawing.
        paint.setTextSize(40);
    }

    @Override
    public void draw(Canvas canvas) {
        // Boxes are drawn after super.draw, so they lie over the image.
        super.draw(canvas);
        for (TraceRect traceRect : traceRects) {
            drawTraceRect(canvas, traceRect);
        }
    }

    /**
     * Copies the given entries into this view's own list; a null list throws. No redraw is
     * requested, so the boxes change on the next draw.
     */
    public void setTraceRectList(ArrayList<TraceRect> traceRectList) {
        traceRects.clear();
        traceRects.addAll(traceRectList);
    }
}
