/*
 * Shows a list of CP candidates, taken from CpManager's cache or fetched from the network, and
 * keeps each entry's relation state current. onCreate finds the views, loads the cache (which may
 * start a fetch), sets up the title bar and adapter, then registers for events and clicks. A fetch
 * drives a small state machine: loaded and loadError together with handler messages 1 (3 s minimum
 * display), 2 (60 s timeout) and 3 (close after an error) decide when the dialog closes and
 * whether a CpResultType result is still accepted. RelationEvents change the states of entries in
 * CpManager's user cache and refresh the adapter. onDestroy saves the list back to the cache,
 * unregisters and drops pending messages.
 */
package com.selravik.wheetalk.app.couple.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.prirara.msg.db.entity.UserEntity;
import com.prirara.msg.imservice.event.RelationEvent;
import com.prirara.msg.imservice.manager.IMContactManager;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.common.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.ThrottledClickListener;
import unnamed.MessageCallbackHandler;
import unnamed.AccountManager;
import unnamed.AddCpCloseClickListener;
import unnamed.AddCpClickListener;
import unnamed.CpItemClickListener;
import unnamed.CpAddAdapter;
import unnamed.CpUserEntity;
import unnamed.CpResultType;
import unnamed.CpManager;
import unnamed.LoadingDialog;
import unnamed.AppLogger;
import unnamed.InputMethodUtils;
import unnamed.NetworkUtil;
import unnamed.ToastUtils;
import unnamed.ViewUtils;
import de.greenrobot.event.EventBus;

/**
 * 添加CP
 *
 */
public class AddCPActivity extends BaseActivity
{
    private final static String TAG = AddCPActivity.class.getSimpleName();
    private ListView listView;
    private Context context;
    private CpAddAdapter adapter;
    private RelativeLayout topLayout;
    private LinearLayout moreLostLayout;
    private List<CpUserEntity> cpList;
    private ProgressBar progressBar;

