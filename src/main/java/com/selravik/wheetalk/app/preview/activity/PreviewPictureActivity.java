/*
 * Runs the preview screen shown after a capture, in one of two modes picked from the stored camera
 * type. With camera type 0 it loops a recorded video under a GL shader filter; otherwise it loads
 * a picture on a worker thread and shows it as the background of a doodle surface. In both modes
 * the user can lay animated text over the content. The text is drawn by renderEffect and replayed
 * through a MSG_EFFECT_DO loop on the handler. Listeners, threads and tasks in package unnamed
 * reach the private state through the static accessors at the end and report back through
 * handleMessage. onOk either opens the contact chooser or finishes with result 1005, and onDestroy
 * puts back the music volume, deletes temporary video files and unregisters the receiver and
 * EventBus.
 */
package com.selravik.wheetalk.app.preview.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.javan.android.extension.opengl.GLES20EncryptImageResourceTexture;
import com.javan.android.widget.GLES20VideoView;
import com.selravik.effects.animate.model.Effect;
import com.selravik.effects.animate.widget.AnimatorHolderView;
import com.selravik.effects.doodle.widget.DoodleColorPicker;
import com.selravik.effects.doodle.widget.MagicGLSurfaceView;
import com.selravik.image.core.EffectTool;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.ApplicationContext;
import com.selravik.wheetalk.app.broastcastchat.activity.ChooseContactsActivity;
import com.selravik.wheetalk.app.common.base.activity.BaseActivity;
import com.selravik.wheetalk.app.common.input.widget.InputBoardCamera;
import com.selravik.wheetalk.widget.AutoHeightLayout;
import com.selravik.wheetalk.widget.SlidableEditText;

import java.io.File;
import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import unnamed.AccountManager;
import unnamed.AddTextEvent;
import unnamed.AnalyticsUtil;
import unnamed.AppLogger;
import unnamed.BitmapUtils;
import unnamed.CloseBoardClickListener;
import unnamed.CommonUtils;
import unnamed.MessageCallbackHandler;
import unnamed.DensityUtil;
import unnamed.DoodleColorListener;
import unnamed.DoodleMessageUtils;
import unnamed.DoodleTouchListener;
import unnamed.DoodlePrefs;
import unnamed.EffectApplyThread;
import unnamed.EffectHelper;
import unnamed.EffectSaveCallback;
import unnamed.PreviewGuideTouchListener;
import unnamed.EffectStyleManager;
import unnamed.EffectView;
import unnamed.EffectViewFactory;
import unnamed.EncryptTextureShader;
import unnamed.FileUtils;
import unnamed.PreviewVideoTouchListener;
import unnamed.HighChatPreferences;
import unnamed.ImageUnavailableTask;
import unnamed.InputBoardListener;
import unnamed.InputMethodUtils;
import unnamed.LegacyStyleManager;
import unnamed.MessageHelper;
import unnamed.PlaySoundClickListener;
import unnamed.PictureLoadThread;
import unnamed.PreviewBitmapListener;
import unnamed.PreviewDoodleListener;
import unnamed.PreviewVideoInfoListener;
import unnamed.SaveBitmapCallback;
import unnamed.ShowViewTask;
import unnamed.SlidableTextListener;
import unnamed.StringUtils;
import unnamed.ToggleSettings;
import de.greenrobot.event.EventBus;

public class PreviewPictureActivity extends BaseActivity {
    private static final String TAG = "PreviewPictureActivity";
    /**
     * Root layout that hosts the AnimatorHolderView built in findViews; renderEffect reads its
     * measured width when sizing an effect.
     */
    private AutoHeightLayout autoHeightLayout;//

    private ImageView addTextButton;
    private SlidableEditText slidableEditText;//
    private LinearLayout undoLayout;
    private ImageView normalImage;//
    private ImageView destroyedImage;//
    private GLES20VideoView videoView;//
    private InputBoardCamera inputBoard;
    private RelativeLayout buttonLayout;
    private TextView doneButton;
    private LinearLayout doodleBottomLayout;
    private RelativeLayout doodleLayout;//
    private ImageView addDoodleButton;
    private DoodleColorPicker colorPicker;//
    private AnimatorHolderView animatorHolder;//
    private MagicGLSurfaceView doodleView;//
    private RelativeLayout soundButton;//
    /**
     * Registered in registerVolumeReceiver and unregistered in onDestroy, so it lives exactly as
     * long as the screen.
     */
    private VolumeReceiver volumeReceiver;
    /**
     * True while the next volume broadcast comes from this screen's own setStreamVolume call.
     * VolumeReceiver then skips that one broadcast and resets the flag.
     */
    private boolean volumeIgnored;
    /**
     * Static, so adjustMemoryLimits lowers these for the whole process and nothing in this class
     * raises them again. Worker classes read them through getPreviewWidth and getPreviewHeight.
     */
    private static int previewHeight = 1280;
    private static int previewWidth = 1500;
    private static int mediumWidth = 800;
    private static int smallWidth = 600;
    /**
     * Path from the "videoPath" extra, read only in video mode. It is also the file that onDestroy
     * may delete.
     */
    private String videoPath;

    /**
     * Loaded picture used as the doodle base. Its size decides the text overlay layout in
     * renderEffect. Recycled in onDestroy.
     */
    private Bitmap backgroundBitmap = null;
    /**
     * Doodle result, preferred over backgroundBitmap whenever the doodle surface is reset or
     * undone. Recycled in onDestroy.
     */
    private Bitmap doodleBitmap = null;
    /**
     * Set through setFromAlbum, and read only by reportPhotoStats to pick which analytics event is
     * logged.
     */
    private boolean fromAlbum = false;

    private boolean textMode = false;
    /**
     * pictureData, pictureSize and savedPath are filled only through the static setters.
     * pictureSize is sent back as "picture_size" in handleMessage case 3.
     */
    private byte[] pictureData;
    private int pictureSize;
    private String savedPath;
    /**
     * Holds a colour index read from DoodlePrefs, not a colour value, despite the Color.BLACK
     * default.
     */
    private int penColor = Color.BLACK;
    /**
     * Message mode: 1000 is delete-after-read and 2000 is normal. It is persisted by
     * refreshModeIcons every time it is shown.
     */
    private int mode;

