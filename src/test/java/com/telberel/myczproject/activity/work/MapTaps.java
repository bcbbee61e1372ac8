package com.telberel.myczproject.activity.work;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.autonavi.amap.mapcore.interfaces.IMarker;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What a tap on an AMap marker gives under Robolectric, where the map's native renderer (and so
 * its hit test and screen projection) can't load: the markers the map holds and its marker-click
 * listener, found by their public types inside the map object.
 */
final class MapTaps {
    /** The markers added to the map (in order), including the my-location one. */
    static List<Marker> markers(AMap map) {
        List<Marker> out = new ArrayList<>();
        for (IMarker m : find(map, IMarker.class)) {
            out.add(new Marker(m));
        }
        return out;
    }

    /** Taps a marker: the map hands it to its OnMarkerClickListener. */
    static void tap(AMap map, Marker marker) {
        find(map, AMap.OnMarkerClickListener.class).get(0).onMarkerClick(marker);
    }

    private static <T> List<T> find(Object root, Class<T> type) {
        List<T> out = new ArrayList<>();
        walk(root, type, out, Collections.newSetFromMap(new IdentityHashMap<>()), 0);
        return out;
    }

    private static <T> void walk(Object o, Class<T> type, List<T> out, Set<Object> seen, int depth) {
        if (o == null || depth > 5 || !seen.add(o)) {
            return;
        }
        if (type.isInstance(o) && !out.contains(o)) {
            out.add(type.cast(o));
        }
        if (o instanceof Map) {
            o = new ArrayList<>(((Map<?, ?>) o).values());
        }
        if (o instanceof Collection) {
            for (Object e : new ArrayList<>((Collection<?>) o)) {
                walk(e, type, out, seen, depth + 1);
            }
            return;
        }
        for (Class<?> c = o.getClass(); c != null && mapClass(c); c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || f.getType().isPrimitive()) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    Object v = f.get(o);
                    if (v != null && (mapClass(v.getClass()) || v instanceof Collection || v instanceof Map
                            || type.isInstance(v))) {
                        walk(v, type, out, seen, depth + 1);
                    }
                } catch (RuntimeException | IllegalAccessException e) {
                    // a field the JVM keeps closed: not part of the map
                }
            }
        }
    }

    private static boolean mapClass(Class<?> c) {
        return c.getName().startsWith("com.amap.") || c.getName().startsWith("com.autonavi.");
    }
}
