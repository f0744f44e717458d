/*
 * Full-width popup that offers one action, creating a group chat, plus a close area. initView
 * builds everything in the constructor: the window size, the translucent black background, the
 * animation style, the inflated content and its click listeners, which either start the group flow
 * or dismiss the popup. When shown with showAtLocation, the content panel slides down from above
 * into its final place; showAsDropDown shows it without that slide.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.selravik.wheetalk.R;

public class CreateGroupPopupWindow extends PopupWindow {
    /**
     * Kept so CreateGroupPopupClickListener can start the contact picker from it.
     */
    Context context;
    /**
     * The panel that slides in when showAtLocation is called.
     */
    RelativeLayout contentRl;


    RelativeLayout dismissRl;

    public CreateGroupPopupWindow(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    private void initView(Context context){
        context.getResources().getDisplayMetrics();
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.fifty_per_trans_black)));
        setAnimationStyle(R.style.MoreFunctionStyle);

        RelativeLayout view = new RelativeLayout(context);
        view.setOnClickListener(new PopupDismissClickListener(this));

        View contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_open_group_chat, null);

        // 设置弹出窗体的内容View
        setContentView(contentView);
        // 设置弹出窗体可点击
        setTouchable(true);
        // The interceptor never consumes a touch, so the window's default touch handling still
        // runs.
        setTouchInterceptor(new PopupTouchInterceptor(this));

        LinearLayout createGroupLy = (LinearLayout) contentView.findViewById(R.id.chat_create_group_ly);
        contentRl = (RelativeLayout) contentView.findViewById(R.id.chat_create_group_content_rl);
        dismissRl = (RelativeLayout) contentView.findViewById(R.id.chat_create_group_dismiss_rl);
        createGroupLy.setOnClickListener(new CreateGroupPopupClickListener(this));
        dismissRl.setOnClickListener(new PopupCloseClickListener(this));
    }


    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The window is shown first so that contentRl is laid out before the pre-draw callback
        // reads its height.
        super.showAtLocation(parent, gravity, x, y);
        // 设置初始位置，再从上方滑入
        contentRl.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed on its first call, so the slide runs once per show and not on every
                // frame.
                contentRl.getViewTreeObserver().removeOnPreDrawListener(this);
                // Starts one full panel height above its place, for example at -300 for a 300 px
                // panel, then animates to 0 over 200 ms.
                ViewCompat.setTranslationY(contentRl, -contentRl.getHeight());
                ViewCompat.animate(contentRl).translationY(0).setDuration(200).start();
                return true;
            }
        });
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Shows the popup without the slide-in that showAtLocation adds.
        super.showAsDropDown(anchor);
    }
}