    private AudioManager audioManager;
    /**
     * Music stream level that onDestroy writes back. It starts as the level seen in
     * initVolumeControl, and VolumeReceiver updates it on each volume change not caused by this
     * screen.
     */
    private int volume;
    /**
     * Size from getVideoSize, -1 when the size could not be read. It is sent only when non-zero.
     */
    private int videoSize;

    /**
     * Chosen text animation. With effectText it decides whether renderEffect draws anything and
     * which extras are sent.
     */
    private Effect effect;
    /**
     * Text from the input board with line breaks removed and trimmed. An empty value means no
     * overlay.
     */
    private String effectText;
    /**
     * videoFilter drives the video shader and photoFilter the picture effects. Their current ids
     * are sent as message extras.
     */
    private LegacyStyleManager videoFilter;
    private EffectStyleManager photoFilter;
    /**
     * Guard so that only one EffectApplyThread runs at a time. It is cleared only by the
     * MSG_RELOAD_DOODLE_BG case.
     */
    private boolean effectLoading = false;

    /**
     * Replays the text effect animation once it has finished.
     */
    private static final int MSG_EFFECT_DO = 5001;
    /**
     * Handled by posting an ImageUnavailableTask 200 ms later, not by acting at once.
     */
    private static final int MSG_IMAGE_UNAVAILABLE = 5002;
    /**
     * A filter has been applied; the doodle background is reloaded.
     */
    private static final int MSG_RELOAD_DOODLE_BG = 11;

