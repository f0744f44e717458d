/*
 * Drives an Android camera preview and still capture inside a fragment, leaving the camera model,
 * the options and picture saving to subclasses through createCameraModel, createConfig and
 * savePicture. On resume a CameraThread opens the camera off the main thread, and preview starts
 * once the camera is open and a SurfaceHolder or SurfaceTexture exists, whichever of the two comes
 * last. On pause the fragment is marked stopped, that thread is joined, and preview, callbacks and
 * camera are torn down in a fixed order. Capture runs either directly or after an autofocus pass.
 * It is coordinated through the takingPicture, switchingCamera, pendingSnapshot and previewReady
 * flags, the camera model's state, delayed tasks on one Handler, and EventBus events that this
 * fragment both posts and receives.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.selravik.camera.ui.FocusLayout;
import com.selravik.camera.ui.PreviewFrameLayout;

import java.util.ArrayList;
import de.greenrobot.event.EventBus;

/**
 * Camera fragment
 */
public abstract class CameraFragment<T extends CameraModel, V extends CameraOptions> extends BaseFragment implements SurfaceHolder.Callback, PreviewController.Callback, FocusRequestListener, CameraModel.Listener {

    /**
     * Created by the subclass in onCreate; its state (PREVIEW_STOPPED, FOCUSING,
     * SNAPSHOT_IN_PROGRESS, IDLE) gates preview start, focusing and capture throughout this class.
     */
    protected T cameraModel;

    protected PreviewController previewController;

    /**
     * Subclass options; onCreate and onViewCreated may overwrite focusBeforeCapture and
     * previewType before they are used.
     */
    protected V config;

    protected PreviewFrameLayout previewFrameLayout;

    private CameraMotionDetector motionDetector;

    /**
     * Volatile because CameraThread reads it to decide whether to post startPreview, while the
     * surface callbacks write it on the main thread.
     */
    private volatile SurfaceHolder surfaceHolder = null;

    /**
     * Written by TextureSurfaceListener and read by CameraThread in the same way as surfaceHolder;
     * configurePreview uses it only for TEXTURE_VIEW.
     */
    private volatile SurfaceTexture surfaceTexture = null;

    /**
     * A single shared instance, so handler.removeCallbacks can cancel the pending autofocus
     * timeout from AutoFocusListener and from cancelAutoFocus.
     */
    private FocusTimeoutTask focusTimeoutTask = new FocusTimeoutTask();

    private final AutoFocusListener autoFocusListener = new AutoFocusListener();

    /**
     * Replaced in onActivityCreated from saved state or getDefaultCameraId; -1 means no camera
     * could be picked, and CameraThread then opens nothing.
     */
    private int cameraId = 0;

    /**
     * Screen rotation; displayOrientation is derived from it and cameraId in configurePreview and
     * reduced below 360.
     */
    private int displayRotation;

    protected int displayOrientation;

    /**
     * Reset to false after each camera open and set true by a delayed task; isReadyToTakePicture
     * and tap focusing refuse to act until then.
     */
    boolean previewReady = false;

    private DeviceOrientationListener orientationListener;

    /**
     * Kept apart from the driver, so the chosen mode survives camera switches and saved state even
     * while a camera without flash is forced to off.
     */
    private String flashMode;

    /**
     * Takes picture
     */
    boolean takingPicture = false;

    /**
     * Set by switchCamera and cleared by startPreviewDisplay, by preview start errors or when the
     * texture surface is destroyed; blocks capture meanwhile and keeps prepareResume from showing
     * the cover again.
     */
    boolean switchingCamera = false;

    GestureDetector gestureDetector;

    /**
     * Set to true if the picture should be taken after the auto focus complete
     */
    boolean pendingSnapshot = false;

    /**
     * True while the cover view hides the preview; onFrameAvailable hides the cover on the next
     * frame and clears this.
     */
    private boolean coverShown = false;

    /**
     * Set by each preview frame; the watchdog posted in startPreview reads it two seconds later.
     */
    boolean firstFrameReceived = false;

    /**
     * True while the fragment is paused: camera callbacks that arrive then are dropped.
     */
    boolean stopped = false;

    private Handler handler = new Handler();

    private CameraThread cameraThread = null;

    private FramePreviewCallback previewCallback = new FramePreviewCallback();

    /**
     * Chosen per capture by takePicture; captureImage reads it both to silence the ringer and as
     * the shutter flag for takePicture.
     */
    private boolean shutterSoundEnabled = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must call register in order to be notified
        EventBus.getDefault().register(this);
        cameraModel = createCameraModel();
        config = createConfig();
        previewController = new PreviewController(AppContext.getContext());
        gestureDetector = new GestureDetector(getActivity(), new TapGestureListener());
        cameraModel.setListener(this);

        motionDetector = CameraMotionDetector.get(getActivity().getApplicationContext());
        motionDetector.register(this);

