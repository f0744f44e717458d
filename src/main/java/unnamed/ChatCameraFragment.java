/*
 * Camera screen that takes a photo on a shutter tap or records a video with a long press, then
 * hands the result to a preview, a crop screen or the album. Per-user HighChatPreferences values
 * drive refreshUi, updateFlashState and buildCameraOptions: camera type (0 video, 1 photo), the
 * front flag and the flash flag (0 on, 1 off). Listener, runnable and thread helpers in the
 * package hold this fragment and read or write its package fields directly. A recording ends
 * through finishRecording, which starts ProgressWaitThread; that thread saves the video and sends
 * message 9 to the handler, which hides loading and opens the preview. When getMemoryClass returns
 * 2, photos go to cropping and the front camera is locked; when it returns 1, the album is shown
 * and previews run for a result.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.selravik.camera.ui.PreviewFrameLayout;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.ApplicationContext;
import com.selravik.wheetalk.app.album.AlbumActivity;
import com.selravik.wheetalk.app.common.CropImageActivity;
import com.selravik.wheetalk.app.preview.activity.PreviewPictureActivity;
import com.selravik.wheetalk.app.register.activity.TakeAvatarActivity;
import com.selravik.wheetalk.widget.SwitchCameraTypeView;
import com.selravik.wheetalk.widget.WheeFocusLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Camera录制流程：
 * 预览 -》快速点击shut,立即拍照 -》预览图片
 * 长按视频按钮开始录制，已录制小于10秒 -》 手指离开视频按钮，视频录制完成，显示loading 
 * 长按视频按钮开始录制，已录制等于10秒 -》视频录制完成，显示loading
-〉预览视频按钮
 */
public class ChatCameraFragment extends BaseCameraFragment implements SwitchCameraTypeView.ChangeCameraTypeListener {

    private static final String TAG = "ChatCameraFragment";
    /**
     * Requests audio focus in onResume and gives it up in onDestroy.
     */
    private AudioFocusHelper cameraController;

    /**
     * Cleared by refreshUi and after a failed picture; while true, flash clicks and fling gestures
     * are ignored.
     */
    boolean shooting = false;
    /**
     * Running total of recorded time from CameraRecordCallback; onPause finishes a video only when
     * it is above 0.
     */
    long recordedDuration = 0;
    private ImageView shutterButton;
    private ImageView mainCameraIcon;
    /* package */SwitchCameraTypeView switchTypeView;
    private PreviewFrameLayout previewFrame;
    /* package */ProgressBar videoProgress;
    /* package */ImageView flashButton;
    /**
     * Set by the record callback's setVideoPath and read by CameraHandler for the preview; empty
     * before that.
     */
    String videoPath = "";
    private Dialog loadingDialog;
    /* package */RelativeLayout touchFocusLayout;
    /* package */ImageView switchCameraButton;
    private ImageView albumButton;
    /* package */CommonDialog permissionDialog;
    /* package */CommonDialog tipDialog;
    private PermissionDialog listDialog;
    /* package */ImageView closeButton;
    /**
     * Guards finishRecording so only one ProgressWaitThread starts; ResetStateRunnable clears it
     * after camera setup.
     */
    boolean loading = false;
    GestureDetector gestureDetector;
    private ImageView guideImage;
    /**
     * Incremented on each extra finger press in onTouchZoom; any positive value stops flings from
     * switching cameras.
     */
    int multiTouchCount = 0;
    boolean stopped = false;
    RelativeLayout guideLayout;
    /**
     * Zoom as a percentage from 0 to 100 of the camera's maximum; ResetStateRunnable sets it back
     * to 0.
     */
    int zoomLevel;
    /**
     * Finger distance at the previous pointer-down or move, used to compute each move's delta.
     */
    private float lastPinchDistance;
    /**
     * Bound to the looper of the thread that builds the fragment; it takes message 9 from
     * ProgressWaitThread and the delayed runnables.
     */
    Handler handler = new CameraHandler(this);

