/*
 * Stand-in support: the in-memory realtime tree behind the Wilddog and WildGeo stand-ins, one per
 * process, shared by the app and the stand-in server (any thread; one lock guards it).
 * A path is the part of a URL after its host ("https://x.wilddogio.com/orders/7/" -> "orders/7");
 * a string without "://" is taken as the path itself; "" is the root.
 * A node is a Map (String -> node), a List (kept whole, as the "l" positions [lat, lng]) or a
 * leaf (String, Number, Boolean). Writes copy what they are given; a null value or an empty Map
 * removes the node, and emptied parents go with it. Reads give a copy.
 * Watches (value listeners, geo queries) are told, under the lock, after every write at, above
 * or below their path; they post what they report to the main looper.
 */
package stub;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class WilddogTree {
    private static Map<String, Object> root = new HashMap<>();
    private static final List<Watch> watches = new ArrayList<>();

    private WilddogTree() {
    }

    /** Something that follows a path; changed() runs under the lock. */
    public abstract static class Watch {
        public final String path;
        public final Object listener;
        public volatile boolean active = true;

        protected Watch(String pathOrUrl, Object listener) {
            this.path = path(pathOrUrl);
            this.listener = listener;
        }

        /** Called when the watch starts and after each write that may touch its path. */
        protected abstract void changed();
    }

    public static String path(String pathOrUrl) {
        String p = pathOrUrl;
        int scheme = p.indexOf("://");
        if (scheme >= 0) {
            int slash = p.indexOf('/', scheme + 3);
            p = slash < 0 ? "" : p.substring(slash + 1);
        }
        StringBuilder sb = new StringBuilder();
        for (String segment : p.split("/")) {
            if (!segment.isEmpty()) {
                if (sb.length() > 0) {
                    sb.append('/');
                }
                sb.append(segment);
            }
        }
        return sb.toString();
    }

    /** A copy of the node at the path, or null. */
    public static synchronized Object get(String pathOrUrl) {
        Object node = root;
        String p = path(pathOrUrl);
        if (!p.isEmpty()) {
            for (String segment : p.split("/")) {
                if (!(node instanceof Map)) {
                    return null;
                }
                node = ((Map<?, ?>) node).get(segment);
            }
        }
        return copy(node);
    }

    public static synchronized void set(String pathOrUrl, Object value) {
        String p = path(pathOrUrl);
        put(p, copy(value));
        changed(p);
    }

    /** Sets each key (a relative path) under the path, as one write. */
    public static synchronized void update(String pathOrUrl, Map<String, Object> values) {
        String p = path(pathOrUrl);
        for (Map.Entry<String, Object> e : values.entrySet()) {
            put(path(p + "/" + e.getKey()), copy(e.getValue()));
        }
        changed(p);
    }

    public static synchronized void watch(Watch w) {
        watches.add(w);
        w.changed();
    }

    public static synchronized void unwatch(Watch w) {
        w.active = false;
        watches.remove(w);
    }

    /** Stops every watch of this listener on exactly this path. */
    public static synchronized void unwatch(String pathOrUrl, Object listener) {
        String p = path(pathOrUrl);
        for (Watch w : new ArrayList<>(watches)) {
            if (w.listener == listener && w.path.equals(p)) {
                unwatch(w);
            }
        }
    }

    /** Empties the tree and stops every watch, telling no one. */
    public static synchronized void clear() {
        root = new HashMap<>();
        for (Watch w : watches) {
            w.active = false;
        }
        watches.clear();
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    @SuppressWarnings("unchecked")
    private static void put(String p, Object value) {
        if (p.isEmpty()) {
            root = value instanceof Map ? (Map<String, Object>) value : new HashMap<String, Object>();
            return;
        }
        String[] segments = p.split("/");
        List<Map<String, Object>> parents = new ArrayList<>();
        Map<String, Object> node = root;
        for (int i = 0; i < segments.length - 1; i++) {
            parents.add(node);
            Object next = node.get(segments[i]);
            if (!(next instanceof Map)) {
                if (value == null) {
                    return;
                }
                next = new HashMap<String, Object>();
                node.put(segments[i], next);
            }
            node = (Map<String, Object>) next;
        }
        if (value == null) {
            node.remove(segments[segments.length - 1]);
        } else {
            node.put(segments[segments.length - 1], value);
        }
        for (int i = parents.size() - 1; i >= 0 && node.isEmpty(); i--) {
            parents.get(i).remove(segments[i]);
            node = parents.get(i);
        }
    }

    private static void changed(String p) {
        for (Watch w : new ArrayList<>(watches)) {
            if (w.active && (p.isEmpty() || w.path.isEmpty() || p.equals(w.path)
                    || p.startsWith(w.path + "/") || w.path.startsWith(p + "/"))) {
                w.changed();
            }
        }
    }

    /** A deep copy; null for null and for an empty Map. */
    private static Object copy(Object value) {
        if (value instanceof Map) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                Object child = copy(e.getValue());
                if (child != null) {
                    map.put(String.valueOf(e.getKey()), child);
                }
            }
            return map.isEmpty() ? null : map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(copy(item));
            }
            return list;
        }
        return value;
    }
}
