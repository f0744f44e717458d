/*
 * Opens ProfileActivity for the sender of the tapped wheel entry. It copies from_user's id,
 * username, nickname, avatar, lucky colour, birthday, description and gender into a UserEntity.
 * The UserEntity is passed under the extra key "intent_userentity".
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.prirara.msg.db.entity.UserEntity;
import com.selravik.wheetalk.app.nearby.activity.WheelListActivity;
import com.selravik.wheetalk.app.nearby.model.WheelEntity;
import com.selravik.wheetalk.app.profile.ProfileActivity;

public class WheelItemClickListener implements AdapterView.OnItemClickListener {
	
	final WheelListActivity activity;
	
	public WheelItemClickListener(WheelListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes the activity's wheel list directly, so that list must be in the
		// same order as the rows the adapter shows.
		WheelEntity entity = WheelListActivity.getWheelList(activity).get(position);
		UserEntity user = new UserEntity(Long.valueOf(entity.getFrom_user().getId()));
		user.setMainName(entity.getFrom_user().getUsername());
		user.setNickName(entity.getFrom_user().getNickname());
		user.setAvatar(entity.getFrom_user().getAvatar());
		user.setBackGroundColor(entity.getFrom_user().getLucky_color());
		user.setBirthday(entity.getFrom_user().getBirthday());
		user.setSignature(entity.getFrom_user().getDescription());
		// Gender "m" maps to 1 and any other value maps to 2.
		user.setGender(entity.getFrom_user().getGender().equals("m")? 1 : 2);
		Intent intent = new Intent(activity, ProfileActivity.class);
		intent.putExtra("intent_userentity", user);
		activity.startActivity(intent);
	}
}
