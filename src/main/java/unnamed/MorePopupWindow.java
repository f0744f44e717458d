package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selravik.wheetalk.R;

/**
 * The "more" sheet at the bottom of a picture or video screen: a first option (save), a second
 * one (delete) and cancel.
 */
public class MorePopupWindow extends PopupWindow {
    private final TextView optionView;
    private final TextView secondOptionView;
    private final TextView cancelView;

    public MorePopupWindow(Context context) {
        super(View.inflate(context, R.layout.pop_picture_option_more, null), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(0));
        optionView = (TextView) getContentView().findViewById(R.id.pop_option_first_tv);
        secondOptionView = (TextView) getContentView().findViewById(R.id.pop_option_second_tv);
        cancelView = (TextView) getContentView().findViewById(R.id.pop_option_cancel_tv);
        cancelView.setOnClickListener(v -> dismiss());
    }

    public TextView getOptionView() {
        return optionView;
    }

    public void setSecondOptionVisible(boolean visible) {
        secondOptionView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOptionClickListener(View.OnClickListener listener) {
        optionView.setOnClickListener(listener);
    }

    public void setSecondOptionClickListener(View.OnClickListener listener) {
        secondOptionView.setOnClickListener(listener);
    }

    public void setCancelClickListener(View.OnClickListener listener) {
        cancelView.setOnClickListener(listener);
    }
}
