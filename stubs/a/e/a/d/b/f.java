// Stands in for the download library's registry of column converters, by field type.
package a.e.a.d.b;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class f {
    private static final Map<Class<?>, e<?>> CONVERTERS = new ConcurrentHashMap<>();

    public static <T> void a(Class<T> type, e<T> converter) {
        CONVERTERS.put(type, converter);
    }

    public static e<?> get(Class<?> type) {
        return CONVERTERS.get(type);
    }
}