        if ("MI 3".equals(DeviceInfo.getDeviceModel())) {
            // Focus before capturing on this device
            config.focusBeforeCapture = true;
        }
    }

    /**
     * Installs the focus indicator and builds the preview views for config.previewType, falling
     * back to SURFACE_VIEW when TextureView is unavailable. Surface-based types register this
     * fragment as the holder callback, texture-based types use TextureSurfaceListener, and both GL
     * types call onGlViewReady at once.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        previewFrameLayout = (PreviewFrameLayout) view.findViewById(config.previewLayoutId);
        // A zero id means no separate indicator view: the layout's own indicator, which must be a
        // FocusLayout, only gets the configured background.
        if (config.focusIndicatorId == 0) {
            ((FocusLayout) previewFrameLayout.getFocusIndicator()).setFocusBackground(config.focusBackground);
        } else {
            previewFrameLayout.setFocusIndicator((FocusIndicator) view.findViewById(config.focusIndicatorId));
        }

        if (!ApiCompat.hasTextureView) {
            // TextureView is not available, fall back to SurfaceView
            config.previewType = CameraOptions.PreviewType.SURFACE_VIEW;
        }

        if (config.previewType == CameraOptions.PreviewType.TEXTURE_VIEW) {
            previewFrameLayout.addTextureView();
            previewFrameLayout.getTextureView().setSurfaceTextureListener(new TextureSurfaceListener());
        } else if (config.previewType == CameraOptions.PreviewType.GL_SURFACE_VIEW) {
            previewFrameLayout.addSurfaceView();
            previewFrameLayout.addGLSurfaceView();

            // In GL_SURFACE_VIEW mode the plain SurfaceView shrinks to one pixel; it stays in the
            // layout so its holder still delivers surface callbacks, while the GL view shows the
            // picture.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) previewFrameLayout.getSurfaceView().getLayoutParams();
            lp.width = 1;
            lp.height = 1;
            previewFrameLayout.getSurfaceView().setLayoutParams(lp);

            SurfaceHolder holder = previewFrameLayout.getSurfaceView().getHolder();
            holder.addCallback(this);
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

            onGlViewReady();
        } else if (config.previewType == CameraOptions.PreviewType.GL_TEXTURE_VIEW) {
            previewFrameLayout.addGLTextureView();
            previewFrameLayout.getGLTextureView().setMtSurfaceTextureListener(new TextureSurfaceListener());
            onGlViewReady();
        } else {
            previewFrameLayout.addSurfaceView();
            SurfaceHolder holder = previewFrameLayout.getSurfaceView().getHolder();
            holder.addCallback(this);
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        // Consumes every touch on the preview so the gesture detector sees full touch sequences;
        // single taps become focus requests in TapGestureListener.
        previewFrameLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (gestureDetector != null) {
                    gestureDetector.onTouchEvent(event);
                }
                return true;
            }
        });

        // Raises an optional overlay view above the preview views just added.
        if (config.frontViewId != 0) {
            view.findViewById(config.frontViewId).bringToFront();
        }
    }

    /**
     * Order matters: stopped goes true first so late camera and focus callbacks are dropped, the
     * opening thread is joined before super.onPause, and the camera is released only after that,
     * so release does not overlap an openCamera still running.
     */
    @Override
    public void onPause() {
        stopped = true;
        pauseCameraThread();
        super.onPause();
        releaseCameraResources();
        setOrientationListening(false);
        pendingSnapshot = false;
    }

    /**
     * previewReady and stopped are reset before the camera thread starts, and the cover goes up
     * before super.onResume, so it is in place before any frame can arrive.
     */
    @Override
    public void onResume() {
        previewReady = false;
        stopped = false;
        prepareResume();
        super.onResume();
        resumeCamera();
        takingPicture = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Should call unregister to prevent from memory leaking
        EventBus.getDefault().unregister(this);
        // Releases the detector obtained and registered in onCreate.
        motionDetector.release();
    }

    /**
     * Restores the camera id and flash mode from the keys written by onSaveInstanceState; on a
     * fresh start the flash falls back to auto when the options give none.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState == null) {
            cameraId = getDefaultCameraId();
            flashMode = (config.defaultFlashMode != null) ? config.defaultFlashMode : "auto";
        } else {
            cameraId = savedInstanceState.getInt("EXTRA_CURRENT_CAMERA_ID", getDefaultCameraId());
            flashMode = savedInstanceState.getString("EXTRA_CURRENT_FLASH_MODE");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("EXTRA_CURRENT_CAMERA_ID", cameraId);
        outState.putString("EXTRA_CURRENT_FLASH_MODE", flashMode);
    }

    // Surface create callback
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
    }

    // Surface change callback
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        // Ignores changes without a surface and those arriving while paused or detached, so no
        // preview starts on an inactive fragment.
        if (surfaceHolder.getSurface() == null) {
            AppLogger.debug("Camera_CameraFragment", "holder.getSurface() == null");
            return;
        }

        if (stopped || isDetached()) {
            return;
        }

        AppLogger.debug("Camera_CameraFragment", "surfaceChanged mCameraModel.getCameraState() = " + cameraModel.getCameraState());

        // Stored even when preview does not start here, so CameraThread can start it once the
        // camera is open.
        this.surfaceHolder = surfaceHolder;

        final CameraController.State curCameraState = cameraModel.getCameraState();
        // Only a stopped preview is started; a camera that is previewing or focusing keeps its
        // preview through size changes.
        if (curCameraState == CameraController.State.PREVIEW_STOPPED) {
            startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Cleared so CameraThread does not post startPreview for a surface that no longer exists.
        this.surfaceHolder = null;
    }

    /**
     * Synchronized because both the surface callbacks and the task posted by CameraThread call it.
     * It returns early until the camera is open, so whichever of camera and surface is ready last
     * actually starts the preview.
     */
    private synchronized void startPreview() {
        AppLogger.debug("Camera_CameraFragment", "startPreview mCameraModel.getCameraState() = " + cameraModel.getCameraState());
        if (!cameraModel.isCameraOpened()) {
            return;
        }

        configurePreview();

        try {
            // GL previews that are still stopped hand over to the subclass hook onPreviewStart
            // instead of starting the model's preview and the preview view here.
            if (isGlPreview() && (cameraModel.getCameraState() == CameraController.State.PREVIEW_STOPPED)) {
                onPreviewStart();
            } else {
                cameraModel.startPreview();
                startPreviewDisplay();
            }

            firstFrameReceived = false;
            // Watchdog: if no preview frame came within two seconds and a particular package is
            // installed, an error event is posted and the capture flags and camera state are reset
            // so capture and switching are not left blocked.
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (!firstFrameReceived && PackageUtil.isInstalled("com.iqoo.secure")) {
                        EventBus.getDefault().post(new CameraErrorEvent());
                        takingPicture = false;
                        switchingCamera = false;
                        cameraModel.setCameraState(CameraController.State.IDLE);
                    }
                }
            }, 2000L);

        } catch (Exception e) {
            // A failure while starting releases the switch lock so the user can try again, and
            // reports a camera error.
            e.printStackTrace();
            switchingCamera = false;
            EventBus.getDefault().post(new CameraErrorEvent());
        }
    }

    public boolean isGlPreview() {
        return (config.previewType == CameraOptions.PreviewType.GL_SURFACE_VIEW) || (config.previewType == CameraOptions.PreviewType.GL_TEXTURE_VIEW);
    }

    public boolean isPreviewReady() {
        return previewReady;
    }

    /**
     * Should be called in {@link #onPause()} before super method
     */
    public void pauseCameraThread() {
        AppLogger.debug("Camera_CameraFragment", "onPauseBeforeSuper");
        try {
            // Interrupting and then joining waits until openCamera and the posts made by
            // CameraThread are done, so releaseCameraResources does not race an open in progress.
            if (cameraThread != null) {
                cameraThread.interrupt();
                cameraThread.join();
            }
        } catch (Exception e) {
            AppLogger.logException("Camera_CameraFragment", e);
        }
        // Reset to null because a finished Thread cannot be started again; resumeCamera then
        // creates a new one.
        cameraThread = null;

        previewController.pause();
    }

    /**
     * Should be called in {@link #onPause()} after super method
     */
    public void releaseCameraResources() {
        AppLogger.debug("Camera_CameraFragment", "onPauseAfterSuper");

        // Teardown works from the preview outward: stop preview and the frame callback, let the
        // subclass stop its own preview, release the model's preview, clear the controller and
        // every pending handler task, drop the error callback, then close the camera.
        stopPreview();
        onPreviewStop();
        cameraModel.releasePreview();
        clearPreviewState();
        clearCallbacks();
        cameraModel.closeCamera();
        // The hook onAfterResume runs last, after the camera is closed.
        onAfterResume();
    }

    public void prepareResume() {
        AppLogger.debug("Camera_CameraFragment", "onResumeBeforeSuper");
        // During a switch the cover is already visible from switchCamera, so it is not shown again
        // here.
        if (!switchingCamera) {
            previewFrameLayout.showCover();
            coverShown = true;
        }
    }

    public void resumeCamera() {
        AppLogger.debug("Camera_CameraFragment", "onResumeAfterSuper");

        // Starting a thread that has already run throws; that exception is logged rather than
        // rethrown.
        if (cameraThread == null) {
            cameraThread = new CameraThread();
        }
        try {
            cameraThread.start();
        } catch (Exception e) {
            AppLogger.logException("Camera_CameraFragment", e);
        }

        // Force the surface view to be redrawn
        if (previewFrameLayout.getSurfaceView() != null) {
            previewFrameLayout.getSurfaceView().setVisibility(View.INVISIBLE);
            previewFrameLayout.getSurfaceView().setVisibility(View.VISIBLE);
        }

        // A GL texture preview whose surface already exists gets the availability callback
        // replayed by hand, so preview can start without waiting for a new surface.
        notifySurfaceAvailable();

        // The orientation listener is created once; later resumes enable it again through
        // configurePreview.
        if (orientationListener == null) {
            orientationListener = new DeviceOrientationListener(getActivity(), BitmapDecoder.getDisplayRotation(getActivity()));
            setOrientationListening(true);
        }
    }

    /**
     * Has no effect until resumeCamera has created the listener.
     */
    protected void setOrientationListening(boolean onOff) {
        if (orientationListener != null) {
            if (onOff) {
                orientationListener.enable();
            } else {
                orientationListener.disable();
            }
        }
    }

    /**
     * A failed capture releases the capture lock so a new picture can be taken.
     */
    public void onEvent(TakePictureFailedEvent event) {
        takingPicture = false;
    }

    public void onEvent(CameraErrorEvent event) {
    }

    /**
     * Applies aspect ratio changes posted on the bus to the preview layout; null events are
     * ignored.
     */
    public void onEvent(AspectRatioEvent event) {
        if (event != null) {
            previewFrameLayout.setAspectRatio(event.getAspectRatio());
        }
    }

    /**
     * With exactly one camera it takes the back camera if the registry reports one, otherwise the
     * front; with more it follows config.useFrontCamera. An exception keeps -1 and posts an error
     * event, and CameraThread then opens nothing. For example, a single front camera with back id
     * -1 yields the front id whatever useFrontCamera says.
     */
    private int getDefaultCameraId() {
        int defaultId = -1;
        try {
            int mode = CameraRegistry.getInstance().getNumberOfCameras();
            if (mode == 1) {
                if (CameraRegistry.getInstance().getBackCameraId() != -1) {
                    defaultId = CameraRegistry.getInstance().getBackCameraId();
                } else {
                    defaultId = CameraRegistry.getInstance().getFrontCameraId();
                }
            } else {
                if (config.useFrontCamera) {
                    defaultId = CameraRegistry.getInstance().getFrontCameraId();
                } else {
                    defaultId = CameraRegistry.getInstance().getBackCameraId();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post(new CameraErrorEvent());
        }

        return defaultId;

    }

    /**
     * Same choice as getDefaultCameraId but driven by the argument and without catching
     * exceptions; the new id takes effect the next time CameraThread opens the camera.
     */
    public void updateCameraIdForMode(boolean frontMode) {
        int mode = CameraRegistry.getInstance().getNumberOfCameras();
        if (mode == 1) {
            if (CameraRegistry.getInstance().getBackCameraId() == -1) {
                cameraId = CameraRegistry.getInstance().getFrontCameraId();
            } else {
                cameraId = CameraRegistry.getInstance().getBackCameraId();
            }
        } else if (frontMode) {
            cameraId = CameraRegistry.getInstance().getFrontCameraId();
        } else {
            cameraId = CameraRegistry.getInstance().getBackCameraId();
        }
    }

    /**
     * Callback method
     */
    public void onBeforeCameraThread() {
    }

    /**
     * Callback method
     */
    public void onAfterCameraThread() {
    }

    /**
     * Callback method
     */
    public void clearCallbacks() {
        // Defensive handle
        CameraController.getInstance().setErrorCallback((Camera.ErrorCallback) null);
    }

    /**
     * Callback method
     */
    public void onAfterResume() {
    }

    /**
     * Prepares the opened camera before preview starts, and again in recoverPreview. The steps run
     * in this order: parameters to the controller, screen brightness, focus wiring, preview
     * target, display orientation, flash, focus areas, a parameter update, then the error and
     * frame callbacks.
     */
    public void configurePreview() {
        previewController.setParameters(cameraModel.getParameters());

        // Adjust screen brightness
        final Window window = getActivity().getWindow();
        // Only when system brightness is automatic does the window get a fixed brightness of 0.7
        // on the 0 to 1 scale; manual brightness is left alone.
        if (Settings.System.getInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            WindowManager.LayoutParams winParams = window.getAttributes();
            winParams.screenBrightness = 0.7f;
            window.setAttributes(winParams);
        }

        setOrientationListening(true);

        CameraController.getInstance().isFrontCamera();
        View previewView = getCurrentPreviewView();
        if (previewView != null) {
            previewController.attach(previewFrameLayout.getFocusIndicator(), previewView, this);
        }

        previewController.resetFocus();

        CameraController.getInstance().applySettings();

        // Only the two non-GL types bind a preview target here; the GL types bind none in this
        // method.
        if (config.previewType == CameraOptions.PreviewType.SURFACE_VIEW) {
            cameraModel.setPreviewDisplay(surfaceHolder);
        } else if (config.previewType == CameraOptions.PreviewType.TEXTURE_VIEW) {
            cameraModel.setPreviewTexture(surfaceTexture);
        }

        displayRotation = BitmapDecoder.getDisplayRotation(getActivity());

        boolean orientationKnown = true;
        try {
            // If the orientation cannot be computed, the model gets a fixed 90 degrees and an
            // error event is posted, and the modulo and parameter update below are skipped.
            displayOrientation = BitmapDecoder.getDisplayOrientation(displayRotation, cameraId);
        } catch (Exception e) {
            AppLogger.logException("Camera_CameraFragment", e);
            // Log exception, and make default value
            cameraModel.setDisplayOrientation(90);
            EventBus.getDefault().post(new CameraErrorEvent());
            orientationKnown = false;
        }

        if (orientationKnown) {
            // Keeps the angle in 0 to 359; for example a computed 450 becomes 90.
            displayOrientation %= 360;

            AppLogger.debug("Camera_CameraFragment", "mDisplayOrientation: " + displayOrientation);

            cameraModel.setDisplayOrientation(displayOrientation);
            cameraModel.updateParameters();
        }

        // A camera without flash is forced to off at the driver, while flashMode keeps the user's
        // choice for cameras that have one.
        if (isFlashAvailable()) {
            CameraController.getInstance().setFlashMode(flashMode);
        } else {
            CameraController.getInstance().setFlashMode("off");
        }

        if (CameraController.getInstance().isAutoFocusSupported()) {
            previewController.initFocusAreas();
            CameraController.getInstance().setFocusAreas(previewController.getFocusAreas());
        }
        cameraModel.updateParameters();
        CameraController.getInstance().setErrorCallback(new CameraErrorCallback());

        // This frame callback sets firstFrameReceived and hides the cover; without it neither the
        // watchdog nor the cover logic would see a frame.
        CameraController.getInstance().setPreviewCallback(previewCallback);

        previewController.onCameraConfigured();
    }

    /**
     * Lays out the preview view for the current lens and display orientation; reaching this point
     * is what ends a camera switch.
     */
    public void startPreviewDisplay() {
        final boolean front = CameraController.getInstance().isFrontCamera();
        final View previewView = getCurrentPreviewView();

        previewController.updatePreviewView(previewView, front, displayOrientation);
        switchingCamera = false;
    }

    /**
     * Cancels any running autofocus before stopping preview, then detaches the frame callback so
     * no frames are delivered after teardown.
     */
    public void stopPreview() {
        if (CameraController.getInstance().isAutoFocusSupported()) {
            CameraController.getInstance().cancelAutoFocus();
        }
        CameraController.getInstance().stopPreview();

        CameraController.getInstance().setPreviewCallback((Camera.PreviewCallback) null);

    }

    /**
     * Removing every handler message also drops the previewReady timer, the watchdog, the focus
     * timeout and any delayed capture still pending.
     */
    public void clearPreviewState() {
        previewController.release();
        handler.removeCallbacksAndMessages(null);
        CameraController.getInstance().release();
    }

    /**
     * Returns the view matching previewType, or null when none of the four types match.
     */
    public View getCurrentPreviewView() {
        View previewView = null;
        if (config.previewType == CameraOptions.PreviewType.GL_SURFACE_VIEW) {
            previewView = previewFrameLayout.getGLSurfaceView();
        } else if (config.previewType == CameraOptions.PreviewType.SURFACE_VIEW) {
            previewView = previewFrameLayout.getSurfaceView();
        } else if (config.previewType == CameraOptions.PreviewType.TEXTURE_VIEW) {
            previewView = previewFrameLayout.getTextureView();
        } else if (config.previewType == CameraOptions.PreviewType.GL_TEXTURE_VIEW) {
            previewView = previewFrameLayout.getGLTextureView();
        }
        return previewView;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void notifySurfaceAvailable() {
        if (config.previewType == CameraOptions.PreviewType.GL_TEXTURE_VIEW && previewFrameLayout.getGLTextureView() != null) {
            if (previewFrameLayout.getGLTextureView().isAvailable()) {
                previewFrameLayout.getGLTextureView().onSurfaceTextureAvailable(previewFrameLayout.getGLTextureView().getSurfaceTexture(),
                        previewFrameLayout.getGLTextureView().getWidth(), previewFrameLayout.getGLTextureView().getHeight());
            }
        }
    }

    /**
     * Focus at the center point of preview
     */
    public void focusAtCenter(boolean needShutter) {
        // Focuses on the middle of the preview view, for example 540, 960 for a 1080 by 1920 view.
        // If the controller did not start autofocus, a fallback one second later runs the same
        // steps as a focus timeout, so a pending snapshot is still captured.
        if (config.focusEnabled) {
            View previewView = getCurrentPreviewView();
            if (previewView != null) {
                previewController.focusAt(previewView.getWidth() / 2, previewView.getHeight() / 2, needShutter, false);
            }

            if (!previewController.autoFocusStarted) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        previewController.resetFocus();
                        scheduleFocusReset();
                        cameraModel.setCameraState(CameraController.State.IDLE);
                        previewController.onAutoFocus(false);
                    }
                }, 1000L);
            }
        }
    }

    /**
     * Null or empty modes are ignored; otherwise the choice is stored and applied at once.
     */
    public void setFlashMode(String flash) {
        if (!TextUtils.isEmpty(flash)) {
            flashMode = flash;
            CameraController.getInstance().setFlashMode(flash);
        }
    }

    /**
     * Allowed only when a capture could start. It advances cameraId through the registry, shows
     * the cover, and runs the same pause and resume steps as the lifecycle, while switchingCamera
     * blocks capture until startPreviewDisplay clears it.
     */
    public void switchCamera() {
        if (isReadyToTakePicture()) {
            switchingCamera = true;

            cameraId = CameraRegistry.getInstance().getNextCameraId(cameraId);
            previewFrameLayout.getCoverView().setVisibility(View.VISIBLE);
            pauseCameraThread();

            releaseCameraResources();
            // Set here because prepareResume skips the cover during a switch, and onFrameAvailable
            // only hides the cover when this is true.
            coverShown = true;
            prepareResume();
            resumeCamera();
        }
    }

    public int getZoomLevel() {
        return CameraController.getInstance().getZoom();
    }

    public void setZoom(int level) {
        CameraController.getInstance().setZoom(level);
    }

    public boolean isZoomSupported() {
        return CameraController.getInstance().isZoomSupported();
    }

    public boolean setFaceDetection(boolean enable) {
        return CameraController.getInstance().setFaceDetection(enable);
    }

    @Override
    public TouchPoint pickTouchPoint(ArrayList<TouchPoint> touchPoints) {
        // Returns null by default
        return null;
    }

    @Override
    public TouchPoint pickTouchPointNear(ArrayList<TouchPoint> touchPoints, TouchPoint point) {
        return null;
    }

    /**
     * Focuses at the center without a shutter only when capture is possible, autofocus is
     * supported and the fragment is running; with focusBeforeCapture it does nothing, since
     * takePicture then runs its own focus pass.
     */
    @Override
    public void onFocusRequested() {
        if (isReadyToTakePicture()) {
            if (isFocusSupported() && !stopped) {
                if (!config.focusBeforeCapture) {
                    focusAtCenter(false);
                }
            }
        }
    }

    /**
     * Starts driver autofocus, moves the model to FOCUSING and arms a six second timeout.
     * AutoFocusListener removes the timeout when the driver answers; otherwise FocusTimeoutTask
     * ends the pass as failed. If the call throws, the pass ends as failed at once.
     */
    @Override
    public void autoFocus() {
        if (CameraController.getInstance().isAutoFocusSupported()) {
            try {
                CameraController.getInstance().autoFocus(autoFocusListener);
                cameraModel.setCameraState(CameraController.State.FOCUSING);
                final long autoFocusTimeout = 6000L;
                handler.postDelayed(focusTimeoutTask, autoFocusTimeout);
            } catch (Exception e) {
                if (!stopped) {
                    scheduleFocusReset();
                    cameraModel.setCameraState(CameraController.State.IDLE);
                    previewController.onAutoFocus(false);
                }
            }
        }
    }

    /**
     * Ignored while stopped. Returns the model to IDLE and drops the pending timeout; only on one
     * device model is the driver's autofocus also cancelled here. Exceptions are swallowed.
     */
    @Override
    public void cancelAutoFocus() {
        if (!stopped) {
            AppLogger.debug("Camera_CameraFragment", "cancelAutoFocus");
            try {
                if ("MI 3".equals(DeviceInfo.getDeviceModel())) {
                    CameraController.getInstance().cancelAutoFocus();
                }
                cameraModel.setCameraState(CameraController.State.IDLE);
                handler.removeCallbacks(focusTimeoutTask);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Same checks as TapGestureListener.onSingleTapUp, but the caller decides whether the focus
     * should trigger the shutter.
     */
    public void onTouchFocus(MotionEvent event, boolean needShutter) {
        if (isPreviewReady() && config.focusEnabled) {
            if (cameraModel.canFocus()) {
                // Do not request autoFocus if camera does not support auto-focus
                if (CameraController.getInstance().isAutoFocusSupported()) {
                    previewController.focusAt(event.getX(), event.getY(), needShutter, true);
                }
            }
        }
    }

    /**
     * Capture is blocked while a snapshot or focus runs, while another capture or a switch is
     * under way, or before previewReady; it shares its monitor with startPreview.
     */
    protected synchronized boolean isReadyToTakePicture() {
        // The camera can not take picture if is focusing
        final CameraController.State curCameraState = cameraModel.getCameraState();
        boolean ready = !(curCameraState == CameraController.State.SNAPSHOT_IN_PROGRESS
                || curCameraState == CameraController.State.FOCUSING
                || takingPicture || switchingCamera || !previewReady);
        if (!ready) {
            AppLogger.debug("Camera_CameraFragment", "mCameraState:" + cameraModel.getCameraState() + " isDoingTakePicture: "
                    + takingPicture + " isDoingSwitchCamera;" + switchingCamera);
        }
        return ready;
    }

    /**
     * Take picture with the shutter sound
     */
    public void takePictureSafe(boolean needFocus) {
        takePicture(needFocus, true);
    }

    /**
     * Take picture, focusing at the center first where needed
     */
    public void takePicture(boolean needFocus, boolean needShutterSound) {
        // Without focusBeforeCapture a running autofocus is cancelled first, which also sets the
        // model to IDLE, so the readiness check below is not blocked by FOCUSING.
        if (!config.focusBeforeCapture && CameraController.getInstance().isAutoFocusSupported()
                && cameraModel.getCameraState() == CameraController.State.FOCUSING) {
            cancelAutoFocus();
            CameraController.getInstance().cancelAutoFocus();
        }

        if (isReadyToTakePicture()) {
            shutterSoundEnabled = needShutterSound;
            takingPicture = true;

            cameraModel.setCameraState(CameraController.State.SNAPSHOT_IN_PROGRESS);

            // True only when the quirks report that auto flash needs a focus pass and the flash
            // mode is auto.
            boolean needFlash = CameraQuirks.needsFocusForAutoFlash() && flashMode != null && flashMode.equals("auto");
            // With a flash and either focusBeforeCapture or needFlash, capture is deferred:
            // pendingSnapshot makes the end of the focus pass call scheduleFocusReset, which
            // captures 200 ms later. Otherwise the picture is taken at once.
            if (CameraController.getInstance().hasFlash() && (config.focusBeforeCapture || needFlash)) {
                pendingSnapshot = true;
                focusAtCenter(needFocus);
            } else {
                captureImage();
            }
        }
    }

    /**
     * Takes the picture through the controller, and JpegPictureCallback receives the result. With
     * no current camera the model goes to PREVIEW_STOPPED and a failure event is posted instead.
     */
    private void captureImage() {
        if (CameraRegistry.getInstance().getCurrentCamera() == null) {
            cameraModel.setCameraState(CameraController.State.PREVIEW_STOPPED);
            EventBus.getDefault().post(new TakePictureFailedEvent());
            return;
        }

        if (orientationListener != null) {
            AppLogger.debug("Camera_CameraFragment", "getOrientation mOrientation:" + orientationListener.getOrientation());
            // The device orientation from the listener sets the capture rotation; without a
            // listener the driver keeps its previous rotation.
            CameraController.getInstance().setRotation(orientationListener.getOrientation());
        } else {
            AppLogger.debug("Camera_CameraFragment", "getOrientation mOrientation is null");
        }

        int ringerMode;
        AudioManager audioManager;
        // With the shutter sound off, the ringer is set to silent around the capture call and the
        // saved mode restored afterwards; the 0 assigned otherwise is never restored because that
        // step is skipped.
        if (!shutterSoundEnabled) {
            audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            ringerMode = audioManager.getRingerMode();
            audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        } else {
            ringerMode = 0;
            audioManager = null;
        }

        try {
            onBeforeCapture();
            // On one device model the shutter flag passed to takePicture is always false.
            boolean enableShutterSound = !"vivo X3t".equals(DeviceInfo.getDeviceModel());
            CameraController.getInstance().takePicture(new JpegPictureCallback(), shutterSoundEnabled && enableShutterSound);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed capture restarts the preview and reports the failure, which also clears
            // takingPicture through onEvent.
            recoverPreview();
            EventBus.getDefault().post(new TakePictureFailedEvent());
        }

        if (!shutterSoundEnabled && audioManager != null) {
            audioManager.setRingerMode(ringerMode);
        }
    }

    /**
     * Takes the pending snapshot shortly after focusing
     */
    private void scheduleFocusReset() {
        // Does nothing unless a capture waits on the focus. Called at each end of a focus pass:
        // the focus callback, the timeout, a failed autofocus call and the fallback in
        // focusAtCenter.
        if (pendingSnapshot) {
            cameraModel.setCameraState(CameraController.State.SNAPSHOT_IN_PROGRESS);

            // The delay runs on the handler, so clearPreviewState cancels the capture if the
            // fragment pauses first.
            handler.postDelayed(new Runnable() {
                public void run() {
                    pendingSnapshot = false;
                    captureImage();
                }
            }, 200L);
        }
    }

    public boolean isFocusSupported() {
        return CameraController.getInstance().isAutoFocusSupported();
    }

    public boolean hasMultipleCameras() {
        return CameraRegistry.getInstance().getNumberOfCameras() > 1;
    }

    public boolean isFrontCamera() {
        return CameraController.getInstance().isFrontCamera();
    }

    public boolean isFlashAvailable() {
        return CameraController.getInstance().hasFlash();
    }

    /**
     * Returns 0 until resumeCamera has created the listener.
     */
    public int getOrientation() {
        return (orientationListener != null ? orientationListener.getOrientation() : 0);
    }

    /**
     * Callback method, which is called after glsurface view ready
     */
    protected void onGlViewReady() {
    }

    protected void onPreviewStart() {
    }

    protected void onPreviewStop() {
    }

    protected void onBeforeCapture() {
    }

    /**
     * Called for each preview frame
     *
     * @param pixels the preview frame data
     */
    protected void onFrameAvailable(byte[] pixels) {
        // An override that does not call this leaves the cover visible.
        if (coverShown) {
            previewFrameLayout.getCoverView().setVisibility(View.GONE);
            coverShown = false;
        }
    }

    /**
     * Recover preview
     */
    private void recoverPreview() {
        // Set to null
        CameraController.getInstance().setPreviewCallback((Camera.PreviewCallback) null);
        // Rebuilds the configuration with the frame callback detached first, then asks the model
        // to restart preview; a failure releases the switch lock and reports an error.
        configurePreview();
        try {
            cameraModel.restartPreview();
        } catch (Exception e) {
            e.printStackTrace();
            switchingCamera = false;
            EventBus.getDefault().post(new CameraErrorEvent());
        }
    }

    /**
     * Receives the JPEG from captureImage, returns the model to IDLE, and then restarts preview,
     * drops the result while stopped, treats missing or rejected data as a failure, or computes
     * the orientation code and hands the picture to savePicture.
     */
    final class JpegPictureCallback implements Camera.PictureCallback {
        @Override
        public void onPictureTaken(final byte[] data, Camera camera) {
            AppLogger.debug("Camera_CameraFragment", "JpegPictureCallback onPictureTaken");
            cameraModel.setCameraState(CameraController.State.IDLE);

            if (config.restartPreviewAfterCapture) {
                recoverPreview();
            }

            // After a pause the picture is dropped; onResume resets takingPicture instead.
            if (stopped) {
                return;
            }

            // A null picture restarts the preview.
            if (data == null) {
                recoverPreview();
                takingPicture = false;
                return;
            }

            // When preview is not restarted, GL previews on drivers that stop preview after
            // capture get onPreviewStop, so the subclass matches that state.
            if (!config.restartPreviewAfterCapture && isGlPreview()) {
                if (CameraQuirks.stopsPreviewAfterCapture()) {
                    onPreviewStop();
                }
            }

            // A picture of exactly 6017 bytes is treated as invalid
            if (data.length == 6017) {
                recoverPreview();
                takingPicture = false;
                EventBus.getDefault().post(new CameraErrorEvent());
            } else {
                final boolean front = CameraController.getInstance().isFrontCamera();
                final boolean needMirror = CameraQuirks.isFrontMirrored();
                final int orientation = orientationListener.getOrientation();
                // The angle sums the capture rotation for lens and device orientation, the
                // rotation read from the JPEG, and a per-lens quirk of steps of 90 degrees, modulo
                // 360. For example a back camera at 90 with JPEG rotation 0 and one quirk step
                // gives 180, which maps to 3.
                final int r = RotationUtil.getJpegRotation(data);
                final int rotation = RotationUtil.getCaptureRotation(front, orientation) + r;
                final int rotate;

                if (front) {
                    rotate = (rotation + CameraQuirks.getFrontRotationSteps() * 90) % 360;
                } else {
                    rotate = (rotation + CameraQuirks.getBackRotationSteps() * 90) % 360;
                }

                boolean mirror = needMirror && front;

                // Maps angle and mirroring onto the EXIF orientation codes 1 to 8; mirroring
                // applies only to the front lens with the quirk set, and any other angle falls
                // back to 1, or 2 when mirrored.
                int orientedDegree = 1;
                switch (rotate) {
                    case 0:
                        orientedDegree = mirror ? 2 : 1;
                        break;
                    case 90:
                        orientedDegree = mirror ? 5 : 6;
                        break;
                    case 180:
                        orientedDegree = mirror ? 4 : 3;
                        break;
                    case 270:
                        orientedDegree = mirror ? 7 : 8;
                        break;
                    default:
                        orientedDegree = mirror ? 2 : 1;
                }

                // takingPicture is cleared only after savePicture returns.
                savePicture(data, orientedDegree, orientationListener.getOrientation());
                takingPicture = false;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    final class TextureSurfaceListener implements TextureView.SurfaceTextureListener {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            if (surface == null) {
                AppLogger.debug("Camera_CameraFragment", "surface == null");
                return;
            }

            if (stopped || isDetached()) {
                return;
            }
            surfaceTexture = surface;
            AppLogger.debug("Camera_CameraFragment", "surfaceChanged mCameraModel.getCameraState() = " + cameraModel.getCameraState());
            final CameraController.State curCameraState = cameraModel.getCameraState();
            if (curCameraState == CameraController.State.PREVIEW_STOPPED) {
                startPreview();
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Clearing switchingCamera here keeps a switch from staying stuck when the texture
            // goes away before startPreviewDisplay runs.
            surfaceTexture = null;
            switchingCamera = false;
            // Returning true lets the TextureView release the SurfaceTexture.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    }

    /**
     * Posted by autoFocus with a six second delay; ends the focus pass as failed when the driver
     * never answered, unless the fragment is paused.
     */
    final class FocusTimeoutTask implements Runnable {
        @Override
        public void run() {
            if (stopped) {
                return;
            }
            scheduleFocusReset();
            cameraModel.setCameraState(CameraController.State.IDLE);
            previewController.onAutoFocus(false);
        }
    }

    /**
     * Opens the camera off the main thread, restarts the previewReady timer (1200 ms, or 1800 ms
     * on one device model), and posts startPreview to the handler if a surface already exists; a
     * surface arriving later starts preview through its own callback.
     */
    final class CameraThread extends Thread {

        private CameraThread() {
        }

        @Override
        public void run() {
            super.run();
            AppLogger.info("Camera_CameraFragment", "CameraThread mCurCameraId = " + cameraId);
            if (cameraId != -1) {
                onBeforeCameraThread();

                cameraModel.openCamera(cameraId);
                onAfterCameraThread();
                previewReady = false;
                int previewReadyDelay = 1200;
                if ("GT-S7562".equals(DeviceInfo.getDeviceModel())) {
                    previewReadyDelay = 1800;
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        previewReady = true;
                    }
                }, previewReadyDelay);

                if (surfaceHolder != null || surfaceTexture != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            startPreview();
                        }
                    });
                }
            }
        }
    }

    /**
     * Driver answer to autoFocus: removes the pending timeout and, unless stopped, runs the same
     * end-of-focus steps as FocusTimeoutTask but with the real result.
     */
    final class AutoFocusListener implements Camera.AutoFocusCallback {
        @Override
        public void onAutoFocus(boolean focused, Camera camera) {
            AppLogger.debug("Camera_CameraFragment", "AutoFocusCallback focused = " + focused);

            handler.removeCallbacks(focusTimeoutTask);

            // Take picture after auto focus
            if (!stopped) {
                scheduleFocusReset();
                cameraModel.setCameraState(CameraController.State.IDLE);
                previewController.onAutoFocus(focused);
            }

        }
    }

    /**
     * Sets firstFrameReceived, lets the subclass see the frame, then returns the buffer through
     * addCallbackBuffer so the camera can fill it again.
     */
    final class FramePreviewCallback implements Camera.PreviewCallback {


        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            firstFrameReceived = true;
            onFrameAvailable(data);
            camera.addCallbackBuffer(data);
        }
    }

    /**
     * Turns single taps into focus requests that also trigger the shutter.
     */
    final class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent event) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            // Taps are ignored until previewReady and whenever focus is disabled.
            if (!(isPreviewReady() && config.focusEnabled)) {
                return false;
            }

            if (cameraModel.canFocus()) {
                // Do not request autoFocus if camera does not support auto-focus
                if (CameraController.getInstance().isAutoFocusSupported()) {
                    previewController.focusAt(event.getX(), event.getY(), true, true);
                }
            }

            return true;
        }
    }

    /**
     * Called once in onCreate; the model returned receives this fragment as its listener.
     */
    abstract protected T createCameraModel();

    /**
     * Called once in onCreate, right after the model is created.
     */
    abstract protected V createConfig();

    /**
     * Receives the JPEG bytes, the orientation code computed in JpegPictureCallback and the device
     * orientation at callback time.
     */
    abstract protected void savePicture(byte[] data, int orientation, int orientationCompensation);

}
