/*
 * Adapts a plain list of items to rows built from EmoticonManagerHolder and EmoticonManagerItem.
 * Each bind writes the row position into an Emotion item before binding it. Construction registers
 * the adapter on the default EventBus, so a posted Emotion removes the matching item and redraws
 * the list. unregister ends that delivery. removeItem and insertItem change the list without
 * notifying, so the rows only redraw on a later notify.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selravik.wheetalk.app.emoticon.widget.model.Emotion;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

public class EmotionListAdapter extends BaseAdapter {
    private ArrayList<Object> items;
    private Context context;

    public EmotionListAdapter(ArrayList<Object> items, Context context) {
        super();
        this.items = items;
        this.context = context;
        // Registration happens on construction, so every instance receives posted Emotion events
        // until unregister is called.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getCount() {
        int count = 0;
        if(this.items != null) {
            count = this.items.size();
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        Object item = null;
        if(this.items != null) {
            item = this.items.get(position);
        }

        return item;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // Only a view carrying an item tag is reused. Any other view gets a fresh holder and item.
        if(convertView == null || convertView.getTag() == null) {
            EmoticonManagerHolder holder = new EmoticonManagerHolder(this.context);
            holder.inflate(LayoutInflater.from(this.context));
            view = holder.getRoot();
            EmoticonManagerItem item = new EmoticonManagerItem();
            item.setState(holder);
            Object data = this.items.get(position);
            // The Emotion learns its current position on each bind, so a recycled row always
            // carries the position it now shows.
            this.setItemIndex(data, position);
            item.bindData(data);
            item.show();
            view.setTag(item);
        }
        else {
            EmoticonManagerItem item = (EmoticonManagerItem) convertView.getTag();
            Object data = this.items.get(position);
            this.setItemIndex(data, position);
            item.bindData(data);
            item.show();
            view = convertView;
        }

        return view;
    }

    private void setItemIndex(Object item, int position) {
        // Items that are not Emotion objects are bound without an index.
        if((item != null) && ((item instanceof Emotion))) {
            ((Emotion) item).setIndex(position);
        }
    }

    public void setItems(ArrayList items) {
        this.items = items;
        // The new list is kept by reference, and the redraw happens at once.
        this.notifyDataSetChanged();
    }

    public void removeItem(int position) {
        if(this.items != null) {
            // List.remove(int) shifts the later items down by one. No redraw is triggered here.
            this.items.remove(position);
        }

    }

    // Receives emotions posted on the event bus and drops them from the list
    public void onEvent(Emotion event) {
        // The item is removed by equals, not by position. Only the first equal item goes, and the
        // list is redrawn even when nothing matched.
        this.items.remove(event);
        this.notifyDataSetChanged();
    }

    public void insertItem(Object item, int position) {
        // Inserts at the given index, shifting the later items. No redraw is triggered here.
        this.items.add(position, item);
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }
}
