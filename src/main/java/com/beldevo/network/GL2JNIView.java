/*
 * Displays decoded video on an OpenGL surface by driving an H264Decode instance and relaying its
 * callbacks to a PlayerListener. Frames come in through decodeFrame, which creates the decoder on
 * demand and reinitializes it whenever the frame size, encode type or soft-decode flag changes.
 * The GLRenderer callbacks run on the render thread: they set up decoder graphics, push scale and
 * translation changes, and draw only when redrawPending is set. requestRedraw, setSurfaceTransform
 * and onTimeChanged set that flag and request a render. Destroying the surface releases the
 * decoder and clears graphicsInitialized, so the next surface creation rebuilds both.
 */
package com.beldevo.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLES20;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.sdk.mediacodec.H264Decode;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import unnamed.AppConfig;
import unnamed.AppPlayerCallback;
import unnamed.FileUtils;
import unnamed.Logger;
import unnamed.PreferenceManager;
import unnamed.RenderCallback;

@SuppressLint("NewApi")
public class GL2JNIView extends MyGLSurfaceView implements RenderCallback, AppPlayerCallback {
	/**
	 * Cleared at the start of decodeFrame; set again after every onDrawFrame, on a failed decode
	 * and by resetState.
	 */
	public boolean frameStalled = false;

	/**
	 * Together with videoWidth, videoHeight and isSoftDecode, this records the settings the
	 * decoder was last initialized with; any mismatch with an incoming frame forces
	 * reinitialization.
	 */
	public int videoEncodeType = 0;
	public boolean graphicsInitialized = false;

	/**
	 * The current surface transform; onDrawFrame sends it to the decoder only when it differs from
	 * lastSurfaceState.
	 */
	public float transX = 0;
	public float transY = 0;
	public float scale = 1.0f;

	public int renderMode = 0;
	public int defaultWidth = 0;
	public int defaultHeight = 0;

	public TouchListener touchListener;

	public GestureDetector gestureDetector = null;
	public boolean touchAble = true;
	public boolean scaleAble = true;

	/**
	 * Reset to true on each surface creation and consumed by the next reinitialization in
	 * decodeFrame, so the aspect fit runs at most once per surface.
	 */
	public boolean autoScaleOnFirstFrame = true;
	public int videoWidth = 0;
	public int videoHeight = 0;
	public boolean isSoftDecode = false;
	public H264Decode decoder = null;
	/**
	 * Set by captureJpeg and consumed by onCaptureSaved, which notifies the listener at most once
	 * per request.
	 */
	public boolean captureRequested = false;
	public boolean captureNotify = false;
	public String capturePath = null;
	/**
	 * onSurfaceChanged and onDrawFrame check and clear redrawPending inside this monitor, so the
	 * flag is tested and reset as one step on the render thread.
	 */
	public final Object lock = new Object();
	public long startTime = 0;
	public boolean isPaused = false;
	public PlayerListener playerListener = null;
	/**
	 * Holds {scale, transX, transY} as last sent to the decoder; the initial values match the
	 * field defaults, so no move is sent until one of them changes.
	 */
	public float[] lastSurfaceState = new float[]{1.0f, 0.0f, 0.0f};
	/**
	 * Set by requestRedraw, setSurfaceTransform and onTimeChanged; the renderer draws a decoder
	 * frame only while it is true and clears it before drawing.
	 */
	public boolean redrawPending = false;
	public int targetFps = 20;
    public int mode;
    
    /**
     * Both are set to the aspect-ratio factor computed in decodeFrame for scale type 1.
     */
    public float baseScale = 1.0f;
    
    public float fitScale = 1.0f;    
    public float offsetX = 0f;
    public float offsetY = 0f;

	public boolean pendingRefresh = false;
	/**
	 * Posted by scheduleRefresh; runs on the view's thread and asks for one redraw.
	 */
	public Runnable refreshRunnable = new Runnable() {

		@Override
		public void run() {
			requestRedraw();
		}
	};
	/**
	 * Each callback talks to the outer view's decoder, which may be null between surface
	 * destruction and the next creation.
	 */
	public class GLRenderer implements MyGLSurfaceView.Renderer {
		public boolean lastScaleAble = false;

		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			// Rebuilds the decoder after onSurfaceDestroyed has dropped it, and registers this
			// view for both callback kinds.
			if (decoder == null) {
				decoder = new H264Decode();
				decoder.setRenderCallBack(GL2JNIView.this);
				decoder.setNewAppPlayerCallBack(GL2JNIView.this);
			}
			
