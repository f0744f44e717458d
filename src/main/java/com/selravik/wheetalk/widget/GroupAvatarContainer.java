/*
 * Lays out group members as a grid of avatar-and-name items, four per row, followed by an add
 * button and, for admins, a delete button, with at most 16 items in all. setMembers rebuilds the
 * whole grid on each call. Each member item resolves a display name from contact and group data
 * and starts an asynchronous avatar load. Clicks go to listener classes built with this container,
 * and the static getListener hands outside code the registered OnMemberClickListener.
 */
package com.selravik.wheetalk.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.prirara.msg.db.entity.GroupMemberEntity;
import com.prirara.msg.db.entity.UserEntity;
import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.imservice.manager.IMContactManager;
import com.prirara.msg.imservice.manager.IMGroupManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravik.wheetalk.R;

import java.util.List;

import unnamed.AddAvatarClickListener;
import unnamed.AppLogger;
import unnamed.GroupAvatarLoadListener;
import unnamed.MemberClickListener;
import unnamed.RemoveAvatarClickListener;

public class GroupAvatarContainer extends LinearLayout {

    private static final String TAG =  GroupAvatarContainer.class.getSimpleName();

    private Context context;

    private OnMemberClickListener listener;

    public static OnMemberClickListener getListener(GroupAvatarContainer container) {
        return container.listener;
    }

    public interface OnMemberClickListener {
        public void onMemberClick(GroupMemberEntity groupMemberEntity);
        public void onAddClick();
        public void onDelClick();
    }

    public void setMemberClickListener(OnMemberClickListener listener) {
        this.listener = listener;
    }

    public GroupAvatarContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public GroupAvatarContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GroupAvatarContainer(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        this.setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * An admin with 5 members gives 7 items in 2 rows: slots 0-4 are members, 5 is add, 6 is
     * delete, and 7 is a placeholder. A non-admin with 20 members gives 21 items, capped to 15
     * members plus the add button in 4 rows.
     */
    public void setMembers(boolean isAdmin, List<GroupMemberEntity> members) {
        this.removeAllViews();

        int buttonCount;

        if(isAdmin) {
            buttonCount = 2;
        } else{
            buttonCount = 1;
        }

        // members must be non-null, since its size is read here.
        int memberCount = members.size();
        int itemCount = memberCount + buttonCount;

        // 最多显示16个item
        if(itemCount > 16){
            // Only memberCount is lowered; itemCount keeps the uncapped value, which still falls
            // in the over-12 branch and gives 4 rows.
            memberCount = 16 - buttonCount;
        }

        int rowCount = 1;

        /**调整每行以及行间距*/
        // 人数在1~4，一行
        if(itemCount <= 4) {
            rowCount = 1;
        // 人数在5~8，二行
        } else if(itemCount > 4 && itemCount <= 8) {
            rowCount = 2;
        // 人数在9~12，三行
        } else if(itemCount > 8 && itemCount <= 12) {
            rowCount = 3;
        // 人数在13~16，四行
        } else if(itemCount > 12) {
            rowCount = 4;
        }

        LinearLayout rowLayout = null;

        // Each cell starts at 65 dp and gets weight 1, so the four cells of a row share any spare
        // width equally.
        int rowWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65, context.getResources().getDisplayMetrics());

        int AddCount = 0;

        int DelCount = 0;

        /**调整列数*/
        for(int i = 0; i < rowCount * 4; i++){
            // A new row starts every 4 slots; the finished row is added when the next one begins,
            // and the last row after the loop.
            if(i % 4 == 0){
                if(i != 0 && rowLayout != null){
                    this.addView(rowLayout);
                }
                rowLayout = new LinearLayout(context);
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                rowLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(rowWidth, LayoutParams.WRAP_CONTENT);

            params.weight = 1;

            if(i < memberCount){
                AvatarNameView item = createMemberView(params, members.get(i));
                item.setId(i);
                rowLayout.addView(item);
            } else if (i < memberCount + buttonCount){
                // AddCount and DelCount make the first button slot the add button and the second,
                // only for admins, the delete button.
                if(AddCount == 0) {
                    AvatarNameView item = createAddButton(params);
                    // The tags "add" and "del" mark the button items, while member items carry
                    // their list index as their id.
                    item.setTag("add");
                    rowLayout.addView(item);
                    AddCount = 1;
                } else if(isAdmin && DelCount == 0){
                    AvatarNameView item = createDelButton(params);
                    item.setTag("del");
                    rowLayout.addView(item);
                    DelCount = 1;
                }
            } else {
                // 不足4个item，添加空占位布局，以保持每行左右对齐
                addPlaceholder(rowLayout, params);
            }
        }
        this.addView(rowLayout);
    }

        /**
         * 创建添加按钮
         */
    private AvatarNameView createAddButton(LinearLayout.LayoutParams params) {
        AvatarNameView item = new AvatarNameView(context);
        item.setImageResource(R.drawable.add_member);
        item.setLayoutParams(params);
        item.setOnClickListener(new AddAvatarClickListener(this));
        return item;
    }
        /**
         * 创建删除按钮
         */
    private AvatarNameView createDelButton(LinearLayout.LayoutParams params) {
        AvatarNameView item = new AvatarNameView(context);
        item.setImageResource(R.drawable.del_member);
        item.setLayoutParams(params);
        item.setOnClickListener(new RemoveAvatarClickListener(this));
        return item;
    }
        /**
         * 添加一个空的占位布局，确保不足4个item一行时，每个item左右居中
         */
    private void addPlaceholder(LinearLayout rowLayout,
                LinearLayout.LayoutParams params) {
            LinearLayout placeHolder = new LinearLayout(context);
            placeHolder.setLayoutParams(params);
            rowLayout.addView(placeHolder);
        }

    /**
     * Name priority: a non-empty remark from the contact cache, which is also copied into the
     * member and saved through IMGroupManager; otherwise the member's group remark; otherwise the
     * nickname. A database failure while saving is logged, and the item is still built.
     */
    private AvatarNameView createMemberView(LinearLayout.LayoutParams params, final GroupMemberEntity member) {
        AvatarNameView item = new AvatarNameView(context);
        UserEntity contact = IMContactManager.instance().queryUserFromContactsCache(member.getPeerId());
        String name = null;

        if (contact != null) {
            name = contact.getRemark();
        }

        if (!TextUtils.isEmpty(name)) {
            member.setRemark(name);
                try {
                    IMGroupManager.instance().updateGroupMember(member);
                } catch (DBInitialFailedException e) {
                    AppLogger.error(TAG, e.toString());
                }
        } else{
            name = member.getUserGroupRemark();
            String nickName = member.getNickName();

            if(TextUtils.isEmpty(name)){
                name = nickName;
            }
        }

        item.setText(name);
        item.setLayoutParams(params);
        item.setOnClickListener(new MemberClickListener(this, member));

        String url = member.getAvatar();
        // The avatar URL gets the "!thumb90" suffix before loading.
        url += "!thumb90";
        // Loading is asynchronous; GroupAvatarLoadListener receives the result together with this
        // container and the item.
        ImageLoader.getInstance().loadImage(url, new GroupAvatarLoadListener(this, item));

        return item;
    }
}
