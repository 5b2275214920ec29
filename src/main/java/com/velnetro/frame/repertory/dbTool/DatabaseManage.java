/*
 * Maps plain objects to SQLite rows by reflection: each non-static, non-transient field,
 * superclass fields first, becomes a column of the same name. Every public method is synchronized
 * on the class, which guards the shared connection and the set of created tables. Before each
 * statement, db() lazily opens the file and makes sure the table exists. init must run, normally
 * through SFrame.init, before any other call.
 */
package com.velnetro.frame.repertory.dbTool;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.velnetro.frame.util.CommonUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 简单的实体数据库: 字段名即列名, 表在第一次使用时创建, where 原样拼在 WHERE 之后
 */
public final class DatabaseManage {

    private static Context context;
    private static DatabaseInfo databaseInfo;
    private static SQLiteDatabase database;
    /**
     * Classes whose CREATE TABLE has run on the current connection; cleared by init so a new
     * database gets its tables.
     */
    private static final Set<Class<?>> created = new HashSet<>();

    private DatabaseManage() {
    }

    public static synchronized void init(Context ctx, DatabaseInfo info) {
        // Closing the old connection lets the next call reopen with the new info instead of
        // reusing the old file.
        if (database != null) {
            database.close();
            database = null;
        }
        created.clear();
        context = ctx;
        databaseInfo = info;
    }

    /**
     * 第一条符合条件的记录, 没有时为 null; args 依次填入条件中的 ?
     */
    public static synchronized <T> T getBean(Class<T> clazz, String where, String... args) {
        List<T> list = getList(clazz, where, args);
        return list.isEmpty() ? null : list.get(0);
    }

