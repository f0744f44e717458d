/*
 * Shows the list of nearby users. Start-up shows any entries cached in nearby.txt at once, then
 * registers a NearByLocationCallback with LocateManager, and that callback sends the actual
 * request. Each batch of results goes to handleNewEntities, which uses isRefreshing to choose
 * between replacing and appending. NearByLoadTask fills in contact remarks off the main thread,
 * merges the batch into nearbyEntities, updates the adapter and rewrites the cache.
 * NearByRefreshListener sets isLoadingMore and isReloading, and they are cleared when a batch is
 * applied, so pull gestures made meanwhile are dropped. EventBus events dismiss the loading dialog
 * and keep friend flags current.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.db.entity.UserEntity;
import com.prirara.msg.imservice.event.RelationEvent;
import com.prirara.msg.imservice.manager.IMContactManager;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.nearby.activity.NearByActivity;
import com.selravik.wheetalk.app.nearby.model.NearByEntity;
import com.selravik.wheetalk.widget.XListView;

import java.util.ArrayList;
import java.util.List;
import de.greenrobot.event.EventBus;

public class NearByFragment extends BaseFragment {


    /**
     * Package-visible because the listeners in this package read its header count and load-more
     * state.
     */
    XListView listView;
    // 是刷新还是加载更多
    boolean isRefreshing = true;
    /**
     * Set by NearByRefreshListener when a load-more starts. Cleared on an empty batch in
     * handleNewEntities and at the end of applyResult. While true, further load-more gestures are
     * ignored.
     */
    boolean isLoadingMore = false;
    /**
     * The matching guard for pull-to-refresh. It is set in NearByRefreshListener.onRefresh and
     * cleared in the same places as isLoadingMore.
     */
    boolean isReloading = false;
    private RelativeLayout wheelCountLayout;
    private TextView wheelCountText;
    private LinearLayout wheelHeadersLayout;
    private NearByAdapter adapter;
    /**
     * Backing list of the adapter. Here it is only cleared and appended to, never replaced, so the
     * adapter always sees the same list object.
     */
    List<NearByEntity> nearbyEntities = new ArrayList<>();
    /**
     * Entries read back from the cache at start. NetworkErrorRunnable checks it to choose between
     * a toast and the wheel fragment when the location is cleared.
     */
    List<NearByEntity> cachedEntities = new ArrayList<>();
    private LinearLayout noneLayout;
    private Button noneRefreshButton;
    private LinearLayout dangerLayout;
    /**
     * Last location delivered to NearByLocationCallback. loadMoreNearby only ends the spinner
     * while this is still null.
     */
    LocateResult location = null;
    static final String TAG = NearByFragment.class.getSimpleName();
    /**
     * Restored from the saved-state key "is_show_loading_dialog". When true, initData dismisses
     * the dialog instead of showing a new one.
     */
    private boolean showLoadingDialog;

    public void enableRefreshMode() {
        isRefreshing = true;
    }

    public void setReloading(boolean isReloading) {
        this.isReloading = isReloading;
    }

    public void setLoadingMore(boolean isLoadingMore) {
        this.isLoadingMore = isLoadingMore;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the onEventMainThread handlers only
        // receive events between those two calls.
        EventBus.getDefault().register(this);
        if (savedInstanceState != null) {
            showLoadingDialog = savedInstanceState.getBoolean("is_show_loading_dialog");
        }
        // Order matters: initData and bindListeners both use the views that initViews looks up.
        initViews();
        initData();
        bindListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_nearby_list, container, false);
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        wheelCountLayout = (RelativeLayout) findViewById(R.id.nearby_wheel_count_rl);
        wheelCountText = (TextView) findViewById(R.id.nearby_wheel_count);
        wheelHeadersLayout = (LinearLayout) findViewById(R.id.nearby_wheel_headers_ll);
        listView = (XListView) findViewById(R.id.nearby_list_lv);
        // 支持下拉刷新和加载更多
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        noneLayout = (LinearLayout) findViewById(R.id.nearby_none_ll);
        noneRefreshButton = (Button) findViewById(R.id.nearby_none_refresh);
        dangerLayout = (LinearLayout) findViewById(R.id.nearby_danger_ll);
    }

    private void initData() {
        if (showLoadingDialog)
            dismissDialog();
        else
            showDialog(context, R.string.is_loading);

        refreshView();
        // The cache is the file that refreshAdapterAndCache writes. The result is checked for null
        // and emptiness before use.
        cachedEntities = (List<NearByEntity>) FileUtils.readObjectFromFile(PathConstants.RECENT_DIR + "nearby.txt");
        // With cached entries the list appears immediately while the fresh request is still
        // running. Without them the adapter is created later, in refreshAdapterAndCache.
        if (cachedEntities != null && cachedEntities.size() != 0) {
            nearbyEntities.addAll(cachedEntities);
            adapter = new NearByAdapter(getActivity(),
                    nearbyEntities);
            listView.setAdapter(adapter);
        }
        // Filter type from the activity. The request builders map 1 to gender "m", 2 to "f" and
        // any other value to no gender, and 3 also turns on random mode.
        int type = ((NearByActivity) getActivity()).getSelectedType();
        requestNearby(type);
    }

    public void refreshView() {

    }

    /**
     * Only registers a location observer; the request itself is sent from
     * NearByLocationCallback.onUpdate. If registration throws, the dialog is closed and the
     * activity falls back to the wheel fragment.
     */
    public void requestNearby(int type) {
        try {
            LocateManager.getInstance().registerObserver(new NearByLocationCallback(this, type));
        } catch (Exception e) {
            dismissDialog();
            ((NearByActivity) getActivity()).showWheelFragment();
            e.printStackTrace();
        }
    }

    private void bindListeners() {
        listView.setXListViewListener(new NearByRefreshListener(this));
        listView.setOnItemClickListener(new NearByItemClickListener(this));
        listView.setOnScrollListener(new NearByScrollListener(this));
        wheelCountLayout.setOnClickListener(new OpenWheelListListener(this));
        noneRefreshButton.setOnClickListener(new RefreshClickListener(this));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Records whether the loading dialog was visible, so initData can act on it after the
        // fragment is recreated.
        outState.putBoolean("is_show_loading_dialog", isDialogShowing());
        super.onSaveInstanceState(outState);
    }

    /**
     * Any nearby result event closes the loading dialog, whatever the result holds.
     */
    public void onEventMainThread(NearByResult result) {
        dismissDialog();
    }

    /**
     * Only GET_FLASH is handled; any other type is ignored.
     */
    public void onEventMainThread(FlashType type) {
        switch (type) {
            case GET_FLASH:
                refreshView();
                break;
        }
    }

    /**
     * Keeps the friend flag of listed users in step with relation changes. A deletion sets
     * is_friend to 0, and an existing friend or an accepted invitation sets it to 1. Only the
     * first entry with a matching username changes, then the adapter is notified if one exists.
     */
    public void onEventMainThread(RelationEvent event) {
        switch (event) {
            case DELETE_SUCCESS:
                String username = event.getUsername();
                int j = nearbyEntities.size();
                for (int i = 0; i < j; i++) {
                    if (nearbyEntities.get(i).getUsername().equals(username)) {
                        nearbyEntities.get(i).setIs_friend(0);
                        break;
                    }
                }
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                break;
            case ALREADY_FRIEND:
                UserEntity friend = event.getUser();
                int count = nearbyEntities.size();
                for (int i = 0; i < count; i++) {
                    if (nearbyEntities.get(i).getUsername().equals(friend.getMainName())) {
                        nearbyEntities.get(i).setIs_friend(1);
                        break;
                    }
                }
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                break;
            case INVITATION_ACCEPTED:
                UserEntity friendUserEntity = event.getUserEntity();
                int size = nearbyEntities.size();
                for (int i = 0; i < size; i++) {
                    if (nearbyEntities.get(i).getUsername().equals(friendUserEntity.getMainName())) {
                        nearbyEntities.get(i).setIs_friend(1);
                        break;
                    }
                }
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Requests the next page with page flag 0 and range -1, the same gender and random mapping as
     * the first request, and the distance of the last listed entry. With no known location it just
     * stops the load-more indicator.
     */
    final void loadMoreNearby(int type) {
        if (location != null) {
            NearbyRequestManager.getInstance().requestNearby(
                    AccountManager.getInstance().getAccessToken(), location.getLatitude(),
                    location.getLongitude(), 0,
                    type == 1 ? "m" : type == 2 ? "f" : "", -1,
                    nearbyEntities.get(nearbyEntities.size() - 1).getDistance(),
                    -1L, type != 3 ? 0 : 1, DeviceInfo.getDeviceId());
        } else
            listView.stopLoadMore();
    }

    /**
     * In refresh mode an empty batch shows the empty view. Otherwise load-more stays on only for a
     * full page of 25 or more entries, so a batch of 24 turns it off. In load-more mode an empty
     * batch just turns load-more off. The list size before merging goes to NearByLoadTask so that
     * random mode can tell whether anything new arrived.
     */
    public void handleNewEntities(List<NearByEntity> newEntities) {
        if (nearbyEntities != null) {
            int count = nearbyEntities.size();
            // 是否是刷新
            if (isRefreshing) {
                // 没数据时显示空视图
                if (newEntities.size() == 0) {
                    showNoneView();
                    stopListRefresh();
                    isLoadingMore = false;
                    isReloading = false;
                } else {
                    // 设置是否允许上拉加载更多
                    if (newEntities.size() < 25) {
                        showListView();
                        listView.setPullLoadEnable(false);
                    } else {
                        showListView();
                        listView.setPullLoadEnable(true);
                    }
                    // 自己放到第一位
                    long userId = AccountManager.getInstance().getUserId();
                    // The remove is followed at once by break, so the loop's iterator is never
                    // used after the list changes. An own entry already at index 0 is removed and
                    // put back in the same place.
                    for (NearByEntity nearByEntity : newEntities) {
                        if (nearByEntity.getId() == userId) {
                            newEntities.remove(nearByEntity);
                            newEntities.add(0, nearByEntity);
                            break;
                        }
                    }
                    new NearByLoadTask(count).execute(newEntities);
                }
                //加载更多
            } else {
                if (newEntities.size() == 0) {
                    listView.setPullLoadEnable(false);
                    stopListRefresh();
                    isLoadingMore = false;
                    isReloading = false;
                } else {
                    // 设置是否允许上拉加载更多
                    if (newEntities.size() < 25) {
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                    }
                    new NearByLoadTask(count).execute(newEntities);
                }
            }
        }
    }

    /**
     * Runs fillRemarks on a background thread and applyResult on the main thread. position holds
     * the list size from before this batch.
     */
    class NearByLoadTask extends AsyncTask<List<NearByEntity>, Void, List<NearByEntity>> {
        private int position = 0;

        public NearByLoadTask(int position) {
            this.position = position;
        }

        @Override
        protected List<NearByEntity> doInBackground(List<NearByEntity>... newEntities) {
            return fillRemarks(newEntities);
        }

        @Override
        protected void onPostExecute(List<NearByEntity> newEntities) {
            applyResult(newEntities);
        }

        /**
         * Copies a non-empty local contact remark onto each entry whose id matches a contact.
         * Entries with no contact or an empty remark keep their value, and the same list is
         * returned.
         */
        protected List<NearByEntity> fillRemarks(List<NearByEntity>... newEntities) {
            UserEntity entity;
            List<NearByEntity> sourceList = newEntities[0];
            for (NearByEntity nearByEntity : sourceList) {
                entity = IMContactManager.instance().findContact(nearByEntity.getId());
                if (entity != null) {
                    if (!TextUtils.isEmpty(entity.getRemark())) {
                        nearByEntity.setRemark(entity.getRemark());
                    }
                }
            }
            return sourceList;
        }

        /**
         * In refresh mode the old list is replaced. Entries already present by equals are skipped,
         * so a repeated page adds no duplicates. The flags are cleared last, so the next gesture
         * is accepted.
         */
        protected void applyResult(List<NearByEntity> sourceList) {
            super.onPostExecute(sourceList);

            // 是否是刷新
            if (isRefreshing) {
                nearbyEntities.clear();
            }

            for (NearByEntity nearByEntity : sourceList) {
                if (!nearbyEntities.contains(nearByEntity))
                    nearbyEntities.add(nearByEntity);
            }

            // Receives only this batch, so the cache file ends up holding the latest batch rather
            // than the whole merged list.
            refreshAdapterAndCache(sourceList, position);
            stopListRefresh();

            // 让下拉刷新和加载更多可用
            isLoadingMore = false;
            isReloading = false;
        }
    }

    /**
     * Does nothing when the fragment has no activity, and in that case the cache file is not
     * written either.
     */
    private void refreshAdapterAndCache(List<NearByEntity> sourceList, int position) {

        FragmentActivity activity = getActivity();
        // activity未被销毁时才更新
        if (activity != null) {
            int type = ((NearByActivity) activity)
                    .getSelectedType();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            } else {
                adapter = new NearByAdapter(activity,
                        nearbyEntities);
                listView.setAdapter(adapter);
            }
            // 随机模式下没有新增数据时禁止加载更多
            if (type == 3) {
                // If merging added nothing, load-more is turned off. For example, 25 entries
                // before and 25 after, because every new entry was a duplicate.
                if (nearbyEntities.size() <= position)
                    listView.setPullLoadEnable(false);
            }
            FileUtils.writeObjectToFile(sourceList, PathConstants.RECENT_DIR, "nearby.txt");
        }
    }

    private void showListView() {
        dangerLayout.setVisibility(View.GONE);
        noneLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    public void showNoneView() {
        listView.setPullLoadEnable(false);
        noneLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    public void showDangerView() {
        listView.setVisibility(View.GONE);
        noneLayout.setVisibility(View.GONE);
        dangerLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Ends both the refresh and the load-more indicators, and does nothing while listView is still
     * unset.
     */
    public void stopListRefresh() {
        if (listView != null) {
            listView.stopLoadMore();
            listView.stopRefresh();
        }
    }
}