    /* package */DoodleColorPicker.OnColorPickedListener colorPickedListener = new DoodleColorListener(this);
    /* package */DoodleTouchListener doodleListener = new PreviewDoodleListener(this);

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_preview_picture_new);
        // Paired with EventBus.getDefault().unregister(this) at the end of onDestroy; add or remove both together.
        EventBus.getDefault().register(this);

        DoodleMessageUtils.initNativeLibs(ApplicationContext.getInstance());

        // findViews must run first because initData and bindListeners use the views it looks up,
        // and initVolumeControl reads soundButton. The listener fields used in findViews are field
        // initializers, so they are already set when onCreate runs.
        findViews();
        initData();
        bindListeners();
        initVolumeControl();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only video mode (camera type 0) restarts playback. resumePlayback does nothing if the
        // video is already running.
        if (HighChatPreferences.getCameraType(AccountManager.getInstance().getUsername()) == 0) {
            resumePlayback();
        }
    }

    @Override
    protected void onPause() {
        // The video is paused before super.onPause so it stops when the screen leaves the
        // foreground.
        if (videoView != null) {
            videoView.pause();
        }
        super.onPause();
        // An open text editor is closed and committed with needClear true, so the typed text is
        // kept but no effect is attached. The second pause is needed because applyTextInput calls
        // resumePlayback when the text is empty.
        if (inputBoard.getVisibility() == View.VISIBLE && inputBoard.isEditing()) {
            inputBoard.setVisibility(View.GONE);
            applyTextInput(true);
            if (videoView != null) {
                videoView.pause();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resources are released in order: input board, both bitmaps, video playback, then the
        // doodle strokes.
        if (inputBoard != null) {
            inputBoard.release();
        }
        BitmapUtils.recycleBitmap(backgroundBitmap);
        BitmapUtils.recycleBitmap(doodleBitmap);
        if (videoView != null)
            videoView.stopPlayback();
        if (doodleView != null) {
            doodleView.clearDoodles();
        }

        // Writes back the saved level, for example 7 when the screen started at 7 in muted mode,
        // so muting here lasts only while the screen is open.
        if (audioManager != null) {
            AppLogger.debug(TAG, "volum:" + volume);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            audioManager = null;
        }
        // Delete the temporary video files
        if (HighChatPreferences.getCameraType(AccountManager.getInstance().getUsername()) == 0 && !ChooseContactsActivity.sendInProgress) {
            // In video mode the recorded file is deleted unless ChooseContactsActivity reports
            // that a send is in progress.
            deleteVideoSource();
        } else {
            // Outside that case the file is deleted only in play sound mode 1, so deleteVideoFile
            // always takes its videoPath branch here.
            if (HighChatPreferences.getPlaySoundMode() == 1) {
                deleteVideoFile();
            }
        }

        // The animator is paused and its listener dropped, so it cannot call back into the
        // destroyed screen.
        if (animatorHolder != null && animatorHolder.getAnimator() != null) {
            animatorHolder.getAnimator().pause();
            animatorHolder.cancelDismiss();
            animatorHolder.setListener(null);
        }
        if (volumeReceiver != null) {
            unregisterReceiver(volumeReceiver);
        }
        // Stops the replay loop started by scheduleEffectRefresh, which would otherwise fire
        // renderEffect after destruction.
        if (handler != null)
            handler.removeMessages(MSG_EFFECT_DO);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called from handleMessage case 1 with the loaded picture. It sets up the doodle surface over
     * it and shows the undo bar if strokes already exist.
     */
    private void showDoodleBackground(final Bitmap bitmap) {

        doodleView.setVisibility(View.VISIBLE);

        doodleView.setOnDoodleListener(doodleListener);
        doodleView.setBgSrc(bitmap);
        doodleView.setBackgroundColor(Color.TRANSPARENT);
        if (doodleView.getDoodlePointsSize() > 0 && undoLayout != null) {
            undoLayout.setVisibility(View.VISIBLE);
        }

        addDoodleButton.setVisibility(View.VISIBLE);

        // The bottom bar is fixed at 80 dp, for example 160 px on a screen with density 2.0.
        int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80f, getResources().getDisplayMetrics());
        ViewGroup.LayoutParams para = doodleBottomLayout.getLayoutParams();
        para.height = dp;
        doodleBottomLayout.setLayoutParams(para);

        // The saved colour index feeds both the picker and the surface, so the highlighted swatch
        // matches the pen colour.
        int savedIdx = DoodlePrefs.getPaintColorIndex();
        colorPicker.setSelection(savedIdx);
        doodleView.setMagicColor(savedIdx);
    }

    /**
     * Play sound mode 0 keeps the current volume and leaves the sound button unselected. Any other
     * mode mutes the music stream and selects the button.
     */
    private void initVolumeControl() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int mode = HighChatPreferences.getPlaySoundMode();
        AppLogger.debug(TAG, "volum:" + volume + "   mode:" + mode);
        if (mode == 0) {
            soundButton.setSelected(false);
        } else {
            // The flag is set only when the volume really changes from non-zero to 0. Starting at
            // 7, the broadcast caused by muting is skipped, so the saved 7 is not overwritten with
            // 0.
            volumeIgnored = volume != 0;
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            soundButton.setSelected(true);
        }
        // The receiver is registered after the volume is set, so later changes keep soundButton
        // and the stored play sound mode in step with the music volume.
        registerVolumeReceiver();
    }

    private void registerVolumeReceiver() {
        volumeReceiver = new VolumeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        registerReceiver(volumeReceiver, filter);
    }

    private void bindListeners() {
        // The board's done button is the right button that findViews took from the input board.
        inputBoard.setActionListener(new InputBoardListener(this));
        doneButton.setOnClickListener(new CloseBoardClickListener(this));
        videoView.setOnTouchListener(new PreviewVideoTouchListener(this, this));
        slidableEditText.setGuesterListener(new SlidableTextListener(this));
    }

    /**
     * Commits the input board text as the overlay. needClear true keeps the text but drops the
     * effect, and false falls back to inputBoard.pickEffect when the board has no effect.
     */
    private void applyTextInput(boolean needClear) {
        InputMethodUtils.hideSoftInput(PreviewPictureActivity.this);
        inputBoard.setVisibility(View.GONE);
        // The text is read and cleaned before the board is reused; for example "hi\nthere "
        // becomes "hithere".
        effectText = inputBoard.getInputBar().getEditContainer().getText().toString();
        effectText = StringUtils.removeLineBreaks(effectText).trim();
        AppLogger.debug(TAG, "mEffectText " + effectText);
        // ShowViewTask runs 100 ms later, after the soft keyboard hide has been requested.
        inputBoard.postDelayed(new ShowViewTask(this), 100);
        // Empty text hides the overlay, clears the effect and resumes video playback, so the text
        // loop stops.
        if (TextUtils.isEmpty(effectText) && effectText.toString().trim().length() == 0) {
            animatorHolder.setHolderVisibility(View.GONE);
            if (animatorHolder.getAnimator() != null) {
                animatorHolder.getAnimator().pause();
            }
            effect = null;

            InputMethodUtils.hideSoftInput(PreviewPictureActivity.this);
            resumePlayback();
            return;
        }

        animatorHolder.setHolderVisibility(View.VISIBLE);
        effect = inputBoard.getEffect();
        // With needClear true the effect stays null. renderEffect then draws nothing, while
        // scheduleEffectRefresh may still requeue the loop from an existing animator.
        if (needClear) {
            effect = null;
        }
        if (effect == null && !needClear) {
            AppLogger.debug(TAG, "mEffect is null, random one");
            effect = inputBoard.pickEffect();
        }
        // The first frame is drawn now, and scheduleEffectRefresh queues the replay after one
        // animation length.
        renderEffect();
        scheduleEffectRefresh();
    }

    private void tryAddText() {
        if (!CommonUtils.isRapidClick()) {
            AppLogger.debug(TAG, "doClick");
            startAddText();

        }

    }

    /**
     * Repeated requests while a load is running are ignored until MSG_RELOAD_DOODLE_BG clears
     * effectLoading and closes the loading dialog.
     */
    private void triggerEffectLoad(EffectStyleManager.StyleInfo style) {
        if (!effectLoading) {
            effectLoading = true;
            showLoadingDialog(PreviewPictureActivity.this, R.string.preview_loading_effect);
            new EffectApplyThread(this, style).start();
        }
    }

    /**
     * Any pending MSG_EFFECT_DO is removed first, so at most one replay is queued. The
     * MSG_EFFECT_DO case calls this again, which keeps the loop going until startAddText or
     * onDestroy removes the message.
     */
    protected void scheduleEffectRefresh() {
        if (animatorHolder != null) {
            EffectView animator = animatorHolder.getAnimator();
            if (animator != null) {
                handler.removeMessages(MSG_EFFECT_DO);
                handler.sendEmptyMessageDelayed(MSG_EFFECT_DO, animator.getDuration());
            }
        }
    }

    /**
     * Draws the text overlay only when both effect and effectText are set. It uses the factory's
     * animated view, or a plain text bubble when the factory returns null.
     */
    protected void renderEffect() {
        if (animatorHolder == null) {
            return;
        }

        if (effect != null && !TextUtils.isEmpty(effectText)) {

            animatorHolder.setHolderVisibility(View.VISIBLE);
            effect.setViewHeight(autoHeightLayout.getMeasuredWidth());
            EffectView animationView = EffectViewFactory.createEffectImageView(this, effectText, -1, effect, true);
            if (animationView != null) {
                RelativeLayout.LayoutParams panparam = null;
                // Layout is fitted to the screen size and the content size: the picture's pixel
                // size in photo mode, otherwise the video view's size. If neither exists, null
                // params are passed.
                if (backgroundBitmap != null) {
                    panparam =
                            (RelativeLayout.LayoutParams) animatorHolder.computeLayoutParams(DensityUtil.getScreenWidth(this), DensityUtil.getScreenHeight(this),
                                    backgroundBitmap.getWidth(), backgroundBitmap.getHeight());
                } else if (videoView != null) {
                    panparam =
                            (RelativeLayout.LayoutParams) animatorHolder.computeLayoutParams(DensityUtil.getScreenWidth(this), DensityUtil.getScreenHeight(this), videoView.getWidth(), videoView.getHeight());
                }
                animatorHolder.showAnimator(animationView, panparam);
                // Repeat mode keeps the animation cycling between the MSG_EFFECT_DO replays.
                animatorHolder.getAnimator().setRepeatMode(true);
                animatorHolder.getAnimator().start();

            } else {
                // Bubble size is chosen from the text's byte length in the platform default
                // charset, for example 2 for "hi".
                int bubbleStyle = MessageHelper.pickBubbleSize(effectText.getBytes().length);
                animatorHolder.showText(effectText, bubbleStyle, -1);

            }

        }
    }

    /**
     * Applies the given filter to the video preview, or removes it when null.
     * 
     * @param style
     */
    public void setFilter(LegacyStyleManager.LegacyStyleInfo style) {
        // The shader reads its texture from the asset at style.path. If opening it throws, the
        // error is logged and filter stays null, which removes the filter just like a null style.
        if (style != null) {
            EncryptTextureShader filter = null;
            try {
                filter = new EncryptTextureShader(PreviewPictureActivity.this, new GLES20EncryptImageResourceTexture(getAssets().open(style.path)));
            } catch (IOException localIOException) {
                AppLogger.errorAndSave(TAG, localIOException.toString());
            }
            videoView.setShader(filter);
        } else {
            videoView.setShader(null);
        }

    }

    /**
     * Sizing limits are fixed first, then the filter managers, the pen colour and the message mode
     * are set up before the mode-specific setup.
     */
    private void initData() {
        adjustMemoryLimits();
        videoFilter = new LegacyStyleManager();
        photoFilter = new EffectStyleManager();
        int defaultPenColorIdx = DoodlePrefs.getPaintColorIndex();
        // The value stored here is the doodle colour index last picked on a doodle board.
        penColor = defaultPenColorIdx;
        mode = HighChatPreferences.getMessageModeIndex();
        refreshModeIcons();
        if (HighChatPreferences.getCameraType(AccountManager.getInstance().getUsername()) == 0) {
            setupVideoMode();
            videoPath = getIntent().getStringExtra("videoPath");
            // Playback starts only when the path is non-empty and the file exists; otherwise the
            // video view stays empty.
            if (!TextUtils.isEmpty(videoPath)) {
                File file = new File(videoPath);
                if (file.exists()) {
                    videoView.setVideoPath(file.getAbsolutePath());
                    videoView.setLooping(true);
                    videoView.start();
                }
            }
        } else {
            // Picture mode inits the native effect tool, shows a loading dialog and starts
            // PictureLoadThread. The loaded picture is then shown by handleMessage case 1.
            EffectTool.nativeInit(this);
            setupEffectMode();
            showLoadingDialog(PreviewPictureActivity.this, R.string.is_loading);
            startLoadingThread();
        }
    }

    // Lowers the preview resolution on devices with a small heap
    private void adjustMemoryLimits() {
        // The limits are 13107200 * 4 = 52428800 bytes and 18874368 * 4 = 75497472 bytes. A heap
        // of 50331648 bytes gives 600 x 600, and one of 70000000 bytes gives 800 x 960. Larger
        // heaps keep the defaults.
        long maxMemory = Runtime.getRuntime().maxMemory();
        if (maxMemory <= 13107200 * 4) {

            previewWidth = smallWidth;
            previewHeight = 600;
        } else if (maxMemory <= 18874368 * 4) {
            previewWidth = mediumWidth;
            previewHeight = 960;
        }
    }

    /**
     * Picture mode places the text button left of the doodle button and hides the sound button and
     * the video view.
     */
    private void setupEffectMode() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) addTextButton.getLayoutParams();
        layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.preview_add_doodle_iv);
        addTextButton.setLayoutParams(layoutParams);
        addTextButton.setVisibility(View.VISIBLE);
        soundButton.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);
        slidableEditText.setVisibility(View.VISIBLE);
    }

    /**
     * Video mode hides the doodle button and the slidable text and pins the text button to the
     * right edge.
     */
    private void setupVideoMode() {

        addDoodleButton.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        slidableEditText.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) addTextButton.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addTextButton.setLayoutParams(layoutParams);
    }

    private void startLoadingThread() {
        new PictureLoadThread(this).start();
    }

    /**
     * Passes the screen size in pixels and the given content size to the holder's layout
     * computation. It does nothing before the holder exists.
     */
    private void resizeAnimatorHolder(int width, int height) {
        if (animatorHolder != null) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(dm);
            int w = dm.widthPixels;
            int h = dm.heightPixels;
            animatorHolder.computeLayoutParams(w, h, width, height);
        }
    }

    private void findViews() {
        autoHeightLayout = (AutoHeightLayout) findViewById(R.id.autoheight_rl);

        addTextButton = (ImageView) findViewById(R.id.preview_add_text_iv);
        slidableEditText = (SlidableEditText) findViewById(R.id.slidable);
        undoLayout = (LinearLayout) findViewById(R.id.preview_doodle_undo_ll);

        normalImage = (ImageView) findViewById(R.id.photo_normal_iv);
        destroyedImage = (ImageView) findViewById(R.id.photo_destoryed_iv);
        videoView = (GLES20VideoView) findViewById(R.id.video_view);
        // The info listener is attached as soon as the view is found, before any video path is set
        // in initData.
        videoView.setOnInfoListener(onInfoListener);
        inputBoard = (InputBoardCamera) findViewById(R.id.preview_input_board);
        buttonLayout = (RelativeLayout) findViewById(R.id.preview_button);
        doodleLayout = (RelativeLayout) findViewById(R.id.preview_doodle_layout);
        doodleBottomLayout = (LinearLayout) doodleLayout.findViewById(R.id.preview_doodle_bottom);
        colorPicker = (DoodleColorPicker) doodleLayout.findViewById(R.id.preview_doodle_colorpicker);
        colorPicker.setOnColorPickedListener(colorPickedListener);
        addDoodleButton = (ImageView) findViewById(R.id.preview_add_doodle_iv);

        // The holder wraps autoHeightLayout; every text overlay call goes through it.
        animatorHolder = new AnimatorHolderView(autoHeightLayout, 3);

        doodleView = (MagicGLSurfaceView) findViewById(R.id.magic_gl_view);
        // The done button belongs to the input board, so its text is set here and its click
        // listener is set in bindListeners.
        doneButton = inputBoard.getRightButton();
        doneButton.setText(getString(R.string.register_done));

        soundButton = (RelativeLayout) findViewById(R.id.play_sound_rl);
        soundButton.setOnClickListener(clickListener);
        // Guide layer for changing filters, shown once
        if (ToggleSettings.shouldShowChangeFilterGuide()) {

            // The guide image, its top-right 40 dp margins and the inflated filter guide are set
            // up before showGuide. The flag is cleared right after, so the guide appears only on
            // the first visit.
            initGuideLayer();
            setGuideImage(R.drawable.guide_delete_after_read);
            setGuideListener(new PreviewGuideTouchListener(this, this));
            RelativeLayout.LayoutParams layoutRules = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutRules.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, getResources().getDisplayMetrics());
            layoutRules.setMargins(0, dp, dp, 0);

            RelativeLayout.LayoutParams containerLayut = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            containerLayut.addRule(RelativeLayout.CENTER_IN_PARENT);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View content = inflater.inflate(R.layout.view_guide_change_filter, null);
            addGuideContent(content, containerLayut);
            setGuideImageParams(layoutRules);
            showGuide();
            ToggleSettings.clearChangeFilterGuide();

        }

    }

    /**
     * Click handler for the add-text button. Rapid repeat clicks are dropped, like in tryAddText.
     */
    public void onAddText(View v) {
        if (!CommonUtils.isRapidClick()) {
            startAddText();
        }

    }

    /**
     * Switches to text editing: it hides the tool buttons, pauses the running overlay, stops the
     * replay loop and shows the input board.
     */
    private void startAddText() {
        buttonLayout.setVisibility(View.GONE);
        if (animatorHolder != null) {
            EffectView box = animatorHolder.getAnimator();
            if (box != null) {
                box.pause();
                animatorHolder.setHolderVisibility(View.GONE);
                handler.removeMessages(MSG_EFFECT_DO);
            }
        }
        // The input display is restarted before the board becomes visible.
        inputBoard.getInputDisplay().restart();

        inputBoard.setVisibility(View.VISIBLE);
        textMode = true;
        buttonLayout.setVisibility(View.GONE);
    }

    /**
     * Tool buttons and the doodle layout always show opposite states. INVISIBLE keeps their layout
     * space, and slidable text input is turned off while doodling.
     */
    public void setToolsVisible(boolean visible) {
        buttonLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        doodleLayout.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
        slidableEditText.setEnabled(visible);
    }

    /**
     * Enters doodle mode: it shows the doodle tools, turns off fling mode, restores saved strokes
     * and hides both mode icons.
     */
    public void onAddDoodle(View v) {
        if (!CommonUtils.isRapidClick()) {
            setToolsVisible(false);
            doodleView.setFlingerMode(false);
            doodleView.restoreDoodles();
            updateModeIcons(false);
        }
    }

    /**
     * false hides both icons; true calls refreshModeIcons, which also writes the mode to
     * preferences.
     */
    private void updateModeIcons(boolean show) {
        if (!show) {
            destroyedImage.setVisibility(View.INVISIBLE);
            normalImage.setVisibility(View.INVISIBLE);
        } else {
            refreshModeIcons();
        }
    }

    public void cancleDoolde(View v) {
        exitDoodleMode();
        updateModeIcons(true);
    }

    /**
     * Leaves doodle mode: it resets the surface to the last doodle result or else the picture,
     * discards strokes that were not kept, merges the rest and brings the tools back.
     */
    private void exitDoodleMode() {
        if (doodleBitmap != null) {
            doodleView.setBackgroundBitmap(doodleBitmap);
        } else if (backgroundBitmap != null) {
            doodleView.setBackgroundBitmap(backgroundBitmap);
        }
        doodleView.setFlingerMode(true);
        doodleView.discardDoodles();
        doodleView.mergeDoodles();

        // The undo bar stays visible only while strokes remain after the merge.
        if (doodleView.getDoodlePointsSize() > 0) {
            undoLayout.setVisibility(View.VISIBLE);
        } else {
            undoLayout.setVisibility(View.INVISIBLE);
        }
        setToolsVisible(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the doodle layout is shown, back leaves doodle mode instead of closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && doodleLayout.isShown()) {
            exitDoodleMode();
            updateModeIcons(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Turns on fling mode, runs undoAll on the surface, and hands the capture to
     * PreviewBitmapListener.
     */
    public void saveDoodle(View v) {
        doodleView.setFlingerMode(true);
        doodleView.undoAll();
        doodleView.requestCapture(new PreviewBitmapListener(this));
    }

    public void undoDoodle(View v) {
        if (doodleView != null) {
            // Undo uses the same base as exitDoodleMode: the doodle result when it exists,
            // otherwise the loaded picture.
            if (doodleBitmap != null) {
                doodleView.undoLast(doodleBitmap);
            } else {
                doodleView.undoLast(backgroundBitmap);
            }
            if (doodleView.getDoodlePointsSize() <= 0) {
                undoLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The overlay is paused before finish so the animation stops at once.
     */
    public void onBack(View v) {
        if (!CommonUtils.isRapidClick()) {
            if (animatorHolder != null && animatorHolder.getAnimator() != null) {
                animatorHolder.getAnimator().pause();
            }
            finish();
        }
    }

    /**
     * Any mode other than 1000, including an unknown stored value, switches to 1000.
     */
    public void onChangeMode(View v) {
        // Toggles between the delete-after-read mode (1000) and the normal mode (2000)
        if (mode == 1000) {
            mode = 2000;
        } else {
            mode = 1000;
        }
        refreshModeIcons();

    }

    /**
     * Stores the current message mode and refreshes its icons.
     */
    private void refreshModeIcons() {
        // Persisting here means each display of the mode also saves it, so initData restores the
        // last choice. Every value except 2000 shows the delete-after-read icon.
        HighChatPreferences.setMessageModeIndex(mode);
        if (2000 == mode) {
            normalImage.setVisibility(View.VISIBLE);
            destroyedImage.setVisibility(View.INVISIBLE);
        } else {
            normalImage.setVisibility(View.INVISIBLE);
            destroyedImage.setVisibility(View.VISIBLE);
        }
        AppLogger.debug(TAG, "current mode is:  " + mode);
    }

    /**
     * Sends the result. In video mode it either posts message 3 or opens ChooseContactsActivity;
     * in picture mode the capture goes to EffectSaveCallback.
     */
    public void onOk(View v) {
        if (!CommonUtils.isRapidClick()) {
            if (HighChatPreferences.getCameraType(AccountManager.getInstance().getUsername()) == 0) {
                // getVideoSize expects a non-null videoPath, which holds in video mode only when
                // the "videoPath" extra was given.
                videoSize = getVideoSize(videoPath);
                // When the memory class is 1, message 3 sends the path back as this screen's
                // result instead of opening the contact chooser.
                if (ApplicationContext.getMemoryClass() == 1) {
                    Message messge = new Message();
                    messge.what = 3;
                    messge.obj = videoPath;
                    handler.sendMessage(messge);
                    reportVideoStats();
                } else {
                    Intent videoIntent = new Intent(this, ChooseContactsActivity.class);
                    videoIntent.putExtra("type", "type_midea");
                    videoIntent.putExtra("videoPath", videoPath);
                    videoIntent.putExtra("message_video_effect_text", effectText);
                    if (!TextUtils.isEmpty(effectText)) {

                        if (effect != null) {
                            videoIntent.putExtra("message_video_effect_type", effect.getId());
                        } else {
                            // Text without a chosen effect is sent with effect type 1000.
                            videoIntent.putExtra("message_video_effect_type", 1000);
                        }
                    }
                    videoIntent.putExtra("message_video_filter", videoFilter.getCurrentId());
                    if (videoSize != 0) {
                        videoIntent.putExtra("message_video_size", videoSize);
                    }
                    // Adds the delete-after-read and video add-on flags shared with the result
                    // path.
                    putExtrasIntoIntent(videoIntent, false);
                    startActivity(videoIntent);
                    // Paused, not stopped, so returning from the chooser can resume it in
                    // onResume.
                    if (videoView != null) {
                        videoView.pause();
                    }

                }

            } else {
                doodleView.requestCapture(new EffectSaveCallback(this));
            }

        }
    }

    /**
     * Returns the file size in bytes as an int, or -1 for a blank path or when reading the size
     * throws.
     */
    private int getVideoSize(String videoPath) {
        int videoSize = -1;
        if (!TextUtils.isEmpty(videoPath.trim())) {
            try {
                videoSize = (int) FileUtils.getSingleFileSize(new File(videoPath));
                AppLogger.debug(TAG, "mvideosize is " + this.videoSize + "//" + videoPath);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return videoSize;
    }

    /**
     * Sets the delete-after-read flag, then flags for text, filter and doodle in photo mode, or
     * text and filter in video mode. Each flag is added only when that feature is in use.
     */
    private void putExtrasIntoIntent(Intent i, boolean isPhoto) {
        if (mode == 1000) {
            i.putExtra("delete_after_read", true);
        }
        if (isPhoto) {
            if (!TextUtils.isEmpty(effectText) && effect != null) {
                i.putExtra("photo_add_text_animator", true);
            }
            // Only a non-default photo filter adds its id.
            if (photoFilter.isNotDefault()) {
                int current = photoFilter.getCurrentId();
                i.putExtra("photo_add_filter", current);
            }
            // canRedo on the doodle surface is taken as the sign that a doodle exists.
            if (doodleView.canRedo()) {
                i.putExtra("photo_add_magic", true);
            }
        } else {
            if (!TextUtils.isEmpty(effectText) && effect != null) {
                i.putExtra("video_add_text_animator", true);
            }
            if (videoFilter.isNotDefault()) {
                i.putExtra("video_add_filter", true);
            }
        }

    }

    /**
     * Logs an analytics event for each add-on in use: text overlay, non-default filter and
     * delete-after-read mode.
     */
    private void reportVideoStats() {
        if (!TextUtils.isEmpty(effectText) && effect != null) {
            AnalyticsUtil.onEventWithParam("videoadd", "\u89c6\u9891\u6dfb\u52a0\u7269", "\u89c6\u9891\u6dfb\u52a0\u95ea\u5b57\u6b21\u6570");
        }
        if (videoFilter.isNotDefault()) {
            AnalyticsUtil.onEventWithParam("videoadd", "\u89c6\u9891\u6dfb\u52a0\u7269", "\u89c6\u9891\u6dfb\u52a0\u6ee4\u955c\u6b21\u6570");
        }
        if (mode == 1000) {
            AnalyticsUtil.onEventWithParam("deleafterread", "\u9605\u540e\u5373\u711a\u6d88\u606f\u6570", "\u9605\u540e\u5373\u711a\u89c6\u9891\u6570");
        }
    }

    /**
     * Like reportVideoStats, and also logs doodle use and whether the picture came from the album.
     */
    private void reportPhotoStats() {
        if (!TextUtils.isEmpty(effectText) && effect != null) {
            AnalyticsUtil.onEventWithParam("photoadd", "\u7167\u7247\u6dfb\u52a0\u7269", "\u7167\u7247\u6dfb\u52a0\u95ea\u5b57\u6b21\u6570");
        }
        if (doodleView.canRedo()) {
            AnalyticsUtil.onEventWithParam("photoadd", "\u7167\u7247\u6dfb\u52a0\u7269", "\u7167\u7247\u6dfb\u52a0\u6d82\u9e26\u6b21\u6570");
        }
        if (photoFilter.isNotDefault()) {
            AnalyticsUtil.onEventWithParam("photoadd", "\u7167\u7247\u6dfb\u52a0\u7269", "\u7167\u7247\u6dfb\u52a0\u6ee4\u955c\u6b21\u6570");
        }
        if (mode == 1000) {
            AnalyticsUtil.onEventWithParam("deleafterread", "\u9605\u540e\u5373\u711a\u6d88\u606f\u6570", "\u9605\u540e\u5373\u711a\u7167\u7247\u6570");
        }
        if (fromAlbum) {
            AnalyticsUtil.onEventWithParam("personphoto", "\u79c1\u804a\u7167\u7247\u6d88\u606f\u6570", "\u79c1\u804a\u76f8\u518c\u5bfc\u5165\u6d88\u606f\u6570");
        } else {
            AnalyticsUtil.onEventWithParam("personphoto", "\u79c1\u804a\u7167\u7247\u6d88\u606f\u6570", "\u79c1\u804a\u76f4\u63a5\u62cd\u7167\u6d88\u606f\u6570");
        }

    }

    /**
     * Called on the main thread by the greenrobot EventBus this screen registers in onCreate. A
     * null event is ignored.
     */
    public void onEventMainThread(AddTextEvent event) {
        if (event != null) {

            startAddText();
        }

    }

    /* package */IMediaPlayer.OnInfoListener onInfoListener = new PreviewVideoInfoListener(
            this);
    /* package */View.OnClickListener clickListener = new PlaySoundClickListener(
            this);

    /**
     * Play sound mode 0 targets the "_no_voice" copy next to the video, and mode 1 targets the
     * video itself. Other modes delete nothing.
     */
    private void deleteVideoFile() {
        String deletePath = null;
        if (HighChatPreferences.getPlaySoundMode() == 0) {
            deletePath = videoPath + "_no_voice";
        } else {
            if (HighChatPreferences.getPlaySoundMode() == 1) {
                deletePath = videoPath;
            }

        }
        if (!TextUtils.isEmpty(deletePath)) {
            File noVoiceFile = new File(deletePath);
            if (noVoiceFile.exists() && noVoiceFile.isFile()) {
                noVoiceFile.delete();
            }
        }
    }

    /**
     * Keeps the sound button and stored play sound mode in step with volume changes made outside
     * this screen.
     */
    class VolumeReceiver extends BroadcastReceiver {
        private VolumeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Only the volume changed action is registered, so other actions never arrive here.
            if (action.equals("android.media.VOLUME_CHANGED_ACTION")) {
                // A volume change made by this screen itself is skipped once
                if (!volumeIgnored) {
                    // A level of 0 or below selects the sound button and stores mode 1; anything
                    // higher stores mode 0.
                    volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    soundButton.setSelected(volume <= 0);
                    HighChatPreferences.setPlaySoundMode(soundButton.isSelected() ? 1 : 0);
                }
                // Cleared after every broadcast, so at most one broadcast is skipped for each
                // volume change made here.
                volumeIgnored = false;
            }
        }
    }

    /**
     * Starts the video only when it exists and is not already playing, which avoids restarting a
     * running loop.
     */
    private void resumePlayback() {
        if (videoView != null && !videoView.isPlaying())
            videoView.start();
    }

    /**
     * Deletes the recorded file unless the path is empty or names a directory. The result is only
     * logged.
     */
    private void deleteVideoSource() {
        if (!TextUtils.isEmpty(videoPath)) {
            File file = new File(videoPath);
            if (!file.isDirectory()) {
                boolean delete = file.delete();
                AppLogger.debug(TAG, "delete :" + delete);

            }
        }
    }

    /**
     * Single entry point for messages posted from the worker threads, listeners and tasks that
     * hold this screen's handler.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_RELOAD_DOODLE_BG:
                // Ends an effect load: it clears the loading guard, shows the doodle result as the
                // background, merges the strokes and closes the dialog.
                effectLoading = false;
                doodleView.setBackgroundBitmap(doodleBitmap);
                doodleView.mergeDoodles();

                dismissLoadingDialog();
                break;
            // One step of the overlay loop: it redraws the text and queues the next replay.
            case MSG_EFFECT_DO:
                renderEffect();
                scheduleEffectRefresh();
                break;
            case MSG_IMAGE_UNAVAILABLE:
                // The work is deferred 200 ms through a task instead of being done here.
                handler.postDelayed(new ImageUnavailableTask(this), 200);
                break;

            // A loaded picture arrives as msg.obj and becomes the doodle background.
            case 1:
                dismissLoadingDialog();
                Bitmap bitmap = (Bitmap) msg.obj;
                showDoodleBackground(bitmap);
                break;
            // Closes the loading dialog and shows a long toast; no picture is set.
            case 2:
                dismissLoadingDialog();
                Toast.makeText(PreviewPictureActivity.this, "\u83b7\u53d6\u56fe\u7247\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff01", Toast.LENGTH_LONG).show();
                break;
            // Finishes with result 1005. In video mode msg.obj is the video path; otherwise it is
            // the picture path, to which the doodle capture is also saved.
            case 3:
                dismissLoadingDialog();
                Intent intent = new Intent();
                if (HighChatPreferences.getCameraType(AccountManager.getInstance().getUsername()) == 0) {
                    String path = (String) msg.obj;
                    intent.putExtra("videoPath", path);
                    intent.putExtra("message_video_effect_text", effectText);
                    // The effect type is added only when an effect exists; the text extra is
                    // always added, even when null.
                    if (effect != null) {
                        intent.putExtra("message_video_effect_type", effect.getId());
                        AppLogger.debug(TAG, "text:" + effectText + "  effect :" + effect.getId());
                    }
                    intent.putExtra("message_video_filter", videoFilter.getCurrentId());
                    if (videoSize != 0) {
                        intent.putExtra("message_video_size", videoSize);
                    }
                    setResult(1005, intent);
                } else {
                    String path = (String) msg.obj;
                    intent.putExtra("picturePath", path)
                            .putExtra("message_picture_effect_type", EffectHelper.getEffectIdString(effect)).putExtra("picture_size", pictureSize)
                            .putExtra("message_picture_effect_text", effectText);
                    intent.putExtra("message_picture_filter", photoFilter.getCurrentId());
                    if (doodleView != null) {
                        AppLogger.debug(TAG, "fileName :" + path);
                        // The capture goes to SaveBitmapCallback with the target path. finish then
                        // runs right away, without waiting for the callback.
                        doodleView.requestCapture(new SaveBitmapCallback(this, path));
                        if (doodleView.canRedo()) {
                            intent.putExtra("message_picture_has_doodle", true);
                        }
                    }
                    setResult(1005, intent);

                }
                finish();
                break;

        }
    }

    // Accessors for the listeners, threads and tasks in package unnamed.

    public static MessageCallbackHandler getHandler(PreviewPictureActivity activity) {
        // The handler is exposed so worker classes can post the message codes handled in
        // handleMessage.
        return activity.handler;
    }

    /**
     * Static like the fields, so they reflect any lowering done by adjustMemoryLimits.
     */
    public static int getPreviewWidth() {
        return previewWidth;
    }

    public static int getPreviewHeight() {
        return previewHeight;
    }

    public static Bitmap getBackgroundBitmap(PreviewPictureActivity activity) {
        return activity.backgroundBitmap;
    }

    /**
     * The setters only store the value. Recycling and display stay with onDestroy and
     * handleMessage.
     */
    public static void setBackgroundBitmap(PreviewPictureActivity activity, Bitmap bitmap) {
        activity.backgroundBitmap = bitmap;
    }

    public static Bitmap getDoodleBitmap(PreviewPictureActivity activity) {
        return activity.doodleBitmap;
    }

    public static void setDoodleBitmap(PreviewPictureActivity activity, Bitmap bitmap) {
        activity.doodleBitmap = bitmap;
    }

    public static boolean isFromAlbum(PreviewPictureActivity activity) {
        return activity.fromAlbum;
    }

    public static void setFromAlbum(PreviewPictureActivity activity, boolean fromAlbum) {
        activity.fromAlbum = fromAlbum;
    }

    public static byte[] getPictureData(PreviewPictureActivity activity) {
        return activity.pictureData;
    }

    public static void setPictureData(PreviewPictureActivity activity, byte[] data) {
        activity.pictureData = data;
    }

    public static String getSavedPath(PreviewPictureActivity activity) {
        return activity.savedPath;
    }

    public static void setSavedPath(PreviewPictureActivity activity, String path) {
        activity.savedPath = path;
    }

    public static int getPictureSize(PreviewPictureActivity activity) {
        return activity.pictureSize;
    }

    public static void setPictureSize(PreviewPictureActivity activity, int size) {
        activity.pictureSize = size;
    }

    public static Effect getEffect(PreviewPictureActivity activity) {
        return activity.effect;
    }

    public static String getEffectText(PreviewPictureActivity activity) {
        return activity.effectText;
    }

    public static MagicGLSurfaceView getDoodleView(PreviewPictureActivity activity) {
        return activity.doodleView;
    }

    public static GLES20VideoView getVideoView(PreviewPictureActivity activity) {
        return activity.videoView;
    }

    public static RelativeLayout getSoundButton(PreviewPictureActivity activity) {
        return activity.soundButton;
    }

    public static RelativeLayout getButtonLayout(PreviewPictureActivity activity) {
        return activity.buttonLayout;
    }

    public static LinearLayout getUndoLayout(PreviewPictureActivity activity) {
        return activity.undoLayout;
    }

    public static AudioManager getAudioManager(PreviewPictureActivity activity) {
        return activity.audioManager;
    }

    public static int getVolume(PreviewPictureActivity activity) {
        return activity.volume;
    }

    /**
     * Set by listeners that change the volume themselves, so VolumeReceiver skips the resulting
     * broadcast.
     */
    public static void setVolumeIgnored(PreviewPictureActivity activity, boolean ignored) {
        activity.volumeIgnored = ignored;
    }

    public static LegacyStyleManager getVideoFilter(PreviewPictureActivity activity) {
        return activity.videoFilter;
    }

    public static EffectStyleManager getPhotoFilter(PreviewPictureActivity activity) {
        return activity.photoFilter;
    }

    public static void triggerAnimatorResize(PreviewPictureActivity activity, int width, int height) {
        activity.resizeAnimatorHolder(width, height);
    }

    public static void triggerPhotoStats(PreviewPictureActivity activity) {
        activity.reportPhotoStats();
    }

    public static void attachExtras(PreviewPictureActivity activity, Intent intent, boolean isPhoto) {
        activity.putExtrasIntoIntent(intent, isPhoto);
    }

    public static void triggerModeRefresh(PreviewPictureActivity activity) {
        activity.refreshModeIcons();
    }

    public static void triggerModeIcons(PreviewPictureActivity activity, boolean show) {
        activity.updateModeIcons(show);
    }

    /**
     * Same needClear rule as applyTextInput: true keeps the text but drops the effect.
     */
    public static void triggerTextInput(PreviewPictureActivity activity, boolean needClear) {
        activity.applyTextInput(needClear);
    }

    /**
     * Goes through the effectLoading guard, so calls made during a running load are ignored.
     */
    public static void triggerEffectLoad(PreviewPictureActivity activity, EffectStyleManager.StyleInfo style) {
        activity.triggerEffectLoad(style);
    }

    public static void triggerAddText(PreviewPictureActivity activity) {
        activity.tryAddText();
    }

    /**
     * Closes the filter guide laid over the screen by findViews.
     */
    public static void hideGuide(PreviewPictureActivity activity) {
        getOverlayView(activity).setVisibility(View.GONE);
    }

    /**
     * Always shows the message with the short toast duration.
     */
    public static void showToast(PreviewPictureActivity activity, Context context, int message) {
        activity.showToast(context, message, Toast.LENGTH_SHORT);
    }

}
