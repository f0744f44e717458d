/*
 * Operations for showing, hiding, setting the ItemView state of, and binding data to a view.
 */
package unnamed;

public interface EmoticonRowBinder {

    void show();

    void hide();

    void setState(ItemView state);

    void bindData(Object data);
}
