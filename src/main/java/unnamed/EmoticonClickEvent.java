package unnamed;

import android.view.View;

/**
 * Posted on the event bus by the emoticon pager for a gesture on a cell: the gesture type, the
 * page (group) and position of the cell, its item (an EmotionItem or Emojicon) and its view.
 */
public class EmoticonClickEvent {
    private int type;
    private int group;
    private int position;
    private Object item;
    private View view;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Object getItem() {
        return item;
    }

    public void setItem(Object item) {
        this.item = item;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
