/*
 * Shows one video channel in a grid cell and connects a GL2JNIView decoder surface to incoming
 * frames, local MP4 recording, snapshots, face boxes, scrolling barrage text and touch gestures.
 * Frames arrive through onVideoData, which sends them to the surface for decoding, to
 * handleFrameExtInfo for face data and to recordFrame. recordFrame either buffers them in
 * frameQueue since the last key frame or writes them to the H264Decode recorder under recordLock.
 * Timer tasks run on their own threads, and player callbacks change widgets by sending numbered
 * messages to handler, whose handleVideoMessage switch does the view work. initViews must build
 * the children before any layout or status method touches them, which layoutChildren and
 * layoutChildrenSized ensure on their first call.
 */
package com.beldevo.network;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sdk.mediacodec.AudioCodec;
import com.sdk.mediacodec.H264Decode;
import com.beldevo.base.tool.Utils;
import com.beldevo.feedback.interfaceJNI;
import com.beldevo.push.bean.PushMessageInfo;
import com.beldevo.skin.UIProgressBar;
import com.beldevo.skin.barrage.BarrageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import unnamed.AppConfig;
import unnamed.AudioRecorder;
import unnamed.BarrageItem;
import unnamed.BaseView;
import unnamed.CallbackRegistry;
import unnamed.ColorCompat;
import unnamed.ColorRes;
import unnamed.DeviceInfo;
import unnamed.DeviceRepository;
import unnamed.DimenRes;
import unnamed.DrawableRes;
import unnamed.EncodeInfo;
import unnamed.FaceInfo;
import unnamed.FaceInfoList;
import unnamed.FacePoint;
import unnamed.FaceUtils;
import unnamed.FrameInfo;
import unnamed.LogUtil;
import unnamed.Logger2;
import unnamed.NetUtils;
import unnamed.PlaybackInfo;
import unnamed.PlayerController;
import unnamed.ServerClient;
import unnamed.StreamConfig;
import unnamed.StringRes;
import unnamed.ToastUtil;
import unnamed.ViewDimens;

/**
 * Extends BaseView as a container of absolutely placed children and registers itself as the
 * GL2JNIView player listener and as an app foreground/background listener. Its state lives in
 * public fields that the controller and the inner task classes read and write directly.
 */
