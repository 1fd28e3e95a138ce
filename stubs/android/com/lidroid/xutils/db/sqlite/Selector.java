/* Stand-in for xUtils 2's Selector: only the members this app calls, plus the getters DbUtils reads. */
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A query on the table of one entity class: an optional condition on one column and an optional
 * ordering. DbUtils.findFirst/findAll run it.
 */
public class Selector {

	private static final List<String> OPERATORS = Arrays.asList(
			"=", "==", "!=", "<>", "<", ">", "<=", ">=", "LIKE", "NOT LIKE");

	private final Class<?> entityType;
	private String where;
	private final List<String> whereArgs = new ArrayList<String>();
	private String orderBy;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	/**
	 * Keeps rows whose column compares to value with op ("=", "!=", "<", "like", ...). A null
	 * value with "=" or "!=" tests for NULL.
	 */
	public Selector where(String columnName, String op, Object value) {
		String operator = op.trim().toUpperCase();
		// Only these comparisons are accepted here; xUtils also takes IN and BETWEEN with a
		// collection or array value, which this stub rejects with IllegalArgumentException.
		if (!OPERATORS.contains(operator)) {
			throw new IllegalArgumentException("unsupported operator: " + op);
		}
		String column = quote(columnName);
		whereArgs.clear();
		if (value == null) {
			boolean negate = operator.equals("!=") || operator.equals("<>");
			where = column + (negate ? " IS NOT NULL" : " IS NULL");
		} else {
			where = column + " " + operator + " ?";
			whereArgs.add(toArg(value));
		}
		return this;
	}

	/** Orders by the column, descending when desc is true. */
	public Selector orderBy(String columnName, boolean desc) {
		orderBy = quote(columnName) + (desc ? " DESC" : " ASC");
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	/** The condition with ? placeholders, or null for all rows. */
	public String getWhere() {
		return where;
	}

	public String[] getWhereArgs() {
		return whereArgs.toArray(new String[whereArgs.size()]);
	}

	/** The ORDER BY term, or null. */
	public String getOrderBy() {
		return orderBy;
	}

	private static String quote(String columnName) {
		return "\"" + columnName.replace("\"", "\"\"") + "\"";
	}

	private static String toArg(Object value) {
		if (value instanceof Boolean) {
			return ((Boolean) value) ? "1" : "0";
		}
		return value.toString();
	}
}
