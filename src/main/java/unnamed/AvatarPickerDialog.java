/*
 * Top-anchored, transparent, undimmed dialog that previews an avatar above buttons for taking a
 * photo, picking an image, using the default and cancelling. The constructor builds the views and
 * wires only the dismiss actions; callers attach the other button actions and labels through the
 * setters. show() then stretches the window to the screen width and the anchor's root height minus
 * the status bar. loadAvatar shows a fallback resource at once or starts an ImageLoader request
 * whose AvatarPickerLoadListener writes into avatarView.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravik.wheetalk.R;

public class AvatarPickerDialog extends Dialog {

	private Context context;
	/**
	 * Read only in show(), so its root view must have been measured by then or the window height
	 * comes out wrong.
	 */
	private View anchorView;

	private RelativeLayout contentLayout;
	private LinearLayout avatarLayout;
	/**
	 * Package-private because AvatarPickerLoadListener sets the loaded or fallback image on it
	 * directly.
	 */
	ImageView avatarView;
	private Button takePhotoButton;
	private Button pickButton;
	private Button cancelButton;
	private View topLine;
	private Button useDefaultButton;

	public AvatarPickerDialog(Context context, View anchorView) {
		super(context);
		this.anchorView = anchorView;
		initViews(context);
		bindListeners();
	}

	private void initViews(Context context) {
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Window features must be requested before setContentView, which is why this runs before
		// the layout is attached below.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// 不变暗
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog;
		getWindow().getAttributes().gravity = Gravity.TOP;
		// With FLAG_NOT_FOCUSABLE the window does not take key input focus.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = inflater.inflate(R.layout.settings_choose_picture_popupwindow, null);
		// The view was inflated without a parent, so explicit full-size params are supplied here.
		rootView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		contentLayout = (RelativeLayout) rootView.findViewById(R.id.settings_choose_picture_rl);
		avatarLayout = (LinearLayout) rootView.findViewById(R.id.settings_choose_picture_avatar_ll);
		avatarView = (ImageView) rootView.findViewById(R.id.settings_choose_picture_avatar_iv);
		takePhotoButton = (Button) rootView.findViewById(R.id.settings_choose_picture_take_photo_btn);
		pickButton = (Button) rootView.findViewById(R.id.settings_choose_picture_pick_btn);
		cancelButton = (Button) rootView.findViewById(R.id.common_dialog_cancel_btn);
		topLine = rootView.findViewById(R.id.settings_choose_picture_use_default_btn_top_line);
		useDefaultButton = (Button) rootView.findViewById(R.id.settings_choose_picture_use_default_btn);

		// The preview's height is set to the screen width in pixels.
		int size = DensityUtil.getScreenWidth(context);
		ViewGroup.LayoutParams params = avatarView.getLayoutParams();
		params.height = size;
		avatarView.setLayoutParams(params);

		cancelButton.setSelected(true);
		setContentView(rootView);
	}

	private void bindListeners() {
		cancelButton.setOnClickListener(new AvatarCancelClick(this));
		contentLayout.setOnClickListener(new AvatarBackgroundClick(this));
	}

	@Override
	public void show() {
		super.show();

		DisplayMetrics metric = getContext().getResources().getDisplayMetrics();
		// Example: a root view measured at 1920 px and a 72 px status bar give a 1848 px tall
		// window, as wide as the display.
		int menuHeight = anchorView.getRootView().getMeasuredHeight() - DensityUtil.getStatusBarHeight(context);
		getWindow().setLayout(metric.widthPixels, menuHeight);
	}

    public void loadDefaultAvatar(String avatarUrl) {
    	// Uses the app's default avatar drawable as the fallback for an empty URL or while
    	// loading.
    	loadAvatar(avatarUrl, R.drawable.default_avatar);
    }

	public void loadAvatar(String avatarUrl, int defaultResId) {
		avatarLayout.setBackgroundColor(context.getResources().getColor(R.color.whitesmoke));
		avatarView.setVisibility(View.VISIBLE);

		// A null or empty URL shows the fallback immediately; anything else loads asynchronously,
		// and the listener shows the fallback while loading starts.
		if (TextUtils.isEmpty(avatarUrl))
			avatarView.setImageResource(defaultResId);
        else {
            ImageLoader.getInstance().loadImage(avatarUrl, new AvatarPickerLoadListener(this, defaultResId));
        }
	}

	public void setTakePhotoListener(View.OnClickListener listener) {
		takePhotoButton.setOnClickListener(listener);
	}

	public void setPickListener(View.OnClickListener listener) {
		pickButton.setOnClickListener(listener);
	}

	public void setUseDefaultListener(View.OnClickListener listener) {
		useDefaultButton.setOnClickListener(listener);
	}

	public void setPickText(String text) {
		pickButton.setText(text);
	}

	public void setTakePhotoText(String text) {
		takePhotoButton.setText(text);
	}

	/**
	 * Shows or hides the default button and its divider together, then resizes the preview against
	 * the screen width.
	 */
	public void setUseDefaultVisible(int visible) {
		useDefaultButton.setVisibility(visible);
		topLine.setVisibility(visible);

		int size = DensityUtil.getScreenWidth(context);

		ViewGroup.LayoutParams layoutParams = avatarLayout.getLayoutParams();
		ViewGroup.LayoutParams avatarParams = avatarView.getLayoutParams();
		// Any height below the screen width, including negative params values such as MATCH_PARENT
		// (-1), is copied to the preview's height; otherwise only its width is set to the screen
		// width.
		if (layoutParams.height < size) {
			avatarParams.height = layoutParams.height;
		} else {
			avatarParams.width = size;
		}

		avatarView.setLayoutParams(avatarParams);
	}
}
