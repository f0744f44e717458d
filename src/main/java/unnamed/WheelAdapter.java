/*
 * ArrayAdapter that renders each WheelEntity from its from_user. A row shows the remark or
 * nickname, a gender icon, an age, a star sign from the birthday, a friend badge, and an avatar
 * loaded with the shared image options. Rows reuse a view holder kept in the view's tag.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.ApplicationContext;
import com.selravik.wheetalk.app.nearby.model.WheelEntity;
import com.selravik.wheetalk.widget.RoundImageView;

import java.util.Calendar;
import java.util.List;

public class WheelAdapter extends ArrayAdapter<WheelEntity> {
	private Context context;
	private List<WheelEntity> items;

	public WheelAdapter(Context context, int resource,
			List<WheelEntity> objects) {
		super(context, resource, objects);
		this.context = context;
		// items is the same list handed to the superclass, but getView reads rows through getItem.
		this.items = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WheelViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new WheelViewHolder();
			convertView = View.inflate(context, R.layout.row_wheel_item, null);
			viewHolder.avatarView = (RoundImageView) convertView.findViewById(R.id.wheel_avatar);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.wheel_name);
			viewHolder.genderView = (ImageView) convertView.findViewById(R.id.wheel_gender);
			viewHolder.ageView = (TextView) convertView.findViewById(R.id.wheel_age);
			viewHolder.horoscopeView = (TextView) convertView.findViewById(R.id.wheel_horoscope);
			viewHolder.friendView = (TextView) convertView.findViewById(R.id.wheel_is_friend);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (WheelViewHolder) convertView.getTag();
		}

		// Every field comes from from_user, which must not be null; its gender must also be
		// non-null for the equals call.
		WheelEntity wheelEntity = getItem(position);

		viewHolder.avatarView.setTag(wheelEntity.getFrom_user().getUsername());
		viewHolder.nameView.setText(TextUtils.isEmpty(wheelEntity.getFrom_user().getRemark()) ? wheelEntity.getFrom_user().getNickname()
				: wheelEntity.getFrom_user().getRemark());
		viewHolder.genderView.setImageResource(wheelEntity.getFrom_user().getGender().equals("m") ? R.drawable.nearby_man : R.drawable.nearby_woman);
		String birthday = wheelEntity.getFrom_user().getBirthday();
		// Empty or all-zero birthdays fall back to 1989-01-01; any other string must be year,
		// month and day separated by hyphens.
		if (TextUtils.isEmpty(birthday) || "0000-00-00".equals(birthday)) {
			birthday = "1989-01-01";
		}
		int birthYear = Integer.parseInt(birthday.substring(0,
				birthday.indexOf("-")));
		Calendar calendar = Calendar.getInstance();
		// Age is only the difference of calendar years, ignoring month and day, so a birthday late
		// in the year already counts as a full year on the first day of the next year.
		int age = calendar.get(Calendar.YEAR) - birthYear;
		viewHolder.ageView.setText(age + "岁");
		// Month and day are parsed without trimming, so spaces next to the hyphens make parseInt
		// throw.
		int birthMonth = Integer
				.parseInt(birthday.substring(birthday.indexOf("-") + 1,
						birthday.lastIndexOf("-")));
		int birthDay = Integer.parseInt(birthday.substring(birthday
				.lastIndexOf("-") + 1));
		viewHolder.horoscopeView.setText(DateTimeUtil.getConstellation(
				birthMonth, birthDay));
		viewHolder.friendView.setVisibility(wheelEntity.getFrom_user()
				.getIs_friend() == 1 ? View.VISIBLE : View.GONE);

		// Resetting to the default first keeps a recycled row from showing the previous sender's
		// avatar while the new one loads or when there is none.
		viewHolder.avatarView.setImageResource(R.drawable.default_avatar);
		if (!TextUtils.isEmpty(wheelEntity.getFrom_user().getAvatar())
				&& viewHolder.avatarView.getTag() != null
				&& viewHolder.avatarView.getTag().equals(wheelEntity.getFrom_user().getUsername())) {
			// The avatar URL gets the "!thumb90" suffix and is loaded with ApplicationContext's
			// shared image options.
			ImageLoader.getInstance().displayImage(
					wheelEntity.getFrom_user().getAvatar()
							+ "!thumb90",
					viewHolder.avatarView, ApplicationContext.getImageOptions());
		}

		return convertView;
	}

	class WheelViewHolder {
		private ImageView avatarView; // 头像
		private TextView nameView; // 姓名，昵称
		private ImageView genderView; // 姓别
		private TextView ageView; // 年龄
		private TextView horoscopeView; // 星座
		private TextView friendView; // 是否为好友
	}
}
