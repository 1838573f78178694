/*
 * Records joined dots as indices 0 to 8 (row times three plus column), in joining order, and
 * redraws from that list. In onTouchEvent, a down resets the pad and calls onStart, downs and
 * moves join dots through joinDotAt, and an up reports onError or onComplete. clearTask is shared:
 * clearPassword posts it, a new down removes it, and a cancel runs it at once. After onComplete
 * the pattern stays drawn until the owner calls clearPassword or showError.
 */
package com.beldevo.skin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.ColorRes;

/**
 * A 3x3 pad for a gesture password. Dragging across the dots joins them with a line that follows
 * the finger; lifting it reports the joined dots as their numbers (1 to 9, row by row), or an
 * error when fewer than four were joined.
 */
public class GesturePassWordView extends View {
    public interface OnCompleteListener {
        void onStart();

        void onComplete(String password);

        void onError();
    }

    /** Fewer dots than this make no password. */
    private static final int MIN_POINTS = 4;
    /** How long a finished pattern stays on the pad after clearPassword. */
    private static final long CLEAR_DELAY = 600;

    /**
     * Never holds a dot twice, because joinDotAt skips dots already in it; onDraw and the password
     * both follow its order.
     */
    private final List<Integer> points = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int normalColor;
    private final int selectedColor;
    private final int errorColor;
    private OnCompleteListener listener;
    private boolean drawing;
    private boolean error;
    private float fingerX;
    private float fingerY;
    private final Runnable clearTask = () -> {
        points.clear();
        error = false;
        invalidate();
    };

    public GesturePassWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalColor = getResources().getColor(ColorRes.gesture_dot_normal, null);
        selectedColor = getResources().getColor(ColorRes.common_bar_blue_bg, null);
        errorColor = getResources().getColor(ColorRes.common_error, null);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.listener = listener;
    }

    /** Empties the pad after a short pause, so the finished pattern is seen. */
    public void clearPassword() {
        // Removing first keeps only one pending clear, timed from the latest call.
        removeCallbacks(clearTask);
        postDelayed(clearTask, CLEAR_DELAY);
    }

    /** Shows the pattern on the pad in the error colour. */
    public void showError() {
        error = true;
        invalidate();
    }

    /**
     * Side of a square made from a third of the smaller dimension: a 300 by 600 view gives cells
     * of 100.
     */
    private float cell() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int dot) {
        // The three-cell square is centred in the view; for 300 by 600, dot 4 sits at x 150 and,
        // by centerY, y 150 + 150 = 300.
        return (getWidth() - 3 * cell()) / 2 + (dot % 3 + 0.5f) * cell();
    }

    private float centerY(int dot) {
        return (getHeight() - 3 * cell()) / 2 + (dot / 3 + 0.5f) * cell();
    }

    /** Joins the dot under the finger, and the dot a straight stroke passed over on the way. */
    private void joinDotAt(float x, float y) {
        for (int dot = 0; dot < 9; dot++) {
            // The hit circle has the drawn ring's radius, 0.3 of a cell; centres lie a cell apart,
            // so circles never overlap and one event joins at most one dot plus its skipped
            // middle.
            if (points.contains(dot) || Math.hypot(x - centerX(dot), y - centerY(dot)) > cell() * 0.3f) {
                continue;
            }
            int last = points.isEmpty() ? -1 : points.get(points.size() - 1);
            // Even row and column sums mean a dot lies halfway: 0 then 8 gives sums 2 and 2, so 4
            // joins first; 0 then 1 gives column sum 1, so none joins.
            if (last >= 0 && (last / 3 + dot / 3) % 2 == 0 && (last % 3 + dot % 3) % 2 == 0
                    && !points.contains((last + dot) / 2)) {
                points.add((last + dot) / 2);
            }
            points.add(dot);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        fingerX = event.getX();
        fingerY = event.getY();
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Stops a clear still pending from the last pattern from wiping this one.
            removeCallbacks(clearTask);
            points.clear();
            error = false;
            drawing = true;
            if (listener != null) listener.onStart();
        }
        if (drawing && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE)) {
            joinDotAt(fingerX, fingerY);
        } else if (drawing && action == MotionEvent.ACTION_UP) {
            drawing = false;
            if (points.size() < MIN_POINTS) {
                showError();
                clearPassword();
                if (listener != null) listener.onError();
            } else if (listener != null) {
                StringBuilder password = new StringBuilder();
                // Indices become digits 1 to 9, so points 0, 4, 8, 5 give "1596". With no
                // listener, a long enough pattern is reported to no one.
                for (int dot : points) password.append(dot + 1);
                listener.onComplete(password.toString());
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            drawing = false;
            clearTask.run();
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = cell();
        // Lines and joined dots share this colour, which is the error colour from showError until
        // clearTask runs.
        int lineColor = error ? errorColor : selectedColor;
        paint.setColor(lineColor);
        paint.setStrokeWidth(cell * 0.06f);
        for (int i = 1; i < points.size(); i++) {
            canvas.drawLine(centerX(points.get(i - 1)), centerY(points.get(i - 1)),
                    centerX(points.get(i)), centerY(points.get(i)), paint);
        }
        // The segment from the last dot to the finger shows only during a gesture.
        if (drawing && !points.isEmpty()) {
            int last = points.get(points.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), fingerX, fingerY, paint);
        }
        for (int dot = 0; dot < 9; dot++) {
            boolean joined = points.contains(dot);
            paint.setColor(joined ? lineColor : normalColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(cell * 0.03f);
            canvas.drawCircle(centerX(dot), centerY(dot), cell * 0.3f, paint);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(centerX(dot), centerY(dot), cell * (joined ? 0.12f : 0.08f), paint);
        }
    }
}
