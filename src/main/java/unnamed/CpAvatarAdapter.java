/*
 * Backs an adapter view of couple avatars in which every entry starts selected, because the
 * constructor seeds a set of selected main names from all items. Each row shows avatar, nickname
 * and gender icon, with a mark and a highlight border when selected. Tapping a row only reports
 * its position to the registered SelectListener; the selection itself changes through addSelected
 * and removeSelected.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.widget.RoundImageView;

import java.util.HashSet;
import java.util.List;

public class CpAvatarAdapter
        extends BaseAdapter {

    private Context context;
    private List<CpUserEntity> items;
    SelectListener listener;
    private HashSet<String> selectedNames;
    private final LayoutInflater inflater;

    public CpAvatarAdapter(Context context, List<CpUserEntity> items) {
        // The list is kept by reference, not copied, so changes the caller makes to it are what
        // getCount and getView read.
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        selectedNames = new HashSet<String>();
        // Selection is tracked by main name, so two items sharing a main name are selected or
        // unselected together.
        int add = items.size();
        for (int i = 0; i < add; i++) {
            CpUserEntity user = items.get(i);
            selectedNames.add(user.getMainName());
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CpAvatarViewHolder holder = null;
        if (null == convertView) {
            holder = new CpAvatarViewHolder();
            // Inflated with no parent, so the root's layout parameters from the XML are not
            // applied.
            convertView = this.inflater.inflate(R.layout.cp_avatar_item, null);
            holder.avatarView = (RoundImageView) convertView.findViewById(R.id.cp_avatar_riv);
            // Border width of 2 dp converted to pixels, set once per inflated row since it does
            // not vary.
            holder.avatarView.setBorderWidth((float) CommonUtils.dpToPx(2));
            holder.nameView = (EmojiconTextView) convertView.findViewById(R.id.cp_name_tv);
            holder.markView = ((ImageView) convertView.findViewById(R.id.cp_select_friend_mark_sign_iv));
            holder.sexView = ((ImageView) convertView.findViewById(R.id.cp_sex_iv));
            convertView.setTag(holder);

        } else {
            holder = (CpAvatarViewHolder) convertView.getTag();
        }
        CpUserEntity user = null;


        user = items.get(position);

        ImageLoader.getInstance().displayImage(user.getAvatar() + "!thumb90", holder.avatarView, new CpAvatarLoadListener(holder));



        // Selected names get a visible mark and the highlight border; others get a hidden mark and
        // a whitesmoke border, which also resets recycled rows.
        if (selectedNames.contains(user.getMainName())) {
            holder.markView.setVisibility(View.VISIBLE);
            holder.avatarView.setBorderColor(context.getResources().getColor(R.color.cp_add_friend_selected));
        } else {
            holder.markView.setVisibility(View.GONE);
            holder.avatarView.setBorderColor(context.getResources().getColor(R.color.whitesmoke));
        }

        holder.nameView.setText(user.getNickName());
        holder.sexView.setImageDrawable(ViewUtils.getGenderAvatarDrawable(context, user.getGender()));

        // The click listener captures this position; the row click is forwarded to the
        // SelectListener, and nothing happens if none is set.
        convertView.setOnClickListener(new CpAvatarClickListener(this, position));

        return convertView;
    }

    class CpAvatarViewHolder {
        RoundImageView avatarView;
        EmojiconTextView nameView;
        ImageView markView;
        ImageView sexView;
    }

    public void setOnSelectListener(SelectListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for row taps; receives the adapter position of the tapped row.
     */
    public static interface SelectListener {
        void onSelect(int position);
    }

    /**
     * Returns the live set, not a copy, so changes through it affect which rows draw as selected.
     */
    public HashSet<String> getSelectedNames() {
        return this.selectedNames;
    }

    public void addSelected(String name) {
        selectedNames.add(name);
    }

    public void removeSelected(String name) {
        selectedNames.remove(name);
    }

    public boolean isSelected(String name) {
        return selectedNames.contains(name);
    }
}
