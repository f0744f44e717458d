package unnamed;

/**
 * Mutable holder with no checks; the ints default to 0 and label to null.
 */
public class ItemHolder {
    public int startIndex;// 在输入流中的某节点的开始
    public int endIndex;// 在输入流中的某节点的结束
    public String label;// 符号名称
}