			// Graphics are sized to the view's current width and height and set up once per
			// surface; the flag prevents onDrawFrame from doing it again.
			if (!graphicsInitialized) {
				int w = getWidth();
                int h = getHeight();
				decoder.NewPlayerInitGraphics(w, h);
				decoder.NewPlayerSetRenderMode(0);
				graphicsInitialized = true;
			}
			Logger.debug("scale");

			autoScaleOnFirstFrame = true;
			// Both branches pass the same value as AppConfig.surfaceScaleAble.
			if (AppConfig.surfaceScaleAble) {
				decoder.NewPlayerSetScaleAble(true, getPreviewScaleType());
			} else {
				decoder.NewPlayerSetScaleAble(false, getPreviewScaleType());
			}
			lastScaleAble = AppConfig.surfaceScaleAble;

			// texture limits are read from the decoder only once
			if(AppConfig.textureWidth == 0){
				// Example: a reported maximum of 4096 stores 4095; a result of 0 or less leaves
				// maxTextureWidth unchanged. If getTextureWidth returns 1, textureWidth stays 0
				// and both limits are queried again on the next surface creation.
				int maxWidth = decoder.getMaxTextureWidth() - 1;
				if (maxWidth > 0) {
					AppConfig.maxTextureWidth = maxWidth;
				}
				AppConfig.textureWidth = decoder.getTextureWidth() - 1;
			}
		}

		@Override
		public void onSurfaceChanged(GL10 gl, int width, int height) {
			GLES20.glViewport(0, 0, width, height);
			if (decoder != null) {
				decoder.NewPlayerSizeChanged(width, height);
			}

			if (playerListener != null) {
				playerListener.onSurfaceResized();
			}

			// Render mode and scale type are re-applied after each size change, and a pending
			// redraw is drawn at once at the new size.
			if (decoder != null) {
				decoder.NewPlayerSetRenderMode(renderMode);
				decoder.NewPlayerSetScaleAble(AppConfig.surfaceScaleAble, getPreviewScaleType());

				synchronized (lock) {
					if (redrawPending) {
						redrawPending = false;
						decoder.NewPlayerOnDrawFrame();
					}
				}
			}
		}

		@Override
		public void onDrawFrame(GL10 gl) {
			if (decoder != null) {
				if (lastSurfaceState[0] != scale
						|| lastSurfaceState[1] != transX
						|| lastSurfaceState[2] != transY) {
					lastSurfaceState[0] = scale;
					lastSurfaceState[1] = transX;
					lastSurfaceState[2] = transY;
					decoder.NewPlayerSurfaceMove(scale, transX, transY);
				}
			}

			// Covers the case where resetState cleared graphicsInitialized while the surface still
			// existed.
			if (!graphicsInitialized) {
				int w = getWidth();
                int h = getHeight();
				decoder.NewPlayerInitGraphics(w, h);
                decoder.NewPlayerSetRenderMode(0);
                graphicsInitialized = true;
            }
            synchronized(lock) {
            	if (decoder != null) {
            		if (redrawPending) {
            			// Mode and scale type are re-applied before each pending draw, so changes
            			// from setRenderModel or setScaleAble take effect on the next redraw.
            			decoder.NewPlayerSetRenderMode(renderMode);
            			decoder.NewPlayerSetScaleAble(AppConfig.surfaceScaleAble, getPreviewScaleType());
            			redrawPending = false;
            			decoder.NewPlayerOnDrawFrame();
            		}
            	}
            }
            frameStalled = true;
		}

		@Override
		public void onSurfaceDestroyed() {
			// onRenderStart is raised on destroy, before the decoder is released and dropped, so
			// the next surface creation builds a fresh one and sets up its graphics.
			if (playerListener != null) {
				playerListener.onRenderStart();
			}

			if (decoder != null) {
				decoder.cleanup();
				decoder = null;
			}
			graphicsInitialized = false;
		}

