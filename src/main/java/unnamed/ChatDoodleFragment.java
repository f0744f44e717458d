/*
 * Hosts a doodle drawing screen for the chat input. A static show and hide pair adds, reveals or
 * removes the single instance tagged chat_doodle_fragment. View setup sizes a square canvas,
 * injects an undo button and restores the last brush from DoodlePrefs. Stroke events from the
 * surface toggle the picker and the undo button, and the send button is enabled only while undo is
 * visible. Send and close clicks go to the DoodleActionListener.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravik.effects.doodle.widget.DoodleGLSurfaceView;
import com.selravik.effects.doodle.widget.DoodlePickerView;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.chat.base.fragment.ChatInputFragment;

/**
 * 图片涂鸦
 */
public class ChatDoodleFragment extends Fragment {
    /**
     * Holds the parent given to the latest show call. Because it is static, it is shared by all
     * instances and cleared by any instance's onDestroy.
     */
    private static ChatInputFragment chatInputFragment;

    /**
     * Package-visible so the color, texture and undo listeners can drive the surface directly.
     */
    DoodleGLSurfaceView doodleView;
    DoodlePickerView picker;

    /**
     * DoodleStateListener checks its visibility to decide whether the end of a stroke reveals the
     * undo button.
     */
    RelativeLayout rootView;
    private RelativeLayout pickerLayout;
    private RelativeLayout editLayout;
    private ImageView closeButton;
    private TextView sendButton;
    /**
     * Invoked directly by the send and close click listeners, so setActionListener has to be
     * called before either button is clicked.
     */
    DoodleActionListener actionListener;
    private ImageView undoButton;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (RelativeLayout) inflater.inflate(R.layout.fragment_chat_doodle, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews must run first, because bindClickListeners attaches listeners to the close and
        // send buttons that bindViews looks up.
        bindViews(view);
        bindClickListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        chatInputFragment = null;
    }

    /**
     * Builds the doodle fragment.
     *
     * @param parentFragment parent of this fragment
     * @return the fragment object build
     */
    public static ChatDoodleFragment show(ChatInputFragment parentFragment, int viewID) {
        FragmentActivity activity = parentFragment.getActivity();
        ChatDoodleFragment cameraFragment = (ChatDoodleFragment) activity
                .getSupportFragmentManager().findFragmentByTag("chat_doodle_fragment");

        FragmentTransaction transaction
                = activity.getSupportFragmentManager().beginTransaction();
        if (cameraFragment == null) {
            cameraFragment = new ChatDoodleFragment();
            // A new fragment's views exist only once the transaction has executed and
            // onViewCreated has run. Until then, getDoodleView on the returned object gives null.
            transaction.add(viewID, cameraFragment, "chat_doodle_fragment");

        } else {
            Fragment oldFragment = null;
            oldFragment = activity.getSupportFragmentManager().findFragmentById(viewID);

            // If another fragment holds the container, it is removed in the same transaction that
            // shows the existing doodle fragment. If the doodle fragment is already there, only
            // show is applied.
            if (oldFragment != null && !isDoodleInContainer(activity, viewID)) {
                transaction.remove(oldFragment);
            }

            transaction.show(cameraFragment);
        }
        // commitAllowingStateLoss commits even after the activity has saved its state, so this
        // change can be lost if that state is later restored.
        transaction.commitAllowingStateLoss();

        chatInputFragment = parentFragment;
        return cameraFragment;
    }

