package com.beldevo.push;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * A ListView whose rows slide: a row is a ViewGroup whose last child (the row's face) slides left
 * under a finger's sideways drag to show the first child (its delete button), as far as that is
 * wide. Let go past half way it stays open; a touch on another row closes it.
 */
public class PushSliderList extends ListView {
    private final int touchSlop;
    private float downX;
    private float downY;
    private ViewGroup row;
    private ViewGroup openRow;
    private boolean sliding;
    /** How far the row under the finger was open when the drag began. */
    private int startOffset;

    public PushSliderList(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            sliding = false;
            int position = pointToPosition((int) downX, (int) downY);
            row = position == INVALID_POSITION ? null : (ViewGroup) getChildAt(position - getFirstVisiblePosition());
            if (openRow != null && openRow != row) {
                slide(openRow, 0);
                openRow = null;
            }
        }
        return startsSliding(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!sliding && !startsSliding(ev)) {
            return super.onTouchEvent(ev);
        }
        int width = row.getChildAt(0).getWidth();
        int offset = Math.max(0, Math.min(width, startOffset - (int) (ev.getX() - downX)));
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            offset = offset > width / 2 ? width : 0;
            openRow = offset > 0 ? row : null;
            sliding = false;
        }
        slide(row, offset);
        return true;
    }

    /** A drag more sideways than up or down, past the touch slop, over a row. */
    private boolean startsSliding(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        if (!sliding && row != null && ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
            sliding = true;
            startOffset = (int) -face(row).getTranslationX();
        }
        return sliding;
    }

    private static View face(ViewGroup row) {
        return row.getChildAt(row.getChildCount() - 1);
    }

    private static void slide(ViewGroup row, int offset) {
        face(row).setTranslationX(-offset);
    }
}
