/*
 * Item click handler for the add-couple list that opens the profile screen for the tapped user;
 * every state passes source 4 and the entity, and state 1 also passes from 13.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selravik.wheetalk.app.couple.activity.AddCPActivity;
import com.selravik.wheetalk.app.profile.ProfileActivity;

public class CpItemClickListener implements AdapterView.OnItemClickListener {

    final AddCPActivity activity;

    public CpItemClickListener(AddCPActivity addCPActivity) {
        this.activity = addCPActivity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rapid repeat clicks, as judged by CommonUtils.isRapidClick with 500, return early before
        // any screen opens.
        if (CommonUtils.isRapidClick(500)) {
            return;
        }
        // List positions count header views, so they are subtracted to index the adapter; with one
        // header, tapping the first user gives position 1 and item 0, while tapping the header
        // itself gives a negative index.
        CpUserEntity entity = (CpUserEntity) AddCPActivity.getAdapter(activity).
                getItem(position - AddCPActivity.getListView(activity).getHeaderViewsCount());
        // States outside 0 to 2 open nothing.
        switch (entity.getState()) {
            case 0:
                Intent profileIntent = new Intent(activity, ProfileActivity.class);
                profileIntent.putExtra("source_from", 4);
                profileIntent.putExtra("intent_userentity", entity);
                activity.startActivity(profileIntent);
                break;
            case 1:
                Intent detailIntent = new Intent(activity, ProfileActivity.class);
                detailIntent.putExtra("intent_userentity", entity);
                detailIntent.putExtra("source_from", 4);
                detailIntent.putExtra("from", 13);
                activity.startActivity(detailIntent);
                break;
            case 2:
                Intent intent = new Intent(activity, ProfileActivity.class);
                intent.putExtra("source_from", 4);
                intent.putExtra("intent_userentity", entity);
                activity.startActivity(intent);
                break;
        }

    }

}
