// Stands in for the download library's database: SQLite, one table per entity class with a column per stored
// field (not @Ignored), keyed by the entity's "id" field; values always go in as parameters.
package a.e.a;

import a.e.a.d.a.Ignored;
import a.e.a.d.b.f;
import a.e.a.d.c.e;
import a.e.a.e.b_2;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressWarnings({"unchecked", "rawtypes"})
public class a_2 {
    private final SQLiteDatabase db;
    private final Set<Class<?>> tables = new HashSet<>();

    private a_2(SQLiteDatabase db) {
        this.db = db;
    }

    public static a_2 a(Context context) {
        return new a_2(context.getApplicationContext().openOrCreateDatabase("download.db", Context.MODE_PRIVATE, null));
    }

    public <T> List<T> a(e selector) throws b_2 {
        List<T> rows = new ArrayList<>();
        String[] args = new String[selector.values.size()];
        for (int i = 0; i < args.length; i++) {
            args[i] = String.valueOf(toColumn(selector.values.get(i)));
        }
        try (Cursor cursor = db.rawQuery(selector.sql(table(selector.entityType)), args)) {
            List<Field> fields = fields(selector.entityType);
            Constructor<?> make = selector.entityType.getDeclaredConstructor();
            make.setAccessible(true);
            while (cursor.moveToNext()) {
                Object entity = make.newInstance();
                for (Field field : fields) {
                    int i = cursor.getColumnIndex(field.getName());
                    if (i >= 0 && !cursor.isNull(i)) {
                        field.set(entity, fromColumn(field.getType(), cursor, i));
                    }
                }
                rows.add((T) entity);
            }
        } catch (ReflectiveOperationException | RuntimeException ex) {
            throw new b_2(ex);
        }
        return rows;
    }

    /** Inserts an entity whose id is 0 (and gives it the new id), else updates its row. */
    public void b(Object entity) throws b_2 {
        try {
            String table = table(entity.getClass());
            Field id = idField(entity.getClass());
            List<String> columns = new ArrayList<>();
            List<Object> values = new ArrayList<>();
            for (Field field : fields(entity.getClass())) {
                if (!field.equals(id)) {
                    columns.add(field.getName());
                    values.add(toColumn(field.get(entity)));
                }
            }
            if (id.getLong(entity) == 0) {
                try (SQLiteStatement insert = db.compileStatement("INSERT INTO " + table + " (" + TextUtils.join(",", columns)
                        + ") VALUES (" + TextUtils.join(",", Collections.nCopies(columns.size(), "?")) + ")")) {
                    for (int i = 0; i < values.size(); i++) {
                        DatabaseUtils.bindObjectToProgram(insert, i + 1, values.get(i));
                    }
                    id.setLong(entity, insert.executeInsert());
                }
            } else {
                values.add(id.getLong(entity));
                db.execSQL("UPDATE " + table + " SET " + TextUtils.join("=?,", columns) + "=? WHERE id=?", values.toArray());
            }
        } catch (ReflectiveOperationException | RuntimeException ex) {
            throw new b_2(ex);
        }
    }

    public void a(List<?> entities) throws b_2 {
        for (Object entity : entities) {
            b(entity);
        }
    }

    /** Deletes the entity's row. */
    public void a(Object entity) throws b_2 {
        try {
            db.execSQL("DELETE FROM " + table(entity.getClass()) + " WHERE id=?",
                    new Object[]{idField(entity.getClass()).getLong(entity)});
        } catch (ReflectiveOperationException | RuntimeException ex) {
            throw new b_2(ex);
        }
    }

    private String table(Class<?> type) {
        String name = type.getName().replace('.', '_').replace('$', '_');
        if (!tables.contains(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : fields(type)) {
                if (!field.getName().equals("id")) {
                    sql.append(", ").append(field.getName()).append(' ').append(columnType(field.getType()));
                }
            }
            db.execSQL(sql.append(')').toString());
            tables.add(type);
        }
        return name;
    }

    private static Field idField(Class<?> type) throws NoSuchFieldException {
        Field id = type.getDeclaredField("id");
        id.setAccessible(true);
        return id;
    }

    /** The stored fields: not static, not synthetic, not @Ignored, of a type with a column. */
    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()
                    && !field.isAnnotationPresent(Ignored.class) && columnType(field.getType()) != null) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String columnType(Class<?> type) {
        a.e.a.d.b.e converter = f.get(type);
        if (converter != null) {
            return converter.getColumnDbType().name();
        }
        if (type == String.class || type.isEnum()) {
            return "TEXT";
        }
        boolean integer = type == long.class || type == Long.class || type == int.class || type == Integer.class
                || type == boolean.class || type == Boolean.class;
        return integer ? "INTEGER" : null;
    }

    /** A converter's column value; an enum without one is kept by name; other values as they are (booleans as 1/0). */
    private static Object toColumn(Object value) {
        a.e.a.d.b.e converter = value == null ? null : f.get(value.getClass());
        if (converter != null) {
            return converter.fieldValue2ColumnValue(value);
        }
        return value instanceof Enum ? ((Enum) value).name() : value;
    }

    private static Object fromColumn(Class<?> type, Cursor cursor, int i) {
        a.e.a.d.b.e converter = f.get(type);
        if (converter != null) {
            return converter.getFieldValue(cursor, i);
        }
        if (type == String.class) {
            return cursor.getString(i);
        }
        if (type.isEnum()) {
            return Enum.valueOf((Class) type, cursor.getString(i));
        }
        if (type == long.class || type == Long.class) {
            return cursor.getLong(i);
        }
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(i);
        }
        return cursor.getInt(i) != 0;
    }
}
