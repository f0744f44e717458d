/*
 * A user entry with an extra int state that the adapters and click listeners branch on; being
 * Serializable, it can be cached to files and sent in Intent extras.
 */
package unnamed;

import com.prirara.msg.db.entity.UserEntity;

import java.io.Serializable;

public class CpUserEntity
        extends UserEntity
        implements Serializable {

    private static final long serialVersionUID = -5948667682611640095L;
    // state: 0 can be invited, 1 already invited, 2 already friends
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

}
