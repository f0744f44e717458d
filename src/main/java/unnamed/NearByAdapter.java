/*
 * ListView adapter that renders NearByEntity rows, reusing views through a holder. Each row shows
 * the remark or nickname, a gender icon, age and star sign parsed from the birthday string, and
 * the distance rounded to km. It also shows a friend badge and an avatar loaded through
 * ImageLoader. The distance block and the arrow are hidden on the current user's own row.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.nearby.model.NearByEntity;
import com.selravik.wheetalk.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class NearByAdapter extends BaseAdapter
{
	private Context context;
	private List<NearByEntity> items;
	private List<Integer> selectedIds = new ArrayList<Integer>();

	public NearByAdapter(Context context, List<NearByEntity> items)
	{
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		NearByViewHolder viewHolder = null;
		// A new row inflates the layout once and caches its child views in a holder stored as the
		// view's tag; a recycled row reuses that holder.
		if (convertView == null)
		{
			viewHolder = new NearByViewHolder();
			convertView = View.inflate(context, R.layout.row_nearby_item, null);
			viewHolder.avatarView = (RoundImageView) convertView.findViewById(R.id.nearby_avatar);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.nearby_name);
			viewHolder.genderView = (ImageView) convertView.findViewById(R.id.nearby_gender);
			viewHolder.ageView = (TextView) convertView.findViewById(R.id.nearby_age);
			viewHolder.horoscopeView = (TextView) convertView.findViewById(R.id.nearby_horoscope);
			viewHolder.distanceView = (TextView) convertView.findViewById(R.id.nearby_distance);
			viewHolder.distanceLayout = (LinearLayout) convertView.findViewById(R.id.nearby_distance_ll);
			viewHolder.friendView = (TextView) convertView.findViewById(R.id.nearby_is_friend);
			viewHolder.rightView = (ImageView) convertView.findViewById(R.id.nearby_right);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (NearByViewHolder) convertView.getTag();
		}

		NearByEntity nearByEntity = (NearByEntity) getItem(position);
		
		if (nearByEntity != null)
		{
			viewHolder.avatarView.setTag(nearByEntity.getUsername());
		}
	

		// This own-user check compares usernames, while the arrow check further down compares
		// numeric ids.
		if(nearByEntity.getUsername().equals(AccountManager.getInstance().getUsername()))
		{
			viewHolder.distanceLayout.setVisibility(View.GONE);
		}else
		{
			viewHolder.distanceLayout.setVisibility(View.VISIBLE);
		}
		
		
		viewHolder.nameView.setText(TextUtils.isEmpty(nearByEntity.getRemark()) ? nearByEntity.getNickname() : nearByEntity.getRemark());
		viewHolder.genderView.setImageResource(nearByEntity.getGender().equals("m") ? R.drawable.nearby_man : R.drawable.nearby_woman);
		String birthday = nearByEntity.getBirthday();
		// Empty or all-zero birthdays fall back to 1989-01-01. Any other value must be year, month
		// and day separated by hyphens, or parseInt throws.
		if (TextUtils.isEmpty(birthday) || "0000-00-00".equals(birthday))
		{
			birthday = "1989-01-01";
		}
		// The year is the text before the first hyphen, the month lies between the first and last
		// hyphens, and the day comes after the last; month and day are trimmed. The fallback gives
		// 1989, 1, 1.
		int birthYear = Integer.parseInt(birthday.substring(0, birthday.indexOf("-")));
		int birthMonth = Integer.parseInt(birthday.substring(birthday.indexOf("-") + 1, birthday.lastIndexOf("-")).trim());
		int birthDay = Integer.parseInt(birthday.substring(birthday.lastIndexOf("-") + 1).trim());
		int age = DateTimeUtil.getAge(birthYear, birthMonth, birthDay);
		viewHolder.ageView.setText(age + "岁");
		viewHolder.horoscopeView.setText(DateTimeUtil.getConstellation(birthMonth, birthDay));
		// The distance is divided by 10, rounded, then divided by 100, which is division by 1000
		// kept to two decimals. For example, 1234 gives round(123.4)=123, shown as 1.23 km. Any
		// value below 15 ends up at the 0.01 minimum.
		double distance = (Math.round(nearByEntity.getDistance() / 10f)) / 100d;
		if (distance < 0.01) // 距离最小显示 0.01 km
			distance = 0.01;
		viewHolder.distanceView.setText(distance + " km");
		// The friend badge shows only when is_friend is exactly 1.
		viewHolder.friendView.setVisibility(nearByEntity.getIs_friend() == 1 ? View.VISIBLE : View.GONE);
		// Resetting to the default first keeps a recycled row from showing the previous user's
		// avatar while the new one loads or when there is none.
		viewHolder.avatarView.setImageResource(R.drawable.default_avatar);
		if (!TextUtils.isEmpty(nearByEntity.getAvatar()) && viewHolder.avatarView.getTag() != null && viewHolder.avatarView.getTag().equals(nearByEntity.getUsername()))
		{
			ImageLoader.getInstance().displayImage(nearByEntity.getAvatar() + "!thumb90", viewHolder.avatarView);
		}

		if (nearByEntity.getId() == AccountManager.getInstance().getUserId())
		{
			viewHolder.rightView.setVisibility(View.GONE);
		}
		else
		{
			viewHolder.rightView.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	class NearByViewHolder
	{
		private ImageView avatarView; // 头像
		private TextView nameView; // 姓名，昵称
		private ImageView genderView; // 姓别
		private TextView ageView; // 年龄
		private TextView horoscopeView; // 星座
		private TextView distanceView; // 距离
		private TextView friendView; // 是否为好友
		private ImageView rightView; // 右侧的箭头
		private LinearLayout distanceLayout;// 包含距离信息的布局

	}
}
