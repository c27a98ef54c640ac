// Replacement of the host ad SDK (com.torvalia.adsdk.lib), written from this adapter's calls.
package com.torvalia.adsdk.lib.utils;

import android.text.TextUtils;
import android.util.Pair;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Reads a chain of (usually private) fields, starting at a target object. Each step reads a field
 * of the value the previous step returned. Any missing field, null value on the way or failure
 * gives null. The optional cache maps "className#field" to the accessible Field.
 */
public class ReflectionUtils {

    /**
     * Each step is (declaring class name, field name); "" as class name searches the current
     * object's class and its superclasses.
     */
    public static Object getAccessibleObject(Map<String, Field> cache, Object target, Pair<String, String>[] path) {
        if (path == null) {
            return null;
        }
        Object current = target;
        for (Pair<String, String> step : path) {
            if (step == null) {
                return null;
            }
            current = read(cache, current, step.first, step.second);
            if (current == null) {
                return null;
            }
        }
        return current;
    }

    /**
     * Each field is searched on the current object's class and its superclasses.
     */
    public static Object getAccessibleObject(Map<String, Field> cache, Object target, String[] path) {
        if (path == null) {
            return null;
        }
        Object current = target;
        for (String fieldName : path) {
            current = read(cache, current, "", fieldName);
            if (current == null) {
                return null;
            }
        }
        return current;
    }

    public static Object getAccessibleObject(Map<String, Field> cache, Object target, String fieldName) {
        return read(cache, target, "", fieldName);
    }

    private static Object read(Map<String, Field> cache, Object target, String className, String fieldName) {
        if (target == null || fieldName == null) {
            return null;
        }
        try {
            Field field = findField(cache, target.getClass(), className, fieldName);
            return field == null ? null : field.get(target);
        } catch (Exception | LinkageError e) {
            return null;
        }
    }

    private static Field findField(Map<String, Field> cache, Class<?> start, String className, String fieldName) {
        boolean anyClass = TextUtils.isEmpty(className);
        String key = (anyClass ? start.getName() : className) + "#" + fieldName;
        if (cache != null) {
            Field cached;
            synchronized (cache) {
                cached = cache.get(key);
            }
            // A key can also hold a field found through a superclass; a named class must match.
            if (cached != null && cached.getDeclaringClass().isAssignableFrom(start)
                    && (anyClass || cached.getDeclaringClass().getName().equals(className))) {
                return cached;
            }
        }
        for (Class<?> type = start; type != null; type = type.getSuperclass()) {
            if (!anyClass && !type.getName().equals(className)) {
                continue;
            }
            try {
                Field field = type.getDeclaredField(fieldName);
                field.setAccessible(true);
                if (cache != null) {
                    synchronized (cache) {
                        cache.put(key, field);
                    }
                }
                return field;
            } catch (NoSuchFieldException e) {
                if (!anyClass) {
                    return null;
                }
            }
        }
        return null;
    }
}
