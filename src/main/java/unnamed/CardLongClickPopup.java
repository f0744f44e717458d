/*
 * Long-press menu for a chat message, offering delete, forward and a multi-purpose copy slot.
 * setupActions chooses the visible buttons from MessageHelper checks on the message, or shows
 * delete only in compact mode. Each click class calls the CardActionListener and dismisses the
 * popup. The copy slot's text and click handler can be replaced by setSaveVisible, for saving, or
 * by showPlayModeOptions, for audio routing.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prirara.msg.message.MessageEntity;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.media.audio.widget.AudioPlayView;

public class CardLongClickPopup extends PopupWindow {

    private TextView deleteView;
    private TextView copyView;
    private TextView forwardView;
    private View topDivider;
    private View middleDivider;
    /**
     * Read by the click classes; while it is null, clicks only dismiss the popup.
     */
    CardActionListener actionListener;
    /**
     * May be null, in which case setupActions only hides the copy button.
     */
    final MessageEntity message;
    Context context;
    private final boolean compactMode;

    public CardLongClickPopup(Context context, MessageEntity msgEntity, boolean compactMode) {
        super(context);
        this.message = msgEntity;
        this.compactMode = compactMode;

        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        this.context.getResources()
                .getDisplayMetrics();
        setFocusable(true);
        setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
        setWidth(FrameLayout.LayoutParams.WRAP_CONTENT);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.popupwindow_card_longclick, null);

        deleteView = (TextView) view.findViewById(R.id.delete_block);
        copyView = (TextView) view.findViewById(R.id.copy_block);
        forwardView = (TextView) view.findViewById(R.id.farward_block);
        topDivider = view.findViewById(R.id.divider_top);
        middleDivider = view.findViewById(R.id.divider_middle);

        // Default handlers are bound before setupActions, so setSaveVisible and
        // showPlayModeOptions can later replace the copy slot's handler.
        deleteView.setOnClickListener(new CardDeleteClick(this));
        forwardView.setOnClickListener(new CardForwardClick(this));
        copyView.setOnClickListener(new CardCopyClick(this));

        // 根据消息类型设置显示的功能按钮
        setupActions();
        // A transparent background together with setOutsideTouchable lets a touch outside the
        // popup dismiss it.
        ColorDrawable colorDrawable = new ColorDrawable(0x00);
        setBackgroundDrawable(colorDrawable);
        setOutsideTouchable(true);
        // A tap on the popup's own content area, outside the buttons, also dismisses it.
        view.setOnClickListener(new CardOutsideClick(this));
        setContentView(view);
        setOnDismissListener(new CardDismissListener(this));
    }

    public interface CardActionListener {
        void onDelete();

        void onForward(MessageEntity entity);

        void onCopy();

        void onSave();
    }


    /**
     * Non-compact order: hide copy, hide forward if any rule forbids it, show copy for secret text
     * or save for savable messages. A delete-only status or type is checked last, so it hides copy
     * and forward even after save made the slot visible.
     */
    private void setupActions() {
        if (compactMode) {
            showDeleteOnly();
        } else {
            setCopyVisible(false);
            if (message != null) {
                if (MessageHelper.isUnforwardableType(message) || MessageHelper.isDeleteOnlyType(message)
                        || MessageHelper.isDeleteOnlyStatus(message) || MessageHelper.shouldDestroy(message)
                        || MessageHelper.isDestroyed(message)
                        || (MessageHelper.isConditionallyForwardable(message) && !MessageHelper
                        .isForwardPermitted(message))) {
                    setForwardVisible(false);
                }
                // 可拷贝的消息显示拷贝按钮
                if (MessageHelper.isSecretText(message)) {
                    setCopyVisible(true);
                }
                // 可保存的消息显示保存按钮
                else if (MessageHelper.isSavable(message)) {
                    setSaveVisible(true);
                }

                // 部分消息只显示一个删除按钮
                if (MessageHelper.isDeleteOnlyStatus(message) || MessageHelper.isDeleteOnlyType(message)) {
                    showDeleteOnly();
                }
            }
        }
    }

    /**
     * 语音播放弹出框显示"扬声器播放"或"听筒播放"按钮
     */
    public void showPlayModeOptions(int curPosition, String path,
                                    AudioPlayView audioPlayView, MessageEntity msgEntity) {
        // 扬声器模式
        if (AudioPlayManager.getInstance().isSpeakerMode(context)) {
            // The label offers the other mode. Tag true means speaker is active now, and
            // PlayModeOptionClick reads that tag to switch to the earpiece.
            copyView.setText(context.getResources().getText(R.string.play_vie_earpiece));
            copyView.setTag(true);
        }
        // 听筒模式
        else {
            copyView.setText(context.getResources().getText(R.string.play_vie_speaker));
            copyView.setTag(false);
        }

        // Replaces the copy handler, so this slot now switches playback routing for the given
        // message and list position.
        copyView.setOnClickListener(new PlayModeOptionClick(this, audioPlayView, path, msgEntity, curPosition));
        setCopyVisible(true);

    }

    /**
     * 显示或隐藏拷贝按钮及其分隔线
     */
    public void setCopyVisible(boolean visible) {
        // The top divider goes with the copy slot, so no stray line stays when it is hidden.
        copyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        topDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSaveVisible(boolean visible) {
        // Passing false does nothing, so this only shows the save action and never hides it or
        // restores the copy text.
        if (visible) {
            topDivider.setVisibility(View.VISIBLE);
            copyView.setVisibility(View.VISIBLE);
            copyView.setText(R.string.preview_save);
            copyView.setOnClickListener(new CardSaveClick(this));

        }
    }

    public void setForwardVisible(boolean visible) {
        // The middle divider follows the forward button's visibility.
        forwardView.setVisibility(visible ? View.VISIBLE : View.GONE);
        middleDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * Makes delete visible and hides copy and forward along with their dividers.
     */
    public void showDeleteOnly() {
        deleteView.setVisibility(View.VISIBLE);
        setCopyVisible(false);
        setForwardVisible(false);
    }


    public void setActionListener(CardActionListener actionListener) {
        this.actionListener = actionListener;
    }
}
