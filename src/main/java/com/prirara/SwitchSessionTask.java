/*
 * Turns an anonymous session into a single chat by moving it to a new session key. The session row
 * is renamed and retyped only if no session already uses the new key. Every message row under the
 * old key is re-keyed in either case.
 */
package com.prirara;

import android.database.sqlite.SQLiteDatabase;

import com.prirara.msg.db.DBInterface;
import com.prirara.msg.db.dao.MessageDao;
import com.prirara.msg.db.dao.SessionDao;
import com.prirara.msg.db.entity.SessionType;

public class SwitchSessionTask implements Runnable {

    final DBInterface dbInterface;
    final String sessionKey;
    final String oldSessionKey;
    final SQLiteDatabase database;

    public SwitchSessionTask(DBInterface dbInterface,
                             String sessionKey, String oldSessionKey, SQLiteDatabase database) {
        this.dbInterface = dbInterface;
        this.sessionKey = sessionKey;
        this.oldSessionKey = oldSessionKey;
        this.database = database;
    }

    @Override
    public void run() {
        DBInterface.getLogger(dbInterface).log("DBInterface", "switchSessionFromAnonymityToSingle# begin Tx");
        String updateMessageSql = "update Message set " + MessageDao.Properties.SessionKey.columnName +
                "= ? " + "where " + MessageDao.Properties.SessionKey.columnName +
                "= ?";

        // If a session with the new key already exists, the old session row stays as it is and
        // only the messages move.
        if (dbInterface.getSessionByKey(sessionKey) == null) {
            // The keys are bound through placeholders, while the type code is written into the SQL
            // text as a quoted literal.
            String updateSessionSql = "update Session set " + SessionDao.Properties.SessionKey.columnName +
                    " = ? , " + SessionDao.Properties.SessionType.columnName + "= '" +
                    SessionType.SESSION_TYPE_SINGLE.getSessionTypeCode() + "' " + "where " +
                    SessionDao.Properties.SessionKey.columnName + "= ?";
            database.execSQL(updateSessionSql, new Object[]{sessionKey, oldSessionKey});
        }
        database.execSQL(updateMessageSql, new Object[]{sessionKey, oldSessionKey});

        DBInterface.getLogger(dbInterface).log("DBInterface", "switchSessionFromAnonymityToSingle# end Tx");
    }
}
