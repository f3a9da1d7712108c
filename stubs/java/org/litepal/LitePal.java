// Stand-in for the LitePal ORM: a small replacement on Android's SQLiteDatabase. assets/litepal.xml gives
// the database name and version; each model class (a LitePalSupport subclass) gets a table named after the
// class, with an "id" INTEGER PRIMARY KEY AUTOINCREMENT column and one column per declared field of a plain
// type (numbers, booleans, strings). Rows are read back in id order. Values always go in as parameters.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LitePal {

    private static Context context;
    private static String dbName = "litepal";
    private static int version = 1;
    private static SQLiteOpenHelper helper;
    private static final Set<Class<?>> tables = new HashSet<>();

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext();
        try {
            InputStream in = context.getAssets().open("litepal.xml");
            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                // Only the dbname and version tags are read, and the mapping list of litepal.xml
                // is ignored. A model class gets its table the first time database() is called for
                // it, not when the database is created as in LitePal.
                for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                    if (e != XmlPullParser.START_TAG) {
                        continue;
                    }
                    String value = parser.getAttributeValue(null, "value");
                    if ("dbname".equals(parser.getName()) && value != null) {
                        dbName = value;
                    } else if ("version".equals(parser.getName()) && value != null) {
                        version = Integer.parseInt(value.trim());
                    }
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // no or unreadable litepal.xml: keep the defaults
        }
    }

    public static synchronized boolean deleteDatabase(String name) {
        String file = fileName(name);
        if (helper != null && file.equals(fileName(dbName))) {
            helper.close();
            helper = null;
            tables.clear();
        }
        return context.deleteDatabase(file);
    }

    public static synchronized int count(Class<?> modelClass) {
        return (int) DatabaseUtils.queryNumEntries(database(modelClass), modelClass.getSimpleName());
    }

    public static synchronized <T> List<T> findAll(Class<T> modelClass) {
        Cursor cursor = database(modelClass).query(modelClass.getSimpleName(), null, null, null, null, null, "id");
        return read(modelClass, cursor);
    }

    public static synchronized <T> T find(Class<T> modelClass, long id) {
        Cursor cursor = database(modelClass).query(modelClass.getSimpleName(), null, "id = ?",
                new String[]{String.valueOf(id)}, null, null, null);
        List<T> rows = read(modelClass, cursor);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Inserts the model as a new row; the new id, or -1. Used by LitePalSupport.save(). */
    public static synchronized long insert(LitePalSupport model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(model.getClass())) {
                Object value = field.get(model);
                String column = field.getName();
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof Boolean) {
                    values.put(column, (Boolean) value ? 1 : 0);
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(column, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(column, ((Number) value).longValue());
                } else {
                    values.put(column, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return database(model.getClass()).insert(model.getClass().getSimpleName(), null, values);
    }

    private static String fileName(String name) {
        return name.endsWith(".db") ? name : name + ".db";
    }

    private static SQLiteDatabase database(Class<?> modelClass) {
        if (helper == null) {
            helper = new SQLiteOpenHelper(context, fileName(dbName), null, version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                // This onUpgrade is empty and tables are made with CREATE TABLE IF NOT EXISTS, so
                // raising the version in litepal.xml changes no existing table in this stub.
                // LitePal adds and drops columns on upgrade to match the model classes.
                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        if (!tables.contains(modelClass)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"")
                    .append(modelClass.getSimpleName())
                    .append("\" (\"id\" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : fields(modelClass)) {
                sql.append(", \"").append(field.getName()).append("\" ").append(sqlType(field.getType()));
                Column column = field.getAnnotation(Column.class);
                // Only unique is turned into SQL here; LitePal also makes defaultValue the
                // column's DEFAULT.
                if (column != null && column.unique()) {
                    sql.append(" UNIQUE");
                }
            }
            db.execSQL(sql.append(")").toString());
            tables.add(modelClass);
        }
        return db;
    }

    /** The declared fields of a plain type, from the model class up to LitePalSupport. */
    private static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class && c != Object.class;
             c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || sqlType(field.getType()) == null || "id".equalsIgnoreCase(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == long.class || type == short.class || type == byte.class
                || type == boolean.class || type == Integer.class || type == Long.class
                || type == Short.class || type == Byte.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
            return "REAL";
        }
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        // In this stub, fields of any other type get no column and are neither saved nor loaded.
        // That includes java.util.Date and byte[], which LitePal stores, and fields holding other
        // models, which LitePal maps as associations.
        return null;
    }

    private static <T> List<T> read(Class<T> modelClass, Cursor cursor) {
        List<T> rows = new ArrayList<>();
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            Field idField = LitePalSupport.class.getDeclaredField("baseObjId");
            idField.setAccessible(true);
            List<Field> fields = fields(modelClass);
            while (cursor.moveToNext()) {
                T row = constructor.newInstance();
                idField.setLong(row, cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index < 0 || cursor.isNull(index)) {
                        continue;
                    }
                    field.set(row, value(field.getType(), cursor, index));
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return rows;
    }

    private static Object value(Class<?> type, Cursor cursor, int index) {
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        }
        if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        }
        if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        }
        if (type == byte.class || type == Byte.class) {
            return (byte) cursor.getInt(index);
        }
        if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        }
        if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        }
        if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        }
        if (type == char.class || type == Character.class) {
            String s = cursor.getString(index);
            return s.isEmpty() ? '\0' : s.charAt(0);
        }
        return cursor.getString(index);
    }
}
