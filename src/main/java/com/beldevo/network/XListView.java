package com.beldevo.network;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import unnamed.StringRes;

/**
 * A list that refreshes when pulled down at its top: a header grows with the pull and, let go far
 * enough, says it is refreshing and calls onRefresh until stopRefresh. With pull-load on, a footer
 * at its end asks for more (onLoadMore).
 */
public class XListView extends ListView {
    public interface OnXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private final TextView header;
    private final TextView footer;
    /** Pulled this far, letting go refreshes. */
    private final int readyHeight;
    private OnXListViewListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private float lastY = -1;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readyHeight = (int) (56 * getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        // A list row of height 0 is measured as high as it likes: the header's text sits in a frame that keeps its height.
        FrameLayout frame = new FrameLayout(context);
        frame.addView(header, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(frame, null, false);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setMinHeight(readyHeight);
        footer.setText(StringRes.Load_More);
        footer.setOnClickListener(v -> {
            if (listener != null) {
                listener.onLoadMore();
            }
        });
    }

    public void setXListViewListener(OnXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        if (!enable) {
            stopRefresh();
        }
    }

    public void setPullLoadEnable(boolean enable) {
        if (enable && !pullLoadEnable) {
            addFooterView(footer);
        } else if (!enable && pullLoadEnable) {
            removeFooterView(footer);
        }
        pullLoadEnable = enable;
    }

    /** Shows the refreshing header and asks the listener to refresh. */
    public void startRefresh() {
        refreshing = true;
        setHeader(readyHeight, StringRes.Refreshing);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            setHeader(0, StringRes.Pull_To_Refresh);
        }
    }

    private void setHeader(int height, int text) {
        header.getLayoutParams().height = Math.max(height, 0);
        header.setText(text);
        header.requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int pulled = header.getLayoutParams().height;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float dy = lastY < 0 ? 0 : ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0 && (dy > 0 || pulled > 0)) {
                    int height = pulled + (int) (dy / 2);
                    setHeader(height, height >= readyHeight ? StringRes.Release_To_Refresh : StringRes.Pull_To_Refresh);
                    setSelection(0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (!refreshing && pulled >= readyHeight) {
                    startRefresh();
                } else if (!refreshing) {
                    setHeader(0, StringRes.Pull_To_Refresh);
                }
                break;
            default:
                lastY = ev.getRawY();
        }
        return super.onTouchEvent(ev);
    }
}
