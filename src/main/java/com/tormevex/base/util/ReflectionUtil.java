/*
 * Builds objects of a given class from the loosely typed maps and lists Gson produces, converting
 * each value to its field's type. fillListAndMapMapByReflect parses the JSON and copies shared
 * entries into each item. fillMapByReflect turns the "datas" list into objects, and
 * fillObjectByReflect sets their fields one by one through convert. convert recurses back into
 * fillObjectByReflect for nested maps and into itself for list elements.
 */
package com.tormevex.base.util;

import com.tormevex.base.ETMan;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fills typed objects from the maps Gson reads server JSON into (numbers arrive as Double, objects
 * as maps, arrays as lists). Keys are matched to fields of the class and its superclasses; unknown
 * keys are ignored, null values leave the field as it is.
 */
public class ReflectionUtil {

    /** The list under "datas", one object per element; missing "datas" gives an empty list. */
    public static <T> List<T> fillMapByReflect(Class<T> c, Map m) {
        List<T> list = new ArrayList<T>();
        Object datas = m == null ? null : m.get("datas");
        if (datas instanceof List) {
            // Elements that are not maps are skipped, so the result can be shorter than the
            // "datas" list.
            for (Object item : (List) datas) {
                if (item instanceof Map) {
                    list.add(fillObjectByReflect(c, (Map) item));
                }
            }
        }
        return list;
    }

    /** One object from a map; null for a null map. */
    public static <T> T fillObjectByReflect(Class<T> c, Map m) {
        if (m == null) {
            return null;
        }
        try {
            // The class needs a no-argument constructor, of any visibility; otherwise the lookup
            // fails and is wrapped below.
            Constructor<T> ctor = c.getDeclaredConstructor();
            ctor.setAccessible(true);
            T obj = ctor.newInstance();
            // Walks from the class up to, but not including, Object; a superclass field with the
            // same name as a subclass field is set too.
            for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
                for (Field f : k.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || !m.containsKey(f.getName())) {
                        continue;
                    }
                    Object value = convert(m.get(f.getName()), f.getType(), f.getGenericType());
                    // A value that cannot be converted comes back null and leaves the field at
                    // whatever the constructor gave it.
                    if (value != null) {
                        f.setAccessible(true);
                        f.set(obj, value);
                    }
                }
            }
            return obj;
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot fill " + c.getName(), e);
        }
    }

    /**
     * Parses json and returns its "datas" list; every entry of extra is put into each item that
     * has no value of its own for that key (the parent code of the listed items).
     */
    public static <T> List<T> fillListAndMapMapByReflect(Class<T> c, String json, Map extra) {
        Map map = ETMan.getMananger().getGson().fromJson(json, HashMap.class);
        if (map != null && extra != null && !extra.isEmpty() && map.get("datas") instanceof List) {
            for (Object item : (List) map.get("datas")) {
                if (item instanceof Map) {
                    for (Object o : extra.entrySet()) {
                        Map.Entry e = (Map.Entry) o;
                        // A key present with a null value counts as missing: with extra {pid:
                        // "7"}, an item {id: 1.0} gains pid "7", while an item with pid "3" keeps
                        // it.
                        if (((Map) item).get(e.getKey()) == null) {
                            ((Map) item).put(e.getKey(), e.getValue());
                        }
                    }
                }
            }
        }
        return fillMapByReflect(c, map);
    }

    private static Object convert(Object v, Class<?> type, Type generic) {
        if (v == null) {
            return null;
        }
        if (type == String.class) {
            if (v instanceof Number) {
                double d = ((Number) v).doubleValue();
                // Whole doubles print without a fraction, so 12.0 becomes "12" and 1.5 stays
                // "1.5"; the bound keeps the long cast in range, and NaN fails the equality test.
                if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 1e18) {
                    return String.valueOf((long) d);
                }
            }
            return String.valueOf(v);
        }
        if (type == int.class || type == Integer.class) {
            Number n = toNumber(v);
            // Narrowing from a Double truncates toward zero, so 3.9 becomes 3.
            return n == null ? null : Integer.valueOf(n.intValue());
        }
        if (type == long.class || type == Long.class) {
            Number n = toNumber(v);
            return n == null ? null : Long.valueOf(n.longValue());
        }
        if (type == float.class || type == Float.class) {
            Number n = toNumber(v);
            return n == null ? null : Float.valueOf(n.floatValue());
        }
        if (type == double.class || type == Double.class) {
            Number n = toNumber(v);
            return n == null ? null : Double.valueOf(n.doubleValue());
        }
        if (type == short.class || type == Short.class) {
            Number n = toNumber(v);
            return n == null ? null : Short.valueOf(n.shortValue());
        }
        if (type == boolean.class || type == Boolean.class) {
            if (v instanceof Boolean) {
                return v;
            }
            if (v instanceof Number) {
                // Any non-zero number is true; strings are true only for "true" in any case or
                // "1".
                return ((Number) v).doubleValue() != 0;
            }
            String s = String.valueOf(v).trim();
            return "true".equalsIgnoreCase(s) || "1".equals(s);
        }
        if (List.class.isAssignableFrom(type) && v instanceof List) {
            Class<?> element = Object.class;
            if (generic instanceof ParameterizedType) {
                // The element class comes from the field's type argument; for List<List<String>>
                // it is the raw List, so inner lists are copied without converting their items.
                Type arg = ((ParameterizedType) generic).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    element = (Class<?>) arg;
                } else if (arg instanceof ParameterizedType) {
                    element = (Class<?>) ((ParameterizedType) arg).getRawType();
                }
            }
            List<Object> list = new ArrayList<Object>();
            for (Object item : (List) v) {
                // Untyped lists keep their items; an item that cannot be converted becomes a null
                // entry.
                list.add(element == Object.class ? item : convert(item, element, element));
            }
            return list;
        }
        if (type.isInstance(v)) {
            return v;
        }
        // Maps become nested objects only for non-java.* classes; anything else that does not
        // already fit the field type gives null.
        if (v instanceof Map && !type.isPrimitive() && !type.getName().startsWith("java.")) {
            return fillObjectByReflect(type, (Map) v);
        }
        return null;
    }

    private static Number toNumber(Object v) {
        if (v instanceof Number) {
            return (Number) v;
        }
        if (v instanceof Boolean) {
            return ((Boolean) v) ? 1 : 0;
        }
        String s = String.valueOf(v).trim();
        if (s.length() == 0) {
            return null;
        }
        try {
            // Integral text becomes a Long and other text a Double; text that is neither throws
            // NumberFormatException, which fillObjectByReflect passes on unwrapped.
            return Long.valueOf(s);
        } catch (NumberFormatException e) {
            return Double.valueOf(s);
        }
    }
}
