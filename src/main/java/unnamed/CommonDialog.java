/*
 * General confirm dialog built from the common_dialog layout, with a title, message, optional edit
 * row, image, and cancel and OK buttons. The constructor looks up every view and lets cancel
 * dismiss by default, while OK does nothing until setOkListener is called. The setters change
 * text, visibility and styling, and can be called before or after show(). show() logs and swallows
 * a bad window token, and detaching releases the emoji edit text.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravik.effects.emoticon.emoji.EmojiconEditText;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;
import com.selravik.wheetalk.R;

public class CommonDialog extends Dialog {

	private static final String TAG = CommonDialog.class.getSimpleName();

	private Context context;

	private TextView titleView;
	private Button cancelButton;
	private Button okButton;
	private RelativeLayout editRow;
	private EmojiconEditText editText;
	private TextView hintView;
	private EmojiconTextView messageView;
	private ImageView imageView;

	public CommonDialog(Context context) {
		// Uses the dialog's own common_dialog theme when none is given.
		this(context, R.style.common_dialog);
	}

	public CommonDialog(Context context, int theme) {
		super(context, theme);
		// The layout must be set before the findViewById lookups below, which search inside it.
		this.setContentView(R.layout.common_dialog);

		this.context = context;
		titleView = (TextView) findViewById(R.id.common_dialog_title);
		cancelButton = (Button) findViewById(R.id.common_dialog_cancel_btn);
		okButton = (Button) findViewById(R.id.common_dialog_ok_btn);
		editRow = (RelativeLayout) findViewById(R.id.common_dialog_edit_rl);
		editText = (EmojiconEditText) findViewById(R.id.common_dialog_edit);
		hintView = (TextView) findViewById(R.id.common_dialog_edit_hint_tv);
		messageView = (EmojiconTextView) findViewById(R.id.common_dialog_message);
		imageView = (ImageView) findViewById(R.id.common_dialog_image);

		// Calling setCancelListener replaces this handler, so cancel then dismisses only if the
		// new listener does so.
		cancelButton.setOnClickListener(new CommonCancelClick(this));
		// Touches outside the dialog do not cancel it.
		setCanceledOnTouchOutside(false);
	}

	public void setOkListener(android.view.View.OnClickListener okOnclickListener) {
		okButton.setOnClickListener(okOnclickListener);
	}

	public void setTitleText(String title) {
		titleView.setText(title);
	}

	/**
	 * Writes into the layout's title view, not the window title the base Dialog would use.
	 */
	@Override
	public void setTitle(int titleId) {
		titleView.setText(titleId);
	}

	public void setTitleVisibility(int visibility) {
		titleView.setVisibility(visibility);
	}

	public void setOkTextRes(int textId) {
		okButton.setText(textId);
	}

	public void setOkText(CharSequence text) {
		okButton.setText(text);
	}

    /**
     * Hides OK and its divider, leaving cancel alone, and gives cancel a background with only its
     * bottom corners rounded by 8 dp.
     */
    public void applyRoundedButtons() {
        okButton.setVisibility(View.GONE);
        findViewById(R.id.common_dialog_line_view).setVisibility(View.GONE);

        Resources res = context.getResources();
        // For example, 8 dp on a display with density 2.0 gives a 16 px radius.
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0f, res.getDisplayMetrics());

        // The radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so
        // only the last four values, the bottom corners, are rounded.
        float[] shapes = new float[8];
        shapes[0] = 0;
        shapes[1] = 0;
        shapes[2] = 0;
        shapes[3] = 0;
        shapes[4] = radius;
        shapes[5] = radius;
        shapes[6] = radius;
        shapes[7] = radius;

        GradientDrawable selectedDrawable = new GradientDrawable();
        selectedDrawable.setColor(res.getColor((R.color.whitesmoke)));
        selectedDrawable.setCornerRadii(shapes);

        GradientDrawable unselectDrawable = new GradientDrawable();
        unselectDrawable.setColor(res.getColor((R.color.white)));
        unselectDrawable.setCornerRadii(shapes);

        StateListDrawable stateListDrawable = new StateListDrawable();
        // The pressed state must be added before the empty state set, because StateListDrawable
        // uses the first match and an empty set matches every state.
        stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, selectedDrawable);
        stateListDrawable.addState(new int[] {}, unselectDrawable);

        cancelButton.setTextColor(res.getColor(R.color.common_dialog_text_high_light_color));
        cancelButton.setBackgroundDrawable(stateListDrawable);
    }

    /**
     * Colours cancel with the highlight colour and OK with grey, without changing which buttons
     * are visible.
     */
    public void applyButtonColors() {
        Resources res = context.getResources();
        cancelButton.setTextColor(res.getColor(R.color.common_dialog_text_high_light_color));
        okButton.setTextColor(res.getColor(R.color.common_dialog_text_grey_color));
    }

	public void setCancelTextRes(int textId) {
		cancelButton.setText(textId);
	}

	public void setCancelText(CharSequence text) {
		cancelButton.setText(text);
	}

	public void setCancelListener(android.view.View.OnClickListener cancelOnclickListener) {
		cancelButton.setOnClickListener(cancelOnclickListener);
	}

	public void setMessageTextRes(int textId) {
		messageView.setText(textId);
	}

	public void setMessageText(CharSequence text) {
		messageView.setText(text);
	}

	public void setMessageGravity(int gravity) {
		messageView.setGravity(gravity);
	}

	public void setMessageMaxHeight(int height) {
		messageView.setMaxHeight(height);
	}

	/**
	 * Lets a message taller than the height from setMessageMaxHeight scroll inside its view.
	 */
	public void enableMessageScroll() {
		messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
	}

	public EmojiconEditText getEditText() {
		return editText;
	}

	/**
	 * The edit row, its field and its hint are always shown or hidden together.
	 */
	public void setEditVisibility(int visibility) {
		editRow.setVisibility(visibility);
		editText.setVisibility(visibility);
		hintView.setVisibility(visibility);
	}

	/**
	 * Also switches the title and image along with the message.
	 */
	public void setMessageAreaVisibility(int visibility) {
		titleView.setVisibility(visibility);
		imageView.setVisibility(visibility);
		messageView.setVisibility(visibility);
	}

	public TextView getHintView() {
		return hintView;
	}

	@Override
	public void show() {
		// A BadTokenException, thrown when the host window's token is no longer valid, is only
		// logged, so show() can return without the dialog appearing.
		try {
			super.show();
		} catch (WindowManager.BadTokenException e) {
			AppLogger.error(TAG, e.toString());
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Runs whenever the dialog window detaches, releasing the emoji edit text only after the
		// base detach step.
		editText.release();
	}
}
