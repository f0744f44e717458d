/*
 * Saves a drag-and-drop reorder of emotion groups from the manager screen. The order is stored as
 * download timestamps in the local database, and the stored group index preference is adjusted to
 * follow the move. An event of type 0 is then posted on EventBus, and the adapter item is moved
 * last.
 */
package unnamed;

import com.selravik.wheetalk.app.emoticon.activity.EmotionManagerActivity;
import com.selravik.wheetalk.app.emoticon.widget.model.Emotion;
import com.selravik.wheetalk.widget.drag.DragSortListView;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class EmotionManagerDragListener implements DragSortListView.DragSortListener {
    final EmotionManagerActivity activity;

    public EmotionManagerDragListener(EmotionManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void drag(int from, int to) {

    }

    @Override
    public void drop(int from, int to) {
        // Dropping on the starting slot changes nothing.
        if (from != to) {
            Object object = EmotionManagerActivity.getAdapter(activity).getItem(from);
            if (object != null) {

                Emotion fromEm = EmotionManagerActivity.getEmotions(activity).get(from);
                Emotion toEm = EmotionManagerActivity.getEmotions(activity).get(to);
                // The moved group's timestamp becomes the target's minus 1 when moving down and
                // plus 1 when moving up, e.g. from 0 to 2 with the target at 100 gives 99.
                long value = 1;
                if (from < to) {
                    value = toEm.getDownloadTs() - value;
                } else {
                    value = toEm.getDownloadTs() + value;
                }

                // Stored group index is one-based, zero means unset
                int index = HighChatPreferences.getEmoticonGroupIndex();
                if (index != 0) {
                    // The indexed group itself moved, so the index becomes to + 1 in either
                    // direction, e.g. from 2 to 5 stores 6.
                    if (from == index - 1) {
                        if (from < to) {
                            index = to + 1;
                        } else {
                            index = to + 1;
                        }

                    } else if (to == index - 1) {
                        // The indexed group sat at the drop slot. Moving down it becomes to;
                        // moving up it gains one, e.g. index 3 with from 4, to 2 becomes 4.
                        if (from < to) {
                            index = to;
                        } else {
                            index += 1;
                        }
                    } else if (from < to) {
                        // A group strictly between the two slots while moving down shifts one
                        // toward the start, e.g. from 1 to 3 turns index 3 into 2.
                        if (index - 1 > from && index - 1 < to) {
                            index -= 1;
                        }
                    } else if (from > to) {
                        // A group strictly between the slots while moving up shifts one toward the
                        // end, e.g. from 4 to 1 turns index 3 into 4.
                        if (index - 1 > to && index - 1 < from) {
                            index += 1;
                        }
                    }
                    HighChatPreferences.setEmoticonGroupIndex(index);
                }

                // Moving up, the groups above the target gain 1; moving down, those below it lose 1.
                // So none ties with the moved group's new timestamp and the saved order is the shown one.
                ArrayList<Emotion> emotions = EmotionManagerActivity.getEmotions(activity);
                // For example, from 0 to 2 in five groups rewrites slots 3 and 4; from 3 to 1
                // rewrites slot 0 only.
                for (int i = from < to ? to + 1 : 0; i < (from < to ? emotions.size() : to); i++) {
                    emotions.get(i).setDownloadTs(emotions.get(i).getDownloadTs() + (from < to ? -1 : 1));
                    EmotionDbManager.getInstance().updateEmotion(emotions.get(i));
                }
                fromEm.setDownloadTs(value);
                EmotionDbManager.getInstance().updateEmotion(fromEm);
                EmoticonManager.EmoticonLoadRequest emotionUpload = new EmoticonManager.EmoticonLoadRequest();
                emotionUpload.setEventType(0);
                EventBus.getDefault().post(emotionUpload);
                // The item fetched before any change is removed at from and reinserted at to, then
                // the view is redrawn.
                EmotionManagerActivity.getAdapter(activity).removeItem(from);
                EmotionManagerActivity.getAdapter(activity).insertItem(object, to);
                EmotionManagerActivity.getAdapter(activity).notifyDataSetChanged();

            }
        }
    }

    @Override
    public void remove(int which) {

    }
}