    @Override
    protected CameraOptions createConfig() {
        return buildCameraOptions();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Views must be bound first, because bindListeners dereferences them.
        View rootView = inflater.inflate(R.layout.fragment_camera, container, false);
        bindViews(rootView);
        bindListeners();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void bindListeners() {
        flashButton.setOnClickListener(new FlashToggleListener(this));
        switchCameraButton.setOnClickListener(new CameraSwitchClickListener(this));
        shutterButton.setOnClickListener(new CameraRecordClickListener(this));
        shutterButton.setOnLongClickListener(new CameraRecordLongClickListener(this));
        shutterButton.setOnTouchListener(new RecordTouchUpListener(this));
        albumButton.setOnClickListener(new CameraAlbumClickListener(this));
        closeButton.setOnClickListener(new FinishActivityClickListener(this));
        // CameraGestureListener turns horizontal flings into camera switches and single taps into
        // focus.
        gestureDetector = new GestureDetector(getActivity(), new CameraGestureListener());
        touchFocusLayout.setOnTouchListener(new GestureTouchListener(this));
    }

    private void bindViews(View rootView) {
        videoProgress = (ProgressBar) rootView.findViewById(R.id.video_progress);
        flashButton = (ImageView) rootView.findViewById(R.id.flash_state_iv);
        switchCameraButton = (ImageView) rootView.findViewById(R.id.switch_camera_iv);
        mainCameraIcon = (ImageView) rootView.findViewById(R.id.main_camera_iv);
        switchCameraButton.setImageResource(R.drawable.btn_switch_fb_camera_selector);

        shutterButton = (ImageView) rootView.findViewById(R.id.camera_shut);
        albumButton = (ImageView) rootView.findViewById(R.id.choose_pictrue_iv);
        // The album shortcut exists only when getMemoryClass returns 1; photo mode applies the
        // same rule again.
        albumButton.setVisibility((ApplicationContext.getMemoryClass() == 1)
                ? View.VISIBLE : View.GONE);

        switchTypeView = (SwitchCameraTypeView) rootView.findViewById(R.id.switch_camera_type);
        switchTypeView.setChangeCameraTypeListener(this);

        closeButton = (ImageView) rootView.findViewById(R.id.camera_close);
        previewFrame = (PreviewFrameLayout) rootView.findViewById(R.id.previewFrameLayout);
        touchFocusLayout = (RelativeLayout) rootView.findViewById(R.id.rlayout_touch_focus);
        ((WheeFocusLayout) rootView.findViewById(R.id.focus_layout)).attachActivity(getActivity());
        // Built with the application context rather than the activity.
        cameraController = new AudioFocusHelper(ApplicationContext.getInstance()
                .getApplicationContext(), null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both permission dialogs are dismissed and dropped, so the next showPermissionTip builds
        // fresh ones with the current tips.
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        tipDialog = null;
        if (listDialog != null && listDialog.isShowing()) {
            listDialog.dismiss();
        }
        listDialog = null;

        // In video mode with time already recorded, leaving the screen finishes the recording, so
        // the partial video is saved and previewed.
        if (HighChatPreferences.getCameraType(AccountManager.getInstance().getUsername()) == 0) {
            if (recordedDuration > 0 && !CommonUtils.isRapidClick()) {
                finishRecording();
            }
        }
    }

    @Override
    public void onResume() {
        stopped = false;
        cameraPermissionDenied = false;
        refreshUi();
        cameraController.requestFocus();
        // Empty when the media store has no JPEG or PNG image; the album button then keeps
        // whatever image it had.
        String latestImagePath = getLatestImagePath();
        if (!TextUtils.isEmpty(latestImagePath)) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .considerExifParams(true).build();
            ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(latestImagePath),
                    albumButton, options);
        }
        super.onResume();
    }

    /**
     * Restores the controls after start or an error. It clears shooting and recordedDuration,
     * locks the mode switch to the front setting when getMemoryClass returns 2, and hides buttons
     * the device cannot use. It then applies flash and mirroring from the preferences and picks
     * the video or photo layout.
     */
    final void refreshUi() {
        shooting = false;
        if (ApplicationContext.getMemoryClass() == 2) {
            switchTypeView.setFrontCamera(true);
            switchTypeView.setEnabled(false);
        } else {
            switchTypeView.setEnabled(true);
        }
        switchCameraButton.setVisibility(View.VISIBLE);
        flashButton.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);

