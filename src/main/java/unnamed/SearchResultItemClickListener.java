/*
 * Handles taps on contact search results. Tapping the synthetic search-new-friend row starts a
 * server lookup of the query that row carries, when the network is available. Tapping any other
 * row opens the profile screen for that contact. Taps in quick succession are dropped, and the
 * keyboard is hidden before either path.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.prirara.msg.db.entity.UserEntity;
import com.prirara.msg.imservice.manager.IMContactManager;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.contact.activity.SearchContactActivity;
import com.selravik.wheetalk.app.profile.ProfileActivity;

public class SearchResultItemClickListener implements AdapterView.OnItemClickListener {

    final SearchContactActivity activity;

    public SearchResultItemClickListener(SearchContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Returns before doing any work when CommonUtils.isRapidClick, given a 500 ms window,
        // reports a rapid tap, so a double tap cannot start two searches or open two profiles.
        if (CommonUtils.isRapidClick(500L)) {
            return;
        }
        InputMethodUtils.hideSoftInput(SearchContactActivity.getContext(activity));
        UserEntity entity = (UserEntity) SearchContactActivity.getAdapter(activity).getItem(position);
        String nickName = entity.getMainName();
        // The synthetic row is identified by its main name matching the marker, not by its
        // position.
        if (IMContactManager.ItemType.ITEM_SEARCH_NEW_FRIEND.toString().equals(nickName)) {
            if (NetworkUtil.isNetworkAvailable(SearchContactActivity.getContext(activity))) {
                // 搜索埋点
                AnalyticsReporter.reportAddFriendSearchEntrance();
                SearchContactActivity.startSearch(activity, activity, R.string.searching);
                UserEntity ue = (UserEntity) SearchContactActivity.getAdapter(activity).getItem(position);
                // That row's nick name holds the typed query. "123456" (digits only, at least
                // four) sets add source 3, while "tom" sets 2.
                nickName = ue.getNickName();
                if (StringUtils.fullMatch(nickName, "^\\d{4,}$")) {
                    SearchContactActivity.setAddFrom(activity, 3);
                } else {
                    SearchContactActivity.setAddFrom(activity, 2);
                }
                // An empty nick name is sent as an empty string, so the lookup never receives
                // null.
                String username = "";
                if (!TextUtils.isEmpty(nickName)) {
                    username = nickName;
                }
                IMContactManager.instance().searchUniqueUser(AccountManager.getInstance().getUsername(), username);
            } else {
                ToastUtils.showGrayToastRes(SearchContactActivity.getContext(activity), R.string.current_network_enable);
            }

        } else {
            // The tapped entity is passed whole as the "intent_userentity" extra for the profile
            // screen.
            UserEntity userEntity = (UserEntity) SearchContactActivity.getAdapter(activity).getItem(position);
            Intent intent = new Intent(activity, ProfileActivity.class);
            intent.putExtra("intent_userentity", userEntity);
            activity.startActivity(intent);
        }
    }
}
