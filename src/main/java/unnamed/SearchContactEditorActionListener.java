/*
 * Handles the send action or the Enter key in the contact search input. It hides the keyboard and
 * records a search event. When no local contact matched, it falls back to a server lookup of the
 * typed text. The local list counts as unmatched when it is empty or holds only the synthetic
 * search-new-friend row, which is recognised by its main name.
 */
package unnamed;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.prirara.msg.db.entity.UserEntity;
import com.prirara.msg.imservice.manager.IMContactManager;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.contact.activity.SearchContactActivity;

public class SearchContactEditorActionListener implements TextView.OnEditorActionListener {

    final SearchContactActivity activity;

    public SearchContactEditorActionListener(SearchContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The keyboard is hidden on every editor action, including actions that do not lead to a
        // search.
        InputMethodUtils.hideSoftInput(activity);
        if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent
                .KEYCODE_ENTER)) {
            // 搜索埋点
            AnalyticsReporter.reportAddFriendSearchEntrance();
            boolean ifClickNewFriend = false;
            // A single remaining row is tested by its main name. A null entity leaves nickName
            // null, so the equals test is false and that row alone triggers no server search.
            if (SearchContactActivity.getResultList(activity).getCount() == 1) {
                UserEntity entity = (UserEntity) SearchContactActivity.getAdapter(activity).getItem(0);
                String nickName = null;
                if (entity != null) {
                    nickName = entity.getMainName();
                }
                ifClickNewFriend = IMContactManager.ItemType.ITEM_SEARCH_NEW_FRIEND.toString()
                        .equals(nickName);
            }
            // 本地没有匹配的联系人（只剩“搜好友”一项）时去服务器搜索
            if (SearchContactActivity.getResultList(activity).getCount() == 0 || ifClickNewFriend) {
                // Reached only when the list is empty or its only row is the search entry. Without
                // a network, a gray toast is shown and nothing is sent.
                if (NetworkUtil.isNetworkAvailable(SearchContactActivity.getContext(activity))) {
                    SearchContactActivity.launch(activity, activity, R.string.searching);
                    String inputString = SearchContactActivity.getSearchInput(activity).getText().toString();
                    // The input picks the add source: "12345" (digits only, at least four) sets 3,
                    // while "abc" or "123" sets 2.
                    if (StringUtils.fullMatch(inputString, "^\\d{4,}$")) {
                        SearchContactActivity.setAddFrom(activity, 3);
                    } else {
                        SearchContactActivity.setAddFrom(activity, 2);
                    }
                    // Defaults to an empty string, so the lookup always receives a non-null
                    // username.
                    String username = "";
                    if (!TextUtils.isEmpty(inputString)) {
                        username = inputString;
                    }
                    IMContactManager.instance().searchUniqueUser(AccountManager.getInstance().getUsername(),
                            username);
                } else {
                    ToastUtils.showGrayToastRes(SearchContactActivity.getContext(activity), R.string
                            .current_network_enable);
                }
            }
        }
        // Returning false leaves the event unconsumed, so the editor's default action handling
        // still runs.
        return false;
    }
}
