/*
 * Opens the profile screen for a tapped nearby user, building a UserEntity from the NearByEntity
 * fields and passing it in the intent with fixed source markers.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.prirara.msg.db.entity.UserEntity;
import com.selravik.wheetalk.app.nearby.model.NearByEntity;
import com.selravik.wheetalk.app.profile.ProfileActivity;

class NearByItemClickListener implements AdapterView.OnItemClickListener {

    final NearByFragment fragment;

    NearByItemClickListener(NearByFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Positions count the list headers, so the header count is subtracted first: with one header,
     * position 3 maps to entry 2. Out-of-range positions and the user's own entry are ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //防止OutOfIndex
        int offset = fragment.listView.getHeaderViewsCount();
        if (position - offset < 0 || position - offset >= fragment.nearbyEntities.size()) {
            return;
        }
        NearByEntity nearbyEntity = fragment.nearbyEntities.get(position - offset);
        if (nearbyEntity == null || nearbyEntity.getId() == AccountManager.getInstance().getUserId()) { //如果nearbyEntity为null或者是他本人
            return;
        }
        if (position - offset <= fragment.nearbyEntities.size() && position != 0) {
            UserEntity userEntity = new UserEntity(nearbyEntity.getId());
            userEntity.setMainName(nearbyEntity.getUsername());
            userEntity.setNickName(nearbyEntity.getNickname());
            userEntity.setAvatar(nearbyEntity.getAvatar());
            userEntity.setBackGroundColor(nearbyEntity.getLucky_color());
            userEntity.setBirthday(nearbyEntity.getBirthday());
            userEntity.setSignature(nearbyEntity.getDescription());
            // Gender "m" maps to 1 and any other value to 2.
            userEntity.setGender(nearbyEntity.getGender().equals("m") ? 1 : 2);
            Intent intent = new Intent(fragment.getActivity(),
                    ProfileActivity.class);
            intent.putExtra("intent_userentity", userEntity);
            // The raw list position, headers included, is what goes into the intent.
            intent.putExtra("position", position);
            intent.putExtra("source_from", 1);
            intent.putExtra("add_friend_where_from", 1);
            fragment.startActivity(intent);
        }
    }
}
