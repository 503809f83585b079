/*
 * Tests ReflectionUtil.fillMapByReflect on maps that Gson parsed into HashMap, where JSON numbers
 * arrive as Double. It turns each entry under "datas" into an object of the given class,
 * converting values to the field types.
 */
package com.tormevex.base.util;

import com.tormevex.base.ETMan;
import com.tormevex.ebase.data.TataActicle;
import com.tormevex.ebase.data.TataActicleMenu;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ReflectionUtilTest {

    /**
     * The four field kinds check one conversion each from a Gson value: int, long, String and
     * boolean.
     */
    public static class Row {
        int count;
        long size;
        String code;
        boolean on;
    }

    private static Map json(String s) {
        return ETMan.getMananger().getGson().fromJson(s, HashMap.class);
    }

    @Test
    public void gsonDoublesBecomeFieldTypes() {
        // size is above int range, so it must be read as a long. The number 42 becomes the String
        // "42", and "other" has no field and is dropped.
        List<Row> rows = ReflectionUtil.fillMapByReflect(Row.class,
                json("{\"datas\":[{\"count\":3,\"size\":1700000000123,\"code\":42,\"on\":true,\"other\":1}]}"));

        Row r = rows.get(0);
        assertEquals(3, r.count);
        // 1700000000123 is below 2^53, so it fits a double exactly and no digits are lost.
        assertEquals(1700000000123L, r.size);
        assertEquals("42", r.code);
        assertTrue(r.on);
    }

    @Test
    public void nestedListsAreFilledAndTargetsKeptRaw() {
        List<TataActicleMenu> menus = ReflectionUtil.fillMapByReflect(TataActicleMenu.class,
                json("{\"datas\":[{\"label\":\"精选\",\"code\":\"jx\",\"acticles\":"
                        + "[{\"id\":7,\"title\":\"t\",\"target\":{\"id\":9}}]}]}"));

        TataActicle a = menus.get(0).getActicles().get(0);
        assertEquals(Long.valueOf(7), a.getId());
        // target is kept as the raw Gson map, so its id stays the Double 9.0.
        assertEquals(9.0, ((Map) a.getTarget()).get("id"));
    }

    @Test
    public void missingDatasGivesEmptyList() {
        // Input with no datas key gives an empty list, not null.
        assertTrue(ReflectionUtil.fillMapByReflect(TataActicle.class, json("{\"result\":\"ok\"}")).isEmpty());
    }
}
