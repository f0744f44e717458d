/*
 * List adapter that shows group members with an avatar, a display name, an owner label and, in
 * selection mode, a check box. On each bind a non-empty contact remark wins and is written back to
 * the member record through IMGroupManager; otherwise the group remark is used, then the nickname.
 * Selection is a set of main names that enableSelection creates and getSelectedNames returns.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.prirara.msg.db.dao.GroupMemberDao;
import com.prirara.msg.db.entity.GroupMemberEntity;
import com.prirara.msg.db.entity.UserEntity;
import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.imservice.manager.IMContactManager;
import com.prirara.msg.imservice.manager.IMGroupManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.widget.RoundImageView;

import java.util.HashSet;
import java.util.List;

public class GroupMemberAdapter extends BaseAdapter {

	private static final String TAG = GroupMemberAdapter.class.getSimpleName();

	private List<GroupMemberEntity> members;
	private Context context;
	private boolean selectable;
	/**
	 * Null until enableSelection runs, so getSelectedNames returns null outside selection mode.
	 */
	private HashSet<String> selectedNames;

	public GroupMemberAdapter(Context context, List<GroupMemberEntity> members) {
		this.context = context;
		this.members = members;
	}

	public void setMembers(List<GroupMemberEntity> members) {
		this.members = members;
	}

	/**
	 * Calling it again replaces the set with an empty one, dropping any earlier selection.
	 */
	public void enableSelection() {
		this.selectable = true;
		this.selectedNames = new HashSet<String>();
	}
	
	@Override
	public int getCount() {
		// A null member list yields zero rows instead of an exception.
		return members != null ? members.size() : 0;
	}

	@Override
	public Object getItem(int pos) {
		return members.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View view, ViewGroup viewGroup) {
		MemberViewHolder holder;
		// Recycled rows reuse the holder kept in the view tag; new rows inflate the layout and
		// look up the four child views once.
		if (view == null) {
			view = View.inflate(context, R.layout.group_chat_settings_group_member_item, null);
			holder = new MemberViewHolder();
			holder.avatar = (RoundImageView) view.findViewById(R.id.group_member_avatar_riv);
			holder.name = (EmojiconTextView) view.findViewById(R.id.group_member_name_tv);
			holder.role = (TextView) view.findViewById(R.id.group_member_role_tv);
			holder.checkBox = (CheckBox) view.findViewById(R.id.group_member_delete_member_cb);
			view.setTag(holder);
		} else {
			holder = (MemberViewHolder) view.getTag();
		}

		GroupMemberEntity ent = members.get(pos);
		// The default avatar is set first, so a recycled row does not keep the previous member's
		// image; a fixed suffix is appended to the stored avatar URL before loading.
		holder.avatar.setImageResource(R.drawable.default_avatar);
		if (!TextUtils.isEmpty(ent.getAvatar())) {
			String url = ent.getAvatar() + "!thumb90";
			ImageLoader.getInstance().displayImage(url, holder.avatar);
		}
		UserEntity u = IMContactManager.instance().queryUserFromContactsCache(ent.getPeerId());
		String name = null;
		if (u != null)
			name = u.getRemark();
		// If the database write-back fails, the error is only logged, and the row still shows the
		// remark.
		if (u != null && !TextUtils.isEmpty(name)) {
			ent.setRemark(name);
			try {
				IMGroupManager.instance().updateGroupMember(ent);
			} catch (DBInitialFailedException err) {
				AppLogger.error(TAG, err.toString());
			}
		} else {
			name = ent.getUserGroupRemark();
			String userName = ent.getNickName();
			if (TextUtils.isEmpty(name))
				name = userName;
		}
		holder.name.setText(name);
		String role = ent.getUserRole().toString();
		if (role.equals(GroupMemberDao.GroupMemberRole.ROLE_GROUP_OWNER.toString())) {
			holder.role.setText(R.string.group_member_owner);
		} else {
			holder.role.setText(null);
		}
		if (selectable) {
			// The owner row never gets a check box, so the owner cannot be picked; other rows take
			// their checked state from selectedNames by main name.
			if (role.equals(GroupMemberDao.GroupMemberRole.ROLE_GROUP_OWNER.toString())) {
				holder.checkBox.setVisibility(View.GONE);
			} else {
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.checkBox.setChecked(selectedNames.contains(ent.getMainName()));
			}
		} else {
			holder.checkBox.setVisibility(View.GONE);
		}
		return view;
	}

	public HashSet<String> getSelectedNames() {
		return selectedNames;
	}

	private class MemberViewHolder {
		public RoundImageView avatar;
		public EmojiconTextView name;
		public TextView role;
		public CheckBox checkBox;
	}
}
