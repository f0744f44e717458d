package unnamed;

/**
 * One group of the emoticon pager (the emoji set, or one downloaded sticker set): its title, the
 * grid of a page (columns by rows, 4 by 2 unless set) and how many pages it takes.
 * EmoticonPageBuilder cuts the group's items into pages of this grid.
 */
public class EmoticonGroup {
    private String title;
    private int columns = 4;
    private int rows = 2;
    private int pageCount;
    private int padding;
    private int layoutType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getColumns() {
        return columns;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    /**
     * Type 1 puts the whole group on a single page.
     */
    public int getLayoutType() {
        return layoutType;
    }
}
