/*
 * Stand-in for xUtils 2's DbUtils (not served by the registries), over android.database.sqlite:
 * one table per entity class, made from its fields on first use, with the field "id" as the
 * primary key; every value is bound as a parameter.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DbUtils {

    private static final String TAG = "DbUtils";
    private static final String ID = "id";

    private final SQLiteDatabase database;
    private final Set<Class<?>> createdTables = new HashSet<Class<?>>();
    private boolean allowTransaction;
    private boolean debug;

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    public static class DaoConfig {
        private final Context context;
        private String dbName = "xUtils.db";
        private int dbVersion = 1;
        private DbUpgradeListener dbUpgradeListener;

        public DaoConfig(Context context) {
            this.context = context.getApplicationContext();
        }

        public void setDbName(String dbName) {
            this.dbName = dbName;
        }

        public void setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
        }
    }

    private DbUtils(DaoConfig config) {
        database = config.context.openOrCreateDatabase(config.dbName, Context.MODE_PRIVATE, null);
        int oldVersion = database.getVersion();
        if (oldVersion != config.dbVersion) {
            // With an old version and no listener, nothing is dropped here, unlike xUtils, which
            // drops every table before it sets the new version.
            if (oldVersion != 0 && config.dbUpgradeListener != null) {
                config.dbUpgradeListener.onUpgrade(this, oldVersion, config.dbVersion);
            }
            database.setVersion(config.dbVersion);
        }
    }

    /**
     * A new instance opens on each call here, while xUtils keeps one DbUtils per database name and
     * returns it again.
     */
    public static DbUtils create(DaoConfig config) {
        return new DbUtils(config);
    }

    public static DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
        DaoConfig config = new DaoConfig(context);
        config.setDbName(dbName);
        config.setDbVersion(dbVersion);
        config.dbUpgradeListener = listener;
        return create(config);
    }

    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    public DbUtils configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /** Inserts the entity; an id that is already stored throws. */
    public void save(Object entity) throws DbException {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(entity.getClass())) {
                Object value = field.get(entity);
                values.put(field.getName(), value == null ? null : String.valueOf(value));
            }
            beginWrite();
            try {
                database.insertOrThrow(table(entity.getClass()), null, values);
                markWritten();
            } finally {
                endWrite();
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
        log("save " + values);
    }

    /** Deletes the stored row with the entity's id. */
    public void delete(Object entity) throws DbException {
        try {
            Field id = entity.getClass().getDeclaredField(ID);
            id.setAccessible(true);
            beginWrite();
            try {
                database.delete(table(entity.getClass()), "\"" + ID + "\" = ?", new String[]{String.valueOf(id.get(entity))});
                markWritten();
            } finally {
                endWrite();
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
        log("delete " + entity);
    }

    /** The first row the selector matches, or null. */
    public <T> T findFirst(Selector selector) throws DbException {
        List<T> list = query(selector, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /** Every row the selector matches, in the order they were stored. */
    public <T> List<T> findAll(Selector selector) throws DbException {
        return query(selector, null);
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> query(Selector selector, String limit) throws DbException {
        Class<?> type = selector.getEntityType();
        List<T> result = new ArrayList<T>();
        String[] args = null;
        if (selector.getWhereArgs() != null) {
            args = new String[selector.getWhereArgs().length];
            for (int i = 0; i < args.length; i++) {
                args[i] = String.valueOf(selector.getWhereArgs()[i]);
            }
        }
        try {
            Cursor cursor = database.query(table(type), null, selector.getWhere(), args, null, null, "rowid", limit);
            try {
                List<Field> fields = columns(type);
                while (cursor.moveToNext()) {
                    Object entity = type.newInstance();
                    for (Field field : fields) {
                        field.set(entity, read(cursor, cursor.getColumnIndexOrThrow(field.getName()), field.getType()));
                    }
                    result.add((T) entity);
                }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
        log("query " + type.getSimpleName() + " " + selector.getWhere() + ": " + result.size());
        return result;
    }

    /**
     * Only text, int, long and boolean columns are read here, unlike xUtils, which also maps
     * double, float and Date; booleans are stored as true or false, not xUtils' 1 or 0.
     */
    private static Object read(Cursor cursor, int index, Class<?> type) {
        String text = cursor.getString(index);
        if (text == null || type == String.class) {
            return text;
        } else if (type == int.class || type == Integer.class) {
            return Integer.valueOf(text);
        } else if (type == long.class || type == Long.class) {
            return Long.valueOf(text);
        } else if (type == boolean.class || type == Boolean.class) {
            return Boolean.valueOf(text);
        }
        throw new IllegalArgumentException("unsupported column type " + type);
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        // Only the class's own fields become columns here; xUtils also takes its superclasses'
        // fields.
        for (Field field : type.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /** The entity's table name, creating the table the first time the class is used. */
    private String table(Class<?> type) {
        // The simple class name is the table name here; xUtils uses the full class name with dots
        // turned into underscores.
        String table = type.getSimpleName();
        if (createdTables.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + table + "\" (");
            String separator = "";
            for (Field field : columns(type)) {
                sql.append(separator).append('"').append(field.getName()).append('"');
                if (ID.equals(field.getName())) {
                    sql.append(" PRIMARY KEY");
                }
                separator = ", ";
            }
            database.execSQL(sql.append(')').toString());
            log(sql.toString());
        }
        return table;
    }

    private void beginWrite() {
        if (allowTransaction) {
            database.beginTransaction();
        }
    }

    private void markWritten() {
        if (allowTransaction) {
            database.setTransactionSuccessful();
        }
    }

    private void endWrite() {
        if (allowTransaction) {
            database.endTransaction();
        }
    }

    private void log(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }
}
