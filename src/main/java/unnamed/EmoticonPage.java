package unnamed;

import java.util.List;

/**
 * One page of the emoticon pager: the items on it, the grid columns, which group it belongs to,
 * its index within the group and the group's page count (for the page dots).
 */
public class EmoticonPage {
    private String title;
    private int groupIndex;
    private int pageIndex;
    private int pageCount;
    private int columns;
    private List items;

    public void setTitle(String title) {
        this.title = title;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getColumns() {
        return columns;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
    }
}
