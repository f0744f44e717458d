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
		// Returns -1 when only the first argument is the owner, 1 when only the second is,
		// and 0 otherwise.
		boolean owner1 = entity1.getMainName().toString().equals(ownerName);
		boolean owner2 = entity2.getMainName().toString().equals(ownerName);
		return owner1 == owner2 ? 0 : (owner1 ? -1 : 1);
	}
}
