/*
 * Settings holder that exposes an adapter class and an index through getter and setter pairs.
 */
package unnamed;

public class EmoticonViewConfig {
    private boolean cyclic = false;
    private boolean visible = true;
    private boolean dirty = false;
    private int columns = 13;
    private Class adapterClass;
    private int index;
    private int color = 0xFFFFFF;
    private int itemSpacing = 10;
    private int lineSpacing = 10;

    /**
     * The field is a raw Class, so this return type is not checked against what setAdapterClass
     * stored.
     */
    public Class<EmoticonAdapter> getAdapterClass() {
        return adapterClass;
    }

    public void setAdapterClass(Class adapterClass) {
        this.adapterClass = adapterClass;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
