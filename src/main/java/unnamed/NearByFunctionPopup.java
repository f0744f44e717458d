/*
 * Full-screen popup over a translucent mask, offering the all, man, woman and random filters plus
 * clear and cancel. The constructor inflates the layout and makes a tap on the mask or on cancel
 * dismiss the popup. selectOption resets every option and then highlights one. setClearListener
 * leaves the clear action to the caller. showAtLocation slides the content up from below each time
 * it is shown.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.selravik.wheetalk.R;

public class NearByFunctionPopup extends PopupWindow {

    /**
     * Used for inflation and color lookups, so the constructor sets it before calling initViews.
     */
    private Context context;
    private RelativeLayout popRoot;
    private Button allButton;
    private Button manButton;
    private Button womanButton;
    private Button randomButton;
    private Button clearButton;
    private Button cancelButton;
    private ImageView allIcon;
    private ImageView manIcon;
    private ImageView womanIcon;
    private ImageView randomIcon;

    private LocateResult callback = null;

    public NearByFunctionPopup(Context context) {
        this.context = context;
        initViews();
        bindListeners();
    }

    private void initViews() {
        // 加载视图
        LayoutInflater inflate = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, because the popup window provides the container for the
        // content view.
        View layout = inflate.inflate(R.layout.nearby_function_pop,
                null);
        // 根布局
        popRoot = (RelativeLayout) layout.findViewById(R.id.nearby_pop_rl);
        // 按钮
        allButton = (Button) layout.findViewById(R.id.nearby_all);
        manButton = (Button) layout.findViewById(R.id.nearby_man);
        womanButton = (Button) layout.findViewById(R.id.nearby_woman);
        randomButton = (Button) layout.findViewById(R.id.nearby_random);
        clearButton = (Button) layout.findViewById(R.id.nearby_clear);
        cancelButton = (Button) layout.findViewById(R.id.nearby_cancel);
        // 图标
        allIcon = (ImageView) layout.findViewById(R.id.all_iv);
        manIcon = (ImageView) layout.findViewById(R.id.man_iv);
        womanIcon = (ImageView) layout.findViewById(R.id.woman_iv);
        randomIcon = (ImageView) layout.findViewById(R.id.random_iv);
        // 设置布局
        setContentView(layout);
        // Focusable, outside-touchable and given a background drawable, the window can be
        // dismissed by an outside touch or the back key. The mask color also dims the screen
        // behind it.
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(
                R.color.mask_transperant)));
    }

    private void bindListeners() {
        popRoot.setOnClickListener(new NearByPopupMaskClickListener(this));
        cancelButton.setOnClickListener(new PopupCancelListener(this));
    }

    /**
     * Index 0 to 3 turns all, man, woman or random pink and shows its icon. Any other index leaves
     * every option in the reset state.
     */
    public void selectOption(int index) {
        resetOptionColors();
        // 选中后的颜色
        switch (index) {
            case 0:
                allButton.setTextColor(context.getResources().getColor(R.color.pink_for_text));
                allIcon.setVisibility(View.VISIBLE);
                break;
            case 1:
                manButton.setTextColor(context.getResources().getColor(R.color.pink_for_text));
                manIcon.setVisibility(View.VISIBLE);
                break;
            case 2:
                womanButton.setTextColor(context.getResources().getColor(R.color.pink_for_text));
                womanIcon.setVisibility(View.VISIBLE);
                break;
            case 3:
                randomButton.setTextColor(context.getResources().getColor(R.color.pink_for_text));
                randomIcon.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Sets all four options back to black text and hides their icons, so at most one option looks
     * selected.
     */
    private void resetOptionColors() {
        // 恢复颜色
        int normalColor = context.getResources().getColor(R.color.black);
        allButton.setTextColor(normalColor);
        manButton.setTextColor(normalColor);
        womanButton.setTextColor(normalColor);
        randomButton.setTextColor(normalColor);
        // 隐藏图标
        allIcon.setVisibility(View.GONE);
        manIcon.setVisibility(View.GONE);
        womanIcon.setVisibility(View.GONE);
        randomIcon.setVisibility(View.GONE);
    }

    /**
     * The clear button has no action of its own; this listener supplies its whole behavior.
     */
    public void setClearListener(View.OnClickListener listener) {
        clearButton.setOnClickListener(listener);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        ViewCompat.setTranslationY(popRoot, 500);
        ViewCompat.animate(popRoot).translationY(0).start();
    }

    public void setCallback(LocateResult callback) {
        this.callback = callback;
    }
}
