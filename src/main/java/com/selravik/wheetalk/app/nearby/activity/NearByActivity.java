/*
 * Hosts the nearby-people screen, which swaps one of three fragments into a shared container and
 * filters results by type. Each of the four filter clicks asks NearbyRequestManager for a list,
 * and results come back as NearByResult events on the main thread. selectedType changes as soon as
 * a filter is tapped. savedType keeps the last type that succeeded, which is also stored per user,
 * and a failed request rolls selectedType back to it. filter holds the last location; while it is
 * null, a tap only changes the type and sends no request. The EventBus registration made in
 * onCreate lasts until onDestroy.
 */
package com.selravik.wheetalk.app.nearby.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.common.base.activity.BaseActivity;

import unnamed.AccountManager;
import unnamed.DeviceInfo;
import de.greenrobot.event.EventBus;
import unnamed.HighChatPreferences;
import unnamed.LocateResult;
import unnamed.NearByCloseClickListener;
import unnamed.NearByFragment;
import unnamed.NearByFunctionPopup;
import unnamed.NearByNoLocationFragment;
import unnamed.NearByResult;
import unnamed.NearByShowClickListener;
import unnamed.NearbyRequestManager;
import unnamed.OpenNearByFragment;

public class NearByActivity extends BaseActivity {
	private NearByFragment nearbyFragment;
	private OpenNearByFragment guestFragment;
	private Context context;
	//当前显示的nearby类型
	public int selectedType;
	//返回数据成功后的类型
	public int savedType;
	//是否第一次进入
	public boolean firstLoad;
	//上一次的位置
	public LocateResult filter;
	/**
	 * Shown by showWheelFragment; the right-hand button is hidden while it is displayed.
	 */
	private NearByNoLocationFragment gridFragment;
	/**
	 * Popup set and read by the listeners through the static accessors; any incoming result closes
	 * it.
	 */
	private NearByFunctionPopup loadingDialog;

	/**
	 * Type 0 is the "all" filter; initUserData replaces it with the user's stored type.
	 */
	public NearByActivity() {
		super();
		selectedType = 0;
		savedType = 0;
		firstLoad = true;
	}

	public void setFilter(LocateResult filter) {
		this.filter = filter;
	}

	public int getSelectedType() {
		return selectedType;
	}

	public void setSelectedType(int selectedType) {
		this.selectedType = selectedType;
	}

