/*
 * Base for the chat rows in this package. It owns the row view, the bound message and position,
 * and the callbacks to the chat screen, and it builds and places the long-press popup menu.
 * Subclasses supply createView, bind and bindContent. The screen wires its listeners through the
 * setters. Menu choices come back through ChatMenuCallback, which calls the onDeleted and
 * onMenuDismissed hooks.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prirara.msg.db.entity.UserEntity;
import com.prirara.msg.message.MessageEntity;
import com.selravik.effects.animate.model.Effect;
import com.selravik.effects.animate.widget.AnimatorHolderView;
import com.selravik.wheetalk.app.ApplicationContext;
import com.selravik.wheetalk.media.audio.widget.AudioPlayView;

public abstract class BaseChatViewHolder implements ResetCallback {
    static final String TAG;
    protected final Object lock;
    /**
     * Pixel gap the popup keeps from the bottom of the screen.
     */
    protected int menuMargin;
    protected MenuActionListener menuListener;
    protected Context context;
    protected MessageEntity message;
    protected int position;
    /**
     * Full display height in pixels, read once at construction from the application resources.
     */
    protected int screenHeight;
    protected View view;
    protected DismissListener dismissListener;
    protected MessageActionListener actionListener;
    /**
     * Notifies dismissListener when an animation ends.
     */
    protected AnimatorHolderView.OnEndListener animationListener;
    protected UserEntity user;
    protected ProgressListener progressListener;

    /**
     * What a row reports to its chat screen. ChatActivity and GroupChatActivity implement it.
     */
    public interface MessageActionListener {
        void hideAudioTip();

        void onCopyMessage(int position);

        void onAudioPlay(int position, boolean autoPlay, boolean keepAutoPlay);

        void onPopupShown(CardLongClickPopup popup);

        void onSavePicture(Bitmap bitmap);

        void onShowPictureDetail(Bitmap bitmap, Effect effect, String effectText, MessageEntity entity, ImageView sourceView);

        void onDeleteMessage(int position);

        void onAvatarClick(MessageEntity entity);

        void onForwardMessage(MessageEntity entity);

        void onViewHolderClick(BaseChatViewHolder holder);

        boolean onResendMessage(MessageEntity entity);

        void onShowDestroyPicture(MessageEntity entity, int showTimeCount);

        void onPlayVideo(MessageEntity entity);
    }

    /**
     * Notified by the anonymity rows' reset and by animationListener.
     */
    public interface DismissListener {
        void onDismiss();
    }

    /**
     * What a group notice row asks of the group chat screen.
     */
    public interface MenuActionListener {
        void onChangeGroupName();

        void onGroupInfoChanged();
    }

    public interface ProgressListener {
        void onProgress(int i);
    }

    public abstract void bind(MessageEntity messageEntity, int i);

    protected abstract void bindContent(MessageEntity messageEntity);

    protected abstract View createView();

    static {
        TAG = BaseChatViewHolder.class.getSimpleName().toString();
    }

    public BaseChatViewHolder(Context context, int position) {
        this.lock = new Object();
        this.screenHeight = ApplicationContext.getInstance().getResources().getDisplayMetrics().heightPixels;
        // This is 40 dp in pixels, for example 120 px at
        // density 3.
        this.menuMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40.0f, ApplicationContext.getInstance().getResources().getDisplayMetrics());
        this.animationListener = new BaseChatAnimationListener(this);
        this.context = context;
        // createView is a subclass method running before the subclass constructor body. It can use
        // context, set on the line above, but not position, which is assigned afterwards.
        this.view = createView();
        // Tagging the view with this holder lets code that holds only the view get the holder back
        // through getTag.
        this.view.setTag(this);
        this.position = position;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public MessageEntity getMessage() {
        return this.message;
    }

    public void dismissMenu() {
        // Only drops the dismiss listener without calling it.
        setDismissListener(null);
    }

    public void setActionListener(MessageActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setMenuListener(MenuActionListener menuListener) {
        this.menuListener = menuListener;
    }

    /**
     * The three show methods differ only in the content text passed and in the delete flag.
     */
    public void showMenu(View clicked, int position, MessageEntity event) {
        showPopupMenu(clicked, position, null, event, false);
    }

    public void showMenuWithDelete(View clicked, int position, MessageEntity event) {
        showPopupMenu(clicked, position, null, event, true);
    }

    public void showMenuWithText(View clicked, int position, String content, MessageEntity event) {
        showPopupMenu(clicked, position, content, event, false);
    }

    public void showPopupMenu(View sourceView, int position, String content, MessageEntity toBeHandled, boolean delete) {
        CardLongClickPopup cardPopup = new CardLongClickPopup(this.context, toBeHandled, delete);
        if (toBeHandled != null && MessageHelper.isAudio(toBeHandled) && !delete) {
            // The cast requires sourceView to be an AudioPlayView whenever the message is audio
            // and delete is false.
            cardPopup.showPlayModeOptions(position, content, (AudioPlayView) sourceView, toBeHandled);
        }
        if (this.actionListener != null) {
            this.actionListener.onPopupShown(cardPopup);
        }
        cardPopup.getContentView().setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // measure(0, 0) uses unspecified specs, so the measured width and height are the popup's
        // wrap-content size before it is shown. The offsets below depend on them.
        cardPopup.getContentView().measure(0, 0);
        int[] location = new int[2];
        sourceView.getLocationOnScreen(location);
        // showAsDropDown places the popup at the view's bottom edge. Example: for a 200 px view
        // and a 100 px popup, offsetY is -150, so the popup's top lands 50 px below the view's top
        // and both centers match.
        int y = location[1];
        // Center the popup over the view, shifting it when the view reaches under the status bar or near the bottom
        int offsetY = (-(sourceView.getHeight() + cardPopup.getContentView().getMeasuredHeight())) / 2;
        int statusBarHeight = DensityUtil.getStatusBarHeight(this.context);
        if (y < statusBarHeight) {
            // Example: the view top is at 20, the status bar is 60, the view is 200 and the popup
            // is 100. The offset is -((200+20-60)+100)/2 = -130, which centers the popup at 140,
            // the middle of the visible part from 60 to 220.
            offsetY = -((((sourceView.getHeight() + y) - statusBarHeight) + cardPopup.getContentView().getMeasuredHeight()) / 2);
        } else if (sourceView.getHeight() + y > this.screenHeight - this.menuMargin) {
            // Example: screen 2000, margin 120, y 1800, view 400, popup 100. The offset is
            // -(200+120+(80+100)/2) = -410, which centers the popup at 1840, the middle of the
            // part from 1800 to 1880.
            offsetY = -(((y + sourceView.getHeight()) - this.screenHeight) + this.menuMargin + (((this.screenHeight - y) - this.menuMargin) + cardPopup.getContentView().getMeasuredHeight()) / 2);
        }
        // The x offset centers the popup horizontally; for a 600 px view and a 300 px popup it is
        // 150.
        cardPopup.showAsDropDown(sourceView, (sourceView.getWidth() - cardPopup.getContentView().getMeasuredWidth()) / 2, offsetY);
        // The callback keeps this view, message and position as they are now, not as the holder
        // holds them later.
        cardPopup.setActionListener(new ChatMenuCallback(this, sourceView, toBeHandled, position));
    }

    /**
     * Hook that ChatMenuCallback.onSave calls; it does nothing here.
     */
    protected void onMenuDismissed() {
    }

    public View getView() {
        return this.view;
    }

    /**
     * Hook that ChatMenuCallback.onDelete calls before the screen is told.
     */
    public void onDeleted() {
    }

    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }
}
