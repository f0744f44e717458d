/*
 * Builds a doodle input panel from the doodle_input_board layout: a GL drawing board, a brush
 * picker, send and cancel buttons, and an undo button added in code over the drawing area. Every
 * constructor inflates the layout and then wires the views, so the view fields are set once
 * construction returns. Send and cancel clicks go to one DoodleActionListener and are dropped
 * while it is null. Making the panel visible hides undo, disables send and raises the board's
 * overlay order, while hiding it lowers that order. restoreDoodleState reapplies the saved texture
 * or color from DoodlePrefs to both the board and the picker so the two stay in step.
 */
package com.selravik.wheetalk.app.broastcastchat.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravik.effects.doodle.widget.DoodleGLSurfaceView;
import com.selravik.effects.doodle.widget.DoodlePickerView;
import com.selravik.wheetalk.R;

import unnamed.DoodleInputCallback;
import unnamed.DoodlePickListener;
import unnamed.DoodlePrefs;
import unnamed.DoodleSelectCallback;
import unnamed.BroadcastDoodleUndoClickListener;
import unnamed.DoodleTouchBlocker;

/**
 * 涂鸦输入板
 */

public class BroadcastChatDoodleInputView extends RelativeLayout implements OnClickListener {
    //涂鸦板点击接口
    public interface DoodleActionListener {
        void onSend();

        void onCancel();
    }

    private static final String TAG = BroadcastChatDoodleInputView.class.getSimpleName();
    /**
     * 涂鸦的画布层
     */
    private DoodleGLSurfaceView board;
    /**
     * 涂鸦的画笔列表
     */
    private DoodlePickerView picker;
    /**
     * Container from the inflated layout; initViews appends to it a full-size wrapper that holds
     * the undo button.
     */
    private RelativeLayout drawLayout;
    /**
     * 涂鸦板上的回退按钮
     */
    private ImageView undoButton;
    /**
     * Single receiver for send and cancel; while null, those clicks do nothing.
     */
    private DoodleActionListener listener;
    private ImageView cancelButton;
    private TextView sendButton;

    public BroadcastChatDoodleInputView(Context context) {
        super(context);
        initLayout(context);
    }

    public BroadcastChatDoodleInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public BroadcastChatDoodleInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
    }

    /**
     * 加载涂鸦输入板框架
     *
     * @param context
     */
    private void initLayout(Context context) {
        // Inflating with this view as the root attaches the layout's children directly to it,
        // which is why initViews can find them with findViewById and must run only after this
        // call.
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.doodle_input_board, this);
        initViews();
    }

    /**
     * 加载涂鸦输入板的控件
     */
    private void initViews() {
        drawLayout = (RelativeLayout) findViewById(R.id.doodle_draw_rl);
        // A wrapper that matches its parent gives the undo button its own RelativeLayout, so it
        // can be pinned to the bottom-right corner of the drawing area.
        RelativeLayout layout = new RelativeLayout(getContext());
        LayoutParams temp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(temp);

        LayoutParams undoParams;
        undoParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        undoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        undoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // These margins, like the padding set below, are raw pixel values, so the undo button's
        // offset in dp changes with screen density.
        undoParams.bottomMargin = 40;
        undoParams.rightMargin = 10;

        sendButton = (TextView) findViewById(R.id.btn_send);
        cancelButton = (ImageView) findViewById(R.id.common_dialog_cancel_btn);
        // Send starts disabled; setControlsEnabled(true) is the only shown path that enables it.
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        undoButton = new ImageView(getContext());
        // Undo stays GONE until setControlsEnabled(true) is called.
        undoButton.setVisibility(View.GONE);
        undoButton.setLayoutParams(undoParams);
        undoButton.setPadding(20, 20, 20, 20);
        undoButton.setImageResource(R.drawable.preview_doodle_undo);
        undoButton.setOnClickListener(new BroadcastDoodleUndoClickListener(this));
        layout.addView(undoButton);
        // The wrapper is appended as drawLayout's last child, so it draws over drawLayout's
        // earlier children.
        drawLayout.addView(layout);
        board = (DoodleGLSurfaceView) findViewById(R.id.doddle_draw_board);
        // Places the board's surface above other surface views in the window, but still behind the
        // window itself.
        board.setZOrderMediaOverlay(true);
        board.setOnDoodleListener(new DoodleInputCallback(this));
        picker = (DoodlePickerView) findViewById(R.id.input_doodle_picker);
        picker.setOnTouchListener(new DoodleTouchBlocker(this));
        picker.setOnColorPickedListener(new DoodlePickListener(this));
        picker.setOnTextureSelectedListener(new DoodleSelectCallback(this));
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Each time the panel becomes VISIBLE, undo is hidden and send is disabled; both INVISIBLE
        // and GONE take the else branch and lower the board's overlay order.
        if (visibility == VISIBLE) {
            setControlsEnabled(false);
            board.setZOrderMediaOverlay(true);
        } else {
            board.setZOrderMediaOverlay(false);
        }
    }

    /**
     * 设置涂鸦板上回退按钮的显示和发送按钮的可用状态
     *
     * @param show
     */
    public void setControlsEnabled(boolean show) {
        // true shows undo and enables send; false makes undo GONE, so it takes no space, and
        // disables send.
        undoButton.setVisibility(show ? View.VISIBLE : View.GONE);
        sendButton.setEnabled(show);
    }

    /**
     * 恢复保存的画笔纹理或颜色
     */
    public void restoreDoodleState() {
        String selectorPath = DoodlePrefs.getPaintTexture();
        int postion = DoodlePrefs.getTexturePosition();
        // The saved texture is used only when its path is non-empty and its position is not -1.
        // For example, an empty path or a position of -1 falls back to the saved color index.
        if (!TextUtils.isEmpty(selectorPath) && postion != -1) {
            board.setDoodleTexture(selectorPath, postion);
            // The picker reads the texture position from DoodlePrefs again, and also gets the
            // saved index tag, so it highlights the same entry the board now uses.
            picker.selectTexture(DoodlePrefs.getTexturePosition(), DoodlePrefs.getTextureIndexTag());
        } else {
            int color = DoodlePrefs.getPaintColorIndex();
            board.setDoodleColorIndex(color);
            // The same color index drives both the board's paint and the picker's selection.
            picker.setSelection(color);
        }
    }

    /**
     * Returns the same board instance as getDoodleBoard.
     */
    public DoodleGLSurfaceView getDoodleView() {
        return board;
    }

    /**
     * Replaces any earlier listener; passing null silences send and cancel.
     */
    public void setOnItemClickListener(DoodleActionListener l) {
        listener = l;
    }

    @Override
    public void onClick(View view) {
        // Only the send and cancel ids are handled; clicks from any other view are ignored.
        switch (view.getId()) {
            case R.id.btn_send:
                if (listener != null) {
                    listener.onSend();
                }
                break;
            case R.id.common_dialog_cancel_btn:
                if (listener != null) {
                    listener.onCancel();
                }
                break;
        }
    }

    public DoodleGLSurfaceView getDoodleBoard() {
        return board;
    }

    /**
     * These static accessors hand the private picker and board to code outside this class.
     */
    public static DoodlePickerView getPickerOf(BroadcastChatDoodleInputView broadcastChatDoodleInputView) {
        return broadcastChatDoodleInputView.picker;
    }

    public static DoodleGLSurfaceView getBoardOf(BroadcastChatDoodleInputView broadcastChatDoodleInputView) {
        return broadcastChatDoodleInputView.board;
    }
}
