/*
 * Backs the contact search list with two lists: a full contact list and the rows currently
 * displayed. A Filter narrows the displayed rows to those matching a query: performFiltering
 * builds the matches off the UI thread, and publishResults copies them into the displayed list and
 * notifies the list view. getSections indexes the displayed rows into sections by each contact's
 * initial; the two section lookups read maps that only getSections creates, so it has to run
 * before them. The filter reads the very same object as the full list, which is why that list is
 * only refilled in place and never reassigned.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.prirara.msg.db.entity.UserEntity;
import com.prirara.msg.imservice.manager.IMContactManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class SearchContactListAdapter extends BaseAdapter implements Filterable, SectionIndexer {

    /**
     * Rows currently displayed; getCount, getItem and getView read only this list.
     */
    List<UserEntity> items;
    /**
     * Full contact list. The filter keeps this exact object as its source and locks on it while
     * copying.
     */
    List<UserEntity> allItems;

    private LayoutInflater inflater;
    private ContactFilter filter;
    private SparseIntArray positionToSection;
    private SparseIntArray sectionStartPositions;
    private Context context;

    /**
     * Labels from the most recent getSections call. When there are any rows, index 0 is the "↑"
     * entry.
     */
    List<String> sectionLabels;

    /**
     * Both lists are new lists filled from the given one, so later additions or removals in the
     * caller's list do not change them.
     */
    public SearchContactListAdapter(Context context, List<UserEntity> list) {
        this.context = context;
        items = new ArrayList<UserEntity>();
        items.addAll(list);
        allItems = new ArrayList<UserEntity>();
        allItems.addAll(list);

        inflater = LayoutInflater.from(context);
    }

    /**
     * Refills the displayed rows in place without notifying the list view; the view only sees the
     * change after a notify call.
     */
    public void setItems(List<UserEntity> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    /**
     * Refills the full list in place under its own lock, so a concurrent filter snapshot sees
     * either the whole old contents or the whole new contents. Replacing the reference instead
     * would leave the filter reading the old list.
     */
    public void setAllItems(List<UserEntity> allItems) {
        synchronized (this.allItems) {
            this.allItems.clear();
            this.allItems.addAll(allItems);
        }
    }

    public static boolean containsChinese(String str) {
        Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
        return pattern.matcher(str).find();
    }

    /**
     * Creates the filter on first request and returns the same instance afterwards. Its source is
     * the full list.
     */
    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new ContactFilter(allItems);
        }
        return filter;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        View view = convertView;

        // A recycled row reuses the holder stored in its tag, so the findViewById lookups run only
        // when a row is first inflated.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.row_contact, null);
            holder.avatar = (RoundImageView) view.findViewById(R.id.avatar);
            holder.nameView = (EmojiconTextView) view.findViewById(R.id.name);
            holder.headerView = (TextView) view.findViewById(R.id.header);
            holder.headerLayout = (LinearLayout) view.findViewById(R.id.header_ll);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        UserEntity entity = (UserEntity) getItem(position);
        String mainName = entity.getMainName();
        String nickName = entity.getNickName();
        String remark = entity.getRemark();
        String header = entity.getInitial();
        // The default avatar is set first, so a recycled row does not keep the previous contact's
        // picture when this contact has no avatar.
        holder.avatar.setImageResource(R.drawable.default_avatar);
        // The synthetic search entry is drawn as the search_new_friend text followed by its nick
        // name, which holds the typed query.
        if (mainName.equals(IMContactManager.ItemType.ITEM_SEARCH_NEW_FRIEND.toString())) {
            holder.nameView.setText(context.getString(R.string
                    .search_new_friend) + entity.getNickName());
            holder.avatar.setImageResource(R.drawable.default_avatar);
        } else {
            // The name shown is the remark, then the nick name, then the main name. For example,
            // an entity with an empty remark and nick name "sky" shows "sky".
            if (!TextUtils.isEmpty(remark)) {
                holder.nameView.setText(remark);
            } else if (!TextUtils.isEmpty(nickName)) {
                holder.nameView.setText(nickName);
            } else {
                holder.nameView.setText(mainName);
            }
            if (!TextUtils.isEmpty(entity.getAvatar())) {
                ImageLoader.getInstance().displayImage(entity.getAvatar() + "!thumb90", holder.avatar);
            }
        }

        // A section header appears on the first row and on each row whose initial differs from the
        // row above. For initials A, A, B, only rows 0 and 2 show one. It is hidden anyway for an
        // empty initial or for the new-friends entry.
        if (position == 0 || (header != null && !header.equals(((UserEntity) getItem(position -
                1)).getInitial()))) {
            if (!"".equals(header) && !mainName.equals(IMContactManager.ItemType
                    .ITEM_NEW_FRIENDS.toString())) {
                holder.headerLayout.setVisibility(View.VISIBLE);
                holder.headerView.setText(header);
            } else {
                holder.headerLayout.setVisibility(View.GONE);
            }
        } else {
            holder.headerLayout.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Valid only after getSections has built the map. SparseIntArray.get returns 0 for a section
     * it does not hold.
     */
    @Override
    public int getPositionForSection(int section) {
        return sectionStartPositions.get(section);
    }

    /**
     * Has the same precondition as getPositionForSection; both maps are rebuilt on every
     * getSections call.
     */
    @Override
    public int getSectionForPosition(int position) {
        return positionToSection.get(position);
    }

    /**
     * Rebuilds both section maps from the displayed rows, so the labels follow the current filter
     * result. Label 0 is "↑", and each initial that differs from the previous label opens a new
     * section. For initials A, A, B: labels are ↑, A, B; section starts are {0: -1, 1: 0, 2: 2};
     * rows map to sections 1, 1, 2. With no rows, the result is an empty array.
     */
    @Override
    public Object[] getSections() {
        sectionStartPositions = new SparseIntArray();
        positionToSection = new SparseIntArray();
        int count = getCount();
        sectionLabels = new ArrayList<String>();
        if(getCount() > 0) {
            sectionLabels.add("↑");
            sectionStartPositions.put(0, -1);
            positionToSection.put(0, -1);
            for (int i = 0; i < count; i++) {
                String label = ((UserEntity) getItem(i)).getInitial();
                int lastindex = sectionLabels.size() - 1;
                // Only neighbouring labels are compared, so rows have to be grouped by initial
                // already. An initial that comes back later opens a second section with the same
                // label.
                if (!TextUtils.equals(sectionLabels.get(lastindex), label)) {
                    sectionLabels.add(label);
                    lastindex++;
                    sectionStartPositions.put(lastindex, i);
                }
                positionToSection.put(i, lastindex);

            }
        }
        return sectionLabels.toArray(new String[sectionLabels.size()]);
    }

    /**
     * Holds a row's child views in the row's tag, so getView finds them without new lookups.
     */
    public class ViewHolder {
        public RoundImageView avatar;
        public TextView nameView;
        public TextView headerView;
        public LinearLayout headerLayout;
    }

    /**
     * Filters a snapshot of the full list. Both overridden methods are synchronized on the filter,
     * so publishing results and computing a new pass never run at the same time.
     */
    class ContactFilter extends Filter {

        List<UserEntity> sourceItems = null;

        public ContactFilter(List<UserEntity> items) {
            sourceItems = items;
        }

        @Override
        protected synchronized FilterResults performFiltering(CharSequence constraint) {
            FilterResults result = new FilterResults();
            // A null source is replaced by an empty list, so the snapshot copy below always has a
            // list to read.
            if (sourceItems == null) {
                sourceItems = new ArrayList<UserEntity>();
            }
            // An empty query restores the whole list, returning allItems itself rather than a
            // copy, and adds no search entry.
            if (constraint == null || constraint.length() == 0) {
                result.values = allItems;
                result.count = allItems.size();
            } else {
                String filterString = constraint.toString();
                List<UserEntity> snapshot;
                // Copies the source under its lock so setAllItems cannot change it mid-copy.
                // Matching then runs on the copy without holding the lock.
                synchronized (sourceItems) {
                    snapshot = new ArrayList<UserEntity>(sourceItems);
                }
                int count = snapshot.size();

                ArrayList<UserEntity> filterItems = new ArrayList<UserEntity>();
                for (int i = 0; i < count; i++) {
                    UserEntity entity = snapshot.get(i);
                    // The new-friends, nearby and group entries are skipped, so they never appear
                    // in a non-empty search result.
                    if (entity.getMainName().equals(IMContactManager.ItemType.ITEM_NEW_FRIENDS
                            .toString())
                            || entity.getMainName().equals(IMContactManager.ItemType.ITEM_NEARBY
                            .toString()) || entity.getMainName()
                            .equals(IMContactManager.ItemType.ITEM_GROUP.toString())) {
                        continue;
                    }
                    // Each field is lower-cased before matching. Nick name and remark are also
                    // compared through the result of StringUtils.getPinYin on their lower-cased
                    // text.
                    String nickName = entity.getNickName().toLowerCase();
                    String mainName = entity.getMainName().toLowerCase();
                    String remark = entity.getRemark().toLowerCase();
                    String phone = entity.getPhone().toLowerCase();
                    String nickNamePy = StringUtils.getPinYin(nickName);
                    String remarkPy = StringUtils.getPinYin(remark);

                    // A contact matches when the lower-cased query appears anywhere in its main
                    // name, nick name, remark, phone or the two converted forms. For example,
                    // "Ann" becomes "ann" and matches a remark "joanne".
                    if (mainName.contains(filterString.toLowerCase())
                            || nickName.contains(filterString.toLowerCase())
                            || remark.contains(filterString.toLowerCase())
                            || phone.contains(filterString.toLowerCase())
                            || nickNamePy.contains(filterString.toLowerCase())
                            || remarkPy.contains(filterString.toLowerCase())) {
                        filterItems.add(entity);
                    } else {
                        String filterMainNameStrings[] = mainName.split(" ");
                        for (String splitName : filterMainNameStrings) {
                            if (splitName.toLowerCase().startsWith(filterString.toLowerCase())) {
                                filterItems.add(entity);
                                break;
                            }
                        }
                    }
                }
                // A query with no CJK ideograph gets one synthetic entry appended last: its main
                // name is the search-new-friend marker and its nick name is the raw query. For
                // "bob", the result is the matching contacts followed by this entry, so the count
                // is at least 1; getView recognises the entry by that main name.
                if (!containsChinese(filterString)) {
                    UserEntity temp = new UserEntity();
                    temp.setMainName(IMContactManager.ItemType.ITEM_SEARCH_NEW_FRIEND
                            .toString());
                    temp.setNickName(filterString);
                    filterItems.add(temp);
                }
                result.values = filterItems;
                result.count = filterItems.size();
            }
            return result;
        }

        /**
         * Runs on the UI thread and replaces the displayed rows. A positive count notifies a data
         * change; a count of zero marks the data invalidated.
         */
        @Override
        protected synchronized void publishResults(CharSequence constraint, FilterResults results) {
            items.clear();
            items.addAll((List<UserEntity>) results.values);

            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
