/*
 * Draws a scrollable, pinch-zoomable 24-hour playback ruler with recorded segments coloured by
 * event type, time ticks spaced by zoom, a fixed centre cursor and an optional pair of clip
 * handles for a download range. Position is held as drawStart, the x of the day's first second,
 * with totalWidth px per 86400 s. onTouchEvent turns taps, drags and pinches into new drawStart,
 * scale or handle values. Release commits these as baselines and reports the chosen time through
 * PlaybackTimeBarListener after a short Timer delay. A handle dragged into an edge margin starts a
 * pool-thread scroll loop that shares state with the UI thread under lock.
 */
package com.beldevo.skin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AppConfig;
import unnamed.ColorRes;
import unnamed.DimenRes;
import unnamed.DrawableRes;
import unnamed.Logger2;
import unnamed.RecordInfo;
import unnamed.StringRes;
import unnamed.ThreadPools;
import unnamed.TimeUtils;
import unnamed.ToastUtil;

/**
 * PlaybackTimeBar - 回放时间条控件
 * 支持：点击、滑动、双指缩放
 */
@SuppressLint("NewApi")
public class PlaybackTimeBar extends View {

    // 左侧截取手柄是否正在拖动
    public volatile boolean leftDragging;
    // 右侧截取手柄是否正在拖动
    public volatile boolean rightDragging;
    // 是否正在自动滚动
    public volatile boolean autoScrolling;
    // 截取时长（秒）
    public static long splitDuration;
    // 上次提示的时间
    public static long lastTipTime;

    // 全部录像类型的事件掩码
    public final int[] fullEventMasks = {2, 8192, 4, 6283008, 27738880, 1024, 1574912, 4194304, 36864, 8, 1};
    // 报警录像类型的事件掩码
    public final int[] alarmEventMasks = {2, 1, 4, 33554432, 6283008, 8};
    /**
     * Colour i paints the records matched by fullEventMasks[i]. Both arrays hold eleven entries
     * and drawEvents indexes them together, so a change to one must keep the other the same length
     * and order.
     */
    public final int[] eventColors = {
            getResources().getColor(ColorRes.schedule), getResources().getColor(ColorRes.pos), getResources().getColor(ColorRes.motion), getResources().getColor(ColorRes.intelligent), getResources().getColor(ColorRes.ai_other), getResources().getColor(ColorRes.tripwire), getResources().getColor(ColorRes.perimeter), getResources().getColor(ColorRes.plate), getResources().getColor(ColorRes.face), getResources().getColor(ColorRes.sensor), getResources().getColor(ColorRes.manual) };
    /**
     * Paired index by index with alarmEventMasks, six entries each. drawEvents uses this pair
     * instead of the full lists when playbackType is 7 or 13.
     */
    public final int[] alarmColors = {
            getResources().getColor(ColorRes.schedule), getResources().getColor(ColorRes.manual), getResources().getColor(ColorRes.motion), getResources().getColor(ColorRes.pir), getResources().getColor(ColorRes.intelligent), getResources().getColor(ColorRes.sensor) };
    // 是否可触摸
    public boolean canTouch = true;
    // 是否可缩放
    public boolean canZoom = true;
    // 当前进度（秒）
    public float progress = 0;
    // 拖动开始时的绘制结束位置
    public float dragStartDrawEnd = 0;
    // 当前缩放比例
    public float currentScale = 1;
    // 上次缩放比例
    public float lastScale = 1;
    // 拖动开始时的绘制起始位置
    public float dragStartDrawStart = 0;
    // 背景颜色
    public int barColor;
    // 填充背景颜色
    public int fillBgColor;
    // 填充颜色
    public int fillColor;
    // 滑块颜色
    public int thumbColor;
    // 分割线画笔
    public Paint linePaint;
    // 录像段画笔
    public Paint recordPaint;
    // 主画笔
    public Paint mainPaint;
    // 截取框边线宽度
    public int lineWidth;
    // 刻度文本颜色
    public int scaleTextColor;
    // 日期文本颜色
    public int dateTextColor;
    // 日期文本尺寸
    public float dateTextSize = spToPx(14);
    // 绘制结束位置
    public float drawEnd = 0;
    // 绘制起始位置
    public float drawStart = 0;
    // 总宽度
    public float totalWidth = 0;
    // 填充画笔
    public Paint fillPaint;
    // 标尺高度
    public float rulerHeight = 0;
    // 视图高度
    public float viewHeight = 0;
    // 最大缩放比例
    public float maxScale = 30 * 72;
    // 回放时间条监听器
    public PlaybackTimeBarListener listener;
    /** 缩放中心X坐标（双指缩放时使用）*/
    public float pinchCenterX = 0;
    /** 缩放中心Y坐标 */
    public float pinchCenterY = 0;
    // 手势模式：0=空闲 1=单指点击/拖动 2=双指缩放
    public int gestureMode = 0;
    /** 录像信息列表，用于绘制录像时间段 */
    public ArrayList<RecordInfo> playbackInfoList;
    // 屏幕方向
    public int orientation = 1;
    // 刻度文本尺寸
    public float scaleTextSize = spToPx(11);
    // 位置定时器
    public Timer timer = null;
    // 位置定时器任务
    public TimerTask positionTask = null;
    // 起始日期
    public Date startDate;
    // 源宽度 = 控件宽度
    public float sourceWidth = 0;
    // 当前日期
    public Date currentDate = null;
    // 结束日期
    public Date endDate;
    /**
     * downX and downY are taken once when the first finger goes down. Every later move measures
     * its offset from them, so a drag is an absolute offset from the gesture start, not a sum of
     * small steps.
     */
    public float downX = 0;// 按下X坐标
    public float downY = 0;// 按下Y坐标
    // 游标X坐标
    public float cursorX = 0;
    // 基础宽度
    public float baseWidth = 0;
    // 双指缩放临时距离
    public float pinchDistance = 0;
    // 双指缩放比例
    public float scaleRatio = 1;
    // 双指按下时的距离
    public float startPinchDistance = 0;
    // 总时长
    public int totalSeconds = 24 * 3600;
    // 录像类型筛选
    public int eventTypeFilter = -1;
    // 延迟通知监听器的任务
    public NotifyListenerTask notifyRunnable = new NotifyListenerTask();
    // 上次记录的 rawX
    public float lastRawX = 0;
    // 当前 rawX
    public float rawX = 0;
    // 延迟通知是否已调度
    public boolean notifyScheduled = false;
    // 按在时间条上的手指数量
    public int pointerCount = 0;
    // 时间条类型
    public int playbackType = 10;
    // 窗口序号
    public int winIndex;
    // 截取框默认颜色
    public int scopeDefaultColor;
    // 截取框选中颜色
    public int scopeSelectedColor;
    // 截取手柄顶部位置
    public int handleTop = 60;
    /**
     * Reused argument buffer for ruler labels: slot 0 holds the hour, slot 1 the minute and slot 2
     * the second. Slot 2 is only written in the per-second zoom band.
     */
    public Object[] timeFormatArgs = new Object[3];
    // 是否显示下载截取框
    public boolean downloadVisible = false;

