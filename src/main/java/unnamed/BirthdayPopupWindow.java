/*
 * Builds a popup window for choosing a birthday. Its content is a vertical layout with an OK text
 * button above a BirthdayView, all built in code by initView, which the constructor runs. So the
 * three setters can be called any time after construction. Each setter only forwards to one child:
 * the start date and date listener go to the BirthdayView, and the click listener goes to the OK
 * button. Showing the popup also slides its content up into place.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.widget.wheel.BirthdayView;

public class BirthdayPopupWindow extends PopupWindow {

	private Context context;
	private LinearLayout layout;
	private BirthdayView birthdayView;
	private TextView okButton;

	public BirthdayPopupWindow(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;

		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(context.getResources().getColor(
				R.color.birthday_popup_window_background));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(lp);

		okButton = new TextView(context);
		LinearLayout.LayoutParams bParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		bParams.gravity = Gravity.RIGHT;
		okButton.setLayoutParams(bParams);
		// Converts 10 dp to pixels for the current screen. For example, at density 2.0, p is 20
		// px, so the button gets 20 px padding on three sides and 40 px on the right.
		int p = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				10, context.getResources().getDisplayMetrics());
		okButton.setPadding(p, p, 2 * p, p);
		okButton.setText(R.string.register_birthday_ok);
		okButton.setTextSize(17);
		okButton.setTextColor(context.getResources().getColor(
				R.color.register_next_color));

		birthdayView = new BirthdayView(context);

		layout.addView(okButton);
		layout.addView(birthdayView);

		// The window spans the screen width, and its height follows the button plus the wheel
		// view.
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setContentView(layout);
		// Focusable, so the popup's own views can take focus and key input while it is shown.
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		setBackgroundDrawable(dw);
	}

	public void setBirthday(int srcYear, int srcMonth, int srcDayOfMonth) {
		birthdayView.setShowBirthday(srcYear, srcMonth, srcDayOfMonth);
	}

	public void setOkClickListener(View.OnClickListener l) {
		okButton.setOnClickListener(l);
	}

	public void setDateChangedListener(BirthdayView.OnDateChangedListener l) {
		birthdayView.setOnDateChangedListener(l);
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		// Slide the content up from below
		ViewCompat.setTranslationY(layout, 500);
		ViewCompat.animate(layout).translationY(0).start();
	}
}
