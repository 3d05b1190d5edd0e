// Stand-in for LitePal: maps model classes to SQLite tables and rows to objects.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.litepal.LitePal;

/**
 * One table per model class (simple name, lower case) with "id" as the row id and a column per
 * declared String, int, long, float, double or boolean field (boxed or not), named by the field in
 * lower case. A model field named "id" is stored as column "_id_".
 */
public final class ModelTable {
    private ModelTable() {}

    /** Creates the class's table when missing and returns its name. */
    static String create(Class<?> cls) {
        // Any model class gets its table on first use here, while LitePal only creates tables for
        // the classes listed in litepal.xml.
        String table = cls.getSimpleName().toLowerCase(Locale.ROOT);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : fields(cls)) {
            sql.append(", ").append(column(f)).append(' ').append(sqlType(f.getType()));
        }
        LitePal.getDatabase().execSQL(sql.append(')').toString());
        return table;
    }

    /** Rows matching where (all when null), at most limit of them, as objects of cls. */
    public static <T> List<T> query(Class<T> cls, String where, String[] args, String limit) {
        String table = create(cls);
        List<Field> fields = fields(cls);
        List<T> result = new ArrayList<>();
        try (Cursor c = LitePal.getDatabase().query(table, null, where, args, null, null, "id", limit)) {
            while (c.moveToNext()) {
                T model = cls.getDeclaredConstructor().newInstance();
                for (Field f : fields) {
                    int i = c.getColumnIndex(column(f));
                    if (i >= 0) read(c, i, f, model);
                }
                if (model instanceof LitePalSupport) {
                    ((LitePalSupport) model).baseObjId = c.getLong(c.getColumnIndexOrThrow("id"));
                }
                result.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + cls.getName(), e);
        }
        return result;
    }

    static ContentValues values(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields(model.getClass())) {
                Object v = f.get(model);
                String col = column(f);
                if (v == null) values.putNull(col);
                else if (v instanceof Boolean) values.put(col, (Boolean) v ? 1 : 0);
                else if (v instanceof String) values.put(col, (String) v);
                else if (v instanceof Integer) values.put(col, (Integer) v);
                else if (v instanceof Long) values.put(col, (Long) v);
                else if (v instanceof Float) values.put(col, (Float) v);
                else values.put(col, (Double) v);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static List<Field> fields(Class<?> cls) {
        List<Field> fields = new ArrayList<>();
        for (Field f : cls.getDeclaredFields()) {
            int mod = f.getModifiers();
            if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || sqlType(f.getType()) == null) continue;
            f.setAccessible(true);
            fields.add(f);
        }
        return fields;
    }

    private static String column(Field f) {
        String name = f.getName().toLowerCase(Locale.ROOT);
        // A model field named id gets its own column here, while LitePal reads and writes such a
        // field as the row's id.
        return name.equals("id") ? "_id_" : name;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class) return "INTEGER";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        // Date, short, char and byte[] fields are skipped here and never stored, though LitePal
        // keeps them as columns.
        return null;
    }

    private static void read(Cursor c, int i, Field f, Object model) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (c.isNull(i)) {
            if (!t.isPrimitive()) f.set(model, null);
        } else if (t == String.class) f.set(model, c.getString(i));
        else if (t == int.class || t == Integer.class) f.set(model, c.getInt(i));
        else if (t == long.class || t == Long.class) f.set(model, c.getLong(i));
        else if (t == boolean.class || t == Boolean.class) f.set(model, c.getInt(i) != 0);
        else if (t == float.class || t == Float.class) f.set(model, c.getFloat(i));
        else f.set(model, c.getDouble(i));
    }
}
