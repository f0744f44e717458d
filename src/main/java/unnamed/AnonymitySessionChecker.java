/*
 * Singleton that periodically finds timed-out anonymous chat sessions and posts them on the
 * default EventBus as one ANONYMITY_SESSION_TIMEOUT event. startCheckTimer builds a countdown
 * timer on first use, stores the session type it should check and starts it. Each tick runs
 * checkTimeoutSessions, which asks IMSessionManager for timed-out sessions, typed or untyped
 * depending on the value passed. cancelCheckTimer stops the timer and drops it, so the next start
 * builds a new one.
 */
package unnamed;

import com.prirara.msg.db.entity.SessionEntity;
import com.prirara.msg.imservice.manager.IMSessionManager;

import java.util.List;
import de.greenrobot.event.EventBus;

public class AnonymitySessionChecker {

    private static volatile AnonymitySessionChecker INST = null;
    public static final String TAG = AnonymitySessionChecker.class.getSimpleName();

    /**
     * Guards checkTimeoutSessions: while it is true, another call only logs and returns without
     * querying.
     */
    private boolean checking = false;
    /**
     * Null until the first startCheckTimer call, and null again after cancelCheckTimer.
     */
    private AnonymitySessionChecker.SessionCheckTimer checkTimer;

    private AnonymitySessionChecker() {

    }

    public static AnonymitySessionChecker getInstance() {
        if (null == INST) {
            synchronized (AnonymitySessionChecker.class) {
                if (null == INST) {
                    INST = new AnonymitySessionChecker();
                }
            }
        }
        return INST;
    }

    /** The class to check session */
    class SessionCheckTimer extends AnonymityCountDownTimer {

        /**
         * Session type used by every tick; a later startCheckTimer call on a reused timer can
         * change it between ticks.
         */
        private int subType;
        public void setSubType(int subType) {
            this.subType = subType;
        }

        public SessionCheckTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            AppLogger.warn(TAG, "onTick time left: " + millisUntilFinished);
            // Each tick runs one full check with the current subType; onFinish runs none, so
            // checks stop when the countdown ends until the timer is started again.
            checkTimeoutSessions(subType);
        }

        @Override
        public void onFinish() {
            AppLogger.warn(TAG, "onFinish");
        }
    }

    public void startCheckTimer(int opType) {
        AppLogger.warn(TAG, "startCheckTimer subType: " + opType);
        // An existing timer is reused rather than replaced; only its session type is updated
        // before start is called again.
        if (null == checkTimer) {
            // runs for one day, ticking every five minutes
            checkTimer = new SessionCheckTimer(
                    86400000L, 300000L);
        }
        checkTimer.setSubType(opType);
        checkTimer.start();
    }

    public void cancelCheckTimer() {
        AppLogger.warn(TAG, "cancelCheckTimer");
        if (null != checkTimer) {
            checkTimer.cancel();
            // Dropping the reference makes the next startCheckTimer call build a fresh timer.
            checkTimer = null;
        }
    }

    /**
     * check the timeout anonymity sessions and notify the listeners
     */
    public void checkTimeoutSessions(int opType) {
        AppLogger.warn(TAG, "checkoutTimeoutAnonymitySession subType: " + opType + ", isChecking? = " + this.checking);
        if (!this.checking) {
            this.checking = true;

            List<SessionEntity> sessionEntities;

            if (-4097 == opType) {
                // -4097: no specific session type
                sessionEntities = getTimeoutSessions();
            } else {
                sessionEntities = getTimeoutSessions(opType);
            }

            // Runs even when the query returned null or an empty list; in that case
            // notifyTimeoutSessions only logs.
            notifyTimeoutSessions(sessionEntities);

            this.checking = false;
        }
    }

    /**
     * notify the listeners that one or more chat session are timeout
     */
    private void notifyTimeoutSessions(List<SessionEntity> sessionEntityList) {

        // Only a non-empty list is posted, and subscribers receive all timed-out sessions in one
        // event rather than one event per session.
        if(null != sessionEntityList && sessionEntityList.size() > 0) {
            AppLogger.warn(TAG, "notifyAnonymitySessionTimeout sessionEntityList size: " + sessionEntityList.size());
            AnonymityEvent chatEvent = new AnonymityEvent(AnonymityEvent.AnonymityEventType.ANONYMITY_SESSION_TIMEOUT);
            chatEvent.setSessions(sessionEntityList);
            EventBus.getDefault().post(chatEvent);
        } else {
            AppLogger.warn(TAG, "notifyAnonymitySessionTimeout sessionEntityList: " + sessionEntityList);
        }
    }

    public List<SessionEntity> getTimeoutSessions() {
        return IMSessionManager.instance().getTimeoutAnonymitySession();    //timeout chat session
    }

    public List<SessionEntity> getTimeoutSessions(int sessionType) {
        return IMSessionManager.instance().getTimeoutAnonymitySession(sessionType); //timeout chat session
    }

    public static boolean isSessionTimeout(long sessionTimestamp) {
        return IMSessionManager.isAnonymitySessionTimeout(sessionTimestamp);//is timeout
    }
}
