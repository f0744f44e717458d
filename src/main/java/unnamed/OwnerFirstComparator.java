package unnamed;

import com.prirara.msg.db.entity.UserEntity;

import java.util.Comparator;

/**
 * Comparator meant to put the given owner first.
 */
public final class OwnerFirstComparator implements Comparator {

	final String ownerName;

	public OwnerFirstComparator(String ownerName) {
		this.ownerName = ownerName;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareByOwner((UserEntity) o1, (UserEntity) o2);
	}

	public int compareByOwner(UserEntity entity1, UserEntity entity2) {
		// Only reads the first argument: it returns -1 when that one is the owner, otherwise 1,
		// and never 0.
		return entity1.getMainName().toString().equals(ownerName) ? -1 : 1;
	}
}
