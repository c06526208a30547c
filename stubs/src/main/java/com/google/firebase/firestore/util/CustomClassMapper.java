package com.google.firebase.firestore.util;

import com.google.firebase.firestore.Exclude;
import com.google.firebase.firestore.ServerTimestamp;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Firebase Firestore's object mapper, written for this project: turns app objects
 * (maps, lists, JavaBeans with getters/setters or public fields, Kotlin properties) into stored
 * values and back. Honours {@link Exclude} and {@link ServerTimestamp}. Stored values are String,
 * Long, Double, Boolean, Date, null, List and Map.
 */
public final class CustomClassMapper {
    private CustomClassMapper() {
    }

    /** Where in the mapped object a value sits (a field path), for error messages. */
    public static final class c {
        private final String path;

        c(String path) {
            this.path = path;
        }

        c child(String name) {
            return new c(path.isEmpty() ? name : path + "." + name);
        }

        @Override
        public String toString() {
            return path;
        }
    }

    /** The exception for a value that cannot be mapped at {@code path}. */
    public static RuntimeException a(c path, String reason) {
        String message = "Could not map object. " + reason;
        if (path != null && !path.path.isEmpty()) message += " (found in field '" + path + "')";
        return new RuntimeException(message);
    }

    /** The stored form of an app value. */
    public static Object serialize(Object value) {
        return serialize(value, new c(""));
    }

    /** An object of {@code type} made from a stored value (usually a document's map). */
    @SuppressWarnings("unchecked")
    public static <T> T convertToCustomClass(Object value, Class<T> type) {
        return (T) convert(value, type, new c(""));
    }

