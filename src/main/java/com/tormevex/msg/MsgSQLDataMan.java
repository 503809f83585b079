/*
 * Keeps each user's messages in a local msg table and counts the unread ones. The singleton getter
 * makes sure the table exists the first time it is used. saveMsg inserts a message only if its id
 * is not yet stored for that user. getUnReadedMsgNum counts that user's rows whose readed is 0.
 * Both methods are synchronized on the one instance, so a duplicate check and its insert cannot
 * interleave with another save.
 */
package com.tormevex.msg;

import com.tormevex.ebase.db.BaseDbDataMan;

import java.util.List;

/**
 * The user's messages on the device with their read state (table msg: one row per message id
 * and user, readed 0 until read).
 */
public class MsgSQLDataMan extends BaseDbDataMan {

    private static MsgSQLDataMan dbDataManager;

    private MsgSQLDataMan() {
    }

    public static synchronized MsgSQLDataMan getDbDataManager() {
        if (dbDataManager == null) {
            dbDataManager = new MsgSQLDataMan();
            // checkMsg runs once, when the single instance is created, before any caller can save
            // or count.
            dbDataManager.checkMsg();
        }
        return dbDataManager;
    }

    private void checkMsg() {
        try {
            // The probe query throwing is taken as the sign that the table does not exist, and the
            // table is then created.
            getSystemDbContext().query("select * from msg limit 1", new String[0]);
        } catch (Exception ex) {
            getSystemDbContext().execute("create table msg(" +
                    "id bigint auto_increment," +
                    "msgId varchar(50)," +
                    "openId varchar(100)," +
                    "type varchar(30)," +
                    "createTime bigint," +
                    "readed int," +
                    "content text," +
                    "primary key(id))");
        }
    }

    /** Stores a message once (unread); a message already kept is left as it is. */
    public synchronized void saveMsg(String msgId, String openId, String type, long createTime, String content) {
        // The duplicate check uses both msgId and openId, so the same message received by two
        // users is stored once for each of them.
        List<String[]> rows = getSystemDbContext().query("select id from msg where msgId = ? and openId = ?",
                new String[]{msgId, openId});
        if (rows.size() > 0) {
            return;
        }
        getSystemDbContext().update("insert into msg(msgId,openId,type,createTime,readed,content) values(?,?,?,?,0,?)",
                new String[]{msgId, openId, type, String.valueOf(createTime), content});
    }

    public synchronized int getUnReadedMsgNum(String openId) {
        List<String[]> rows = getSystemDbContext().query("select count(*) from msg where openId = ? and readed = 0",
                new String[]{openId});
        // count(*) comes back as a string in the first column of the first row; no rows at all
        // counts as 0.
        return rows.isEmpty() ? 0 : Integer.parseInt(rows.get(0)[0]);
    }
}
