/*
 * ArrayAdapter for the user's groups that draws each row with an avatar and a name, and supports
 * text filtering. The filter snapshots the list on first use and matches the lowercase query
 * against each lowercase group name and its pinyin. It then rewrites the adapter's list in place.
 * In selectable mode rows show the default group avatar instead of loading one through
 * GroupAvatarManager.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.prirara.msg.db.entity.GroupBriefEntity;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class MyGroupAdapter extends ArrayAdapter {

	private static final String TAG = MyGroupAdapter.class.getSimpleName();

	private List<GroupBriefEntity> groups;
	private GroupFilter groupFilter;
	private Context context;
	private boolean selectable = false;

	public MyGroupAdapter(Context context, int resource, List objects) {
		super(context, resource, objects);
		this.context = context;
		// The same list object is shared with ArrayAdapter, and getCount and getItem read it
		// directly.
		this.groups = objects;
	}

	@Override
	public Object getItem(int position) {
		return getGroupAt(position);
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.row_my_group, null);
			holder = new GroupViewHolder();
			holder.avatar = (RoundImageView) convertView.findViewById(R.id.my_group_avatar_riv);
			holder.name = (EmojiconTextView) convertView.findViewById(R.id.my_group_tv);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}

		GroupBriefEntity ent = groups.get(position);
		holder.avatar.setTag(ent.getPeerId());
		

		if (isSelectable())
			holder.avatar.setImageResource(R.drawable.default_group_avatar);
		else
			GroupAvatarManager.getInstance().loadGroupAvatar(ent, holder.avatar);

		if (ent != null) {
			holder.name.setText(ent.getGroupName());
		} else {
			holder.name.setText(null);
		}
		return convertView;
	}
	
	@Override  
	public Filter getFilter() {  
		// Created once, so its snapshot is the list as it stood at the first getFilter call;
		// groups set later through setGroups are not in it.
		if (groupFilter == null)  
			groupFilter = new GroupFilter(groups);  
		return groupFilter;  
	}  
	
	public boolean isSelectable() {
		return this.selectable;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	/**
	 * The view must be a row made by getView, since its tag is cast to the holder; a null view is
	 * ignored.
	 */
	public void refreshAvatar(View view, GroupBriefEntity ent) {
		if (view != null) {
			GroupViewHolder holder = (GroupViewHolder) view.getTag();
			GroupAvatarManager.getInstance().loadGroupAvatar(ent, holder.avatar);
		}
	}

	/**
	 * Replaces the reference, so later filter results clear and refill this new list.
	 */
	public void setGroups(List<GroupBriefEntity> groups) {
		this.groups = groups;
		notifyDataSetChanged();
	}

	public GroupBriefEntity getGroupAt(int idx) {
		return groups.get(idx);
	}

	class GroupViewHolder {
		public RoundImageView avatar;
		public EmojiconTextView name;
	}

	class GroupFilter extends Filter {
		List<GroupBriefEntity> groups;

		public GroupFilter(List<GroupBriefEntity> list) {
			groups = new ArrayList<GroupBriefEntity>(list);
		}

		@Override
		protected synchronized FilterResults performFiltering(CharSequence constraint) {
			FilterResults result = new FilterResults();
			if (groups == null)
				groups = new ArrayList<GroupBriefEntity>();
			if (constraint == null || constraint.length() == 0) {
				// The full copy, so that publishResults does not clear the list it copies from.
				result.values = groups;
				result.count = groups.size();
			} else {
				String c = constraint.toString().toLowerCase();
				int size = groups.size();
				List<GroupBriefEntity> filteredItems = new ArrayList<GroupBriefEntity>();
				for (int i = 0; i < size; i ++) {
					GroupBriefEntity ent = groups.get(i);
					// Matching is a substring test on both forms, so a query such as "Ch" becomes
					// "ch" and matches a name or a pinyin containing it.
					String groupName = ent.getGroupName().toLowerCase();
					String py = StringUtils.getPinYin(groupName);
					if (groupName.contains(c) || py.contains(c))
						filteredItems.add(ent);
				}

				result.values = filteredItems;
				result.count = filteredItems.size();
			}
			return result;
		}

		@Override
		protected synchronized void publishResults(CharSequence constraint, FilterResults results) {
			// The adapter's list is cleared and refilled in place, so the list given to the
			// constructor changes with each filter pass.
			MyGroupAdapter.this.groups.clear();
			MyGroupAdapter.this.groups.addAll((List<GroupBriefEntity>) results.values);
			// With zero matches the adapter is invalidated rather than just notified of a change.
			if (results.count > 0)
				MyGroupAdapter.this.notifyDataSetChanged();
			else
				MyGroupAdapter.this.notifyDataSetInvalidated();
		}
	}
}