    /**
     * Created on the first showLoadingDialog call and reused after that; each show resets its
     * message, image and spinner.
     */
    private LoadingDialog loadingDialog = null;
    /**
     * Set false when a fetch starts. Whichever comes second, the 3 s message or a non-empty
     * success, closes the dialog. For example, a result at 1 s only sets loaded, and the 3 s
     * message then dismisses; with a result at 5 s, the 3 s message sets loaded first and the
     * result then dismisses.
     */
    private boolean loaded = false;
    /**
     * Set by a timeout or a failure and cleared only when a new fetch starts; while it is true,
     * success results are ignored.
     */
    private boolean loadError = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_cp);
        //View
        initViews();
        //加载缓存数据
        loadCachedData();
        //初始化标题
        initTitleBar();

        bindListeners();
    }

    private void initViews()
    {
        initTopBar();
        listView = (ListView) findViewById(R.id.cp_add_cp_lv);
        topLayout = (RelativeLayout) findViewById(R.id.cp_add_cp_top_rl);
        moreLostLayout = (LinearLayout) findViewById(R.id.cp_add_cp_more_lost_ll);
        progressBar = (ProgressBar) findViewById(R.id.cp_top_bar_right_pb);
    }

    private void loadCachedData()
    {
        // initTitleBar reads context for the tiled drawable and the adapter, so onCreate has to
        // run this method before initTitleBar.
        context = this;
        List<CpUserEntity> cachedList = CpManager.getInstance().loadMoreCache();
        // Hides the progress bar, so it needs the views from initViews; refreshListener is still
        // null here, and bindListeners attaches it afterwards.
        setLoading(false);
        if (cachedList == null || cachedList.size() == 0)
        {
            if (NetworkUtil.isNetworkAvailable(this))
            {
                fetchCpList();
            }
            else
            {
                // With no cache and no network, the lost placeholder is shown and no request is
                // made.
                moreLostLayout.setVisibility(View.VISIBLE);
                ToastUtils.showGrayToastRes(this, R.string.current_network_enable);
            }
        }
        else
        {
            cpList = cachedList;
            setTopBarRightEnabled(true);
            // 缓存超过一小时则重新拉取
            if ((System.currentTimeMillis() - CpManager.getInstance().getLastQueryTime()) > 3600000L
                    && NetworkUtil.isNetworkAvailable(this))
            {
                fetchCpList();
            }
        }
    }

    private void initTitleBar()
    {
        setTopBarTitle(R.string.cp_add_cp_title);
        setTopBarBackgroundColor(getResources().getColor(R.color.transperant));
        setTopBarTitleColor(Color.WHITE);
        setTopBarLeftIcon(R.drawable.top_bar_back_white);
        setTopBarRightIcon(R.drawable.cp_add_cp_refresh_btn);
        // The header background tiles a drawable built from the account's lucky color.
        topLayout.setBackgroundDrawable(ViewUtils.createTiledDrawable(context, AccountManager.getInstance().getLuckyColor()));

        // Without cached data no adapter is built here; refreshList creates it when the first
        // successful result arrives.
        if (cpList != null)
        {
            adapter = new CpAddAdapter(context, cpList);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Kept in a field so setLoading can detach the refresh handler while loading and reattach the
     * same instance afterwards.
     */
    private ThrottledClickListener refreshListener;

    private void bindListeners()
    {
        // Registers only when EventBus.getDefault().isRegistered(this) is false. onDestroy unregisters under the same
        // check.
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
        topBarLeftLayout.setOnClickListener(new AddCpCloseClickListener(this));
        refreshListener = new AddCpClickListener(this);
        topBarRightLayout.setOnClickListener(refreshListener);
        listView.setOnItemClickListener(new CpItemClickListener(this));
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        InputMethodUtils.hideSoftInput(context);
    }

    @Override
    protected void onDestroy()
    {
        // Persists the current list so the next launch can start from loadMoreCache.
        CpManager.getInstance().saveMoreCache(cpList);
        if (EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }
        // Drops pending messages 1, 2 and 3 so none of them touches the dialog or the views after
        // destroy.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            // Minimum-display message, 3 s after a fetch: it closes the dialog only if a result
            // already set loaded, and it re-enables the refresh button either way.
            case 1:
                if (loaded)
                {
                    if (isDialogShowing())
                    {
                        dismissLoadingDialog();
                    }
                }
                setLoading(false);
                loaded = true;
                break;
            case 2:
                // 60 s timeout. If the dialog is still up, it switches to the error image with no
                // spinner and marks the load as failed so a late success is ignored. It also
                // cancels other pending timeouts and schedules message 3 for 2.5 s later.
                try 
                {
                	if (isDialogShowing())
                	{
                		showLoadingDialog(R.string.cp_add_cp_loading_error, R.drawable.cp_add_cp_lost, false);
                		loaded = true;
                		loadError = true;
                		handler.removeMessages(2);
                		handler.sendEmptyMessageDelayed(3, 2500L);
                	}
                }
                catch (Exception e)
                {
                	// Any exception while updating the dialog is only logged, and the message is
                	// consumed.
                	AppLogger.error(TAG, "DISMISS_MAX_DIALOG " + "activity is destroyed!");
                }
                break;
            case 3:
                // Final step after an error: closes the dialog and restores the refresh button.
                if (isDialogShowing())
                {
                    dismissLoadingDialog();
                }
                setLoading(false);
                loaded = true;
                loadError = true;
                break;
            default:
                break;
        }
    }

    private void scheduleTimeouts()
    {
        // Resets both flags so the new fetch starts undecided and can be accepted.
        loaded = false;
        loadError = false;
        // 最短展示时间
        handler.sendEmptyMessageDelayed(1, 3000L);
        // 超时时间
        handler.removeMessages(2);
        // The old timeout is removed just before this post, so repeated fetches leave only one 60
        // s timeout pending.
        handler.sendEmptyMessageDelayed(2, 60000L);
    }

    private void fetchCpList()
    {
        // Disables the refresh button and detaches its listener, so no second request starts while
        // this one runs.
        setLoading(true);
        // The request goes out before the dialog is shown; its result comes back as a CpResultType
        // event.
        CpManager.getInstance().requestMorePage(AccountManager.getInstance().getAccessToken());
        showLoadingDialog(R.string.cp_add_cp_loading, R.drawable.cp_add_cp_loading, true);
        scheduleTimeouts();
    }

    public void onEventMainThread(CpResultType cpResultType)
    {
        switch (cpResultType)
        {
            case GET_CP_MORE_SUCCESS: //成功返回
            {
                AppLogger.error(TAG, "CpEvent#GET_CP_MORE_SUCCESS");
                if (!loadError)
                {    //有可能会在超时之后 过来 所以 不处理
                    List<CpUserEntity> resultList = cpResultType.getList();
                    // A null or empty result changes nothing: loaded keeps its value, so the 3 s
                    // message does not close the dialog and the 60 s timeout later shows the
                    // error.
                    if (resultList != null && resultList.size() > 0)
                    {
                        // An existing list is cleared and refilled rather than replaced.
                        if (cpList == null)
                        {
                            cpList = new ArrayList<CpUserEntity>();
                        }
                        else
                        {
                            cpList.clear();
                        }

                        cpList.addAll(resultList);
                        CpManager.getInstance().saveMoreCache(cpList);
                        refreshList();
                        // Recorded for the one-hour staleness check in loadCachedData.
                        CpManager.getInstance().setLastQueryTime(System.currentTimeMillis());
                        if (loaded)
                        {
                            setLoading(false);
                            dismissLoadingDialog();
                        }
                        loaded = true;
                    }
                }
            }
            break;
            case GET_CP_MORE_FAIL: //查询失败
            {
                AppLogger.error(TAG, "CpEvent#GET_CP_MORE_FAIL");
                // Same error step as the 60 s timeout, but only when the dialog is showing;
                // otherwise only the flags are set below.
                if (isDialogShowing())
                {
                    showLoadingDialog(R.string.cp_add_cp_loading_error, R.drawable.cp_add_cp_lost, false);
                    loaded = true;
                    loadError = true;
                    handler.removeMessages(2);
                    handler.sendEmptyMessageDelayed(3, 2500L);
                }

                // The lost placeholder appears only when there is nothing to list; entries already
                // shown stay.
                if (cpList == null || cpList.size() == 0)
                {
                    moreLostLayout.setVisibility(View.VISIBLE);
                }
                loaded = true;
            }
            break;
            default:
                break;
        }
    }

    public void onEventMainThread(RelationEvent relationEvent)
    {
        // Entries are keyed by main name. The states used here are 0 after a deletion, 1 after an
        // invitation is sent and 2 once the users are friends. Each case updates the matching
        // entry in place and then notifies the adapter.
        Map<String, CpUserEntity> userMap = CpManager.getInstance().getUserCache();
        switch (relationEvent)
        {
            case ALREADY_FRIEND: //已经是好友
            {
                UserEntity entity = relationEvent.getUser();
                dismissLoadingDialog();
                // For users not in the cache, only the adapter refresh and the toast take place.
                if(userMap.containsKey(entity.getMainName()))
                {
                    CpUserEntity userEntity = userMap.get(entity.getMainName());
                    if (userEntity != null)
                    {
                        userEntity.setState(2);
                    }
                }
                if (adapter != null) adapter.notifyDataSetChanged();
                ToastUtils.showGrayToastRes(this, R.string.this_user_is_already_your_friend);
            }
            break;
            case INVITATION_SENT: //加好友邀请发送成功
            {
                String strMsg = relationEvent.getUsername();
                dismissLoadingDialog();
                if(userMap.containsKey(strMsg))
                {
                    CpUserEntity userEntity = userMap.get(strMsg);
                    if (userEntity != null)
                    {
                        userEntity.setState(1);
                    }
                }
                if (adapter != null) adapter.notifyDataSetChanged();
                ToastUtils.showGrayToastRes(this, R.string.send_successful);
            }
            break;
            case INVITATION_ACCEPTED: //对方已经接受邀请
            {
                UserEntity relationUser = relationEvent.getUserEntity();
                if(userMap.containsKey(relationUser.getMainName()))
                {
                    CpUserEntity userEntity = userMap.get(relationUser.getMainName());
                    if (userEntity != null)
                    {
                        userEntity.setState(2);
                    }
                }
                if (adapter != null) adapter.notifyDataSetChanged();
            }
            break;
            case INVITATION_LIMIT:
            {
                dismissLoadingDialog();
                String strMsg = relationEvent.getUsername();
                ToastUtils.showGrayToastRes(this, R.string.profiel_friend_limited);
            }
            break;
            case NET_ERROR:
            {
                dismissLoadingDialog();
                ToastUtils.showGrayToastRes(this, R.string.network_anomalies);
            }
            break;
            case INVITATION_SENT_FAIL: //添加好友发送失败
            {
                dismissLoadingDialog();
                // Shows the event's reason text when there is one, and falls back to the generic
                // failure string when it is empty.
                ToastUtils.showGrayToast(this, relationEvent != null && !TextUtils.isEmpty(relationEvent.getReason()) ? relationEvent.getReason() : getString(R.string.request_add_buddy_failure));
            }
            break;
            case DELETE_SUCCESS: //删除好友成功
            {
                String strMsg = relationEvent.getUsername();
                if (userMap.containsKey(strMsg))
                {
                    CpUserEntity userEntity = userMap.get(strMsg);
                    if (userEntity != null)
                    {
                        userEntity.setState(0);
                    }
                }
                if (adapter != null) adapter.notifyDataSetChanged();
            }
            break;
            case ACCEPT_INVITATION: //接受邀请成功
            {
                //接受邀请和收到好友邀请后同意 处理一样
                UserEntity entity = relationEvent.getUser();
                if(userMap.containsKey(entity.getMainName()))
                {
                    CpUserEntity userEntity = userMap.get(entity.getMainName());
                    if (userEntity != null)
                    {
                        userEntity.setState(2);
                    }
                }
                if (adapter != null) adapter.notifyDataSetChanged();
            }
            break;
            case GET_USER_LIST_SUCCESS: {
                // Marks every cached candidate who appears in the normal contact list as a friend
                // (state 2); other entries keep their state. A null map or list leaves everything
                // unchanged.
                Map<IMContactManager.ItemType, List<UserEntity>> itemMap = AccountManager.getInstance().getUserMap();
                if(itemMap == null) {
                    break;
                }
                List<UserEntity> relationList = itemMap.get(IMContactManager.ItemType.ITEM_NORMAL);
                if(relationList != null) {
                    int size = relationList.size();
                    for(int i = 0; i < size; i++) {
                        CpUserEntity userEntity = userMap.get(relationList.get(i).getMainName());
                        if (userEntity != null) {
                            userEntity.setState(2);
                        }
                    }
                    if (adapter != null) adapter.notifyDataSetChanged();
                }
            }
            break;
            default: break;
        }
    }

    private void refreshList()
    {
        // A successful load always hides the lost placeholder.
        moreLostLayout.setVisibility(View.GONE);
        if (adapter != null)
        {
            if (cpList != null)
            {
                // An existing adapter gets the new items in place; otherwise one is built and
                // attached below.
                adapter.replaceItems(cpList);
                adapter.notifyDataSetChanged();
            }
        }
        else
        {
            if (cpList != null)
            {
                adapter = new CpAddAdapter(this, cpList);
                listView.setAdapter(adapter);
            }
        }
        // Scrolls back to the top so the refreshed list is seen from its first entry.
        listView.smoothScrollToPosition(0);
    }

    private void setLoading(boolean isLoading)
    {
        // true disables the refresh button, shows the progress bar and detaches the click handler;
        // false reverses all three steps.
        if (isLoading)
        {
            setTopBarRightEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
            topBarRightLayout.setOnClickListener(null);
        }
        else
        {
            setTopBarRightEnabled(true);
            progressBar.setVisibility(View.GONE);
            topBarRightLayout.setOnClickListener(refreshListener);
        }
    }

    public void showLoadingDialog(int dialog, int drawable, boolean isLoading)
    {
        // dialog is the message string resource and drawable is the image; isLoading adds the
        // animated spinner, and false hides it. Both branches set the dialog up the same way, and
        // only the first call constructs it.
        if (loadingDialog != null)
        {
            loadingDialog.setMessage(dialog);
            loadingDialog.setImageVisible(true);
            loadingDialog.setImageResource(drawable);
            if (isLoading)
            {
                loadingDialog.setLoadVisible(true);
                loadingDialog.setLoadResource(R.drawable.cp_add_cp_more_loading_anim);
                loadingDialog.startAnimation();
            }
            else
            {
                loadingDialog.setLoadVisible(false);
            }
            loadingDialog.show();
        }
        else
        {
            // Built with the common_dialog style on first use, then kept in the field for later
            // calls.
            loadingDialog = new LoadingDialog(this, R.style.common_dialog);
            loadingDialog.setMessage(dialog);
            loadingDialog.setImageVisible(true);
            loadingDialog.setImageResource(drawable);
            if (isLoading)
            {
                loadingDialog.setLoadVisible(true);
                loadingDialog.setLoadResource(R.drawable.cp_add_cp_more_loading_anim);
                loadingDialog.startAnimation();
            }
            else
            {
                loadingDialog.setLoadVisible(false);
            }
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog()
    {
        if (loadingDialog != null)
        {
            loadingDialog.dismiss();
        }
    }

    public boolean isDialogShowing()
    {
        // Returns false before the dialog has first been created.
        return loadingDialog != null ? loadingDialog.isShowing() : false;
    }

    /**
     * Lets the refresh click listener start a fetch, which disables refresh and restarts the
     * dialog timers.
     */
    public static void reloadCpList(AddCPActivity activity)
    {
        activity.fetchCpList();
    }

    public static ListView getListView(AddCPActivity activity)
    {
        return activity.listView;
    }

    /**
     * Exposes the handler whose messages 1, 2 and 3 drive the dialog timing.
     */
    public static MessageCallbackHandler getHandler(AddCPActivity activity)
    {
        return activity.handler;
    }

    public static CpAddAdapter getAdapter(AddCPActivity activity)
    {
        return activity.adapter;
    }
}
