package org.litepal;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the LitePal stand-in written for this app: the table of one entity class, read from its
 * fields by reflection. Numbers, booleans and dates are INTEGER or REAL, strings TEXT, and any other
 * field (a list, say) is kept as its JSON text.
 */
final class Table {

    private static final Map<Class<?>, Table> TABLES = new ConcurrentHashMap<>();
    private static final Gson GSON = new Gson();

    final String name;
    private final Class<?> type;
    private final List<Field> fields = new ArrayList<>();
    private Field idField;

    private Table(Class<?> type) {
        this.type = type;
        name = type.getSimpleName();
        for (Class<?> c = type; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                if (field.getName().equalsIgnoreCase("id")) {
                    idField = field;
                } else {
                    fields.add(field);
                }
            }
        }
    }

    static Table of(Class<?> type) {
        Table table = TABLES.get(type);
        if (table == null) {
            table = new Table(type);
            TABLES.put(type, table);
        }
        return table;
    }

    String createSql() {
        // IF NOT EXISTS leaves a table that is already there as it is, so when the version in
        // litepal.xml rises, a field added to the class gets no column; LitePal itself alters its
        // tables to match the mapped classes on an upgrade.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name)
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : fields) {
            sql.append(", ").append(field.getName()).append(' ').append(columnType(field.getType()));
        }
        return sql.append(')').toString();
    }

    private static String columnType(Class<?> t) {
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
            return "REAL";
        }
        if (t.isPrimitive() && t != char.class || Number.class.isAssignableFrom(t) || t == Boolean.class
                || t == Date.class) {
            return "INTEGER";
        }
        return "TEXT";
    }

    ContentValues values(Object entity) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields) {
                Object value = field.get(entity);
                String column = field.getName();
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof Boolean) {
                    values.put(column, (Boolean) value ? 1 : 0);
                } else if (value instanceof Date) {
                    values.put(column, ((Date) value).getTime());
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(column, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(column, ((Number) value).longValue());
                } else if (value instanceof String || value instanceof Character) {
                    values.put(column, value.toString());
                } else {
                    // Any other field type, a list for one, is kept as its JSON text in this
                    // single column, whereas LitePal itself stores a generic collection of basic
                    // values in a table of its own.
                    values.put(column, GSON.toJson(value, field.getGenericType()));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    Object read(Cursor cursor) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object entity = constructor.newInstance();
            for (Field field : fields) {
                int column = cursor.getColumnIndex(field.getName());
                if (column < 0 || cursor.isNull(column)) {
                    continue;
                }
                Class<?> t = field.getType();
                Object value;
                if (t == int.class || t == Integer.class) {
                    value = cursor.getInt(column);
                } else if (t == long.class || t == Long.class) {
                    value = cursor.getLong(column);
                } else if (t == short.class || t == Short.class) {
                    value = cursor.getShort(column);
                } else if (t == byte.class || t == Byte.class) {
                    value = (byte) cursor.getInt(column);
                } else if (t == boolean.class || t == Boolean.class) {
                    value = cursor.getInt(column) != 0;
                } else if (t == float.class || t == Float.class) {
                    value = cursor.getFloat(column);
                } else if (t == double.class || t == Double.class) {
                    value = cursor.getDouble(column);
                } else if (t == Date.class) {
                    value = new Date(cursor.getLong(column));
                } else if (t == String.class) {
                    value = cursor.getString(column);
                } else if (t == char.class || t == Character.class) {
                    value = cursor.getString(column).charAt(0);
                } else {
                    value = GSON.fromJson(cursor.getString(column), field.getGenericType());
                }
                field.set(entity, value);
            }
            setId(entity, cursor.getLong(cursor.getColumnIndex("id")));
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot read a " + type.getName(), e);
        }
    }

    /**
     * Gives the entity its row id: LitePalSupport's, and the class's own id field if it has one.
     */
    void setId(Object entity, long id) {
        try {
            if (entity instanceof LitePalSupport) {
                Field base = LitePalSupport.class.getDeclaredField("baseObjId");
                base.setAccessible(true);
                base.setLong(entity, id);
            }
            if (idField != null) {
                Class<?> t = idField.getType();
                idField.set(entity, t == int.class || t == Integer.class ? (Object) (int) id : (Object) id);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
