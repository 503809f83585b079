package com.tormevex.kouyu;

import com.tormevex.base.ETMan;
import com.tormevex.ebase.db.BaseDbDataMan;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton over the system database with two tables: pei_yin for recordings and peiyin_share for
 * shares cached per channel. Both store the whole object as Gson JSON in content.
 */
public class PeiyinHSQLDataMan extends BaseDbDataMan {

    private static PeiyinHSQLDataMan dbDataManager;

    private PeiyinHSQLDataMan() {

    }

    /**
     * The instance is created, and the table checks run, only on the first call.
     */
    public static PeiyinHSQLDataMan getDbDataManager() {
        if (dbDataManager == null) {
            dbDataManager = new PeiyinHSQLDataMan();
            dbDataManager.checkPeiyin();
            dbDataManager.checkPeiyinShare();
        }
        return dbDataManager;
    }

    private void checkPeiyin() {
        // Any failure of this one-row probe is taken to mean the table is missing, and the table
        // is then created.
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
        // Values follow the insert column list, not the table definition order. The type column is
        // always "listen".
        String obj[] = new String[]{share.getTargetId(), share.getFromId(), "listen", String.valueOf(share.getUpdateTime()), share.getTitle(), content,channel};
        getSystemDbContext().update("insert into peiyin_share(targetId,fromId ,type,updateTime,title,content,channel) values(?,?,?,?,?,?,?)", obj);
    }

    public synchronized List<PeiyinShare> listPeiyinShare(String channel,int nums, int pageSize) {
        // nums is a row offset, not a page number. For example, nums 20 and pageSize 10 gives rows
        // 21–30, newest id first. Rows whose JSON fails to parse are skipped.
        String qry = "select id,content from peiyin_share where channel = ? order by id desc limit " + nums + "," + pageSize;
        List<String[]> arrays = getSystemDbContext().query(qry, new String[]{channel});
        List<PeiyinShare> tas = new ArrayList<>();
        for (String[] temps : arrays) {
            try {
                PeiyinShare peiyinShare = getPeiyinShare(temps);
                tas.add(peiyinShare);
            } catch (Exception t) {
            }
        }
        return tas;
    }

    /**
     * Expects a row shaped as [id, content].
     */
    public PeiyinShare getPeiyinShare(String temps[]) {
        String json = temps[1];
        return ETMan.getMananger().getGson().fromJson(json, PeiyinShare.class);
    }

    //time,content from pei_yin
    public Peiyin getPeiyin(String temps[]) {
        String json = temps[1];
        Peiyin peiyin = ETMan.getMananger().getGson().fromJson(json, Peiyin.class);
        if (peiyin != null) {
            peiyin.setTime(Long.parseLong(temps[0]));
        }
        return peiyin;
    }

    public synchronized void saveActicles(List<PeiyinShare> list,String channel) {
        if (list == null || list.size() == 0) {
            return;
        }

        // Items are inserted last to first so the first element gets the highest id.
        // listPeiyinShare, ordering by id desc, then returns them in the original order.
        for (int i = list.size() - 1; i >= 0; i--) {
            savePeiyinShare(list.get(i),channel);
        }
    }

    public synchronized List<String> listDraftPeiyinIds() {
        // Returns one entry per distinct targetId, not one per recording.
        String qry = "select targetId,count(id) from pei_yin group by targetId";
        List<String[]> arrays = getSystemDbContext().query(qry, new String[0]);
        List<String> tas = new ArrayList<>();
        for (String[] temps : arrays) {
            tas.add(temps[0]);
        }
        return tas;
    }

    public synchronized int listDraftPeiyinCount() {
        // Counts distinct targetIds, not rows.
        String qry = "select targetId,count(id) from pei_yin group by targetId";
        return getSystemDbContext().query(qry, new String[0]).size();
    }

    public synchronized List<Peiyin> listPeiyins(String targetId) {
        String qry = "select time,content from pei_yin where targetId = ?";
        List<String[]> arrays = getSystemDbContext().query(qry, new String[]{targetId});
        List<Peiyin> tas = new ArrayList<>();
        for (String[] temps : arrays) {
            try {
                Peiyin peiyin = getPeiyin(temps);
                tas.add(peiyin);
            } catch (Exception t) {
            }
        }
        return tas;
    }

    public synchronized Peiyin detailPeiyin(String followId) {
        String qry = "select time,content from pei_yin where followId = ?";
        List<String[]> arrays = getSystemDbContext().query(qry, new String[]{followId});
        // Only the first matching row is used. The result is null when nothing matches.
        for (String[] temps : arrays) {
            Peiyin peiyin = getPeiyin(temps);
            return peiyin;
        }
        return null;
    }

    /**
     * Replaces any earlier rows with the same followId. The time column is set to now, not to the
     * object's own time.
     */
    public synchronized void savePeiyin(Peiyin date) {
        if (isExistFollow(date.getFollowId())) {
            deletePeiyin(date.getFollowId());
        }
        String content = ETMan.getMananger().getGson().toJson(date);
        String obj[] = new String[]{date.getFollowId(), date.getTargetId(), date.getLocalPath(), String.valueOf(System.currentTimeMillis()), String.valueOf(date.getSpeakTime()), content};

        getSystemDbContext().update("insert into pei_yin(followId,targetId,localPath,time,speakTime,content ) values(?,?,?,?,?,?)", obj);
    }

    /**
     * Returns the number of rows for targetId, or 0 if the result is missing or not a number.
     */
    public synchronized int listPeiyin(String targetId) {
        int count = 0;
        String _count = "select count(*) from pei_yin where targetId = ?";
        List<String[]> arrays = getSystemDbContext().query(_count, new String[]{targetId});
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
        String qry = "delete from pei_yin where targetId = ?";

        getSystemDbContext().update(qry, new String[]{targetId});

        return false;
    }

    public synchronized boolean deletePeiyin(String followId) {
        String qry = "delete from pei_yin where followId = ?";

        getSystemDbContext().update(qry, new String[]{followId});

        return false;
    }

    //是否已经保存本地
    public synchronized boolean isExistFollow(String followId) {

        String _count = "select followId,time from pei_yin where followId = ?";
        List<String[]> arrays = getSystemDbContext().query(_count, new String[]{followId});
        if (arrays != null && arrays.size() > 0) {
            return true;
        }

        return false;
    }

}
