/*
 * Checks ActicleRecordManager's history against a cleared store. A listen article is saved and
 * re-added and a baike article is added, and they list as two records, newest first, each keeping
 * its kind. The baike record carries its fields as a map in its target, which fillObjectByReflect
 * turns back into an object.
 */
package com.tormevex.ebase.record;

import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.ebase.data.BaikeActicle;
import com.tormevex.ebase.data.ListenActicle;
import com.tormevex.ebase.data.TataActicle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The history's records (the history screen's list, delete and clear: HistoryTest). */
@RunWith(RobolectricTestRunner.class)
public class ActicleRecordManagerTest {

    @Test
    public void recordsOfEachKindAreListedNewestFirstOncePerArticle() {
        ActicleRecordManager records = ActicleRecordManager.getInstance();
        // The manager is a shared instance, so earlier records are cleared first; otherwise the
        // count of 2 below would not hold.
        records.clearAll();

        ListenActicle listen = new ListenActicle();
        listen.setId(1001L);
        listen.setTitle("BBC 六分钟英语：咖啡的历史");
        listen.setContent("<p>long lesson text</p>");
        Map<String, Object> m = new HashMap<>();
        m.put("id", 3001.0);
        m.put("title", "大熊猫的故事");
        BaikeActicle baike = ReflectionUtil.fillObjectByReflect(BaikeActicle.class, m);

        records.saveRecord(listen);
        records.addRecord(baike);
        // Adding the listen article again after the baike one puts it first while the list still
        // holds one record for it. The order and size asserts rely on both.
        records.addRecord(listen);

        List<TataActicle> list = records.listRecords(0, 1000);
        assertEquals(2, list.size());
        assertEquals(Long.valueOf(1001), list.get(0).getId());
        assertEquals("listen", list.get(0).getType());
        assertTrue(list.get(0).isListen());
        assertTrue(list.get(1).isBike());
        // The record's target comes back as a map, so it is refilled by reflection to read the
        // title.
        BaikeActicle back = ReflectionUtil.fillObjectByReflect(BaikeActicle.class, (Map) list.get(1).getTarget());
        assertEquals("大熊猫的故事", back.getTitle());
    }
}
