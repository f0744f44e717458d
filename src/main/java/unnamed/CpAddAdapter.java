/*
 * Feeds a list view of recommended couple candidates: each row shows a display name, an age and
 * star-sign icon derived from the birthday, a gender background, an avatar and an invite button.
 * The row state (0, 1 or 2) is first refreshed from CpManager's shared user cache, keyed by main
 * name, and then picks the button look; the button's CpConfirmClickListener reads the same state
 * to choose which screen to open.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.db.entity.UserEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CpAddAdapter
        extends BaseAdapter implements Filterable {

    private static final String TAG = CpAddAdapter.class.getSimpleName();

    private List<CpUserEntity> items;

    private LayoutInflater inflater;

    Context context;

    /**
     * 构造方法
     */
    public CpAddAdapter(Context context, List<CpUserEntity> users) {
        this.context = context;
        // Copies the entries into its own list; adding to or removing from the caller's list later
        // does not change the rows, though the entity objects themselves are shared.
        items = new ArrayList<CpUserEntity>();
        items.addAll(users);
        inflater = LayoutInflater.from(context);
    }

    /**
     * Swaps the contents in place without notifying; the list view redraws only after
     * notifyDataSetChanged is called.
     */
    public void replaceItems(List<CpUserEntity> user) {
        items.clear();
        items.addAll(user);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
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
        CpAddViewHolder viewHolder = null;
        // View holder pattern: a fresh row is inflated and its child views looked up once, then
        // stored in the tag for reuse when the list recycles the row.
        if (convertView == null) {
            convertView = inflater
                    .inflate(R.layout.cp_add_cp_item, parent, false);
            viewHolder = new CpAddViewHolder();
            viewHolder.nameText = (TextView) convertView
                    .findViewById(R.id.cp_add_cp_name_tv);
            viewHolder.ageText = (TextView) convertView
                    .findViewById(R.id.cp_add_cp_age_tv);
            viewHolder.avatarImage = (RoundImageView) convertView
                    .findViewById(R.id.cp_add_cp_avatar_iv);
            viewHolder.confirmText = (TextView) convertView
                    .findViewById(R.id.cp_add_cp_confirm_tv);
            viewHolder.genderLayout = (RelativeLayout) convertView
                    .findViewById(R.id.cp_add_cp_gender_Rl);
            viewHolder.constellationImage = (ImageView) convertView
                    .findViewById(R.id.cp_add_cp_constellation_iv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CpAddViewHolder) convertView.getTag();
        }

        CpUserEntity user = (CpUserEntity) this.getItem(position);
        if (user != null) {
            // Display name falls back in order: remark, then nickname, then main name, taking the
            // first that is not empty.
            String name = "";
            if (user != null) {
                name = user.getRemark();
            }
            if (!TextUtils.isEmpty(name)) {
                viewHolder.nameText.setText(name);
            } else {
                String nickName = "";
                if (user != null) {
                    nickName = user.getNickName();
                }
                if (TextUtils.isEmpty(nickName)) {
                    if (user != null) {
                        name = user.getMainName();
                    }
                    viewHolder.nameText.setText(name);
                } else {
                    viewHolder.nameText.setText(nickName);
                }
            }
            String birthDay = user.getBirthday();
            // An empty birthday or the all-zero placeholder is replaced by a fixed fallback date,
            // so the parsing below has three dash-separated numbers to read.
            if (TextUtils.isEmpty(birthDay) || "0000-00-00".equals(birthDay)) {
                birthDay = "1995-01-08";
            }

            // Year is the text before the first dash, month between the first and last dash, day
            // after the last; for 1995-01-08 this gives 1995, 1 and 8. A birthday lacking these
            // parts throws out of getView.
            int inputYear = Integer.parseInt(birthDay.substring(0,
                    birthDay.indexOf("-")));
            int inputMonth = Integer
                    .parseInt(birthDay.substring(birthDay.indexOf("-") + 1,
                            birthDay.lastIndexOf("-")).trim());
            int inputDay = Integer.parseInt(birthDay
                    .substring(birthDay.lastIndexOf("-") + 1).trim());
            int age = DateTimeUtil.getAge(inputYear, inputMonth, inputDay);
            viewHolder.ageText.setText(String.valueOf(age));

            int constellation = DateTimeUtil.getConstellationIndex(inputMonth, inputDay);
            // The icon is cleared first because a recycled row may still show the previous user's
            // sign, and no new icon is set when the index is not positive or the icon lookup gives
            // -1.
            viewHolder.constellationImage.setImageDrawable(null);
            if (constellation > 0) {
                int constellationIcon = DateTimeUtil.getConstellationIcon(constellation);
                if (constellationIcon != -1) {
                    viewHolder.constellationImage.setImageResource(constellationIcon);
                }
            }

            // Any gender value other than male, including unknown, gets the girl background.
            if (user.getGender() == UserEntity.Gender.Male.getValue()) {
                viewHolder.genderLayout
                        .setBackgroundResource(R.drawable.cp_add_cp_boy_icon);
            } else {
                viewHolder.genderLayout
                        .setBackgroundResource(R.drawable.cp_add_cp_girl_icon);
            }

            // The default avatar is shown at once so a recycled row does not keep the previous
            // user's picture while the new one loads.
            viewHolder.avatarImage.setImageResource(R.drawable.default_avatar);
            if (!TextUtils.isEmpty(user.getAvatar())) {
                ImageLoader.getInstance().displayImage(user.getAvatar() + "!thumb90", viewHolder.avatarImage);
            } else {
                viewHolder.avatarImage.setImageResource(R.drawable.default_avatar);
            }

            // State from the shared cache wins over the entity's own value, so a change recorded
            // in CpManager, for example by updateMoreCache, shows up on the next redraw; the
            // entity is updated in place.
            Map<String, CpUserEntity> map = CpManager.getInstance().getUserCache();
            if (map.containsKey(user.getMainName())) {
                CpUserEntity cache = map.get(user.getMainName());
                user.setState(cache.getState());
            }
            // 0 shows the invite button, 1 and 2 share the done background with different labels;
            // other values leave the button as the recycled row last had it.
            switch (user.getState()) {
                case 0:
                    viewHolder.confirmText
                            .setBackgroundResource(R.drawable.cp_add_cp_confirm_btn);
                    viewHolder.confirmText.setText(R.string.cp_add_cp_confirm);
                    break;
                case 1:
                    viewHolder.confirmText
                            .setBackgroundResource(R.drawable.cp_add_cp_confirmed);
                    viewHolder.confirmText.setText(R.string.cp_add_cp_confirmimg);
                    break;
                case 2:
                    viewHolder.confirmText
                            .setBackgroundResource(R.drawable.cp_add_cp_confirmed);
                    viewHolder.confirmText.setText(R.string.cp_add_cp_confirmed);
                    break;
            }
            // A new listener is bound on every bind so the button acts on the user currently shown
            // in this row.
            viewHolder.confirmText
                    .setOnClickListener(new CpConfirmClickListener(this, user));
        }

        return convertView;
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    public class CpAddViewHolder {

        public TextView nameText;

        public TextView ageText;

        public RoundImageView avatarImage;

        public TextView confirmText;

        public RelativeLayout genderLayout;

        public ImageView constellationImage;

    }

}
