/*
 * Decides whether to show a notification for an incoming message, throttling some messages with a
 * backoff kept in HighChatPreferences. shouldNotify reads the interval, daily reset time, level
 * and last notify time from preferences, or from the public static overrides when their flags are
 * set. It then advances the level and last notify time as it lets pushes through, and needReset
 * checks whether today's reset time has passed since the last push. Level -1 lets one push through
 * and moves to 1. Level 1 allows another once the interval has passed and moves to 2. Level 2
 * waits for the daily reset.
 */
package unnamed;

import android.text.TextUtils;

import com.prirara.msg.message.MsgType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NotificationBackoff {
	private static final String TAG = NotificationBackoff.class.getSimpleName();

	//default backoff interval is 2 hours

	public static boolean useCustomInterval = false;
	public static boolean useCustomTime = false;
	/**
	 * Replaces the stored interval only while useCustomInterval is true.
	 */
	public static int backoffIntervalSeconds = 2 * 60 * 60;
	/**
	 * Replaces the stored reset time only while useCustomTime is true; needReset parses it with
	 * the HH:mm pattern.
	 */
	public static String backoffTime = "8:00";


	public static void setBackoffInterval(int second) {
		HighChatPreferences.saveAnonymityNotificationBackoffInterval(second);
	}

	public static int getBackoffInterval() {
		return HighChatPreferences.getAnonymityNotificationBackoffInterval(2 * 60 * 60);
	}

	public static void setBackoffTime(String time) {
		HighChatPreferences.saveAnonymityNotificationBackoffTime(time);
	}

	public static String getBackoffTime() {
		return HighChatPreferences.getAnonymityNotificationBackoffTime("8:00");
	}

	public static void resetBackoffLevel() {
		setBackoffLevel(-1);
	}

	// -1 => no notify has been sent so far
	//  1 => 0 ~ default 2 hours
	//  2 => if meet the backoff time, reset backoff level
	public static void setBackoffLevel(int level) {
		HighChatPreferences.saveAnonymityNotificationBackoffLevel(level);
	}

	public static int getBackoffLevel() {
		return HighChatPreferences.getAnonymityNotificationBackoffLevel(-1);
	}

	public static void resetNotifyTime() {
		HighChatPreferences.setAnonymityNotificationLastNotifyTime(-1L);
	}

	public static void setNotifyTime(long millis) {
		HighChatPreferences.setAnonymityNotificationLastNotifyTime(millis);
	}

	public static long getNotifyTime() {
		return HighChatPreferences.getAnonymityNotificationLastNotifyTime(-1L);
	}

	/**
	 * Sets the level and the last notify time back to -1 together, so the next backoff-checked
	 * message is pushed as if none had been sent.
	 */
	public static void resetNotificationRecord() {
		AppLogger.warn(TAG, "resetNotificationRecord");
		resetBackoffLevel();
		resetNotifyTime();
	}

	public static boolean shouldNotify(int type, int whoseTurn, boolean firstTime) {

		// Anonymous create and remove messages are never notified, even when firstTime is true.
		if (type == MsgType.ANONYREMOVE.getNumber()
			|| type == MsgType.ANONYCREATE.getNumber()) {
			return false;

		} else if (firstTime) {
			return true;

		} else {
			// Only whoseTurn 2 goes through the backoff; 3 always notifies, 1 never does, and any
			// other value falls through to the final false.
			if (whoseTurn == 2) {
				int backoffInterval = getBackoffInterval();
				String backoffTime = getBackoffTime();

				if (useCustomInterval)
					backoffInterval = backoffIntervalSeconds;
				if (useCustomTime)
					backoffTime = NotificationBackoff.backoffTime;

                AppLogger.warn(TAG, "backoffInterval(in seconds): " + backoffInterval
					+ ", backoffTime: " + backoffTime);

				// True only when the interval is 0 and the time is empty, so one setting alone
				// still enables backoff.
				if (isBackoffUnset(backoffInterval, backoffTime)) {
					return true; // if didn't set any backoff, always push
				} else {

					int backoffLevel = getBackoffLevel();
                    AppLogger.warn(TAG, "notificationBackoffLevel: " + backoffLevel);

					if (backoffLevel == -1) { //didn't push any before
						setNotifyTime(System.currentTimeMillis());
						setBackoffLevel(1);
						return true;

					} else if (backoffLevel == 1) {
						long notifyTime = getNotifyTime();
						Date d = new Date(notifyTime);
						long notifyInterval = System.currentTimeMillis() - notifyTime;
                        AppLogger.warn(TAG, "notifyInterval(in seconds): " + notifyInterval/1000);
						// With a 7200-second interval and a push at 10:00, the next one passes at
						// 12:00 or later; seconds are multiplied by 1000 to compare with
						// milliseconds.
						if (notifyInterval >= backoffInterval*1000) { //sec to millis
							setNotifyTime(System.currentTimeMillis());
							setBackoffLevel(2);

							// d holds the previous push time, so if the reset time fell between
							// that push and now, the record drops straight back to -1 instead of
							// staying at level 2.
							if (needReset(d, backoffTime, "HH:mm")) {
								resetNotificationRecord();
							}

							return true;
						} else {
							// Inside the interval, a reset time that has passed since the last
							// push still lets this one through; the next message then starts again
							// at level -1 and is pushed.
							if (needReset(d, backoffTime, "HH:mm")) {
								resetNotificationRecord();
								return true;
							}
							return false;
						}

					} else if (backoffLevel == 2) {
						long lastNotifyTime = getNotifyTime();
						Date d = new Date(lastNotifyTime);
						// At level 2 nothing more is pushed until a reset time falls after the
						// last push.
						if (needReset(d, backoffTime, "HH:mm")) {
							resetNotificationRecord();
							return true;
						} else {
							return false;
						}
					}
				}

			} else if (whoseTurn == 3) {

				return true;

			} else if (whoseTurn == 1) {
				return false;
			}
		}

		// Reached for whoseTurn values other than 1, 2 and 3, and for a stored level other than
		// -1, 1 or 2.
		return false;
	}

	public static boolean needReset(Date lastNotifyDate, String resetTime, String pattern) {

		Date currentDate = new Date(System.currentTimeMillis());
		Date d = new Date(currentDate.getTime());
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);

		try {
			// If resetTime can't be parsed, d keeps the current time, so currentDate.after(d) is
			// false and no reset happens.
			d = sdf.parse(resetTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Parsing gives a time on 1 January 1970; copying today's year, month and day moves it to
		// today, and since the parsed day is 1, setting the month first can't roll over.
		d.setYear(currentDate.getYear());
		d.setMonth(currentDate.getMonth());
		d.setDate(currentDate.getDate());

		//make sure current time > reset time && reset time > last notify time
		if (currentDate.after(d) && d.after(lastNotifyDate)) {
			AppLogger.warn(TAG, "needReset: true! lastNotifyDate = " + lastNotifyDate);
			return true;
		}
		AppLogger.warn(TAG, "needReset: false! lastNotifyDate = " + lastNotifyDate);
		return false;
	}

	public static boolean isBackoffUnset(int second, String time) {
		// TextUtils.isEmpty also treats null as empty.
		return (second == 0 &&
			(TextUtils.isEmpty(time) || time.equals("")));
	}
}