@SuppressLint("NewApi") @TargetApi(5)
public class VideoView extends BaseView implements GL2JNIView.PlayerListener, Utils.AppStateListener {
	/**
	 * Raw screen coordinates used by handleTouchAction whenever renderModel is not 0: the last
	 * sample gives per-move deltas, and the start sample gives the total drag and the slide's
	 * start point.
	 */
	public float touchLastRawX;
	public float touchLastRawY;
	public float touchStartRawX;
	public float touchStartRawY;
	/**
	 * Finger spread captured at ACTION_POINTER_DOWN in handleTouchAction; pinch moves zoom by the
	 * change from it, taken as a fraction of viewWidth.
	 */
	public float pinchStartDistance;
	/**
	 * Last value applied by setVideoScale; zoomFishEye gets the difference from it, and once it
	 * reaches 1 further setVideoScale calls are ignored until startScaleAnimation resets it to 0.
	 */
	public float lastVideoScale;
	/**
	 * Created lazily in onAudioDecoded once audio is enabled and decoded samples arrive; paused or
	 * resumed by setAudioState and setPlaying, released and nulled by resetState.
	 */
	public AudioRecorder audioEncoder;
	public int lockIconSize;
	public long playerTimeBase;
	public FaceTraceImageView faceTraceView;
	public long lastAudioRelativeTime;
	public boolean centerIconHidden;
	public long lastFrameTime;
	public String snapshotPath;
	public String recordedVideoPath;
	/**
	 * Decelerating slide built by startSlideAnimation; a new touch cancels it, and moveVideo
	 * checks whether it is running to skip the touched quadrant in renderModel 4.
	 */
	public AnimatorSet movingAnimator;
	/**
	 * Single-thread executor that nudges the view every 50 ms during auto cruise;
	 * startMoveScheduler shuts down the previous one first, so each view has at most one.
	 */
	public ScheduledExecutorService moveScheduler;
	public int viewId = 0;
	public ReentrantLock playLock = new ReentrantLock();
	public ReentrantLock stopLock = new ReentrantLock();
	public boolean selected = false;
	public String serverName = "";
	public String serverAddress = "";
	/**
	 * Channel shown in this cell, -1 when the cell is empty; showVideoSurface, the swipe and pinch
	 * paths and onFling return early on -1, and onVideoData only posts the 4096 refresh for frames
	 * of this channel.
	 */
	public int playerIndex = -1;
	public int prePlayerIndex = -1;
	public String preServerAddress = "";
	public int prePlayerIndexOfFull = -1;
	public ProgressBar progressBar = null;
	public boolean playVideoState = false;
	public ViewGroup.LayoutParams preShowLayout = null;
	public ViewGroup.LayoutParams preProgressLayout = null;
	/**
	 * Set by handler message 4113 and consumed in onFrameRendered, so a snapshot is taken from the
	 * next rendered frame rather than at once.
	 */
	public boolean captureRequested = false;
	public long frameTime = 0L;
	public long lastPlayTime = 0L;
	public long lastTouchTime = 0L;
	public long lastDrawTime = 0L;
	public boolean recording = false;
	public boolean audioEnabled = false;
	public boolean ipcTalkEnabled = false;
	public boolean ptzShowing = false;
	public boolean canPtzShow = false;
	public boolean colorShowing = false;
	public boolean canColorShow = false;
	public boolean cornerBtnHidden = false;
	/**
	 * True from the start of a recording until recordFrame has a key frame or buffered frames to
	 * begin the file with; while true recordFrame writes no video and writeAudioFrame drops audio.
	 */
	public boolean recordingActive = false;
	/**
	 * MP4 path given to the recorder, cut from buildRecordPath output before the @@@ label; it
	 * still carries the trailing NUL character, which trimRecordFile cuts off after .mp4 and which
	 * trim() drops in checkRecordStorage.
	 */
	public String currentRecordPath = null;
	public Timer recordTimer = null;
	public TimerTask recordTimerTask = null;
	/**
	 * Sum of the video and audio payload bytes written to the current file; checkRecordStorage
	 * rolls over to a new file once it reaches minStorageMb megabytes, and trimRecordFile deletes
	 * the file while it is 4096 or less.
	 */
	public long recordedBytes = 0L;
	public H264Decode h264Recorder = null;
	/**
	 * Guards frameQueue and h264Recorder between the frame path, the audio path, stopRecord,
	 * setSelected and resetState.
	 */
	public ReentrantLock recordLock = new ReentrantLock();
	public Object syncObject = new Object();
	public Matrix drawMatrix = new Matrix();
	public Rect clipRect = new Rect();
	public Paint strokePaint = new Paint();
	public Paint whiteTextPaint = new Paint();
	public Paint redTextPaint = new Paint();
	public Paint borderPaint = new Paint();
	/**
	 * Updated from every incoming frame in onVideoData; their product compared with 921600 pixels
	 * chooses software or hardware decode and gates the delay log.
	 */
	public int videoWidth = 0;
	public int videoHeight = 0;
	public int videoEncodeType = 0;
	public int recordEncodeType = 0;
	public int frameRate = 0;
	/**
	 * While true, onVideoData drops frames until a key frame without the -128 IP-frame marker
	 * arrives, so decoding begins on a key frame; resetState sets it back.
	 */
	public boolean firstFrame = true;
	public DeviceInfo deviceInfo = null;
	public String deviceDataId = "";
	public boolean deviceDataIdBack = false;
	public boolean remoteLive = false;
	public ImageView flashImageView = null;
	public GL2JNIView surfaceView = null;
	public TextView serverNameView = null;
	public TextView addressTextView = null;
	public TextView audioIcon = null;
	public TextView recordIcon = null;
	public TextView talkIcon = null;
	public TextView speedText = null;
	public TextView magnificationText = null;
	public TextView centerIconView = null;
	public TextView statusTextView = null;
	public TextView statusIconTextI = null;
	public TextView statusIconTextJ = null;
	public TextView lockIcon = null;
	public TextView timeTextView = null;
	public BarrageView barrageView = null;
	public ReentrantLock barrageLock = new ReentrantLock();
	public ArrayList<String> barrageQueue = new ArrayList<>();
	public AbsoluteLayout statusLayout = null;
	public int stateIconSize = 0;
	public int nameTextHeight = 0;
	public int centerIconSize = 0;
	public int iconSpacing = 0;
	public int viewWidth = 0;
	public int viewHeight = 0;
	public boolean preCodeStream = false;
	public boolean layouted = false;
	public ByteBuffer frameBuffer = null;
	public float fFlingFingerStartX = 0.0F;
	public float fFlingFingerEndX = 0.0F;
	public float fFlingFingerStartY = 0.0F;
	public float fFlingFingerEndY = 0.0F;
	public boolean zooming = false;
	public boolean suppressGesture = false;
	/**
	 * Controller that owns this cell; most gesture, mode and report decisions go through it, and
	 * many methods skip the notification or use mode 0 when it is null.
	 */
	public PlayerController callback = null;
	public GestureDetector gestureDetector = null;
	public Bitmap snapshotBitmap = null;
	public long lastSnapshotTime = 0L;
	public int snapshotCount = 0;
	public long lastReadTime = 0L;
	public long countTime = 0L;
	public Timer controlTimer = null;
	public TimerTask controlTimerTask = null;
	public Thread workerThread = null;
	public ShapeDrawable border = null;
	public int borderWidth = 0;
	public float pinchDownDistance = 0.0F;
	public float pinchCurDistance = 0.0F;
	public boolean zoomVideoFlag = false;
	/**
	 * Set by onVideoData after a frame goes to the decoder and cleared by resetDecodeState;
	 * refreshOrientation and onContentChanged act only while it is true, and onVideoFormatHead
	 * keeps the old encode type when it is true outside playMode 1.
	 */
	public boolean decodeThreadRunning = false;
	public boolean frameReady = false;
	/**
	 * Toggled by setPlaying; while false in playMode 2, onVideoData pauses the decoder again after
	 * each frame, and hideStatusText leaves the status text up.
	 */
	public boolean playing = true;
	public boolean singleFramePlayed = false;
	public ArrayList<Integer> speedList = new ArrayList<>();
	public boolean noDataWaiting = false;
	public int moveSpeedFactor = 9;
	public int origPosition = 0;
	public AbsoluteLayout.LayoutParams savedLayoutParams = null;
	/**
	 * Chooses the data path: 2 asks the ServerClient for more playback data as buffers drain, 3
	 * asks the controller through requestMoreData, and 1 is the value isPlaybackMode reports;
	 * setPlayMode also sets moveSpeedFactor from it.
	 */
	public int playMode = 1;
	public boolean needReset = false;
	/**
	 * Extra snapshots still owed in burst capture; prepareBurstCapture sets it to captureCount
	 * minus one, and message 4113 and onFrameRendered count it down.
	 */
	public int remainingSnapCount = 0;
	public boolean showInfoFlag = false;
	public boolean frameDecoded = false;
	/**
	 * Pan offset of the zoomed picture in surface pixels; transforms receive it divided by half
	 * the surface size, e.g. 250 pixels on a 1000-pixel surface becomes 0.5.
	 */
	public float mPressedX = 0.0F;
	public float mPressedY = 0.0F;
	/**
	 * Scale at the last transform; on a zoom change the pan offset is multiplied by new over old
	 * so the same picture point stays put, e.g. 100 pixels at 2x becomes 150 at 3x.
	 */
	public float mPreScale = 1.0F;
	// 4096 idle, 4097 second finger down, 4098 pinching
	public int touchGesture = 4096;
	/**
	 * Shares the 4096 idle value with touchGesture; 4099 makes getIfScaleWithTwoFingers true and
	 * blocks double-tap actions, and 4100 makes handleResetGesture restore the full-surface layout
	 * instead of ending a drag.
	 */
	public int gestureMode = 4096;
	public Timer refreshTimer = null;
	public TimerTask refreshTimerTask = null;
	public ArrayList<EncodeInfo> encodeInfoList = new ArrayList<>();
	public int windowIndex = 0;
	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * created the view; background callbacks send numbered messages here and handleVideoMessage
	 * changes widgets on that thread.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			handleVideoMessage(message);
		}
	};
	public boolean receiveNoData = false;
	public int renderModel = 0;
	public ReentrantLock faceLock = new ReentrantLock();
	/**
	 * Random per-instance id returned by getIdentify, different for every VideoView even when two
	 * show the same channel.
	 */
	public final String identifyUuid = UUID.randomUUID().toString();
	/**
	 * Cleared by onAppBackground and set by onAppForeground; while false onVideoData discards
	 * every frame and still returns true.
	 */
	public boolean allowVideoData = true;
	public boolean saveThumbnail = false;
	/**
	 * Audio parameters passed to StartRecord for every new MP4; they do not follow the stream's
	 * audioSampleRate.
	 */
	public final int defaultSampleRate = 8000;
	public final int defaultChannels = 1;
	public final int defaultBitrate = 8000;
	public boolean recordSuccess = true;
	/**
	 * When true, stopping a recording through startRecord posts 4098 so the controller gets the
	 * thumbnail and video paths; setManualStop lets a caller suppress that.
	 */
	public boolean manualStop = true;
	/**
	 * The MP4 path without NUL or label, checked after stopRecord to see whether the file survived
	 * trimming.
	 */
	public String recordFullPathTmp = "";
	public boolean needShowControls = true;
	public long playTime = 0L;
	public int playbackFrameIndex = 0;
	public final Object lockObject = new Object();
	public long relativeTimeSum = 0L;
	public long frameInterval = 0L;
	public long absoluteTimeSum = 0L;
	public long audioTimeSum = 0L;
	public long lastVideoDataTime = 0L;
	public long renderTime = 0L;
	/**
	 * Next two-digit suffix for burst snapshots; buildRecordPath raises it per indexed name and
	 * onFrameRendered puts it back to 1 when a burst ends.
	 */
	public int snapshotIndex = 1;
	public float lastTouchX = 0.0F;
	public float lastTouchY = 0.0F;
	public float curTouchX = 0.0F;
	public float curTouchY = 0.0F;
	public float touchDownRawX = 0.0F;
	public float touchDownRawY = 0.0F;
	public float dragLastX = 0.0F;
	public float dragLastY = 0.0F;
	public float zoomDragX = 0.0F;
	public float zoomDragY = 0.0F;
	/**
	 * Largest single-step move in pixels along either axis during the current one-finger gesture,
	 * not the total path; passed to onGestureEnd and zeroed by handleResetGesture.
	 */
	public int maxMoveDistance = 0;
	/**
	 * Set by LongPressTask after it shifts the view 10 pixels; while set, handleResetGesture moves
	 * the view back, onMove receives it, and onTouchEvent stops feeding the gesture detector.
	 */
	public boolean suppressBubble = false;
	public float zoomDownX0 = 0.0F;
	public float zoomUpX0 = 0.0F;
	public float zoomDownX1 = 0.0F;
	public float zoomUpX1 = 0.0F;
	public float zoomDownY0 = 0.0F;
	public float zoomUpY0 = 0.0F;
	/**
	 * Pinch zoom factor for renderModel 0, clamped to 1..8 in onTouchEvent; above 1 a single
	 * finger pans the zoomed picture.
	 */
	public float zoomScale = 1.0F;
	public float zoomScaleStart = 0.0F;
	public boolean zoomIn = false;
	public LongPressTask longPressTask = new LongPressTask();
	public ResetSpeedTask resetSpeedTask = new ResetSpeedTask();
	/**
	 * Finger spread in pixels that changes zoomScale by 1, a sixth of the view diagonal: a 600 by
	 * 800 view has a 1000-pixel diagonal, so spreading 333 pixels wider adds about 2.
	 */
	public float pixelsPerZoom = 0.0F;
	public NoDataTask noDataTask = new NoDataTask();
	public boolean longPressResponse = true;
	public boolean zoomTouched = false;
	public boolean touching = false;
	public int audioCount = 0;
	public long audioRelativeSum = 0L;
	public AudioCodec audioCodec = null;
	public int audioEncodeType = 0;
	public int audioSampleRate = 8000;
	public int recordWidth = 0;
	public int recordHeight = 0;
	public H264Decode snapshotDecoder = null;
	/**
	 * Pre-roll of frames since the last key frame, kept while the cell is selected and not
	 * recording so a recording can begin on a key frame; its frames hold buffers freed by
	 * releaseFrameQueue or once written.
	 */
	public List<Frame> frameQueue = new ArrayList<>();
	public int playbackType = 0;
	public int playbackTime = 0;
	public int playbackStreamId = 0;
	public ArrayList<PlaybackInfo> playbackInfos = new ArrayList<>();
	public long maxPlaybackTime = 0L;
	/**
	 * Number of coming onTimeUpdate reports to swallow; each report lowers it by one instead of
	 * reaching the controller.
	 */
	public int rewindIndex = 0;
	public long pushTime = 0L;
	public EncodeInfo encodeInfo = null;
	public long renderTimestamp = 0L;
	public String playerId = "";
	public PushMessageInfo faceMessageInfo = null;
	public int eventType = -1;
	public int moveDirectionType = 5120;
	public boolean movingLeft = false;
	public int touchQuadrant = 0;
	public long touchDownTime = 0L;
	public float pinchLastDistance = 0.0F;
	public boolean autoCruise = true;
	public boolean pinching = false;
	public int moveSpeedCount = 0;
	public List<FaceInfo> faceInfos = new ArrayList<>();
	/**
	 * Reused holder that onFrameDecoded fills in playMode 2 with the key flag, channel, frame
	 * index and stream id of the latest decoded frame; the data requests in onFrameRendered,
	 * onAudioDecoded and onDecodeState continue from it.
	 */
	public Frame lastDecodedFrame = new Frame();
	/**
	 * Playback rate shown as the X badge when above 1; in playbackType 4610 adjustFrameDelay
	 * divides the frame delay by it, or by 8 when speedReverse is set.
	 */
	public int speed = 1;
	public boolean speedReverse = false;

	/**
	 * Sets up the paints with the configured text size and enables onDraw so the selection frame
	 * is drawn; child views are built later by initViews on the first layout.
	 */
	public VideoView(Context context, PlayerController callback) {
		super(context);
		this.callback = callback;
		whiteTextPaint.setColor(Color.WHITE);
		whiteTextPaint.setTextSize(AppConfig.textSize);
		redTextPaint.setColor(Color.RED);
		redTextPaint.setTextSize(AppConfig.textSize);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(1.0F);
		borderPaint.setColor(Color.WHITE);
		setWillNotDraw(false);
		CallbackRegistry.register(this, this);
	}

	/**
	 * Same setup for inflation from XML; callback stays null here, so controller notifications are
	 * skipped until the field is set.
	 */
	public VideoView(Context context, AttributeSet attrs) {
		super(context, null, attrs);
		whiteTextPaint.setColor(Color.WHITE);
		whiteTextPaint.setTextSize(AppConfig.textSize);
		redTextPaint.setColor(Color.RED);
		redTextPaint.setTextSize(AppConfig.textSize);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(1.0F);
		borderPaint.setColor(Color.WHITE);
		setWillNotDraw(false);
		CallbackRegistry.register(this, this);
	}

	public void clearSurface() {
		GL2JNIView view = surfaceView;
		if (view != null) {
			view.clear();
		}
	}

	public void setRewindIndex(int index) {
		rewindIndex = index;
		LogUtil.debug("VideoView setRewindIndex = " + index);
	}

	/**
	 * Walks frameQueue from the end so each removal is at the tail, frees every non-null frame and
	 * returns the bytes released, e.g. frames of 100 and 200 bytes give 300; every caller holds
	 * recordLock.
	 */
	public final long releaseFrameQueue() {
		int size = frameQueue.size();
		long released = 0L;
		while (size > 0) {
			size--;
			Frame frame = frameQueue.get(size);
			frameQueue.remove(size);
			if (frame != null) {
				released += (long) frame.m_iSourceLength;
				frame.ReleaseFrame();
			}
		}
		return released;
	}

	/**
	 * Returns 0 without a controller, which the barrage methods treat like any mode other than 1.
	 */
	public int getControllerMode() {
		if (callback != null) {
			return callback.getMode();
		}
		return 0;
	}

	/**
	 * Touch handling used instead of pinch zoom and swipe whenever renderModel is not 0: one
	 * finger drags the fisheye view, two fingers zoom it, and lifting starts an inertial slide or
	 * resumes auto cruise.
	 */
	public final void handleTouchAction(MotionEvent event) {
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		if (action == MotionEvent.ACTION_DOWN) {
			// A new touch stops any slide in progress and, in every renderModel but 4, also stops
			// the cruise scheduler.
			cancelMovingAnimator();
			if (renderModel != 4) {
				stopMoveScheduler();
			}
			AppConfig.touchActive = true;
			touchLastRawX = event.getRawX();
			touchLastRawY = event.getRawY();
			touchStartRawX = event.getRawX();
			touchStartRawY = event.getRawY();
			touchDownTime = System.currentTimeMillis();
			touchQuadrant = -1;
			// In renderModel 4 the view splits into quadrants 0 top-left, 1 top-right, 2
			// bottom-left and 3 bottom-right; a touch exactly on a centre line keeps -1.
			if (renderModel == 4) {
				if (event.getX() < viewWidth / 2 && event.getY() < viewHeight / 2) {
					touchQuadrant = 0;
				} else if (event.getX() > viewWidth / 2 && event.getY() < viewHeight / 2) {
					touchQuadrant = 1;
				} else if (event.getX() < viewWidth / 2 && event.getY() > viewHeight / 2) {
					touchQuadrant = 2;
				} else if (event.getX() > viewWidth / 2 && event.getY() > viewHeight / 2) {
					touchQuadrant = 3;
				}
			}
		} else if (action == MotionEvent.ACTION_MOVE) {
			// Two fingers zoom by the spread change over viewWidth, passing only the increment
			// since the last move: spreads of +60 then +90 pixels on a 600-pixel view pass 0.1 and
			// then 0.05. Changes within 1 pixel are ignored, and only renderModel 1 and 4 zoom.
			if (event.getPointerCount() == 2) {
				pinching = true;
				float dis = pinchDistance(event) - pinchStartDistance;
				if (Math.abs(dis) <= 1.0F) {
					return;
				}
				float ratio = dis / viewWidth;
				if (renderModel == 1 || renderModel == 4) {
					surfaceView.zoomFishEye(touchQuadrant, ratio - pinchLastDistance);
				}
				pinchLastDistance = ratio;
				return;
			}
			// kx is the cosine of the drag's angle from horizontal, so below 0.5 means more than
			// 60 degrees off horizontal; a zero total drag yields NaN, which fails that test and
			// takes the last branch.
			if (!pinching) {
				float dx = event.getRawX() - touchLastRawX;
				float dy = event.getRawY() - touchLastRawY;
				float totalX = event.getRawX() - touchStartRawX;
				float totalY = event.getRawY() - touchStartRawY;
				float kx = Math.abs(totalX)
						/ (float) Math.sqrt(Math.abs(totalX) * Math.abs(totalX) + Math.abs(totalY) * Math.abs(totalY));
				if (renderModel == 2) {
					// Horizontal pixels become a rotation: dx times 0.1 over viewWidth, read as
					// radians, converted to degrees and reduced below one turn; dx 300 on a
					// 600-pixel view gives about 2.9 degrees.
					float angle = (float) (dx * 0.1F / viewWidth * 180.0F / Math.PI);
					int circle = (int) (angle / 360.0F);
					float rotate = circle != 0 ? angle - circle * 360.0F : angle;
					surfaceView.moveFishEye(touchQuadrant, rotate, dy);
				} else if (renderModel == 3) {
					surfaceView.moveFishEye(touchQuadrant, dx / 360.0F, 0.0F);
				} else if (kx < 0.5F) {
					surfaceView.moveFishEye(touchQuadrant, dx, dy);
				} else {
					float angle = (float) (0.1F * dx / viewWidth * 180.0F / Math.PI);
					int circle = (int) (angle / 360.0F);
					float rotate = circle != 0 ? angle - circle * 360.0F : angle;
					surfaceView.scaleFishEye(touchQuadrant, -rotate);
					surfaceView.moveFishEye(touchQuadrant, dx, dy);
				}
				touchLastRawX = event.getRawX();
				touchLastRawY = event.getRawY();
			}
		} else if (action == MotionEvent.ACTION_POINTER_DOWN) {
			pinchStartDistance = pinchDistance(event);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// Without a pinch, lifting starts a slide around the bottom centre of the view, or of
			// the touched quadrant in renderModel 4; after a pinch, lifting the last finger
			// restarts cruise instead.
			if (!pinching) {
				TouchPoint pivot = new TouchPoint(viewWidth / 2, viewHeight);
				if (touchQuadrant == 0) {
					pivot = new TouchPoint(viewWidth / 4, viewHeight / 2);
				}
				if (touchQuadrant == 1) {
					pivot = new TouchPoint(viewWidth * 3 / 4, viewHeight / 2);
				}
				if (touchQuadrant == 2) {
					pivot = new TouchPoint(viewWidth / 4, viewHeight);
				}
				if (touchQuadrant == 3) {
					pivot = new TouchPoint(viewWidth * 3 / 4, viewHeight);
				}
				startSlideAnimation(touchQuadrant, pivot, new TouchPoint(touchStartRawX, touchStartRawY),
						new TouchPoint(event.getRawX(), event.getRawY()), System.currentTimeMillis() - touchDownTime);
			} else if (event.getPointerCount() == 1 && autoCruise) {
				startMoveScheduler();
			}
			// Every lift clears the pinch and drag bookkeeping, but pinching is only cleared when
			// the event has one pointer, so lifting the first of two fingers does not turn the
			// other into a drag.
			removeCallbacks(longPressTask);
			pinchStartDistance = 0.0F;
			pinchLastDistance = 0.0F;
			touchDownTime = 0L;
			touchLastRawX = 0.0F;
			touchLastRawY = 0.0F;
			touchStartRawX = 0.0F;
			touchStartRawY = 0.0F;
			if (event.getPointerCount() == 1) {
				pinching = false;
			}
		}
	}

	public void setPlaybackStreamId(int streamId) {
		playbackStreamId = streamId;
	}

	public void increaseMoveSpeedCount() {
		moveSpeedCount++;
	}

	/**
	 * Turns a finished drag into a decelerating slide: the swept angle around the pivot divided by
	 * the touch time in 100 ms units gives a speed, capped at 1.5 except in renderModel 4, and its
	 * square times 0.1 is the first step; e.g. 0.6 radians over 300 ms gives 0.2 and a step of
	 * 0.004.
	 */
	public final void startSlideAnimation(int quadrant, TouchPoint center, TouchPoint start, TouchPoint end,
			float duration) {
		float slideSpeed = Math.abs(calculateAngle(center, start, end)) / (duration / 100.0F);
		// NaN arises for example when the angle is 0 and the touch lasted 0 ms; no slide runs and
		// cruise resumes.
		if (Float.isNaN(slideSpeed)) {
			if (autoCruise) {
				startMoveScheduler();
			}
			return;
		}
		float limited = slideSpeed > 1.5F && renderModel != 4 ? 1.5F : slideSpeed;
		float dx = end.x - start.x;
		float dy = end.y - start.y;
		float kx = Math.abs(dx) / (float) Math.sqrt(Math.abs(dx) * Math.abs(dx) + Math.abs(dy) * Math.abs(dy));
		movingLeft = end.x - start.x > 0.0F;
		touchQuadrant = quadrant;
		float distance = (float) (Math.pow(limited, 2.0) * 0.1F);
		// Mostly vertical releases in renderModel 1 and 4 do not slide.
		if (kx < 0.5F && (renderModel == 1 || renderModel == 4)) {
			if (autoCruise) {
				startMoveScheduler();
			}
			return;
		}
		endMovingAnimator();
		// The animator drives the videoMoving property through setVideoMoving, feeding moveVideo a
		// step that decays from the computed distance to 0 over 1.5 seconds.
		ObjectAnimator animator = ObjectAnimator.ofFloat(this, "videoMoving", new float[]{distance, 0.0F});
		animator.setDuration(1500L);
		movingAnimator = new AnimatorSet();
		movingAnimator.setInterpolator(new DecelerateInterpolator());
		movingAnimator.play(animator);
		movingAnimator.start();
		// Animator.cancel also delivers onAnimationEnd, so a cancelled slide restarts cruise as
		// well; ACTION_DOWN stops the scheduler right after cancelling, except in renderModel 4.
		movingAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationEnd(Animator animator) {
				if (autoCruise) {
					startMoveScheduler();
				}
			}

			@Override
			public void onAnimationCancel(Animator animator) {}

			@Override
			public void onAnimationRepeat(Animator animator) {}

			@Override
			public void onAnimationStart(Animator animator) {}
		});
	}

	/**
	 * moveSpeedFactor is 9 in mode 1 and 20 in any other mode.
	 */
	public void setPlayMode(int mode) {
		playMode = mode;
		if (mode == 1) {
			moveSpeedFactor = 9;
		} else {
			moveSpeedFactor = 20;
		}
	}

	public void cancelRecordTimers() {
		if (recordTimer != null) {
			recordTimer.cancel();
			recordTimer = null;
		}
		if (recordTimerTask != null) {
			recordTimerTask.cancel();
			recordTimerTask = null;
		}
	}

	/**
	 * Returns a fresh list of the current entries, so callers can change it without touching
	 * playbackInfos.
	 */
	public List<PlaybackInfo> getPlaybackInfos() {
		List<PlaybackInfo> list = new ArrayList<>();
		list.clear();
		list.addAll(playbackInfos);
		return list;
	}

	/**
	 * Sizes every child from the layout params, leaving a border of borderWidth split evenly
	 * around the video, and returns after building the views if the params are missing. Full-area
	 * overlays cover the inner box, while the spinner takes the central sixth, e.g. at 600 by 480
	 * a 100 by 80 box at 250, 200.
	 */
	public void layoutChildren() {
		if (!layouted) {
			initViews();
			layouted = true;
		}
		if (getLayoutParams() == null) {
			return;
		}
		viewWidth = getLayoutParams().width - borderWidth;
		viewHeight = getLayoutParams().height - borderWidth;
		int baseMargin = borderWidth / 2;
		if (surfaceView != null) {
			BaseView.layoutView(surfaceView, viewWidth, viewHeight, baseMargin, baseMargin);
		}
		BaseView.layoutView(serverNameView, viewWidth * 3 / 4, nameTextHeight, borderWidth / 2, borderWidth / 2);
		BaseView.layoutView(addressTextView, getLayoutParams().width, getLayoutParams().height, 0, 0);
		// Centre icon sits in the bottom-left corner, one icon spacing in from the border.
		BaseView.layoutView(centerIconView, centerIconSize, centerIconSize, borderWidth / 2 + iconSpacing,
				viewHeight - centerIconSize - borderWidth / 2 - iconSpacing + borderWidth);
		BaseView.layoutView(statusTextView, viewWidth, viewHeight, borderWidth / 2, borderWidth / 2);
		BaseView.layoutView(magnificationText, viewWidth, viewHeight, borderWidth / 2, borderWidth / 2);
		BaseView.layoutView(statusLayout, viewWidth, viewHeight, baseMargin, baseMargin);
		BaseView.layoutView(lockIcon, lockIconSize, lockIconSize, (viewWidth - lockIconSize) / 2,
				(viewHeight - lockIconSize) / 2);
		BaseView.layoutView(progressBar, viewWidth / 6, viewHeight / 6, viewWidth * 5 / 12, viewHeight * 5 / 12);
		BaseView.layoutView(flashImageView, getLayoutParams().width, getLayoutParams().height, 0, 0);
		BaseView.layoutView(timeTextView, viewWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT, viewWidth / 2,
				AppConfig.screenWidth * 5 / 640);
		// Time text scales with the cell width against the screen width, so a cell half the screen
		// wide gets half the large text size.
		timeTextView.setTextSize(AppConfig.textSizeLarge * viewWidth * 1.0F / AppConfig.screenWidth);
		// refreshLayout, called next, lays the barrage view out again with screen-relative
		// margins, and those values are the ones that stay.
		BaseView.layoutView(barrageView, viewWidth / 2 - 20, viewHeight - 80, baseMargin + 20, baseMargin + 40);
		refreshLayout();
	}

	/**
	 * File.mkdir creates only the last path element, so this returns false when a parent folder is
	 * missing.
	 */
	public boolean ensureDirectory(String dirPath) {
		File file = new File(dirPath);
		return file.exists() || file.mkdir();
	}

	public int getPlaybackTime() {
		return playbackTime;
	}

	/**
	 * Same layout as layoutChildren, sized from the given width and height instead of the layout
	 * params; refreshLayout at the end still recomputes viewWidth and viewHeight from the layout
	 * params.
	 */
	public void layoutChildrenSized(int width, int height) {
		if (!layouted) {
			initViews();
			layouted = true;
		}
		viewWidth = width - borderWidth;
		viewHeight = height - borderWidth;
		int baseMargin = borderWidth / 2;
		if (surfaceView != null) {
			BaseView.layoutView(surfaceView, viewWidth, viewHeight, baseMargin, baseMargin);
		}
		BaseView.layoutView(serverNameView, viewWidth * 3 / 4, nameTextHeight, borderWidth / 2, borderWidth / 2);
		BaseView.layoutView(addressTextView, width, height, 0, 0);
		BaseView.layoutView(centerIconView, centerIconSize, centerIconSize, borderWidth / 2 + iconSpacing,
				viewHeight - centerIconSize - borderWidth / 2 - iconSpacing + borderWidth);
		BaseView.layoutView(statusTextView, viewWidth, viewHeight, borderWidth / 2, borderWidth / 2);
		BaseView.layoutView(magnificationText, viewWidth, viewHeight, borderWidth / 2, borderWidth / 2);
		BaseView.layoutView(statusLayout, viewWidth, viewHeight, baseMargin, baseMargin);
		BaseView.layoutView(lockIcon, lockIconSize, lockIconSize, (viewWidth - lockIconSize) / 2,
				(viewHeight - lockIconSize) / 2);
		BaseView.layoutView(progressBar, viewWidth / 6, viewHeight / 6, viewWidth * 5 / 12, viewHeight * 5 / 12);
		BaseView.layoutView(flashImageView, width, height, 0, 0);
		BaseView.layoutView(timeTextView, viewWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT, viewWidth / 2,
				AppConfig.screenWidth * 5 / 640);
		timeTextView.setTextSize(AppConfig.textSizeLarge * viewWidth * 1.0F / AppConfig.screenWidth);
		BaseView.layoutView(barrageView, viewWidth / 2 - 20, viewHeight - 80, baseMargin + 20, baseMargin + 40);
		refreshLayout();
	}

	/**
	 * Runs checkRecordStorage on the timer's own thread at once and then every 5 seconds;
	 * startRecord cancels the previous timer first, so one runs per recording.
	 */
	public void startRecordTimer() {
		recordTimer = new Timer("createRecordTimer");
		recordTimerTask = new TimerTask() {
			@Override
			public void run() {
				checkRecordStorage();
			}
		};
		recordTimer.schedule(recordTimerTask, 0L, 5000L);
	}

	public int getVideoEncodeType() {
		return videoEncodeType;
	}

	/**
	 * Keeps the flash overlay at 0.7 opacity for 200 ms and then hides it from the end callback;
	 * clearAnimation first drops a flash still in progress.
	 */
	public void animateFlashHide(View view) {
		AlphaAnimation fade = new AlphaAnimation(0.7F, 0.7F);
		fade.setDuration(200L);
		fade.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				hideFlashImage();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationStart(Animation animation) {}
		});
		view.clearAnimation();
		view.startAnimation(fade);
	}

	/**
	 * Below minStorageBytes of free space the recording goes through recycleStorage; otherwise a
	 * file that exists and has reached minStorageMb megabytes of written data is closed and a new
	 * one begun.
	 */
	public void checkRecordStorage() {
		if (recording && currentRecordPath != null) {
			if (!AppConfig.storage.hasSpace(AppConfig.minStorageBytes)) {
				recycleStorage();
			} else if (new File(currentRecordPath.trim()).exists()
					&& AppConfig.storage.toMegabytes(recordedBytes) >= AppConfig.minStorageMb) {
				// stop the current file and start a new one
				startRecord();
				// startRecord toggles on the recording flag, so the call above takes the stop
				// branch and this one the start branch with a new timestamped name; the stop
				// branch may also post 4098 when manualStop is set.
				startRecord();
			}
		}
	}

	public boolean isFrameDecoded() {
		return frameDecoded;
	}

	/**
	 * Shows the channel-offline text only when the ServerClient reports this channel offline;
	 * without a ServerClient it shows the generic offline text instead.
	 */
	public void showOfflineWithServer() {
		if (getServerClient() == null) {
			showOffline(true);
			return;
		}
		if (!getServerClient().isChannelOffline(getPlayerIndex())) {
			return;
		}
		if (progressBar != null) {
			progressBar.setVisibility(View.INVISIBLE);
		}
		if (lockIcon != null) {
			lockIcon.setVisibility(View.INVISIBLE);
		}
		if (statusLayout != null) {
			statusLayout.setVisibility(View.VISIBLE);
		}
		statusTextView.setText(getContext().getResources().getString(StringRes.LiveView_Chnn_Offline));
		statusTextView.setVisibility(View.VISIBLE);
	}

	/**
	 * Ends rather than cancels, so the previous slide jumps to its final value before
	 * startSlideAnimation begins a new one.
	 */
	public final void endMovingAnimator() {
		if (movingAnimator != null) {
			movingAnimator.end();
		}
	}

	/**
	 * A successful save flashes the cell through 4100 and hands the path and display label to the
	 * controller; a failure, such as decode state 2, does nothing here.
	 */
	@Override
	public void onCaptureResult(boolean success, String path, String name) {
		if (success) {
			handler.sendEmptyMessage(4100);
			if (callback != null) {
				callback.onCaptureSaved(path, name);
			}
		}
	}

	public EncodeInfo getEncodeInfo() {
		return encodeInfo;
	}

	/**
	 * One of several status screens that hide the spinner and lock icon, show the status layout
	 * and put a string in statusTextView; all but showOffline and showPlayEnd fall back to
	 * showOffline when no ServerClient is found.
	 */
	public void showLoginFailed() {
		if (getServerClient() == null) {
			showOffline(true);
			return;
		}
		if (progressBar != null) {
			progressBar.setVisibility(View.INVISIBLE);
		}
		if (lockIcon != null) {
			lockIcon.setVisibility(View.INVISIBLE);
		}
		if (statusLayout != null) {
			statusLayout.setVisibility(View.VISIBLE);
		}
		statusTextView.setText(getContext().getResources().getString(StringRes.Login_FAIL_SYSTEM_BUSY));
		statusTextView.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns the object pinned by setDeviceInfo while deviceDataIdBack is set; otherwise looks
	 * deviceDataId up in DeviceRepository, passing the online flag through.
	 */
	public final DeviceInfo getCurrentDeviceInfo(boolean online) {
		if (deviceDataIdBack) {
			return deviceInfo;
		}
		return DeviceRepository.instance.getDeviceInfo(deviceDataId, online);
	}

	@Override
	public void onRenderTime(long time) {
		renderTimestamp = time;
	}

	/**
	 * With type -1, true when any entry exists; otherwise true when some entry's flag bits all lie
	 * within type, e.g. type 6 matches flags 2 or 6 but not 3, and flags 0 match any type.
	 */
	public boolean hasPlaybackEvent(int type) {
		if (type == -1) {
			return playbackInfos.size() > 0;
		}
		List<PlaybackInfo> backupInfos = new ArrayList<>();
		backupInfos.clear();
		backupInfos.addAll(playbackInfos);
		for (PlaybackInfo info : backupInfos) {
			int typeFromServer = info.typeFlags;
			if ((typeFromServer & type) == typeFromServer) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Offline text without consulting the ServerClient, used as the fallback of the other status
	 * methods; the argument is not read.
	 */
	public void showOffline(boolean offline) {
		if (progressBar != null) {
			progressBar.setVisibility(View.INVISIBLE);
		}
		if (lockIcon != null) {
			lockIcon.setVisibility(View.INVISIBLE);
		}
		if (statusLayout != null) {
			statusLayout.setVisibility(View.VISIBLE);
		}
		statusTextView.setText(getContext().getResources().getString(StringRes.MediaPlayer_OffLine));
		statusTextView.setVisibility(View.VISIBLE);
	}

	public final DeviceInfo getDeviceInfoOf(ServerClient serverClient, boolean online) {
		return DeviceRepository.instance.getDeviceInfoByClient(serverClient, online);
	}

	public int getVideoHeight() {
		return videoHeight;
	}

	public void showNoResource() {
		if (getServerClient() == null) {
			showOffline(true);
			return;
		}
		if (progressBar != null) {
			progressBar.setVisibility(View.INVISIBLE);
		}
		if (lockIcon != null) {
			lockIcon.setVisibility(View.INVISIBLE);
		}
		if (statusLayout != null) {
			statusLayout.setVisibility(View.VISIBLE);
		}
		statusTextView.setText(getContext().getResources().getString(StringRes.DoorBell_No_Enough_Resource));
		statusTextView.setVisibility(View.VISIBLE);
	}

	public String buildRecordPath(boolean forRecord, boolean withIndex) {
		String fileName = serverName + "-" + playerIndex;
		DeviceInfo device = getCurrentDeviceInfo(true);
		if (device == null) {
			return null;
		}
		String pathDevice = NetUtils.joinPath(device.serial, device.name) + "/";
		String pathChannel = pathDevice + playerIndex;
		if (!ensureDirectory(pathChannel)) {
			return null;
		}
		String filePath = pathChannel + "/";
		String fTime = AppConfig.dateString("-");
		String sTime = AppConfig.timeString("-");
		String fTimeMark = fTime + "-" + sTime;
		// The label reads "name-channel (date_time" with the time's dashes turned into colons; the
		// closing parenthesis is added at the end.
		String bTimeMark = fileName + " (" + fTime + "_" + sTime.replace("-", ":");
		String path;
		if (forRecord) {
			snapshotPath = filePath + "." + fTimeMark + ".bmp";
			String pathName = filePath + fTimeMark;
			// Keeps the MP4 path for the 4098 report and appends a NUL, which startRecord uses to
			// cut recordFullPathTmp.
			path = (recordedVideoPath = pathName + ".mp4") + "\0";
		} else {
			String pathName = filePath + fTimeMark;
			if (withIndex) {
				// Burst snapshots get a two-digit suffix on both name and label, e.g. -01 and _01,
				// and advance snapshotIndex.
				pathName = pathName + AppConfig.format("-%02d", snapshotIndex);
				bTimeMark = bTimeMark + "_" + AppConfig.format("%02d", snapshotIndex);
				snapshotIndex++;
			}
			path = pathName + ".bmp";
		}
		String label = bTimeMark + ")";
		return path + "@@@" + label;
	}

	public int getVideoWidth() {
		return videoWidth;
	}

	/**
	 * Permission text; also the fallback of showNoPlaybackData when the stream is not available.
	 */
	public void showNoAuthority(boolean noAuthority) {
		if (getServerClient() == null) {
			showOffline(true);
			return;
		}
		if (progressBar != null) {
			progressBar.setVisibility(View.INVISIBLE);
		}
		if (lockIcon != null) {
			lockIcon.setVisibility(View.INVISIBLE);
		}
		if (statusLayout != null) {
			statusLayout.setVisibility(View.VISIBLE);
		}
		statusTextView.setText(getContext().getResources().getString(StringRes.Configure_No_Authority));
		statusTextView.setVisibility(View.VISIBLE);
	}

	/**
	 * Gathers face records from a frame's extension descriptors into one FaceInfoList and passes
	 * it to updateFaceInfos. It returns early while a controller exists, is not locked and
	 * playMode is 1, so face data is read only in the other cases.
	 */
	public void handleFrameExtInfo(Frame frame) {
		if (frame != null) {
			List<FrameInfo.ExtDesc> descList = frame.descList;
			if (descList != null && descList.size() > 0) {
				if (callback != null && !callback.isLocked() && playMode == 1) {
					return;
				}
				Log.i("NVRFaceInfo", "handleFrameExtInfo enter");
				FaceInfoList faceInfoList = null;
				for (FrameInfo.ExtDesc desc : frame.descList) {
					if (desc != null) {
						ArrayList<Object> dataList = desc.dataList;
						if (dataList != null && dataList.size() > 0) {
							Log.i("NVRFaceInfo", "handleFrameExtInfo desc.dataList\uff1a" + desc.dataList.size());
							if (desc.type == FrameInfo.ExtDesc.TYPE_FACE) {
								for (Object item : desc.dataList) {
									if (item == null) {
										continue;
									}
									FrameInfo.FaceData faceData = (FrameInfo.FaceData) item;
									FaceInfo faceInfo = new FaceInfo();
									// The face id goes through FaceUtils.toFaceId and the
									// similarity is kept as the text of its integer part, e.g.
									// 87.6 becomes "87".
									faceInfo.faceId = String.valueOf(FaceUtils.toFaceId(faceData.id));
									faceInfo.score = "" + (int) faceData.similarity;
									faceInfo.faceIndex = faceData.index;
									faceInfo.width = faceData.width;
									faceInfo.height = faceData.height;
									if (faceData.hotLeftTop != null) {
										Log.i("NVRFaceInfo",
												"handleFrameExtInfo stHotLeftTop X\uff1a" + faceData.hotLeftTop.x
												+ ",faceInfo.stHotLeftTop.Y:" + faceData.hotLeftTop.y);
										FacePoint point = new FacePoint();
										faceInfo.hotLeftTop = point;
										FrameInfo.Point leftTop = faceData.hotLeftTop;
										// boundA and boundB mix the two corners: boundA gets the
										// right x and top y, boundB the left x and bottom y;
										// message 4123 takes box width as boundA.x minus the left
										// x and height as the bottom y minus boundA.y.
										int x = point.x = leftTop.x;
										int y = point.y = leftTop.y;
										faceInfo.boundA.y = y;
										faceInfo.boundB.x = x;
									}
									if (faceData.hogRightBottom != null) {
										Log.i("NVRFaceInfo",
												"handleFrameExtInfo stHogRightBottom X\uff1a" + faceData.hogRightBottom.x
												+ ",faceInfo.stHogRightBottom.Y:" + faceData.hogRightBottom.y);
										FacePoint point = new FacePoint();
										faceInfo.hogRightBottom = point;
										FrameInfo.Point rightBottom = faceData.hogRightBottom;
										int x = point.x = rightBottom.x;
										int y = point.y = rightBottom.y;
										faceInfo.boundB.y = y;
										faceInfo.boundA.x = x;
									}
									if (faceInfoList == null) {
										faceInfoList = new FaceInfoList();
										faceInfoList.faces = new ArrayList<>();
									}
									faceInfoList.faces.add(faceInfo);
								}
							}
						}
					}
				}
				if (faceInfoList != null && faceInfoList.faces.size() > 0) {
					updateFaceInfos(4096, faceInfoList);
				}
			}
		}
	}

	/**
	 * Returns 4098 when the encode type is not 1, renderModel is 0 and the video height reaches
	 * the configured limit, and 4096 otherwise.
	 */
	public int getFaceRequestMode() {
		if (videoEncodeType != 1) {
			int height = videoHeight;
			int limit = StreamConfig.limit.value;
			if (height >= limit && renderModel == 0 && height >= limit) {
				return 4098;
			}
		}
		return 4096;
	}

	/**
	 * Falls back to the no-authority text when the ServerClient reports the stream unavailable for
	 * this channel.
	 */
	public void showNoPlaybackData() {
		if (getServerClient() == null) {
			showOffline(true);
			return;
		}
		if (!getServerClient().isStreamAvailable(getPlayerIndex())) {
			showNoAuthority(true);
			return;
		}
		if (progressBar != null) {
			progressBar.setVisibility(View.INVISIBLE);
		}
		if (lockIcon != null) {
			lockIcon.setVisibility(View.INVISIBLE);
		}
		if (statusLayout != null) {
			statusLayout.setVisibility(View.VISIBLE);
		}
		statusTextView.setText(getContext().getResources().getString(StringRes.Playback_Search_NoData));
		statusTextView.setVisibility(View.VISIBLE);
	}

	/**
	 * Ends a one-finger gesture. Gesture mode 4100 returns to idle and, in controller mode 1,
	 * snaps the view back to the full surface; 4099 leaves everything as is. Otherwise the
	 * controller gets onGestureEnd unless a two-finger swipe suppressed it, and the bubble shift
	 * and drag state are cleared.
	 */
	public final void handleResetGesture(MotionEvent event) {
		removeCallbacks(longPressTask);
		if (gestureMode == 4100) {
			gestureMode = 4096;
			if (callback.getMode() == 1) {
				setTranslationX(0.0F);
				setTranslationY(0.0F);
				BaseView.layoutView(this, AppConfig.surfaceWidth, AppConfig.surfaceHeight, 0, 0);
				layoutChildren();
			}
			return;
		}
		if (gestureMode == 4099) {
			return;
		}
		gestureMode = 4096;
		if (callback != null && !suppressGesture) {
			callback.onGestureEnd(this, maxMoveDistance, event);
		}
		// A suppressed gesture only clears the flag and returns, leaving the drag fields for the
		// next ACTION_DOWN to overwrite.
		if (suppressGesture) {
			suppressGesture = false;
			return;
		}
		if (suppressBubble) {
			setTranslationX(0.0F);
			setTranslationY(0.0F);
		}
		lastTouchX = 0.0F;
		lastTouchY = 0.0F;
		curTouchX = 0.0F;
		curTouchY = 0.0F;
		maxMoveDistance = 0;
		suppressBubble = false;
	}

	/**
	 * Sum of the surface's compressed and decoded backlogs, the same figure onFrameRendered
	 * compares with 20 or 30.
	 */
	public int getSurfaceSize() {
		int iVideoPacketSize = surfaceView.getCompressedSize();
		return surfaceView.getVideoFrameSize() + iVideoPacketSize;
	}

	/**
	 * Does nothing for an empty cell; otherwise shows a hidden surface and hides the status text,
	 * leaving the status layout to hideLayoutStatus.
	 */
	public void showVideoSurface() {
		if (playerIndex == -1) {
			return;
		}
		if (surfaceView != null && surfaceView.getVisibility() == View.INVISIBLE) {
			surfaceView.setVisibility(View.VISIBLE);
			statusTextView.setVisibility(View.INVISIBLE);
		}
	}

	public void hideLayoutStatus() {
		if (statusLayout != null && statusLayout.getVisibility() == View.VISIBLE) {
			statusLayout.setVisibility(View.INVISIBLE);
		}
	}

	public int getDeviceChannelType() {
		DeviceInfo current = getCurrentDeviceInfo(true);
		return current != null ? current.channelType : 0;
	}

	public void showPlayEnd() {
		if (progressBar != null) {
			progressBar.setVisibility(View.INVISIBLE);
		}
		if (lockIcon != null) {
			lockIcon.setVisibility(View.INVISIBLE);
		}
		if (statusLayout != null) {
			statusLayout.setVisibility(View.VISIBLE);
		}
		statusTextView.setText(getContext().getResources().getString(StringRes.Playback_Play_End));
		statusTextView.setVisibility(View.VISIBLE);
	}

	public void markRecordFailed() {
		recordSuccess = false;
	}

	/**
	 * With eventType -1 returns the latest end over all entries; otherwise the latest end among
	 * entries whose flags fall within eventType, or 0 when none match.
	 */
	public long getEventPlaybackTime() {
		if (eventType == -1) {
			return maxPlaybackTime;
		}
		List<PlaybackInfo> backupInfos = new ArrayList<>();
		backupInfos.clear();
		backupInfos.addAll(playbackInfos);
		long maxTime = 0L;
		int size = backupInfos.size();
		for (int i = 0; i < size; i++) {
			PlaybackInfo info = backupInfos.get(i);
			if (info != null) {
				long endTime = info.endTime;
				if (endTime > maxTime) {
					int typeFromServer = info.typeFlags;
					if ((eventType & typeFromServer) == typeFromServer) {
						maxTime = endTime;
					}
				}
			}
		}
		return maxTime;
	}

	/**
	 * Two cells match only when address, name, channel and original position are all equal.
	 */
	public boolean isSameDevice(VideoView cw) {
		if (serverAddress.equals(cw.getServerAddress())
				&& serverName.equals(cw.getServerName())
				&& playerIndex == cw.getPlayerIndex()
				&& origPosition == cw.getOrigPosition()) return true;
		else return false;
	}

	/**
	 * Earliest start over all entries, beginning from maxPlaybackTime, so an empty list returns
	 * that value and an entry starting after it cannot lower the result.
	 */
	public long getPlaybackStartTime() {
		List<PlaybackInfo> backupInfos = new ArrayList<>();
		backupInfos.clear();
		backupInfos.addAll(playbackInfos);
		int size = backupInfos.size();
		long minTime = maxPlaybackTime;
		for (int i = 0; i < size; i++) {
			PlaybackInfo info = backupInfos.get(i);
			if (info != null) {
				long startTime = info.startTime;
				if (startTime < minTime) {
					minTime = startTime;
				}
			}
		}
		return minTime;
	}

	public void showStreamRequestFail(boolean customStatus) {
		if (getServerClient() == null) {
			showOffline(true);
			return;
		}
		if (progressBar != null) {
			progressBar.setVisibility(View.INVISIBLE);
		}
		if (lockIcon != null) {
			lockIcon.setVisibility(View.INVISIBLE);
		}
		if (statusLayout != null) {
			statusLayout.setVisibility(View.VISIBLE);
		}
		statusTextView.setText(getContext().getResources().getString(StringRes.Playback_Device_Request_Stream_Fail));
		statusTextView.setVisibility(View.VISIBLE);
	}

	/**
	 * Needs initViews to have created statusLayout.
	 */
	public boolean isStatusLayoutVisible() {
		return statusLayout.getVisibility() == View.VISIBLE;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void showNoDataDefault() {
		if (getServerClient() == null) {
			showOffline(true);
			return;
		}
		if (progressBar != null) {
			progressBar.setVisibility(View.INVISIBLE);
		}
		if (lockIcon != null) {
			lockIcon.setVisibility(View.INVISIBLE);
		}
		if (statusLayout != null) {
			statusLayout.setVisibility(View.VISIBLE);
		}
		statusTextView.setText(getContext().getResources().getString(StringRes.Playback_Search_NoData));
		statusTextView.setVisibility(View.VISIBLE);
	}

	/**
	 * Cuts the path just after .mp4, dropping the trailing NUL, then deletes the file when its
	 * size or the counted bytes are 4096 or less.
	 */
	public void trimRecordFile() {
		int searchIndex = currentRecordPath.indexOf(".mp4");
		if (searchIndex != -1) {
			currentRecordPath = currentRecordPath.substring(0, searchIndex + 4);
		}
		File tmpFile = new File(currentRecordPath);
		if ((tmpFile.length() <= 4096L || recordedBytes <= 4096L) && tmpFile.exists()) {
			tmpFile.delete();
		}
	}

	@Override
	public void onAppBackground() {
		allowVideoData = false;
	}

	public long getFrameTime() {
		return frameTime;
	}

	/**
	 * Accepts any text and only changes visibility where needed; messages 4108 and 4125 and
	 * NoDataTask use it.
	 */
	public void showStatusText(String text) {
		if (getServerClient() == null) {
			showOffline(true);
			return;
		}
		if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
			progressBar.setVisibility(View.INVISIBLE);
		}
		if (lockIcon != null && lockIcon.getVisibility() == View.VISIBLE) {
			lockIcon.setVisibility(View.INVISIBLE);
		}
		if (statusLayout != null && statusLayout.getVisibility() == View.INVISIBLE) {
			statusLayout.setVisibility(View.VISIBLE);
		}
		statusTextView.setText(text);
		if (statusTextView.getVisibility() == View.INVISIBLE) {
			statusTextView.setVisibility(View.VISIBLE);
		}
	}

	public void setFishEyeParams(float[] params) {
		if (surfaceView == null) {
			return;
		}
		surfaceView.setFishEyeParams(params);
	}

	@Override
	public void onAppForeground() {
		allowVideoData = true;
	}

	public long getTimestamp() {
		return frameTime;
	}

	/**
	 * Cancels a pending no-data timeout; called for every rendered frame and time update, so
	 * NoDataTask only runs after 30 seconds without either.
	 */
	public void resetStopNoData() {
		if (receiveNoData) {
			receiveNoData = false;
			noDataWaiting = false;
			removeCallbacks(noDataTask);
		}
	}

	/**
	 * Replaces faceInfos under faceLock, removes any pending 4124 hide and sends 4123 to draw;
	 * while updates keep arriving within 500 ms the boxes stay, and when they stop the 4124 sent
	 * by the last draw hides them. Only type 4096 in controller mode 1 is accepted.
	 */
	public void updateFaceInfos(int type, FaceInfoList faceInfoList) {
		if (callback != null && callback.getMode() == 1 && type == 4096) {
			faceLock.lock();
			faceInfos.clear();
			List<FaceInfo> faces = faceInfoList.faces;
			if (faces != null && faces.size() > 0) {
				faceInfos.addAll(faceInfoList.faces);
			}
			faceLock.unlock();
			handler.removeMessages(4124);
			handler.sendEmptyMessage(4123);
		}
	}

	public int getPlaybackType() {
		return playbackType;
	}

	/**
	 * Maps an alarm type to a centre-icon background: 2, 9 and 10 share the yellow icon, 3 and 8
	 * the red one, and unlisted types such as 4 and 5 get the black icon.
	 */
	public void setAlarmStateIcon(int type) {
		TextView view = centerIconView;
		if (view == null) {
			return;
		}
		switch (type) {
			case 0:
				view.setBackgroundResource(DrawableRes.common_icon_lightgray_nor);
				break;
			case 1:
				view.setBackgroundResource(DrawableRes.common_icon_lightlightblue_nor);
				break;
			case 2:
			case 9:
			case 10:
				view.setBackgroundResource(DrawableRes.common_icon_lightyellow_nor);
				break;
			case 3:
				view.setBackgroundResource(DrawableRes.common_icon_lightred_nor);
				break;
			case 18:
				view.setBackgroundResource(DrawableRes.common_icon_lightpurple_nor);
				break;
			case 6:
				view.setBackgroundResource(DrawableRes.common_icon_lightblue_nor);
				break;
			case 7:
				view.setBackgroundResource(DrawableRes.common_icon_lightgreen_nor);
				break;
			case 8:
				view.setBackgroundResource(DrawableRes.common_icon_lightred_nor);
				break;
			case 11:
				view.setBackgroundResource(DrawableRes.common_icon_lightintelligentblue_nor);
				break;
			default:
				view.setBackgroundResource(DrawableRes.common_icon_lightblack_nor);
				break;
		}
	}

	/**
	 * Queues a barrage message only when it is for this cell's channel.
	 */
	public void notifyChannelMessage(int iChannelID, String strMessage) {
		if (playerIndex == iChannelID) {
			appendBarrageMessage(strMessage);
		}
	}

	/**
	 * Entries whose flags fall within eventType; -1 has every bit set, so with it every non-null
	 * entry is returned.
	 */
	public ArrayList<PlaybackInfo> getFilteredPlaybackInfos() {
		List<PlaybackInfo> backupInfos = new ArrayList<>();
		backupInfos.clear();
		backupInfos.addAll(playbackInfos);
		ArrayList<PlaybackInfo> filteredInfos = new ArrayList<>();
		for (PlaybackInfo info : backupInfos) {
			if (info != null) {
				int typeFromServer = info.typeFlags;
				if ((eventType & typeFromServer) == typeFromServer) {
					filteredInfos.add(info);
				}
			}
		}
		return filteredInfos;
	}

	/**
	 * Rebuilds the overlays: name text, state icons, centre icon, time text and barrage area, then
	 * shows one queued barrage message. It reads the layout params and the children from
	 * initViews, so it runs only after the first layout.
	 */
	public final void refreshLayout() {
		viewWidth = getLayoutParams().width - borderWidth;
		viewHeight = getLayoutParams().height - borderWidth;
		StringBuilder nameSb = new StringBuilder();
		// Name text is "server:channel-label:index", plus resolution, codec and a soft-decode flag
		// (0 for software, 1 otherwise) once a long press on it in controller mode 1 sets
		// showInfoFlag; it is visible only with AppConfig.showDebugInfo.
		if (!serverName.equals("")) {
			nameSb.append(serverName);
			nameSb.append(":");
			nameSb.append(getContext().getString(StringRes.Configure_Alarm_Trigger_Ptz_Channel));
			nameSb.append(":");
			nameSb.append(String.valueOf(playerIndex));
		}
		if (showInfoFlag) {
			nameSb.append("," + String.valueOf(videoWidth) + "X" + String.valueOf(videoHeight));
			if (surfaceView != null) {
				nameSb.append(",");
				nameSb.append(surfaceView.getVideoEncodeType() == 0 ? "h264" : "h265");
				nameSb.append(":");
				nameSb.append(surfaceView.isSoftDecode() ? "0" : "1");
			}
		}
		serverNameView.setText(nameSb.toString().trim());
		serverNameView.setVisibility(AppConfig.showDebugInfo ? View.VISIBLE : View.INVISIBLE);
		// All three state icons start hidden so only the active ones reappear below.
		if (audioIcon.getVisibility() == View.VISIBLE) {
			audioIcon.setVisibility(View.INVISIBLE);
		}
		if (recordIcon.getVisibility() == View.VISIBLE) {
			recordIcon.setVisibility(View.INVISIBLE);
		}
		if (talkIcon.getVisibility() == View.VISIBLE) {
			talkIcon.setVisibility(View.INVISIBLE);
		}
		// state icons are laid out right to left along the bottom edge
		int left = viewWidth + borderWidth / 2;
		// Each active icon steps left from the right edge by its width plus spacing; with 30-pixel
		// icons, 10-pixel spacing, border 4 and a 600-pixel view, the record icon sits at 562 and
		// the double-width speed badge at 492.
		int top = viewHeight - stateIconSize - iconSpacing / 2;
		if (recording) {
			left -= iconSpacing + stateIconSize;
			BaseView.layoutView(recordIcon, stateIconSize, stateIconSize, left, top);
			recordIcon.setVisibility(View.VISIBLE);
		}
		if (speed > 1) {
			left -= stateIconSize * 2 + iconSpacing;
			BaseView.layoutView(speedText, stateIconSize * 2, stateIconSize, left, top);
			speedText.setVisibility(View.VISIBLE);
			speedText.setText("X" + speed);
		} else {
			speedText.setVisibility(View.GONE);
		}
		if (audioEnabled) {
			left -= iconSpacing + stateIconSize;
			BaseView.layoutView(audioIcon, stateIconSize, stateIconSize, left, top);
			audioIcon.setVisibility(View.VISIBLE);
		}
		// The talk icon is placed one step further left from a local value, so nothing after it
		// moves.
		if (ipcTalkEnabled) {
			int talkLeft = left - (iconSpacing + stateIconSize);
			BaseView.layoutView(talkIcon, stateIconSize, stateIconSize, talkLeft, top);
			talkIcon.setVisibility(View.VISIBLE);
		}
		// The centre icon shows only in playMode 1 for a channel above 0 until hideCenterIcon
		// runs; nothing in this class clears centerIconHidden.
		if (playMode == 1 && playerIndex > 0 && !centerIconHidden) {
			centerIconView.setVisibility(View.VISIBLE);
		} else {
			centerIconView.setVisibility(View.INVISIBLE);
		}
		// frameTime is divided by 1000 to give the milliseconds Date expects, so it is held in
		// thousandths of a millisecond.
		String curTime = AppConfig.dateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(frameTime / 1000L));
		timeTextView.setText(curTime);
		// Barrage area scaled to the screen on a 640 by 1136 reference: 20-unit side margins, 40
		// from the top and 80 less than the view height.
		BaseView.layoutView(barrageView, viewWidth - AppConfig.screenWidth * 40 / 640,
				viewHeight - AppConfig.screenHeight * 80 / 1136, AppConfig.screenWidth * 20 / 640,
				AppConfig.screenHeight * 40 / 1136);
		refreshBarrage();
	}

	/**
	 * Entry point for each received video frame. After the background and first-key-frame gates it
	 * tracks timing, wraps the data in a Frame, sends it to the surface decoder, extracts face
	 * data and offers it to recordFrame; a frame recordFrame does not keep is released here. It
	 * returns true on every path.
	 */
	public boolean onVideoData(int channel, byte[] data, int dataLength, long time, boolean keyFrame, int encodeType,
			int streamId, long timestamp, int frameIndex, int width, int height, int byFrameType, int byIPFrameType,
			List<FrameInfo.ExtDesc> descList) {
		if (!allowVideoData) {
			return true;
		}
		if (firstFrame) {
			if (!keyFrame || byIPFrameType == -128) {
				return true;
			}
			firstFrame = false;
		}
		long currentTime = System.currentTimeMillis();
		long lastDataTime = lastVideoDataTime;
		// Logs gaps of 300 ms or more between arrivals, only for pictures of at least 921600
		// pixels, e.g. 1280 by 720.
		if (lastDataTime != 0L && currentTime - lastDataTime >= 300L && videoWidth * videoHeight >= 921600) {
			LogUtil.error("H264 onVideoData is delay:" + (currentTime - lastVideoDataTime) + " ms,FrameDiff:"
					+ Math.abs(timestamp - lastFrameTime) / 1000L + ",dataLen:" + dataLength + ",iFrameIndex:"
					+ frameIndex);
		}
		lastVideoDataTime = currentTime;
		long previousFrameTime = lastFrameTime;
		// frameInterval is the step between the last two non-zero timestamps; startRecord later
		// passes it, scaled down, as the recorder's frame interval.
		if (previousFrameTime != 0L && timestamp != 0L) {
			frameInterval = Math.abs(timestamp - previousFrameTime);
		}
		if (timestamp != 0L) {
			lastFrameTime = timestamp;
		}
		Frame frame = new Frame();
		frame.setInit(channel, data, dataLength, time, keyFrame, encodeType, streamId, timestamp, null, frameIndex,
				width, height);
		frame.byIPFrameType = byIPFrameType;
		frame.byFrameType = byFrameType;
		frame.descList = descList;
		videoWidth = frame.m_iVideoWidth;
		videoHeight = frame.m_iVideoHeight;
		// Software decode is chosen when the controller is outside mode 1, the picture has fewer
		// than 921600 pixels, or playMode 2 replays playbackType 4611; without a controller it is
		// false.
		int decodeMode = playMode == 1 ? 1 : 0;
		boolean softDecode = callback != null && (1 != callback.getMode() || videoWidth * videoHeight < 921600
				|| playMode == 2 && playbackType == 4611);
		surfaceView.decodeFrame(frame, softDecode, decodeMode);
		// A paused replay stays paused: in playMode 2 each new frame is followed by another
		// decoder pause.
		if (playMode == 2 && !playing) {
			surfaceView.getH264Decode().NewPlayerPause();
		}
		handleFrameExtInfo(frame);
		if (!recordFrame(frame)) {
			frame.ReleaseFrame();
		}
		// 4116 shows the surface; 4096 refreshes orientation and overlays, only for this cell's
		// own channel.
		decodeThreadRunning = true;
		handler.sendEmptyMessage(4116);
		if (channel == playerIndex) {
			handler.sendEmptyMessage(4096);
		}
		return true;
	}

	public int getRewindIndex() {
		return rewindIndex;
	}

	/**
	 * Outside controller mode 1 the barrage is hidden and its queue emptied. Otherwise one message
	 * is taken per call; a trailing "#?{RGB(r,g,b)}?#" tag sets its colour and is cut off, e.g.
	 * "hi#?{RGB(255,0,0)}?#" shows "hi" in red. A tag that fails to parse leaves the text whole
	 * and colour -1, which as an ARGB int is opaque white.
	 */
	public void refreshBarrage() {
		if (getControllerMode() != 1) {
			barrageView.setVisibility(INVISIBLE);
			barrageLock.lock();
			barrageQueue.clear();
			barrageLock.unlock();
			return;
		}
		boolean appFront = AppConfig.isPackageAvailable(getContext(), LaunchApplication.getInstance().getPackageName());
		barrageLock.lock();
		if (barrageQueue.size() > 0) {
			barrageView.setVisibility(VISIBLE);
			String message = barrageQueue.remove(0);
			int colorBeginPos = message.lastIndexOf("#?{RGB(");
			int colorEndPos = message.lastIndexOf(")}?#");
			int color = -1;
			if ((colorBeginPos != -1) && (colorEndPos != -1)) {
				try {
					String colorStr = message.substring(colorBeginPos + "#?{RGB(".length(), colorEndPos);
					String[] colorArr = colorStr.split(",");
					color = Color.rgb(Integer.parseInt(colorArr[0]), Integer.parseInt(colorArr[1]), Integer.parseInt(colorArr[2]));
					message = message.substring(0, colorBeginPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// When the package check fails the message is dropped and, after the lock is released,
			// the view's barrages are cleared.
			if (appFront) {
				barrageView.addBarrage(new BarrageItem(message, color));
			}
		}
		barrageLock.unlock();
		if (!appFront) barrageView.clearBarrages();
	}

	/**
	 * Handles a format header for this channel with non-zero size: in playMode 2 it asks for the
	 * frame after the header, then zeroes the timing sums so frameInterval and the delay log
	 * restart. Outside playMode 1 a running decoder keeps its encode type; otherwise the surface
	 * switches codec and the pre-roll list is emptied.
	 */
	public void onVideoFormatHead(int channel, int width, int height, int encodeType, int frameIndex, int streamId) {
		if (playerIndex == channel && width != 0 && height != 0) {
			ServerClient serverClient = getServerClient();
			if (serverClient != null) {
				LogUtil.error("H264 onVideoDataFormatHead iChannel:" + serverClient.getServerId() + "-" + channel
						+ ",iVideoWidth-Height:" + width + "-" + height + ",iVideoEncodeType:" + encodeType);
			}
			if (playMode == 2) {
				sendPlaybackRequest(serverClient, true, channel, frameIndex + 1, streamId);
			}
			frameInterval = 0L;
			lastFrameTime = 0L;
			relativeTimeSum = 0L;
			absoluteTimeSum = 0L;
			lastVideoDataTime = 0L;
			if (playMode != 1 && decodeThreadRunning) {
				return;
			}
			videoEncodeType = encodeType;
			if (surfaceView != null) {
				surfaceView.onModeChanged(encodeType);
			}
			frameQueue.clear();
		}
	}

	public int getDeviceChannelCount() {
		DeviceInfo current = getCurrentDeviceInfo(true);
		return current != null ? current.channelCount : 0;
	}

	/**
	 * Acts only while playing with a running decoder, outside playbackType 4615 and with the
	 * surface visible. In controller mode 1 with portrait orientation (Configuration value 1) it
	 * notes whether the device has PTZ or colour controls and clears needShowControls once either
	 * is set; then it hides the status layout and refreshes the overlays.
	 */
	public void refreshOrientation() {
		if (playing && decodeThreadRunning && playbackType != 4615) {
			if (surfaceView != null && surfaceView.getVisibility() == View.VISIBLE) {
				DeviceInfo cr = getCurrentDeviceInfo(true);
				if (cr != null) {
					if (callback != null && callback.getMode() == 1
							&& getResources().getConfiguration().orientation == 1) {
						if (cr.hasPtz) {
							canPtzShow = true;
						}
						if (cr.hasColor) {
							canColorShow = true;
						}
						if ((canPtzShow || canColorShow) && needShowControls) {
							needShowControls = false;
						}
					}
				}
				hideLayoutStatus();
				refreshLayout();
			}
		}
	}

	/**
	 * Toggles recording. Starting builds the paths, opens an H264Decode recorder and, on success,
	 * waits for a key frame through recordingActive and starts the storage timer; exceptions from
	 * the recorder are swallowed. Stopping closes the file and reports it through 4098 when it
	 * exists after trimming and manualStop is set, or shows a failure toast. Returns false only
	 * when no path could be built.
	 */
	public boolean startRecord() {
		if (!recording) {
			manualStop = true;
			String recordPath = buildRecordPath(true, false);
			if (TextUtils.isEmpty(recordPath)) {
				return false;
			}
			// Cuts at the NUL so recordFullPathTmp is the plain MP4 path; a non-null recording
			// path from buildRecordPath contains one.
			recordFullPathTmp = recordPath.substring(0, recordPath.indexOf("\0"));
			int splitPivot = recordPath.lastIndexOf("@@@");
			if (splitPivot != -1) {
				currentRecordPath = recordPath.substring(0, splitPivot);
			} else {
				currentRecordPath = recordPath;
			}
			if (currentRecordPath == null) {
				return false;
			}
			if ((h264Recorder = new H264Decode()) != null) {
				try {
					// On internal storage without minStorageBytes plus minStorageMb free,
					// recording does not start but 4098 is still posted. In the StartRecord call
					// the int cast binds before the division, so frameInterval is truncated and
					// then divided by 1000, e.g. 40000 gives 40.
					if (!AppConfig.useSdcard && !AppConfig.storage.hasSpace(AppConfig.minStorageBytes + AppConfig.minStorageMb)) {
						handler.sendEmptyMessage(4098);
					} else if (h264Recorder.StartRecord(currentRecordPath, recordEncodeType, defaultSampleRate,
							defaultChannels, defaultBitrate, (int) frameInterval / 1000)) {
						saveThumbnail = true;
						recording = true;
						recordingActive = true;
						recordedBytes = 0L;
						cancelRecordTimers();
						startRecordTimer();
					}
				} catch (Exception e) {}
			}
		} else {
			stopRecord();
			// recordSuccess, cleared by markRecordFailed, turns even a surviving file into a
			// failure toast; it is reset to true for the next recording.
			if (new File(recordFullPathTmp).exists() && recordSuccess) {
				if (manualStop) {
					handler.sendEmptyMessage(4098);
				}
			} else {
				ToastUtil.show(StringRes.Video_Recording_Failed);
			}
			recordSuccess = true;
		}
		return true;
	}

	public int getPlaybackStreamId() {
		return playbackStreamId;
	}

	public void startPlayback() {
		if (playMode == 2) {
			if (surfaceView != null) {
				surfaceView.startPlayback();
			}
		}
	}

	public int getScaledVideoHeight() {
		return (int) (videoHeight * zoomScale);
	}

	public void resetMoveSpeedCount() {
		moveSpeedCount = 0;
	}

	/**
	 * True only for playMode 1; onTouchEvent ignores touches in this mode while the controller is
	 * locked.
	 */
	public boolean isPlaybackMode() {
		return playMode == 1;
	}

	/**
	 * Sets the recording flags without opening a recorder; recordFrame writes nothing until
	 * h264Recorder exists.
	 */
	public void markRecording() {
		saveThumbnail = true;
		recording = true;
		recordingActive = true;
	}

	/**
	 * Scales the decoder's frame delay. In playMode 2, playbackType 4610 divides its magnitude by
	 * speed, or by 8 when reversing, 4611 always by 8, and results are capped at 1000; e.g. 400 at
	 * speed 4 gives 100, while 12000 in 4611 gives 1500, capped to 1000. Mode 3 asks the
	 * controller, mode 1 caps at 1000, other modes pass the delay through.
	 */
	@Override
	public int adjustFrameDelay(int delay) {
		int mode = playMode;
		if (mode == 2) {
			int type = playbackType;
			if (type == 4610) {
				if (speedReverse) {
					delay = Math.abs(delay) / 8;
				} else if (speed != 0) {
					delay = Math.abs(delay) / speed;
				}
			} else if (type == 4611) {
				delay = Math.abs(delay) / 8;
			}
			if (delay <= 1000) {
				return delay;
			}
		} else {
			if (mode != 1) {
				if (mode == 3) {
					if (callback != null) {
						return callback.getFrameInterval(delay);
					}
				}
				return delay;
			}
			if (delay <= 1000) {
				return delay;
			}
		}
		return 1000;
	}

	/**
	 * Outside zoom, a double tap runs the fisheye scale-in animation while setTouchState is on,
	 * and otherwise goes to the controller. While zoomed or two-finger scaling in controller mode
	 * 1 it resets the view to the full surface and scale 1.
	 */
	public void onDoubleTapAction() {
		if (callback == null) {
			return;
		}
		if (!zooming && gestureMode != 4099) {
			if (touching && surfaceView != null) {
				startScaleAnimation();
			} else {
				callback.onDoubleTap(this);
			}
		} else if (callback.getMode() == 1) {
			callback.onZoomReset();
			setTranslationX(0.0F);
			setTranslationY(0.0F);
			BaseView.layoutView(this, AppConfig.surfaceWidth, AppConfig.surfaceHeight, 0, 0);
			layoutChildren();
			gestureMode = 4096;
			zooming = false;
			surfaceView.setSurfaceTransform(1.0F, 0.0F, 0.0F);
			mPreScale = 1.0F;
			zoomScale = 1.0F;
			mPressedX = 0.0F;
			mPressedY = 0.0F;
		}
	}

	public void prepareBurstCapture() {
		remainingSnapCount = AppConfig.captureCount - 1;
	}

	/**
	 * Direction 2 comes from a rightward fling and 1 from a leftward one in
	 * GestureListener.onFling.
	 */
	public void onGestureDirection(int direction, MotionEvent event) {
		if (callback != null) {
			if (playerIndex != -1) {
				callback.onSwipe(direction, playerIndex, event);
			}
		}
	}

	public void resetZoom() {
		if (surfaceView != null) {
			zoomScale = 1.0F;
			mPreScale = 1.0F;
			mPressedX = 0.0F;
			mPressedY = 0.0F;
			surfaceView.setSurfaceTransform(1.0F, 0.0F, 0.0F);
		}
	}

	public void onSingleTapAction() {
		if (callback != null) {
			callback.onSingleTap(this);
		}
	}

	/**
	 * Applies one step of slide or cruise motion; reverse false flips the sign. renderModel 2 and
	 * 3 pan, the others scale, with cruise steps (absolute) and slide steps using different gains,
	 * e.g. in renderModel 2 a cruise step of 0.005 becomes a pan of 0.004.
	 */
	public final void moveVideo(float k, boolean reverse, boolean absolute) {
		if (!reverse) {
			k = -k;
		}
		if (renderModel == 2) {
			surfaceView.moveFishEye(touchQuadrant, absolute ? -k * 0.8F : k * 0.6F, 0.0F);
		} else if (renderModel == 3) {
			surfaceView.moveFishEye(touchQuadrant, k, 0.0F);
		} else if (renderModel == 4) {
			if (!absolute) {
				surfaceView.scaleFishEye(touchQuadrant, -(k * 0.025F));
			} else {
				float f = k * 0.5F;
				for (int i = 0; i < 4; i++) {
					// In renderModel 4 cruise scales all four quadrants, except the touched one
					// while its slide is still running.
					if (i != touchQuadrant || movingAnimator == null || !movingAnimator.isRunning()) {
						surfaceView.scaleFishEye(i, -f);
					}
				}
			}
		} else {
			float negative = -k;
			surfaceView.scaleFishEye(touchQuadrant, absolute ? negative * 0.5F : negative * 0.8F);
		}
	}

	/**
	 * The first decoded frame after a reset sends -257 to onTimeReport and onPlaybackSeek outside
	 * playMode 1; in playMode 2 each frame's identity goes into lastDecodedFrame for later data
	 * requests. Returns 0 on every path.
	 */
	@Override
	public int onFrameDecoded(boolean keyFrame, int channel, int frameIndex, int streamId) {
		if (!frameDecoded) {
			if (callback != null && playMode != 1) {
				callback.onTimeReport(this, playerIndex, -257L);
				callback.onPlaybackSeek(this, playerIndex, -257L);
			}
		}
		frameDecoded = true;
		if (playMode == 2) {
			Frame frame = lastDecodedFrame;
			frame.m_bkeyFrame = keyFrame;
			frame.m_iChannel = channel;
			frame.m_iFrameIndex = frameIndex;
			frame.m_iStreamID = streamId;
		}
		return 0;
	}

	/**
	 * Under the same conditions as refreshOrientation, posts 4119, which hides the surface and
	 * shows it again.
	 */
	@Override
	public void onContentChanged() {
		if (playing && decodeThreadRunning && playbackType != 4615) {
			handler.sendEmptyMessage(4119);
		}
	}

	public void hideFlashImage() {
		if (flashImageView != null) {
			flashImageView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Stores the rate and direction read by adjustFrameDelay and refreshes the speed badge through
	 * 4126.
	 */
	public void setSpeed(int speed, boolean reverse) {
		Logger2.instance.log("speed-->", "speed:" + speed);
		speedReverse = reverse;
		this.speed = speed;
		if (handler != null) {
			handler.sendEmptyMessage(4126);
		}
	}

	/**
	 * Runs per rendered frame: clears the no-data timeout, stores the frame time, takes a pending
	 * snapshot and keeps the decoder fed when its backlog runs low. Returns 0.
	 */
	@Override
	public int onFrameRendered(long time) {
		resetStopNoData();
		frameTime = time;
		if (captureRequested) {
			// In burst mode each capture re-arms for the next frame while remainingSnapCount is
			// above 0; with 1 left at the first capture, two consecutive frames are saved as -01
			// and -02 and the index returns to 1.
			String path = buildRecordPath(false, !AppConfig.singleCapture);
			if (path != null) {
				String[] parts = new String[2];
				int splitPivot = path.lastIndexOf("@@@");
				if (splitPivot != -1) {
					parts[0] = path.substring(0, splitPivot);
					parts[1] = path.substring(splitPivot + 3);
				}
				// parts would stay null without @@@, but a non-null buildRecordPath result carries
				// it.
				surfaceView.captureJpeg(parts[0], parts[1], true);
			}
			captureRequested = false;
			if (!AppConfig.singleCapture) {
				int remaining = remainingSnapCount;
				if (remaining > 0) {
					captureRequested = true;
					remainingSnapCount = remaining - 1;
				} else {
					snapshotIndex = 1;
				}
			}
		}
		int buffered;
		if (surfaceView != null) {
			int compressed = surfaceView.getCompressedSize();
			buffered = surfaceView.getVideoFrameSize() + compressed;
		} else {
			buffered = 0;
		}
		// Fewer than 20 buffered units in playMode 2 requests the next data from the server,
		// continuing from lastDecodedFrame; in playMode 3 the threshold is 30 and the controller
		// supplies data.
		if (playMode == 2 && buffered < 20) {
			ServerClient serverClient = getServerClient();
			Frame frame = lastDecodedFrame;
			sendPlaybackRequest(serverClient, frame.m_bkeyFrame, frame.m_iChannel, frame.m_iFrameIndex, frame.m_iStreamID);
		} else if (playMode == 3 && buffered < 30) {
			if (callback != null) {
				Frame frame = lastDecodedFrame;
				callback.requestMoreData(frame.m_bkeyFrame, frame.m_iChannel, frame.m_iFrameIndex, frame.m_iStreamID);
			}
		}
		return 0;
	}

	/**
	 * Wraps received audio with the format set by setAudioFormat and queues it on the surface;
	 * steps between consecutive relative times add to audioRelativeSum, skipping the first packet.
	 */
	public void onAudioData(int channel, byte[] data, int length, long time, long relativeTime) {
		long lastRelative = lastAudioRelativeTime;
		if (lastRelative != 0L) {
			audioRelativeSum += relativeTime - lastRelative;
			audioCount++;
		}
		lastAudioRelativeTime = relativeTime;
		AudioPacket audioPacket = new AudioPacket();
		audioPacket.m_iChannel = channel;
		audioPacket.m_iSourceBuffer = data;
		audioPacket.m_iSourceLength = length;
		audioPacket.m_lTime = time;
		audioPacket.m_lRelativeTime = relativeTime;
		audioPacket.m_iEncodeType = audioEncodeType;
		audioPacket.m_SamplesPerSec = audioSampleRate;
		if (surfaceView != null) {
			surfaceView.pushAudioPacket(audioPacket);
		}
	}

	@SuppressLint("NewApi")
	public void hideSurface() {
		SurfaceView view = surfaceView;
		if (view != null && view.getVisibility() == View.VISIBLE) {
			surfaceView.setVisibility(View.INVISIBLE);
			statusIconTextI.setVisibility(View.INVISIBLE);
			statusIconTextJ.setVisibility(View.INVISIBLE);
		}
		if (centerIconView != null) {
			centerIconView.setVisibility(View.INVISIBLE);
		}
	}

	public void resetDecodeState() {
		decodeThreadRunning = false;
	}

	public void hideCenterIcon() {
		if (centerIconView != null) {
			centerIconHidden = true;
			centerIconView.setVisibility(View.INVISIBLE);
		}
	}

	public void showLockStatus() {
		if (statusLayout != null) {
			statusLayout.setVisibility(View.VISIBLE);
			statusLayout.bringToFront();
		}
		hideStatusText();
		if (progressBar != null) {
			progressBar.setVisibility(View.INVISIBLE);
		}
		if (lockIcon != null) {
			lockIcon.setVisibility(View.VISIBLE);
			lockIcon.setBackgroundResource(DrawableRes.live_icon_videolock_nor);
		}
	}

	@Override
	public void onPlayerMessage(int code, String message) {
		if (callback != null) {
			callback.onPlayerMessage(this, code, message);
		}
	}

	/**
	 * Turns time into a position by subtracting playbackTime and reports whether an entry covers
	 * it, start and end inclusive; with eventType -1 any entry counts, otherwise only those whose
	 * flags fall within eventType.
	 */
	public boolean isInPlaybackRange(long time) {
		List<PlaybackInfo> backupInfos = new ArrayList<>();
		backupInfos.clear();
		backupInfos.addAll(playbackInfos);
		long position = time - getPlaybackTime();
		int size = backupInfos.size();
		for (int i = 0; i < size; i++) {
			PlaybackInfo info = backupInfos.get(i);
			if (info != null) {
				int type = eventType;
				if (type != -1 || info.startTime > position || info.endTime < position) {
					int typeFromServer = info.typeFlags;
					if ((type & typeFromServer) != typeFromServer || info.startTime > position || info.endTime < position) {
						continue;
					}
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Shows the given text, or the no-data text when it is null or empty.
	 */
	public void showStatusMessage(String addition) {
		if (getServerClient() == null) {
			showOffline(true);
			return;
		}
		if (progressBar != null) {
			progressBar.setVisibility(View.INVISIBLE);
		}
		if (lockIcon != null) {
			lockIcon.setVisibility(View.INVISIBLE);
		}
		if (statusLayout != null) {
			statusLayout.setVisibility(View.VISIBLE);
		}
		if (TextUtils.isEmpty(addition)) {
			statusTextView.setText(getContext().getResources().getString(StringRes.Playback_Search_NoData));
		} else {
			statusTextView.setText(addition);
		}
		statusTextView.setVisibility(View.VISIBLE);
	}

	public boolean getAudioState() {
		return audioEnabled;
	}

	public boolean getAutoCruise() {
		return autoCruise;
	}

	public String getCurDevDataId() {
		return deviceDataId;
	}

	public boolean getDecodeThreadRunning() {
		return decodeThreadRunning;
	}

	public int getEventType() {
		return eventType;
	}

	public PushMessageInfo getFaceMessageInfo() {
		return faceMessageInfo;
	}

	public boolean getIPCTalkState() {
		return ipcTalkEnabled;
	}

	@Override
	public int getId() {
		return viewId;
	}

	public String getIdentify() {
		return identifyUuid;
	}

	public boolean getIfScaleWithTwoFingers() {
		return zooming || gestureMode == 4099;
	}

	public long getLastFrameTime() {
		return lastFrameTime;
	}

	public ImageView getM_iFlashImageView() {
		return flashImageView;
	}

	public int getMoveDirectionType() {
		return moveDirectionType;
	}

	public int getOrigPosition() {
		return origPosition;
	}

	public boolean getPlayVideoState() {
		return playVideoState;
	}

	public String getPlayerID() {
		return playerId;
	}

	public int getPlayerIndex() {
		return playerIndex;
	}

	public boolean getPreCodeStream() {
		return preCodeStream;
	}

	public int getPrePlayerIndex() {
		return prePlayerIndex;
	}

	public int getPrePlayerIndexOfFull() {
		return prePlayerIndexOfFull;
	}

	public ViewGroup.LayoutParams getPreProgresslayout() {
		return preProgressLayout;
	}

	public String getPreServerAddr() {
		return preServerAddress;
	}

	public ViewGroup.LayoutParams getPreShowlayout() {
		return preShowLayout;
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}

	public long getPushTime() {
		return pushTime;
	}

	public boolean getReceiveNoDataState() {
		return receiveNoData;
	}

	public boolean getRecordState() {
		return recording;
	}

	public int getRenderModel() {
		return renderModel;
	}

	public boolean getSelectState() {
		return selected;
	}

	public String getServerAddress() {
		return serverAddress;
	}

	/**
	 * Looks deviceDataId up in DeviceRepository with online false even when a DeviceInfo is pinned
	 * through setDeviceInfo; returns null when the device or its client is missing.
	 */
	public ServerClient getServerClient() {
		DeviceInfo device = DeviceRepository.instance.getDeviceInfo(deviceDataId, false);
		return device != null && device.serverClient != null ? device.serverClient : null;
	}

	public String getServerName() {
		return serverName;
	}

	/**
	 * ArrayList.clone gives a shallow copy, so the entries are shared.
	 */
	public ArrayList<EncodeInfo> getVideoEncodeInfoList() {
		return (ArrayList) encodeInfoList.clone();
	}

	public int getVideoWindowIndex() {
		return windowIndex;
	}

	/**
	 * Writes decoded samples to a lazily created AudioRecorder while audio is on, with buffering
	 * off in playMode 3, adds them to any active recording and in playMode 2 asks for more data.
	 * Returns 0.
	 */
	@Override
	public int onAudioDecoded(byte[] data, int length, int sampleRate) {
		if (audioEnabled) {
			if (audioEncoder == null) {
				audioEncoder = new AudioRecorder();
				audioEncoder.init(true, sampleRate);
				if (playMode == 3) {
					audioEncoder.setBuffered(false);
				}
			}
			audioEncoder.write(data, length);
		}
		writeAudioFrame(data, length);
		ServerClient serverClient = getServerClient();
		if (playMode == 2 && serverClient != null) {
			Frame frame = lastDecodedFrame;
			sendPlaybackRequest(serverClient, frame.m_bkeyFrame, frame.m_iChannel, frame.m_iFrameIndex, frame.m_iStreamID);
		}
		return 0;
	}

	/**
	 * Creates the surface and every overlay, sized from the screen on a 640 by 1136 reference;
	 * addView order sets drawing order, so the flash, face boxes and zoom text added last draw
	 * above the video.
	 */
	public final void initViews() {
		surfaceView = new GL2JNIView(getContext());
		surfaceView.initPlayer();
		surfaceView.setBackgroundDrawable(null);
		surfaceView.setDrawingCacheEnabled(false);
		surfaceView.setWillNotCacheDrawing(false);
		surfaceView.setPlayerListener(this);
		surfaceView.setTouchAble(false);
		surfaceView.setScaleAble(false);

		borderWidth = AppConfig.screenWidth * 4 / 640;
		// Rounds the border down to an even width so it splits evenly on both sides, e.g. a
		// 1440-pixel screen gives 9, then 8.
		borderWidth = borderWidth / 2 * 2;
		stateIconSize = AppConfig.screenHeight * 30 / 1136;
		centerIconSize = ViewDimens.iconBase * AppConfig.screenWidth / 640;
		nameTextHeight = AppConfig.screenHeight * 40 / 1136;
		iconSpacing = AppConfig.screenWidth * 10 / 640;
		lockIconSize = ViewDimens.centerIconBase * AppConfig.screenHeight / 1136;

		RoundRectShape rect = new RoundRectShape(new float[]{3.0F, 3.0F, 3.0F, 3.0F, 3.0F, 3.0F, 3.0F, 3.0F}, null, null);
		border = new ShapeDrawable(rect);
		border.getPaint().setColor(getResources().getColor(ColorRes.live_video_bg));
		border.getPaint().setStyle(Paint.Style.STROKE);
		border.getPaint().setStrokeWidth(borderWidth);

		serverNameView = new TextView(getContext());
		addressTextView = new TextView(getContext());
		audioIcon = new TextView(getContext());
		speedText = new TextView(getContext());
		recordIcon = new TextView(getContext());
		talkIcon = new TextView(getContext());
		centerIconView = new TextView(getContext());
		statusIconTextI = new TextView(getContext());
		statusIconTextJ = new TextView(getContext());
		barrageView = new BarrageView(getContext(), null);

		timeTextView = new TextView(getContext());
		timeTextView.setTextColor(Color.WHITE);
		timeTextView.setTextSize(AppConfig.textSizeLarge);
		timeTextView.setGravity(Gravity.END);
		timeTextView.setSingleLine();
		timeTextView.setEllipsize(TextUtils.TruncateAt.END);
		timeTextView.setPadding(-1, -1, AppConfig.screenWidth * 5 / 640, -1);
		timeTextView.setVisibility(View.GONE);

		statusLayout = new AbsoluteLayout(getContext());
		statusLayout.setBackgroundColor(getResources().getColor(ColorRes.live_videoview_novideo));

		lockIcon = new TextView(getContext());
		lockIcon.setBackgroundResource(DrawableRes.live_icon_videoidle_nor);
		// Gravity 17 is Gravity.CENTER.
		lockIcon.setGravity(17);
		statusLayout.addView(lockIcon);

		progressBar = new UIProgressBar(getContext());
		progressBar.setVisibility(View.INVISIBLE);
		statusLayout.addView(progressBar);

		statusTextView = new TextView(getContext());
		statusTextView.setText(getContext().getString(StringRes.MediaPlayer_OffLine));
		statusTextView.setGravity(17);
		statusTextView.setTextColor(getResources().getColor(ColorRes.live_videoview_novideo_text));
		statusTextView.setTextSize(AppConfig.textSizeSmall);
		statusTextView.setVisibility(View.INVISIBLE);
		statusLayout.addView(statusTextView);

		flashImageView = new ImageView(getContext());
		flashImageView.setBackgroundResource(DrawableRes.common_icon_flashlight_nor);
		flashImageView.setVisibility(View.INVISIBLE);

		faceTraceView = new FaceTraceImageView(getContext());
		faceTraceView.setVisibility(View.GONE);

		magnificationText = new TextView(getContext());
		magnificationText.setGravity(17);
		int statusTextColor = ColorRes.live_video_control_status_text;
		magnificationText.setTextColor(ColorCompat.getColor(getContext(), statusTextColor));
		magnificationText.setTextSize(0, getResources().getDimensionPixelSize(DimenRes.text_video_magnification_text));
		magnificationText.setVisibility(View.GONE);

		addView(surfaceView);
		addView(timeTextView);
		addView(statusLayout);
		addView(serverNameView);
		addView(addressTextView);
		addView(audioIcon);
		addView(speedText);
		addView(recordIcon);
		addView(talkIcon);
		addView(centerIconView);
		addView(barrageView);
		addView(flashImageView);
		addView(faceTraceView);
		addView(magnificationText);

		serverNameView.setTextColor(Color.WHITE);
		serverNameView.setEllipsize(TextUtils.TruncateAt.END);
		serverNameView.setTextSize(AppConfig.textSizeLarge);
		// A long press on the name in controller mode 1 sets showInfoFlag, so later refreshLayout
		// calls add resolution and codec; returning false leaves the press unconsumed.
		serverNameView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (callback == null) {
					return false;
				}
				if (callback.getMode() == 1) {
					showInfoFlag = true;
				}
				return false;
			}
		});

		addressTextView.setBackgroundColor(0);
		audioIcon.setBackgroundResource(DrawableRes.common_icon_audiostate_nor);
		speedText.setGravity(17);
		speedText.setTextColor(getResources().getColor(statusTextColor));
		recordIcon.setBackgroundResource(DrawableRes.common_icon_recordstate_nor);
		talkIcon.setBackgroundResource(DrawableRes.common_icon_ipctalkstate_nor);
		centerIconView.setBackgroundResource(DrawableRes.blackcircle);
		centerIconView.setGravity(17);
		centerIconView.setTextColor(Color.WHITE);
		centerIconView.setTextSize(AppConfig.textSize);
		barrageView.setBackgroundColor(0);

		// GestureListener handles taps and flings for the events onTouchEvent forwards.
		gestureDetector = new GestureDetector(getContext(), new GestureListener());
	}

	/**
	 * Rounds to one decimal for the label, e.g. 2.37 shows "2.4X".
	 */
	public final void showZoomText(boolean show, float zoom) {
		if (magnificationText != null) {
			magnificationText.setVisibility(show ? View.VISIBLE : View.GONE);
			float rounded = Math.round(zoom * 10.0F) / 10.0F;
			magnificationText.setText(rounded + "X");
		}
	}

	/**
	 * Outside playMode 1, positive times go to the controller's time report and seek callbacks,
	 * and the seek result is returned; while rewindIndex is positive each update only counts it
	 * down, so 2 swallows the next two. Every update clears the no-data timeout first.
	 */
	@Override
	public int onTimeUpdate(long time) {
		resetStopNoData();
		int result = 0;
		if (playMode != 1) {
			if (callback != null && time > 0L) {
				int rewind = rewindIndex;
				if (rewind > 0) {
					if ((rewindIndex = rewind - 1) < 0) {
						rewindIndex = 0;
					}
				} else {
					callback.onTimeReport(this, playerIndex, time);
					result = callback.onPlaybackSeek(this, playerIndex, time);
				}
			}
		}
		return result;
	}

	/**
	 * Routes a frame to recording and reports ownership: true means it was buffered or written
	 * here and onVideoData must not release it, false means the caller releases it. A cell that is
	 * neither recording nor selected returns false.
	 */
	public final synchronized boolean recordFrame(Frame frame) {
		boolean written = false;
		boolean kept = false;
		if (frame == null) {
			return false;
		}
		if (!recording && getSelectState()) {
			// keep the frames since the last key frame so a recording can start from it
			recordLock.lock();
			// A new key frame without the -128 marker discards the older pre-roll and re-arms the
			// thumbnail, so the queue begins at that key frame.
			if (frame.m_bkeyFrame && frame.byIPFrameType != -128) {
				frameQueue.size();
				releaseFrameQueue();
				saveThumbnail = true;
			}
			frameQueue.add(frame);
			recordLock.unlock();
			// The last non-zero size and codec are kept so a change during recording can be
			// noticed.
			int width = frame.m_iVideoWidth;
			if (width != 0) {
				int height = frame.m_iVideoHeight;
				if (height != 0) {
					recordWidth = width;
					recordHeight = height;
					recordEncodeType = frame.m_iEncodeType;
					return true;
				}
			}
			Log.i("h264",
					"CFFMpegMp4Record Enter iAtom.m_iVideoWidth == 0 && iAtom.m_iVideoHeight == 0\uff0cm_iRecPreviousWidth\uff1a"
					+ recordWidth + ",m_iRecPreviousHeight:" + recordHeight + ",m_iRecEncodeType:" + recordEncodeType
					+ ",iAtom.m_bkeyFrame:" + frame.m_bkeyFrame + ",iAtom.byIPFrameType:" + frame.byIPFrameType);
			return true;
		}
		boolean isRecording = recording;
		if (isRecording) {
			// A size or codec change while recording closes the file through stopRecord and opens
			// a new one through startRecord, with recordingActive set so writing resumes at a key
			// frame.
			if (recordWidth != 0 && recordHeight != 0
					&& (frame.m_iVideoWidth != recordWidth || frame.m_iVideoHeight != recordHeight
					|| frame.m_iEncodeType != recordEncodeType) && isRecording) {
				stopRecord();
				recordWidth = frame.m_iVideoWidth;
				recordHeight = frame.m_iVideoHeight;
				recordEncodeType = frame.m_iEncodeType;
				startRecord();
				recordingActive = true;
			}
			recordWidth = frame.m_iVideoWidth;
			recordHeight = frame.m_iVideoHeight;
			recordEncodeType = frame.m_iEncodeType;
			// Buffered pre-roll ends the wait for a key frame; the queue is written first below.
			if (frameQueue.size() > 0) {
				recordingActive = false;
			}
			// Otherwise the first key frame after the start becomes the queue's only entry, and
			// the queue loop below writes it while saveThumbnail is set.
			if (recordingActive && frame.m_bkeyFrame) {
				frameQueue.clear();
				frameQueue.add(frame);
				recordingActive = false;
				frame = null;
				kept = true;
			}
			recordLock.lock();
			if (h264Recorder == null) {
				recordLock.unlock();
				return kept;
			}
			// Writing needs the recording to have begun and minStorageBytes free; the queue is
			// drained only while saveThumbnail is set, and the first key frame whose BMP save
			// succeeds clears it.
			if (!recordingActive && AppConfig.storage.hasSpace(AppConfig.minStorageBytes)) {
				if (saveThumbnail) {
					written = false;
					// Queued frames are written oldest first, counted into recordedBytes and
					// released.
					while (frameQueue.size() > 0) {
						Frame queued = frameQueue.get(0);
						if (queued != null) {
							if (saveThumbnail && saveSnapshotFrame(queued, snapshotPath)) {
								saveThumbnail = false;
							}
							h264Recorder.WriteVideoFrame(queued.m_iSourceBuffer, queued.m_iSourceLength,
									queued.m_bkeyFrame, queued.m_lRelativeTime);
							recordedBytes += (long) queued.m_iSourceLength;
							queued.ReleaseFrame();
							written = true;
						}
						frameQueue.remove(0);
					}
				} else {
					written = false;
				}
				if (saveThumbnail && saveSnapshotFrame(frame, snapshotPath)) {
					saveThumbnail = false;
				}
				if (h264Recorder != null && frame != null) {
					h264Recorder.WriteVideoFrame(frame.m_iSourceBuffer, frame.m_iSourceLength, frame.m_bkeyFrame,
							frame.m_lRelativeTime);
					recordedBytes += (long) frame.m_iSourceLength;
					written = true;
				}
			}
			recordLock.unlock();
		}
		return written || kept;
	}

	/**
	 * Brings the status layout to the front and shows either the spinner or the idle lock icon.
	 */
	public void showLoadingStatus(boolean loadingStatus) {
		if (statusLayout != null) {
			statusLayout.setVisibility(View.VISIBLE);
			statusLayout.bringToFront();
		}
		hideStatusText();
		if (progressBar != null) {
			progressBar.setVisibility(loadingStatus ? View.VISIBLE : View.INVISIBLE);
		}
		if (lockIcon != null) {
			lockIcon.setVisibility(loadingStatus ? View.INVISIBLE : View.VISIBLE);
			lockIcon.setBackgroundResource(DrawableRes.live_icon_videoidle_nor);
		}
	}

	/**
	 * Tells the controller a fisheye stream was found when fisheye support is on, the controller
	 * is in mode 1, and the type is 1 or 3 in playMode 1, or 2 or 3 otherwise. Returns 0.
	 */
	@Override
	public int onStreamTypeChanged(int type) {
		boolean fishEye = AppConfig.useFishEye && callback != null && 1 == callback.getMode()
				&& (playMode == 1 ? type == 1 || type == 3 : type == 2 || type == 3);
		if (fishEye) {
			if (callback != null) {
				callback.onFishEyeDetected();
			}
		}
		return 0;
	}

	public void playSingleFrame() {
		singleFramePlayed = true;
		if (surfaceView != null && surfaceView.getH264Decode() != null) {
			surfaceView.getH264Decode().NewPlayerPlaySingleFrame();
		}
	}

	/**
	 * shutdown lets a step already running finish but runs no further periodic steps.
	 */
	public void stopMoveScheduler() {
		if (moveScheduler != null) {
			moveScheduler.shutdown();
			moveScheduler = null;
		}
	}

	/**
	 * State 0 shows the play-failure text, 1 does too after requesting more data, 2 is passed to
	 * onCaptureResult as a failure, and 3 only requests data; requests go to the server in
	 * playMode 2 with a ServerClient and to the controller in playMode 3. Returns 0.
	 */
	@Override
	public int onDecodeState(int state) {
		if (state == 0 || state == 1) {
			if (state == 1) {
				ServerClient serverClient = getServerClient();
				if (playMode == 2 && serverClient != null) {
					Frame frame = lastDecodedFrame;
					sendPlaybackRequest(serverClient, frame.m_bkeyFrame, frame.m_iChannel, frame.m_iFrameIndex, frame.m_iStreamID);
				} else if (playMode == 3) {
					if (callback != null) {
						Frame frame = lastDecodedFrame;
						callback.requestMoreData(frame.m_bkeyFrame, frame.m_iChannel, frame.m_iFrameIndex, frame.m_iStreamID);
					}
				}
			}
			handler.sendEmptyMessage(4125);
		} else if (state == 2) {
			onCaptureResult(false, null, null);
		} else if (state == 3) {
			ServerClient serverClient = getServerClient();
			if (playMode == 2 && serverClient != null) {
				Frame frame = lastDecodedFrame;
				sendPlaybackRequest(serverClient, frame.m_bkeyFrame, frame.m_iChannel, frame.m_iFrameIndex, frame.m_iStreamID);
			} else if (playMode == 3) {
				if (callback != null) {
					Frame frame = lastDecodedFrame;
					callback.requestMoreData(frame.m_bkeyFrame, frame.m_iChannel, frame.m_iFrameIndex, frame.m_iStreamID);
				}
			}
		}
		return 0;
	}

	@Override
	public void onSurfaceCreated() {
		if (callback != null) {
			callback.onSurfaceCreated(this);
		}
	}

	public void stopRender() {
		surfaceView.stopRender();
	}

	/**
	 * Needs at least two pointers, since getX(1) reads the second; each caller checks the pointer
	 * count or action first.
	 */
	public final float pinchDistance(MotionEvent event) {
		float sx = event.getX(0) - event.getX(1);
		float sy = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(sx * sx + sy * sy);
	}

	@Override
	public boolean onSurfaceDestroyed() {
		if (callback != null) {
			callback.onSurfaceDestroyed(this);
		}
		return false;
	}

	public void stopPlayback() {
		if (playMode == 2) {
			if (surfaceView != null) {
				surfaceView.stopPlayback();
			}
		}
	}

	/**
	 * Replaces any running cruise with a new single-thread executor that calls moveVideo with a
	 * 0.005 absolute step every 50 ms after a 50 ms delay, off the main thread; touch, resetState
	 * and the next start stop it.
	 */
	public void startMoveScheduler() {
		stopMoveScheduler();
		moveScheduler = Executors.newSingleThreadScheduledExecutor();
		moveScheduler.scheduleWithFixedDelay(new Runnable() {
			@Override
			public void run() {
				moveVideo(0.005F, renderModel == 3, true);
			}
		}, 50L, 50L, TimeUnit.MILLISECONDS);
	}

	/**
	 * Arms a 30-second NoDataTask, empties speedList and clears the barrage through 4127; rendered
	 * frames or time updates cancel the timeout through resetStopNoData.
	 */
	public void startNoDataWait() {
		resetStopNoData();
		if (speedList != null) {
			speedList.clear();
		}
		noDataWaiting = true;
		receiveNoData = true;
		postDelayed(noDataTask, 30000L);
		handler.sendEmptyMessage(4127);
	}

	public boolean isMoveAllowed() {
		return moveSpeedCount != 2;
	}

	/**
	 * Ignored unless the format is for this cell's channel.
	 */
	public void setAudioFormat(int channel, int encodeType, int sampleRate) {
		if (channel != playerIndex) {
			return;
		}
		audioEncodeType = encodeType;
		audioSampleRate = sampleRate;
	}

	/**
	 * Frees space for recording. On internal storage it only toggles recording and posts 4098; on
	 * the SD card it stops recording, collects this device's pictures and videos from several
	 * folder name forms, and deletes files from the front of the sorted list until minStorageMb
	 * megabytes are counted, then starts recording again. It posts 4098 and stops when there is no
	 * device info or no file left.
	 */
	public synchronized void recycleStorage() {
		if (!AppConfig.useSdcard) {
			startRecord();
			handler.sendEmptyMessage(4098);
			return;
		}
		stopRecord();
		AppConfig.pendingFiles.clear();
		DeviceInfo cr = getCurrentDeviceInfo(true);
		if (cr == null) {
			handler.sendEmptyMessage(4098);
			return;
		}
		AppConfig.collectFiles(AppConfig.picturePath + "/" + AppConfig.accountDir + "/" + cr.serial);
		AppConfig.collectFiles(AppConfig.videoPath + "/" + AppConfig.accountDir + "/" + cr.serial);
		AppConfig.collectFiles(AppConfig.picturePath + "/" + AppConfig.accountDir + "/" + cr.serial + "#@#" + cr.name.replace(":", "_"));
		AppConfig.collectFiles(AppConfig.videoPath + "/" + AppConfig.accountDir + "/" + cr.serial + "#@#" + cr.name.replace(":", "_"));
		String dirName = cr.serial + "#@#" + cr.name.replace(":", "_");
		// One folder form is the name passed through Base64 (flag 2 is NO_WRAP) and interfaceJNI's
		// aes256_encrypt_string; only pictures are collected from it.
		String encryptedName = new String(interfaceJNI.getInstance().aes256_encrypt_string(Base64.encode(dirName.getBytes(), 2)));
		AppConfig.collectFiles(AppConfig.picturePath + "/" + AppConfig.accountDir + "/" + encryptedName);
		AppConfig.sortPendingFiles();
		if (!AppConfig.storage.hasSpace(AppConfig.minStorageBytes)) {
			// delete the oldest files until enough space is freed
			long freed = 0L;
			// Target is minStorageMb in bytes, e.g. 100 gives 104857600.
			long target = AppConfig.minStorageMb * 1024 * 1024;
			while (freed < target) {
				if (AppConfig.pendingFiles.size() < 1) {
					handler.sendEmptyMessage(4098);
					return;
				}
				String path = AppConfig.pendingFiles.get(0);
				File file = new File(path);
				if (file.exists() && file.isFile()) {
					FileInputStream inStream = null;
					FileOutputStream outStream = null;
					try {
						inStream = new FileInputStream(file);
						// available() supplies the counted size; the file is then truncated to one
						// zero byte, a media-scan broadcast is sent for it and it is deleted.
						freed += (long) inStream.available();
						outStream = new FileOutputStream(file, false);
						outStream.write(0);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						if (inStream != null) {
							try {
								inStream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						if (outStream != null) {
							try {
								outStream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					Uri uri = Uri.fromFile(file);
					Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
					intent.setData(uri);
					getContext().sendBroadcast(intent);
					file.delete();
				}
				// Each path leaves the list whether or not it was a file, so every pass shortens
				// the list.
				AppConfig.pendingFiles.remove(0);
			}
		}
		startRecord();
	}

	/**
	 * Adds audio only once the recording has begun on a key frame, counting its bytes toward the
	 * rollover size.
	 */
	public void writeAudioFrame(byte[] data, int length) {
		if (recording && !recordingActive && data != null && length > 0) {
			recordLock.lock();
			if (h264Recorder != null) {
				h264Recorder.WriteAudioFrame(data, length);
				recordedBytes += (long) length;
			}
			recordLock.unlock();
		}
	}

	/**
	 * Clears the per-stream state, releasing the frames left in frameQueue.
	 */
	public void resetState() {
		firstFrame = true;
		if (surfaceView != null) {
			// The surface and this view both return to renderModel 0, and auto cruise is switched
			// back on for the next stream.
			surfaceView.setRenderModel(0);
			surfaceView.resetPlayer();
		}
		clearSurface();
		captureRequested = false;
		showInfoFlag = false;
		encodeInfo = null;
		deviceInfo = null;
		deviceDataId = "";
		needReset = true;
		videoWidth = 0;
		videoHeight = 0;
		videoEncodeType = 0;
		playbackFrameIndex = 0;
		frameDecoded = false;
		renderTimestamp = 0L;
		renderTime = 0L;
		lastPlayTime = 0L;
		playerId = "";
		faceMessageInfo = null;
		encodeInfoList.clear();
		autoCruise = true;
		renderModel = 0;
		// The barrage reset is posted to handler's thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				barrageView.resetBarrage();
			}
		});
		stopMoveScheduler();
		recordLock.lock();
		releaseFrameQueue();
		recordLock.unlock();
		if (audioEncoder != null) {
			audioEncoder.release();
			audioEncoder = null;
		}
	}

	/**
	 * Draws a 6-pixel frame in the selected or unselected colour; the right and bottom lines sit 3
	 * pixels in so the centred stroke stays inside there.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Paint paint = new Paint();

		paint.setColor(selected ? getResources().getColor(ColorRes.live_videoview_selected) : getResources().getColor(ColorRes.live_videoview_unselected));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(6);

		int width = getLayoutParams().width - 3;
		int height = getLayoutParams().height - 3;
		canvas.drawLine(0, 0, width, 0, paint);
		canvas.drawLine(width, 0, width, height + 3, paint);
		canvas.drawLine(width + 3, height, 0, height, paint);
		canvas.drawLine(0, height, 0, 0, paint);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return super.onInterceptTouchEvent(event);
	}

	/**
	 * Touch entry point. Three or more fingers end the gesture; a locked controller in playMode 1
	 * gets false; a non-zero renderModel goes to handleTouchAction and the gesture detector. In
	 * renderModel 0 two fingers pinch-zoom or swipe, and one finger drags through the controller,
	 * pans a zoomed picture and feeds the detector.
	 */
	@Override
	@SuppressLint("NewApi")
	public boolean onTouchEvent(MotionEvent event) {
		String message = "operation--->gesture " + event.getPointerCount() + " points ";
		LogUtil.error(message);
		if (event.getPointerCount() >= 3) {
			handleResetGesture(event);
			if (callback != null && !suppressGesture) {
				callback.onGestureEnd(this, maxMoveDistance, event);
			}
			LogUtil.error("operation--->gesture-3 points  " + maxMoveDistance);
			return true;
		}
		if (callback != null && callback.isLocked() && isPlaybackMode()) {
			return false;
		}
		if (renderModel != 0) {
			handleTouchAction(event);
			return gestureDetector != null ? gestureDetector.onTouchEvent(event) : false;
		}
		if (event.getPointerCount() == 2) {
			int action = event.getAction() & MotionEvent.ACTION_MASK;
			// Second finger down: cancels the long-press and reset timers, marks touchGesture and
			// records the start spread, positions and scale.
			if (action == MotionEvent.ACTION_POINTER_DOWN || action == 261) {
				removeCallbacks(longPressTask);
				removeCallbacks(resetSpeedTask);
				touchGesture = 4097;
				pinchDownDistance = pinchDistance(event);
				zoomDownX0 = event.getX(0);
				zoomDownX1 = event.getX(1);
				zoomDownY0 = event.getY(0);
				zoomScaleStart = zoomScale;
				pixelsPerZoom = (float) Math.sqrt(viewWidth * viewWidth + (float) viewHeight * viewHeight) / 6.0F;
			} else if (action == MotionEvent.ACTION_POINTER_UP || action == 262) {
				pinchCurDistance = pinchDistance(event);
				zoomUpX0 = event.getX(0);
				zoomUpX1 = event.getX(1);
				float upY = zoomUpY0 = event.getY(0);
				// A spread change beyond 200 pixels counts as a zoom and only resets the fields
				// for an empty cell; otherwise, with both fingers moving over 100 pixels the same
				// way and under 100 vertically, it counts as a two-finger swipe.
				float fPinchCurDistance = pinchCurDistance - pinchDownDistance;
				if (fPinchCurDistance < -200.0F) {
					if (playerIndex == -1) {
						pinchDownDistance = 0.0F;
						pinchCurDistance = 0.0F;
						zoomDownX0 = 0.0F;
						zoomUpX0 = 0.0F;
						zoomDownX1 = 0.0F;
						zoomUpX1 = 0.0F;
						zoomDownY0 = 0.0F;
						zoomUpY0 = 0.0F;
						return true;
					}
					LogUtil.error("operation--->gesture-Zoom");
				} else if (fPinchCurDistance > 200.0F) {
					if (playerIndex == -1) {
						pinchDownDistance = 0.0F;
						pinchCurDistance = 0.0F;
						zoomDownX0 = 0.0F;
						zoomUpX0 = 0.0F;
						zoomDownX1 = 0.0F;
						zoomUpX1 = 0.0F;
						zoomDownY0 = 0.0F;
						zoomUpY0 = 0.0F;
						return true;
					}
					LogUtil.error("operation--->gesture-Zoom");
				} else if (!zooming && gestureMode == 4096) {
					// two-finger horizontal swipe
					if (zoomUpX0 - zoomDownX0 > 100.0F && zoomUpX1 - zoomDownX1 > 100.0F && Math.abs(upY - zoomDownY0) < 100.0F) {
						// A rightward swipe calls onZoomChange(false) and a leftward one
						// onZoomChange(true); suppressGesture keeps onGestureEnd from firing for
						// the same touch.
						suppressGesture = true;
						if (callback != null) {
							callback.onZoomChange(false);
						}
					} else if (zoomDownX0 - zoomUpX0 > 100.0F && zoomDownX1 - zoomUpX1 > 100.0F
							&& Math.abs(zoomUpY0 - zoomDownY0) < 100.0F) {
						suppressGesture = true;
						if (callback != null) {
							callback.onZoomChange(true);
						}
					}
				}
				pinchDownDistance = 0.0F;
				pinchCurDistance = 0.0F;
				zoomDownX0 = 0.0F;
				zoomUpX0 = 0.0F;
				zoomDownX1 = 0.0F;
				zoomUpX1 = 0.0F;
				zoomDownY0 = 0.0F;
				zoomUpY0 = 0.0F;
				suppressGesture = false;
				// touchGesture returns to idle 200 ms after the fingers lift through
				// ResetSpeedTask; until then the remaining finger's events skip the drag handling.
				postDelayed(resetSpeedTask, 200L);
				showZoomText(false, zoomScale);
				return true;
			} else if (action == MotionEvent.ACTION_CANCEL) {
				touchGesture = 4096;
				if (callback != null && !suppressGesture) {
					callback.onGestureEnd(this, maxMoveDistance, event);
				}
			} else if (action == MotionEvent.ACTION_MOVE) {
				if (callback != null && callback.getMode() == 1) {
					touchGesture = 4098;
					if (playerIndex != -1) {
						pinchCurDistance = pinchDistance(event);
						if (pinchCurDistance < pinchDownDistance) {
							// Scale moves from its value at finger-down by the spread change over
							// pixelsPerZoom, clamped to 1..8; e.g. from 2, a spread 150 pixels
							// narrower at 150 per unit gives 1.
							zoomScale = zoomScaleStart - (pinchDownDistance - pinchCurDistance) / pixelsPerZoom;
							zoomIn = false;
						} else {
							zoomScale = zoomScaleStart + (pinchCurDistance - pinchDownDistance) / pixelsPerZoom;
							zoomIn = true;
						}
						if (zoomScale < 1.0F) {
							zoomScale = 1.0F;
							mPressedX = 0.0F;
							mPressedY = 0.0F;
						} else if (zoomScale > 8.0F) {
							zoomScale = 8.0F;
						}
						showZoomText(true, zoomScale);
						// Transforms apply only after a frame is decoded. At scale 1 zooming ends;
						// otherwise the pan offset is rescaled and clamped to half the overflow,
						// so a 1000-pixel surface at 2x allows ±500.
						if (frameDecoded) {
							if (surfaceView != null) {
								float scale = zoomScale;
								if (scale == 1.0F) {
									zooming = false;
									surfaceView.setSurfaceTransform(scale, 0.0F, 0.0F);
								} else {
									zooming = true;
									mPressedX = mPressedX * scale / mPreScale;
									mPressedY = mPressedY * scale / mPreScale;
									float scaleWidth = AppConfig.surfaceWidth * scale;
									float scaleHeight = scale * AppConfig.surfaceHeight;
									float maxX = Math.abs((scaleWidth - AppConfig.surfaceWidth) / 2.0F);
									float maxY = Math.abs((scaleHeight - AppConfig.surfaceHeight) / 2.0F);
									if (mPressedX >= 0.0F && mPressedX >= maxX) {
										mPressedX = maxX;
									} else if (mPressedX < 0.0F && Math.abs(mPressedX) >= maxX) {
										mPressedX = -maxX;
									}
									if (mPressedY >= 0.0F && mPressedY >= maxY) {
										mPressedY = maxY;
									} else if (mPressedY < 0.0F && Math.abs(mPressedY) >= maxY) {
										mPressedY = -maxY;
									}
									surfaceView.setSurfaceTransform(zoomScale, mPressedX * 2.0F / AppConfig.surfaceWidth,
											-mPressedY * 2.0F / AppConfig.surfaceHeight);
									mPreScale = zoomScale;
								}
							}
						}
					}
				}
			}
			return true;
		}
		if (event.getPointerCount() == 1) {
			int action = event.getAction() & MotionEvent.ACTION_MASK;
			// Operator precedence lets ACTION_UP through whatever the gesture state, so every lift
			// ends the gesture.
			if (touchGesture == 4096 && !zooming && gestureMode == 4096 && !suppressGesture || action == MotionEvent.ACTION_UP) {
				if (action == MotionEvent.ACTION_DOWN) {
					// The long press fires after 150 ms unless movement or a lift cancels it.
					if (longPressResponse) {
						postDelayed(longPressTask, 150L);
					}
					lastTouchX = event.getRawX();
					lastTouchY = event.getRawY();
					touchDownRawX = event.getRawX();
					touchDownRawY = event.getRawY();
					if (callback != null) {
						if (AppConfig.gestureMode != 2) {
							callback.onTouchDown(this);
						} else {
							callback.onTouchDownAlt(this);
						}
					}
				} else if (action == MotionEvent.ACTION_UP) {
					handleResetGesture(event);
				} else if (action == MotionEvent.ACTION_MOVE) {
					curTouchX = event.getRawX();
					float rawY = event.getRawY();
					curTouchY = rawY;
					if (lastTouchX != 0.0F || lastTouchY != 0.0F) {
						int vx = (int) (curTouchX - lastTouchX);
						int vy = (int) (rawY - lastTouchY);
						int totalX = (int) (curTouchX - touchDownRawX);
						int totalY = (int) (rawY - touchDownRawY);
						// The controller gets the step and the total since down; a true return
						// sets zoomTouched, which makes the next fling be ignored.
						if (callback != null && !callback.isMoveBlocked()
								&& callback.onMove(this, vx, vy, totalX, totalY, event, suppressBubble)) {
							zoomTouched = true;
						}
						// The long-press timer is cancelled by a horizontal step over 10 pixels
						// before the bubble shift, or by any vertical step over 10 pixels.
						if (!suppressBubble && Math.abs(vx) > 10 || Math.abs(vy) > 10) {
							removeCallbacks(longPressTask);
						}
						maxMoveDistance = Math.abs(vx) > maxMoveDistance ? Math.abs(vx) : maxMoveDistance;
						maxMoveDistance = Math.abs(vy) > maxMoveDistance ? Math.abs(vy) : maxMoveDistance;
					}
					lastTouchX = curTouchX;
					lastTouchY = curTouchY;
				} else if (action == MotionEvent.ACTION_CANCEL) {
					handleResetGesture(event);
				}
			}
			// Pans a zoomed picture in controller mode 1 while no second finger is active.
			if (zoomScale > 1.0 && callback.getMode() == 1 && touchGesture == 4096) {
				if (action == MotionEvent.ACTION_DOWN) {
					AppConfig.touchActive = true;
					dragLastX = event.getRawX();
					dragLastY = event.getRawY();
				} else if (action == MotionEvent.ACTION_MOVE) {
					AppConfig.touchActive = true;
					zoomDragX = event.getRawX();
					float dragY = zoomDragY = event.getRawY();
					if (dragLastX != 0.0F || dragLastY != 0.0F) {
						float vx = zoomDragX - dragLastX;
						float vy = dragY - dragLastY;
						// Steps under 10 pixels on both axes are not applied and dragLast is not
						// moved, so small moves add up until one exceeds 10.
						if (Math.abs(vx) < 10.0F && Math.abs(vy) < 10.0F) {
							return gestureDetector != null && !suppressBubble ? gestureDetector.onTouchEvent(event) : false;
						}
						if (frameDecoded && surfaceView != null) {
							float scale = mPreScale;
							float scaleWidth = AppConfig.surfaceWidth * scale;
							float scaleHeight = AppConfig.surfaceHeight * scale;
							// With keepAspect the letterboxed side shrinks to the video's shape so
							// panning stops at the picture edge; a 1920 by 1080 video on a 1000 by
							// 1000 surface at 2x is 1125 pixels tall, giving ±62.5 vertical room.
							if (AppConfig.keepAspect) {
								if (videoWidth * 1.0F / videoHeight > AppConfig.surfaceWidth * 1.0F / AppConfig.surfaceHeight) {
									scaleHeight = (float) videoHeight * AppConfig.surfaceWidth / videoWidth * scale;
								} else {
									scaleWidth = (float) videoWidth * AppConfig.surfaceHeight / videoHeight * scale;
								}
							}
							float maxX = Math.abs((scaleWidth - AppConfig.surfaceWidth) / 2.0F);
							float maxY = Math.abs((scaleHeight - AppConfig.surfaceHeight) / 2.0F);
							// The step is cut so the new offset stays within ±maxX and ±maxY.
							if (vx + mPressedX >= 0.0F && mPressedX + vx >= maxX) {
								vx = maxX - mPressedX;
							} else if (vx + mPressedX < 0.0F && Math.abs(mPressedX + vx) >= maxX) {
								vx = -maxX - mPressedX;
							}
							if (vy + mPressedY >= 0.0F && mPressedY + vy >= maxY) {
								vy = maxY - mPressedY;
							} else if (vy + mPressedY < 0.0F && Math.abs(mPressedY + vy) >= maxY) {
								vy = -maxY - mPressedY;
							}
							surfaceView.onScroll((mPressedX + vx) * 2.0F / AppConfig.surfaceWidth,
									-(mPressedY + vy) * 2.0F / AppConfig.surfaceHeight);
							mPressedX += vx;
							mPressedY += vy;
						}
					}
					dragLastX = zoomDragX;
					dragLastY = zoomDragY;
					return gestureDetector != null && !suppressBubble ? gestureDetector.onTouchEvent(event) : false;
				} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
					dragLastX = 0.0F;
					dragLastY = 0.0F;
					zoomDragX = 0.0F;
					zoomDragY = 0.0F;
					if (AppConfig.touchActive) {
						AppConfig.touchActive = false;
					}
					if (callback != null && !suppressGesture) {
						callback.onGestureEnd(this, maxMoveDistance, event);
					}
				}
			}
			return gestureDetector != null && !suppressBubble ? gestureDetector.onTouchEvent(event) : false;
		}
		return true;
	}

	public void requestClearBarrage() {
		handler.sendEmptyMessage(4127);
	}

	/**
	 * Only in playMode 2 with a ServerClient. Device types 6, 7 and 9 request every time; 10, 11
	 * and 13 only when the stream id equals playbackStreamId; other types send nothing. A sent
	 * request stores its frame index in playbackFrameIndex.
	 */
	public final void sendPlaybackRequest(ServerClient serverClient, boolean keyFrame, int channel, int frameIndex,
			int streamId) {
		if (playMode != 2) {
			return;
		}
		if (serverClient == null) {
			return;
		}
		int deviceType = serverClient.getDeviceType();
		if (deviceType != 6 && deviceType != 9) {
			if (deviceType == 10 && playbackStreamId == streamId) {
				serverClient.requestPlaybackData(channel, frameIndex, streamId);
				playbackFrameIndex = frameIndex;
			} else if (deviceType != 11 && deviceType != 13 || playbackStreamId != streamId) {
				if (deviceType == 7) {
					serverClient.requestPlaybackData(channel, frameIndex, streamId);
					playbackFrameIndex = frameIndex;
				}
			} else {
				serverClient.requestPlaybackData(channel, frameIndex, streamId);
				playbackFrameIndex = frameIndex;
			}
		} else {
			serverClient.requestPlaybackData(channel, frameIndex, streamId);
			playbackFrameIndex = frameIndex;
		}
	}

	/**
	 * Nothing is queued outside controller mode 1, and empty or null messages are dropped.
	 */
	public void appendBarrageMessage(String message) {
		if (getControllerMode() != 1) {
			return;
		}
		barrageLock.lock();
		if (message != null && message.length() > 0) {
			barrageQueue.add(message);
		}
		barrageLock.unlock();
	}

	/**
	 * Decodes one key frame with a lazily created H264Decode and saves it as an image at path; the
	 * decoder is freed only after a successful save and is reused otherwise. Returns false for a
	 * null or non-key frame or an empty path.
	 */
	public final boolean saveSnapshotFrame(Frame frame, String path) {
		boolean result = false;
		if (frame != null && frame.m_bkeyFrame && !TextUtils.isEmpty(path)) {
			if (snapshotDecoder == null) {
				snapshotDecoder = new H264Decode();
				snapshotDecoder.initH264Decode(frame.m_iEncodeType, frame.m_iVideoWidth, frame.m_iVideoHeight,
						getContext(), true);
			}
			snapshotDecoder.decodeOneFrame(frame.m_iSourceBuffer, frame.m_iSourceLength, frame.m_iVideoWidth,
					frame.m_iVideoHeight, null, frame.m_bkeyFrame, frame.m_lTime, frame.m_lRelativeTime);
			if (snapshotDecoder.SaveImage(frame.m_iSourceBuffer, frame.m_iSourceLength, frame.m_iVideoWidth,
					frame.m_iVideoHeight, path) >= 0) {
				snapshotDecoder.cleanup();
				snapshotDecoder = null;
				result = true;
			}
		}
		return result;
	}

	/**
	 * Angle in radians between start and end as seen from center, 0 to π, or -1 when either point
	 * coincides with center; e.g. center (0,0), start (1,0) and end (0,1) give π/2.
	 */
	public float calculateAngle(TouchPoint center, TouchPoint start, TouchPoint end) {
		float startX = start.x - center.x;
		float startY = start.y - center.y;
		float endX = end.x - center.x;
		float endY = end.y - center.y;
		float lengths = (float) Math.sqrt(startX * startX + startY * startY) * (float) Math.sqrt(endX * endX + endY * endY);
		if (lengths == 0.0F) {
			return -1.0F;
		}
		return (float) Math.acos((startX * endX + startY * endY) / lengths);
	}

	/**
	 * Zero and negative values are ignored, keeping the previous offset.
	 */
	public void setPlaybackTime(int iTime) {
		Logger2.instance.log("VideoView-->", "iTime:" + iTime);
		if (iTime <= 0) {
			return;
		}
		playbackTime = iTime;
	}

	public void setAudioState(boolean enabled) {
		audioEnabled = enabled;
		if (audioEncoder != null) {
			if (enabled) {
				audioEncoder.setPaused(false);
			} else {
				audioEncoder.setPaused(true);
			}
		}
		handler.sendEmptyMessage(4126);
	}

	public void setAutoCruise(boolean b) {
		autoCruise = b;
	}

	public void setCanColorShow(boolean flag) {
		canColorShow = flag;
	}

	public void setCanPtzShow(boolean flag) {
		canPtzShow = flag;
	}

	public void setColorShowingState(boolean state) {
		colorShowing = state;
	}

	public void setCornerBtnNeverShow(boolean flag) {
		cornerBtnHidden = flag;
	}

	/**
	 * Returns device lookup to DeviceRepository by id, undoing setDeviceInfo.
	 */
	public void setDeviceDataId(String dataId) {
		deviceDataIdBack = false;
		deviceDataId = dataId;
	}

	public void setEventType(int eventType) {
		this.eventType = eventType;
	}

	public void setFaceMessageInfo(PushMessageInfo faceMessageInfo) {
		this.faceMessageInfo = faceMessageInfo;
	}

	public void setIPCTalkState(boolean state) {
		ipcTalkEnabled = state;
	}

	@Override
	public void setId(int id) {
		this.viewId = id;
	}

	public void setLastFrameTime(long frameTime) {
		lastFrameTime = frameTime;
	}

	public void setLongPressResponse(boolean response) {
		longPressResponse = response;
	}

	public void setM_iFlashImageView(ImageView view) {
		flashImageView = view;
	}

	public void setManualStop(boolean stop) {
		manualStop = stop;
	}

	public void setMoveDirectionType(int type) {
		moveDirectionType = type;
	}

	public void setOrigPosition(int iOrigPosition) {
		this.origPosition = iOrigPosition;
	}

	public void setParams(AbsoluteLayout.LayoutParams layoutParams) {
		savedLayoutParams = layoutParams;
		this.setLayoutParams(layoutParams);
	}

	public void setPlayVideoState(boolean playState) {
		playVideoState = playState;
	}

	public void setPlayerID(String s) {
		playerId = s;
	}

	/**
	 * Clears playerId and, for a real channel, stamps playerTimeBase with the current time.
	 */
	public void setPlayerIndex(int playerIndex) {
		this.playerIndex = playerIndex;
		playerId = "";
		if (playerIndex != -1) {
			playerTimeBase = System.currentTimeMillis();
		}
	}

	public void setPreCodeStream(boolean type) {
		preCodeStream = type;
	}

	public void setPrePlayIndex(int prePlayerIndex) {
		this.prePlayerIndex = prePlayerIndex;
	}

	public void setPrePlayerIndexOfFull(int prePlayerIndexOfFull) {
		this.prePlayerIndexOfFull = prePlayerIndexOfFull;
	}

	public void setPreProgresslayout(ViewGroup.LayoutParams preLayout) {
		this.preProgressLayout = preLayout;
	}

	public void setPreServerAddr(String preServerAddress) {
		this.preServerAddress = preServerAddress == null ? "" : preServerAddress;
	}

	public void setPreShowlayout(ViewGroup.LayoutParams preShowLayout) {
		this.preShowLayout = preShowLayout;
	}

	public void setProgressBar(ProgressBar mProgress) {
		this.progressBar = mProgress;
	}

	public void setPtzShowingState(boolean state) {
		ptzShowing = state;
	}

	public void setPushTime(long pushTime) {
		this.pushTime = pushTime;
	}

	public void setRECStateTextView(int visibility) {
		if (recordIcon != null) {
			recordIcon.setVisibility(visibility);
		}
	}

	public void setRemoteLive(boolean bool) {
		this.remoteLive = bool;
	}

	/**
	 * Non-zero models show the time text; a running slide is cancelled, and its end listener then
	 * restarts cruise when auto cruise is on.
	 */
	public void setRenderModel(int model) {
		renderModel = model;
		if (surfaceView != null) {
			surfaceView.setRenderModel(model);
		}
		if (model != 0) {
			timeTextView.setVisibility(View.VISIBLE);
		} else {
			timeTextView.setVisibility(View.GONE);
		}
		cancelMovingAnimator();
	}

	/**
	 * Redraws the frame colour; a deselected cell that is not recording frees its pre-roll, which
	 * recordFrame only builds for the selected cell.
	 */
	@Override
	public void setSelected(boolean selectstate) {
		selected = selectstate;
		invalidate();
		if (!selectstate && !recording) {
			recordLock.lock();
			releaseFrameQueue();
			recordLock.unlock();
		}
	}

	public void setServerAddress(String serverAddress) {
		this.serverAddress = serverAddress;
	}

	/**
	 * Keeps only the data id of the client's DeviceInfo; an unknown client or null clears it.
	 */
	public void setServerClient(ServerClient serverClient) {
		if (serverClient != null) {
			DeviceInfo info = getDeviceInfoOf(serverClient, true);
			if (info == null) {
				deviceDataId = "";
			} else {
				deviceDataId = info.serverDataId;
			}
			needShowControls = true;
		} else {
			deviceDataId = "";
		}
	}

	public void setServerName(String server) {
		serverName = server;
	}

	public void setTouchState(boolean val) {
		touching = val;
	}

	public void setVideoEncodeInfoList(ArrayList<EncodeInfo> encodeInfo) {
		encodeInfoList.clear();
		if (encodeInfo != null) {
			encodeInfoList.addAll(encodeInfo);
		}
	}

	/**
	 * Setter for the videoMoving property animated by startSlideAnimation.
	 */
	public void setVideoMoving(float distance) {
		moveVideo(distance, movingLeft, false);
	}

	/**
	 * Setter for the videoScale property animated from 0 to 1 by startScaleAnimation. Each call
	 * zooms by the increase since the last, passing -101 once the scale reaches 1 and -100 before;
	 * after lastVideoScale reaches 1, calls do nothing.
	 */
	public void setVideoScale(float scale) {
		if (surfaceView == null) {
			return;
		}
		if (!(scale > 1.0F)) {
			float last = lastVideoScale;
			if (!(last >= 1.0F)) {
				surfaceView.zoomFishEye(scale >= 1.0F ? -101 : -100, scale - last);
				lastVideoScale = scale;
			}
		}
	}

	public void setVideoWindowIndex(int index) {
		windowIndex = index;
	}

	public void setWaitTime(long waitTime) {
		Log.i("AvPlayer", "setWaitTime,mWaitTime:" + waitTime + ",m_iPlayerIndex:" + playerIndex);
		if (surfaceView != null) {
			surfaceView.setWaitTime(waitTime);
		}
	}

	public void setZOrderMediaOverlay(boolean isMediaOverlay) {
		SurfaceView view = surfaceView;
		if (view != null) {
			view.setZOrderMediaOverlay(isMediaOverlay);
		}
	}

	public void resetGestureState() {
		touchGesture = 4096;
		gestureMode = 4096;
		zooming = false;
	}

	public void setFrameDecoded(boolean decoded) {
		frameDecoded = decoded;
	}

	/**
	 * Empties the cell. The current channel and address are saved as the previous ones before
	 * being cleared, so those reads come first; then stream state is reset, the surface hidden,
	 * the idle lock shown and the children laid out again.
	 */
	public void clearChannel() {
		resetStopNoData();
		setPrePlayIndex(getPlayerIndex());
		setPlayerIndex(-1);
		setPreServerAddr(getServerAddress());
		resetState();
		hideSurface();
		showLoadingStatus(false);
		setServerAddress("");
		setServerName("");
		setCanPtzShow(false);
		setCanColorShow(false);
		layoutChildren();
		barrageQueue.clear();
	}

	public void setDeviceInfo(DeviceInfo deviceInfo) {
		deviceDataIdBack = true;
		this.deviceInfo = deviceInfo;
	}

	public void setEncodeInfo(EncodeInfo info, boolean flag) {
		encodeInfo = info;
	}

	/**
	 * Stops the storage timer, clears the recording flag and codec, closes the recorder under
	 * recordLock and trims a too-small file; recordedBytes is zeroed last so trimRecordFile still
	 * sees the count.
	 */
	public void stopRecord() {
		cancelRecordTimers();
		recording = false;
		recordEncodeType = 0;
		recordLock.lock();
		if (h264Recorder != null) {
			h264Recorder.StopRecord();
			if (audioCodec != null) {
				audioCodec.release();
				audioCodec = null;
			}
			h264Recorder = null;
			trimRecordFile();
		}
		recordLock.unlock();
		recordedBytes = 0L;
	}

	/**
	 * Pauses or resumes the decoder and, when audio is on, the audio output to match.
	 */
	public void setPlaying(boolean value) {
		playing = value;
		if (surfaceView != null && surfaceView.getH264Decode() != null) {
			if (playing) {
				surfaceView.getH264Decode().NewPlayerResume();
			} else {
				surfaceView.getH264Decode().NewPlayerPause();
			}
		}
		if (audioEnabled) {
			if (audioEncoder != null) {
				if (playing) {
					audioEncoder.setPaused(false);
				} else {
					audioEncoder.setPaused(true);
				}
			}
		}
	}

	/**
	 * Leaves the text up in playbackType 4615 or while paused.
	 */
	public void hideStatusText() {
		if (playbackType == 4615) {
			return;
		}
		if (statusTextView != null && statusTextView.getVisibility() == View.VISIBLE && playing) {
			statusTextView.setVisibility(View.INVISIBLE);
		}
	}

	public void setFrameTime(long time) {
		frameTime = time;
	}

	/**
	 * Runs on handler's thread and is where the numbered messages take effect; unknown codes are
	 * ignored.
	 */
	public void handleVideoMessage(Message msg) {
		switch (msg.what) {
			case 4096:
				refreshOrientation();
				break;
			case 4098:
				if (callback != null) {
					callback.onRecordFileReady(snapshotPath, recordedVideoPath);
				}
				break;
			case 4100:
				animateFlashHide(flashImageView);
				break;
			case 4101:
				showVideoSurface();
				break;
			case 4105:
				showVideoSurface();
				break;
			case 4106:
				refreshOrientation();
				break;
			case 4108:
				hideLayoutStatus();
				showStatusText(getResources().getString(StringRes.VideoView_Device_Poor));
				break;
			case 4109:
				hideStatusText();
				break;
			case 4112:
				refreshStatus();
				break;
			case 4113:
				// Arms a snapshot for the next rendered frame and uses up one of the burst count.
				captureRequested = true;
				remainingSnapCount--;
				break;
			case 4114:
				showToast(getContext(), getResources().getString(StringRes.VideoView_Hardware_Not_Support_Capture));
				break;
			case 4116:
				showVideoSurface();
				break;
			case 4117:
				touchGesture = 4096;
				break;
			case 4118:
				hideLayoutStatus();
				break;
			case 4119:
				hideSurface();
				showVideoSurface();
				break;
			case 4122:
				refreshBarrage();
				break;
			// Places the face overlay over the visible picture and converts each box from the
			// frame's reference size to overlay pixels. With keepAspect a 1920 by 1080 video in an
			// 800 by 600 cell becomes 800 by 450 at top offset 75, and x 960 of a 1920-wide
			// reference maps to 400.
			case 4123: {
				faceLock.lock();
				int displayWidth = viewWidth;
				int displayAreaHeight = viewHeight;
				int displayHeight;
				int leftOffset;
				int topOffset;
				if (AppConfig.keepAspect) {
					// Wide video fits the width and centres vertically; tall or square video fits
					// the height and centres horizontally.
					if (videoWidth > videoHeight) {
						displayHeight = videoHeight * displayWidth / videoWidth;
						topOffset = (displayAreaHeight - displayHeight) / 2;
						int scaledWidth = videoWidth * displayHeight / videoHeight;
						leftOffset = (displayWidth - scaledWidth) / 2;
						displayWidth = scaledWidth;
					} else {
						int scaledWidth = videoWidth * displayAreaHeight / videoHeight;
						leftOffset = (displayWidth - scaledWidth) / 2;
						displayHeight = videoHeight * scaledWidth / videoWidth;
						topOffset = (displayAreaHeight - displayHeight) / 2;
						displayWidth = scaledWidth;
					}
				} else {
					displayHeight = displayAreaHeight;
					leftOffset = 0;
					topOffset = 0;
				}
				if (faceTraceView != null && faceInfos.size() > 0 && displayWidth > 0 && displayHeight > 0) {
					BaseView.layoutView(faceTraceView, displayWidth, displayHeight, leftOffset, topOffset);
					if (faceTraceView.getVisibility() != View.VISIBLE) {
						faceTraceView.setVisibility(View.VISIBLE);
					}
					ArrayList<FaceTraceImageView.TraceRect> alarmRectList = new ArrayList<>();
					for (FaceInfo faceInfo : faceInfos) {
						if (faceInfo.boundA != null && faceInfo.hotLeftTop != null && faceInfo.hogRightBottom != null) {
							Rect rect = new Rect();
							FacePoint leftTop = faceInfo.hotLeftTop;
							int left = leftTop.x;
							rect.left = left;
							int top = rect.top = leftTop.y;
							int width = faceInfo.width;
							if (width > 0) {
								rect.left = left * displayWidth / width;
							}
							int height = faceInfo.height;
							if (height > 0) {
								rect.top = top * displayHeight / height;
							}
							FacePoint corner = faceInfo.boundA;
							int rectWidth = corner.x - left;
							int rectHeight = faceInfo.hogRightBottom.y - corner.y;
							if (width > 0) {
								rectWidth = rectWidth * displayWidth / width;
							}
							if (height > 0) {
								rectHeight = rectHeight * displayHeight / height;
							}
							rect.right = rect.left + rectWidth;
							rect.bottom = rect.top + rectHeight;
							FaceTraceImageView.TraceRect traceRect = new FaceTraceImageView.TraceRect();
							traceRect.rect = rect;
							traceRect.label = faceInfo.faceId;
							traceRect.alarmType = faceInfo.score;
							traceRect.suffixType = faceInfo.faceIndex;
							alarmRectList.add(traceRect);
						}
					}
					faceTraceView.setTraceRectList(alarmRectList);
					faceTraceView.invalidate();
					// Hides the boxes 500 ms later unless updateFaceInfos removes that pending
					// hide and draws again.
					handler.sendEmptyMessageDelayed(4124, 500L);
				} else {
					faceTraceView.setVisibility(View.GONE);
				}
				faceLock.unlock();
				break;
			}
			case 4124:
				if (faceTraceView != null) {
					faceTraceView.setVisibility(View.GONE);
				}
				break;
			case 4125:
				showStatusText(getResources().getString(StringRes.ErrorCode_Play_Fair));
				break;
			case 4126:
				refreshLayout();
				break;
			case 4127:
				clearBarrage();
				break;
			default:
				break;
		}
	}

	public void setPlaybackType(int type) {
		playbackType = type;
		if (handler != null) {
			handler.sendEmptyMessage(4126);
		}
	}

	public void cancelMovingAnimator() {
		if (movingAnimator != null) {
			movingAnimator.cancel();
		}
	}

	/**
	 * Only in renderModel 1: animates videoScale from 0 to 1 over a second after resetting
	 * lastVideoScale so setVideoScale acts again; setAutoCancel cancels other running animators on
	 * the same target and property.
	 */
	public final void startScaleAnimation() {
		if (renderModel != 1) {
			return;
		}
		lastVideoScale = 0.0F;
		ObjectAnimator animator = ObjectAnimator.ofFloat(this, "videoScale", new float[]{0.0F, 1.0F});
		animator.setDuration(1000L);
		animator.setAutoCancel(true);
		AnimatorSet set = new AnimatorSet();
		set.setInterpolator(new DecelerateInterpolator());
		set.play(animator);
		set.start();
	}

	/**
	 * Replaces the entries and recomputes maxPlaybackTime as the latest end, 0 for an empty list.
	 */
	public void setPlaybackInfos(ArrayList<PlaybackInfo> list) {
		playbackInfos.clear();
		playbackInfos.addAll(list);
		maxPlaybackTime = 0L;
		int size = playbackInfos.size();
		for (int i = 0; i < size; i++) {
			PlaybackInfo info = playbackInfos.get(i);
			if (info != null) {
				long endTime = info.endTime;
				if (endTime > maxPlaybackTime) {
					maxPlaybackTime = endTime;
				}
			}
		}
		LogUtil.error("VideoView SetPlaybackTime m_iPlaybackInfos.size() = " + playbackInfos.size());
	}

	public final void clearBarrage() {
		barrageLock.lock();
		barrageQueue.clear();
		barrageLock.unlock();
		barrageView.clearBarrages();
	}

	public final void refreshStatus() {}

	@Override
	public void onDecodeStart() {}

	@Override
	public void onDecodeStop() {}

	public void onDetach() {}

	public class TouchPoint {
		public float x;
		public float y;

		public TouchPoint(float x, float y) {
			this.x = x;
			this.y = y;
		}
	}

	/**
	 * Fed by onTouchEvent; turns taps and flings into cell actions.
	 */
	public class GestureListener extends GestureDetector.SimpleOnGestureListener {
		public long lastTapTime = 0L;

		/**
		 * Double taps within 1 second of the previous one are ignored, but lastTapTime still
		 * advances, so a rapid series stays ignored.
		 */
		@Override
		public boolean onDoubleTap(MotionEvent event) {
			long current = System.currentTimeMillis();
			if (lastTapTime == 0L) {
				onDoubleTapAction();
			} else if (current - lastTapTime > 1000L) {
				onDoubleTapAction();
			}
			if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
				removeCallbacks(longPressTask);
			}
			lastTapTime = current;
			return true;
		}

		/**
		 * Ignored while the touch-state flag is set, once after a drag the controller handled, and
		 * for an empty cell. A fling counts when it travels more than screenWidth·60/640 pixels
		 * horizontally (101 on a 1080-pixel screen), faster than 1000 px/s, and within about 45
		 * degrees of horizontal (fSin above 0.7).
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			if (touching) {
				return false;
			}
			if (zoomTouched) {
				zoomTouched = false;
				return false;
			}
			if (playerIndex == -1) {
				return false;
			}
			boolean handled = false;
			if (e1 != null && e2 != null) {
				handled = true;
				if (!zooming && touchGesture == 4096) {
					fFlingFingerStartX = e1.getX();
					fFlingFingerEndX = e2.getX();
					fFlingFingerStartY = e1.getY();
					fFlingFingerEndY = e2.getY();
					int minFlingDistance = AppConfig.screenWidth * 60 / 640;
					float dx = fFlingFingerEndX - fFlingFingerStartX;
					float dy = fFlingFingerEndY - fFlingFingerStartY;
					float fSin = Math.abs(dx) / (float) Math.sqrt(Math.abs(dx) * Math.abs(dx) + Math.abs(dy) * Math.abs(dy));
					if (fFlingFingerStartX - fFlingFingerEndX < -minFlingDistance && velocityX > 1000.0F && fSin > 0.7F) {
						onGestureDirection(2, e1);
					} else if (fFlingFingerStartX - fFlingFingerEndX > minFlingDistance && velocityX < -1000.0F && fSin > 0.7F) {
						onGestureDirection(1, e1);
					}
					fFlingFingerStartX = 0.0F;
					fFlingFingerEndX = 0.0F;
					fFlingFingerStartY = 0.0F;
					fFlingFingerEndY = 0.0F;
				}
			}
			return handled;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent event) {
			onSingleTapAction();
			return true;
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {}

		@Override
		public boolean onSingleTapUp(MotionEvent event) {
			return true;
		}
	}

	/**
	 * Posted 200 ms after a two-finger lift; returns touchGesture to idle and clears gesture mode
	 * 4100.
	 */
	public class ResetSpeedTask implements Runnable {
		@Override
		public void run() {
			touchGesture = 4096;
			if (gestureMode == 4100) {
				gestureMode = 4096;
			}
		}
	}

	/**
	 * Runs 30 seconds after startNoDataWait unless resetStopNoData removed it; while speedList is
	 * empty it shows the no-data text and reports -256 to the controller.
	 */
	public class NoDataTask implements Runnable {
		@Override
		public void run() {
			if (speedList != null && speedList.size() <= 0) {
				noDataWaiting = false;
				showStatusText(getResources().getString(StringRes.Playback_Search_NoData));
				if (callback != null) {
					callback.onTimeReport(VideoView.this, playerIndex, -256L);
					callback.onPlaybackSeek(VideoView.this, playerIndex, -256L);
				}
			}
		}
	}

	/**
	 * Runs 150 ms after a one-finger press unless the controller blocks moves: shifts the cell 10
	 * pixels right and down, sets suppressBubble so handleResetGesture moves it back, and in
	 * controller mode 1 notifies the controller.
	 */
	public class LongPressTask implements Runnable {
		@Override
		public void run() {
			if (callback != null && callback.isMoveBlocked()) {
				return;
			}
			suppressBubble = true;
			setTranslationY(getTranslationY() + 10.0F);
			setTranslationX(getTranslationX() + 10.0F);
			if (callback != null && callback.getMode() == 1) {
				callback.onLongPress();
			}
		}
	}
}
