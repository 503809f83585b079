/*
 * Keeps two local tables in the system database through BaseDbDataMan: pei_yin for saved
 * recordings keyed by followId and targetId, and peiyin_share for cached share items grouped by
 * channel. Both tables store the whole object as Gson JSON in content, with a few columns copied
 * out for lookup, and reads parse content back into objects. getDbDataManager creates the single
 * instance lazily and creates either table when a probe select on it throws. The query and update
 * methods are synchronized on that instance.
 */
package com.tormevex.kouyu;

import com.tormevex.base.ETMan;
import com.tormevex.ebase.db.BaseDbDataMan;

import java.util.ArrayList;
import java.util.List;

public class PeiyinHSQLDataMan extends BaseDbDataMan {

    private static PeiyinHSQLDataMan dbDataManager;

    private PeiyinHSQLDataMan() {

    }

    /**
     * The first call builds the instance and makes sure both tables exist; later calls return the
     * same object.
     */
    public static PeiyinHSQLDataMan getDbDataManager() {
        if (dbDataManager == null) {
            dbDataManager = new PeiyinHSQLDataMan();
            dbDataManager.checkPeiyin();
            dbDataManager.checkPeiyinShare();
        }
        return dbDataManager;
    }

    /**
     * Any exception from the probe select is taken to mean the table is missing, and the table is
     * then created.
     */
    private void checkPeiyin() {
        try {
            getSystemDbContext().query("select * from pei_yin limit 1", new String[0]);
        } catch (Exception ex) {
            getSystemDbContext().execute("create table pei_yin(" +
                    "id bigint auto_increment," +
                    "followId varchar(100)," +
                    "openId varchar(100)," +
                    "targetId varchar(100)," +
                    "localPath text, " +
                    "time bigint," +
                    "speakTime int," +
                    "content text," +
                    "primary key(id)" +
                    ");");
        }
    }

    /**
     * The same probe-then-create step as checkPeiyin, for the share cache.
     */
    private void checkPeiyinShare() {
        try {
            getSystemDbContext().query("select * from peiyin_share limit 1", new String[0]);
        } catch (Exception ex) {
            getSystemDbContext().execute("create table peiyin_share(" +
                    "id bigint auto_increment," +
                    "targetId varchar(50)," +
                    "updateTime bigint," +
                    "fromId varchar(50) ," +
                    "title varchar(200)," +
                    "type varchar(50)," +
                    "content text," +
                    "channel varchar(40)," +
                    "primary key(id)" +
                    ");");
        }
    }

    public synchronized void savePeiyinShare(PeiyinShare share,String channel) {
        String content = ETMan.getMananger().getGson().toJson(share);
        // The values follow the column list order, and the type column is always "listen".
        String values[] = new String[]{share.getTargetId(), share.getFromId(), "listen", String.valueOf(share.getUpdateTime()), share.getTitle(), content,channel};
        getSystemDbContext().update("insert into peiyin_share(targetId,fromId ,type,updateTime,title,content,channel) values(?,?,?,?,?,?,?)", values);
    }

    public synchronized List<PeiyinShare> listPeiyinShare(String channel,int offset, int pageSize) {
        // offset counts rows, not pages. For example, offset 20 and pageSize 10 gives rows
        // 21–30, newest id first. Rows whose JSON fails to parse are skipped.
        String qry = "select id,content from peiyin_share where channel = ? order by id desc limit " + offset + "," + pageSize;
        // offset and pageSize are joined into the SQL as ints; only channel is bound as a
        // parameter.
        List<String[]> arrays = getSystemDbContext().query(qry, new String[]{channel});
        List<PeiyinShare> shares = new ArrayList<>();
        for (String[] row : arrays) {
            try {
                PeiyinShare peiyinShare = getPeiyinShare(row);
                shares.add(peiyinShare);
            } catch (Exception t) {
            }
        }
        return shares;
    }

    /**
     * Expects rows in (id, content) order and parses the JSON in column 1.
     */
    public PeiyinShare getPeiyinShare(String row[]) {
        String json = row[1];
        return ETMan.getMananger().getGson().fromJson(json, PeiyinShare.class);
    }

    //time,content from pei_yin
    public Peiyin getPeiyin(String row[]) {
        // The time column replaces whatever time the JSON holds, so the value stored at insert
        // wins; a row saved at 1000 ms reads back with time 1000. A non-numeric time throws, which
        // listPeiyins skips but detailPeiyin passes up.
        String json = row[1];
        Peiyin peiyin = ETMan.getMananger().getGson().fromJson(json, Peiyin.class);
        if (peiyin != null) {
            peiyin.setTime(Long.parseLong(row[0]));
        }
        return peiyin;
    }

