/*
 * Shows an image being edited and hands all drawing and touch input to whichever edit tool is
 * current. The view keeps the source image in one layer and a rendered result in a second layer.
 * The bitmap cache renders the result from the source, and a crop tool gets a fresh rendered copy
 * whenever the view refreshes. Loading an image through either setBitmap always resets the current
 * tool to a new crop tool. Until then, touches are swallowed and nothing is drawn. The setters for
 * color, size, eraser, text and rotation act only when the current tool is of the matching type.
 */
package com.beldevo.image.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import unnamed.BitmapHolder;
import unnamed.ResultHolder;
import unnamed.ImageLayer;
import unnamed.BitmapLayer;
import unnamed.BitmapCache;
import unnamed.HistoryStack;
import unnamed.HistoryManager;
import unnamed.BoundedHistory;
import unnamed.RotateTool;
import unnamed.PenTool;
import unnamed.MarkerTool;
import unnamed.TextTool;
import unnamed.EditTool;
import unnamed.CropTool;

@SuppressLint("WrongCall")
public class ImageEditorView extends View {

    /**
     * Used as the decode config when an image is loaded from a file: 16 bits per pixel and no
     * alpha channel.
     */
    public final static Bitmap.Config RGB565_CONFIG = Bitmap.Config.RGB_565;
    public final static Bitmap.Config ARGB8888_CONFIG = Bitmap.Config.ARGB_8888;

    public interface OperationListener {
        void onUndoStateChanged(boolean boUndo);
        void onRedoStateChanged(boolean boRedo);
    }

    public interface ShowEditTextListener {
        void onShowEditText(String text);
    }

    /* 原始图片 */
    public ImageLayer originalBitmapWrapper;
    /* 用于显示的图片 */
    public ImageLayer maxZoomDisplayedBitmapWrapper;
    public BitmapCache bitmapCache;
    /* 控件布局大小 */
    public int layoutWidth, layoutHeight;
    public OperationListener operationListener;
    public ShowEditTextListener showEditTextListener;
    public EditTool currentTool;
    /* 历史缓存 */
    public HistoryManager history;
    /* 缩放到最大的图片尺寸 */
    public int originalWidth, originalHeight;
    public Matrix screenToMaxZoom = new Matrix();
    /**
     * Passed as the matrix each time the displayed layer receives a newly rendered bitmap.
     */
    public Matrix maxZoomMatrix = new Matrix();
    public Matrix screenToOriginal = new Matrix();
    public StringBuilder textBuilder = new StringBuilder();

