package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selravik.effects.emoticon.emoji.model.Emojicon;

import java.util.List;

/**
 * Grid adapter of one emoticon page. The pager makes one per page through the no-arg constructor
 * of the class it is given, then sets the context and the page's items.
 */
public abstract class EmoticonAdapter extends BaseAdapter {
    private Context context;
    private List dataList;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public List getDataList() {
        return dataList;
    }

    public void setItems(List items) {
        dataList = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Used when no adapter class is given: each emoji as its text.
     */
    public static class Default extends EmoticonAdapter {
        public Default(Context context) {
            setContext(context);
        }

        @Override
        public Object getItem(int position) {
            return getDataList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
            Object item = getItem(position);
            view.setText(item instanceof Emojicon ? ((Emojicon) item).getEmoji() : "");
            return view;
        }
    }
}
