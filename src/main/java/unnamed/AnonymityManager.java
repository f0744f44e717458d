/*
 * Process-wide holder for anonymity recommendation state kept in preferences and in a data file: a
 * last-update id, an on flag read from the recommend-is-show-red preference, and a list of ids
 * serialized to the data directory. The lastId field only mirrors the stored value, and getLastId
 * rereads preferences on each call.
 */
package unnamed;

import java.util.List;

public class AnonymityManager {

	private static volatile AnonymityManager INST = null;
	public static final String TAG = AnonymityManager.class.getSimpleName();
	
	private long lastId = 0;
	
	private AnonymityManager() {
	}
	
	/**
	 * Double-checked locking: the volatile field makes the object built inside the lock visible to
	 * threads that skip the lock.
	 */
	public static AnonymityManager getInstance() {
		if (INST == null) {
			synchronized (AnonymityManager.class) {
				if (INST == null) {
					INST = new AnonymityManager();
				}
			}
		}
		return INST;
	}
	
	public long getLastId() {
		lastId = HighChatPreferences.getAnonymityRecommendLastUpdateTime(0L);
		return lastId;
	}
	
	public void setLastId(long id) {
		lastId = id;
		HighChatPreferences.setAnonymityRecommendLastUpdateTime(id);
	}
	
	public boolean isAnonymityOn() {
		return HighChatPreferences.getAnonymityRecommendIsShowRed(false);
	}
	
	public void setAnonymityOn(boolean isOn) {
		HighChatPreferences.setAnonymityRecommendIsShowRed(isOn);
	}
	
	public void saveLastIdList(List<Long> lastIdList) {
		String filePath = StoragePaths.getDataDir();
		FileUtils.writeObjectToFile(lastIdList, filePath, "anonymity_last_id_list.txt");
	}
	
	public List<Long> loadLastIdList() {
		String filePath = StoragePaths.getDataDir() + "anonymity_last_id_list.txt";
		@SuppressWarnings("unchecked")
		List<Long> list = (List<Long>) FileUtils.readObjectFromFile(filePath);
		// An empty list that is read back is returned as null, so callers get the same result for
		// an empty list and an absent one.
		if (list != null && list.size() > 0) {
			return list;
		} else {
			return null;
		}
	}
}
