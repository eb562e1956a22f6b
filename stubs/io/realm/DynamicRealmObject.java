// Stand-in for Realm Java's DynamicRealmObject (not served for this build): reads a stored object's fields by name.
package io.realm;

import java.lang.reflect.Field;
import java.util.List;

public class DynamicRealmObject {
    private final RealmObject object;

    /**
     * Any non-null object is accepted in this stub, while Realm's constructor also rejects objects
     * that Realm does not manage.
     */
    public DynamicRealmObject(RealmObject object) {
        if (object == null) {
            throw new IllegalArgumentException("A non-null object must be provided.");
        }
        this.object = object;
    }

    public float getFloat(String fieldName) {
        Object value = read(fieldName);
        if (!(value instanceof Number)) {
            throw new IllegalArgumentException("Field '" + fieldName + "' is not a number");
        }
        return ((Number) value).floatValue();
    }

    /**
     * The elements of a to-many field, each wrapped for reading by name.
     */
    public RealmList<DynamicRealmObject> getList(String fieldName) {
        Object value = read(fieldName);
        if (!(value instanceof List)) {
            throw new IllegalArgumentException("Field '" + fieldName + "' is not a list");
        }
        RealmList<DynamicRealmObject> list = new RealmList<>();
        for (Object element : (List<?>) value) {
            list.add(new DynamicRealmObject((RealmObject) element));
        }
        return list;
    }

    private Object read(String fieldName) {
        Field field = findField(object.getClass(), fieldName);
        if (field == null) {
            throw new IllegalArgumentException("Illegal Argument: Field not found: " + fieldName);
        }
        try {
            field.setAccessible(true);
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field findField(Class<?> clazz, String fieldName) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(fieldName);
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        return null;
    }
}
