/*
 * Filters a contact list passed in through the intent and reacts to relation events from the
 * message service. initViews copies the "intent_contacts" extra into contacts, wraps it in
 * SearchContactListAdapter and hides the list. bindListeners hands the activity to separate
 * listener classes, which reach its private state through the static accessors at the bottom.
 * Typed text goes through filter to the adapter's Filter, and SearchContactFilterListener receives
 * the outcome. Each RelationEvent, delivered on the main thread, dismisses the loading dialog and
 * then may open a profile, show a prompt or reload the adapter's items.
 */
package com.selravik.wheetalk.app.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.db.entity.UserEntity;
import com.prirara.msg.imservice.event.RelationEvent;
import com.prirara.msg.imservice.manager.IMContactManager;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.common.base.activity.BaseActivity;
import com.selravik.wheetalk.app.profile.ProfileActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.SearchContactListAdapter;
import unnamed.SearchContactNetErrorConfirmListener;
import unnamed.SearchContactNoneConfirmListener;
import unnamed.SearchContactEditorActionListener;
import unnamed.SearchContactFilterListener;
import unnamed.SearchResultItemClickListener;
import unnamed.SearchContactTextWatcher;
import unnamed.SearchContactClearSearchClickListener;
import unnamed.SearchContactCancelClickListener;
import unnamed.SearchContactHideKeyboardTouchListener;
import unnamed.AccountManager;
import de.greenrobot.event.EventBus;

/**
 * 搜索好友
 *
 */
