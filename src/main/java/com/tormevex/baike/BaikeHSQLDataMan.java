package com.tormevex.baike;

import com.tormevex.base.ETMan;
import com.tormevex.ebase.data.BaikeActicle;
import com.tormevex.ebase.db.BaseDbDataMan;

/**
 * Baike items kept on the device: the user's favorites (baike_favorite) and the items opened
 * (baike_acticle, one row per item and tag). Each row holds the whole item as Gson JSON.
 */
public class BaikeHSQLDataMan extends BaseDbDataMan {
    private static BaikeHSQLDataMan dbDataManager;

    private BaikeHSQLDataMan() {
    }

    /** The tables are checked, and made when missing, on the first call. */
    public static synchronized BaikeHSQLDataMan getDbDataManager() {
        if (dbDataManager == null) {
            dbDataManager = new BaikeHSQLDataMan();
            dbDataManager.checkTable("baike_favorite", "openId varchar(100),");
            dbDataManager.checkTable("baike_acticle", "tag varchar(50),");
        }
        return dbDataManager;
    }

    private void checkTable(String table, String column) {
        try {
            getSystemDbContext().query("select * from " + table + " limit 1", new String[0]);
        } catch (Exception ex) {
            getSystemDbContext().execute("create table " + table + "(" +
                    "id bigint auto_increment," +
                    "baikeId varchar(50)," +
                    column +
                    "time bigint," +
                    "content text," +
                    "primary key(id)" +
                    ");");
        }
    }

    public synchronized boolean isExistFavoriteActicle(Long id) {
        return !getSystemDbContext().query("select id from baike_favorite where baikeId = ?",
                new String[]{String.valueOf(id)}).isEmpty();
    }

    public synchronized void saveFavoriteActicle(BaikeActicle acticle, String openId) {
        String content = ETMan.getMananger().getGson().toJson(acticle);
        getSystemDbContext().update("insert into baike_favorite(baikeId,openId,time,content) values(?,?,?,?)",
                new String[]{String.valueOf(acticle.getId()), openId, String.valueOf(System.currentTimeMillis()), content});
    }

    public synchronized void deleteFavoriteActicle(Long id) {
        getSystemDbContext().update("delete from baike_favorite where baikeId = ?", new String[]{String.valueOf(id)});
    }

    /** Keeps one row per item and tag: an earlier row of the same item and tag is replaced. */
    public synchronized void saveUniqueActicle(BaikeActicle acticle, String tag) {
        String id = String.valueOf(acticle.getId());
        getSystemDbContext().update("delete from baike_acticle where baikeId = ? and tag = ?", new String[]{id, tag});
        String content = ETMan.getMananger().getGson().toJson(acticle);
        getSystemDbContext().update("insert into baike_acticle(baikeId,tag,time,content) values(?,?,?,?)",
                new String[]{id, tag, String.valueOf(System.currentTimeMillis()), content});
    }
}
