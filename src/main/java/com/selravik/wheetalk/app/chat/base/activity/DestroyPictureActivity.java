/*
 * Shows a self-destructing picture message full screen and closes it after a countdown. The
 * message comes in as "picture_entity". The image is read from a local file: the sender's own file
 * path, or a cache path keyed by the local message id. The loading listeners call back into
 * setBitmap or loadPictureFromRemote. Once the bitmap arrives, a delivered or received message is
 * marked as destroying and saved, and CountdownHandler ticks once per second until it destroys the
 * message if needed and closes the screen. Closing by tap, back or countdown end goes through
 * finishWithResult.
 */
package com.selravik.wheetalk.app.chat.base.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.db.entity.SessionType;
import com.prirara.msg.imservice.manager.IMGroupMessageManager;
import com.prirara.msg.imservice.manager.IMMessageManager;
import com.prirara.msg.message.ImageMessageBody;
import com.prirara.msg.message.MessageEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.selravik.effects.animate.model.Effect;
import com.selravik.effects.animate.widget.AnimatorHolderView;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.ApplicationContext;
import com.selravik.wheetalk.app.common.base.activity.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.Map;

import uk.co.senab.photoview.PhotoViewAttacher;
import unnamed.AppLogger;
import unnamed.Assert;
import unnamed.BitmapCacheHelper;
import unnamed.CloseActivityClickListener;
import unnamed.DensityUtil;
import unnamed.DestroyPictureLoadedListener;
import unnamed.DestroyPictureLoadingListener;
import unnamed.EffectHelper;
import unnamed.MessageHelper;