	@Override
	public void handleMessage(Message msg) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearby);
		// Registering in onCreate means results are still delivered while the activity is stopped,
		// until onDestroy unregisters it.
		EventBus.getDefault().register(this);
		initUserData();
		initViews();
		setListeners();
	}

	private void initUserData() {
		context = this;
		//用户自己的nearby设置
		AccountManager instance = AccountManager.getInstance();
		// Restores the last type that loaded successfully for this username, so the previous
		// filter comes back.
		selectedType = HighChatPreferences.getNearbyLastType(instance.getUsername());
	}

	private void initViews() {
		initTopBar();
		setTopBarTitle(R.string.nearby);
		setTopBarBackgroundColor(getResources().getColor(R.color.whitesmoke));
		setTopBarLeftVisible(true);
		nearbyFragment = new NearByFragment();
		guestFragment = new OpenNearByFragment();
		gridFragment = new NearByNoLocationFragment();
		// The opened flag is stored per user. The right-hand "more" button is shown only
		// together with the nearby list.
		if (HighChatPreferences.isOpenNearby(AccountManager.getInstance().getUsername())) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.nearby_container_rl, nearbyFragment).commit();
			setTopBarRightIcon(R.drawable.nearby_more);
			setTopBarRightVisible(true);
		} else {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.nearby_container_rl, guestFragment).commit();
			setTopBarRightVisible(false);
		}
	}

	private void setListeners() {
		topBarRightLayout.setOnClickListener(new NearByShowClickListener(this));
		topBarLeftLayout.setOnClickListener(new NearByCloseClickListener(this));
	}

	/**
	 * Both the base loading dialog and the popup are closed before the outcome is checked, so any
	 * result ends the wait. For example, with savedType 0, tapping male sets selectedType to 1.
	 * Success makes savedType 1 and stores it; failure resets selectedType to 0.
	 */
	public void onEventMainThread(final NearByResult event) {
		dismissLoadingDialog();
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		switch (event) {
		case GET_NEARBY_SUCCESS:
			//请求成功,记录下type
			savedType = selectedType;
			HighChatPreferences.setNearbyLastType(
					AccountManager.getInstance().getUsername(), selectedType);
			if (nearbyFragment != null) {
				nearbyFragment.handleNewEntities(event.getNearByList());
			}
			break;
		case GET_NEARBY_FAILED:
			if (nearbyFragment != null) {
				nearbyFragment.stopListRefresh();
				nearbyFragment.setLoadingMore(false);
				nearbyFragment.setReloading(false);
				nearbyFragment.showNoneView();
			}
			selectedType = savedType;
			break;
		// The more button is hidden only when the list fragment exists, since both steps are
		// inside the same null check.
		case ACCOUNT_DANGER:
			if (nearbyFragment != null) {
				setTopBarRightVisible(false);
				nearbyFragment.showDangerView();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	// Accessors used by the nearby listeners.
	public static Context getContext(NearByActivity activity) {
		return activity.context;
	}

	public static NearByFunctionPopup getLoadingDialog(NearByActivity activity) {
		return activity.loadingDialog;
	}

	public static void setLoadingDialog(NearByActivity activity, NearByFunctionPopup popup) {
		activity.loadingDialog = popup;
	}

	/**
	 * Parameters are ok-first, but showConfirmDialog takes the cancel text and listener first and
	 * the ok pair second.
	 */
	public static void showDialog(NearByActivity activity, String title, String message, int okText,
			View.OnClickListener okListener, int cancelText, View.OnClickListener cancelListener) {
		activity.showConfirmDialog(title, message, cancelText, cancelListener, okText, okListener);
	}

	/**
	 * Closes the confirm dialog whose button was tapped.
	 */
	public static void dismissLoading(NearByActivity activity) {
		activity.dismissConfirmDialog();
	}

	/**
	 * Puts the list back in the container and shows the more button that belongs with it.
	 */
	public void showNearbyFragment() {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.nearby_container_rl, nearbyFragment).commit();
		setTopBarRightIcon(R.drawable.nearby_more);
		setTopBarRightVisible(true);
	}

	public void showWheelFragment() {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.nearby_container_rl, gridFragment).commit();
		setTopBarRightVisible(false);
	}

	/**
	 * Tapping the filter already selected does nothing. Otherwise the type changes even without a
	 * location, and a request is sent only when filter is set.
	 */
	public void onAllClick(View view) {
		if (selectedType == 0) {
			return;
		}
		if (filter != null) {
			showLoadingDialog(this, R.string.is_loading);
			nearbyFragment.enableRefreshMode();
			// The four filter requests differ only in the gender string, the sixth argument and
			// the tenth argument; the random filter alone passes 1 as the tenth.
			NearbyRequestManager.getInstance().requestNearby(
					AccountManager.getInstance().getAccessToken(),
					filter.getLatitude(), filter.getLongitude(), 0, "", -1,
					-1.0F, -1L, 0, DeviceInfo.getDeviceId());
		}
		setSelectedType(0);
	}

	public void onMaleClick(View view) {
		if (selectedType == 1) {
			return;
		}
		if (filter != null) {
			showLoadingDialog(this, R.string.is_loading);
			nearbyFragment.enableRefreshMode();
			NearbyRequestManager.getInstance().requestNearby(
					AccountManager.getInstance().getAccessToken(),
					filter.getLatitude(), filter.getLongitude(), 0, "m", 50,
					-1.0F, -1L, 0, DeviceInfo.getDeviceId());
		}
		setSelectedType(1);
	}

	public void onFemaleClick(View view) {
		if (selectedType == 2) {
			return;
		}
		if (filter != null) {
			showLoadingDialog(this, R.string.is_loading);
			nearbyFragment.enableRefreshMode();
			NearbyRequestManager.getInstance().requestNearby(
					AccountManager.getInstance().getAccessToken(),
					filter.getLatitude(), filter.getLongitude(), 0, "f", 50,
					-1.0F, -1L, 0, DeviceInfo.getDeviceId());
		}
		setSelectedType(2);
	}

	public void onRandomClick(View view) {
		if (selectedType == 3) {
			return;
		}
		if (filter != null) {
			showLoadingDialog(this, R.string.is_loading);
			nearbyFragment.enableRefreshMode();
			NearbyRequestManager.getInstance().requestNearby(
					AccountManager.getInstance().getAccessToken(),
					filter.getLatitude(), filter.getLongitude(), 0, "", 200,
					-1.0F, -1L, 1, DeviceInfo.getDeviceId());
		}
		setSelectedType(3);
	}
}
