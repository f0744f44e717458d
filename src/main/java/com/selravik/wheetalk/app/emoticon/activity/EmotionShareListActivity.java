/*
 * Shows one page of shared emoticon groups, either the hot list or the latest list as picked by
 * the `LIST_TYPE` intent extra, with pull-to-refresh and a reload panel. onCreate wires the views
 * and adapter, then posts a refresh task to the refresh layout. The listener and task classes
 * receive this activity in their constructors and reach its private state only through the static
 * accessors. A first-page request sets `loading`, and parseResponse clears it, turns the
 * response's `data` array into Emotion objects, saves them to the database, updates the adapter's
 * paging flags and hands the list to the UI thread.
 */
package com.selravik.wheetalk.app.emoticon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.common.base.activity.BaseActivity;
import com.selravik.wheetalk.app.emoticon.widget.model.Emotion;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountManager;
import unnamed.EmotionDbManager;
import unnamed.ShareListEmotionTypeToken;
import unnamed.EmotionListUpdateTask;
import unnamed.EmotionShareAdapter;
import unnamed.EmoticonApi;
import unnamed.HotGroupResponseListener;
import unnamed.ShareListErrorListener;
import unnamed.ShareListRefreshListener;
import unnamed.ShareListRefreshTask;
import unnamed.ShareListResponseListener;
import unnamed.ShareListStopRefreshTask;
import unnamed.ShareListUiErrorListener;

public class EmotionShareListActivity extends BaseActivity {

    private ListView listView;
    private EmotionShareAdapter adapter;
    private ImageView backButton;
    private TextView titleView;

    private SwipeRefreshLayout refreshLayout;

    private RelativeLayout reloadLayout;

    /**
     * Set just before a request is sent and cleared in parseResponse or through setLoading. While
     * it is true, further first-page requests are dropped.
     */
    private boolean loading = false;

    // 1 shows the hot list, any other value the latest list
    private int listType = 1;

    // Accessors used by the listener and task classes
    public static SwipeRefreshLayout getRefreshLayout(EmotionShareListActivity activity) {
        return activity.refreshLayout;
    }

    public static void applyVisibilities(EmotionShareListActivity activity, int listVisibility,
            int reloadVisibility) {
        activity.setVisibilities(listVisibility, reloadVisibility);
    }

    public static void handleResponse(EmotionShareListActivity activity, String response) {
        activity.parseResponse(response);
    }

    /**
     * Returns the value it stored, so a caller can set the flag and use the result in one
     * expression.
     */
    public static boolean setLoading(EmotionShareListActivity activity, boolean loading) {
        activity.loading = loading;
        return loading;
    }

    public static void reloadFirstPage(EmotionShareListActivity activity) {
        activity.loadFirstPage();
    }

    public static EmotionShareAdapter getAdapter(EmotionShareListActivity activity) {
        return activity.adapter;
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_emotion_share_list);

        Intent intent = getIntent();
        // A missing extra falls back to 1, so the hot list is shown by default.
        listType = intent.getIntExtra("LIST_TYPE", 1);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.emotion_detail_swipe_rl);
        listView = (ListView) findViewById(R.id.emotion_share_list_pl);
        titleView = (TextView) findViewById(R.id.emotion_title_tv);

        adapter = new EmotionShareAdapter(null, null,
                null, this);

        backButton = (ImageView) findViewById(R.id.emotion_title_back_ib);
        backButton.setImageResource(R.drawable.emoticon_top_bar_back_ic);

        reloadLayout = (RelativeLayout) findViewById(R.id.emoticon_reload_rl);

        // The sort type is set before the adapter is attached, so it matches the title chosen
        // below.
        adapter.setSortType(listType);
        listView.setAdapter(adapter);
        // The adapter also receives the list's scroll events.
        listView.setOnScrollListener(adapter);

        if(listType == 1){
            titleView.setText(getString(R.string.emoticon_hot_share_title));
        } else {
            titleView.setText(getString(R.string.emoticon_lasted_share_title));
        }

        refreshLayout
                .setColorSchemeColors(AccountManager.getInstance().getLuckyColor().getColor());

        setRefreshListener();

        // post() queues the task on the refresh layout's message queue, so it runs after onCreate
        // returns rather than inside it.
        autoRefresh();
    }

    private void autoRefresh() {
        refreshLayout.post(new ShareListRefreshTask(this));
    }

    private void setRefreshListener() {
        refreshLayout.setOnRefreshListener(new ShareListRefreshListener(this));
    }

    /**
     * The first page always starts at 0 and asks for 10 items. The same 10 is the threshold
     * parseResponse uses to decide whether more pages exist.
     */
    private void loadFirstPage() {
        if (listType == 1) {
            requestHotList(0, 10, 0, 0);
        } else {
            requestLatestList(0, 10, 0);
        }
    }

    /**
     * When a request is already in flight the call does nothing, so a reload tap or a second
     * refresh during loading sends no duplicate request.
     */
    private void requestHotList(int start, int size, int tag, int keyWord) {
        if (!loading) {
            loading = true;

            EmoticonApi api = new EmoticonApi();
            api.fetchHotGroups(start, size, tag, keyWord,
                    new HotGroupResponseListener(this),
                    new ShareListErrorListener(this));
        }
    }


    private void requestLatestList(int start, int size, int tag) {
        if (!loading) {
            loading = true;

            EmoticonApi api = new EmoticonApi();
            api.fetchLatestGroups(start, size, tag,
                    new ShareListResponseListener(this),
                    new ShareListUiErrorListener(this));
        }
    }

    /**
     * Reached through handleResponse. `loading` is cleared and the spinner stop is queued before
     * parsing, so a JSONException or a missing `data` array still ends the refresh.
     */
    private void parseResponse(String response) {
        loading = false;

        runOnUiThread(new ShareListStopRefreshTask(this));

        try {
            JSONObject object = new JSONObject(response);

            JSONArray jsonArray = object.optJSONArray("data");
            if (jsonArray != null) {

                //array to list
                Type listType = new ShareListEmotionTypeToken(this).getType();
                Gson jsonParser = new Gson();
                List<Emotion> list = (List<Emotion>) jsonParser.fromJson(
                        jsonArray.toString(), listType);

                //save to device
                EmotionDbManager.getInstance().saveEmotions(list);

                int resultSize = list.size();

                // With 10 items the footer is shown and the end flag is cleared. With 7 items only
                // the end flag is set, and the footer flag keeps its earlier value.
                if (resultSize >= 10) {
                    adapter.setFooterVisible(true);
                    adapter.setEndReached(false);
                } else {
                    adapter.setEndReached(true);
                }

                adapter.resetPage();

                // runOnUiThread runs the update at once when already on the UI thread and queues
                // it otherwise. The adapter's page state has already been reset before this.
                runOnUiThread(new EmotionListUpdateTask(this, list));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Takes View visibility constants, and applyVisibilities forwards to it. The list and the
     * reload panel are switched together.
     */
    private void setVisibilities(int loadVisi, int reloadVisi) {
        listView.setVisibility(loadVisi);
        reloadLayout.setVisibility(reloadVisi);
    }

    public void onBack(View view) {
        finish();
    }

    /**
     * Has a click-handler signature. It reloads page one of the current list type and is ignored
     * while a request is in flight.
     */
    public void onReload(View view) {
        loadFirstPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        adapter.release();
    }
}
