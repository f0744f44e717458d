/*
 * Dialog built from the dialog_image layout, which is inflated and wired in the constructor, with
 * a title image, tip text, left and right text buttons and a close image. The setters change those
 * views after construction. styleButtons turns the pair into a single right button with rounded
 * bottom corners and press feedback. The close image dismisses the dialog through a throttled
 * listener, and touches outside never cancel it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravik.wheetalk.R;

/**
 * 上面是个图片的弹窗
 *
 */
public class ImageDialog extends Dialog {

    /**
     * Kept for the resource lookups in styleButtons.
     */
    private Context context;

    private View contentView;

    private TextView leftButton;

    private TextView rightButton;

    private TextView tipText;

    private ImageView titleImage;

    /**
     * closeImage and closeIcon are both found with image_dialog_close_iv, so they are one view:
     * the view that showCloseButton reveals is the view that dismisses.
     */
    private ImageView closeImage;

    private ImageView closeIcon;

    public ImageDialog(Context context) {
        this(context, R.style.common_dialog);
    }

    public ImageDialog(Context context, int theme) {
        super(context, theme);
        // initViews must run before bindListeners, because the close listener is attached to
        // closeIcon, which initViews looks up.
        initViews(context);
        bindListeners();
    }

    private void bindListeners() {
        closeIcon.setOnClickListener(new ImageDialogCloseClickListener(this));
    }

    private void initViews(Context ctx) {
        context = ctx;
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.dialog_image, null);
        leftButton = (TextView) contentView.findViewById(R.id.image_dialog_left_tv);
        rightButton = (TextView) contentView.findViewById(R.id.image_dialog_right_tv);
        tipText = (TextView) contentView.findViewById(R.id.image_dialog_tip_tv);
        titleImage = (ImageView) contentView.findViewById(R.id.image_dialog_title_image_iv);
        closeImage = (ImageView) contentView.findViewById(R.id.image_dialog_close_iv);
        closeIcon = (ImageView) contentView.findViewById(R.id.image_dialog_close_iv);
        setContentView(contentView);
        setCanceledOnTouchOutside(false);
    }

    public void setTipText(String text) {
        tipText.setText(text);
    }

    public void setTipTextRes(int resId) {
        tipText.setText(resId);
    }

    public void setTitleImage(int resId) {
        titleImage.setImageResource(resId);
    }

    public void showCloseButton() {
        closeImage.setVisibility(View.VISIBLE);
    }

    public void styleButtons() {
        leftButton.setVisibility(View.GONE);
        // Calling findViewById on the dialog works because setContentView already ran in the
        // constructor.
        findViewById(R.id.image_dialog_vertical_line).setVisibility(View.GONE);
        // At density 2.0 the 8 dp radius becomes 16 px.
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics());

        // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the two bottom corners are rounded.
        float[] borderRadiuses = {0, 0, 0, 0, radius, radius, radius, radius};
        GradientDrawable pressDrawable = new GradientDrawable();
        pressDrawable.setColor(context.getResources().getColor(R.color.whitesmoke));
        pressDrawable.setCornerRadii(borderRadiuses);
        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(context.getResources().getColor(R.color.white));
        normalDrawable.setCornerRadii(borderRadiuses);

        StateListDrawable bg = new StateListDrawable();
        // Add 2 states (2 different colors) to the background: pressed and default
        bg.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
        // The empty state set matches every state, so it has to be added after the pressed entry
        // or it would shadow it.
        bg.addState(new int[]{}, normalDrawable);

        rightButton.setTextColor(context.getResources().getColor(R.color.common_dialog_text_high_light_color));
        rightButton.setBackgroundDrawable(bg);
    }

    public void setRightText(int resId) {
        rightButton.setText(resId);
    }

    public void setLeftClickListener(View.OnClickListener l) {
        leftButton.setOnClickListener(l);
    }

    public void setRightClickListener(View.OnClickListener l) {
        rightButton.setOnClickListener(l);

    }
}