public class SearchContactActivity extends BaseActivity
{
    private Context context;
    private RelativeLayout searchLayout;
    private TextView cancelText;
    private EditText searchInput;
    private ImageButton clearButton;
    private ListView resultList;
    private SearchContactListAdapter adapter;
    /**
     * Starts as an empty list and is never reassigned, so the adapter built in initViews always
     * gets a non-null list, even when the intent carries no contacts.
     */
    private List<UserEntity> contacts = new ArrayList<UserEntity>();
    private TextView noResultText;
    // 进入添加从何处来
    private int addFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_chat_search_to_add_activity);
        // Paired with EventBus.getDefault().unregister(this) in onDestroy, so registration lasts exactly as long as the
        // activity.
        EventBus.getDefault().register(this);

        context = this;
        // initViews must run first, because bindListeners attaches listeners to the views it looks
        // up.
        initViews();
        bindListeners();
    }

    private void initViews()
    {
        resultList = (ListView) findViewById(R.id.add_contact_lv);
        // Unchecked cast of the serialized extra; when "intent_contacts" is absent, the list stays
        // empty and the adapter shows nothing.
        List<UserEntity> tmpContacts = (List<UserEntity>) getIntent().getSerializableExtra("intent_contacts");
        if(tmpContacts != null)
            contacts.addAll(tmpContacts);
        adapter = new SearchContactListAdapter(context, contacts);
        // The result list starts hidden; the bound listeners reach it through getResultList to
        // change that.
        resultList.setVisibility(View.GONE);
        resultList.setAdapter(adapter);
        searchLayout = (RelativeLayout) findViewById(R.id.add_search_ll);
        cancelText = (TextView) findViewById(R.id.add_search_cancel);
        clearButton = (ImageButton) findViewById(R.id.contact_mobile_contact_search_clear);
        searchInput = (EditText) findViewById(R.id.add_contact_et);
        searchInput.setHint(R.string.search_friend_by_nick);
        noResultText = (TextView) findViewById(R.id.add_contact_search_none);
    }

    private void bindListeners()
    {
        searchInput.setOnEditorActionListener(new SearchContactEditorActionListener(this));
        searchInput.addTextChangedListener(new SearchContactTextWatcher(this));
        clearButton.setOnClickListener(new SearchContactClearSearchClickListener(this));
        cancelText.setOnClickListener(new SearchContactCancelClickListener(this));
        // The outer search layout shares the cancel handler, so a tap on it acts like a tap on the
        // cancel text.
        searchLayout.setOnClickListener(new SearchContactCancelClickListener(this));
        resultList.setOnItemClickListener(new SearchResultItemClickListener(this));
        resultList.setOnTouchListener(new SearchContactHideKeyboardTouchListener(this));
    }

    private void filter(CharSequence filterStr)
    {
        // Android's Filter matches off the main thread and then reports to the listener on the
        // main thread; the listener is also given the query text that started this pass.
        adapter.getFilter().filter(filterStr, new SearchContactFilterListener(this, filterStr));
    }

    public void onEventMainThread(RelationEvent relationEvent)
    {
        // The loading dialog is dismissed for every relation event, including the kinds this
        // switch ignores.
        dismissLoadingDialog();
        switch (relationEvent)
        {
            case SEARCH_UNIQUE_READY:
                UserEntity userEntity = relationEvent.getSearchResult();
                if (userEntity != null)
                {
                    Intent intent = new Intent(this, ProfileActivity.class);
                    // addFrom holds 0 unless setAddFrom was called before this result arrived.
                    intent.putExtra("add_friend_where_from", addFrom);
                    intent.putExtra("intent_userentity", userEntity);
                    startActivity(intent);
                }
                break;
            case SEARCH_UNIQUE_NONE:
                showPromptDialog(R.string.prompt, getResources().getString(R.string.add_contact_search_none), true, R.string.confirm, new SearchContactNoneConfirmListener(this));
                break;
            case SEARCH_UNIQUE_ERROR:
                showPromptDialog(R.string.prompt, getResources().getString(R.string.add_contact_search_net_error), true, R.string.confirm, new SearchContactNetErrorConfirmListener(this));
                break;
            // Reloads the adapter with the contact manager's normal-item list for the current
            // access token; the case then runs on into default and ends.
            case SET_FRIEND_REMARK_SUCCESS:
                //刷新列表
                adapter.setAllItems(IMContactManager.instance().getUserMap(AccountManager.getInstance().getAccessToken()).get(IMContactManager.ItemType.ITEM_NORMAL));
            default:
                break;
        }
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

    /**
     * Stores the entry source that is later sent to the profile screen, and returns the same value
     * to the caller.
     */
    public static int setAddFrom(SearchContactActivity activity, int addFrom)
    {
        activity.addFrom = addFrom;
        return addFrom;
    }

    public static ListView getResultList(SearchContactActivity activity)
    {
        return activity.resultList;
    }

    /**
     * Has the same effect as startSearch: both show the base loading dialog with the given context
     * and text resource.
     */
    public static void launch(SearchContactActivity activity, Context context, int resId)
    {
        activity.showLoadingDialog(context, resId);
    }

    public static void filterContacts(SearchContactActivity activity, CharSequence s)
    {
        activity.filter(s);
    }

    public static SearchContactListAdapter getAdapter(SearchContactActivity activity)
    {
        return activity.adapter;
    }

    public static void startSearch(SearchContactActivity activity, Context context, int resId)
    {
        activity.showLoadingDialog(context, resId);
    }

    public static Context getContext(SearchContactActivity activity)
    {
        return activity.context;
    }

    public static EditText getSearchInput(SearchContactActivity activity)
    {
        return activity.searchInput;
    }

    public static ImageButton getClearButton(SearchContactActivity activity)
    {
        return activity.clearButton;
    }

    public static TextView getNoResultText(SearchContactActivity activity)
    {
        return activity.noResultText;
    }

    /**
     * Like hideWaitingDialog, this dismisses the confirm dialog, not the loading dialog shown by
     * launch or startSearch.
     */
    public static void hideWaiting(SearchContactActivity activity)
    {
        activity.dismissConfirmDialog();
    }

    public static void hideWaitingDialog(SearchContactActivity activity)
    {
        activity.dismissConfirmDialog();
    }

}