		@Override
		public void onFrameRendered(GL10 gl) {
			// Reports the milliseconds elapsed since startTime after each rendered frame.
			if (playerListener != null) {
				long now = System.currentTimeMillis();
				long elapsed = now - startTime;
				playerListener.onPlaybackTime(elapsed);
			}
		}

	}

	public GL2JNIView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSurface(true, 0, 0);
	}

	public GL2JNIView(Context context) {
		super(context);
		initSurface(true, 0, 0);
	}

	/**
	 * Only the translucent flag is read. Render mode 0 is passed, and frames are asked for through
	 * the requestRender calls in requestRedraw, setSurfaceTransform and onTimeChanged.
	 */
	public final void initSurface(boolean translucent, int redSize, int greenSize) {
		setEGLContextClientVersion(2);
		if (translucent) {
			getHolder().setFormat(PixelFormat.TRANSLUCENT);
		}
		setRenderer(new GLRenderer());
		setRenderMode(0);
		setDebugFlags(2);
	}

	/**
	 * Returns -1 when there is no decoder, otherwise the decoder's result.
	 */
	public int clearPackets() {
		if (decoder != null) {
			return decoder.ClearAVPacketAndFrameList();
		}
		return -1;
	}

	public void setFishEyeVector(float[] vect) {
		if (decoder != null) {
			decoder.NewPlayerFishEyeVR(vect);
		}
	}

	public void moveFishEye(int vr, float x, float y) {
		// NaN coordinates are dropped before they reach the decoder.
		if (Float.isNaN(x) || Float.isNaN(y)) {
			return;
		}
		if (decoder != null) {
			decoder.NewPlayerFishEyeMove(vr, x, y);
		}
	}

	public void rotateFishEye(int vr, float angle) {
		if (Float.isNaN(angle)) {
			return;
		}
		if (decoder != null) {
			decoder.NewPlayerFishEyeRotate(vr, angle);
		}
	}

	public void scaleFishEye(int vr, float ratio) {
		if (decoder != null) {
			decoder.NewPlayerFishEyeScale(vr, ratio);
		}
	}

	@Override
	@SuppressLint("NewApi")
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	
	/**
	 * Initializes with fixed arguments but leaves videoWidth and the other recorded settings
	 * untouched, so the first decodeFrame still reinitializes with the frame's own values when
	 * they differ.
	 */
	public void initPlayer() {
		if (decoder == null) {
			decoder = new H264Decode();
			decoder.setRenderCallBack(this);
			decoder.setNewAppPlayerCallBack(this);
		}
		if (decoder != null) {
			decoder.NewPlayerInitialize(2, 2600, 2000, getContext(), false, 0);
		}
	}

	public void onModeChanged(int mode) {
	}

	public void setRenderModel(int mode) {
		this.renderMode = mode;
	}

	/**
	 * Creates a decoder if none exists and re-registers this view for both callback kinds on every
	 * call.
	 */
	public H264Decode getH264Decode() {
		if (decoder == null) {
			Log.i("GL2JNIView", " GL2JNIView getH264Decode m_Decode == null");
			decoder = new H264Decode();
		}
		decoder.setRenderCallBack(this);
		decoder.setNewAppPlayerCallBack(this);
		return decoder;
	}

	public int getVideoFrameSize() {
		if (decoder != null) {
			return decoder.NewPlayerGetVideoFrameSize();
		}
		return -1;
	}

	public int getVideoEncodeType() {
		return videoEncodeType;
	}

	public int getVideoPacketSize() {
        if (decoder != null) {
            return decoder.NewPlayerGetVideoPacketSize();
        }
        return -1;

    }

	public int setWaitTime(long ms) {
        if (decoder != null) {
            return decoder.NewPlayerSetWaitTime(ms);
        }
        return -1;
    }

	/**
	 * Zeroing the recorded size makes the next decodeFrame reinitialize the decoder, and clearing
	 * graphicsInitialized makes the next onDrawFrame set up graphics again.
	 */
	public void resetState() {
		this.videoWidth = 0;
		this.videoHeight = 0;
		this.graphicsInitialized = false;
		this.renderMode = 0;
		this.frameStalled = true;
		clearPackets();
	}

	public boolean isSoftDecode() {
		if (decoder != null) {
			return decoder.NewPlayerIsSoftDeCodec();
		}
		return false;
	}

	public void requestRedraw() {
		redrawPending = true;
		requestRender();
	}

	/**
	 * Removing the pending runnable first means repeated calls within 200 ms push the redraw back,
	 * so only the last one runs.
	 */
	public void scheduleRefresh() {
		removeCallbacks(refreshRunnable);
		postDelayed(refreshRunnable, 200L);
	}

	public void cancelRefresh() {
		removeCallbacks(refreshRunnable);
	}

	public void setScaleAble(boolean scaleAble) {
		this.scaleAble = scaleAble;
	}

	/**
	 * Returns 0 when scaling is disabled; otherwise the stored "PreviewScaleType" preference,
	 * defaulting to 0.
	 */
	public final int getPreviewScaleType() {
		if (!scaleAble) {
			return 0;
		}
		return PreferenceManager.getInstance().getInt("PreviewScaleType", 0);
	}

	/**
	 * Returns -1 for a null frame or a frame with zero width or height, without touching any
	 * state.
	 */
	public int decodeFrame(Frame frame, boolean isSoftDecode, int mode) {
		int ret = -1;
		if (frame == null || frame.m_iVideoWidth == 0
				|| frame.m_iVideoHeight == 0) {
			return ret;
		}

		if (decoder == null) {
			decoder = new H264Decode();
			decoder.setRenderCallBack(this);
			decoder.setNewAppPlayerCallBack(this);
		}

		frameStalled = false;

		if (videoWidth != frame.m_iVideoWidth
				|| videoHeight != frame.m_iVideoHeight
				|| videoEncodeType != frame.m_iEncodeType
				|| this.isSoftDecode != isSoftDecode) {
			if (decoder != null) {
				decoder.NewPlayerInitialize(frame.m_iEncodeType,
						frame.m_iVideoWidth, frame.m_iVideoHeight,
						getContext(), isSoftDecode, mode);
			}

			videoEncodeType = frame.m_iEncodeType;
			videoWidth = frame.m_iVideoWidth;
			videoHeight = frame.m_iVideoHeight;
			this.isSoftDecode = isSoftDecode;

			if (autoScaleOnFirstFrame) {
				autoScaleOnFirstFrame = false;
				// scale type 1: stretch the video by its aspect ratio
				if (getPreviewScaleType() == 1) {
					if (videoWidth > videoHeight) {
						fitScale = 1.0f * videoWidth / videoHeight;
					} else {
						fitScale = 1.0f * videoHeight / videoWidth;
					}
					
					baseScale = fitScale;
					
					setSurfaceTransform(fitScale, 0.0f, 0.0f);
				}
			}
		}

		if (decoder != null) {
			long start = System.currentTimeMillis();
			ret = decoder.NewPlayerDecodeOneFrame(frame);
			long end = System.currentTimeMillis();
			// A negative result marks the stream as stalled; a non-negative one notifies the
			// listener.
			if(ret >= 0){
				if (playerListener != null) {
					playerListener.onFrameDecoded();
				}
			}else{
				frameStalled = true;
			}
		}

		return ret;
	}

	/**
	 * The first path goes to the decoder, while notifyPath is kept and later handed to the
	 * listener as captureName.
	 */
	public void captureJpeg(String capturePath, String notifyPath,
			boolean isNotify) {
		this.capturePath = notifyPath;
		captureRequested = true;
		this.captureNotify = isNotify;
		if (decoder != null) {
			decoder.NewPlayerCaptureJpeg(capturePath);
		}
	}

	public void setPlayerListener(PlayerListener listener) {
		this.playerListener = listener;
	}

	public interface PlayerListener {
		void onCaptureSaved(boolean success, String path, String captureName);

		int onDecodeResult(boolean success, int error, int width, int height);

		int onSeek(long millis);

		int onTimeQuery(long millis);

		int onStatusQuery(int status);

		int onDataReceived(byte[] data, int offset, int size);

		int onChannelSelect(int channel);

		int onPacketControl(int controlCode);

		void onPlaybackTime(long elapsedMillis);

		void onRenderStart();

		void onFrameDecoded();

		void onSurfaceReady();

		void onSurfaceResized();

		void onEventMessage(int eventCode, String eventMessage);

		boolean isReady();
	}

	/**
	 * Nothing is stored while there is no decoder; otherwise the values reach the decoder on the
	 * next onDrawFrame.
	 */
	public void setSurfaceTransform(float scale, float transX, float transY) {
		Logger.debug("--------------SurfaceMode scale is " + scale + ", transX = "
				+ transX + ", transY = " + transY);

		if (decoder != null) {
			this.transX = transX;
			this.transY = transY;
			this.scale = scale;
			redrawPending = true;
			requestRender();
		}
	}

	/**
	 * Stores the translation without requesting a render, so it is applied only when some other
	 * call triggers a draw.
	 */
	public void onScroll(float transX, float transY) {
		Logger.debug("--------------onScroll x = " + transX + ", y = " + transY);
		if (decoder != null) {
			this.transX = transX;
			this.transY = transY;
		}
	}

	public void setTouchCallback(TouchListener listener) {
		this.touchListener = listener;
	}

	public void setTouchAble(boolean touchAble) {
		this.touchAble = touchAble;
	}

	/**
	 * With a width of 0x140 (320), integer division gives a height of 640 / 3 = 213.
	 */
	public void setDefaultSize() {
		this.defaultWidth = 0x140;
		this.defaultHeight = ((defaultWidth * 2) / 3);
	}

	/**
	 * The decoder callbacks below forward to the listener when one is set and otherwise return 0
	 * or do nothing.
	 */
	@Override
	public int onStatusQuery(int status) {
		if (playerListener != null) {
			return playerListener.onStatusQuery(status);
		}
		return 0;
	}

	@Override
	public int onDecodeResult(boolean success, int error, int width, int height) {
		if (playerListener != null) {
			return playerListener.onDecodeResult(success, error, width, height);
		}
		return 0;
	}

	@Override
	public int onDataReceived(byte[] data, int offset, int size) {
		if (playerListener != null) {
			return playerListener.onDataReceived(data, offset, size);
		}
		return 0;
	}

	@Override
	public void onEventMessage(int eventType, String message) {
		if (playerListener != null) {
			playerListener.onEventMessage(eventType, message);
		}
	}

	@Override
	public int onSeek(long millis) {
		if (playerListener != null) {
			return playerListener.onSeek(millis);
		}
		return 0;
	}

	@Override
	public int onTimeQuery(long millis) {
		if (playerListener != null) {
			return playerListener.onTimeQuery(millis);
		}
		return 0;
	}

	/**
	 * Timestamps are acknowledged with 0 and not forwarded.
	 */
	@Override
	public int onTimestamp(long timestamp, boolean flag) {
		return 0;
	}

	@Override
	public int onChannelSelect(int channelId) {
		if (playerListener != null) {
			return playerListener.onChannelSelect(channelId);
		}
		return 0;
	}

	@Override
	public int onPacketControl(int controlCode) {
		if (playerListener != null) {
			return playerListener.onPacketControl(controlCode);
		}
		return 0;
	}

	public int pushAudioPacket(AudioPacket packet) {
		if (decoder != null) {
			return decoder.NewPlayerPushAudioPacket(packet);
		}
		return -1;
	}

	@Override
	public int onCaptureSaved(String path) {
		// Acts only for a capture requested through captureJpeg whose file exists; both capture
		// fields are cleared even when the listener is not notified.
		if (captureRequested && FileUtils.exists(path)) {
			if (playerListener != null && captureNotify) {
				playerListener.onCaptureSaved(true, path, capturePath);
				captureNotify = false;
			}
			capturePath = null;
			captureRequested = false;
		}
		return 0;
	}

	@Override
	public boolean isReady() {
		// Reports not ready while no listener is attached.
		if (playerListener != null) {
			return playerListener.isReady();
		}
		return false;
	}

	@Override
	public void onSurfaceReady() {
		if (playerListener != null) {
			playerListener.onSurfaceReady();
		}
	}
	

    /**
     * Each time change from the decoder marks a redraw as pending and requests a render.
     */
    @Override
    public void onTimeChanged(long time) {
	    redrawPending = true;
	    requestRender();
    }

	public interface TouchListener {

	}

}
