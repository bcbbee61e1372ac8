package com.telberel.myczproject.activity.realInfo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.autonavi.amap.mapcore.interfaces.IMarker;


import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/** What the real-time screens' tests do alike: sign in, pick a date, see the next screen. */
public final class Screens {
    private Screens() {
    }

    /** The user as the sign-in screen stores it. */
    public static void signIn(Context context, String id) {
        context.getSharedPreferences("USERINFO", Context.MODE_PRIVATE).edit()
                .putString("USERINFO", "{\"ID\":\"" + id + "\",\"NAME\":\"张建华\"}").commit();
    }

    /** The screen the activity started last. */
    public static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no screen started");
        }
        return intent;
    }

    /** A list row as the list shows it. */
    public static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * The markers on a map. Without its native renderer AMap can't say which are on screen, so
     * they are looked up where the map keeps them (any IMarker it holds).
     */
    public static List<Marker> markers(AMap map) {
        List<Marker> out = new ArrayList<>();
        try {
            collect(map, 0, new IdentityHashMap<>(), out);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
        return out;
    }

    private static void collect(Object o, int depth, IdentityHashMap<Object, Boolean> seen, List<Marker> out)
            throws IllegalAccessException {
        if (o == null || depth > 4 || o instanceof Enum || seen.put(o, true) != null) {
            return;
        }
        if (o instanceof IMarker) {
            out.add(new Marker((IMarker) o));
        } else if (o instanceof Collection) {
            for (Object x : new ArrayList<Object>((Collection<?>) o)) {
                collect(x, depth + 1, seen, out);
            }
        } else if (o instanceof Map) {
            for (Object x : new ArrayList<Object>(((Map<?, ?>) o).values())) {
                collect(x, depth + 1, seen, out);
            }
        } else {
            for (Class<?> c = o.getClass(); c != null && isMap(c); c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive()) {
                        f.setAccessible(true);
                        collect(f.get(o), depth + 1, seen, out);
                    }
                }
            }
        }
    }

    private static boolean isMap(Class<?> c) {
        return c.getName().startsWith("com.amap") || c.getName().startsWith("com.autonavi");
    }
}