public class DestroyPictureActivity extends BaseActivity implements PhotoViewAttacher.OnPhotoTapListener,
    AnimatorHolderView.OnEndListener {

  private static final String TAG = DestroyPictureActivity.class.getSimpleName();

  private ImageView pictureIv;

  private AnimatorHolderView animatorView;

  private ProgressBar countProgress;

  private TextView destroyedTv;

  private RelativeLayout container;

  /**
   * Non-null only while a countdown is set up. It is cancelled and cleared in finishWithResult and
   * onDestroy so no tick reaches a closed activity.
   */
  private CountdownHandler countdownHandler;

  private MessageEntity message;

  private DisplayImageOptions displayOptions;

  /**
   * Seconds left when the countdown starts: 10 for a first view, or the "show_time_cur_count"
   * extra (default 10) when the message is already destroying.
   */
  private int countdown;

  private Effect effect;

  private String effectText;

  /**
   * True when the message was opened before; then it is not marked or saved again.
   */
  private boolean isDestroying;

  private String thumbPath;

  private PhotoViewAttacher gestureHelper;

  /**
   * Effect layout computed when the bitmap loads and reused by onEnd to replay the effect.
   */
  private ViewGroup.LayoutParams layoutParams;

  /**
   * Entry points for the image-loading listeners: the first delivers the decoded bitmap, and the
   * second requests the remote copy.
   */
  public static void setBitmap(DestroyPictureActivity activity, Bitmap bitmap) {
    activity.onPictureLoaded(bitmap);
  }

  public static void loadPictureFromRemote(DestroyPictureActivity activity) {
    activity.loadPictureFromRemote(activity.message);
  }

  /**
   * readMessage must precede applyWindowFlags, which inspects the message. Both window calls come
   * before setContentView so the no-title feature and the flags take effect.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    readMessage();
    applyWindowFlags();
    setContentView(R.layout.popupwindow_chat_imagedisplay);
    initViews();
    showPicture();
  }

  @Override protected void onResume() {
    super.onResume();
    // Passes the "userId" extra, or -1 when it is absent, to ApplicationContext.setStartTime on
    // every resume.
    ApplicationContext.setStartTime(getIntent().getLongExtra("userId", -1L));
  }

  @Override protected void onDestroy() {
    if (countdownHandler != null) {
      countdownHandler.cancel();
      countdownHandler = null;
    }
    super.onDestroy();
  }

  @Override public void handleMessage(Message msg) {

  }

  private void applyWindowFlags() {
    String model = Build.MODEL;
    // One device model, matched by Build.MODEL, keeps the normal window; every other model gets
    // FLAG_FULLSCREEN.
    if (TextUtils.equals("NX511J", model)) {
      // no op
    } else {
      AppLogger.debug(TAG, "model: " + model);
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
          WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    // For a received picture that should be destroyed, FLAG_SECURE blocks screenshots and keeps
    // the content off non-secure displays.
    if (!MessageHelper.isFromMe(message) && MessageHelper.shouldDestroy(message)) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }
  }

  private void readMessage() {
    message = (MessageEntity) getIntent().getParcelableExtra("picture_entity");
  }

  private void initViews() {
    container = (RelativeLayout) findViewById(R.id.container);
    animatorView = new AnimatorHolderView(container);
    destroyedTv = (TextView) findViewById(R.id.pop_destoryed_tv);
    countProgress = (ProgressBar) findViewById(R.id.count_time_pb);
    animatorView.setListener(this);
    pictureIv = (ImageView) findViewById(R.id.chat_imagedetail_iv);
    pictureIv.setClickable(true);
    pictureIv.setOnClickListener(new CloseActivityClickListener(this));
    // The countdown views stay hidden until a bitmap has loaded.
    setCountdownVisible(false);
  }

  /**
   * Reads the effect type, the effect text and the destroying state from the message attributes,
   * picks the countdown start and the local path, then loads that file. A null message leaves the
   * screen empty.
   */
  private void showPicture() {
    if (message != null) {
      effect = EffectHelper.parseEffect(message
          .getStringAttribute("message_picture_effect_type", ""));
      effectText = message.getStringAttribute("message_picture_effect_text", "");
      isDestroying = message.getBooleanAttribute("message_is_destroying", false);
      if (!isDestroying) {
        countdown = 10;
      } else {
        countdown = getIntent().getIntExtra("show_time_cur_count", 10);
      }
      if (MessageHelper.isFromMe(message)) {
        thumbPath = ((ImageMessageBody) message.getMessageBody()).getFilePath();
      } else {
        thumbPath = BitmapCacheHelper.getCachePath(this, "" + message.getLocalMsgId(), false);
      }
      AppLogger.debug(TAG, "thumbpath is " + thumbPath);

      // Caches in memory and on disk, and ImageScaleType.NONE loads the picture without
      // downscaling.
      displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                                                        .imageScaleType(
                                                            ImageScaleType.NONE)
                                                        .build();

      ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(thumbPath),
          pictureIv, displayOptions, new DestroyPictureLoadingListener(this));
    }
  }

  /**
   * Attaches pinch zoom and tap handling to the loaded image. A countdown runs for messages that
   * are own-and-delivered or came from the peer; any other own message shows with no countdown. On
   * a first view, "message_is_destroying" is set true and "user_set_show_time_sec" gets
   * System.currentTimeMillis(), then the message is saved.
   */
  private void onPictureLoaded(Bitmap bitmap) {
    gestureHelper = new PhotoViewAttacher(pictureIv);
    gestureHelper.setScaleType(ImageView.ScaleType.FIT_CENTER);
    gestureHelper.setOnPhotoTapListener(this);
    if (MessageHelper.isOwnDelivered(message) || !MessageHelper.isFromMe(message)) {
      if (!isDestroying){
        message.setBooleanAttribute("message_is_destroying", true);
        message.setLongAttribute("user_set_show_time_sec", System.currentTimeMillis());
        int sessionType = message.getSessionType();
        // Group sessions are saved through the group manager, single and anonymous sessions
        // through the message manager, and any other type reaches Assert.fail.
        if (sessionType == SessionType.SESSION_TYPE_GROUP.getSessionTypeCode()) {
          IMGroupMessageManager.instance().updateMessage(message);
        } else if (sessionType == SessionType.SESSION_TYPE_SINGLE.getSessionTypeCode() || sessionType == SessionType.SESSION_TYPE_ANONYMOUS.getSessionTypeCode()) {
          IMMessageManager.instance().updateMessage(message);
        } else {
          Assert.fail("it should not be here " + sessionType);
        }
      }
      // start() clears pending ticks and posts the first one at once, so the starting number shows
      // immediately.
      setCountdownVisible(true);
      countdownHandler = new CountdownHandler(this);
      countdownHandler.setCount(countdown);
      countdownHandler.start();
    }
    // The effect plays only when one was parsed and its text is not blank. Its layout is fitted
    // from the screen size and the bitmap size.
    if (effect != null && !TextUtils.isEmpty(effectText.trim())) {
      animatorView.clearViews();
      animatorView.setHolderVisibility(View.VISIBLE);
      layoutParams = animatorView.computeLayoutParams(DensityUtil.getScreenWidth(this),
          DensityUtil.getScreenHeight(this), bitmap.getWidth(), bitmap.getHeight());
      animatorView.showEffectWithParams(effect, effectText, container.getMeasuredHeight(),
          layoutParams);
    }
  }

  /**
   * Acts only for own delivered messages. It fetches the picture URL, passing request headers
   * built from the message to the downloader, and the result goes to DestroyPictureLoadedListener.
   */
  private void loadPictureFromRemote(MessageEntity message) {
    AppLogger.debug(TAG, "loadPictureFromRemote");
    if (MessageHelper.isOwnDelivered(message)) {
      Map<String, String> map = MessageHelper.buildRequestHeaders(message);
      DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
                                                                     .cacheOnDisk(true)
                                                                     .extraForDownloader(map)
                                                                     .build();
      String pictureUrl = ((ImageMessageBody) message.getMessageBody()).getUrl();
      ImageLoader.getInstance().displayImage(pictureUrl, pictureIv, options,
          new DestroyPictureLoadedListener(this));
    }
  }

  public void setCountdownVisible(boolean visible) {
    if (visible) {
      countProgress.setVisibility(View.VISIBLE);
      destroyedTv.setVisibility(View.VISIBLE);
    } else {
      countProgress.setVisibility(View.INVISIBLE);
      destroyedTv.setVisibility(View.INVISIBLE);
    }
  }

  public void setCountdownText(String text) {
    destroyedTv.setText(text);
  }

  @Override public void onPhotoTap(View v, float x, float y) {
    finishWithResult();
  }

  /**
   * Returns the message under "msg_destoryed_after_play" with result code 5. The handler is
   * cancelled before finish so no later tick calls this again.
   */
  private void finishWithResult() {
    Intent intent = new Intent();
    intent.putExtra("msg_destoryed_after_play", message);
    setResult(5, intent);
    if (countdownHandler != null) {
      countdownHandler.cancel();
      countdownHandler = null;
    }
    if (gestureHelper != null) {
      gestureHelper.cleanup();
    }
    if (animatorView != null) {
      animatorView.clearViews();
      animatorView.setListener(null);
      animatorView.cancelDismiss();
      animatorView = null;
    }
    finish();
  }

  /**
   * Back is consumed and closes through finishWithResult, so the result is always set.
   */
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
      finishWithResult();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Replays the same effect each time one ends, so it loops until the screen closes.
   */
  @Override public void onEnd() {
    AppLogger.debug(TAG, "on play effect finished");
    if (effect != null && !TextUtils.isEmpty(effectText.trim())) {
      animatorView.clearViews();
      animatorView.setHolderVisibility(View.VISIBLE);
      animatorView.showEffectWithParams(effect, effectText, container.getMeasuredHeight(),
          layoutParams);
    }

  }

  // counts down once per second and closes the picture when it reaches zero
  static class CountdownHandler extends Handler implements Runnable {

    /**
     * Held weakly so a pending tick does not keep a closed activity alive; each run checks it
     * first.
     */
    private WeakReference<DestroyPictureActivity> activityRef;
    private int count;

    public CountdownHandler(DestroyPictureActivity activity) {
      this.activityRef = new WeakReference<DestroyPictureActivity>(activity);
    }

    public void setCount(int count) {
      this.count = count;
    }

    public void cancel() {
      removeCallbacksAndMessages(null);
    }

    /**
     * Cancels first, so calling start twice never leaves two tick chains running.
     */
    public void start() {
      cancel();
      post(this);
    }

    /**
     * Shows count, then decrements it. With count 10 the text runs 10, 9, and so on down to 0. The
     * run that shows 0 drops count to -1, and in that same run it stops posting, destroys the
     * message if needed and closes. That is eleven runs spread over about ten seconds.
     */
    @Override public void run() {
      if (activityRef.get() == null) {
        cancel();
        return;
      }
      activityRef.get().setCountdownText("" + count);
      count--;
      if (count < 0) {
        cancel();
        if (activityRef.get() != null) {
          MessageHelper.destroyIfNeeded(activityRef.get().message);
          if (activityRef.get() != null) {
            activityRef.get().finishWithResult();
          }
        }

      } else {
        postDelayed(this, 1000L);
      }
    }
  }

}
