/*
 * Builds a full-screen, title-less dialog that lists the given friends as a grid of selectable
 * avatars, with one button to invite the chosen ones. The constructor stores the context and list,
 * builds the views, and then attaches listeners. Those listener objects reach back into the
 * package-visible fields context, adapter, friends and invited, so these fields are state shared
 * with them. The header and the button take the user's theme color.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.selravik.wheetalk.R;

import java.util.List;

public class CpAddFriendDialog extends Dialog {
	Context context;
	private RelativeLayout backRl;
	private RelativeLayout friendRl;
	private GridView friendGv;
	private Button addFriendBtn;
	/**
	 * Holds the selected names: the select listener toggles them and the add listener reads them.
	 */
	CpAvatarAdapter adapter;
	List<CpUserEntity> friends;
	/**
	 * Only the add listener sets this; the dismiss listener reads it to tell a skip from an
	 * invite.
	 */
	boolean invited;
	
	public CpAddFriendDialog(Context context, List<CpUserEntity> friends) {
		super(context);
		
		// Order matters here: the views need the stored context and list, and the listeners need
		// the views that initViews creates.
		setData(context, friends);
		initViews();
		bindListeners();
	}

	private void setData(Context context, List<CpUserEntity> friends) {
		this.context = context;
		this.friends = friends;
	}

	private void initViews() {
		getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		// Window features must be requested before setContentView, which runs at the end of
		// initViews, or the platform throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog;
        getWindow().getAttributes().gravity = Gravity.TOP;
        // The window does not take input focus, so key events go to the window behind it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        View investView = inflater.inflate(R.layout.cp_add_cp_friend_popupwindow, null);
        investView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        
        backRl = (RelativeLayout) investView.findViewById(R.id.top_bar_left_rl);
        RelativeLayout topRl = (RelativeLayout) investView.findViewById(R.id.cp_add_cp_top_rl);
        ThemeColor themeColor = AccountManager.getInstance().getLuckyColor();
        topRl.setBackgroundDrawable(ViewUtils.createTiledDrawable(context, themeColor));
        
        friendRl = (RelativeLayout) investView.findViewById(R.id.cp_add_cp_friend_rl);
        friendGv = (GridView) investView.findViewById(R.id.cp_select_friend_gv);
        adapter = new CpAvatarAdapter(context, friends);
        friendGv.setAdapter(adapter);
        
        addFriendBtn = (Button) investView.findViewById(R.id.cp_add_friend_btn);
        addFriendBtn.setBackgroundDrawable(ViewUtils.createRoundedSelector(themeColor.getColor()));
        
        setContentView(investView);
	}	
	
	public void bindListeners() {
		backRl.setOnClickListener(new CpAddFriendCloseClickListener(this));
		setOnDismissListener(new DismissListener(this));
		addFriendBtn.setOnClickListener(new AddFriendClickListener(this));
		adapter.setOnSelectListener(new FriendSelectListener(this));
	}
 	
	@Override
    public void show() {
        // The layout is applied after super.show(), once the window is attached. For example, a
        // 1920-pixel-high screen with a 75-pixel bar gives a height of 1845.
        super.show();
        DisplayMetrics display = getContext().getResources().getDisplayMetrics();
        // screen size minus the status bar height
        getWindow().setLayout(display.widthPixels, display.heightPixels - DensityUtil.getStatusBarHeight(context));
	}
}