    // 下载截取框手柄
    public Bitmap leftHandleBitmap = null;
    /**
     * The selected-state bitmaps are decoded and scaled in initSizes alongside the normal ones.
     * drawDownloadRange paints leftHandleBitmap and rightHandleBitmap.
     */
    public Bitmap leftHandleBitmapSelected = null;
    public Bitmap rightHandleBitmap = null;
    public Bitmap rightHandleBitmapSelected = null;
    /**
     * Handle x positions at the start of the current gesture. Drags add the finger offset to
     * these, and the release path copies the live leftHandleX and rightHandleX back into them.
     */
    public float leftHandleOrigin = 0;
    public float rightHandleOrigin = 0;
    /**
     * The clip start is the left handle's right edge (leftHandleX + handleWidth) and the clip end
     * is the right handle's left edge (rightHandleX). The selected span is therefore the gap
     * between the two bitmaps.
     */
    public float leftHandleX = 0;
    public float rightHandleX = 0;
    // 点击模式：1=一般点击 2=左手柄 3=右手柄
    public int touchMode;
    /**
     * Read from the scaled left bitmap in initSizes, so it follows the 50 px width passed to
     * scaleBitmap there.
     */
    public float handleWidth = 0;
    public Paint shadePaint;
    public Paint borderPaint;
    /**
     * Half the view width. clampDrawRange keeps drawStart no further right than this and drawEnd
     * no further left than sourceWidth - halfWidth, so the centre cursor can reach the day's first
     * and last second but not beyond.
     */
    public float halfWidth;
    public float widthScale = 0;
    /**
     * Screen x of the first record's start and of the last record's end, recomputed on each
     * drawEvents pass.
     */
    public float downloadStartX = 0;
    public float downloadEndX = 0;
    /**
     * Set on each release to whether that gesture had been dragging a clip handle.
     */
    public boolean wasDraggingHandle = false;
    public long lastUpdateTime = 0;
    /**
     * Total px the timeline has slid during the current auto-scroll, measured from
     * dragStartDrawStart. autoScrollOffset serves left-handle scrolls and autoScrollAccumulator
     * right-handle scrolls, and each down resets both to 0.
     */
    public float autoScrollOffset = 0;
    public float autoScrollAccumulator = 0;
    /**
     * Width in px of each edge zone. A handle finger entering within handleMargin of either side
     * starts auto-scrolling, and manual handle moves are clamped out of this zone.
     */
    public int handleMargin = 150;
    /**
     * autoScrollStep is the px slid per pass and refreshInterval the minimum ms between passes.
     * With 1 and 1, a pass needs more than 1 ms to elapse, so the timeline slides about 1 px every
     * 2 ms.
     */
    public float autoScrollStep = 1;
    public int refreshInterval = 1;
    // 最大截取时长限制（秒）
    public final int maxSplitSeconds = 1800;
    // 最小截取时长（秒）
    public float minSplitSeconds = 5;
    // 打开截取框时游标两侧的默认时长（秒）
    public int defaultSplitSeconds = 15;
    /**
     * Clip bounds in epoch seconds, refreshed from the handle positions. zoomAt maps them back to
     * x whenever the scale changes, which keeps the clip on the same times while zooming.
     */
    public long downloadStartTime = 0;
    public long downloadEndTime = 0;
    /**
     * Direction of the current auto-scroll. It is true when the dragged handle sits at its own
     * side's edge (left at left, right at right) and the clip grows. It is false when the handle
     * was carried to the opposite edge and the clip shrinks.
     */
    public boolean rightAutoMove = false;
    public boolean leftAutoMove = false;
    /**
     * While true, zoomAt leaves the handles in place instead of placing them from
     * downloadStartTime and downloadEndTime. showDownloadView sets it around its zoom, then places
     * the handles itself.
     */
    public boolean suppressUpdate = false;
    // 截取模式下的最小缩放
    public float minScale = 35;
    // 打开截取框前的缩放比例
    public float savedScale = 1;
    /**
     * Guards the auto-scroll state updates made on the worker thread, and the UI thread's
     * clearing of the drag and auto-scroll flags.
     */
    public Object lock = new Object();
    // 拖动截取手柄到边缘时的自动滚动
    public Runnable autoScrollRunnable = new Runnable() {
        // Runs on a pool thread and calls setAutoMove and the listener from there.
        @Override
        public void run() {
            // Runs on a pool thread, not the UI thread, and spins until a release, a return from
            // the edge or a limit clears autoScrolling. Each pass does work only while autoScrolling
            // is set and more than refreshInterval ms have passed since the last pass of any loop,
            // so with 1 ms the timeline moves autoScrollStep px about every 2 ms. The dragged
            // handle stays pinned at the edge margin while the timeline slides under it.
            while (autoScrolling && (leftDragging || rightDragging)) {
                // Each pass holds the lock, so a pass and the UI thread's release (which clears
                // the flags under the same lock) never interleave. autoScrolling is tested again
                // inside because a release may land between the loop test and acquiring the lock.
                synchronized (lock) {
                    if (autoScrolling && System.currentTimeMillis() - lastUpdateTime > refreshInterval) {
                        lastUpdateTime = System.currentTimeMillis();
                        // Clip width limits in px at the gesture's baseWidth. For example, width
                        // 1080 at scale 2160 gives baseWidth 2,332,800, which is 27 px per second.
                        // Five seconds is then 135 px, and 0.020833334 of a day (1800 s) is 48,600
                        // px.
                        float minSplitWidth = minSplitSeconds / 86400.0f * baseWidth;
                        // 30 分钟对应的宽度
                        float maxSplitWidth = baseWidth * 0.020833334F;
                        if (leftDragging) {
                            // Left handle held in the left margin: its right edge is pinned at
                            // handleMargin and the offset grows, sliding the timeline right.
                            // Earlier times pass under the handle and the clip lengthens. Reaching
                            // the day start (drawStart) stops the scroll.
                            if (leftAutoMove) {
                                leftHandleX = handleMargin - handleWidth;
                                if (leftHandleX <= drawStart) {
                                    leftHandleX = drawStart;
                                    autoScrolling = false;
                                }
                                // True while the clip is still shorter than the maximum, so
                                // scrolling continues. At the limit, scrolling stops, the tip
                                // shows and the handle is set exactly maxSplitWidth before the
                                // right handle.
                                boolean isOverMax = rightHandleX - (leftHandleX + handleWidth) < maxSplitWidth;
                                if (isOverMax) {
                                    autoScrollOffset += autoScrollStep;
                                } else {
                                    autoScrolling = false;
                                    Logger2.logger.info("PBT-->", "不能再长 可以提示2");
                                    showMaxLengthTip();
                                    leftHandleX = rightHandleX - maxSplitWidth - handleWidth;
                                    autoScrollOffset -= 0.0F;
                                }
                            } else {
                                // Left handle carried into the right margin: it is pinned there
                                // and the offset falls, sliding the timeline left so later times
                                // pass under it. The clip shrinks until the minimum span, where
                                // the handle is set exactly minSplitWidth before the right handle.
                                leftHandleX = sourceWidth - handleMargin;
                                boolean isMinSplit = leftHandleX + handleWidth + minSplitWidth < rightHandleX;
                                if (isMinSplit) {
                                    autoScrollOffset -= autoScrollStep;
                                } else {
                                    autoScrolling = false;
                                    autoScrollOffset -= 0.0F;
                                    leftHandleX = rightHandleX - minSplitWidth - handleWidth;
                                }
                            }
                            // Applies the whole offset from the drag-start baseline. setAutoMove
                            // also moves the right handle with the timeline, so the clip end keeps
                            // its time.
                            setAutoMove(autoScrollOffset);
                        } else {
                            if (rightAutoMove) {
                                // Right handle held in the right margin: it is pinned at
                                // sourceWidth - handleMargin and the accumulator falls, sliding
                                // the timeline left so later times come under it. Reaching the day
                                // end (drawEnd) or the maximum span stops the scroll.
                                rightHandleX = sourceWidth - handleMargin;
                                if (rightHandleX >= drawEnd) {
                                    rightHandleX = drawEnd;
                                    autoScrolling = false;
                                }
                                if (rightHandleX - (leftHandleX + handleWidth) < maxSplitWidth) {
                                    autoScrollAccumulator -= autoScrollStep;
                                } else {
                                    autoScrolling = false;
                                    Logger2.logger.info("PBT-->", "不能再长 可以提示");
                                    showMaxLengthTip();
                                    rightHandleX = leftHandleX + handleWidth + maxSplitWidth;
                                    autoScrollAccumulator -= 0.0F;
                                }
                            } else {
                                // Right handle carried into the left margin: it is pinned there
                                // and the timeline slides right, shortening the clip until it is
                                // exactly minSplitWidth long.
                                rightHandleX = handleMargin - handleWidth;
                                if (leftHandleX + handleWidth + minSplitWidth < rightHandleX) {
                                    autoScrollAccumulator += autoScrollStep;
                                } else {
                                    autoScrolling = false;
                                    autoScrollAccumulator += 0.0F;
                                    rightHandleX = leftHandleX + handleWidth + minSplitWidth;
                                }
                            }
                            setAutoMove(autoScrollAccumulator);
                        }
                        // Recomputes the clip times from the new positions and reports them on
                        // every pass. Here the listener runs on the pool thread, not the UI
                        // thread. splitDuration is static and shared by every instance.
                        downloadStartTime = getDownloadStartTime();
                        downloadEndTime = getDownloadEndTime();
                        splitDuration = downloadEndTime - downloadStartTime;
                        listener.onDownloadRangeUpdated(false, downloadStartTime, downloadEndTime);
                    }
                }
            }
        }
    };

    /**
     * Delegates to the two-argument constructor with no attributes.
     */
    public PlaybackTimeBar(Context context) {
        this(context, null);
    }

