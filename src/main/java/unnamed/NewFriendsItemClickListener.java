/*
 * Opens the profile screen for an invitation row tapped in the new-friends list. It builds a user
 * entity from the invitation's own fields rather than looking the user up. After the launch it
 * marks the new-friends screen inactive.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.prirara.msg.db.entity.InvitationEntity;
import com.prirara.msg.db.entity.UserEntity;
import com.selravik.wheetalk.app.contact.activity.NewFriendsActivity;
import com.selravik.wheetalk.app.profile.ProfileActivity;

public class NewFriendsItemClickListener implements AdapterView.OnItemClickListener {

    final NewFriendsActivity activity;

    public NewFriendsItemClickListener(NewFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions count header views too, so the header count is subtracted to get the
        // adapter index. With one header, a tap at position 3 reads adapter item 2.
        int num = NewFriendsActivity.getListView(activity).getHeaderViewsCount();
        InvitationEntity ie = (InvitationEntity) (NewFriendsActivity.getAdapter(activity).getItem(position - num));
        UserEntity userEntity = new UserEntity(ie.getPeerId());

        userEntity.setMainName(ie.getUsername());
        userEntity.setNickName(ie.getNickname());
        userEntity.setAvatar(ie.getAvatar());
        userEntity.setGender(ie.getGender());
        userEntity.setSignature(ie.getDescription());
        userEntity.setBirthday(ie.getBirthday());
        userEntity.setBackGroundColor(ie.getLuckyColor());

        Intent intent = new Intent(activity, ProfileActivity.class);
        intent.putExtra("from", 12);
        intent.putExtra("intent_userentity", userEntity);
        activity.startActivity(intent);
        // The inactive flag is set only after startActivity has been called for the profile
        // screen.
        NewFriendsActivity.setActive(activity, false);
    }
}
