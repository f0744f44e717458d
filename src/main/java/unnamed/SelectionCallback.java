/*
 * Callback for a selection, reported either by id alone or by id with a name.
 */
package unnamed;

public interface SelectionCallback {

    void onSelected(int selectedId);

    void onSelectedWithName(int id, String name);
}
