/*
 * Shows one image message full screen, where the user can zoom it, see an animated effect over it,
 * and switch to a doodle mode that draws on a GL surface. onCreate turns the entity from
 * newInstance into a URL, request headers and a size. onCreateView builds the views and picks a
 * local file, the disk-cached original or a reduced variant as the source, and
 * PictureLoadingListener fills bitmap. viewState records detail (0) or doodle (1) mode, so
 * setDetailMode and onBackPressed agree. show and dismiss add, reuse and remove the instance
 * tagged TAG.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import uk.co.senab.photoview.PhotoViewAttacher;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.message.ImageMessageBody;
import com.prirara.msg.message.MessageEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.selravik.effects.animate.model.Effect;
import com.selravik.effects.animate.widget.AnimatorHolderView;
import com.selravik.effects.doodle.widget.DoodleColorPicker;
import com.selravik.effects.doodle.widget.MagicGLSurfaceView;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.ApplicationContext;
import com.selravik.wheetalk.widget.AnimDownloadProgressButton;

import java.util.Map;

public class PictureDetailFragment extends BaseFragment {

    public static final String TAG = PictureDetailFragment.class
            .getSimpleName();
    /**
     * scheduleUiUpdate sends its delayed message through this handler, which is built around this
     * fragment.
     */
    protected MessageCallbackHandler uiHandler = new MessageCallbackHandler(this);
    MessageEntity messageEntity;
    /**
     * Host activity, cast in onAttach and cleared in onDetach; onBackPressed checks it for null.
     */
    FragmentListener listener;
    private Map<String, String> extraHeaders;
    private DisplayImageOptions displayOptions;
    private boolean inDiskCache;
    private ImageLoadingListener loadingListener;
    private TextView decorateText;
    private ImageView moreOption;
    /**
     * Created in bindListeners around pictureView; setBitmap, onDestroyView and
     * PictureLoadingListener call it, so they need onCreateView to have run.
     */
    PhotoViewAttacher pictureZoomer;
    /**
     * Assigned from loadingImage's background in PictureLoadingListener.onLoadingStarted; the stop
     * calls in the complete and failed callbacks depend on that having happened first.
     */
    AnimationDrawable loadingAnimation;
    ImageView loadingImage;
    ImageView pictureView;
    AnimDownloadProgressButton downloadButton;
    /**
     * Current picture, from setBitmap or a finished load; undo, effect layout and the doodle
     * background all skip their work while it is null.
     */
    Bitmap bitmap;
    /**
     * Rebuilt by setupDoodleView on each onCreateView but kept after onDestroyView, so onDestroy
     * can still reach it.
     */
    MagicGLSurfaceView doodleView;
    private RelativeLayout doodleLayout;
    private LinearLayout doodleBottom;
    private DoodleColorPicker colorPicker;
    private LinearLayout undoLayout;
    private ImageView backButton;
    ImageView saveButton;
    String imageUrl;
    /**
     * Set by PictureLoadingListener on success; setDetailMode(false) hides the loading indicator
     * only once it is true.
     */
    boolean loadingComplete;
    private String filePath;
    /**
     * Recomputed with inDiskCache by refreshDownloadState; onCreateView picks its load source from
     * these two flags.
     */
    private boolean hasLocalFile;
    private RelativeLayout rootView;
    private Effect effect;
    private ViewGroup.LayoutParams imageLayoutParams;
    private String effectText;
    private AnimatorHolderView animatorHolder;
    DoodleTouchListener doodleListener = new DoodleTouchAdapter(this);
    /**
     * From the entity's picture_size attribute, -1 when absent; the size label on the download
     * button is set only when it is known.
     */
    int pictureSize;
    /**
     * Checked by refreshDownloadState and loadOriginImage so that a running download is neither
     * restarted nor relabelled.
     */
    boolean isDownloading;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        AppLogger.debug(TAG, "onAttach");
        if (!(activity instanceof FragmentListener)) {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        listener = (FragmentListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // init status
            messageEntity = args.getParcelable("msg_entity");
            readEntity(messageEntity);
        }

        if (messageEntity == null) {
            throw new IllegalArgumentException("you  must set a  "
                    + MessageEntity.class.getName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        AppLogger.debug(TAG, "onCreateView");
        initViews(inflater);
        bindListeners();
        if (bitmap != null) {
            pictureView.setImageBitmap(bitmap);
        }
        // Does nothing unless setBitmap and setEffect supplied a bitmap and an effect beforehand;
        // PictureLoadingListener calls it again once a load finishes.
        layoutEffect();

        // load image
        if (hasLocalFile) {
            // load local picture file.
            ImageLoader.getInstance().displayImage(
                    ImageDownloader.Scheme.FILE.wrap(filePath),
                    pictureView,
                    new DisplayImageOptions.Builder().cacheOnDisk(false)
                            .cacheInMemory(false)
                            .bitmapConfig(Bitmap.Config.ARGB_8888).build(),
                    createLoadingListener());
        } else if (inDiskCache) {
            // The original is on disk under the plain imageUrl key, so it is requested unchanged.
            // The last branch appends a query, and that variant is cached under its own URI, so
            // isInDiskCache(imageUrl) stays false until the original itself is downloaded.
            ImageLoader.getInstance().displayImage(
                    imageUrl,
                    pictureView,
                    new DisplayImageOptions.Builder().cacheOnDisk(true)
                            .cacheInMemory(false)
                            .bitmapConfig(Bitmap.Config.ARGB_8888).build(),
                    createLoadingListener());
        } else {
            // value smaller than original
            ImageLoader.getInstance().displayImage(
                    imageUrl + "?imageView2/2/h/480",
                    pictureView,
                    new DisplayImageOptions.Builder().cacheOnDisk(true)
                            .cacheInMemory(false)
                            .bitmapConfig(Bitmap.Config.ARGB_8888).build(),
                    createLoadingListener());
        }
        // rootView was inflated without a parent, so the container supplies its layout params when
        // it is attached.
        return rootView;
    }

    /**
     * Each load gets a new PictureLoadingListener; the field keeps only the latest one.
     */
    public ImageLoadingListener createLoadingListener() {
        loadingListener = new PictureLoadingListener(this);
        return loadingListener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppLogger.debug(TAG, "onDestroyView");
        animatorHolder.setListener((AnimatorHolderView.OnEndListener) null);
        animatorHolder.pause();
        pictureZoomer.cleanup();
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        // Nulling it keeps setupDoodleView, layoutEffect and undoDoodle away from a recycled
        // bitmap when the view is rebuilt.
        bitmap = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogger.debug(TAG, "onDestroy");
        // doodleView outlives the view hierarchy, so its doodles are cleared here rather than in
        // onDestroyView.
        if (doodleView != null) {
            doodleView.clearDoodles();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        AppLogger.debug(TAG, "onDetach");
        listener = null;
    }

    /**
     * Stores the entity under the same msg_entity key that onCreate reads back.
     */
    public static PictureDetailFragment newInstance(MessageEntity entity) {
        PictureDetailFragment fragment = new PictureDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("msg_entity", entity);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the per-message state: request headers, the options that loadOriginImage uses (both
     * caches on, headers passed to the downloader, an entity-specific preDescrypt processor), the
     * size and the URL. The body must be an ImageMessageBody, or the cast throws
     * ClassCastException.
     */
    private void readEntity(MessageEntity entity) {
        extraHeaders = MessageHelper.buildRequestHeaders(entity);

        displayOptions = new DisplayImageOptions.Builder()
                .extraForDownloader(extraHeaders).cacheInMemory(true)
                .cacheOnDisk(true)
                .preDescrypt(new PictureDetailDecryptProcessor(this, entity)).build();

        pictureSize = entity.getIntAttribute(
                "picture_size", -1);
        imageUrl = ((ImageMessageBody) entity.getMessageBody()).getUrl();
    }

    /**
     * Creates a new GL doodle surface on the application context and inserts it at index 0 of
     * rootView, so it comes before every other child in drawing order. The paint color from
     * DoodleConfig goes to both the picker and the surface.
     */
    private void setupDoodleView() {
        doodleView = new MagicGLSurfaceView(ApplicationContext.getInstance());
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        rootView.addView(doodleView, 0, contentParams);
        doodleView.setVisibility(View.VISIBLE);
        if (bitmap != null) {
            AppLogger.debug(TAG, "setbgsrc");
            doodleView.setBgSrc(bitmap);
        }
        doodleView.setBackgroundColor(Color.TRANSPARENT);
        // Undo and save are enabled here only when the surface already reports stored points.
        if (doodleView.getDoodlePointsSize() > 0 && undoLayout != null) {
            undoLayout.setVisibility(View.VISIBLE);
            saveButton.setImageResource(R.drawable.preview_doodle_save);
            saveButton.setEnabled(true);
        }
        // Converting 80 dip to pixels scales by display density, so at density 2.0 it gives 160
        // px; the int cast drops any fraction.
        int s = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                80F, getResources().getDisplayMetrics());
        ViewGroup.LayoutParams lp = doodleBottom.getLayoutParams();
        lp.height = s;
        doodleBottom.setLayoutParams(lp);
        int paintcolorIndex = DoodleConfig.getPaintColorIndex();
        colorPicker.setSelection(paintcolorIndex);
        doodleView.setMagicColor(paintcolorIndex);
        doodleView.setFlingerMode(false);
        // Places this surface above other regular surfaces in the window while it still stays
        // behind the window itself.
        doodleView.setZOrderMediaOverlay(true);
        doodleView.setOnDoodleListener(doodleListener);
    }

    /**
     * Checks the disk cache and the body's file path to set inDiskCache and hasLocalFile, then
     * shows the download button only when neither copy exists. While isDownloading is true the
     * label is left as it is, and with pictureSize at -1 it keeps its previous text.
     */
    private void refreshDownloadState(MessageEntity entity) {
        if (entity != null) {
            inDiskCache = DiskCacheUtils.isInDiskCache(imageUrl,
                    ImageLoader.getInstance().getDiskCache());
            filePath = ((ImageMessageBody) messageEntity.getMessageBody())
                    .getFilePath();
            hasLocalFile = FileUtils.fileExists(filePath);
            // display download button.
            if (inDiskCache || hasLocalFile) {
                downloadButton.setVisibility(View.INVISIBLE);
            } else {
                downloadButton.setVisibility(View.VISIBLE);
                if (pictureSize != -1 && !isDownloading) {
                    downloadButton.setText(getString(R.string.image_origin,
                            FileUtils.formatFileSize(pictureSize)));
                }
            }
        }
    }

    /**
     * undoLast is called only while a bitmap exists; once the surface reports no points, undo and
     * save are disabled together.
     */
    final void undoDoodle() {
        if (doodleView != null) {
            if (bitmap != null) {
                doodleView.undoLast(bitmap);
            }
            if (doodleView.getDoodlePointsSize() <= 0) {
                setUndoVisible(false);
            }
        }
    }

    /**
     * Keeps undo and save in step, so save is enabled exactly when undo is visible.
     */
    final void setUndoVisible(boolean visible) {
        if (!visible) {
            undoLayout.setVisibility(View.GONE);
            saveButton.setImageResource(R.drawable.disable_save_doolde_icon);
            saveButton.setEnabled(false);
        } else {
            undoLayout.setVisibility(View.VISIBLE);
            saveButton.setImageResource(R.drawable.preview_doodle_save);
            saveButton.setEnabled(true);
        }
    }

    private void bindListeners() {
        // rootView, save and download share PictureDetailClickListener, which tells them apart by
        // the second argument 0, 1 and 2.
        rootView.setClickable(true);
        rootView.setOnClickListener(new PictureDetailClickListener(this, 0));

        animatorHolder.setListener(new PanelAnimationEndListener(this));
        colorPicker.setOnColorPickedListener(colorPickedListener);
        undoLayout.setOnClickListener(new UndoDoodleClickListener(this));
        // The attacher wraps pictureView for zooming and fits the image to the view; taps come
        // back through PictureDetailTapListener.
        pictureZoomer = new PhotoViewAttacher(pictureView);
        pictureZoomer.setScaleType(ImageView.ScaleType.FIT_CENTER);
        pictureZoomer.setOnViewTapListener(new PictureDetailTapListener(this));
        decorateText.setOnClickListener(new PictureDetailDoodleClickListener(this));
        moreOption.setOnClickListener(new PictureDetailMoreClickListener(this));
        backButton.setOnClickListener(new PictureDetailBackClickListener(this));
        saveButton.setOnClickListener(new PictureDetailClickListener(this, 1));
        downloadButton.setOnClickListener(new PictureDetailClickListener(this, 2));
    }

    final void showMoreMenu() {
        // The second option is hidden when MessageHelper.isOwnPending is true; both options use
        // PictureMoreOptionListener, and the boolean marks which option was chosen.
        MorePopupWindow dialog = new MorePopupWindow(getActivity());
        dialog.showAtLocation(moreOption, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        if (MessageHelper.isOwnPending(messageEntity)) {
            dialog.setSecondOptionVisible(false);
        }
        dialog.setSecondOptionClickListener(new PictureMoreOptionListener(this, dialog, true));
        dialog.setOptionClickListener(new PictureMoreOptionListener(this, dialog, false));
    }

    final void loadOriginImage() {
        // Ignored while a download runs, and shows a toast instead when there is no network. The
        // plain imageUrl is loaded with displayOptions, which cache on disk, so after success
        // refreshDownloadState can find the original and hide the button.
        if (!isDownloading) {
            if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                ToastUtils.showGrayToastRes(getActivity(),
                        R.string.current_network_enable);
                return;
            }
            ImageLoaderHelper.getInstance().loadImage(imageUrl,
                    displayOptions, new OriginImageLoadListener(this));
        }
    }

    final void saveDoodle() {
        // Capture runs asynchronously, and its result goes to DoodleCaptureCallback instead of
        // coming back here.
        doodleView.requestCapture(new DoodleCaptureCallback(this));
    }

    final void restoreDetailMode() {
        // Leaves doodle mode: it clears undo, restores the detail widgets and posts
        // DoodleSwitchRunnable with false, the counterpart of the true that enterDoodleMode posts.
        // It does nothing before initViews has set pictureView.
        if (pictureView != null) {
            pictureView.setVisibility(View.VISIBLE);
            setUndoVisible(false);
            setDetailMode(true);
            pictureView.post(new DoodleSwitchRunnable(this, false));
        }
    }

    private void setDetailMode(boolean detailMode) {
        if (detailMode) {
            animatorHolder.setHolderVisibility(View.VISIBLE);
            // Detail mode applies the effect and the download button state again because doodle
            // mode hid them.
            layoutEffect();
            doodleLayout.setVisibility(View.INVISIBLE);
            refreshDownloadState(messageEntity);
            decorateText.setVisibility(View.VISIBLE);
            moreOption.setVisibility(View.VISIBLE);
            // onBackPressed tests these values 0 and 1 to decide whether back leaves doodle mode.
            viewState = 0;
        } else {
            // The loading indicator is hidden only after a completed load; while loading continues
            // it stays visible over the doodle controls.
            if (loadingComplete) {
                loadingImage.setVisibility(View.GONE);
                loadingImage.clearAnimation();
            }
            animatorHolder.setHolderVisibility(View.INVISIBLE);
            downloadButton.setVisibility(View.INVISIBLE);
            decorateText.setVisibility(View.INVISIBLE);
            moreOption.setVisibility(View.INVISIBLE);
            doodleLayout.setVisibility(View.VISIBLE);
            animatorHolder.pause();
            viewState = 1;
        }
    }

    final void scheduleUiUpdate() {
        // Posts message 1 after 150 ms; handleMessage does not inspect what, so any message it
        // receives enters doodle mode.
        uiHandler.sendEmptyMessageDelayed(1, 150);
    }

    private void initViews(LayoutInflater inflater) {
        // Each findViewById result here is used later without a null check, so the layout must
        // contain all these ids. refreshDownloadState and setupDoodleView run last because they
        // use downloadButton, doodleBottom, colorPicker, undoLayout and saveButton.
        rootView = (RelativeLayout) inflater.inflate(
                R.layout.fragment_picture_detail, null);
        decorateText = (TextView) rootView
                .findViewById(R.id.decorate_picture_tv);
        moreOption = (ImageView) rootView.findViewById(R.id.option_more_tv);
        downloadButton = (AnimDownloadProgressButton) rootView
                .findViewById(R.id.download_btn);
        downloadButton.setVisibility(View.INVISIBLE);
        pictureView = (ImageView) rootView.findViewById(R.id.chat_imagedetail_iv);
        doodleLayout = (RelativeLayout) rootView
                .findViewById(R.id.preview_doodle_layout);
        doodleBottom = (LinearLayout) doodleLayout
                .findViewById(R.id.preview_doodle_bottom);
        colorPicker = (DoodleColorPicker) doodleLayout
                .findViewById(R.id.preview_doodle_colorpicker);
        undoLayout = (LinearLayout) doodleLayout
                .findViewById(R.id.preview_doodle_undo_ll);
        backButton = (ImageView) doodleLayout
                .findViewById(R.id.preview_doodle_back);
        saveButton = (ImageView) doodleLayout
                .findViewById(R.id.preview_doodle_save);

        // Save starts disabled until setupDoodleView or setUndoVisible finds doodle points to
        // save.
        saveButton.setEnabled(false);
        animatorHolder = new AnimatorHolderView(rootView, 3);
        doodleLayout.setVisibility(View.INVISIBLE);
        loadingImage = (ImageView) rootView.findViewById(R.id.loading_img);

        refreshDownloadState(messageEntity);
        setupDoodleView();
    }

    /**
     * Reuses the fragment tagged TAG if there is one, and that fragment keeps its own entity. In
     * that case the entity passed here is used only when a new fragment is created.
     */
    public static PictureDetailFragment show(FragmentActivity activity,
            int containerViewId, MessageEntity entity) {
        PictureDetailFragment detail = (PictureDetailFragment) activity
                .getSupportFragmentManager().findFragmentByTag(TAG);
        FragmentTransaction ft = activity.getSupportFragmentManager()
                .beginTransaction();
        if (detail == null) {
            detail = PictureDetailFragment.newInstance(entity);
            ft.add(containerViewId, detail, TAG);
        } else {
            Fragment fragment = activity.getSupportFragmentManager()
                    .findFragmentById(containerViewId);
            // Only a different PictureDetailFragment in the container is removed; any other kind
            // of fragment there stays in place.
            if (fragment != null && fragment != detail
                    && fragment instanceof PictureDetailFragment) {
                ft.remove(fragment);
            }
            ft.show(detail);
        }
        // Allowing state loss lets this commit after the activity has saved its state, but then
        // the change may be lost on restore.
        ft.commitAllowingStateLoss();
        return detail;
    }

    /**
     * The argument only supplies the activity and must be attached. Whatever fragment is tagged
     * TAG is the one removed.
     */
    public static void dismiss(PictureDetailFragment fragment) {
        FragmentActivity activity = fragment.getActivity();
        PictureDetailFragment detail = (PictureDetailFragment) activity
                .getSupportFragmentManager().findFragmentByTag(TAG);
        // Removal happens only when the tagged fragment is currently added.
        if (detail != null && detail.isAdded()) {
            FragmentTransaction ft = activity.getSupportFragmentManager()
                    .beginTransaction();
            ft.remove(detail);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * May be called before the views exist, in which case the bitmap is only stored and
     * onCreateView and setupDoodleView apply it later. pictureView stands in for pictureZoomer
     * here because onCreateView sets both.
     */
    public void setBitmap(Bitmap bitmap) {
        AppLogger.debug(TAG, "setBitmap");
        this.bitmap = bitmap;
        if (pictureView != null) {
            pictureView.setImageBitmap(bitmap);
            pictureZoomer.update();
        }
        if (doodleView != null) {
            doodleView.setBgSrc(bitmap);
        }
    }

    /**
     * layout magic effect.
     */
    public void layoutEffect() {
        // Requires a bitmap, an effect and non-blank text. The layout params are computed once
        // from screen width, screen height minus status bar, and bitmap size, then cached, so
        // later bitmaps reuse that first result.
        if (bitmap != null && effect != null
                && !TextUtils.isEmpty(effectText.trim())) {
            // compute the layout
            if (imageLayoutParams == null) {
                imageLayoutParams = animatorHolder.computeLayoutParams(
                        DensityUtil
                                .getScreenWidth(ApplicationContext
                                        .getInstance()),
                        DensityUtil.getScreenHeight(ApplicationContext
                                .getInstance())
                                - DensityUtil.getStatusBarHeight(ApplicationContext.getInstance()),
                        bitmap.getWidth(), bitmap.getHeight());
            }
            animatorHolder.clearViews();
            // getMeasuredHeight returns 0 until rootView has been measured, and that includes the
            // call made from onCreateView.
            animatorHolder.showEffectWithParams(effect, effectText,
                    rootView.getMeasuredHeight(), imageLayoutParams);
        }
    }
    /**
     * 0 in detail mode and 1 in doodle mode; only setDetailMode sets it.
     */
    int viewState;

    /**
     * Returns true when handled: doodle mode goes back to detail mode, detail mode asks the host
     * to go back, and it returns false only when no host is attached.
     */
    public boolean onBackPressed() {
        boolean consume = true;
        if (viewState == 1) {
            restoreDetailMode();
        } else if (listener != null) {
            listener.onBackRequested();
        } else {
            consume = false;
        }
        return consume;
    }

    /**
     * set magic effect.
     */
    public void setEffect(Effect effect, String effectText) {
        this.effect = effect;
        this.effectText = effectText;
    }

    /**
     * The host activity must implement this, as onAttach checks; onBackPressed calls
     * onBackRequested in detail mode.
     */
    public interface FragmentListener {
        void onPictureOpened(String imageUrl, String imageFileName,
                String imagePath, int pictureSize, boolean bypass,
                int mode);

        void onBackRequested();
    }

    @Override
    public void handleMessage(Message msg) {
        enterDoodleMode();
    }

    private void enterDoodleMode() {
        // Switches the widgets first, then sets the surface's color and overlay again, because the
        // DoodleConfig color may differ from the one setupDoodleView applied.
        setDetailMode(false);
        int paintcolorIndex = DoodleConfig.getPaintColorIndex();
        doodleView.setFlingerMode(false);
        doodleView.setBackgroundColor(Color.TRANSPARENT);
        doodleView.setMagicColor(paintcolorIndex);
        doodleView.setZOrderMediaOverlay(true);
        doodleView.setVisibility(View.VISIBLE);
        // DoodleSwitchRunnable runs 50 ms after the views switch to doodle mode.
        pictureView.postDelayed(new DoodleSwitchRunnable(this, true), 50);
    }

    /**
     * Field initializers run at construction, before onCreateView, so bindListeners always
     * receives a non-null listener here.
     */
    DoodleColorPicker.OnColorPickedListener colorPickedListener = new DetailColorPickListener(
            this);
}