    public PlaybackTimeBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Renders through a software layer instead of a hardware one.
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Runs after the field initializers, so the text sizes set here replace the spToPx values
        // assigned in the field declarations.
        initDefaults();
    }

    // ==================== 公开方法 ====================

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    public void setCanZoom(boolean canZoom) {
        this.canZoom = canZoom;
    }

    /**
     * Puts progress seconds under the cursor using drawStart = cursorX - progress / 86400 *
     * baseWidth. For example, width 1080 at scale 1 with cursor 540 and progress 43200 gives
     * drawStart 0 and drawEnd 1080. Negative input becomes 0.
     */
    public void setProgress(float progress) {
        if (progress < 0) {
            progress = 0;
        }
        this.progress = progress;

        float currentStart = this.drawStart;
        this.drawStart = cursorX - ((progress / 86400) * this.baseWidth);
        this.drawEnd = this.totalWidth + this.drawStart;
        this.dragStartDrawStart = this.drawStart;
        this.dragStartDrawEnd = this.drawEnd;
        // The handles shift by the same amount drawStart moved, so they keep their times. The
        // shifted positions also become the new drag origins.
        this.leftHandleX = this.leftHandleOrigin = this.leftHandleX + (this.drawStart - currentStart);
        this.rightHandleX = this.rightHandleOrigin = this.rightHandleX + (this.drawStart - currentStart);
        clampDrawRange();
        invalidate();
    }

    // ==================== 绘制方法 ====================

    @Override
    public void onDraw(Canvas canvas) {
        // Layers are painted in order, each covering the last: background, then record strip, then
        // ruler ticks, then the cursor line, then the clip box if shown.
        drawBackground(canvas);
        drawEvents(canvas);
        drawRuler(canvas);
        drawCursor(canvas);
        if (downloadVisible) {
            drawDownloadRange(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the incoming specs as the size, then re-derives every width from it. initSizes
        // resets drawStart to 0 and reloads the handle bitmaps and positions, and setProgress then
        // moves the current progress back under the cursor.
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        initSizes();
        setProgress(progress);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With touch disabled, every event is consumed and nothing changes.
        if (!canTouch) {
            return true;
        }

        float x = event.getX();
        float y = event.getY();

        // 处理负坐标：只放行抬起和取消事件
        boolean outside = x < 0;
        if (outside) {
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            if (action != MotionEvent.ACTION_UP &&
                action != MotionEvent.ACTION_CANCEL &&
                action != MotionEvent.ACTION_POINTER_UP) {
                return true;
            }
        }
        // Capped at baseWidth. It feeds the deltas and the x passed to the listener.
        float touchX = x;
        if (touchX > baseWidth) {
            touchX = baseWidth;
        }

        // Offsets from the first-finger down point. downX is not moved during a pinch, so these
        // are only used in gestureMode 1.
        float deltaX = touchX - downX;
        float deltaY = y - downY;

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // 单指点击或双指缩放
                setPressed(true);
                // gestureMode is the pointer count. It is 1 at the first finger, and a second
                // finger arriving as ACTION_POINTER_DOWN switches it to 2 for the rest of the
                // gesture.
                gestureMode = event.getPointerCount();
                this.pointerCount = event.getPointerCount();
                // A new gesture clears handle drag state and both auto-scroll totals, so movement
                // starts again from the committed baselines.
                leftDragging = rightDragging = false;
                this.autoScrollOffset = 0;
                this.autoScrollAccumulator = 0;
                if (this.gestureMode == 1) {
                    // 点击定位
                    if (positionTask != null) {
                        positionTask.cancel();
                        positionTask = null;
                    }
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    progress = (cursorX - this.drawStart) / this.baseWidth * 86400;
                    downX = event.getX();
                    downY = event.getY();
                    // A down counts as on the left handle when it lies within handleWidth of
                    // either side of that bitmap. For example, origin 100 with width 50 takes any
                    // downX from 50 to 200. Handles are only hit while the clip box is shown.
                    if (this.downX + this.handleWidth >= this.leftHandleOrigin &&
                        this.downX - this.handleWidth <= this.leftHandleOrigin + this.handleWidth &&
                        this.downloadVisible) {
                        Logger2.logger.info("timebar-->", "点击左边截取图标");
                        touchMode = 2;
                        // 左右手柄重叠时按点击位置选择手柄
                        if (this.leftHandleOrigin + this.handleWidth > this.rightHandleOrigin - this.handleWidth &&
                            (this.leftHandleOrigin + this.handleWidth + this.rightHandleOrigin) / 2.0f < this.downX) {
                            touchMode = 3;
                        }
                    } else if (this.downX + this.handleWidth >= this.rightHandleOrigin &&
                        this.downX - this.handleWidth <= this.rightHandleOrigin + this.handleWidth &&
                        this.downloadVisible) {
                        Logger2.logger.info("timebar-->", "点击右边截取图标 m_iSourceWidth:" +
                            sourceWidth + "  f1:" + x);
                        touchMode = 3;
                        if (this.leftHandleOrigin + this.handleWidth > this.rightHandleOrigin - this.handleWidth &&
                            (this.leftHandleOrigin + this.handleWidth + this.rightHandleOrigin) / 2.0f > this.downX) {
                            touchMode = 2;
                        }
                    } else {
                        Logger2.logger.info("timebar-->", "一般点击");
                        leftDragging = false;
                        rightDragging = false;
                        touchMode = 1;
                    }
                    // onTouchDown and the one-second stillness notice are only armed when a
                    // listener is set.
                    if (listener != null) {
                        listener.onTouchDown(this, touchX, viewHeight);
                        lastRawX = event.getRawX();
                        if (event.getPointerCount() != 2) {
                            // NotifyListenerTask fires only if the finger stays within the
                            // movement threshold for a full second. Moves past the threshold
                            // re-arm it, and release removes it.
                            this.postDelayed(notifyRunnable, 1000);
                            notifyScheduled = true;
                        }
                    }
                } else if (this.gestureMode == 2) {
                    // 双指缩放
                    startPinchDistance = getPinchDistance(event);
                    // The zoom anchor is cursorX, not the midpoint of the fingers, so the time
                    // under the cursor stays fixed while zooming.
                    recordPinchCenter(event);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // 移动（拖动或缩放）
                this.pointerCount = event.getPointerCount();
                if (this.gestureMode == 1) {
                    // 单指拖动
                    progress = (cursorX - this.drawStart) / this.baseWidth * 86400;
                    // For a left-handle drag, a finger inside either margin starts auto-scrolling.
                    // Otherwise any running loop is stopped under the lock and the handle follows
                    // the finger directly.
                    if (this.touchMode == 2 && this.downloadVisible) {
                        leftDragging = true;
                        if (event.getX() <= this.handleMargin) {
                            this.leftAutoMove = true;
                            if (!autoScrolling) {
                                this.startAutoScroll();
                            }
                        } else if (event.getX() >= this.sourceWidth - this.handleMargin) {
                            this.leftAutoMove = false;
                            Logger2.logger.info("timebar-->", "ACTION_MOVE 左边图标移到了右边边自动移动的位置 autoMove:" + autoScrolling);
                            if (!autoScrolling) {
                                this.startAutoScroll();
                            }
                        } else {
                            synchronized (lock) { autoScrolling = false; }
                            this.moveLeftHandle(deltaX, deltaY);
                        }
                    } else if (this.touchMode == 3 && this.downloadVisible) {
                        rightDragging = true;
                        if (event.getX() >= this.sourceWidth - this.handleMargin) {
                            this.rightAutoMove = true;
                            if (!autoScrolling) {
                                this.startAutoScroll();
                            }
                        } else if (event.getX() <= this.handleMargin) {
                            this.rightAutoMove = false;
                            Logger2.logger.info("timebar-->",
                                "ACTION_MOVE 右边图标移到了左边自动移动的位置 autoMove:" + autoScrolling);
                            if (!autoScrolling) {
                                this.startAutoScroll();
                            }
                        } else {
                            synchronized (lock) { autoScrolling = false; }
                            this.moveRightHandle(deltaX, deltaY);
                        }
                    } else {
                        // No handle grabbed: the whole timeline follows the finger from its
                        // drag-start baseline.
                        moveView(deltaX, deltaY);
                    }
                    if (listener == null) {
                        return true;
                    }
                    // 游标位置对应的时间戳
                    long pos = ((long) progress + (startDate.getTime() / 1000));
                    if (pos == (endDate.getTime() / 1000)) {
                        pos = pos - 1;
                    }
                    System.out.println("进度条点击类型：" + touchMode);
                    // 拖动手柄时不通知移动
                    if (touchMode != 2 && touchMode != 3) {
                        listener.onTouchMove(this, touchX, viewHeight, pos,
                            event.getPointerCount());
                    }
                    // 移动超过阈值时重新延迟通知
                    rawX = event.getRawX();
                    // Re-arms the stillness notice once the finger has moved more than screenWidth
                    // * 5 / 640 px since it was last armed. On a 1080 px wide screen this is 8 px,
                    // because the integer division 5400 / 640 gives 8.
                    if (lastRawX != 0 && Math.abs((int) (rawX - lastRawX)) > AppConfig.screenWidth * 5 / 640) {
                        this.removeCallbacks(notifyRunnable);
                        if (event.getPointerCount() != 2) {
                            this.postDelayed(notifyRunnable, 1000);
                            notifyScheduled = true;
                        }
                        lastRawX = rawX;
                    }
                } else {
                    // 双指缩放
                    if (event.getPointerCount() != 2 || !canZoom) {
                        return true;
                    }
                    if (listener != null) {
                        // Called on every pinch move, not only the first.
                        listener.onPinchStart(this);
                    }
                    pinchDistance = getPinchDistance(event);
                    // The ratio is relative to the starting finger distance and is multiplied by
                    // lastScale, the scale committed at the last release. For example, lastScale 4
                    // with the fingers twice as far apart gives 8.
                    float ratio = pinchDistance / startPinchDistance;
                    // 已达最大缩放时不再放大
                    if (lastScale * ratio >= maxScale && ratio >= 1) {
                        return true;
                    }
                    scaleRatio = ratio;
                    currentScale = scaleRatio * lastScale;
                    // Scale 1 fits the whole day in the view. scaleRatio is rewritten so that
                    // zoomAt lands exactly on scale 1 from lastScale.
                    if (currentScale <= 1) {
                        currentScale = 1;
                        scaleRatio = 1.0f / lastScale;
                    }
                    if (currentScale >= maxScale) {
                        currentScale = maxScale;
                        return true;
                    }
                    Logger2.logger.info("PBT-->", "m_iCurrentScale:" + currentScale);
                    // While the clip box is shown, zooming out stops at minScale. The ratio is
                    // recomputed so zoomAt produces exactly minScale.
                    if (downloadVisible
                        && currentScale < minScale) {
                        currentScale = minScale;
                        if (lastScale != 0) {
                            scaleRatio = minScale / lastScale;
                        }
                    }
                    // zoomAt measures from the gesture-start baseWidth and dragStartDrawStart, so
                    // it must receive the total ratio since the pinch began, not a per-move step.
                    zoomAt(scaleRatio, pinchCenterX);
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                // 结束操作
                Logger2.logger.info("PBT-->", "=================松手==========================");
                // This path handles the last up, any pointer up and cancel alike, so lifting one
                // finger of a pinch ends the whole gesture.
                touchMode = 1;
                if (listener != null) {
                    listener.onTouchUp();
                }
                // Records whether this release ended a handle drag, before the drag flags are
                // cleared. Clearing them under the lock lets a running auto-scroll pass finish
                // first, and no pass starts after it.
                wasDraggingHandle = leftDragging || rightDragging;
                synchronized (lock) {
                    leftDragging = rightDragging = false;
                    autoScrolling = false;
                }
                this.pointerCount = event.getPointerCount();
                this.removeCallbacks(notifyRunnable);
                lastRawX = 0;
                if (this.gestureMode == 2) {
                    // 双指缩放
                    lastScale = currentScale;
                    if (drawStart > halfWidth) {
                        drawStart = halfWidth;
                    }
                    if (drawEnd < this.sourceWidth - halfWidth) {
                        drawEnd = this.sourceWidth - halfWidth;
                    }
                }
                // 更新拖动基准位置
                this.baseWidth = totalWidth;
                this.dragStartDrawStart = this.drawStart;
                this.dragStartDrawEnd = this.drawEnd;
                this.leftHandleOrigin = this.leftHandleX;
                this.rightHandleOrigin = this.rightHandleX;
                clampDrawRange();
                // Recomputed after clamping, so the reported time matches what is drawn.
                progress = (cursorX - this.drawStart) / this.baseWidth * 86400;
                invalidate();
                // selectedTime stays 0 unless this was a one-finger gesture with a listener. In
                // that case, a report still pending (one not cancelled by a down) keeps its own
                // time and no second report is scheduled.
                long selectedTime = 0;
                if (gestureMode == 1 && listener != null) {
                    selectedTime = (long) progress + (startDate.getTime() / 1000);
                    if (positionTask != null) {
                        return true;
                    }
                }
                // The report fires 10 ms later on the Timer thread. PositionTimerTask then posts
                // the listener call back to the UI thread.
                positionTask = new PositionTimerTask(listener, this, selectedTime, this.winIndex);
                if (timer == null) {
                    timer = new Timer();
                }
                timer.schedule(positionTask, 10);
                if (gestureMode == 2 && listener != null) {
                    setPressed(false);
                    listener.onScaleEnd(this, currentScale);
                }
                // Idle until the next down.
                gestureMode = 0;
                break;

            default:
                break;
        }
        return true;
    }

    /**
     * 位置选择定时任务，用于延迟通知位置变化
     */
    public class PositionTimerTask extends TimerTask {
        /**
         * Captured at release, so later changes to the bar's listener or window index do not alter
         * a report already pending.
         */
        public PlaybackTimeBarListener listener;
        public PlaybackTimeBar bar;
        public long pendingTime;
        public int winIndex;

        public PositionTimerTask(PlaybackTimeBarListener listener, PlaybackTimeBar bar, long pendingTime, int winIndex) {
            this.listener = listener;
            this.bar = bar;
            this.pendingTime = pendingTime;
            this.winIndex = winIndex;
        }

        @Override
        public void run() {
            // Runs on the Timer thread. Only the listener call is posted to the UI thread.
            PlaybackTimeBar.this.setPressed(false);
            if (this.listener != null) {
                PlaybackTimeBar.this.post(new Runnable() {
                    @Override
                    public void run() {
                        // The end instant of the day becomes its last second, as in the move path.
                        if (pendingTime == (PlaybackTimeBar.this.endDate.getTime() / 1000L)) {
                            pendingTime -= 1L;
                        }
                        listener.onTimeSelected(PlaybackTimeBar.this, pendingTime, winIndex);
                    }
                });
            }
        }
    }

    /**
     * 回放时间条监听器
     */
    public interface PlaybackTimeBarListener {
        /**
         * The x value is the touch x capped at baseWidth, and height is viewHeight.
         */
        void onTouchDown(PlaybackTimeBar bar, float x, float height);

        /**
         * Called from the auto-scroll loop on its pool thread, with epoch seconds. Every call in
         * this class passes false.
         */
        void onDownloadRangeUpdated(boolean finished, long startTime, long endTime);

        /**
         * Called with the committed currentScale when a pinch ends.
         */
        void onScaleEnd(PlaybackTimeBar bar, float scale);

        /**
         * Time is in epoch seconds and is called on the UI thread. winIndex is the value captured
         * at release.
         */
        void onTimeSelected(PlaybackTimeBar bar, long time, int winIndex);

        void onPinchStart(PlaybackTimeBar bar);

        /**
         * This and onAutoScrollTimeChanged come from NotifyListenerTask after a second without
         * notable movement.
         */
        void onAutoScrollStop();

        void onTouchUp();

        void onAutoScrollTimeChanged(long time);

        /**
         * Called on the UI thread while a handle follows the finger directly. Times are epoch
         * seconds, and every call here passes false.
         */
        void onDownloadRangeChanged(boolean finished, long startTime, long endTime);

        void onTouchMove(PlaybackTimeBar bar, float x, float height, long time, int pointerCount);
    }

    /**
     * 监听器更新任务，用于延迟通知触摸状态变化
     */
    public class NotifyListenerTask implements Runnable {
        @Override
        public void run() {
            // Only posted when a listener was set at down. It reports the time of whichever handle
            // is being dragged, start for left and end for right.
            listener.onAutoScrollStop();
            notifyScheduled = false;
            if (leftDragging) {
                listener.onAutoScrollTimeChanged(getDownloadStartTime());
            } else if (rightDragging) {
                listener.onAutoScrollTimeChanged(getDownloadEndTime());
            }
        }
    }

    /**
     * Rounds to the nearest pixel. For example, 4 dp at density 2.75 gives 11 + 0.5 = 11.5, which
     * truncates to 11.
     */
    public final int dpToPx(float dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f); // 四舍五入转换为整数
    }

    /**
     * Same rounding, using scaledDensity so sizes follow the system font scale.
     */
    public int spToPx(float sp) {
        return (int) (sp * getContext().getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * 绘制背景
     */
    public final void drawBackground(Canvas canvas) {
        // The fill extends half a view width beyond each end of the day, so the area beside a day
        // edge held at the cursor is still painted.
        this.mainPaint.setAntiAlias(true);
        this.mainPaint.setStyle(Paint.Style.FILL);
        this.mainPaint.setColor(this.barColor);
        canvas.drawRect(this.drawStart - halfWidth, 0.0f, this.drawEnd + halfWidth, this.viewHeight, this.mainPaint);
    }

    /**
     * 绘制刻度
     */
    public final void drawTimeTick(Canvas canvas, Paint paint, float tickTop, float
            tickBottom, float x, String text) {
        // Ticks with x off the view are skipped, so the ruler loop can visit seconds that never
        // draw.
        if (x < 0 || x > sourceWidth) {
            return;
        }

        int side = dpToPx(4.0f);

        paint.setStrokeWidth(2);

        float textWidth = paint.measureText(text);

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        int textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);

        // In orientation 0, ticks hang from mid-ruler with the label below them. Otherwise ticks
        // run from tickTop to the baseline and the label sits 4 dp above viewHeight - tickBottom.
        if (orientation == 0) {
            canvas.drawLine(x, rulerHeight / 2.0f, x, tickBottom + (rulerHeight / 2.0f), paint);
            canvas.drawText(text, x - textWidth / 2.0f, tickBottom + (rulerHeight / 2.0f) + textHeight, paint);
        } else {
            canvas.drawLine(x, tickTop, x, tickBottom, paint);
            canvas.drawText(text, x - textWidth / 2.0f, viewHeight - tickBottom - side, paint);
        }
    }

    /**
     * Folds hours of 24 or more back into 0–23. For example, 24 becomes 0 and 26 becomes 2, so the
     * day's final tick reads 00.
     */
    public final int wrapHour(int hour) {
        while (hour >= 24) {
            hour -= 24;
        }
        return hour;
    }

    /**
     * Maps epoch seconds to x: the offset from the day start, scaled by px per day, plus
     * drawStart. For example, 06:00 (21600 s) with totalWidth 2160 and drawStart -540 lands at x
     * 0.
     */
    public float timeToX(long timeSeconds, float totalVisibleSeconds) {
        long dayStart = startDate.getTime() / 1000;
        return (timeSeconds - dayStart) * totalVisibleSeconds / 86400f + drawStart;
    }

    /**
     * Same mapping, less handleWidth, because the clip start is the left bitmap's right edge and
     * not its left edge.
     */
    public float timeToLeftHandleX(long timeSeconds, float totalVisibleSeconds) {
        long dayStart = startDate.getTime() / 1000;
        return (timeSeconds - dayStart) * totalVisibleSeconds / 86400f - handleWidth + drawStart;
    }

    /**
     * 绘制事件条
     */
    public final void drawEvents(Canvas canvas) {
        // The record strip fills the bottom three fifths of rulerHeight.
        int heightEnd = (int) (rulerHeight * 3.0f / 5.0f);

        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(fillBgColor);

        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(getResources().getColor(ColorRes.common_line_ea));

        // 事件条上边线
        canvas.drawLine(drawStart, viewHeight - heightEnd + 1, drawEnd, viewHeight - heightEnd + 1, linePaint);

        canvas.drawRect(drawStart, viewHeight - heightEnd + 1, drawEnd, viewHeight - 1, fillPaint);

        // 事件条下边线
        canvas.drawLine(drawStart - halfWidth, viewHeight - 1, drawEnd, viewHeight - 1, linePaint);

        if (playbackInfoList != null && playbackInfoList.size() > 0) {
            // Seconds from startDate to currentDate. Record start and end are offsets from
            // currentDate, and adding this moves them onto startDate's day, so currentDate must be
            // set whenever records are.
            float baseTime = (this.currentDate.getTime() - this.startDate.getTime()) / 1000L;
            recordPaint.setAntiAlias(true);
            recordPaint.setStyle(Paint.Style.FILL);

            int i;
            if (this.playbackInfoList != null && this.playbackInfoList.size() > 0) {
                this.downloadStartX = this.totalWidth * (this.playbackInfoList.get(0).startTime + baseTime) / 86400.0f + this.drawStart;
                this.downloadEndX = this.totalWidth * (this.playbackInfoList.get(this.playbackInfoList.size() - 1).endTime + baseTime) / 86400.0f + this.drawStart;
            }

            // Types 7 and 13 use the alarm masks and colours. Every other type uses the full
            // lists.
            if (this.playbackType == 7 || this.playbackType == 13) {
                for (i = 0; i < this.alarmEventMasks.length; ++i) {
                    // A mask is used only when all its bits are set in eventTypeFilter, and the
                    // default -1 sets every bit. A record is painted in that mask's colour when
                    // its type has no bits outside the mask. A record fitting several masks ends
                    // in the colour of the last one, painted over the earlier ones.
                    if ((this.eventTypeFilter & this.alarmEventMasks[i]) == this.alarmEventMasks[i]) {
                        this.recordPaint.setColor(this.alarmColors[i]);
                        for (RecordInfo recordInfo : this.playbackInfoList) {
                            if ((recordInfo.recordType & this.alarmEventMasks[i]) == recordInfo.recordType) {
                                canvas.drawRect((recordInfo.startTime + baseTime) * this.totalWidth / 86400.0f + this.drawStart, viewHeight - heightEnd + 1, this.totalWidth * (recordInfo.endTime + baseTime) / 86400.0f + this.drawStart, viewHeight - 1, this.recordPaint);
                            }
                        }
                    }
                }
            } else {
                for (i = 0; i < this.fullEventMasks.length; ++i) {
                    if ((this.eventTypeFilter & this.fullEventMasks[i]) == this.fullEventMasks[i]) {
                        this.recordPaint.setColor(this.eventColors[i]);
                        for (RecordInfo recordInfo : this.playbackInfoList) {
                            if ((recordInfo.recordType & this.fullEventMasks[i]) == recordInfo.recordType) {
                                canvas.drawRect((recordInfo.startTime + baseTime) * this.totalWidth / 86400.0f + this.drawStart, viewHeight - heightEnd + 1, this.totalWidth * (recordInfo.endTime + baseTime) / 86400.0f + this.drawStart, viewHeight - 1, this.recordPaint);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 绘制时间刻度，刻度间隔随缩放比例变化
     */
    public final void drawRuler(Canvas canvas) {
        // One paint is restyled for ticks and labels here, and drawBackground and drawCursor
        // restyle it for their own use.
        mainPaint.setAntiAlias(true);
        mainPaint.setStyle(Paint.Style.FILL);
        mainPaint.setColor(scaleTextColor);
        mainPaint.setTextAlign(Paint.Align.LEFT);
        mainPaint.setStrokeWidth(2.0f);
        mainPaint.setTextSize(scaleTextSize);
        float longTickTop = (viewHeight - rulerHeight) * 8.0f / 10.0f;
        float shortTickTop = (viewHeight - rulerHeight) * 9.0f / 10.0f;
        // Pixels per ruler second. With totalSeconds at its default of 86400, this matches the day
        // mapping used everywhere else.
        float secondWidth = totalWidth / totalSeconds;
        float lineY = viewHeight - rulerHeight * 9.0f / 10.0f;
        canvas.drawLine(drawStart, lineY, drawStart + totalWidth, lineY, mainPaint);
        // Scans progress ± sourceWidth / 2 / secondWidth * 60 seconds. The start is moved down to
        // a 120 s multiple and both ends are limited to 0..totalSeconds, and drawTimeTick drops
        // ticks that fall off view.
        int firstSecond = (int) (getProgress() - sourceWidth / 2.0f / secondWidth * 60.0f);
        int lastSecond = (int) (getProgress() + sourceWidth / 2.0f / secondWidth * 60.0f);
        int startRemainder = firstSecond % 120;
        if (startRemainder != 0) {
            firstSecond -= startRemainder;
        }
        int endRemainder = lastSecond % 3600;
        if (endRemainder != 0) {
            lastSecond += endRemainder;
        }
        int second = firstSecond < 0 ? 0 : firstSecond;
        int endSecond = lastSecond > totalSeconds ? totalSeconds : lastSecond;
        // Counts completed days, which are subtracted from labels. It rises after a tick lands on
        // a nonzero multiple of totalSeconds.
        int dayIndex = 0;
        // Each zoom band steps by its own interval once second sits on a multiple of it. When no
        // band matches, the shared second++ advances by one until the next multiple.
        while (second <= endSecond) {
            float tickX = second * secondWidth + drawStart;
            float scale = this.currentScale;
            // For 1 ≤ scale < 4, ticks fall on each hour. Even hours get a long tick with an "HH"
            // label, so 7200 gives "02", while 3600 gets a short unlabelled tick.
            if (scale >= 1.0f && scale < 4.0f && second % 3600 == 0) {
                timeFormatArgs[0] = wrapHour((second - totalSeconds * dayIndex) / 3600);
                timeFormatArgs[1] = 0;
                boolean major = second % 7200 == 0;
                String text = major ? AppConfig.formatString("%02d", timeFormatArgs[0]) : "";
                drawTimeTick(canvas, mainPaint, major ? longTickTop : shortTickTop, lineY, tickX, text);
                if (second != 0 && second % totalSeconds == 0) {
                    dayIndex++;
                }
                second += 3600;
                continue;
            }
            // For 4 ≤ scale < 8, ticks fall every half hour. Whole hours get a long tick labelled
            // "HH:00".
            if (scale >= 4.0f && scale < 8.0f && second % 1800 == 0) {
                timeFormatArgs[0] = wrapHour((second - totalSeconds * dayIndex) / 3600);
                timeFormatArgs[1] = 0;
                boolean major = second % 3600 == 0;
                String text = major ? AppConfig.formatString("%02d:%02d", timeFormatArgs) : "";
                drawTimeTick(canvas, mainPaint, major ? longTickTop : shortTickTop, lineY, tickX, text);
                if (second != 0 && second % totalSeconds == 0) {
                    dayIndex++;
                }
                second += 1800;
                continue;
            }
            // For 8 ≤ scale < 24, ticks fall every ten minutes and half hours are labelled. The
            // minute is (s / 1800) % 2 * 30, so 5400 gives 3 % 2 = 1, which reads "01:30".
            if (scale >= 8.0f && scale < 24.0f && second % 600 == 0) {
                timeFormatArgs[0] = wrapHour((second - totalSeconds * dayIndex) / 3600);
                timeFormatArgs[1] = (second - totalSeconds * dayIndex) / 1800 % 2 * 30;
                boolean major = second % 1800 == 0;
                String text = major ? AppConfig.formatString("%02d:%02d", timeFormatArgs) : "";
                drawTimeTick(canvas, mainPaint, major ? longTickTop : shortTickTop, lineY, tickX, text);
                if (second != 0 && second % totalSeconds == 0) {
                    dayIndex++;
                }
                second += 600;
                continue;
            }
            // For 24 ≤ scale < 240, ticks fall every minute and every tenth minute is labelled.
            // For example, 4200 s gives 4200 / 600 = 7 and 7 % 6 = 1, which reads "01:10".
            if (scale >= 24.0f && scale < 240.0f && second % 60 == 0) {
                timeFormatArgs[0] = wrapHour((second - totalSeconds * dayIndex) / 3600);
                timeFormatArgs[1] = (second - totalSeconds * dayIndex) / 600 % 6 * 10;
                boolean major = second % 600 == 0;
                String text = major ? AppConfig.formatString("%02d:%02d", timeFormatArgs) : "";
                drawTimeTick(canvas, mainPaint, major ? longTickTop : shortTickTop, lineY, tickX, text);
                if (second != 0 && second % totalSeconds == 0) {
                    dayIndex++;
                }
                second += 60;
                continue;
            }
            // For 240 ≤ scale < 1200, ticks fall every ten seconds and each minute is labelled.
            // For example, 3660 s reads "01:01".
            if (scale >= 240.0f && scale < 1200.0f && second % 10 == 0) {
                timeFormatArgs[0] = wrapHour((second - totalSeconds * dayIndex) / 3600);
                timeFormatArgs[1] = (second - totalSeconds * dayIndex) / 60 % 60;
                boolean major = second % 60 == 0;
                String text = major ? AppConfig.formatString("%02d:%02d", timeFormatArgs) : "";
                drawTimeTick(canvas, mainPaint, major ? longTickTop : shortTickTop, lineY, tickX, text);
                if (second != 0 && second % totalSeconds == 0) {
                    dayIndex++;
                }
                second += 10;
                continue;
            }
            // For scale ≥ 1200, a tick falls every second and every tenth one is labelled
            // "HH:MM:SS", so 3730 s reads "01:02:10". This band has no step of its own and relies
            // on the shared second++ below.
            if (scale >= 1200.0f) {
                timeFormatArgs[0] = wrapHour((second - totalSeconds * dayIndex) / 3600);
                timeFormatArgs[1] = (second - totalSeconds * dayIndex) / 60 % 60;
                timeFormatArgs[2] = (second - totalSeconds * dayIndex) % 60;
                boolean major = second % 10 == 0;
                String text = major ? AppConfig.formatString("%02d:%02d:%02d", timeFormatArgs) : "";
                drawTimeTick(canvas, mainPaint, major ? longTickTop : shortTickTop, lineY, tickX, text);
                if (second != 0 && second % totalSeconds == 0) {
                    dayIndex++;
                }
            }
            second++;
        }
    }

    /**
     * 绘制游标
     */
    public final void drawCursor(Canvas canvas) {
        // The cursor is a vertical line at the fixed cursorX, from 8 dp down to the bottom of the
        // view.
        mainPaint.setStyle(Paint.Style.FILL);
        mainPaint.setStrokeWidth(2.0f);
        mainPaint.setColor(thumbColor);
        mainPaint.setAntiAlias(true);
        dpToPx(11.0f);
        float top = dpToPx(8.0f);
        mainPaint.setStrokeWidth(0.0f);
        canvas.drawLine(cursorX, top, cursorX, viewHeight, mainPaint);
    }

    /**
     * Slides the timeline moveX px from the drag-start baseline and carries the handle not being
     * dragged by the same amount, so its time is kept. Because it is called from the pool thread,
     * it repaints with postInvalidate.
     */
    public void setAutoMove(float moveX) {
        Logger2.logger.info("PBT-->", "moveX:" + moveX);
        float origDrawStart = this.dragStartDrawStart;
        float origDrawEnd = this.dragStartDrawEnd;
        float movedEnd = moveX + origDrawEnd;
        // A move that would push the day start past centre is cut to reach halfWidth exactly. For
        // example, origDrawStart 300 with halfWidth 540 and moveX 400 becomes moveX 240.
        if (origDrawStart + moveX > halfWidth) {
            this.drawStart = halfWidth;
            moveX = halfWidth - origDrawStart;
        }
        // Likewise, a move that would pull the day end left of centre is cut so drawEnd lands on
        // sourceWidth - halfWidth.
        if (movedEnd < this.sourceWidth - halfWidth) {
            this.drawEnd = this.sourceWidth - halfWidth;
            moveX = this.drawEnd - origDrawEnd;
        }
        this.drawStart = origDrawStart + moveX;
        this.drawEnd = origDrawEnd + moveX;
        if (leftDragging) {
            this.rightHandleX = moveX + this.rightHandleOrigin;
        } else {
            this.leftHandleX = moveX + this.leftHandleOrigin;
        }
        clampDrawRange();
        postInvalidate();
    }

    /**
     * Also sets endDate to exactly 86400 s after startDate, so a different end must be set with
     * setEndDate afterwards.
     */
    public void setStartDate(Date startDate) {
        this.startDate = startDate;
        Calendar instance = Calendar.getInstance();
        instance.setTime(startDate);
        instance.add(5, 0);
        this.endDate = new Date((startDate.getTime() / 1000L + 86400L) * 1000L);
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setDateTextColor(int color) {
        this.dateTextColor = color;
    }

    public void setDateTextSize(int size) {
        this.dateTextSize = size;
    }

    public void setFillColor(int color) {
        this.fillColor = color;
    }

    /**
     * 下载模式的截取框
     */
    public final void drawDownloadRange(Canvas canvas) {
        // Both paints are created on the first draw. After that, only the shade colour changes,
        // per touch mode.
        if (this.shadePaint == null) {
            this.shadePaint = new Paint();
            this.shadePaint.setColor(this.scopeDefaultColor);
            this.shadePaint.setStyle(Paint.Style.FILL);
        }

        if (this.borderPaint == null) {
            this.borderPaint = new Paint();
            this.borderPaint.setColor(getResources().getColor(ColorRes.common_button_high_text));
            this.borderPaint.setStrokeWidth((float) this.lineWidth);
        }

        canvas.save();
        // The shade uses the selected colour while the last down grabbed a handle.
        if (this.touchMode == 2 || this.touchMode == 3) {
            this.shadePaint.setColor(this.scopeSelectedColor);
        } else {
            this.shadePaint.setColor(this.scopeDefaultColor);
        }

        canvas.drawBitmap(this.leftHandleBitmap, this.leftHandleX, (float) this.handleTop, this.borderPaint);
        canvas.drawBitmap(this.rightHandleBitmap, this.rightHandleX, (float) this.handleTop, this.borderPaint);
        // The top border, bottom border and shaded fill all span from the left bitmap's right edge
        // to the right bitmap's left edge, the same gap that defines the clip times.
        canvas.drawRect(this.leftHandleX + this.handleWidth, (float) this.handleTop, this.rightHandleX, (float) this.handleTop + (float) this.lineWidth, this.borderPaint);
        canvas.drawRect(this.leftHandleX + this.handleWidth, this.viewHeight - (float) this.lineWidth, this.rightHandleX, this.viewHeight, this.borderPaint);
        canvas.drawRect(this.leftHandleX + this.handleWidth, (float) (this.handleTop + this.lineWidth), this.rightHandleX, this.viewHeight - (float) this.lineWidth, this.shadePaint);

        this.mainPaint.setStyle(Paint.Style.FILL);
        this.mainPaint.setColor(this.scaleTextColor);
        this.mainPaint.setTextAlign(Paint.Align.LEFT);
        this.mainPaint.setStrokeWidth(2.0F);
        this.mainPaint.setTextSize(this.scaleTextSize);
        // The dragged handle's time is drawn centred on that handle's x, 10 px above handleTop. It
        // relies on downloadStartTime or downloadEndTime having been refreshed by the move.
        if (leftDragging) {
            String timeStr = TimeUtils.formatTime(this.downloadStartTime * 1000L, TimeUtils.getFormat());
            float textWidth = this.mainPaint.measureText(timeStr);
            canvas.drawText(timeStr, this.leftHandleX - textWidth / 2.0F, (float) (this.handleTop - 10), this.mainPaint);
        } else if (rightDragging) {
            String timeStr = TimeUtils.formatTime(this.downloadEndTime * 1000L, TimeUtils.getFormat());
            float textWidth = this.mainPaint.measureText(timeStr);
            canvas.drawText(timeStr, this.rightHandleX - textWidth / 2.0F, (float) (this.handleTop - 10), this.mainPaint);
        }

        canvas.restore();
    }

    /**
     * 判断时间范围内是否有录像
     */
    public boolean hasDataInRange(long startTime, long endTime) {
        // Takes the earliest start and latest end over all records (offsets from the day start),
        // shifts them to epoch seconds and tests for overlap with [startTime, endTime]. For
        // example, records 3600–7200 and 36000–39600 act as one span 3600–39600. An empty list
        // returns false, and the list must be non-null.
        Logger2.logger.debug("startTime:" + startTime + "   endTime:" + endTime);
        long dateStart = getStartDate().getTime() / 1000L;
        Logger2.logger.debug("dateStart:" + dateStart);
        long minStart = -1L;
        long maxEnd = -1L;

        for (int i = 0; i < this.playbackInfoList.size(); ++i) {
            if (minStart == -1) {
                minStart = this.playbackInfoList.get(i).startTime;
                maxEnd = this.playbackInfoList.get(i).endTime;
            } else {
                minStart = Math.min(minStart, this.playbackInfoList.get(i).startTime);
                maxEnd = Math.max(maxEnd, this.playbackInfoList.get(i).endTime);
            }
        }

        long minStartTime = minStart + dateStart;
        long maxEntTime = dateStart + maxEnd;
        Logger2.logger.error("existRecord", "minStartTime:" + minStartTime + "   maxEntTime:" + maxEntTime);
        if (minStart != -1L && maxEnd != -1L) {
            if (startTime <= maxEntTime && endTime >= minStartTime) {
                Logger2.logger.error("existRecord", "--------------------存在数据-------------------------------");
                return true;
            } else {
                Logger2.logger.error("existRecord", "--------------------没有数据-------------------------------2");
                return false;
            }
        } else {
            Logger2.logger.error("existRecord", "--------------------没有数据-------------------------------1");
            return false;
        }
    }

    /**
     * The flag is set before submitting, so the loop condition already holds when the task starts.
     * Callers check autoScrolling first so only one loop runs at a time.
     */
    public final void startAutoScroll() {
        autoScrolling = true;
        ThreadPools.getExecutor().submit(new Thread(this.autoScrollRunnable));
    }

    /**
     * The argument is an offset in seconds from startDate, not pixels.
     */
    public String formatTimeAt(float x) {
        long seconds = startDate.getTime() / 1000;
        Date date = new Date((seconds + (long) x) * 1000);
        return AppConfig.simpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    /**
     * The new position is the gesture origin plus the finger offset. It is then clamped in order:
     * out of the left margin zone, not past the day start, then at least minSplitWidth and at most
     * maxSplitWidth before the right handle. The span clamp comes last and overrides the others.
     */
    public final void moveLeftHandle(float x, float y) {
        Logger2.logger.info("PBT-->", "moveSplitLeft X:" + x);

        this.leftHandleX = this.leftHandleOrigin + x;
        if (this.leftHandleX < (float) this.handleMargin - this.handleWidth) {
            this.leftHandleX = (float) this.handleMargin - this.handleWidth;
        }

        if (this.leftHandleX + this.handleWidth <= this.drawStart) {
            this.leftHandleX = this.drawStart - this.handleWidth;
        }

        float minSplitWidth = (this.minSplitSeconds / 86400.0F) * this.baseWidth;
        // 30 分钟对应的宽度
        float maxSplitWidth = this.baseWidth * 0.020833334F;
        if (this.leftHandleX >= this.rightHandleX - minSplitWidth - this.handleWidth) {
            this.leftHandleX = this.rightHandleX - minSplitWidth - this.handleWidth;
        } else if (this.rightHandleX - (this.leftHandleX + this.handleWidth) >= maxSplitWidth) {
            Logger2.logger.info("PBT-->", "不能再长 可以提示4");
            this.showMaxLengthTip();
            this.leftHandleX = this.rightHandleX - maxSplitWidth - this.handleWidth;
        }

        this.downloadStartTime = this.getDownloadStartTime();
        this.downloadEndTime = this.getDownloadEndTime();
        this.listener.onDownloadRangeChanged(false, this.downloadStartTime, this.downloadEndTime);
        this.invalidate();
    }

    /**
     * Mirror of moveLeftHandle. It is clamped out of the right margin, not past the day end, then
     * kept between the minimum and maximum span after the left handle.
     */
    public final void moveRightHandle(float x, float y) {
        Logger2.logger.info("PBT-->", "moveSplitRight:" + x);
        this.rightHandleX = this.rightHandleOrigin + x;
        if (this.rightHandleX > this.sourceWidth - (float) this.handleMargin) {
            this.rightHandleX = this.sourceWidth - (float) this.handleMargin;
        }

        if (this.rightHandleX >= this.drawEnd) {
            this.rightHandleX = this.drawEnd;
        }

        float minSplitWidth = (this.minSplitSeconds / 86400.0F) * this.baseWidth;
        // 30 分钟对应的宽度
        float maxSplitWidth = this.baseWidth * 0.020833334F;
        if (this.rightHandleX <= this.leftHandleX + this.handleWidth + minSplitWidth) {
            this.rightHandleX = this.leftHandleX + this.handleWidth + minSplitWidth;
        } else if (this.rightHandleX - (this.leftHandleX + this.handleWidth) >= maxSplitWidth) {
            Logger2.logger.info("PBT-->", "不能再长 可以提示3");
            this.showMaxLengthTip();
            this.rightHandleX = this.leftHandleX + this.handleWidth + maxSplitWidth;
        }

        this.downloadStartTime = this.getDownloadStartTime();
        this.downloadEndTime = this.getDownloadEndTime();
        this.listener.onDownloadRangeChanged(false, this.downloadStartTime, this.downloadEndTime);
        this.invalidate();
    }

    /**
     * Inverse of timeToX at the gesture baseWidth, truncated to whole seconds. For example,
     * baseWidth 1080, drawStart 0 and rightHandleX 540 give 43200 s after startDate.
     */
    public long getDownloadEndTime() {
        return (long) ((this.rightHandleX - this.drawStart) * 86400.0F / this.baseWidth) + this.startDate.getTime() / 1000L;
    }

    /**
     * Uses the left bitmap's right edge, matching the gap drawn as the clip.
     */
    public long getDownloadStartTime() {
        return (long) ((this.leftHandleX + this.handleWidth - this.drawStart) * 86400.0F / this.baseWidth) + this.startDate.getTime() / 1000L;
    }

    /**
     * Also refreshes the stored clip times as a side effect.
     */
    public long getSplitDuration() {
        this.downloadStartTime = getDownloadStartTime();
        return (this.downloadEndTime = getDownloadEndTime()) - this.downloadStartTime;
    }

    /**
     * 缩放时间条
     */
    public void setScale(float scale) {
        // The target is limited to 1..maxScale and turned into a ratio of currentScale. For
        // example, scale 4 to 2160 is ratio 540. zoomAt applies it around pinchCenterX, which is 0
        // until a pinch sets it to cursorX, and finishScale commits the result as the new
        // baseline.
        Logger2.logger.info("timebar-->", "scale:" + scale);

        if (scale < 1) {
            scale = 1;
        }

        float ratio = (scale > maxScale ? maxScale : scale) / currentScale;
        zoomAt(ratio, pinchCenterX);
        finishScale(ratio);
        invalidate();
    }

    /**
     * 关闭下载截取框并恢复之前的缩放
     */
    public void restoreScale() {
        // The widths are rebuilt from sourceWidth times the scale saved when the box opened, and
        // setProgress then moves the current time back under the cursor. A saved scale of 0 or
        // less falls back to 1.
        this.downloadVisible = false;
        this.currentScale = this.lastScale = this.savedScale;
        if (this.currentScale <= 0.0F) {
            this.currentScale = 1.0F;
        }
        this.baseWidth = this.totalWidth = this.sourceWidth * 1.0F * this.currentScale;
        this.setProgress(this.getProgress());
        this.invalidate();
    }

    /**
     * 显示下载截取框，放大到最大比例并以游标为中心放置手柄
     */
    public void showDownloadView() {
        // The order matters. Suppress handle placement, zoom to maxScale and re-centre progress,
        // and only then lay the handles out around the cursor in the new scale.
        Logger2.logger.info("timebar-->2", "showDownloadView");
        this.suppressUpdate = true;
        this.downloadVisible = true;
        this.savedScale = this.currentScale;
        setScale(maxScale);
        setProgress(getProgress());
        // Half the default clip in px. At 27 px per second, 15 s is 405 px, so cursor 540 and
        // handleWidth 50 give left 85 and right 945.
        float halfSpan = defaultSplitSeconds / 86400.0F * baseWidth;
        float cursorPos = totalWidth * getProgress() / 86400.0F + drawStart;
        float left = cursorPos - handleWidth - halfSpan;
        // Keeps the clip inside the day: the left bitmap's right edge is not before drawStart and
        // the right handle is not after drawEnd.
        if (left < drawStart - handleWidth) {
            left = drawStart - handleWidth;
        }
        float right = cursorPos + halfSpan;
        if (right >= drawEnd) {
            right = drawEnd;
        }
        leftHandleX = left;
        leftHandleOrigin = left;
        rightHandleX = right;
        rightHandleOrigin = right;
        downloadStartTime = getDownloadStartTime();
        downloadEndTime = getDownloadEndTime();
        this.suppressUpdate = false;
        invalidate();
    }

    /**
     * Scales every distance from x by zoomScale, measured from the gesture-start drawStart,
     * drawEnd and baseWidth. For example, baseWidth 1080, drawStart 0, drawEnd 1080, x 540 and
     * zoomScale 2 give drawStart -540, drawEnd 1620 and totalWidth 2160, with the time under x
     * unchanged.
     */
    public final void zoomAt(float zoomScale, float x) {
        Logger2.logger.info("timebar-->", "zoomScale:" + zoomScale);
        float base = this.baseWidth;
        if (zoomScale * base < this.sourceWidth) {
            this.totalWidth = this.sourceWidth;
            this.drawStart = x - this.sourceWidth / base * (x - this.dragStartDrawStart);
        }

        this.drawEnd = (this.dragStartDrawEnd - x) * zoomScale + x;
        this.totalWidth = base * zoomScale;
        this.drawStart = x - zoomScale * (x - this.dragStartDrawStart);
        // Unless suppressed, the handles are placed from the stored clip times in the new scale,
        // then kept inside the day.
        if (!this.suppressUpdate) {
            this.rightHandleX = this.timeToX(this.downloadEndTime, this.totalWidth);
            this.leftHandleX = this.timeToLeftHandleX(this.downloadStartTime, this.totalWidth);
            if (this.leftHandleX < this.drawStart - this.handleWidth) {
                this.leftHandleX = this.drawStart - this.handleWidth;
            }

            if (this.rightHandleX > this.drawEnd) {
                this.rightHandleX = this.drawEnd;
            }
        }
        this.clampDrawRange();
        this.invalidate();
    }

    /**
     * Shows the tip at most once per 800 ms across all instances, because lastTipTime is static.
     * Drags and auto-scroll passes can hit the limit many times in a row.
     */
    public final void showMaxLengthTip() {
        long tipTimeNow = System.currentTimeMillis();
        if (tipTimeNow - lastTipTime > 800) {
            lastTipTime = tipTimeNow;
            Logger2.logger.info("PBT-->", "显示提示");
            ToastUtil.show(StringRes.Playback_Remote_Crop_Max_Video_Length);
        }
    }

    /**
     * Multiplies currentScale by the ratio, caps it at maxScale and commits the widths and edges
     * as drag baselines. Here drawStart is held at 0 or less and drawEnd at sourceWidth or more,
     * tighter than clampDrawRange's half-width limits.
     */
    public void finishScale(float scaleRatio) {
        Logger2.logger.verbose("timebar-->", "scaleEnd ");
        this.currentScale *= scaleRatio;
        if (this.currentScale > this.maxScale) {
            this.currentScale = this.maxScale;
        }

        this.lastScale = this.currentScale;
        if (this.drawStart > 0.0F) {
            this.drawStart = 0.0F;
        }

        if (this.drawEnd < this.sourceWidth) {
            this.drawEnd = this.sourceWidth;
        }

        this.baseWidth = this.totalWidth;
        this.dragStartDrawStart = this.drawStart;
        this.dragStartDrawEnd = this.drawEnd;
        this.clampDrawRange();
        if (this.currentScale < 1.0F) {
            this.currentScale = 1.0F;
        }

        this.lastScale = this.currentScale;
        Logger2.logger.verbose("timebar-->", "scaleEnd  m_iDrawStart:" + this.drawStart);
    }

    /**
     * Applies the same centre limits as setAutoMove. Both handles ride along from their origins,
     * except while auto-scroll owns them.
     */
    public final void moveView(float moveX, float moveY) {
        float origDrawStart = this.dragStartDrawStart;
        float origDrawEnd = this.dragStartDrawEnd;
        float movedEnd = moveX + origDrawEnd;
        if (origDrawStart + moveX > halfWidth) {
            this.drawStart = halfWidth;
            moveX = halfWidth - origDrawStart;
        }
        if (movedEnd < this.sourceWidth - halfWidth) {
            this.drawEnd = this.sourceWidth - halfWidth;
            moveX = this.drawEnd - origDrawEnd;
        }
        this.drawStart = origDrawStart + moveX;
        this.drawEnd = origDrawEnd + moveX;
        if (!autoScrolling) {
            this.leftHandleX = this.leftHandleOrigin + moveX;
            this.rightHandleX = moveX + this.rightHandleOrigin;
        }
        clampDrawRange();
        this.invalidate();
    }

    /**
     * 限制绘制范围不超出控件
     */
    public final void clampDrawRange() {
        // Narrower than the view means zoomed below scale 1, so the whole day is reset to fit the
        // view exactly.
        if (this.totalWidth < this.sourceWidth) {
            this.totalWidth = this.sourceWidth;
            this.drawStart = 0.0F;
            this.drawEnd = this.sourceWidth - 0.0F;
            Logger2.logger.info("timebar-->", "controlSide 1 m_iDrawStart :" + this.drawStart);
        }

        if (this.drawStart > halfWidth) {
            this.drawStart = halfWidth;
            Logger2.logger.info("timebar-->", "controlSide 2 m_iDrawStart :" + this.drawStart);
        }

        if (this.drawEnd < this.sourceWidth - halfWidth) {
            this.drawEnd = this.sourceWidth - halfWidth;
            Logger2.logger.info("timebar-->", "controlSide 3 m_iDrawEnd :" + this.drawEnd);
        }
    }

    /**
     * Text sizes scale with screen height against 1136. For example, a 1920 px tall screen gives
     * 20 * 1920 / 1136 = 33.8, so 33 px, for ticks and 47 px for dates.
     */
    public final void initDefaults() {
        this.barColor = Color.WHITE;
        this.fillBgColor = getResources().getColor(ColorRes.common_content_white_bg);
        this.fillColor = Color.RED;

        this.scaleTextSize = (int) (AppConfig.screenHeight * 20 / 1136f);
        this.scaleTextColor = getResources().getColor(ColorRes.common_text_black);

        this.dateTextSize = (int) (AppConfig.screenHeight * 28 / 1136f);
        this.dateTextColor = getResources().getColor(ColorRes.common_text_black);
        this.thumbColor = getResources().getColor(ColorRes.playback_play_progress_line);

        // Starts at 43200 s, midday, until setProgress or a gesture changes it.
        this.progress = 12 * 60 * 60;// 初始为中午12点

        this.lineWidth = this.getResources().getDimensionPixelSize(DimenRes.playback_download_video_scope_line);
        this.scopeDefaultColor = getResources().getColor(ColorRes.playback_download_scope_rect_default);
        this.scopeSelectedColor = getResources().getColor(ColorRes.playback_download_scope_rect_select);

        this.mainPaint = new Paint();
        this.mainPaint.setAntiAlias(true);
        this.mainPaint.setStyle(Paint.Style.FILL);
        this.mainPaint.setColor(this.barColor);

        this.fillPaint = new Paint();
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setColor(this.fillBgColor);

        this.recordPaint = new Paint();
        this.recordPaint.setAntiAlias(true);
        this.recordPaint.setStyle(Paint.Style.FILL);

        this.linePaint = new Paint();
        this.linePaint.setAntiAlias(true);
        this.linePaint.setStyle(Paint.Style.FILL);
        this.linePaint.setColor(getResources().getColor(ColorRes.common_line_ea));
    }

    /**
     * X is pinned to the cursor so zooming keeps the cursor's time. Y is the midpoint of the first
     * two pointers.
     */
    public final void recordPinchCenter(MotionEvent event) {
        this.pinchCenterX = cursorX;
        this.pinchCenterY = (event.getY(0) + event.getY(1)) / 2.0f;
    }

    /**
     * 初始化尺寸参数
     */
    public void initSizes() {
        // Runs on each measure. It reloads and stretches all four handle bitmaps to 50 px by
        // viewHeight - handleTop and resets scale-derived widths from the current scale.
        viewHeight = getMeasuredHeight();
        leftHandleBitmap = BitmapFactory.decodeResource(getResources(), DrawableRes.videoarea_icon_editclipsleft_nor);
        leftHandleBitmap = scaleBitmap(leftHandleBitmap, 50, (int) viewHeight - handleTop);
        leftHandleBitmapSelected = BitmapFactory.decodeResource(getResources(), DrawableRes.videoarea_icon_editclipsleft_hig);
        leftHandleBitmapSelected = scaleBitmap(leftHandleBitmapSelected, 50, (int) viewHeight - handleTop);
        rightHandleBitmap = BitmapFactory.decodeResource(getResources(), DrawableRes.videoarea_icon_editclipsright_nor);
        rightHandleBitmap = scaleBitmap(rightHandleBitmap, 50, (int) viewHeight - handleTop);
        rightHandleBitmapSelected = BitmapFactory.decodeResource(getResources(), DrawableRes.videoarea_icon_editclipsright_hig);
        rightHandleBitmapSelected = scaleBitmap(rightHandleBitmapSelected, 50, (int) viewHeight - handleTop);

        sourceWidth = 1.0f * getMeasuredWidth();
        totalWidth = sourceWidth * 1.0f * currentScale;
        drawStart = 0;
        drawEnd = totalWidth;
        halfWidth = sourceWidth / 2.0f;
        cursorX = getMeasuredWidth() / 2.0f;

        // 维护滑动状态
        dragStartDrawStart = drawStart;
        dragStartDrawEnd = drawEnd;
        baseWidth = totalWidth;
        rulerHeight = viewHeight / 2.4f;

        // handleWidth must be read from the scaled bitmap, because hit tests, clamps and clip
        // times all use it.
        handleWidth = leftHandleBitmap.getWidth();
        // Both handles start at the cursor: the left bitmap ends at the centre and the right one
        // begins there, giving a zero-length clip.
        leftHandleX = leftHandleOrigin = halfWidth - (handleWidth);
        rightHandleX = rightHandleOrigin = sourceWidth - (halfWidth);
        widthScale = sourceWidth / 480.0f;
    }

    /**
     * Euclidean distance between pointers 0 and 1. The event must carry at least two pointers.
     */
    public final float getPinchDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Stretches each axis on its own to exactly width by height, with filtering, so aspect ratio
     * is not kept.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleX = (float) width / bitmapWidth;
        float scaleY = (float) height / bitmapHeight;
        matrix.postScale(scaleX, scaleY);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
    }

    /**
     * Padding in ms added around the visible range by zoom type: 1 minute for type 1 up to 2 hours
     * for type 5, and 0 for any other value.
     */
    private long getScreenAddTime() {
        int screenAddType = this.getScaleType();
        long screenAddTime = 0L;
        switch (screenAddType) {
            case 1: screenAddTime = 60000L;
            break;
            case 2: screenAddTime = 600000L;
            break;
            case 3: screenAddTime = 1800000L;
            break;
            case 4: screenAddTime = 3600000L;
            break;
            case 5: screenAddTime = 7200000L;
            break;
        }

        return screenAddTime;
    }

    // 缩略图抽帧间隔（毫秒）
    public int getThumbnailFrameInterval() {
        // Thumbnail sampling interval in ms by zoom type, from 2 s at type 1 to 120 s at type 5.
        // Any other type keeps 2 s.
        int screenAddType = this.getScaleType();
        int screenAddTime = 2000;
        switch (screenAddType) {
            case 1: screenAddTime = 2000;
            break;
            case 2: screenAddTime = 30000;
            break;
            case 3: screenAddTime = 60000;
            break;
            case 4: screenAddTime = 90000;
            break;
            case 5: screenAddTime = 120000;
            break;
        }

        return screenAddTime;
    }

    /**
     * The visible start in ms, less padding, and never before startDate.
     */
    public long getThumbnailStarTime() {
        long startTime = getScreenStartTime() - getScreenAddTime();
        if (startTime < this.startDate.getTime()) {
            startTime = this.startDate.getTime();
        }
        return startTime;
    }

    /**
     * The visible end in ms, plus padding, and never after endDate.
     */
    public long getThumbnailEndTime() {
        long endTime = getScreenEndTime() + getScreenAddTime();
        if (endTime > this.endDate.getTime()) {
            endTime = this.endDate.getTime();
        }
        return endTime;
    }

    /**
     * Zoom type from currentScale: 5 up to 4, then 4 up to 8, 3 up to 24, 2 up to 120 and 1 up to
     * 240. Above 240 the initial 5 stands.
     */
    public int getScaleType() {
        int zhjmAddTime = 5;
        if (this.currentScale <= 1) {
            zhjmAddTime = 5;
        } else if (this.currentScale > 1 && this.currentScale <= 4) {
            zhjmAddTime = 5;
        } else if (this.currentScale > 4 && this.currentScale <= 8) {
            zhjmAddTime = 4;
        } else if (this.currentScale > 8 && this.currentScale <= 24) {
            zhjmAddTime = 3;
        } else if (this.currentScale > 24 && this.currentScale <= 120) {
            zhjmAddTime = 2;
        } else if (this.currentScale > 120 && this.currentScale <= 240) {
            zhjmAddTime = 1;
        }
        return zhjmAddTime;
    }

    /**
     * 获取当前屏幕开始时间
     */
    public long getScreenStartTime() {
        // Time at screen x 0 in ms. For example, drawStart -540 with baseWidth 2160 gives 540 *
        // 86400 / 2160 = 21600 s, 06:00 on startDate's day.
        long dateStart = startDate.getTime() / 1000;
        long screenStartTime = (long) ((0.0f - this.drawStart) * 86400f / this.baseWidth) + dateStart;
        return screenStartTime * 1000;
    }

    /**
     * 获取当前屏幕结束时间
     */
    public long getScreenEndTime() {
        // Time at the right edge of the view in ms, using the same mapping as getScreenStartTime.
        long dateStart = startDate.getTime() / 1000;
        return ((long) ((sourceWidth - drawStart) * 86400f / this.baseWidth) + dateStart) * 1000;
    }

    public float getProgress() {
        return progress;
    }

    public float getCurScale() {
        return currentScale;
    }

    public Date getCurrentDate() {
        return currentDate;
    }

    public Date getStartDate() {
        return startDate;
    }

    public List<RecordInfo> getPlaybackInfoList() {
        return playbackInfoList;
    }

    public int getPointCount() {
        return pointerCount;
    }

    /**
     * The fill colour is a fixed light grey in landscape and otherwise follows barColor.
     */
    public void applyColors(int barColor, int fillBg, int textColor) {
        fillBgColor = fillBg;
        this.barColor = barColor;
        this.dateTextColor = textColor;
        scaleTextColor = textColor;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fillColor = Color.rgb(215, 215, 215);
        } else {
            fillColor = barColor;
        }
    }

    public void setFillBgColor(int color) {
        fillBgColor = color;
    }

    public void setScaleTextColor(int color) {
        scaleTextColor = color;
    }

    public void setScaleTextSize(int size) {
        scaleTextSize = size;
    }

    /**
     * 设置录像信息列表及时间条类型
     */
    public void setPlaybackInfoList(List<RecordInfo> list, int dataType) {
        // Copies the entries into this view's own list, so later changes to the caller's list do
        // not affect drawing. A null list clears it.
        if (this.playbackInfoList == null) {
            this.playbackInfoList = new ArrayList<>();
        }

        this.playbackInfoList.clear();
        if (list != null) {
            this.playbackInfoList.addAll(list);
        }

        this.playbackType = dataType;
        this.clampDrawRange();
        this.invalidate();
    }

    /**
     * A bit mask tested against each event mask in drawEvents. postInvalidate lets it be called
     * from any thread.
     */
    public void setEventType(int eventType) {
        this.eventTypeFilter = eventType;
        this.postInvalidate();
    }

    public void setCurrentDate(Date date) {
        this.currentDate = date;
    }

    public void setOnSeekBarChangeListener(PlaybackTimeBarListener listener) {
        this.listener = listener;
    }

    /**
     * Only drawRuler reads this; the time and x mappings elsewhere stay fixed at 86400 s.
     */
    public void setTotalTime(int totalTime) {
        this.totalSeconds = totalTime;
    }

    public void setWinIndex(int winIndex) {
        this.winIndex = winIndex;
    }

    public void setThumbColor(int color) {
        this.thumbColor = color;
    }
}