    public static synchronized <T> List<T> getList(Class<T> clazz, String where, String... args) {
        List<T> list = new ArrayList<>();
        // An empty or null where selects every row; otherwise the text follows WHERE unchanged and
        // args are bound to its ? marks in order.
        String sql = "SELECT * FROM " + tableName(clazz) + (isEmpty(where) ? "" : " WHERE " + where);
        Cursor cursor = db(clazz).rawQuery(sql, args);
        try {
            List<Field> fields = fields(clazz);
            while (cursor.moveToNext()) {
                // Needs a no-argument constructor the code can reach; a failure surfaces as
                // IllegalStateException.
                T bean = clazz.newInstance();
                for (Field f : fields) {
                    int i = cursor.getColumnIndex(f.getName());
                    // A field with no matching column or a NULL value keeps whatever the
                    // constructor gave it.
                    if (i >= 0 && !cursor.isNull(i)) {
                        f.set(bean, read(cursor, i, f.getType()));
                    }
                }
                list.add(bean);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * 插入记录, createDate 为空时填当前时间, 新的 id 写回 bean
     */
    public static synchronized long insert(Object bean) {
        try {
            Field date = field(bean.getClass(), "createDate");
            // A createDate already set is kept, so callers can store their own time.
            if (date != null && date.get(bean) == null) {
                date.set(bean, CommonUtil.dateToString(new Date()));
            }
            // SQLiteDatabase.insert returns -1 when the row could not be inserted, and in that
            // case the bean's id is left as it was.
            long id = db(bean.getClass()).insert(tableName(bean.getClass()), null, values(bean));
            Field idField = field(bean.getClass(), "id");
            if (idField != null && id != -1) {
                idField.set(bean, id);
            }
            return id;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 更新符合条件的记录, 不改 id, createDate 为空时不改; 返回更新的行数
     */
    public static synchronized int update(Object bean, String where, String... args) {
        ContentValues values = values(bean);
        // The primary key is never overwritten by an update.
        values.remove("id");
        // A null createDate would blank the stored creation time, so it is dropped instead.
        if (values.containsKey("createDate") && values.get("createDate") == null) {
            values.remove("createDate");
        }
        // A null where updates every row of the table.
        return db(bean.getClass()).update(tableName(bean.getClass()), values, where, args);
    }

    /**
     * 有符合条件的记录则更新, 否则插入
     */
    public static synchronized void save(Object bean, String where) {
        // No args are passed, so where must carry its values inline; for example name='a' updates
        // the matching rows and inserts only when none matched.
        if (update(bean, where) == 0) {
            insert(bean);
        }
    }

    /**
     * 删除符合条件的记录, 语句执行成功即为 true
     */
    public static synchronized boolean delete(Class<?> clazz, String where, String... args) {
        try {
            // The deleted-row count is ignored: matching nothing still returns true.
            db(clazz).delete(tableName(clazz), where, args);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static SQLiteDatabase db(Class<?> clazz) {
        if (database == null) {
            String dir = databaseInfo.getDbPath();
            // With a null path the file is the app's default database file for dbName; the parent
            // folder is created first so a custom folder that does not exist yet still opens.
            File file = dir == null ? context.getDatabasePath(databaseInfo.getDbName())
                    : new File(dir, databaseInfo.getDbName());
            file.getParentFile().mkdirs();
            database = SQLiteDatabase.openOrCreateDatabase(file, null);
        }
        if (!created.contains(clazz)) {
            // Runs once per class per connection; IF NOT EXISTS leaves an existing table and its
            // columns as they are.
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(clazz))
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : fields(clazz)) {
                // The id column is always declared above as the autoincrement key, whether or not
                // the class has an id field.
                if (!f.getName().equals("id")) {
                    sql.append(", ").append(f.getName()).append(' ').append(columnType(f.getType()));
                }
            }
            database.execSQL(sql.append(')').toString());
            created.add(clazz);
        }
        return database;
    }

    private static String tableName(Class<?> clazz) {
        // Uses the @Table name when present, else the simple class name, so two classes with the
        // same simple name share a table unless annotated.
        Table table = clazz.getAnnotation(Table.class);
        return table != null ? table.name() : clazz.getSimpleName();
    }

    // 自身及父类的字段, 父类在前; 不含 static / transient
    private static List<Field> fields(Class<?> clazz) {
        List<Field> list = new ArrayList<>();
        // Walks up to, but not including, Object, inserting each level's fields at the front; a
        // BaseEntity subclass with a name field gives id, createDate, name.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            List<Field> own = new ArrayList<>();
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()) {
                    f.setAccessible(true);
                    own.add(f);
                }
            }
            list.addAll(0, own);
        }
        return list;
    }

    private static Field field(Class<?> clazz, String name) {
        for (Field f : fields(clazz)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        return null;
    }

    /**
     * Booleans are stored as INTEGER 0/1, matching values() and read().
     */
    private static String columnType(Class<?> type) {
        if (type == Long.class || type == long.class || type == Integer.class || type == int.class
                || type == Boolean.class || type == boolean.class) {
            return "INTEGER";
        }
        if (type == Double.class || type == double.class || type == Float.class || type == float.class) {
            return "REAL";
        }
        return "TEXT";
    }

    private static ContentValues values(Object bean) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields(bean.getClass())) {
                Object v = f.get(bean);
                String name = f.getName();
                // A null id is omitted so AUTOINCREMENT assigns one; other nulls are written as
                // NULL.
                if (v == null) {
                    if (!name.equals("id")) {
                        values.putNull(name);
                    }
                } else if (v instanceof Long) {
                    values.put(name, (Long) v);
                } else if (v instanceof Integer) {
                    values.put(name, (Integer) v);
                } else if (v instanceof Boolean) {
                    // true becomes 1 and false 0; read() turns any non-zero back into true.
                    values.put(name, (Boolean) v ? 1 : 0);
                } else if (v instanceof Double) {
                    values.put(name, (Double) v);
                } else if (v instanceof Float) {
                    values.put(name, (Float) v);
                } else {
                    // Any other type is stored as its toString() text, in the TEXT column
                    // columnType gives it.
                    values.put(name, v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static Object read(Cursor cursor, int i, Class<?> type) {
        if (type == Long.class || type == long.class) {
            return cursor.getLong(i);
        }
        if (type == Integer.class || type == int.class) {
            return cursor.getInt(i);
        }
        if (type == Boolean.class || type == boolean.class) {
            return cursor.getInt(i) != 0;
        }
        if (type == Double.class || type == double.class) {
            return cursor.getDouble(i);
        }
        if (type == Float.class || type == float.class) {
            return cursor.getFloat(i);
        }
        return cursor.getString(i);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
