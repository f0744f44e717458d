/*
 * Contract a wheel reads for its item count, each item's text and the widest item's length.
 */
package unnamed;

public interface WheelViewAdapter {


    public int getItemsCount();


    public String getItem(int index);


    int getMaximumLength();
}
