/*
 * Lists a group's members: it takes the group id from the intent, reads the members from the
 * database, sorts them and shows them through a GroupMemberAdapter. The list is refreshed from two
 * sources: GroupEvents for this group id, and the result of request 1110, which also reports
 * group_member_changed to the caller. Static accessors expose the context, group id and member
 * list to outside objects built with this activity.
 */
package com.selravik.wheetalk.app.chat.groupchat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;

import com.prirara.msg.db.entity.GroupMemberEntity;
import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.imservice.event.GroupEvent;
import com.prirara.msg.imservice.manager.IMGroupManager;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.common.base.activity.BaseActivity;

import java.util.List;

import unnamed.InviteMemberClickListener;
import unnamed.AppLogger;
import unnamed.EntityListSorter;
import de.greenrobot.event.EventBus;
import unnamed.GroupMemberAdapter;
import unnamed.MemberFinishClickListener;
import unnamed.MemberItemClickListener;

/**
 * 群组讨论组的成员
 */
public class GroupMemberActivity extends BaseActivity {
    private static final String logTag = GroupMemberActivity.class.getSimpleName();

    private ListView memberListView;

    /**
     * If the intent has no extra this is -1, and the database query runs with that id.
     */
    private long groupId;
    /**
     * May be null if the database read throws; the adapter is then created later by showMembers.
     */
    private List<GroupMemberEntity> members;
    private GroupMemberAdapter memberAdapter;

    private Context context;

    public static Context getContext(GroupMemberActivity activity) {
        return activity.context;
    }

    public static long getGroupId(GroupMemberActivity activity) {
        return activity.groupId;
    }

    public static List<GroupMemberEntity> getMembers(GroupMemberActivity activity) {
        return activity.members;
    }

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_chat_group_member_activity);

        initViews();
        initData();
        setupViews();
        bindEvents();
    }

    private void initViews() {
        memberListView = (ListView) findViewById(R.id.group_chat_group_member_lv);
    }

    private void initData() {
        context = this;

        groupId = getIntent().getLongExtra("intent_group_id", -1);

        try {
            members = IMGroupManager.instance().getGroupAllMembers(groupId);
        } catch (DBInitialFailedException e) {
            AppLogger.error(logTag, e.toString());
        }

        EntityListSorter.sortGroupMembers(members);
    }

    private void setupViews() {
        initTopBar();
        setTopBarTitle(R.string.group_member);
        setTopBarRightVisible(true);
        setTopBarRightText(R.string.group_member_invite);

        // The adapter exists only once a non-null list is available. showMembers creates it lazily
        // otherwise.
        if (members != null) {
            memberAdapter = new GroupMemberAdapter(context, members);
            memberListView.setAdapter(memberAdapter);
        }
    }

    private void bindEvents() {
        // The check prevents registering twice; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // topBarLeftLayout and topBarRightLayout are not declared here, so they come from the
        // superclass chain.
        topBarLeftLayout.setOnClickListener(new MemberFinishClickListener(this));
        topBarRightLayout.setOnClickListener(new InviteMemberClickListener(this));
        memberListView.setOnItemClickListener(new MemberItemClickListener(this));
    }

    @Override
    public void handleMessage(Message msg) {

    }

    public void onEventMainThread(GroupEvent event) {
        switch (event.getEvent()) {
            case GROUP_GET_GROUP_INFO_AND_USERS_ALL_SUCCESS:
                List<GroupMemberEntity> eventMembers = event.getGroupMemberEntityList();
                // Events for other groups, and events with null lists, are ignored.
                if (groupId == event.getGroupId() && eventMembers != null) {
                    members = eventMembers;
                    showMembers(members);
                }
                break;

            case GROUP_NOTIFICATION_SOMEONE_HAS_LEFT_GROUP:
                if (groupId == event.getGroupId()) {
                    reloadMembers();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1111 redraws the adapter whatever the result code is.
        if (requestCode == 1111) {
            memberAdapter.notifyDataSetInvalidated();
        } else if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // On RESULT_OK the members are reloaded, and the caller gets group_member_changed
                // = true.
                case 1110:
                    reloadMembers();
                    Intent in = new Intent();
                    in.putExtra("group_member_changed", true);
                    setResult(RESULT_OK, in);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * On failure the exception is only logged and the old list is shown again.
     */
    private void reloadMembers() {
        try {
            members = IMGroupManager.instance().getGroupAllMembers(groupId);
        } catch (DBInitialFailedException e) {
            AppLogger.error(logTag, e.toString());
        }
        showMembers(members);
    }

    /**
     * Sorts the list in place before showing it. The first non-null list creates the adapter;
     * later lists are pushed into the existing adapter.
     */
    private void showMembers(List<GroupMemberEntity> members) {
        EntityListSorter.sortGroupMembers(members);
        if (memberAdapter == null) {
            if (members != null) {
                memberAdapter = new GroupMemberAdapter(context, members);
                memberListView.setAdapter(memberAdapter);
            }
            return;
        }
        memberAdapter.setMembers(members);
        memberAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
