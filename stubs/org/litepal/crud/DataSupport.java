// Stand-in for LitePal's DataSupport (LitePal is not served for this build): a small ORM that maps a
// class's fields to a table of the same (lower-case) name in SQLite.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;
import org.litepal.annotation.Column;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DataSupport {
    /**
     * Updates the rows that match the conditions ("column = ?", args...), or inserts this object
     * when none does.
     */
    public boolean saveOrUpdate(String... conditions) {
        SQLiteDatabase db = table(getClass());
        ContentValues values = new ContentValues();
        for (Field field : columns(getClass())) {
            try {
                Object value = field.get(this);
                String name = field.getName().toLowerCase();
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Number) {
                    values.put(name, ((Number) value).longValue());
                } else {
                    values.put(name, value.toString());
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        String where = conditions.length > 0 ? conditions[0] : null;
        String[] args = arguments(conditions);
        if (where != null && db.update(tableName(getClass()), values, where, args) > 0) {
            return true;
        }
        // The new row's id is not written back to the object, while LitePal records it so that the
        // object counts as saved.
        return db.insert(tableName(getClass()), null, values) != -1;
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return table(modelClass).delete(tableName(modelClass), conditions.length > 0 ? conditions[0] : null, arguments(conditions));
    }

    static <T> List<T> find(Class<T> modelClass, String[] conditions, String limit) {
        List<T> result = new ArrayList<>();
        try (Cursor cursor = table(modelClass).query(tableName(modelClass), null,
                conditions.length > 0 ? conditions[0] : null, arguments(conditions), null, null, "id", limit)) {
            while (cursor.moveToNext()) {
                result.add(read(modelClass, cursor));
            }
        }
        return result;
    }

    private static <T> T read(Class<T> modelClass, Cursor cursor) {
        try {
            Constructor<?> constructor = modelClass.getDeclaredConstructors()[0];
            constructor.setAccessible(true);
            Class<?>[] types = constructor.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                args[i] = types[i] == boolean.class ? Boolean.FALSE : types[i].isPrimitive() ? 0 : null;
            }
            T object = modelClass.cast(constructor.newInstance(args));
            for (Field field : columns(modelClass)) {
                int index = cursor.getColumnIndex(field.getName().toLowerCase());
                Class<?> type = field.getType();
                if (cursor.isNull(index)) {
                    if (!type.isPrimitive()) field.set(object, null);
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(object, cursor.getInt(index) != 0);
                } else if (type == int.class || type == Integer.class) {
                    field.set(object, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    field.set(object, cursor.getLong(index));
                } else {
                    field.set(object, cursor.getString(index));
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String[] arguments(String[] conditions) {
        if (conditions.length < 2) {
            return null;
        }
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return args;
    }

    private static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /** The class's table, created on first use from its fields. */
    private static synchronized SQLiteDatabase table(Class<?> modelClass) {
        // Tables are created on demand from the class's fields on every call, while LitePal builds
        // them from the mapping list in litepal.xml and upgrades them by version.
        SQLiteDatabase db = LitePal.getDatabase();
        StringBuilder sql = new StringBuilder("create table if not exists ").append(tableName(modelClass))
                .append(" (id integer primary key autoincrement");
        for (Field field : columns(modelClass)) {
            Class<?> type = field.getType();
            // Every field that is not a String becomes an integer column here, including float and
            // double, which LitePal stores as real; values are written through longValue, so
            // fractions are dropped.
            sql.append(", ").append(field.getName().toLowerCase()).append(type == String.class ? " text" : " integer");
            Column column = field.getAnnotation(Column.class);
            if (column != null) {
                if (column.unique()) sql.append(" unique");
                if (!column.nullable()) sql.append(" not null");
                if (!column.nullable() && type == String.class)
                    sql.append(" default '").append(column.defaultValue().replace("'", "''")).append("'");
            }
        }
        db.execSQL(sql.append(")").toString());
        return db;
    }
}