    /**
     * Inserts from last to first so the first element gets the highest id. For [A,B,C], C gets id
     * 1, B id 2 and A id 3, so listPeiyinShare's "id desc" order gives back A,B,C. A null or empty
     * list does nothing.
     */
    public synchronized void savePeiyinShares(List<PeiyinShare> list,String channel) {
        if (list == null || list.size() == 0) {
            return;
        }

        for (int i = list.size() - 1; i >= 0; i--) {
            savePeiyinShare(list.get(i),channel);
        }
    }

    /**
     * Returns one entry per distinct targetId that has recordings; the count column is not used.
     */
    public synchronized List<String> listDraftPeiyinIds() {
        String qry = "select targetId,count(id) from pei_yin group by targetId";
        List<String[]> arrays = getSystemDbContext().query(qry, new String[0]);
        List<String> targetIds = new ArrayList<>();
        for (String[] row : arrays) {
            targetIds.add(row[0]);
        }
        return targetIds;
    }

    /**
     * Counts distinct targetIds through the same grouping, not recording rows.
     */
    public synchronized int listDraftPeiyinCount() {
        String qry = "select targetId,count(id) from pei_yin group by targetId";
        return getSystemDbContext().query(qry, new String[0]).size();
    }

    /**
     * Returns all recordings for the target in no set order; rows that fail to parse are skipped.
     */
    public synchronized List<Peiyin> listPeiyins(String targetId) {
        String qry = "select time,content from pei_yin where targetId = ?";
        List<String[]> arrays = getSystemDbContext().query(qry, new String[]{targetId});
        List<Peiyin> peiyins = new ArrayList<>();
        for (String[] row : arrays) {
            try {
                Peiyin peiyin = getPeiyin(row);
                peiyins.add(peiyin);
            } catch (Exception t) {
            }
        }
        return peiyins;
    }

    /**
     * Returns the first matching row, or null when there is none. savePeiyin removes an old row
     * before inserting, so one followId normally has one row.
     */
    public synchronized Peiyin detailPeiyin(String followId) {
        String qry = "select time,content from pei_yin where followId = ?";
        List<String[]> arrays = getSystemDbContext().query(qry, new String[]{followId});
        for (String[] row : arrays) {
            Peiyin peiyin = getPeiyin(row);
            return peiyin;
        }
        return null;
    }

    /**
     * Acts as a replace by followId. The time column gets the current clock, which getPeiyin later
     * writes over the JSON time. The openId column is left unset.
     */
    public synchronized void savePeiyin(Peiyin peiyin) {
        if (isExistFollow(peiyin.getFollowId())) {
            deletePeiyin(peiyin.getFollowId());
        }
        String content = ETMan.getMananger().getGson().toJson(peiyin);
        String values[] = new String[]{peiyin.getFollowId(), peiyin.getTargetId(), peiyin.getLocalPath(), String.valueOf(System.currentTimeMillis()), String.valueOf(peiyin.getSpeakTime()), content};

        getSystemDbContext().update("insert into pei_yin(followId,targetId,localPath,time,speakTime,content ) values(?,?,?,?,?,?)", values);
    }

    public synchronized int countPeiyins(String targetId) {
        // Stays 0 when there are no rows or the count cannot be parsed.
        int count = 0;
        String qry = "select count(*) from pei_yin where targetId = ?";
        List<String[]> arrays = getSystemDbContext().query(qry, new String[]{targetId});
        if (arrays != null && arrays.size() > 0) {
            try {
                count = Integer.parseInt(arrays.get(0)[0]);
            } catch (NumberFormatException e) {

            }
        }
        return count;
    }

    //1.删除跟read相关的采用一个targetId
    //2.删除录音，采用一个followId
    public synchronized boolean deletePeiyinByTargetId(String targetId) {
        // Removes every recording for the target; the result is false whatever was deleted.
        String qry = "delete from pei_yin where targetId = ?";

        getSystemDbContext().update(qry, new String[]{targetId});

        return false;
    }

    public synchronized boolean deletePeiyin(String followId) {
        // Removes the recording with this followId; the result is false whatever was deleted.
        String qry = "delete from pei_yin where followId = ?";

        getSystemDbContext().update(qry, new String[]{followId});

        return false;
    }

    //是否已经保存本地
    public synchronized boolean isExistFollow(String followId) {

        String qry = "select followId,time from pei_yin where followId = ?";
        List<String[]> arrays = getSystemDbContext().query(qry, new String[]{followId});
        // A null or empty result counts as not saved.
        if (arrays != null && arrays.size() > 0) {
            return true;
        }

        return false;
    }

}
