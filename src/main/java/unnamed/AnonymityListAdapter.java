package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.db.entity.AnonymityUserEntity;
import com.prirara.msg.db.entity.SessionEntity;
import com.prirara.msg.db.entity.UserEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.widget.RoundImageView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter over a list of sessions, held by reference. Each row is built from that session's peer
 * info JSON.
 */
public class AnonymityListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<SessionEntity> sessions;

    public AnonymityListAdapter(Context context, List<SessionEntity> sessions) {
        this.context = context;
        this.sessions = sessions;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return sessions.size();
    }

    @Override
    public Object getItem(int i) {
        return sessions.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so ids do not stay with a session when the list changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SessionEntity session = sessions.get(position);
        AnonymityUserEntity user = null;
        ViewHolder mHolder = null;
        try {
            user = AnonymityUserEntity.parseAnonymousEntityFromJson(new JSONObject(session.getPeerInfo()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If the peer info cannot be parsed, the recycled view is handed back as is, without
        // binding.
        if (user == null)
            return convertView;
        session.getSessionType();
        session.getSubType();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.anonymity_recommend_list_item, parent, false);
            mHolder = new ViewHolder();
            mHolder.nameView = (EmojiconTextView) convertView.findViewById(R.id.anonymity_recommend_name_tv);
            mHolder.unreadView = (TextView) convertView.findViewById(R.id.anonymity_recommend_unread_tv);
            mHolder.avatarView = (RoundImageView) convertView.findViewById(R.id.anonymity_recommend_avatar_iv);
            mHolder.ageView = (TextView) convertView.findViewById(R.id.anonymity_recommend_age_tv);
            mHolder.genderView = (RelativeLayout) convertView.findViewById(R.id.anonymity_recommend_gender_Rl);
            mHolder.constellationView = (ImageView) convertView.findViewById(R.id.anonymity_recommend_constellation_iv);
            mHolder.distanceIcon = (ImageView) convertView.findViewById(R.id.anonymity_recommend_distance_iv);
            mHolder.distanceView = (TextView) convertView.findViewById(R.id.anonymity_recommend_distance_tv);
            mHolder.avatarView.setImageResource(R.drawable.default_avatar);
            // The tag records which avatar the view was created for. The reuse check further down
            // compares against it.
            mHolder.avatarView.setTag(avatarKey(user));
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        String date = user.getBirthday();
        // An empty or all-zero birthday is replaced with a fixed date, so the split below has
        // three dash-separated parts to read.
        if (TextUtils.isEmpty(date)|| "0000-00-00".equals(date)) {
            date = "1995-01-08";
        }
        mHolder.nameView.setText(user.getTagName());
        // Fields are split on the first and last dash: "1995-01-08" gives 1995, 1 and 8.
        int birthYear = Integer.parseInt(date.substring(0, date.indexOf("-")));
        int birthMonth = Integer.parseInt(date.substring(date.indexOf("-") + 1, date.lastIndexOf("-")).trim());
        int birthDay = Integer.parseInt(date.substring(date.lastIndexOf("-") + 1).trim());
        int age = DateTimeUtil.getAge(birthYear, birthMonth,birthDay);
        mHolder.ageView.setText(String.valueOf(age));

        int constellation = DateTimeUtil.getConstellationIndex(birthMonth, birthDay);
        // Only indexes above zero are looked up. Without an icon the image stays empty.
        mHolder.constellationView.setImageDrawable(null);
        if (constellation > 0) {
            constellation = DateTimeUtil.getConstellationIcon(constellation);
            if (constellation != -1) {
                mHolder.constellationView.setImageResource(constellation);
            }
        }

        // Any gender value other than Male gets the girl icon.
        if (user.getGender() == UserEntity.Gender.Male.getValue()) {
            mHolder.genderView.setBackgroundResource(R.drawable.cp_add_cp_boy_icon);
        } else {
            mHolder.genderView.setBackgroundResource(R.drawable.cp_add_cp_girl_icon);
        }
        if (user.getDistance() > 0) {
            mHolder.distanceIcon.setVisibility(View.VISIBLE);
            mHolder.distanceView.setVisibility(View.VISIBLE);
            // Rounds to hundredths: 1234 gives round(123.4)/100 = 1.23. A value of 3 rounds to 0.0
            // and is then raised to 0.01, so a positive distance never shows as zero.
            double distance = (double)Math.round(user.getDistance()/10.0)/100;
            if(distance < 0.01) distance = 0.01;
            mHolder.distanceView.setText(distance + "km");
        } else {
            mHolder.distanceIcon.setVisibility(View.GONE);
            mHolder.distanceView.setVisibility(View.GONE);
        }
        int allUnread = session.getUnreadAllCount();
        if (allUnread > 0) {
            // Counts above 99 show as "99+".
            if (allUnread > 99) {
                mHolder.unreadView.setText("99+");
            } else {
                mHolder.unreadView.setText(String.valueOf(allUnread));
            }
            mHolder.unreadView.setVisibility(View.VISIBLE);
        } else {
            mHolder.unreadView.setVisibility(View.GONE);
        }
        // When a view is reused for a different avatar or peer, it first shows the default image,
        // so the old picture is not left visible while the new one loads.
        if (!((String) mHolder.avatarView.getTag()).equals(avatarKey(user))) {
            mHolder.avatarView.setImageResource(R.drawable.default_avatar);
            mHolder.avatarView.setTag(avatarKey(user));
        }
        if (!TextUtils.isEmpty(user.getAvatar())) {
            // Requests the URL with a "!thumb160" suffix, while bindView uses "!thumb90".
            ImageLoader.getInstance().displayImage(user.getAvatar()+ "!thumb160", mHolder.avatarView);
        } else {
            mHolder.avatarView.setImageResource(R.drawable.default_avatar);
        }
        return convertView;
    }

    /**
     * Rebinds an existing row view in place, so the view must carry a ViewHolder set by getView.
     * Unlike getView, it neither checks nor updates the avatar tag.
     */
    public void bindView(View view, SessionEntity session) {
        ViewHolder mHolder = (ViewHolder) view.getTag();
        AnonymityUserEntity anonymity_user = null;
        try {
            anonymity_user = AnonymityUserEntity.parseAnonymousEntityFromJson(new JSONObject(session.getPeerInfo()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String date = anonymity_user.getBirthday();
        if (TextUtils.isEmpty(date)|| "0000-00-00".equals(date)) {
            date = "1995-01-08";
        }
        mHolder.nameView.setText(anonymity_user.getTagName());
        int birthYear = Integer.parseInt(date.substring(0, date.indexOf("-")));
        int birthMonth = Integer.parseInt(date.substring(date.indexOf("-") + 1, date.lastIndexOf("-")).trim());
        int birthDay = Integer.parseInt(date.substring(date.lastIndexOf("-") + 1).trim());
        int age = DateTimeUtil.getAge(birthYear, birthMonth, birthDay);
        mHolder.ageView.setText(String.valueOf(age));

        int constellation = DateTimeUtil.getConstellationIndex(birthMonth, birthDay);
        if (constellation > 0) {
            constellation = DateTimeUtil.getConstellationIcon(constellation);
            if (constellation != -1) {
                mHolder.constellationView.setImageResource(constellation);
            }
        }

        if (anonymity_user.getGender() == UserEntity.Gender.Male.getValue()) {
            mHolder.genderView.setBackgroundResource(R.drawable.cp_add_cp_boy_icon);
        } else {
            mHolder.genderView.setBackgroundResource(R.drawable.cp_add_cp_girl_icon);
        }
        if (anonymity_user.getDistance() > 0) {
            mHolder.distanceIcon.setVisibility(View.VISIBLE);
            mHolder.distanceView.setVisibility(View.VISIBLE);
            double distance = (double)Math.round(anonymity_user.getDistance()/10.0)/100;
            if(distance < 0.01) distance = 0.01;
            mHolder.distanceView.setText(distance + "km");
        } else {
            mHolder.distanceIcon.setVisibility(View.GONE);
            mHolder.distanceView.setVisibility(View.GONE);
        }
        int allUnread = session.getUnreadAllCount();
        if (allUnread > 0) {
            if (allUnread > 99) {
                mHolder.unreadView.setText("99+");
            } else {
                mHolder.unreadView.setText(String.valueOf(allUnread));
            }
            mHolder.unreadView.setVisibility(View.VISIBLE);
        } else {
            mHolder.unreadView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(anonymity_user.getAvatar())) {
            ImageLoader.getInstance().displayImage(anonymity_user.getAvatar()+ "!thumb90", mHolder.avatarView);
        } else {
            mHolder.avatarView.setImageResource(R.drawable.default_avatar);
        }
    }

    /**
     * The key is the avatar URL followed by the peer id, so "a.png" and 42 give "a.png42". With no
     * avatar it is the id alone.
     */
    private String avatarKey(AnonymityUserEntity entity) {
        String sb = entity.getAvatar();
        if (sb != null) {
            return String.valueOf(sb + entity.getPeerId());
        } else {
            return String.valueOf(entity.getPeerId());
        }
    }

    /**
     * Cached child views of one row, stored as the row view's tag.
     */
    public class ViewHolder {
        public EmojiconTextView nameView;
        public TextView unreadView;
        public RoundImageView avatarView;
        public TextView ageView;
        public RelativeLayout genderView;
        public ImageView constellationView;
        public ImageView distanceIcon;
        public TextView distanceView;
    }
}
