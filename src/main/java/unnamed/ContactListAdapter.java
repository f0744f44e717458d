/*
 * Shows users and groups in a list with initial-letter section headers, a fast-scroll section
 * index, search filtering and selection checkboxes. The constructor keeps the caller's list as the
 * displayed list and copies it into allPeers. ContactFilter searches that copy and refills the
 * displayed list in place, so the full set stays available across searches. getSections builds the
 * two lookup tables that getPositionForSection and getSectionForPosition read, so it must run
 * before them. Selection and disabling are keyed by each peer's main name, and avatars load
 * asynchronously with the peer id stored in the avatar view's tag.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.prirara.msg.db.entity.GroupEntity;
import com.prirara.msg.db.entity.PeerEntity;
import com.prirara.msg.db.entity.SessionType;
import com.prirara.msg.db.entity.UserEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.widget.RoundImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContactListAdapter extends ArrayAdapter implements SectionIndexer {

    protected int itemLayout;
    /**
     * Same list object handed to the ArrayAdapter constructor, so clearing and refilling it in
     * publishResults changes what the adapter shows.
     */
    List<PeerEntity> peers;
    /**
     * Copy taken in the constructor and not refreshed afterwards; getFilter gives this list to
     * ContactFilter as the set it searches.
     */
    List<PeerEntity> allPeers;
    protected LayoutInflater inflater;

    // 分组列表索引
    protected SparseIntArray sectionPositions;
    /**
     * Maps each row position to its section index; like sectionPositions it stays null until
     * getSections first runs.
     */
    protected SparseIntArray positionSections;
    /**
     * Section labels in display order, always starting with the "↑" entry when the adapter is not
     * empty.
     */
    List<String> sectionNames;

    // 好友是否可以选择
    protected boolean checkable = true;
    /**
     * Main names of selected peers; getView ticks a row's checkbox when its main name is in this
     * set.
     */
    protected HashSet<String> selectedKeys;
    /**
     * Main names whose checkboxes are disabled; null until resetDisabledKeys creates an empty set,
     * and while null every checkbox is enabled.
     */
    protected HashSet<String> disabledKeys;
    protected ContactFilter filter;
    /**
     * When true, getView shows default avatars and starts no image loads.
     */
    private boolean choosing = false;

    class ContactFilter extends Filter {

        /**
         * The list searched by performFiltering; a null list is replaced by an empty one before
         * matching.
         */
        List<PeerEntity> peers = null;

        public ContactFilter(List<PeerEntity> onlines) {
            peers = onlines;
        }

        @Override
        protected synchronized FilterResults performFiltering(
                CharSequence filterString) {

            // 初始化过滤结果对象
            FilterResults result = new FilterResults();
            // 假如过滤字符为空，则将完整的好友列表赋给过滤结果的Values；否则执行过滤操作
            if (peers == null) {
                peers = new ArrayList<PeerEntity>();
            }
            if (filterString != null && filterString.length() != 0) {
                String prefixString = filterString.toString();

                // 获取过滤前的完整列表
                int count = peers.size();

                // 定义过滤列表和过滤对象
                List<PeerEntity> newValues = new ArrayList<PeerEntity>();
                PeerEntity _onlineInfo;

                /**
                 * 过滤操作，循环遍历完整列表的每一项目，逐项与过滤字符作比较，将比较结果为真的对象添加到过滤列表中
                 */
                for (int i = 0; i < count; i++) {
                    _onlineInfo = peers.get(i);

                    // Every field is lowercased and compared with the lowercased query, so
                    // matching ignores case; phone is only read for UserEntity peers and stays
                    // empty for groups.
                    String mainName = _onlineInfo.getMainName().toLowerCase();
                    String peerNickName = PeerDisplayUtil.getDisplayNickName(_onlineInfo).toLowerCase();
                    String peerRemark = PeerDisplayUtil.getRemarkOrEmpty(_onlineInfo).toLowerCase();
                    String phone = "";
                    if(_onlineInfo instanceof UserEntity) {
                        phone = ((UserEntity)_onlineInfo).getPhone().toLowerCase();
                    }
                    String peerNickNamePingYin = StringUtils.getPinYin(peerNickName);
                    String peerRemarkPingYin = StringUtils.getPinYin(peerRemark);
                    // A peer matches if the query occurs anywhere in its main name, nickname,
                    // remark, the getPinYin forms of nickname and remark, or phone; for example
                    // query "Li" becomes "li" and matches main name "alice".
                    if ((mainName.contains(prefixString.toLowerCase()))
                            || peerNickName.contains(prefixString.toLowerCase())
                            || peerRemark.contains(prefixString.toLowerCase())
                            || peerNickNamePingYin.contains(prefixString.toLowerCase())
                            || peerRemarkPingYin.contains(prefixString.toLowerCase())
                            || phone.contains(prefixString.toLowerCase())
                            ) {
                        newValues.add(_onlineInfo);
                    } else {
                        // 对好友名按空格拆分，逐段匹配前缀
                        String[] arr = mainName.split(" ");
                        // The main name is split on single spaces and the peer is added if any
                        // word starts with the query; the break keeps the peer from being added
                        // twice.
                        int len = arr.length;
                        for (int j = 0; j < len; j++) {
                            if (arr[j].toLowerCase().startsWith(prefixString.toLowerCase())) {
                                newValues.add(_onlineInfo);
                                break;
                            }
                        }
                    }
                }

                // 设置过滤返回结果
                result.values = newValues;
                result.count = newValues.size();
            } else {
                // 直接添加过滤结果为完整列表
                result.values = allPeers;
                result.count = allPeers.size();
            }
            return result;
        }

        @Override
        protected synchronized void publishResults(CharSequence constraint,
                                                   FilterResults results) {
            // 添加过滤返回的列表到当前列表对象中
            ContactListAdapter.this.peers.clear();
            // Results replace the adapter's live list element by element; with an empty query this
            // copies every entry of allPeers back in.
            List<PeerEntity> temp = (List<PeerEntity>) results.values;
            for (int i = 0; i < temp.size(); i++) {
                ContactListAdapter.this.peers.add(temp.get(i));
            }
            // 提醒更改
            if (results.count > 0) {
                // A non-empty result refreshes the rows, while an empty one calls
                // notifyDataSetInvalidated instead.
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }

    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    @Override
    public Object getItem(int position) {
        return getPeer(position);
    }

    public ContactListAdapter(Context context, int itemLayout,
                              List peers) {
        super(context, itemLayout, peers);
        this.itemLayout = itemLayout;
        this.peers = peers;
        // allPeers is a separate list, so the clear() in publishResults does not empty the source
        // the filter searches.
        allPeers = new ArrayList<PeerEntity>();
        allPeers.addAll(peers);
        inflater = LayoutInflater.from(context);
        // selectedKeys starts empty, while disabledKeys stays null until resetDisabledKeys runs.
        selectedKeys = new HashSet<String>();
    }

    public void addSelectedKeys(Set<String> keys){
        selectedKeys.addAll(keys);
    }

    /**
     * 创建定位索引
     */
    @Override
    public Object[] getSections() {

        // 初始化索引pos 和 id
        sectionPositions = new SparseIntArray();
        positionSections = new SparseIntArray();
        int count = getCount();
        // 初始化索引下标列表List<String> sectionNames
        sectionNames = new ArrayList<String>();
        // With no rows the returned array and both tables are empty, and SparseIntArray.get then
        // returns 0 for every lookup.
        if (getCount() > 0) {
            // The "↑" label is section 0 and maps to position -1.
            sectionNames.add("↑");
            sectionPositions.put(0, -1);
            positionSections.put(0, -1);

            for (int i = 0; i < count; i++) {
                PeerEntity roster = getPeer(i);
                String section = PeerDisplayUtil.getInitialLetter(getContext(), roster);
                // Example for rows with letters A, A, B: sections become ["↑","A","B"],
                // sectionPositions {0:-1, 1:0, 2:2} and positionSections {0:1, 1:1, 2:2}; position
                // 0's earlier -1 entry is overwritten here.
                int index = sectionNames.size() - 1;
                // A new section starts only when a row's letter differs from the last label added,
                // so rows must be ordered by initial letter for each letter to appear once.
                if (sectionNames.get(index) != null
                        && !sectionNames.get(index).equals(section)) {
                    sectionNames.add(section);
                    index++;
                    sectionPositions.put(index, i);// section index pos

                }
                positionSections.put(i, index);// 记录每一个position位置的section index
            }
        }

        return sectionNames.toArray(new String[sectionNames.size()]);

    }

    @Override
    public int getPositionForSection(int section) {
        // Reads the table built by the last getSections call; a section not in it returns 0, the
        // SparseIntArray default.
        return this.sectionPositions.get(section);
    }

    /**
     * 根据当前项pos位置获取section
     */
    @Override
    public int getSectionForPosition(int position) {
        // Same lookup rules as getPositionForSection, using the position-to-section table.
        return this.positionSections.get(position);
    }

    public boolean isChoosing() {
        return choosing;
    }

    public void setChoosing(boolean choosing) {
        this.choosing = choosing;
    }

    /**
     * Cached in each row view's tag so recycled rows skip findViewById.
     */
    static class ContactViewHolder {
        RoundImageView avatar;
        EmojiconTextView name;
        CheckBox checkBox;
        TextView header;
        LinearLayout headerLayout;

        private ContactViewHolder() {}
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ContactViewHolder holder;
        if (convertView == null) {
            holder = new ContactViewHolder();
            convertView = inflater.inflate(itemLayout, null);
            holder.avatar = (RoundImageView) convertView.findViewById(R.id.avatar);
            holder.name = (EmojiconTextView) convertView.findViewById(R.id.name);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.choose_contact_cb);
            holder.header = (TextView)convertView.findViewById(R.id.header);
            holder.headerLayout = (LinearLayout)convertView.findViewById(R.id.header_ll);

            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }
        // INVISIBLE keeps the checkbox's space, so rows keep the same layout whether or not
        // checkable is set.
        holder.checkBox.setVisibility(checkable ? View.VISIBLE : View.INVISIBLE);
        final PeerEntity peer = getPeer(position);

        String name = peer.getMainName();
        String nick = PeerDisplayUtil.getDisplayNickName(peer);
        String remark = PeerDisplayUtil.getRemarkOrEmpty(peer);
        String sectionName = PeerDisplayUtil.getInitialLetter(getContext(), peer);
        // 头像加载完成时用 peerId 校验是否仍是同一项
        holder.avatar.setTag(peer.getPeerId());

        // The header shows on row 0 and whenever the initial letter differs from the previous
        // row's; a null letter after row 0, or an empty letter anywhere, hides it. Letters A, A, B
        // give headers on rows 0 and 2.
        if (position != 0 && (sectionName == null
                || sectionName
                .equals(PeerDisplayUtil.getInitialLetter(getContext(), getPeer(position - 1))))) {
            holder.headerLayout.setVisibility(View.GONE);
        } else if ("".equals(sectionName)) {
            holder.headerLayout.setVisibility(View.GONE);
        } else {
            holder.headerLayout.setVisibility(View.VISIBLE);
            holder.header.setText(sectionName);
        }

        // Because state is looked up by main name, two peers with the same main name share checked
        // and disabled state.
        boolean isSelected = selectedKeys.contains(name);
        holder.checkBox.setChecked(isSelected);
        if(disabledKeys != null){
            holder.checkBox.setEnabled(!disabledKeys.contains(name));
        }else{
            holder.checkBox.setEnabled(true);
        }

        // Peers with the single-session type code are cast to UserEntity.
        if (peer.getType() == SessionType.SESSION_TYPE_SINGLE.getSessionTypeCode()) {
            UserEntity user = (UserEntity) peer;
            // 设置好友名
            if (!TextUtils.isEmpty(remark)) {
                // Display name prefers the remark, then the nickname, then the main name.
                holder.name.setText(remark);
            } else if (!TextUtils.isEmpty(nick)) {
                holder.name.setText(nick);
            } else {
                holder.name.setText(name);
            }

            if (this.isChoosing()) {
                holder.avatar.setImageResource(R.drawable.default_avatar);
            } else if (!TextUtils.isEmpty(user.getAvatar())) {
                // The avatar URL gets the "!thumb90" suffix, and the listener compares the avatar
                // tag set above with the user's peer id before applying the bitmap, since the row
                // may be recycled for another peer meanwhile.
                ImageLoader.getInstance().loadImage(user.getAvatar() + "!thumb90",new ContactListAvatarLoadingListener(this, holder, user));
            } else {
                holder.avatar.setImageResource(R.drawable.default_avatar);
            }

        } else if (peer.getType() == SessionType.SESSION_TYPE_GROUP.getSessionTypeCode()) {
            // Group rows show the group name, and outside choosing mode GroupAvatarManager loads
            // the avatar into the row.
            if (peer instanceof GroupEntity) {
                GroupEntity group = (GroupEntity) peer;
                // 群组名加载
                holder.name.setText(group.getGroupName());
                // 加载群组头像
                if (this.isChoosing()) {
                    holder.avatar.setImageResource(R.drawable.default_group_avatar);
                } else {
                    GroupAvatarManager.getInstance().loadGroupAvatar(group, holder.avatar);
                }
            }
        }

        return convertView;
    }

    public PeerEntity getPeer(int position) {
        // Casts ArrayAdapter's item, so every element in the list must be a PeerEntity.
        return (PeerEntity) super.getItem(position);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    /**
     * 重写 filter 方法
     */
    @Override
    public Filter getFilter() {
        if (filter == null) {
            // Created once, on first request, with allPeers; later calls return the same filter
            // and so the same search source.
            filter = new ContactFilter(allPeers);
        }
        return filter;
    }



    /**
     * 加载头像
     */
    public void loadAvatar(View convertView, PeerEntity peer)
    {
        ContactViewHolder holder;
        // The view must come from getView so its tag is a ContactViewHolder; a null view does
        // nothing. Unlike getView, this ignores choosing mode and draws straight into the avatar
        // with displayImage, without a tag check.
        if (convertView != null){
            holder = (ContactViewHolder) convertView.getTag();
            if (peer.getType() == SessionType.SESSION_TYPE_SINGLE.getSessionTypeCode()) {
                UserEntity user = (UserEntity) peer;
                ImageLoader.getInstance().displayImage(user.getAvatar() + "!thumb90", holder.avatar);
            } else if (peer.getType() == SessionType.SESSION_TYPE_GROUP.getSessionTypeCode()) {
                if (peer instanceof GroupEntity) {
                    GroupEntity group = (GroupEntity) peer;
                    // 加载群组头像
                    GroupAvatarManager.getInstance().loadGroupAvatar(group, holder.avatar);
                }
            }
        }
    }

    public HashSet<String> getSelectedKeys(){
        // Returns the live set, so changes by the caller show up on the next getView.
        return selectedKeys;
    }

    public void resetDisabledKeys(){
        // Replaces any previous disabled set with an empty one, which callers fill through
        // getDisabledKeys.
        disabledKeys = new HashSet<String>();
    }

    public HashSet<String> getDisabledKeys() {
        return disabledKeys;
    }
}
