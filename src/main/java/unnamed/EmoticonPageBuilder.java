/*
 * Splits grouped items into pages. Groups are registered in order with addGroup and their lists
 * with putItems, then buildPages slices each list into column-by-row chunks held as EmoticonPage
 * objects.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmoticonPageBuilder {
    private List<EmoticonPage> pages;
    private Map<EmoticonGroup, List> itemsByGroup = new HashMap<EmoticonGroup, List>();
    private List<EmoticonGroup> groups = new ArrayList<EmoticonGroup>();

    public void putItems(EmoticonGroup group, List items) {
        itemsByGroup.put(group, items);
    }

    public void addGroup(EmoticonGroup group) {
        groups.add(group);
    }

    /**
     * Returns null for an index past the end; a negative index reaches groups.get and throws.
     */
    public EmoticonGroup getGroup(int groupIndex) {
        int len = groups.size();
        EmoticonGroup group = null;
        if (len >= 0 && groupIndex < len) {
            group = groups.get(groupIndex);
        }
        return group;
    }

    /**
     * pages stays null until buildPages runs with a non-empty map.
     */
    public EmoticonPage getPage(int pageIndex) {
        return pageIndex < pages.size() ? pages.get(pageIndex) : null;
    }

    public List<EmoticonPage> getPages() {
        return pages;
    }


    public void buildPages() {
        if (itemsByGroup != null && itemsByGroup.size() > 0) {
            pages = new ArrayList<EmoticonPage>();
            List items;
            int groupCount = groups.size();
            EmoticonGroup group;
            // Only groups added with addGroup produce pages, in that order. Each one needs a
            // non-null list in the map because items.size() is read.
            for (int i = 0; i < groupCount; i++) {
                group = groups.get(i);
                items = itemsByGroup.get(group);
                int rows = group.getColumns() * group.getRows();
                int type = group.getLayoutType();
                // Layout type 1 yields a single page numbered by group index. Other types yield
                // getPageCount pages numbered from 0.
                int emptyCount = type == 1 ? 1 : group.getPageCount();
                for (int j = 0; j < emptyCount; j++) {
                    EmoticonPage page = new EmoticonPage();
                    // Example with 21 items per page, 50 items and 3 pages: the slices are 0-21,
                    // 21-42 and 42-50. Surplus pages come out empty because their start passes the
                    // clamped end.
                    int startSpacing = rows * (j + 1);
                    int endSpacing = startSpacing > items.size() ? items.size() : startSpacing;
                    page.setTitle(group.getTitle());
                    page.setGroupIndex(i);
                    if (type == 1) {
                        page.setPageIndex(i);
                    } else {
                        page.setPageIndex(j);
                    }
                    page.setPageCount(group.getPageCount());
                    page.setColumns(group.getColumns());
                    page.setItems(subList(items, j * rows, endSpacing));
                    pages.add(page);
                }
            }
        }
    }

    private ArrayList<Object> subList(List<Object> list, int startSpacing, int endSpacing) {
        int i = startSpacing;
        ArrayList<Object> result = new ArrayList();
        while (i < endSpacing) {
            result.add(list.get(i));
            i++;
        }
        return result;
    }
}