    private static Object serialize(Object o, c path) {
        if (o == null || o instanceof String || o instanceof Boolean || o instanceof Date) return o;
        if (o instanceof Double || o instanceof Float) return ((Number) o).doubleValue();
        // Short and Byte become Long and other Number types become Double, unlike Firestore, which
        // accepts only int, long, float and double and throws for the rest.
        if (o instanceof Long || o instanceof Integer || o instanceof Short || o instanceof Byte) {
            return ((Number) o).longValue();
        }
        if (o instanceof Number) return ((Number) o).doubleValue();
        // Characters become one-letter strings here, unlike Firestore, which throws for them.
        if (o instanceof Character) return o.toString();
        if (o instanceof Enum) return ((Enum<?>) o).name();
        if (o instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (!(e.getKey() instanceof String)) throw a(path, "Map keys must be strings");
                String key = (String) e.getKey();
                map.put(key, serialize(e.getValue(), path.child(key)));
            }
            return map;
        }
        // Any Collection, a Set included, and any array become lists here, unlike Firestore, which
        // throws for arrays and for collections that are not Lists.
        if (o instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object item : (Collection<?>) o) list.add(serialize(item, path));
            return list;
        }
        if (o.getClass().isArray()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < Array.getLength(o); i++) list.add(serialize(Array.get(o, i), path));
            return list;
        }
        Bean bean = Bean.of(o.getClass());
        if (bean.readable().isEmpty()) {
            throw a(path, "No properties to serialize found on class " + o.getClass().getName());
        }
        Map<String, Object> map = new LinkedHashMap<>();
        for (String name : bean.readable()) {
            Object v = bean.read(o, name);
            // A null @ServerTimestamp property gets this device's clock time at serialization,
            // unlike Firestore, which sends a placeholder that the server replaces with its own
            // time.
            if (v == null && bean.serverTimestamps.contains(name)) v = new Date();
            map.put(name, serialize(v, path.child(name)));
        }
        return map;
    }

    private static Object convert(Object value, Type type, c path) {
        if (type instanceof WildcardType) type = ((WildcardType) type).getUpperBounds()[0];
        if (type instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) type;
            Class<?> raw = (Class<?>) p.getRawType();
            Type[] args = p.getActualTypeArguments();
            if (value == null) return null;
            if (Map.class.isAssignableFrom(raw) && value instanceof Map) {
                Map<String, Object> map = new HashMap<>();
                for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                    String key = String.valueOf(e.getKey());
                    map.put(key, convert(e.getValue(), args[1], path.child(key)));
                }
                return map;
            }
            if (Collection.class.isAssignableFrom(raw) && value instanceof List) {
                Collection<Object> list = Set.class.isAssignableFrom(raw) ? new HashSet<>() : new ArrayList<>();
                for (Object item : (List<?>) value) list.add(convert(item, args[0], path));
                return list;
            }
            return convert(value, raw, path);
        }
        if (!(type instanceof Class)) return value; // a type variable: keep the stored value
        Class<?> cls = (Class<?>) type;
        if (value == null) return null;
        if (cls == Object.class) return value;
        if (cls == String.class) {
            if (value instanceof Map || value instanceof List) throw a(path, "Cannot convert " + value.getClass().getSimpleName() + " to String");
            // A number or other non-container value becomes its text, unlike Firestore, which
            // throws unless the stored value is a String.
            return value.toString();
        }
        if (cls == Boolean.class || cls == boolean.class) {
            if (value instanceof Boolean) return value;
            // Text becomes a boolean, any text other than true (ignoring case) giving false,
            // unlike Firestore, which throws.
            if (value instanceof String) return Boolean.parseBoolean((String) value);
            throw a(path, "Failed to convert value of type " + value.getClass().getName() + " to boolean");
        }
        if (cls.isPrimitive() || Number.class.isAssignableFrom(cls)) return number(value, cls, path);
        if (cls == Date.class) {
            if (value instanceof Date) return value;
            // A number is taken as epoch milliseconds, unlike Firestore, which converts only Date
            // or Timestamp values to Date.
            if (value instanceof Number) return new Date(((Number) value).longValue());
            throw a(path, "Failed to convert value of type " + value.getClass().getName() + " to Date");
        }
        if (cls.isEnum()) {
            for (Object constant : cls.getEnumConstants()) {
                if (((Enum<?>) constant).name().equals(value.toString())) return constant;
            }
            throw a(path, "Could not find enum value of " + cls.getName() + " for value \"" + value + "\"");
        }
        if (cls.isInstance(value)) return value; // Map, List, ... wanted as they are
        if (!(value instanceof Map)) {
            throw a(path, "Failed to convert value of type " + value.getClass().getName() + " to " + cls.getName());
        }
        return toBean((Map<?, ?>) value, cls, path);
    }

    private static Object number(Object value, Class<?> cls, c path) {
        Number n;
        if (value instanceof Number) {
            n = (Number) value;
        } else if (value instanceof String) {
            try {
                String s = ((String) value).trim();
                n = s.contains(".") ? (Number) Double.parseDouble(s) : (Number) Long.parseLong(s);
            } catch (NumberFormatException e) {
                throw a(path, "Failed to convert \"" + value + "\" to " + cls.getSimpleName());
            }
        } else {
            throw a(path, "Failed to convert value of type " + value.getClass().getName() + " to " + cls.getSimpleName());
        }
        // An out-of-range long or double is cut by intValue, unlike Firestore, which throws for
        // values outside 32 bits; short and byte targets work here, where Firestore throws.
        if (cls == Integer.class || cls == int.class) return n.intValue();
        if (cls == Long.class || cls == long.class) return n.longValue();
        if (cls == Double.class || cls == double.class) return n.doubleValue();
        if (cls == Float.class || cls == float.class) return n.floatValue();
        if (cls == Short.class || cls == short.class) return n.shortValue();
        if (cls == Byte.class || cls == byte.class) return n.byteValue();
        if (cls == Number.class) return n;
        throw a(path, "Deserializing to " + cls.getName() + " is not supported");
    }

    private static Object toBean(Map<?, ?> map, Class<?> cls, c path) {
        Object bean;
        try {
            Constructor<?> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            bean = constructor.newInstance();
        } catch (NoSuchMethodException e) {
            throw a(path, "Class " + cls.getName() + " does not define a no-argument constructor. "
                    + "If you are using ProGuard, make sure these constructors are not stripped");
        } catch (ReflectiveOperationException e) {
            throw a(path, "Could not create " + cls.getName() + ": " + e);
        }
        Bean info = Bean.of(cls);
        for (Map.Entry<?, ?> e : map.entrySet()) {
            String name = String.valueOf(e.getKey());
            Type target = info.writeType(name);
            // Unknown properties are skipped silently, unlike Firestore, which logs a warning
            // unless the class is marked to ignore extra properties.
            if (target == null) continue; // no such property: ignored
            Object v = convert(e.getValue(), target, path.child(name));
            if (v == null && target instanceof Class && ((Class<?>) target).isPrimitive()) continue;
            info.write(bean, name, v);
        }
        return bean;
    }

    /** A class's mapped properties: public getters/setters (getX, isX, setX) and public fields. */
    private static final class Bean {
        private static final Map<Class<?>, Bean> CACHE = new ConcurrentHashMap<>();
        final Map<String, Method> getters = new LinkedHashMap<>();
        final Map<String, Method> setters = new HashMap<>();
        final Map<String, Field> fields = new LinkedHashMap<>();
        final Set<String> serverTimestamps = new HashSet<>();

        static Bean of(Class<?> cls) {
            Bean bean = CACHE.get(cls);
            if (bean == null) {
                bean = new Bean(cls);
                CACHE.put(cls, bean);
            }
            return bean;
        }

        private Bean(Class<?> cls) {
            Set<String> excluded = new HashSet<>();
            for (Class<?> k = cls; k != null && k != Object.class; k = k.getSuperclass()) {
                for (Method m : k.getDeclaredMethods()) {
                    int mod = m.getModifiers();
                    if (!Modifier.isPublic(mod) || Modifier.isStatic(mod) || m.isBridge() || m.isSynthetic()) continue;
                    String name = m.getName();
                    String property = null;
                    boolean getter = false;
                    if (m.getParameterTypes().length == 0 && m.getReturnType() != void.class) {
                        if (name.startsWith("get") && name.length() > 3) {
                            property = propertyName(name.substring(3));
                        } else if (name.startsWith("is") && name.length() > 2
                                && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class)) {
                            property = propertyName(name.substring(2));
                        }
                        getter = property != null;
                    } else if (m.getParameterTypes().length == 1 && name.startsWith("set") && name.length() > 3) {
                        property = propertyName(name.substring(3));
                    }
                    if (property == null) continue;
                    if (m.isAnnotationPresent(Exclude.class)) excluded.add(property);
                    if (m.isAnnotationPresent(ServerTimestamp.class)) serverTimestamps.add(property);
                    if (getter && !getters.containsKey(property)) getters.put(property, m);
                    if (!getter && !setters.containsKey(property)) setters.put(property, m);
                }
                for (Field f : k.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    if (!Modifier.isPublic(mod) || Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) continue;
                    if (f.isAnnotationPresent(Exclude.class)) excluded.add(f.getName());
                    if (f.isAnnotationPresent(ServerTimestamp.class)) serverTimestamps.add(f.getName());
                    if (!fields.containsKey(f.getName())) fields.put(f.getName(), f);
                }
            }
            getters.keySet().removeAll(excluded);
            setters.keySet().removeAll(excluded);
            fields.keySet().removeAll(excluded);
        }

        // "Name" -> "name", "URL" -> "url", "HelplineDocId" -> "helplineDocId"
        private static String propertyName(String rest) {
            int upper = 0;
            while (upper < rest.length() && Character.isUpperCase(rest.charAt(upper))) upper++;
            // Keeps the last of several leading capitals, unlike Firestore, which lowercases every
            // leading capital, so getURLText maps to urltext there.
            if (upper > 1 && upper < rest.length()) upper--; // "URLText" -> "urlText"
            return rest.substring(0, upper).toLowerCase() + rest.substring(upper);
        }

        Set<String> readable() {
            Set<String> names = new java.util.LinkedHashSet<>(getters.keySet());
            names.addAll(fields.keySet());
            return names;
        }

        Object read(Object bean, String name) {
            try {
                Method getter = getters.get(name);
                return getter != null ? getter.invoke(bean) : fields.get(name).get(bean);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Could not read property " + name + ": " + e, e);
            }
        }

        Type writeType(String name) {
            Method setter = setters.get(name);
            if (setter != null) return setter.getGenericParameterTypes()[0];
            Field field = fields.get(name);
            return field != null && !Modifier.isFinal(field.getModifiers()) ? field.getGenericType() : null;
        }

        void write(Object bean, String name, Object value) {
            try {
                Method setter = setters.get(name);
                if (setter != null) setter.invoke(bean, value);
                else fields.get(name).set(bean, value);
            } catch (ReflectiveOperationException | IllegalArgumentException e) {
                throw new RuntimeException("Could not set property " + name + ": " + e, e);
            }
        }
    }
}
