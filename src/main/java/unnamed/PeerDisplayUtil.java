package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.prirara.msg.db.entity.GroupEntity;
import com.prirara.msg.db.entity.PeerEntity;
import com.prirara.msg.db.entity.UserEntity;
import com.selravik.wheetalk.R;

public class PeerDisplayUtil {

    /**
     * Users use their stored initial and groups use the first letter of their name. Any other peer
     * type gets "".
     */
    public static String getInitialLetter(Context ctx, PeerEntity peerEntity) {
        String initial = "";
        if (peerEntity instanceof UserEntity) {
            initial = ((UserEntity) peerEntity).getInitial();
        } else if (peerEntity instanceof GroupEntity) {

            String groupDescription =((GroupEntity) peerEntity).getGroupDescription();
            if (!TextUtils.isEmpty(groupDescription)) {
                // A group whose description equals the choose_recent string keeps that string as
                // its initial, so it is grouped under that label rather than a letter.
                initial = ctx.getString(R.string.choose_recent);

                if (!groupDescription.equals(initial)) {
                    initial = ((GroupEntity) peerEntity).getGroupNameFirstLetter();
                }
            } else {
                initial = ((GroupEntity) peerEntity).getGroupNameFirstLetter();
            }
        }
        return initial;
    }

    public static String getRemarkOrEmpty(PeerEntity peerEntity) {
        // Only users have a remark; every other peer type returns "".
        if (peerEntity instanceof UserEntity) {
            return ((UserEntity) peerEntity).getRemark();
        }
        return "";
    }

    /**
     * Users show their nickName and groups their groupName; any other peer type gets "".
     */
    public static String getDisplayNickName(PeerEntity peerEntity) {
        String displayName = "";
        if (peerEntity instanceof UserEntity) {
            displayName = ((UserEntity) peerEntity).getNickName();
        } else if (peerEntity instanceof GroupEntity) {
            displayName = ((GroupEntity) peerEntity).getGroupName();
        }
        return displayName;
    }
}
