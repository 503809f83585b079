/*
 * Reading history on the device. addRecord turns the article into a field map, wraps it in a
 * TataActicle and stores its JSON in acticle_record, after deleting any earlier row for the same
 * id and type. listRecords pages the rows newest first and decodes the JSON. remove and clearAll
 * delete rows. getInstance creates the table the first time it is used, so every later call finds
 * it.
 */
package com.tormevex.ebase.record;

import com.google.gson.Gson;
import com.tormevex.base.ETMan;
import com.tormevex.ebase.data.BaikeActicle;
import com.tormevex.ebase.data.ListenActicle;
import com.tormevex.ebase.data.TataActicle;
import com.tormevex.ebase.db.BaseDbDataMan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reading history on the device: one row per opened article (the latest opening only), kept as a
 * TataActicle whose target is the article's field map; createTime is the record's key.
 */
public class ActicleRecordManager extends BaseDbDataMan {

    private static ActicleRecordManager instance;
    /**
     * Last key handed out; it keeps record keys strictly increasing within the process, even when
     * the clock repeats or steps back.
     */
    private long lastCreateTime;

    private ActicleRecordManager() {
    }

    public static synchronized ActicleRecordManager getInstance() {
        if (instance == null) {
            instance = new ActicleRecordManager();
            // The table check runs once, before the singleton is handed out.
            instance.checkTable();
        }
        return instance;
    }

    private void checkTable() {
        try {
            // Probe: the select throws when the table is missing, and the catch then creates the
            // table. Any other failure also lands in the catch, where the create attempt fails in
            // turn.
            getSystemDbContext().query("select * from acticle_record limit 1", new String[0]);
        } catch (Exception ex) {
            getSystemDbContext().execute("create table acticle_record(" +
                    "id bigint auto_increment," +
                    "targetId varchar(50)," +
                    "type varchar(30)," +
                    "createTime bigint," +
                    "content text," +
                    "primary key(id))");
        }
    }

    public void addRecord(BaikeActicle acticle) {
        if (acticle == null || acticle.getId() == null) {
            return;
        }
        Map<String, Object> target = toMap(acticle);
        // Stored as "baike", so isBike is true when the record is read back.
        record(acticle.getId(), "baike", acticle.getTitle(), acticle.getImgUrl(), acticle.getTypeName(), target);
    }

    public void addRecord(ListenActicle acticle) {
        if (acticle == null || acticle.getId() == null) {
            return;
        }
        Map<String, Object> target = toMap(acticle);
        // the lesson text is not needed to reopen the article
        target.remove("content");
        target.remove("listen1");
        // Stored as "listen", so isListen is true when the record is read back.
        record(acticle.getId(), "listen", acticle.getTitle(), acticle.getImgUrl(), acticle.getTypeName(), target);
    }

    public void saveRecord(ListenActicle acticle) {
        addRecord(acticle);
    }

    /**
     * Synchronized so the key bump and the delete-insert pair of one call never interleave with
     * another call on this manager.
     */
    private synchronized void record(Long id, String type, String title, String imgUrl, String typeName,
                                     Map<String, Object> target) {
        TataActicle record = new TataActicle();
        record.setId(id);
        record.setType(type);
        record.setTitle(title);
        record.setImgUrl(imgUrl);
        record.setTypeName(typeName);
        record.setTarget(target);
        // createTime is the record's key: never twice the same
        lastCreateTime = Math.max(System.currentTimeMillis(), lastCreateTime + 1);
        // Example: with the clock at 5000 and the last key 5000, this record gets 5001.
        record.setCreateTime(lastCreateTime);
        String content = ETMan.getMananger().getGson().toJson(record);
        // Deleting before inserting keeps one row per target and type, so reopening an article
        // moves it to the top of the history.
        getSystemDbContext().update("delete from acticle_record where targetId = ? and type = ?",
                new String[]{String.valueOf(id), type});
        // The row id is generated. createTime is repeated as its own column because listRecords
        // sorts on it and remove deletes by it.
        getSystemDbContext().update("insert into acticle_record(targetId,type,createTime,content) values(?,?,?,?)",
                new String[]{String.valueOf(id), type, String.valueOf(record.getCreateTime()), content});
    }

    /** Newest first. */
    public synchronized List<TataActicle> listRecords(int offset, int limit) {
        // "limit offset,count": offset 20 with limit 20 returns the 21st to 40th newest rows. id
        // desc breaks ties between equal times.
        List<String[]> rows = getSystemDbContext().query(
                "select id,content from acticle_record order by createTime desc, id desc limit ?,?",
                new String[]{String.valueOf(offset), String.valueOf(limit)});
        List<TataActicle> records = new ArrayList<TataActicle>();
        Gson gson = ETMan.getMananger().getGson();
        for (String[] row : rows) {
            try {
                // A row whose JSON cannot be decoded is skipped, so a page can hold fewer than
                // limit records.
                records.add(gson.fromJson(row[1], TataActicle.class));
            } catch (Exception e) {
            }
        }
        return records;
    }

    public synchronized void remove(String createTime) {
        // Takes the key as text, e.g. String.valueOf(record.getCreateTime()) of a listed record.
        getSystemDbContext().update("delete from acticle_record where createTime = ?", new String[]{createTime});
    }

    public synchronized void clearAll() {
        getSystemDbContext().update("delete from acticle_record", new String[0]);
    }

    private static Map<String, Object> toMap(Object o) {
        Gson gson = ETMan.getMananger().getGson();
        // A JSON round trip turns the fields Gson writes into a HashMap; numbers come back as
        // Double. A null result is replaced with an empty map, so callers can always remove keys.
        Map<String, Object> map = gson.fromJson(gson.toJson(o), HashMap.class);
        return map == null ? new HashMap<String, Object>() : map;
    }
}