    /**
     * Closes this fragment.
     *
     * @param parentFragment parent of this fragment
     */
    public static void hide(ChatInputFragment parentFragment) {
        FragmentActivity activity = parentFragment.getActivity();
        ChatDoodleFragment cameraFragment = (ChatDoodleFragment) activity
                .getSupportFragmentManager().findFragmentByTag("chat_doodle_fragment");
        // The isAdded check makes hide do nothing when the fragment was never added or has already
        // been removed.
        if (cameraFragment != null && cameraFragment.isAdded()) {
            FragmentTransaction transaction
                    = activity.getSupportFragmentManager().beginTransaction();
            transaction.remove(cameraFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * True only when the fragment currently in the container with this id is a ChatDoodleFragment.
     */
    public static boolean isDoodleInContainer(FragmentActivity activity, int viewID) {
        Fragment tempFragment = null;
        boolean inFullScreen = false;
        tempFragment = activity.getSupportFragmentManager().findFragmentById(viewID);

        // instanceof is false for null, so an empty container also yields false.
        if (tempFragment != null && tempFragment instanceof  ChatDoodleFragment) {
            inFullScreen = true;
        }
        return inFullScreen;
    }

    public void bindViews(View rootView) {
        this.doodleView = (DoodleGLSurfaceView) rootView.findViewById(R.id.chat_doodle_sv);
        this.closeButton = (ImageView) rootView.findViewById(R.id.common_dialog_cancel_btn);
        this.sendButton = (TextView) rootView.findViewById(R.id.btn_send);
        this.picker = (DoodlePickerView) rootView.findViewById(R.id.input_doodle_picker);
        this.editLayout = (RelativeLayout) rootView.findViewById(R.id.doodle_edit_layout);
        this.pickerLayout = (RelativeLayout) rootView.findViewById(R.id.input_doodle_picker_layout);

        // Puts the GL surface in the media overlay layer, so it draws above other SurfaceViews in
        // the window.
        doodleView.setZOrderMediaOverlay(true);

        // Order matters: sizing and the undo setup need the layouts, sendButton and picker found
        // above, and restoring the brush needs picker and doodleView.
        adjustCanvasSize();
        adjustPickerHeight();
        addUndoButton();
        restoreDoodleState();
    }

    // Inject undo button.
    private void addUndoButton() {
        // The undo button is wrapped in a full-width layout above editLayout. It is aligned right,
        // with a 40 px bottom margin and a 10 px right margin.
        RelativeLayout undoLayout = new RelativeLayout(picker.getContext());
        RelativeLayout.LayoutParams wrapParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        wrapParams.addRule(RelativeLayout.ABOVE, editLayout.getId());
        undoLayout.setLayoutParams(wrapParams);

        RelativeLayout.LayoutParams undoParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        undoParams.addRule(RelativeLayout.ABOVE, editLayout.getId());
        undoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        undoParams.bottomMargin = 40;
        undoParams.rightMargin = 10;

        // Disable "Send" button at first.
        sendButton.setEnabled(false);

        undoButton = new ImageView(picker.getContext());
        // Hide undo button at first.
        undoButton.setVisibility(View.GONE);
        undoButton.setLayoutParams(undoParams);
        undoButton.setPadding(20, 20, 20, 20);
        undoButton.setImageResource(R.drawable.preview_doodle_undo);
        // Because the button is not clickable, its only action comes from UndoTouchListener on
        // ACTION_DOWN.
        undoButton.setOnTouchListener(new UndoTouchListener(this));
        undoButton.setClickable(false);
        undoLayout.addView(undoButton);

        rootView.addView(undoLayout);

        // From here on, a stroke start disables the picker, and a stroke end re-enables it and
        // reveals undo. Touches on the picker are swallowed, and color or texture picks are saved
        // to DoodlePrefs.
        doodleView.setOnDoodleListener(new DoodleStateListener(this));
        picker.setOnTouchListener(new ConsumeTouchListener(this));
        picker.setOnColorPickedListener(new DoodlePickerColorListener(this));
        picker.setOnTextureSelectedListener(new TexturePickListener(this));
    }

    /**
     * Makes undo button visible or not.
     *
     * @param visible true for VISIBLE and false for GONE
     */
    public void setUndoVisible(boolean visible) {
        int newVisibility = visible ? View.VISIBLE : View.GONE;
        undoButton.setVisibility(newVisibility);
        // Send follows the undo button, so after UndoTouchListener removes the last stroke, both
        // become unavailable.
        sendButton.setEnabled(visible);
    }

    /**
     * Restores doodle state when restarting this page.
     */
    public void restoreDoodleState() {
        String texture = DoodlePrefs.getPaintTexture();
        int textureIndex = DoodlePrefs.getPaintTextureIndex();
        // A texture is restored only when its path is non-empty and its index is not -1. Picking a
        // color writes an empty path and -1, which sends the next restore to the color branch.
        if (!TextUtils.isEmpty(texture) && textureIndex != -1) {
            int position = DoodlePrefs.getTexturePosition();
            int indexTab = DoodlePrefs.getTextureIndexTag();
            picker.selectTexture(position, indexTab);
            doodleView.setDoodleTexture(texture, textureIndex);
        } else {
            // Restore color selection.
            int colorIndex = DoodlePrefs.getPaintColorIndex();
            doodleView.setDoodleColorIndex(colorIndex);
            picker.setSelection(colorIndex);
        }
    }

    public DoodleGLSurfaceView getDoodleView() {
        return doodleView;
    }

    // Listener for preview operation(send/cancel).
    public interface DoodleActionListener {
        void onSend();
        void onCancel();
    }
    public void setActionListener(DoodleActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Binds each button with button click listener.
     * Here defines the action when clicking each button.
     */
    public void bindClickListeners() {
        closeButton.setOnClickListener(new DoodleCancelClickListener(this));
        sendButton.setOnClickListener(new ChatDoodleSendClickListener(this));
    }

    /**
     * Adjusts canvas size according to screen size.
     */
    private void adjustCanvasSize() {
        int screenWidth = DensityUtil.getScreenWidth(getActivity());
        RelativeLayout.LayoutParams params
                = (RelativeLayout.LayoutParams) doodleView.getLayoutParams();
        // Width and height both equal the screen width, giving a square canvas. The params object
        // is edited in place before the first layout pass.
        params.width = screenWidth;
        params.height = screenWidth;
    }

    private void adjustPickerHeight() {
        int screenWidth = DensityUtil.getScreenWidth(getActivity());
        int screenHeight = DensityUtil.getScreenHeight(getActivity());
        // The picker gets the height left under the square canvas minus dip2px(20). For example, a
        // 1080 × 1920 screen where dip2px gives 60 yields 1920 − 1080 − 60 = 780.
        int height = screenHeight - screenWidth - DensityUtil.dip2px(getActivity(), 20);
        RelativeLayout.LayoutParams params
                = (RelativeLayout.LayoutParams) pickerLayout.getLayoutParams();
        params.height = height;
    }

}
