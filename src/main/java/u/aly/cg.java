/*
 * Declares a struct descriptor and two field descriptors, message and type, with an int type_
 * starting at zero.
 */
package u.aly;

import unnamed.cum;
import unnamed.cut;

public class cg extends cn {
    private static final cut STRUCT_DESC = new cut("TApplicationException");
    private static final cum MESSAGE_FIELD = new cum("message", (byte) 11, (short) 1);
    private static final cum TYPE_FIELD = new cum("type", (byte) 8, (short) 2);
    protected int type_ = 0;
}
