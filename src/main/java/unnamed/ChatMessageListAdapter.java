/*
 * Message list adapter that adds nothing of its own: its constructor hands the list view,
 * messages, both users and context to MessageListAdapter.
 */
package unnamed;

import android.content.Context;

import com.prirara.msg.db.entity.UserEntity;
import com.selravik.wheetalk.widget.LoadMoreListView;

import java.util.List;

public class ChatMessageListAdapter extends MessageListAdapter {

    public  ChatMessageListAdapter(LoadMoreListView listView, List messages, UserEntity loginUser, UserEntity peerUser, Context context) {
        super(listView, messages, loginUser, peerUser, context);
    }

}
