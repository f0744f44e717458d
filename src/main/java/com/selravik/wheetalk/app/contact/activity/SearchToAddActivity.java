/*
 * Looks up a single user by the typed keyword and opens that user's profile when one is found.
 * onCreate reads addFrom from the intent, finds the views and binds listeners that call
 * startSearch and use the static accessors; EventBus registration made there is undone in
 * onDestroy. startSearch checks the input and the network, shows a loading dialog, picks
 * searchType and asks IMContactManager for the user. The answer comes back as a RelationEvent on
 * the main thread. That handler dismisses the dialog and then opens the profile, shows a toast or
 * shows the no-result text.
 */
package com.selravik.wheetalk.app.contact.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirara.msg.db.entity.UserEntity;
import com.prirara.msg.imservice.event.RelationEvent;
import com.prirara.msg.imservice.manager.IMContactManager;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.common.base.activity.BaseActivity;
import com.selravik.wheetalk.app.profile.ProfileActivity;

import java.util.HashMap;

import unnamed.AccountManager;
import unnamed.AddSearchEditorActionListener;
import unnamed.AddSearchTextWatcher;
import unnamed.AddSearchClearClickListener;
import unnamed.AddSearchBackClickListener;
import unnamed.AnalyticsReporter;
import unnamed.InputMethodUtils;
import unnamed.NetworkUtil;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import de.greenrobot.event.EventBus;

/**
 * 搜索好友
 *
 */
public class SearchToAddActivity extends BaseActivity
{
    private EditText searchInput;
    private TextView cancelText;
    private TextView noResultText;
    private ImageButton clearButton;
    private int addFrom;
    private String keyword;
    // 搜索类型：纯数字为3，其余为2
    private int searchType;
    /**
     * Cleared when a search finds no user; nothing in this class adds to it.
     */
    private HashMap<String, Integer> searchCache = new HashMap<String, Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_chat_search_to_add_activity);
        readIntent();
        initViews();
        bindListeners();
    }

    private void readIntent()
    {
        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent; startSearch reports it to analytics each time a
        // search goes out.
        addFrom = intent.getIntExtra("add_friend_search", 0);
    }

    private void initViews()
    {
        searchInput = (EditText) findViewById(R.id.add_contact_et);
        cancelText = (TextView) findViewById(R.id.add_search_cancel);
        noResultText = (TextView) findViewById(R.id.add_contact_search_none);
        clearButton = (ImageButton) findViewById(R.id.contact_mobile_contact_search_clear);
    }

    private void bindListeners()
    {

        searchInput.setOnEditorActionListener(new AddSearchEditorActionListener(this));
        searchInput.addTextChangedListener(new AddSearchTextWatcher(this));
        clearButton.setOnClickListener(new AddSearchClearClickListener(this));
        cancelText.setOnClickListener(new AddSearchBackClickListener(this));
        // Registering here ties it to onCreate, so it happens once per instance and pairs with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The soft keyboard is hidden on every resume, including a return from the profile screen.
        InputMethodUtils.hideSoftInput(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void handleMessage(Message msg)
    {
    }

    public void startSearch()
    {
        String searchInputStr = searchInput.getText().toString();
        // Empty input does nothing: no dialog, no toast and no request.
        if (!TextUtils.isEmpty(searchInputStr))
        {
            if (NetworkUtil.isNetworkAvailable(this))
            {
                showLoadingDialog(this,R.string.searching);
                // The entrance is reported before the request is sent, whatever the search later
                // returns.
                AnalyticsReporter.reportAddFriendEntrance(addFrom);
                keyword = searchInputStr;
                //纯数字搜索
                if (StringUtils.fullMatch(searchInputStr, "^\\d{4,}$"))
                {
                    // "^\\d{4,}$" matches four or more digits and nothing else, so "12345" gives
                    // 3, while "123" or "ab1234" gives 2.
                    searchType = 3;
                }
                else
                {
                    searchType = 2;
                }
                // No result comes back from this call; it arrives later as a RelationEvent handled
                // in onEventMainThread.
                IMContactManager.instance().searchUniqueUser(AccountManager.getInstance().getAccessToken(), keyword);
            }
            else
            {
                ToastUtils.showGrayToastRes(this, R.string.current_network_enable);
            }
        }
    }

    public void onEventMainThread(RelationEvent relationEvent)
    {
        dismissLoadingDialog();
        switch (relationEvent)
        {
            case SEARCH_UNIQUE_READY:
                UserEntity userEntity = relationEvent.getSearchResult();
                if (userEntity != null)
                {
                    Intent intent = new Intent(this, ProfileActivity.class);
                    intent.putExtra("intent_userentity", userEntity);
                    // The profile receives searchType (3 or 2) as its where-from value, not
                    // addFrom.
                    intent.putExtra("add_friend_where_from", searchType);
                    openActivity(intent);
                }
                break;
            case NOT_SELF:
                ToastUtils.showGrayToastRes(this, R.string.not_add_myself);
                break;
            case SEARCH_UNIQUE_NONE:
                // On a miss the cache is cleared and the no-result text is shown; the loading
                // dialog was already dismissed above.
                searchCache.clear();
                noResultText.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    public static ImageButton getClearButton(SearchToAddActivity activity)
    {
        return activity.clearButton;
    }

    public static EditText getSearchInput(SearchToAddActivity activity)
    {
        return activity.searchInput;
    }

    public static TextView getNoResultText(SearchToAddActivity activity)
    {
        return activity.noResultText;
    }
}
