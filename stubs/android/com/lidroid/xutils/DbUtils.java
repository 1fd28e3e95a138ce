/* Stand-in for xUtils 2's DbUtils: only the members this app calls. */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps objects in an SQLite database, one table per class. The table is named after the class's
 * full name with dots replaced by underscores; its columns are the class's non-static,
 * non-transient fields of simple types (String, numbers, boolean, char). The field named "id"
 * (or "_id") is the primary key: an int/long id is assigned by the database when it is 0 or
 * null, any other id type is kept as given. Entity classes need a no-argument constructor (it
 * may be private). Tables are created on the first write; reading a table that does not exist
 * yet gives null.
 */
public class DbUtils {

	private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();

	private final SQLiteDatabase database;
	private final Set<String> knownTables = new HashSet<String>();
	private boolean allowTransaction;

	private DbUtils(SQLiteDatabase database) {
		this.database = database;
	}

	/** Opens (creating if needed) the database dbName; every caller of a name shares one handle. */
	public static DbUtils create(Context context, String dbName) {
		synchronized (INSTANCES) {
			DbUtils db = INSTANCES.get(dbName);
			if (db == null || !db.database.isOpen()) {
				Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
				db = new DbUtils(app.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
				INSTANCES.put(dbName, db);
			}
			return db;
		}
	}

	/** When true, writes of several rows run in one transaction. */
	public DbUtils configAllowTransaction(boolean allowTransaction) {
		this.allowTransaction = allowTransaction;
		return this;
	}

	/** Inserts the entity as a new row; a generated id is written back into it. */
	public synchronized void save(Object entity) throws DbException {
		Table table = tableOf(entity.getClass());
		createTableIfNotExist(table);
		// Unlike xUtils, where save() leaves a generated id unset and saveBindingId() writes it
		// back, this stub's save() always writes the new row id into an int or long id field that
		// was 0 or null.
		insert(table, entity, false);
	}

	/**
	 * Inserts the entity, or replaces the row with its id when it has one. A null entity is
	 * ignored.
	 */
	public synchronized void saveOrUpdate(Object entity) throws DbException {
		if (entity == null) {
			return;
		}
		Table table = tableOf(entity.getClass());
		createTableIfNotExist(table);
		insert(table, entity, true);
	}

	/** Inserts every entity, replacing rows that have the same id. */
	public synchronized void replaceAll(List<?> entities) throws DbException {
		if (entities == null || entities.isEmpty()) {
			return;
		}
		// Only this method uses the transaction flag here; in xUtils, save, saveOrUpdate, delete
		// and deleteAll also run in a transaction when it is on.
		boolean inTransaction = allowTransaction;
		if (inTransaction) {
			database.beginTransaction();
		}
		try {
			for (Object entity : entities) {
				if (entity == null) {
					continue;
				}
				Table table = tableOf(entity.getClass());
				createTableIfNotExist(table);
				insert(table, entity, true);
			}
			if (inTransaction) {
				database.setTransactionSuccessful();
			}
		} finally {
			if (inTransaction) {
				database.endTransaction();
			}
		}
	}

	/** Deletes the row with the entity's id. */
	public synchronized void delete(Object entity) throws DbException {
		if (entity == null) {
			return;
		}
		Table table = tableOf(entity.getClass());
		if (!tableExists(table)) {
			return;
		}
		Object id = table.idValue(entity);
		if (id == null) {
			throw new DbException("the id of this " + entity.getClass().getSimpleName() + " is null");
		}
		try {
			database.delete(table.name, quote(table.idField.getName()) + " = ?", new String[] { toArg(id) });
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	/** Deletes every row of the class's table. */
	public synchronized void deleteAll(Class<?> entityType) throws DbException {
		Table table = tableOf(entityType);
		if (!tableExists(table)) {
			return;
		}
		try {
			database.delete(table.name, null, null);
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	/** The first row the selector finds, or null when there is none. */
	@SuppressWarnings("unchecked")
	public synchronized <T> T findFirst(Selector selector) throws DbException {
		List<Object> rows = query(selector, 1);
		if (rows == null || rows.isEmpty()) {
			return null;
		}
		return (T) rows.get(0);
	}

	/** Every row the selector finds; null when the table does not exist yet. */
	@SuppressWarnings("unchecked")
	public synchronized <T> List<T> findAll(Selector selector) throws DbException {
		return (List<T>) query(selector, -1);
	}

	private List<Object> query(Selector selector, int limit) throws DbException {
		Table table = tableOf(selector.getEntityType());
		if (!tableExists(table)) {
			return null;
		}
		StringBuilder sql = new StringBuilder("SELECT * FROM ").append(quote(table.name));
		if (selector.getWhere() != null) {
			sql.append(" WHERE ").append(selector.getWhere());
		}
		if (selector.getOrderBy() != null) {
			sql.append(" ORDER BY ").append(selector.getOrderBy());
		}
		if (limit > 0) {
			sql.append(" LIMIT ").append(limit);
		}
		List<Object> result = new ArrayList<Object>();
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(sql.toString(), selector.getWhereArgs());
			while (cursor.moveToNext()) {
				result.add(table.read(cursor));
			}
		} catch (RuntimeException e) {
			throw new DbException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	private void insert(Table table, Object entity, boolean replace) throws DbException {
		ContentValues values = table.values(entity);
		boolean generateId = table.autoIncrement && isUnset(table.idValue(entity));
		if (generateId) {
			values.remove(quote(table.idField.getName()));
		}
		try {
			long rowId = replace
					? database.replaceOrThrow(table.name, null, values)
					: database.insertOrThrow(table.name, null, values);
			if (generateId) {
				table.setId(entity, rowId);
			}
		} catch (RuntimeException e) {
			throw new DbException(e);
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	private static boolean isUnset(Object id) {
		return id == null || ((Number) id).longValue() == 0;
	}

	private boolean tableExists(Table table) throws DbException {
		if (knownTables.contains(table.name)) {
			return true;
		}
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
					new String[] { table.name });
			boolean exists = cursor.moveToFirst() && cursor.getInt(0) > 0;
			if (exists) {
				knownTables.add(table.name);
			}
			return exists;
		} catch (RuntimeException e) {
			throw new DbException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private void createTableIfNotExist(Table table) throws DbException {
		if (tableExists(table)) {
			return;
		}
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table.name)).append(" (");
		for (int i = 0; i < table.columns.size(); i++) {
			Field field = table.columns.get(i);
			if (i > 0) {
				sql.append(", ");
			}
			sql.append(quote(field.getName())).append(' ').append(sqlType(field.getType()));
			if (field == table.idField) {
				sql.append(table.autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
			}
		}
		sql.append(")");
		try {
			database.execSQL(sql.toString());
			knownTables.add(table.name);
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	private static final Map<Class<?>, Table> TABLES = new HashMap<Class<?>, Table>();

	private static Table tableOf(Class<?> type) throws DbException {
		synchronized (TABLES) {
			Table table = TABLES.get(type);
			if (table == null) {
				table = new Table(type);
				TABLES.put(type, table);
			}
			return table;
		}
	}

	/** How one entity class maps to its table. */
	private static final class Table {
		final Class<?> type;
		final String name;
		final List<Field> columns = new ArrayList<Field>();
		final Field idField;
		final boolean autoIncrement;

		Table(Class<?> type) throws DbException {
			this.type = type;
			// Names come only from the class and its fields here; xUtils also lets @Table, @Column
			// and @Id annotations set the table name, the column names and the key.
			this.name = type.getName().replace('.', '_').replace('$', '_');
			Field id = null;
			for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					int mod = field.getModifiers();
					if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
							|| sqlType(field.getType()) == null || hasColumn(field.getName())) {
						continue;
					}
					field.setAccessible(true);
					columns.add(field);
					if (id == null && (field.getName().equals("id") || field.getName().equals("_id"))) {
						id = field;
					}
				}
			}
			if (id == null) {
				throw new DbException(type.getName() + " has no id field");
			}
			idField = id;
			Class<?> t = id.getType();
			autoIncrement = t == int.class || t == Integer.class || t == long.class || t == Long.class;
		}

		private boolean hasColumn(String fieldName) {
			for (Field f : columns) {
				if (f.getName().equals(fieldName)) {
					return true;
				}
			}
			return false;
		}

		Object idValue(Object entity) throws DbException {
			try {
				return idField.get(entity);
			} catch (IllegalAccessException e) {
				throw new DbException(e);
			}
		}

		void setId(Object entity, long rowId) throws IllegalAccessException {
			Class<?> t = idField.getType();
			if (t == int.class || t == Integer.class) {
				idField.set(entity, (int) rowId);
			} else {
				idField.set(entity, rowId);
			}
		}

		ContentValues values(Object entity) throws DbException {
			ContentValues values = new ContentValues();
			try {
				for (Field field : columns) {
					Object v = field.get(entity);
					// Android writes the keys into the SQL as they are, so they are quoted here.
					String key = quote(field.getName());
					if (v == null) {
						values.putNull(key);
					} else if (v instanceof String) {
						values.put(key, (String) v);
					} else if (v instanceof Boolean) {
						values.put(key, ((Boolean) v) ? 1 : 0);
					} else if (v instanceof Character) {
						values.put(key, v.toString());
					} else if (v instanceof Double || v instanceof Float) {
						values.put(key, ((Number) v).doubleValue());
					} else {
						values.put(key, ((Number) v).longValue());
					}
				}
			} catch (IllegalAccessException e) {
				throw new DbException(e);
			}
			return values;
		}

		Object read(Cursor cursor) throws DbException {
			Object entity;
			try {
				Constructor<?> constructor = type.getDeclaredConstructor();
				constructor.setAccessible(true);
				entity = constructor.newInstance();
			} catch (Exception e) {
				throw new DbException("cannot create " + type.getName() + " (needs a no-argument constructor)", e);
			}
			try {
				for (Field field : columns) {
					int index = cursor.getColumnIndex(field.getName());
					if (index < 0) {
						continue;
					}
					Class<?> t = field.getType();
					if (cursor.isNull(index)) {
						if (!t.isPrimitive()) {
							field.set(entity, null);
						}
					} else if (t == String.class) {
						field.set(entity, cursor.getString(index));
					} else if (t == int.class || t == Integer.class) {
						field.set(entity, cursor.getInt(index));
					} else if (t == long.class || t == Long.class) {
						field.set(entity, cursor.getLong(index));
					} else if (t == short.class || t == Short.class) {
						field.set(entity, cursor.getShort(index));
					} else if (t == byte.class || t == Byte.class) {
						field.set(entity, (byte) cursor.getInt(index));
					} else if (t == boolean.class || t == Boolean.class) {
						field.set(entity, cursor.getInt(index) != 0);
					} else if (t == double.class || t == Double.class) {
						field.set(entity, cursor.getDouble(index));
					} else if (t == float.class || t == Float.class) {
						field.set(entity, cursor.getFloat(index));
					} else if (t == char.class || t == Character.class) {
						String s = cursor.getString(index);
						if (s != null && s.length() > 0) {
							field.set(entity, s.charAt(0));
						}
					}
				}
			} catch (IllegalAccessException e) {
				throw new DbException(e);
			}
			return entity;
		}
	}

	/** The SQLite column type of a field type, or null when the type is not stored. */
	private static String sqlType(Class<?> t) {
		if (t == String.class || t == char.class || t == Character.class) {
			return "TEXT";
		}
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class
				|| t == short.class || t == Short.class || t == byte.class || t == Byte.class
				|| t == boolean.class || t == Boolean.class) {
			return "INTEGER";
		}
		if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
			return "REAL";
		}
		// Fields of other types, such as java.util.Date or byte[], get no column here; xUtils
		// stores those through its column converters.
		return null;
	}

	private static String quote(String name) {
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	private static String toArg(Object value) {
		if (value instanceof Boolean) {
			return ((Boolean) value) ? "1" : "0";
		}
		return value.toString();
	}
}