    /**
     * The two layers differ only in the boolean flag given here. The history stack is wrapped
     * twice before the view uses it.
     */
    public ImageEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.originalBitmapWrapper = new BitmapLayer(this, true);
        this.maxZoomDisplayedBitmapWrapper = new BitmapLayer(this, false);
        this.bitmapCache = new BitmapCache(50);
        this.history = new HistoryManager(new BoundedHistory(new HistoryStack()));
    }

    /**
     * 重复刷新图片
     */
    public void refreshEditedBitmap() {
        redrawBitmap(true);

        // 刷新当前工具操作界面
        if (currentTool instanceof CropTool) {
            currentTool.updateBitmap((Bitmap) getBitmapCopy().get());
        }
        invalidate();
    }

    /**
     * 更新显示的图片，如果大小高度和当前显示的相同，无需通知重绘
     * @return 大小高度是否与当前不同
     */
    public boolean updateMaxZoomBitmap(Bitmap newBitmap, boolean newSize) {
        // Compares against the stored original size. For example, a new 800x600 bitmap with an
        // original size of 800x600 gives false. The newSize argument takes no part in the result.
        boolean sizeChanged = newBitmap.getWidth() != originalWidth
                || newBitmap.getHeight() != originalHeight;
        maxZoomDisplayedBitmapWrapper.setBitmap(newBitmap, maxZoomMatrix);
        return sizeChanged;
    }


    public boolean redrawBitmap(boolean matrixChanged) {
        Bitmap originalBitmap = originalBitmapWrapper.getBitmap();
        // The false flag here and the true flag in getBitmapCopy are the only difference between
        // the display render and the copy handed to tools.
        Bitmap newBitmap = bitmapCache.render(this, originalBitmap, false);
        // The matrixChanged argument is passed through as newSize. The return value is only the
        // size comparison.
        boolean sizeChanged = updateMaxZoomBitmap(newBitmap, matrixChanged);
        newBitmap.recycle();
        return sizeChanged;
    }

    /**
     * Commits the cache before clearing its changed flag. The holder then wraps the source layer's
     * bitmap itself rather than a new render.
     */
    public ResultHolder<Bitmap> getBitmap() {
        bitmapCache.commit();
        bitmapCache.setChanged(false);
        return new BitmapHolder(originalBitmapWrapper.getBitmap());
    }

    public ResultHolder<Bitmap> getBitmapCopy() {
        Bitmap newBitmap = bitmapCache.render(this, originalBitmapWrapper.getBitmap(), true);
        return new BitmapHolder(newBitmap);
    }

    public EditTool getCurrentTool() {
        return currentTool;
    }

    public ImageLayer getMaxZoomDisplayedBitmapWrapper() {
        return maxZoomDisplayedBitmapWrapper;
    }

    public OperationListener getOperationListener() {
        return operationListener;
    }

    public ImageLayer getOriginalBitmapWrapper() {
        return originalBitmapWrapper;
    }

    public Matrix getScreenToMaxZoom() {
        return screenToMaxZoom;
    }

    public Matrix getScreenToOriginal() {
        return screenToOriginal;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // With no tool, this view draws nothing at all, not even the image.
        if (null != currentTool) {
            currentTool.draw(this, canvas);
        }
    }

    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // The laid-out size in pixels, which later crop tools are built with.
        layoutWidth = width;
        layoutHeight = height;

        // A resize before any image is loaded only records the new size.
        if (null != originalBitmapWrapper.getBitmap()) {
            refreshEditedBitmap();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.i("imageedit", "onTouchEvent");
        // currentTool is only assigned by setBitmap, so a touch before a bitmap is set has no
        // tool to go to.
        if (null == currentTool) {
            return true;
        }
        // 处理多点触屏
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                currentTool.onTouchDown(this, event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                currentTool.onPointerDown(this, event);
                break;
            case MotionEvent.ACTION_MOVE:
                currentTool.onTouchMove(this, event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                currentTool.onPointerUp(this, event);
                break;
            case MotionEvent.ACTION_UP:
                currentTool.onTouchUp(this, event);
                break;
        }
        // Returning true for every action keeps the rest of the gesture coming to this view.
        return true;
    }

    public void setBitmap(Bitmap bitmap) {
        originalBitmapWrapper.setBitmap(bitmap, null);
        // Loading any image always resets the active tool to a new crop tool sized to the last
        // layout size.
        currentTool = new CropTool(this, layoutWidth, layoutHeight);
        invalidate();
    }

    public void setBitmap(String fileName) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = RGB565_CONFIG;
        // decodeFile gives null when the file cannot be decoded, and that null is passed to the
        // layer as is.
        Bitmap bitmap = BitmapFactory.decodeFile(fileName, options);
        originalBitmapWrapper.setBitmap(bitmap, null);
        // The tool is built with the size recorded by setLayoutParams or onSizeChanged. If neither
        // has run yet, that size is zero.
        currentTool = new CropTool(this, layoutWidth, layoutHeight);
        invalidate();
    }

    public void setColor(int color) {
        // Calls made while a tool of another type is current are ignored without notice.
        if (currentTool instanceof PenTool) {
            ((PenTool) currentTool).setColor(color);
        }
    }

    public void setEraser(boolean isEraser) {
        if (currentTool instanceof PenTool) {
            ((PenTool) currentTool).setEraser(isEraser);
        } else if (currentTool instanceof MarkerTool) {
            ((MarkerTool) currentTool).setEraser(isEraser);
        }
    }

    public void setImageChanged(boolean isChanged) {
        bitmapCache.setChanged(isChanged);
    }

    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // Layout size is taken from the params, which may be MATCH_PARENT or WRAP_CONTENT
        // negatives rather than pixel sizes until onSizeChanged gives the laid-out size.
        layoutWidth = params.width;
        layoutHeight = params.height;
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Replaces the source image without resetting the tool or calling invalidate, unlike both
     * setBitmap methods.
     */
    public void setOriginaBitmap(Bitmap bitmap) {
        originalBitmapWrapper.setBitmap(bitmap, null);
    }

    /**
     * The boolean tells the rotate tool which way to turn. This overload does nothing unless a
     * rotate tool is current.
     */
    public void setRotation(boolean isBack) {
        if (currentTool instanceof RotateTool) {
            ((RotateTool) currentTool).rotate(isBack);
        }
    }

    public void setShowEditTextListener(ShowEditTextListener showEditTextListener) {
        this.showEditTextListener = showEditTextListener;
    }

    public void setSize(int size) {
        if (currentTool instanceof PenTool) {
            ((PenTool) currentTool).setSize(size);
        } else if (currentTool instanceof MarkerTool) {
            ((MarkerTool) currentTool).setSize(size);
        }
    }

    public void setText(String content) {
        if (currentTool instanceof TextTool) {
            ((TextTool) currentTool).setText(content);
        }
    }

    /**
     * An int argument selects this overload. A float argument selects View's own setRotation,
     * which turns the whole view instead.
     */
    public void setRotation(int orientation) {
        if (currentTool instanceof RotateTool) {
            ((RotateTool) currentTool).setOrientation(orientation);
        }
    }
}