        if (!hasMultipleCameras()) {
            switchCameraButton.setVisibility(View.GONE);
        }
        if (!isFlashAvailable()) {
            flashButton.setVisibility(View.GONE);
        } else {
            if (HighChatPreferences.getCameraIsFront(AccountManager.getInstance().getUsername()) == 1) {
                flashButton.setVisibility(View.VISIBLE);
            } else {
                flashButton.setVisibility(View.GONE);
            }
        }
        updateFlashState();
        // A front flag of 0 mirrors the preview and forces flash off, overriding what
        // updateFlashState just applied.
        if (HighChatPreferences.getCameraIsFront(AccountManager.getInstance().getUsername()) == 0) {
            setMirrorPreview(true);
            setFlashMode("off");
        } else {
            setMirrorPreview(false);
        }
        recordedDuration = 0;
        switchTypeView.setInitType(HighChatPreferences.getCameraType(AccountManager.getInstance().getUsername()));
        if (HighChatPreferences.getCameraType(AccountManager.getInstance().getUsername()) == 0) {
            showVideoModeUi();
        } else {
            showPhotoModeUi();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cameraController != null) {
            cameraController.abandonFocus();
        }
    }

    @Override
    public void onVideoStateChanged(boolean isRecording) {

    }

    /**
     * The host activity must be TakeAvatarActivity, or the cast throws ClassCastException. The
     * bitmap is decoded with the negated front-camera flag, the given orientation and 1200, saved
     * as the original JPEG, and handed to CropImageActivity with request 1003.
     */
    private void processAvatarPhoto(byte[] bytes, int orientation) {
        Bitmap bitmap = BitmapDecoder.decode(bytes, !isFrontCamera(), orientation, false, 1200);
        String oriPath = null;
        String savePath = null;
        String avatarDir = ((TakeAvatarActivity) getActivity()).getAvatarDir();
        // File names are appended without a separator, so the directory string must already end
        // with one.
        if (avatarDir != null) {
            oriPath = avatarDir + "avatar_register_origin";
            savePath = avatarDir + ((TakeAvatarActivity) getActivity()).getAvatarName();
        } else {
            // When the host gives no directory, fixed file names in the temp directory are used.
            avatarDir = StoragePaths.getTempPath();
            oriPath = avatarDir + "avatar_orgin";
            savePath = avatarDir + "avatar_cliped";
        }
        FileUtils.ensureDirectoryExists(avatarDir);
        BitmapUtils.saveBitmap(oriPath, bitmap, Bitmap.CompressFormat.JPEG);
        Intent intent = new Intent(getActivity(), CropImageActivity.class);
        intent.putExtra("ori_path", oriPath);
        intent.putExtra("save_path", savePath);
        startActivityForResult(intent, 1003);
    }

    /**
     * Shows a toast when there are neither bytes nor a path. Otherwise the raw bytes go to
     * ApplicationContext.setSignature instead of the intent, and the preview gets the local flag,
     * front flag and rotation. The album path is added only when it is non-empty.
     */
    public void openPreview(byte[] bytes, boolean isLocalPicture, String path, int orientation)
            throws IOException {
        if (bytes == null && TextUtils.isEmpty(path)) {
            Toast.makeText(getActivity(), "图片收集失败。", Toast.LENGTH_LONG).show();
        } else {
            // For album picks bytes is null, so null is stored here.
            ApplicationContext.setSignature(bytes);
            Intent intent = new Intent(getActivity(), PreviewPictureActivity.class);
            intent.putExtra("isLocalPicture", isLocalPicture);
            intent.putExtra("isFront", isFrontCamera());
            intent.putExtra("rotation", orientation);
            if (!TextUtils.isEmpty(path)) {
                intent.putExtra("alum_selected_path", path);
            }
            // Only the result-based start lets onActivityResult see result code 1005 from the
            // preview.
            if (ApplicationContext.getMemoryClass() == 1) {
                startActivityForResult(intent, 18);
            } else {
                startActivity(intent);
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 18 with result 1005 closes the host as cancelled and forwards the data; other
        // results leave the screen open.
        if (requestCode == 18) {
            if (resultCode == 1005) {
                getActivity().setResult(Activity.RESULT_CANCELED, data);
                getActivity().finish();
            }
        } else if (requestCode == 1001) {
            if (data != null) {
                String fileUriString = data.getStringExtra("alum_selected_path");
                if (!TextUtils.isEmpty(fileUriString)) {
                    previewPickedFile(fileUriString);
                }
            }

        } else if (requestCode == 1003) {
            if (resultCode == Activity.RESULT_OK) {
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        }
    }

    private void previewPickedFile(String fileUriString) {
        try {
            // Album picks have no bytes and use orientation -1.
            openPreview(null, true, fileUriString, -1);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), getActivity().getString(R.string.get_picture_not_available),
                    Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), getActivity().getString(R.string.get_picture_failed),
                    Toast.LENGTH_LONG).show();
        }
    }

    public void openAlbum() {
        Intent intent = new Intent(getActivity(), AlbumActivity.class);
        startActivityForResult(intent, 1001);
    }

    @Override
    public void onModeChanged(int cameraType) {
        // Only 1 means photo; every other value is treated as video and may show the one-time
        // long-press guide.
        if (cameraType == 1) {
            showPhotoModeUi();
        } else {
            setupVideoGuide();
            showVideoModeUi();
        }
        // Flash depends on the camera type in the preferences (torch for video), so it is
        // recomputed on every mode change.
        updateFlashState();
    }

    private void setupVideoGuide() {
        // The guide is shown once: shouldShowLongPressVideoGuide gates it and
        // clearLongPressVideoGuide runs right after. The guide views belong to the activity, not
        // this fragment's layout.
        if (ToggleSettings.shouldShowLongPressVideoGuide()) {
            findGuideViews();
            showGuideImage(R.drawable.guide_long_press_to_shoot_video);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // The guide sits bottom-centre, 15 dp above the bottom; at density 2.0 that margin is
            // 30 px.
            layoutParams.setMargins(0, 0, 0, (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics()));
            setGuideLayoutParams(layoutParams);
            showGuide();
            ToggleSettings.clearLongPressVideoGuide();
        }

    }

    /**
     * A flash preference of 0 means enabled: video type 0 uses torch, and photo mode uses on only
     * when the front flag is 1, otherwise off. A preference of 1 forces off. The button icon
     * follows the preference, not the applied mode.
     */
    public void updateFlashState() {
        if (HighChatPreferences.getCameraFlash(AccountManager.getInstance().getUsername()) == 0) {
            if (HighChatPreferences.getCameraType(AccountManager.getInstance().getUsername()) == 0) {
                setFlashMode("torch");
            } else {
                if (HighChatPreferences.getCameraIsFront(AccountManager.getInstance().getUsername()) == 1) {
                    setFlashMode("on");
                } else {
                    setFlashMode("off");
                }
            }
            flashButton.setImageResource(R.drawable.flash_open);
        } else {
            setFlashMode("off");
            flashButton.setImageResource(R.drawable.flash_close);
        }
    }

    /**
     * The progress bar is reset here but shown only by onRecordStart.
     */
    private void showVideoModeUi() {
        mainCameraIcon.setImageResource(R.drawable.main_video_icon);
        videoProgress.setProgress(0);
        albumButton.setVisibility(View.GONE);
    }

    private void showPhotoModeUi() {
        mainCameraIcon.setImageResource(R.drawable.camera_shut_icon);
        videoProgress.setVisibility(View.GONE);
        if (ApplicationContext.getMemoryClass() == 1) {
            albumButton.setVisibility(View.VISIBLE);
        } else {
            albumButton.setVisibility(View.GONE);
        }
    }

    /**
     * Posts CameraHideLoadingRunnable 1500 ms after capture stops.
     */
    @Override
    public void onCaptureStopped() {
        super.onCaptureStopped();
        // Marks capture as stopped; CameraHideLoadingRunnable runs 1500 ms later if the handler
        // exists.
        stopped = true;
        if (handler != null) {
            handler.postDelayed(new CameraHideLoadingRunnable(ChatCameraFragment.this), 1500);
        }
    }

    /**
     * Camera 初始化
     */
    @Override
    public void onAfterCameraThread() {
        super.onAfterCameraThread();
        // Posting to the handler runs the state reset on the handler's thread after camera setup
        // finishes.
        handler.post(new ResetStateRunnable(ChatCameraFragment.this));
        // On two specific device models, a synthetic touch is sent after 1250 or 1500 ms.
        if (Build.MODEL.toUpperCase().contains("T329T") || Build.MODEL.toUpperCase().contains("U705T")) {
            handler.postDelayed(new TouchSimulatorRunnable(ChatCameraFragment.this), Build.MODEL
                    .toUpperCase().contains("U705T") ? 1250 : 1500);
        }
    }

    @Override
    protected File getSaveDir() {
        File file;
        if (ApplicationContext.getMemoryClass() == 2) {
            file = new File(PathConstants.PICTURE_DIR);
        } else {
            file = new File(PathConstants.RECENT_DIR);
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    @Override
    protected VideoRecordCallback createRecordCallback() {
        return new CameraRecordCallback(this);
    }

    protected CameraOptions buildCameraOptions() {
        CameraOptions options = new CameraOptions();
        options.focusEnabled = true;
        options.useSoftwareFocus = false;
        options.previewLayoutId = R.id.previewFrameLayout;
        options.focusDrawables = new int[] { R.drawable.camera_focus_nornal,
                R.drawable.camera_focus_success, R.drawable.camera_focus_failure };
        // A flash preference of 1 starts with flash off; any other value starts with it on.
        options.defaultFlashMode = HighChatPreferences.getCameraFlash(AccountManager.getInstance().getUsername()) == 1 ? "off" : "on";
        options.previewType = CameraOptions.PreviewType.TEXTURE_VIEW;
        // Mirroring is on unless the front flag is 1, matching refreshUi.
        options.mirrorPreview = HighChatPreferences.getCameraIsFront(AccountManager.getInstance().getUsername()) != 1;
        options.autoRotate = false;
        options.focusIndicatorId = R.id.focus_layout;
        // Overrides the earlier useSoftwareFocus value: software focus is used on one device model
        // only.
        if (Build.MODEL.toLowerCase().contains("m2 note")) {
            options.useSoftwareFocus = true;
        } else {
            options.useSoftwareFocus = false;
        }
        return options;
    }

    @Override
    protected CameraModel createCameraModel() {
        return new CameraModel();
    }

    @Override
    public CameraSize chooseDefaultSize(ArrayList options, CameraSize preferred) {
        return new CameraSize(640, 480);
    }

    @Override
    public CameraSize chooseOptimalSize(ArrayList sizes) {
        CameraSize result = (CameraSize) sizes.get(0);
        for (int index = 0; index < sizes.size(); index++) {
            result = (CameraSize) sizes.get(index);
            if (result.height < 400) {
                continue;
            }
            if (isAspectMatch(((float) result.width) / result.height, 4.0f / 3)) {
                break;
            }
        }
        return result;
    }

    private boolean isAspectMatch(float needed, float current) {
        // True when the two ratios differ by less than 0.05; for example, 1.35 against 1.333
        // passes.
        return Math.abs(needed - current) < 0.05;
    }

    final void finishRecording() {
        // loading stays true until ResetStateRunnable clears it, so repeated calls after the first
        // do nothing.
        if (!loading) {
            loading = true;
            showLoading(getActivity(), R.string.is_loading);
            new ProgressWaitThread(this).start();
        }
    }

    @Override
    protected void savePicture(byte[] jpegData, int imageWidth, int imageHeight) {
        try {
            // getMemoryClass 2 sends the photo to cropping, and any other value sends it to the
            // preview; an IOException is only printed.
            if (ApplicationContext.getMemoryClass() == 2) {
                processAvatarPhoto(jpegData, imageHeight);
            } else {
                openPreview(jpegData, false, null, imageHeight);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(TakePictureFailedEvent event) {
        super.onEvent(event);
        AppLogger.debug(TAG, "camera take fail");
        // Clearing shooting and re-enabling the mode switch lets the user try again after a failed
        // capture.
        shooting = false;
        this.switchTypeView.setEnabled(true);
    }

    /* package */boolean cameraPermissionDenied = false;

    public void onEventMainThread(CameraErrorEvent event) {
        super.onEvent(event);
        // The prompt appears only while the activity is alive; onResume clears
        // cameraPermissionDenied.
        if (event != null && getActivity() != null && !getActivity().isFinishing()) {
            cameraPermissionDenied = true;
            showPermissionTip(getString(R.string.set_camera_permission_tips));
        }
    }

    /**
     * Built once and reused. It cannot be cancelled, so only its cancel button, via
     * CameraPermissionCancelListener, closes it.
     */
    final void showAudioPermissionDialog() {
        if (permissionDialog == null) {
            permissionDialog = new CommonDialog(getActivity());
            permissionDialog.setTitle(R.string.set_permission);
            permissionDialog.setMessageTextRes(R.string.set_audio_permission_tips);
            permissionDialog.setCancelable(false);
            permissionDialog.applyRoundedButtons();
            permissionDialog.setCancelTextRes(R.string.ok_know);
            permissionDialog.setCancelListener(new CameraPermissionCancelListener(this));
        }
        if (!permissionDialog.isShowing()) {
            permissionDialog.show();
        }
    }

    /**
     * With no setting links, a plain dialog with OK is shown; otherwise a list of link titles
     * opens the chosen settings page. Both dialogs are cached, so a second call before onPause
     * shows the first text, not the new tips.
     */
    void showPermissionTip(String tips) {
        ArrayList<SettingLink> links = SettingLinkProvider.getLinks(getActivity());
        if (links == null || links.isEmpty()) {
            if (tipDialog == null) {
                tipDialog = new CommonDialog(getActivity(), R.style.common_dialog);
                tipDialog.setTitle(R.string.set_permission);
                tipDialog.setMessageText(tips);
                tipDialog.setCancelable(false);
                tipDialog.setOkTextRes(R.string.ok);
                tipDialog.setOkListener(new TipDialogListener(this));
            }
            if (!tipDialog.isShowing()) {
                tipDialog.show();
            }
        } else {
            String[] items = new String[links.size()];
            for (int index = 0; index < items.length; index++) {
                SettingLink link = links.get(index);
                items[index] = link.title;
            }
            if (listDialog == null) {
                listDialog = new PermissionDialog.Builder(getActivity()).setMessage(tips).setItems(items)
                        .setItemClickListener(new SettingLinkClickListener(this, links)).create();
            }
            if (!listDialog.isShowing()) {
                listDialog.show();
            }
        }
    }

    private float getPinchDistance(MotionEvent event) {
        // Straight-line distance between the first two pointers; points (0,0) and (30,40) give 50.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    public void onTouchZoom(MotionEvent event) {
        if (!isPreviewReady()) {
            return;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_POINTER_DOWN:
            lastPinchDistance = getPinchDistance(event);
            multiTouchCount++;
            break;
        case MotionEvent.ACTION_MOVE:
            float newDist = getPinchDistance(event);
            float offset = newDist - lastPinchDistance;
            // The delta in pixels divided by density is added to the level, then clamped to 0–100
            // and scaled to the camera's maximum. At density 2, a 40 px spread adds 20; with level
            // 50 and maxZoom 60, setZoom gets 30. The int cast truncates toward zero.
            zoomLevel = (int) (offset / DensityUtil.getDensity(getActivity())) + zoomLevel;
            if (zoomLevel < 0) {
                zoomLevel = 0;
            } else if (zoomLevel > 100) {
                zoomLevel = 100;
            }
            setZoom((int) (zoomLevel / 100.f * getMaxZoom()));
            lastPinchDistance = newDist;
            break;
        default:
            break;
        }
    }

    class CameraGestureListener extends GestureDetector.SimpleOnGestureListener {

        private CameraGestureListener() {
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true makes the detector report the down event as handled.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (switchTypeView == null || e1 == null || e2 == null) {
                return false;
            }

            // Vertical flings, flings during shooting and flings after any multi-touch do nothing.
            // A horizontal fling longer than 60 dp sets front true when moving right and false
            // when moving left.
            if (!shooting && multiTouchCount <= 0) {
                if (Math.abs(e1.getY() - e2.getY()) > Math.abs(e1.getX() - e2.getX())) {

                } else {
                    if ((e2.getX() - e1.getX()) > DensityUtil
                            .dip2px(getActivity(), 60.0F)) {
                        switchTypeView.setFrontCamera(true);
                    } else if ((e1.getX() - e2.getX()) > DensityUtil.dip2px(getActivity(),
                            60.0F)) {
                        switchTypeView.setFrontCamera(false);
                    }
                }
            }
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            // Y is shifted by the preview's top margin so focus coordinates are relative to the
            // preview. This requires the preview's layout params to be
            // RelativeLayout.LayoutParams.
            int topMargin = ((RelativeLayout.LayoutParams) getCurrentPreviewView().getLayoutParams()).topMargin;
            event.setLocation(event.getX(), event.getY() - topMargin);
            onTouchFocus(event, true);
            return false;
        }

    }

    private String getLatestImagePath() {
        ContentResolver resolver = getActivity().getContentResolver();
        // JPEG and PNG images sorted by _ID descending, so the first row is the newest inserted.
        // Returns its DATA path, or "" when the cursor is null or empty.
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
                MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA },
                MediaStore.Images.ImageColumns.MIME_TYPE + "=? OR "
                        + MediaStore.Images.ImageColumns.MIME_TYPE + "=?", new String[] {
                        "image/jpeg", "image/png" }, MediaStore.Images.ImageColumns._ID + " DESC");
        if (cursor != null && cursor.moveToNext()) {
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            cursor.close();
            return path;
        } else {
            if (cursor != null) {
                cursor.close();
            }
            return "";
        }
    }

    private void showLoading(Context context, int message) {
        showLoadingDialog(context, message, null, true);
    }

    /**
     * Static entry point so other package classes can reach the private showLoading.
     */
    static void showLoading(ChatCameraFragment fragment, Context context, int message) {
        fragment.showLoading(context, message);
    }

    private void showLoadingDialog(Context context, int message,
            DialogInterface.OnDismissListener listener, boolean cancelable) {
        // A new dialog is built only when none is showing. A BadTokenException from a window that
        // is already gone is logged instead of thrown.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = DialogFactory.createLoadingDialog(context, getString(message),
                    cancelable, listener);
            try {
                loadingDialog.show();
            } catch (WindowManager.BadTokenException e) {
                AppLogger.error(TAG, e.toString());
            }
        }
    }

    final void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void findGuideViews() {
        // The guide views come from the activity's layout. Touching the overlay hides it through
        // GuideTouchListener.
        guideLayout = (RelativeLayout) getActivity().findViewById(R.id.guide_rl);
        guideImage = (ImageView) getActivity().findViewById(R.id.guide_iv);
        guideLayout.setOnTouchListener(new GuideTouchListener(this));
    }

    private void showGuideImage(int resId) {
        if (guideImage != null) {
            guideImage.setImageResource(resId);
        }
    }

    private void setGuideLayoutParams(RelativeLayout.LayoutParams layoutParams) {
        if (guideImage != null) {
            guideImage.setLayoutParams(layoutParams);
        }
    }

    private void showGuide() {
        if (guideLayout != null) {
            guideLayout.setVisibility(View.VISIBLE);
        }
    }
}
