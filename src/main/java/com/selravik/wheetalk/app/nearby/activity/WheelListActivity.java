/*
 * Shows a list of WheelEntity items fetched from the server. onCreate registers with EventBus,
 * shows a loading dialog and asks NearbyRequestManager for the flash list. A BE_WHEEL_LIST_SUCCESS
 * event replaces the list, copies any contact remark from IMContactManager onto each entry's
 * sender, and installs a new WheelAdapter. Item taps go to WheelItemClickListener, which is built
 * with this activity and can read the current list through the static getWheelList.
 */
package com.selravik.wheetalk.app.nearby.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prirara.msg.db.entity.UserEntity;
import com.prirara.msg.imservice.manager.IMContactManager;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.common.base.activity.BaseActivity;
import com.selravik.wheetalk.app.nearby.model.WheelEntity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountManager;
import de.greenrobot.event.EventBus;
import unnamed.NearByResult;
import unnamed.NearbyRequestManager;
import unnamed.WheelAdapter;
import unnamed.WheelItemClickListener;

public class WheelListActivity extends BaseActivity {

    private TextView countTextView;
    private ListView listView;
    /**
     * Starts empty, so getWheelList returns a list even before the first result arrives.
     */
    private List<WheelEntity> wheelList = new ArrayList<WheelEntity>();
    private WheelAdapter adapter;

    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wheel_list);
        // Registering before requestWheelList runs means a quick result cannot arrive before this
        // activity is listening.
        EventBus.getDefault().register(this);
        initViews();
        requestWheelList();
        setListeners();
    }

    private void requestWheelList() {
        showLoadingDialog(WheelListActivity.this,
                R.string.is_loading);
        NearbyRequestManager.getInstance().requestFlashList(
                AccountManager.getInstance().getAccessToken(), -1, -1L);
    }

    private void initViews() {
        countTextView = (TextView) findViewById(R.id.wheel_count_tv);
        listView = (ListView) findViewById(R.id.wheel_lv);
    }

    private void setListeners() {
        listView.setOnItemClickListener(new WheelItemClickListener(this));
    }

    public void onEventMainThread(NearByResult event) {
        // Every event closes the dialog, but only the success case changes the list; all other
        // results are ignored.
        dismissLoadingDialog();
        switch (event) {
            case BE_WHEEL_LIST_SUCCESS:
                wheelList = event.getWheelList();
                // A remark replaces the sender's remark only if the contact exists and the remark
                // is not empty. A contact with an empty remark leaves the server value in place.
                for (WheelEntity wheelEntity : wheelList) {
                    UserEntity sessionEntity = IMContactManager
                            .instance().findContact(
                                    wheelEntity.getFrom_user_id());
                    if (sessionEntity != null
                            && !TextUtils.isEmpty(sessionEntity
                            .getRemark())) {
                        wheelEntity.getFrom_user().setRemark(
                                sessionEntity.getRemark());
                    }
                }
                // Each success builds a new adapter over the new list instead of updating the old
                // one.
                adapter = new WheelAdapter(
                        WheelListActivity.this, R.layout.row_wheel_item,
                        wheelList);
                listView.setAdapter(adapter);
                break;
            default:
                break;
        }
    }

    public static List<WheelEntity> getWheelList(WheelListActivity activity) {
        return activity.wheelList;
    }

    /**
     * Takes a View so it can be named as a click handler; it just closes the screen.
     */
    public void onBack(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
