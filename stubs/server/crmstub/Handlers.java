package crmstub;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The generic handlers that the routes of {@code crmstub/routes.json} point at. That file maps
 * {@code "<servlet>.<action>"} to a route object with these keys:
 * <ul>
 * <li>{@code handler}: page | list | insert | update | detail | sum | visit | tree | file. page
 * replies a bare JSON array of all the rows when the request has no {@code page} field; tree
 * replies the root nodes {@code {id, text, children:[...]}} built from the rows' {@code parentid}
 * (a root's parentid is blank, 0 or no selected row's id; text is the column text, else name);
 * file replies the raw bytes of the stored or class-path file at {@code path} (404 when missing)
 * and needs no table</li>
 * <li>{@code table}: the table; when absent, the form field {@code table}</li>
 * <li>{@code path}: for file, the file's path with {@code $form.<field>} parts
 * ({@code "$form.folder/$form.fileId"}); leading and doubled slashes are dropped</li>
 * <li>{@code where}: fixed filters added to the client's {@code params}, same keys
 * ({@code <column>EQ|LIKE|GE|LE})</li>
 * <li>{@code alias}: {@code {key: filter}} renames the client's {@code params} keys for this route
 * ({@code "proname": "pronameLIKE"}); a blank filter drops the key</li>
 * <li>{@code formFilters}, {@code dataFilters}: {@code {field: filter}} take filters from plain form
 * fields ({@code "q": "pronameLIKE"}) or from the fields of the {@code data} JSON; a blank or absent
 * form field leaves a {@code params} filter of the same key alone</li>
 * <li>{@code order}: {@code "<column> asc"} or {@code "<column> desc"} for page and list</li>
 * <li>{@code outside}: {@code "<value>,<upper>,<lower>"} keeps the rows whose value column is above
 * their upper column or below their lower column</li>
 * <li>{@code distinct}: a column; page and list keep only the first row (in the route's order) of
 * each value of it</li>
 * <li>{@code near}: {@code "<lat field>,<lng field>"} of the {@code data} JSON: rows go nearest
 * first by their columns {@code lat}, {@code lng}; rows without them come last, and a blank
 * origin keeps the order</li>
 * <li>{@code as}: {@code {key: column}} reply keys that carry another column of the row
 * ({@code "mainunit": "mainunitname"}), for page, list and detail; a blank column leaves the key
 * out ({@code "password": ""})</li>
 * <li>{@code visits}: a table of reads (rows {@code {id, <table>id, accountid}}): page, list and
 * detail set each row's {@code isvisited} to "1"/"0" for the session's account, and the visit
 * handler records a read</li>
 * <li>{@code set}: {@code {column: value}} that insert and update write</li>
 * <li>{@code lookup}: {@code {column: "<table>.<column>:<value>"}} that insert and update write: the
 * column of the row of that table whose id (with {@code <table>@<key>}: whose key column) is the
 * value ({@code "custname": "khxx.name:$form.uploadid"}); "" when there is no such row</li>
 * <li>{@code numbers}: columns (comma separated) that insert and update store as numbers when their
 * text is one</li>
 * <li>{@code file}: for insert, the multipart part to keep: its bytes are stored as
 * {@code uploadfile/<auto name>} (served at GET /&lt;app&gt;/uploadfile/...), and {@code set} may use
 * {@code "$file.name"} (the sent file name), {@code "$file.auto"} (the stored name: random code
 * plus the sent extension) and {@code "$file.code"}; without the part insert replies false</li>
 * <li>{@code reply}: {@code "id"} makes insert reply the new row's id as plain text instead of
 * true, {@code "status"} the object {@code {status: true, id, msg}}; {@code replyFor}:
 * {@code {field: {value: reply}}} picks another reply when a form field has that value</li>
 * <li>{@code children}: {@code {list: column}} for insert and update: each object of the {@code data}
 * field list goes into the table its own {@code table} key names, with that column set to the
 * row's id (update replaces the row's earlier children); {@code collect}: {@code {column:
 * "list.key"}} writes the list's values of that key into the row, comma separated</li>
 * <li>{@code also}: for insert and update, more writes after the row's: each
 * {@code {handler: insert|update, table, id, set, lookup}} (update changes the row whose id is
 * {@code id})</li>
 * <li>{@code nest}: {@code {key: {table, column, as}}} puts under key, for page, list and detail,
 * the rows of that table whose column holds the row's id (with their own {@code as}); with
 * {@code join}: a column, the distinct values of that column of those rows, comma separated</li>
 * <li>{@code having}: {@code {key: {table, column}}} keeps the rows of which a row of that table (its
 * column holding the row's id) passes the {@code params} filter under key</li>
 * <li>{@code in}: {@code {key: column}} keeps the rows whose column is one of the values of the
 * array under key in {@code params}; a nest's {@code params}: {@code {key: filter}} filters the
 * nested rows by the request's {@code params} values</li>
 * <li>{@code format}: {@code "text"} makes sum without group reply its sums as plain text, in the
 * column order, separated by ';'; {@code "rows"} makes count reply {@code [{count}]}</li>
 * <li>{@code formWhere}: {@code {field: {value: {filter: value}}}} adds filters when a form field
 * has that value; {@code idField}: the data field that holds the id of the row update changes
 * (default id)</li>
 * <li>{@code keep}: for sum with group, columns of the group's first row that each result has</li>
 * <li>{@code whole}: columns (comma separated) whose whole numbers go out without ".0", as the
 * servlets that gave integer ids did</li>
 * <li>{@code quote}: true makes the reply a JSON string ({@code "true"})</li>
 * <li>{@code nearColumns}: the row columns for {@code near} (default {@code lat,lng});
 * {@code within}: a {@code data} field with a distance in metres: rows farther away are left out,
 * and each row gets a {@code distance} in metres</li>
 * <li>{@code sum}: the columns that sum adds up, comma separated; {@code group}: a column to sum
 * per value of</li>
 * </ul>
 * Values in {@code where}, {@code set} and {@code lookup} may be {@code "$account.<column>"} (the
 * session's yhzh row), {@code "$form.<field>"} (a form field), {@code "$data.<field>"} (a field of
 * the {@code data} JSON) or {@code "$now"} (yyyy-MM-dd HH:mm:ss) {@code "$today"} (yyyy-MM-dd) or {@code "$stamp"} (yyyyMMddHHmmssSSS, for new numbers). Handler {@code initials} replies
 * the pinyin initials of the form field {@code key}; {@code count} the number of selected rows; {@code value} the column (option
 * column) of the first selected row, as plain text;
 * {@code punch} a punch in or out (see {@link #punch}); {@code approve} an approval
 * (see {@link #approve}); {@code days} reports due and made (see {@link #days}); {@code ledger} receivables over a date
 * range (see {@link #ledger}); {@code delete} removes the rows data.id (one or a list) that the
 * session's account owns (option owner: the owner column); {@code step} an approver's decision
 * (see {@link #step}); insert with option flow hands the new request to its first approver; {@code report}
 * report rows and totals (options group, keep, sums, totals, rank, compare, date: see {@link #report}); {@code sms} the
 * code steps of registering and of a forgotten password (see {@link #sms}); {@code password} changes the session
 * account's password when data.oldpwd is right; {@code latest} replies the table's last row; {@code counts} the
 * badge counts (see {@link #counts}). Sum with group pages like page when the
 * request has a page field.
 */
class Handlers {
	private final CrmServer server;

	Handlers(CrmServer server) {
		this.server = server;
	}

	/** Runs one servlet call and returns the reply body: text, or bytes, or null for 404. */
	Object handle(Map<String, Object> route, Map<String, String> form, Map<String, byte[]> uploads,
			Map<String, Object> account) {
		Object reply = reply(route, form, uploads, account);
		return Boolean.TRUE.equals(route.get("quote")) ? CrmServer.GSON.toJson(reply) : reply;
	}

	@SuppressWarnings("unchecked")
	private Object reply(Map<String, Object> route, Map<String, String> form, Map<String, byte[]> uploads,
			Map<String, Object> account) {
		String handler = text(route.get("handler"));
		if ("initials".equals(handler)) {
			return initials(text(form.get("key")));
		}
		if ("file".equals(handler)) {
			Matcher m = Pattern.compile("\\$form\\.(\\w+)").matcher(text(route.get("path")));
			StringBuffer path = new StringBuffer();
			while (m.find()) {
				m.appendReplacement(path, Matcher.quoteReplacement(text(form.get(m.group(1)))));
			}
			m.appendTail(path);
			return server.file(path.toString().replaceAll("/+", "/").replaceFirst("^/", ""));
		}
		if ("counts".equals(handler)) {
			return counts(route, form, account);
		}
		String tableName = route.containsKey("table") ? text(route.get("table")) : form.get("table");
		if (tableName == null || tableName.isEmpty()) {
			throw new IllegalArgumentException("route without table, and no form field table");
		}
		List<Map<String, Object>> table = server.table(tableName);
		Map<String, Object> data = json(form.get("data"));
		if ("page".equals(handler)) {
			List<Map<String, Object>> rows = select(route, form, account, table);
			if (!form.containsKey("page")) {
				return CrmServer.GSON.toJson(marked(route, tableName, account, rows, form));
			}
			return paged(form, marked(route, tableName, account, rows, form));
		} else if ("list".equals(handler)) {
			return CrmServer.GSON.toJson(marked(route, tableName, account, select(route, form, account, table), form));
		} else if ("insert".equals(handler)) {
			Map<String, String> file = new LinkedHashMap<String, String>();
			if (route.containsKey("file")) {
				String part = text(route.get("file"));
				if (!uploads.containsKey(part)) {
					return "false";
				}
				String name = text(form.get(part));
				String code = UUID.randomUUID().toString().replace("-", "");
				file.put("name", name);
				file.put("code", code);
				file.put("auto", code + (name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')) : ""));
				server.store("uploadfile/" + file.get("auto"), uploads.get(part));
			}
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("id", nextId(table));
			// A new row has every column of the table's rows, blank unless given.
			for (String column : columns(table)) {
				row.putIfAbsent(column, "");
			}
			for (Map.Entry<String, Object> e : data.entrySet()) {
				if (!e.getKey().equals("id") && !map(route.get("children")).containsKey(e.getKey())) {
					row.put(e.getKey(), e.getValue());
				}
			}
			apply(route, form, account, file, row);
			table.add(row);
			children(route, data, row);
			also(route, form, account);
			if (route.containsKey("flow")) {
				List<Map<String, Object>> approvers = approvers(map(route.get("flow")), row);
				row.put("currentid", approvers.isEmpty() ? "" : approvers.get(0).get("spaccountid"));
			}
			Object kind = route.get("reply");
			for (Map.Entry<?, ?> e : map(route.get("replyFor")).entrySet()) {
				Object chosen = map(e.getValue()).get(text(form.get(text(e.getKey()))));
				kind = chosen == null ? kind : chosen;
			}
			if ("status".equals(kind)) {
				Map<String, Object> reply = new LinkedHashMap<String, Object>();
				reply.put("status", true);
				reply.put("id", text(row.get("id")));
				reply.put("msg", "添加成功");
				return CrmServer.GSON.toJson(reply);
			}
			return "id".equals(kind) ? text(row.get("id")) : "true";
		} else if ("update".equals(handler)) {
			Map<String, Object> row = find(table, data.get(route.containsKey("idField") ? text(route.get("idField")) : "id"));
			if (row == null) {
				return "false";
			}
			for (Map.Entry<String, Object> e : data.entrySet()) {
				if (!e.getKey().equals("id") && !map(route.get("children")).containsKey(e.getKey())) {
					row.put(e.getKey(), e.getValue());
				}
			}
			apply(route, form, account, Collections.<String, String>emptyMap(), row);
			children(route, data, row);
			also(route, form, account);
			return "true";
		} else if ("detail".equals(handler)) {
			Object id = form.containsKey("id") ? form.get("id") : data.get("id");
			Map<String, Object> row = find(table, id);
			if (row == null) {
				return "{}";
			}
			return CrmServer.GSON.toJson(marked(route, tableName, account, Collections.singletonList(row), form).get(0));
		} else if ("sum".equals(handler)) {
			Object sums = sum(route, select(route, form, account, table));
			if ("text".equals(route.get("format")) && sums instanceof Map) {
				// The sums as plain text, in the route's column order, separated by ';'.
				StringBuilder out = new StringBuilder();
				for (String column : text(route.get("sum")).split("\\s*,\\s*")) {
					out.append(out.length() > 0 ? ";" : "").append(text(((Map<?, ?>) sums).get(column)));
				}
				return out.toString();
			}
			if ("rows".equals(route.get("format")) && sums instanceof Map) {
				return CrmServer.GSON.toJson(Collections.singletonList(sums));
			}
			return sums instanceof List && form.containsKey("page") ? paged(form, (List<Map<String, Object>>) sums)
					: CrmServer.GSON.toJson(sums);
		} else if ("sms".equals(handler)) {
			return sms(text(route.get("mode")), data, table);
		} else if ("password".equals(handler)) {
			Map<String, Object> own = find(table, account.get("id"));
			if (own == null || !text(own.get("password")).equals(text(data.get("oldpwd")))) {
				return "原密码错误";
			}
			own.put("password", text(data.get("password")));
			return "true";
		} else if ("latest".equals(handler)) {
			return table.isEmpty() ? "{}" : CrmServer.GSON.toJson(table.get(table.size() - 1));
		} else if ("report".equals(handler)) {
			return report(route, form, account, table);
		} else if ("delete".equals(handler)) {
			Object ids = data.get("id");
			for (Object id : ids instanceof List ? (List<?>) ids : Collections.singletonList(ids)) {
				Map<String, Object> row = find(table, id);
				if (row == null || !matches(row, text(route.get("owner")) + "EQ", text(account.get("id")))) {
					return "false";
				}
				table.remove(row);
			}
			return "true";
		} else if ("step".equals(handler)) {
			return step(route, account, data, table);
		} else if ("ledger".equals(handler)) {
			return ledger(route, form, account, table);
		} else if ("days".equals(handler)) {
			try {
				return days(route, form, account, table);
			} catch (java.text.ParseException e) {
				throw new IllegalArgumentException("days needs params dateGE and dateLE", e);
			}
		} else if ("value".equals(handler)) {
			List<Map<String, Object>> rows = select(route, form, account, table);
			return rows.isEmpty() ? "" : text(rows.get(0).get(text(route.get("column"))));
		} else if ("count".equals(handler)) {
			String count = text(select(route, form, account, table).size());
			return "rows".equals(route.get("format")) ? CrmServer.GSON.toJson(Collections.singletonList(Collections.singletonMap("count", count))) : count;
		} else if ("approve".equals(handler)) {
			return approve(route, form, account, data, table);
		} else if ("punch".equals(handler)) {
			return CrmServer.GSON.toJson(punch(route, account, data, table));
		} else if ("visit".equals(handler)) {
			Map<String, Object> row = find(table, data.get("id"));
			if (row == null) {
				return "false";
			}
			List<Map<String, Object>> visits = server.table(text(route.get("visits")));
			if (!visited(visits, tableName, row, account)) {
				Map<String, Object> visit = new LinkedHashMap<String, Object>();
				visit.put("id", nextId(visits));
				visit.put(tableName + "id", row.get("id"));
				visit.put("accountid", account.get("id"));
				visits.add(visit);
			}
			Object count = row.get("viewcount");
			if (count instanceof Number) {
				row.put("viewcount", ((Number) count).doubleValue() + 1);
			}
			return "true";
		} else if ("tree".equals(handler)) {
			return CrmServer.GSON.toJson(tree(select(route, form, account, table), null));
		}
		throw new IllegalArgumentException("unknown handler " + handler);
	}

	/** The rows that pass the client's filters and the route's where, in the route's order. */
	private List<Map<String, Object>> select(Map<String, Object> route, Map<String, String> form,
			Map<String, Object> account, List<Map<String, Object>> table) {
		Map<String, Object> data = json(form.get("data"));
		Map<?, ?> alias = map(route.get("alias"));
		Map<?, ?> having = map(route.get("having"));
		Map<String, Object> filters = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Object> e : json(form.get("params")).entrySet()) {
			String key = alias.containsKey(e.getKey()) ? text(alias.get(e.getKey())) : e.getKey();
			if (!key.isEmpty() && !having.containsKey(e.getKey())) {
				filters.put(key, e.getValue());
			}
		}
		for (Map.Entry<?, ?> e : map(route.get("formFilters")).entrySet()) {
			String v = form.get(text(e.getKey()));
			if (v != null && !v.isEmpty()) {
				filters.put(text(e.getValue()), v);
			}
		}
		for (Map.Entry<?, ?> e : map(route.get("dataFilters")).entrySet()) {
			filters.put(text(e.getValue()), data.get(text(e.getKey())));
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : snapshot(table)) {
			boolean keep = matchesAll(row, filters);
			for (Map.Entry<?, ?> e : map(route.get("in")).entrySet()) {
				Object values = json(form.get("params")).get(text(e.getKey()));
				Set<String> allowed = new HashSet<String>();
				for (Object v : values instanceof List ? (List<?>) values : Collections.emptyList()) {
					allowed.add(sameNumberText(text(v)));
				}
				keep = keep && allowed.contains(sameNumberText(text(row.get(text(e.getValue())))));
			}
			for (Map.Entry<?, ?> e : map(route.get("where")).entrySet()) {
				keep = keep && matches(row, (String) e.getKey(), text(resolve(e.getValue(), form, account, null)));
			}
			for (Map.Entry<?, ?> e : having.entrySet()) {
				String value = text(json(form.get("params")).get(text(e.getKey())));
				boolean any = value.isEmpty();
				for (Map<String, Object> child : snapshot(server.table(text(map(e.getValue()).get("table"))))) {
					any = any || matches(child, text(map(e.getValue()).get("column")) + "EQ", text(row.get("id")))
							&& matches(child, text(e.getKey()), value);
				}
				keep = keep && any;
			}
			for (Map.Entry<?, ?> e : map(route.get("formWhere")).entrySet()) {
				for (Map.Entry<?, ?> f : map(map(e.getValue()).get(text(form.get(text(e.getKey()))))).entrySet()) {
					keep = keep && matches(row, (String) f.getKey(), text(resolve(f.getValue(), form, account, null)));
				}
			}
			String[] outside = text(route.get("outside")).split("\\s*,\\s*");
			if (outside.length == 3) {
				// value,upper,lower: only rows whose value is past one of the lines.
				double value = amount(row.get(outside[0]));
				keep = keep && (value > amount(row.get(outside[1])) || value < amount(row.get(outside[2])));
			}
			if (keep) {
				rows.add(row);
			}
		}
		String order = text(route.get("order")).trim();
		if (!order.isEmpty()) {
			final String column = order.split("\\s+")[0];
			final boolean desc = order.toLowerCase().endsWith(" desc");
			Collections.sort(rows, new Comparator<Map<String, Object>>() {
				@Override
				public int compare(Map<String, Object> a, Map<String, Object> b) {
					int c = compareValues(text(a.get(column)), text(b.get(column)));
					return desc ? -c : c;
				}
			});
		}
		if (route.containsKey("distinct")) {
			Set<String> seen = new HashSet<String>();
			for (Iterator<Map<String, Object>> it = rows.iterator(); it.hasNext();) {
				if (!seen.add(sameNumberText(text(it.next().get(text(route.get("distinct"))))))) {
					it.remove();
				}
			}
		}
		String[] near = text(route.get("near")).split("\\s*,\\s*");
		final double[] origin = near.length == 2 ? point(data.get(near[0]), data.get(near[1])) : null;
		final String[] at = (route.containsKey("nearColumns") ? text(route.get("nearColumns")) : "lat,lng").split("\\s*,\\s*");
		if (origin != null && route.containsKey("within")) {
			String within = text(data.get(text(route.get("within"))));
			List<Map<String, Object>> kept = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> row : rows) {
				double metres = distance(origin, row, at) * METRES_PER_DEGREE;
				if (!isNumber(within) || metres <= Double.parseDouble(within)) {
					Map<String, Object> copy = new LinkedHashMap<String, Object>(row);
					copy.put("distance", metres);
					kept.add(copy);
				}
			}
			rows = kept;
		}
		if (origin != null) {
			Collections.sort(rows, new Comparator<Map<String, Object>>() {
				@Override
				public int compare(Map<String, Object> a, Map<String, Object> b) {
					return Double.compare(distance(origin, a, at), distance(origin, b, at));
				}
			});
		}
		return rows;
	}

	private static final double METRES_PER_DEGREE = 111320;

	/** A latitude and longitude, or null when either is not a number. */
	private static double[] point(Object lat, Object lng) {
		String a = text(lat).trim();
		String b = text(lng).trim();
		return isNumber(a) && isNumber(b) ? new double[] { Double.parseDouble(a), Double.parseDouble(b) } : null;
	}

	/** A row's distance in degrees (equirectangular) from the origin; without lat/lng, the largest. */
	private static double distance(double[] origin, Map<String, Object> row, String[] at) {
		double[] p = point(row.get(at[0]), row.get(at[1]));
		if (p == null) {
			return Double.MAX_VALUE;
		}
		double dx = (p[1] - origin[1]) * Math.cos(Math.toRadians((p[0] + origin[0]) / 2));
		return Math.sqrt(dx * dx + (p[0] - origin[0]) * (p[0] - origin[0]));
	}

	/** Tree nodes for the rows under parent (null: the roots), each with its children. */
	private static List<Map<String, Object>> tree(List<Map<String, Object>> rows, String parent) {
		Set<String> ids = new HashSet<String>();
		for (Map<String, Object> row : rows) {
			ids.add(sameNumberText(text(row.get("id"))));
		}
		List<Map<String, Object>> nodes = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : rows) {
			String id = sameNumberText(text(row.get("id")));
			String up = sameNumberText(text(row.get("parentid")));
			if (!up.equals(id) && (parent == null ? !ids.contains(up) : up.equals(parent))) {
				Map<String, Object> node = new LinkedHashMap<String, Object>();
				node.put("id", row.get("id"));
				node.put("text", row.containsKey("text") ? row.get("text") : row.get("name"));
				node.put("children", tree(rows, id));
				nodes.add(node);
			}
		}
		return nodes;
	}

	private static boolean matchesAll(Map<String, Object> row, Map<String, Object> filters) {
		for (Map.Entry<String, Object> e : filters.entrySet()) {
			if (!matches(row, e.getKey(), text(e.getValue()))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * One filter: the key is a column plus EQ, NE, LIKE, GE or LE; an empty value (or another suffix)
	 * filters nothing. EQ treats 12 and 12.0 as equal, LIKE is contains, GE/LE cut the row's value
	 * to the filter's length (a date keeps that day's times) and compare numbers as numbers.
	 */
	static boolean matches(Map<String, Object> row, String key, String value) {
		if (value.isEmpty()) {
			return true;
		}
		String[] suffixes = { "LIKE", "EQ", "NE", "GE", "LE" };
		for (String suffix : suffixes) {
			if (key.endsWith(suffix)) {
				String cell = text(row.get(key.substring(0, key.length() - suffix.length())));
				if (suffix.equals("EQ") || suffix.equals("NE")) {
					return sameNumberText(cell).equals(sameNumberText(value)) == suffix.equals("EQ");
				} else if (suffix.equals("LIKE")) {
					return cell.contains(value);
				}
				// Dates typed as yyyy-M-d compare as yyyy-MM-dd.
				value = value.replaceFirst("^(\\d{4})-(\\d)\\b", "$1-0$2").replaceFirst("^(\\d{4}-\\d{2})-(\\d)\\b", "$1-0$2");
				if (!isNumber(cell) || !isNumber(value)) {
					cell = cell.length() > value.length() ? cell.substring(0, value.length()) : cell;
				}
				int c = compareValues(cell, value);
				return suffix.equals("GE") ? c >= 0 : c <= 0;
			}
		}
		return true;
	}

	/** Copies of the rows, with isvisited set per the session's account when the route has visits. */
	private List<Map<String, Object>> marked(Map<String, Object> route, String tableName,
			Map<String, Object> account, List<Map<String, Object>> rows, Map<String, String> form) {
		List<Map<String, Object>> visits = route.containsKey("visits") ? server.table(text(route.get("visits"))) : null;
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : rows) {
			Map<String, Object> copy = new LinkedHashMap<String, Object>(row);
			for (Map.Entry<?, ?> e : map(route.get("as")).entrySet()) {
				if (text(e.getValue()).isEmpty()) {
					copy.remove(text(e.getKey()));
				} else {
					copy.put(text(e.getKey()), row.get(text(e.getValue())));
				}
			}
			if (visits != null) {
				copy.put("isvisited", visited(visits, tableName, row, account) ? "1" : "0");
			}
			whole(route, copy);
			for (Map.Entry<?, ?> e : map(route.get("nest")).entrySet()) {
				Map<?, ?> spec = map(e.getValue());
				List<Map<String, Object>> nested = new ArrayList<Map<String, Object>>();
				Map<String, Object> filters = new LinkedHashMap<String, Object>();
				for (Map.Entry<?, ?> f : map(spec.get("params")).entrySet()) {
					filters.put(text(f.getValue()), json(form.get("params")).get(text(f.getKey())));
				}
				for (Map<String, Object> child : snapshot(server.table(text(spec.get("table"))))) {
					if (matches(child, text(spec.get("column")) + "EQ", text(row.get("id"))) && matchesAll(child, filters)) {
						Map<String, Object> item = new LinkedHashMap<String, Object>(child);
						for (Map.Entry<?, ?> a : map(spec.get("as")).entrySet()) {
							item.put(text(a.getKey()), child.get(text(a.getValue())));
						}
						nested.add(item);
					}
				}
				if (spec.containsKey("join")) {
					Set<String> values = new LinkedHashSet<String>();
					for (Map<String, Object> item : nested) {
						values.add(text(item.get(text(spec.get("join")))));
					}
					copy.put(text(e.getKey()), String.join(",", values));
				} else {
					copy.put(text(e.getKey()), nested);
				}
			}
			out.add(copy);
		}
		return out;
	}

	private static boolean visited(List<Map<String, Object>> visits, String tableName, Map<String, Object> row,
			Map<String, Object> account) {
		for (Map<String, Object> visit : snapshot(visits)) {
			if (matches(visit, tableName + "idEQ", text(row.get("id")))
					&& matches(visit, "accountidEQ", text(account.get("id")))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Sums the route's sum columns: one map, or with group a list of one map per value (with the
	 * route's keep columns of the group's first row); either way with its as keys.
	 */
	private static Object sum(Map<String, Object> route, List<Map<String, Object>> rows) {
		String[] columns = text(route.get("sum")).split("\\s*,\\s*");
		String group = route.containsKey("group") ? text(route.get("group")) : null;
		Map<String, Map<String, Object>> sums = new LinkedHashMap<String, Map<String, Object>>();
		for (Map<String, Object> row : rows) {
			String key = group == null ? "" : text(row.get(group));
			Map<String, Object> s = sums.get(key);
			if (s == null) {
				s = new LinkedHashMap<String, Object>();
				if (group != null) {
					s.put(group, row.get(group));
					for (String keep : text(route.get("keep")).split("\\s*,\\s*")) {
						if (!keep.isEmpty()) {
							s.put(keep, row.get(keep));
						}
					}
				}
				for (String column : columns) {
					s.put(column, 0.0);
				}
				s.put("count", 0.0);
				sums.put(key, s);
			}
			for (String column : columns) {
				String v = text(row.get(column));
				s.put(column, (Double) s.get(column) + (isNumber(v) ? Double.parseDouble(v) : 0));
			}
			s.put("count", (Double) s.get("count") + 1);
		}
		if (group == null && sums.isEmpty()) {
			Map<String, Object> s = new LinkedHashMap<String, Object>();
			for (String column : columns) {
				s.put(column, 0.0);
			}
			s.put("count", 0.0);
			sums.put("", s);
		}
		for (Map<String, Object> s : sums.values()) {
			for (Map.Entry<?, ?> e : map(route.get("as")).entrySet()) {
				s.put(text(e.getKey()), s.get(text(e.getValue())));
			}
			whole(route, s);
		}
		return group != null ? new ArrayList<Map<String, Object>>(sums.values()) : sums.get("");
	}

	/**
	 * Report figures over stored lines: one row per value of the route's group columns (keep:
	 * columns copied from the group's first line) with the sums {key: column}, largest rank key
	 * first, paged when the request has page. A totals request (isstat=true, tjlx=total or
	 * issum=yes) gets [{key: sum}] of the route's totals over every line that passes the filters.
	 * With compare, the date column splits the lines: the period asked for (params yeartimeEQ: that
	 * year; starttime to endtime; else this year) feeds the sum keys, the same days a year earlier
	 * the keys that start with "up", and createtime and upcreatetime name the two periods.
	 */
	private String report(Map<String, Object> route, Map<String, String> form, Map<String, Object> account,
			List<Map<String, Object>> table) {
		boolean totals = "true".equals(form.get("isstat")) || "total".equals(form.get("tjlx")) || "yes".equals(form.get("issum"));
		Map<?, ?> sums = map(route.get(totals ? "totals" : "sums"));
		String[] period = null;
		String[] before = null;
		if (Boolean.TRUE.equals(route.get("compare"))) {
			Map<String, Object> params = json(form.get("params"));
			String year = text(params.get("yeartimeEQ"));
			String from = normalDate(text(params.get("starttime")));
			String to = normalDate(text(params.get("endtime")));
			if (year.isEmpty() && (from.isEmpty() || to.isEmpty())) {
				year = new SimpleDateFormat("yyyy").format(server.now());
			}
			period = year.isEmpty() ? new String[] { from, to } : new String[] { year + "-01-01", year + "-12-31" };
			before = new String[] { yearEarlier(period[0]), yearEarlier(period[1]) };
		}
		List<String> group = new ArrayList<String>();
		for (String column : totals ? new String[0] : text(route.get("group")).split("\\s*,\\s*")) {
			if (!column.isEmpty()) {
				group.add(column);
			}
		}
		Map<String, Map<String, Object>> out = new LinkedHashMap<String, Map<String, Object>>();
		for (Map<String, Object> line : select(route, form, account, table)) {
			boolean earlier = false;
			if (period != null) {
				String day = text(line.get(text(route.get("date"))));
				day = day.length() > 10 ? day.substring(0, 10) : day;
				earlier = day.compareTo(before[0]) >= 0 && day.compareTo(before[1]) <= 0;
				if (!earlier && (day.compareTo(period[0]) < 0 || day.compareTo(period[1]) > 0)) {
					continue;
				}
			}
			StringBuilder key = new StringBuilder();
			for (String column : group) {
				key.append(sameNumberText(text(line.get(column)))).append('\u0001');
			}
			Map<String, Object> row = out.get(key.toString());
			if (row == null) {
				row = newTotals(sums, group, line, route);
				if (period != null) {
					row.put("createtime", period[0] + "~" + period[1]);
					row.put("upcreatetime", before[0] + "~" + before[1]);
				}
				out.put(key.toString(), row);
			}
			for (Map.Entry<?, ?> e : sums.entrySet()) {
				String name = text(e.getKey());
				if (period == null || name.startsWith("up") == earlier) {
					row.put(name, (Double) row.get(name) + amount(line.get(text(e.getValue()))));
				}
			}
		}
		if (totals && out.isEmpty()) {
			out.put("", newTotals(sums, group, null, route));
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>(out.values());
		final String rank = text(route.get("rank"));
		if (!rank.isEmpty()) {
			Collections.sort(rows, new Comparator<Map<String, Object>>() {
				@Override
				public int compare(Map<String, Object> a, Map<String, Object> b) {
					return Double.compare(amount(b.get(rank)), amount(a.get(rank)));
				}
			});
		}
		for (Map<String, Object> row : rows) {
			whole(route, row);
		}
		return !totals && form.containsKey("page") ? paged(form, rows) : CrmServer.GSON.toJson(rows);
	}

	/**
	 * The SMS code steps of registering and of a forgotten password (route option mode): code
	 * keeps a new 6-digit code for data.phone (the test reads it with {@link CrmServer#smsCode}) when
	 * the phone is free (type register) or belongs to an account (type changepwd); check compares
	 * data.smscode and remembers the phone; register adds the data (account, name, cellNo,
	 * password) to the route's table when its smscode matches; password sets the password of the
	 * account whose cellno was last checked. Replies {status, msg}, or for register true or a message.
	 */
	private String sms(String mode, Map<String, Object> data, List<Map<String, Object>> table) {
		String phone = text(data.get("phone"));
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		if ("code".equals(mode)) {
			boolean known = false;
			for (Map<String, Object> row : server.table("yhzh")) {
				known = known || (!phone.isEmpty() && phone.equals(text(row.get("cellno"))));
			}
			boolean register = "register".equals(text(data.get("type")));
			if (phone.isEmpty() || known == register) {
				reply.put("status", false);
				reply.put("msg", phone.isEmpty() ? "请输入手机号" : register ? "该手机号已注册" : "该手机号未注册");
			} else {
				server.smsCodes().put(phone, String.format("%06d", new java.util.Random().nextInt(1000000)));
				reply.put("status", true);
				reply.put("msg", "验证码已发送");
			}
		} else if ("check".equals(mode)) {
			boolean ok = !phone.isEmpty() && text(data.get("smscode")).equals(server.smsCodes().get(phone));
			if (ok) {
				server.smsCodes().put("", phone);
			}
			reply.put("status", ok);
			reply.put("msg", ok ? "验证成功" : "验证码错误");
		} else if ("register".equals(mode)) {
			String cell = text(data.get("cellNo"));
			if (cell.isEmpty() || !text(data.get("smscode")).equals(server.smsCodes().get(cell))) {
				return "验证码错误";
			}
			Map<String, Object> row = new LinkedHashMap<String, Object>(data);
			row.remove("smscode");
			row.put("id", nextId(table));
			row.put("state", "0");
			table.add(row);
			return "true";
		} else {
			String checked = server.smsCodes().get("");
			Map<String, Object> own = null;
			for (Map<String, Object> row : server.table("yhzh")) {
				own = checked != null && checked.equals(text(row.get("cellno"))) ? row : own;
			}
			if (own != null) {
				own.put("password", text(data.get("password")));
			}
			reply.put("status", own != null);
			reply.put("msg", own != null ? "密码修改成功" : "请先验证手机号");
		}
		return CrmServer.GSON.toJson(reply);
	}

	/**
	 * Counts of what is stored, for the badges: option counts {name: [{table, where, visits}]}
	 * replies [{name, count}], each count the rows of its tables that pass the where filters (and,
	 * with visits, that the session's account has not read).
	 */
	private String counts(Map<String, Object> route, Map<String, String> form, Map<String, Object> account) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map.Entry<?, ?> e : map(route.get("counts")).entrySet()) {
			int n = 0;
			for (Object part : (List<?>) e.getValue()) {
				Map<?, ?> spec = map(part);
				String tableName = text(spec.get("table"));
				List<Map<String, Object>> visits = spec.containsKey("visits") ? server.table(text(spec.get("visits"))) : null;
				for (Map<String, Object> row : server.table(tableName)) {
					boolean keep = true;
					for (Map.Entry<?, ?> w : map(spec.get("where")).entrySet()) {
						keep = keep && matches(row, text(w.getKey()), text(resolve(w.getValue(), form, account, null)));
					}
					n += keep && (visits == null || !visited(visits, tableName, row, account)) ? 1 : 0;
				}
			}
			Map<String, Object> count = new LinkedHashMap<String, Object>();
			count.put("name", text(e.getKey()));
			count.put("count", String.valueOf(n));
			out.add(count);
		}
		return CrmServer.GSON.toJson(out);
	}

	/** A report row before any line is added: its group and keep columns, and 0 for each sum. */
	private static Map<String, Object> newTotals(Map<?, ?> sums, List<String> group, Map<String, Object> line,
			Map<String, Object> route) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		for (String column : line == null ? Collections.<String>emptyList() : group) {
			row.put(column, line.get(column));
		}
		for (String keep : line == null ? new String[0] : text(route.get("keep")).split("\\s*,\\s*")) {
			if (!keep.isEmpty()) {
				row.put(keep, line.get(keep));
			}
		}
		for (Object name : sums.keySet()) {
			row.put(text(name), 0.0);
		}
		return row;
	}

	/** The same day a year earlier (yyyy-MM-dd). */
	private static String yearEarlier(String day) {
		return day.length() < 4 || !isNumber(day.substring(0, 4)) ? day
				: (Integer.parseInt(day.substring(0, 4)) - 1) + day.substring(4);
	}

	/** A page of rows as the paged reply {total, page_number, rows} (form fields page, rows). */
	private static String paged(Map<String, String> form, List<Map<String, Object>> rows) {
		int perPage = number(form.get("rows"), 30);
		int page = number(form.get("page"), 1);
		int from = Math.min(Math.max(page - 1, 0) * perPage, rows.size());
		int to = Math.min(from + perPage, rows.size());
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("total", rows.size());
		reply.put("page_number", page);
		reply.put("rows", rows.subList(from, to));
		return CrmServer.GSON.toJson(reply);
	}

	/** The route's whole columns: whole numbers without ".0". */
	private static void whole(Map<String, Object> route, Map<String, Object> row) {
		for (String column : text(route.get("whole")).split("\\s*,\\s*")) {
			if (row.get(column) instanceof Double && text(row.get(column)).matches("-?\\d+")) {
				row.put(column, ((Double) row.get(column)).longValue());
			}
		}
	}

	/**
	 * A punch of the session's account (route option mode: in or out) on today's row of the
	 * attendance table: in makes the row, out completes it. The data fields (signinSite...) go in
	 * as lower-case columns; the work and home times of the table named by option times decide
	 * late (in after the work time), absent (in absentAfter minutes or more after it) and early
	 * leave (out before the home time). Replies {state, info, time}.
	 */
	private Map<String, Object> punch(Map<String, Object> route, Map<String, Object> account, Map<String, Object> data,
			List<Map<String, Object>> table) {
		Date now = server.now();
		String today = new SimpleDateFormat("yyyy-MM-dd").format(now);
		String clock = new SimpleDateFormat("HH:mm:ss").format(now);
		Map<String, Object> row = null;
		for (Map<String, Object> r : snapshot(table)) {
			if (matches(r, "empidEQ", text(account.get("id"))) && matches(r, "dateEQ", today)) {
				row = r;
			}
		}
		List<Map<String, Object>> times = snapshot(server.table(text(route.get("times"))));
		String work = times.isEmpty() ? "" : text(times.get(0).get("worktime"));
		String home = times.isEmpty() ? "" : text(times.get(0).get("hometime"));
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		boolean in = "in".equals(route.get("mode"));
		if (in ? row != null : row == null) {
			reply.put("state", "0");
			reply.put("info", in ? "今天已签到" : "今天还未签到");
			reply.put("time", "");
			return reply;
		}
		if (in) {
			row = new LinkedHashMap<String, Object>();
			for (String column : columns(table)) {
				row.put(column, "");
			}
			row.put("id", nextId(table));
			row.put("empid", account.get("id"));
			row.put("empname", account.get("name"));
			row.put("departid", account.get("departid"));
			Map<String, Object> depart = find(server.table("xtbm"), account.get("departid"));
			row.put("depart", depart == null ? "" : depart.get("name"));
			row.put("date", today);
			Calendar c = Calendar.getInstance();
			c.setTime(now);
			row.put("week", String.valueOf(c.get(Calendar.DAY_OF_WEEK) - 1));
			row.put("signintime", today + " " + clock);
			int late = minutes(clock) - minutes(work);
			row.put("islate", !work.isEmpty() && late > 0 ? "1" : "0");
			row.put("isabsent", !work.isEmpty() && late >= number(text(route.get("absentAfter")), Integer.MAX_VALUE) ? "1" : "0");
			row.put("isleaveearly", "0");
			table.add(row);
		} else {
			row.put("signouttime", today + " " + clock);
			row.put("isleaveearly", !home.isEmpty() && minutes(clock) < minutes(home) ? "1" : "0");
		}
		for (Map.Entry<String, Object> e : data.entrySet()) {
			if (!e.getKey().equals("table")) {
				row.put(e.getKey().toLowerCase(), e.getValue());
			}
		}
		reply.put("state", "1");
		reply.put("info", in ? "签到成功" : "签退成功");
		reply.put("time", today + " " + clock);
		return reply;
	}

	/**
	 * An approval of the row data.recordid of the form's table: route option results maps the
	 * data's SPresult to {answer, set, tables}; the answer goes into the log table (option log) with
	 * the remark SPcontent, and set moves the row's approval node, with the values of tables under
	 * the form's table in place of set's. Replies the option reply, or a failure text for an unknown
	 * record or result.
	 */
	private String approve(Map<String, Object> route, Map<String, String> form, Map<String, Object> account,
			Map<String, Object> data, List<Map<String, Object>> table) {
		Map<String, Object> row = find(table, data.get("recordid"));
		Map<?, ?> result = map(map(route.get("results")).get(text(data.get("SPresult"))));
		if (row == null || result.isEmpty()) {
			return "批复失败";
		}
		List<Map<String, Object>> log = server.table(text(route.get("log")));
		Map<String, Object> entry = new LinkedHashMap<String, Object>();
		entry.put("id", nextId(log));
		entry.put("recordid", row.get("id"));
		entry.put("tablename", form.get("table"));
		entry.put("answerstatedesc", result.get("answer"));
		entry.put("spmatter", text(data.get("SPcontent")));
		entry.put("sptime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(server.now()));
		entry.put("person", account.get("name"));
		entry.put("tpname", text(data.get("tpname")));
		log.add(entry);
		Map<Object, Object> set = new LinkedHashMap<Object, Object>(map(result.get("set")));
		set.putAll(map(map(result.get("tables")).get(text(form.get("table")))));
		for (Map.Entry<?, ?> e : set.entrySet()) {
			row.put(text(e.getKey()), e.getValue());
		}
		return text(route.get("reply"));
	}

	/**
	 * Reports due and made per person over params dateGE..dateLE (Monday to Friday are due): with
	 * option mode "count", each selected person row gets yingbao (days due), shibao (days with a
	 * report) and quebao (days due without one), paged; with mode "missing", the days due without
	 * a report of the person params.idEQ, as {date, weekday}, paged. Option reports names the
	 * report table, by its person column and at its date column.
	 */
	private String days(Map<String, Object> route, Map<String, String> form, Map<String, Object> account,
			List<Map<String, Object>> people) throws java.text.ParseException {
		Map<String, Object> params = json(form.get("params"));
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		Date from = day.parse(normalDate(text(params.get("dateGE"))));
		Date to = day.parse(normalDate(text(params.get("dateLE"))));
		String[] weekdays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		List<Map<String, Object>> reports = snapshot(server.table(text(route.get("reports"))));
		boolean count = "count".equals(route.get("mode"));
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> person : count ? select(route, form, account, people)
				: Collections.singletonList(Collections.<String, Object>singletonMap("id", params.get("idEQ")))) {
			Set<String> made = new HashSet<String>();
			for (Map<String, Object> report : reports) {
				if (matches(report, text(route.get("by")) + "EQ", text(person.get("id")))) {
					made.add(text(report.get(text(route.get("at")))).replaceFirst("\\s.*", ""));
				}
			}
			int due = 0;
			int done = 0;
			Calendar c = Calendar.getInstance();
			for (c.setTime(from); !c.getTime().after(to); c.add(Calendar.DATE, 1)) {
				int weekday = c.get(Calendar.DAY_OF_WEEK) - 1;
				if (weekday == 0 || weekday == 6) {
					continue;
				}
				due++;
				String date = day.format(c.getTime());
				if (made.contains(date)) {
					done++;
				} else if (!count) {
					Map<String, Object> missing = new LinkedHashMap<String, Object>();
					missing.put("date", date);
					missing.put("weekday", weekdays[weekday]);
					rows.add(missing);
				}
			}
			if (count) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("id", person.get("id"));
				row.put("name", person.get("name"));
				row.put("yingbao", due);
				row.put("shibao", done);
				row.put("quebao", due - done);
				rows.add(row);
			}
		}
		return paged(form, rows);
	}

	/**
	 * Receivables from a journal of amounts due (option due) and received (option paid), dated by
	 * option date, over params dateGE..dateLE (option range names those two keys; with several
	 * names, comma separated, the first that is given counts): the opening balance is what was due
	 * less what was received before the range, the balance adds the range's amounts, all to the
	 * cent. Option mode: "group" gives one row per value of option group (with option keep columns,
	 * paged when asked), "totals" one row for all, "detail" each entry of the range in date order
	 * with the balance before and after it. Option names: the reply keys for opening, due, paid and
	 * balance; option blank: columns a group row carries empty.
	 */
	private String ledger(Map<String, Object> route, Map<String, String> form, Map<String, Object> account,
			List<Map<String, Object>> table) {
		Map<String, Object> params = json(form.get("params"));
		String from = "";
		String to = "";
		for (String range : text(route.get("range")).split("\\s*,\\s*")) {
			from = from.isEmpty() ? normalDate(text(params.get(range + "GE"))) : from;
			to = to.isEmpty() ? normalDate(text(params.get(range + "LE"))) : to;
		}
		String date = text(route.get("date"));
		String due = text(route.get("due"));
		String paid = text(route.get("paid"));
		Map<?, ?> names = map(route.get("names"));
		String mode = text(route.get("mode"));
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>(select(route, form, account, table));
		Collections.sort(rows, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return text(a.get(text(route.get("date")))).compareTo(text(b.get(text(route.get("date")))));
			}
		});
		Map<String, Map<String, Object>> groups = new LinkedHashMap<String, Map<String, Object>>();
		Map<String, double[]> sums = new LinkedHashMap<String, double[]>();
		List<Map<String, Object>> detail = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : rows) {
			String day = text(row.get(date));
			day = day.length() > 10 ? day.substring(0, 10) : day;
			boolean before = !from.isEmpty() && day.compareTo(from) < 0;
			if (!before && !to.isEmpty() && day.compareTo(to) > 0) {
				continue;
			}
			String key = "group".equals(mode) ? text(row.get(text(route.get("group")))) : "";
			if (!sums.containsKey(key)) {
				sums.put(key, new double[3]);
				Map<String, Object> first = new LinkedHashMap<String, Object>();
				for (String column : (text(route.get("group")) + "," + text(route.get("keep"))).split("\\s*,\\s*")) {
					if (!column.isEmpty()) {
						first.put(column, row.get(column));
					}
				}
				groups.put(key, first);
			}
			double[] sum = sums.get(key);
			double d = amount(row.get(due));
			double p = amount(row.get(paid));
			if (before) {
				sum[0] += d - p;
			} else {
				if ("detail".equals(mode)) {
					Map<String, Object> entry = new LinkedHashMap<String, Object>(row);
					entry.put(text(names.get("opening")), cents(sum[0] + sum[1] - sum[2]));
					entry.put(text(names.get("balance")), cents(sum[0] + sum[1] - sum[2] + d - p));
					detail.add(entry);
				}
				sum[1] += d;
				sum[2] += p;
			}
		}
		if ("detail".equals(mode)) {
			return CrmServer.GSON.toJson(detail);
		}
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map.Entry<String, double[]> e : sums.entrySet()) {
			Map<String, Object> row = "group".equals(mode) ? groups.get(e.getKey()) : new LinkedHashMap<String, Object>();
			double[] sum = e.getValue();
			row.put(text(names.get("opening")), cents(sum[0]));
			row.put(text(names.get("due")), cents(sum[1]));
			row.put(text(names.get("paid")), cents(sum[2]));
			row.put(text(names.get("balance")), cents(sum[0] + sum[1] - sum[2]));
			for (String column : text(route.get("blank")).split("\\s*,\\s*")) {
				if (!column.isEmpty()) {
					row.put(column, "");
				}
			}
			out.add(row);
		}
		if (out.isEmpty() && !"group".equals(mode)) {
			Map<String, Object> zero = new LinkedHashMap<String, Object>();
			for (Object name : names.values()) {
				zero.put(text(name), 0.0);
			}
			out.add(zero);
		}
		return form.containsKey("page") ? paged(form, out) : CrmServer.GSON.toJson(out);
	}

	private static double cents(double amount) {
		return Math.round(amount * 100) / 100.0;
	}

	private static double amount(Object value) {
		String v = text(value);
		return isNumber(v) ? Double.parseDouble(v) : 0;
	}

	/** A date typed as yyyy-M-d as yyyy-MM-dd. */
	private static String normalDate(String date) {
		return date.replaceFirst("^(\\d{4})-(\\d)\\b", "$1-0$2").replaceFirst("^(\\d{4}-\\d{2})-(\\d)\\b", "$1-0$2");
	}

	/**
	 * The approvers of a request in their order: with option flow {custom, predefined}, the rows
	 * of the custom table (column spid = the request) when the request's spchoose is "1", else the
	 * predefined table's rows for its type (column typeid = sptypeid), by sprank.
	 */
	private List<Map<String, Object>> approvers(Map<?, ?> flow, Map<String, Object> request) {
		boolean custom = "1".equals(text(request.get("spchoose")));
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : snapshot(server.table(text(flow.get(custom ? "custom" : "predefined"))))) {
			if (matches(r, custom ? "spidEQ" : "typeidEQ", text(request.get(custom ? "id" : "sptypeid")))) {
				rows.add(r);
			}
		}
		Collections.sort(rows, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return compareValues(text(a.get("sprank")), text(b.get("sprank")));
			}
		});
		return rows;
	}

	/**
	 * One approver's decision on the request data.id (data.spstatusid "1" pass, "0" reject, remark
	 * data.spmatter), logged in option log: a reject ends the request as -1, a pass hands it to the
	 * next approver (status 10) or ends it as 1 after the last. Replies true, or false when the
	 * request is not the session account's to decide.
	 */
	private String step(Map<String, Object> route, Map<String, Object> account, Map<String, Object> data,
			List<Map<String, Object>> table) {
		Map<String, Object> request = find(table, data.get("id"));
		if (request == null || !matches(request, "currentidEQ", text(account.get("id")))) {
			return "false";
		}
		List<Map<String, Object>> log = server.table(text(route.get("log")));
		Map<String, Object> entry = new LinkedHashMap<String, Object>();
		entry.put("id", nextId(log));
		entry.put("spid", request.get("id"));
		entry.put("accountname", account.get("name"));
		entry.put("spmatter", text(data.get("spmatter")));
		entry.put("sptime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(server.now()));
		log.add(entry);
		List<Map<String, Object>> approvers = approvers(map(route.get("flow")), request);
		int at = -1;
		for (int i = 0; i < approvers.size(); i++) {
			at = matches(approvers.get(i), "spaccountidEQ", text(account.get("id"))) ? i : at;
		}
		boolean pass = "1".equals(text(data.get("spstatusid")));
		boolean last = at + 1 >= approvers.size();
		request.put("spstatus", !pass ? "-1" : last ? "1" : "10");
		request.put("spnodename", !pass ? "拒绝" : last ? "通过" : "审批中");
		request.put("issp", pass && !last ? "0" : "1");
		request.put("currentid", pass && !last ? approvers.get(at + 1).get("spaccountid") : "");
		request.put("replycontent", text(data.get("spmatter")));
		return "true";
	}

	/** Minutes since midnight of a time "[date ]HH:mm[:ss]"; 0 when it is not one. */
	private static int minutes(String time) {
		String[] parts = time.replaceFirst("^.*\\s", "").split(":");
		return parts.length >= 2 && isNumber(parts[0]) && isNumber(parts[1])
				? Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]) : 0;
	}

	/** Writes the route's set and lookup values into a row. */
	private void apply(Map<String, Object> route, Map<String, String> form, Map<String, Object> account,
			Map<String, String> file, Map<String, Object> row) {
		for (Map.Entry<?, ?> e : map(route.get("set")).entrySet()) {
			row.put((String) e.getKey(), resolve(e.getValue(), form, account, file));
		}
		for (Map.Entry<?, ?> e : map(route.get("lookup")).entrySet()) {
			String[] spec = text(e.getValue()).split(":", 2);
			String[] source = spec[0].split("\\.", 2);
			String[] table = source[0].split("@", 2);
			Map<String, Object> found = find(server.table(table[0]), table.length > 1 ? table[1] : "id",
					resolve(spec.length > 1 ? spec[1] : "", form, account, file));
			row.put((String) e.getKey(), found == null || found.get(source[1]) == null ? "" : found.get(source[1]));
		}
		for (String column : text(route.get("numbers")).split("\\s*,\\s*")) {
			if (isNumber(text(row.get(column)))) {
				row.put(column, Double.parseDouble(text(row.get(column))));
			}
		}
	}

	/** Stores the data's child lists (route option children) and collects their values into the row. */
	private void children(Map<String, Object> route, Map<String, Object> data, Map<String, Object> row) {
		for (Map.Entry<?, ?> e : map(route.get("children")).entrySet()) {
			Object list = data.get(text(e.getKey()));
			if (list instanceof String && ((String) list).trim().startsWith("[")) {
				// Some forms send the list as the text of a JSON array.
				data.put(text(e.getKey()), CrmServer.GSON.fromJson((String) list, List.class));
			}
			if (!(data.get(text(e.getKey())) instanceof List)) {
				continue;
			}
			String column = text(e.getValue());
			List<?> items = (List<?>) data.get(text(e.getKey()));
			List<Object> parsed = new ArrayList<Object>();
			for (Object item : items) {
				// Some forms send each item as the text of a JSON object.
				parsed.add(item instanceof String ? json((String) item) : item);
			}
			items = parsed;
			for (Object item : items) {
				List<Map<String, Object>> table = server.table(text(map(item).get("table")));
				synchronized (table) {
					for (Iterator<Map<String, Object>> it = table.iterator(); it.hasNext();) {
						if (matches(it.next(), column + "EQ", text(row.get("id")))) {
							it.remove();
						}
					}
				}
			}
			for (Object item : items) {
				List<Map<String, Object>> table = server.table(text(map(item).get("table")));
				Map<String, Object> child = new LinkedHashMap<String, Object>();
				child.put("id", nextId(table));
				for (String column2 : columns(table)) {
					child.putIfAbsent(column2, "");
				}
				for (Map.Entry<?, ?> f : map(item).entrySet()) {
					child.put(text(f.getKey()), f.getValue());
				}
				child.put(column, row.get("id"));
				table.add(child);
			}
		}
		for (Map.Entry<?, ?> e : map(route.get("collect")).entrySet()) {
			String[] spec = text(e.getValue()).split("\\.", 2);
			StringBuilder values = new StringBuilder();
			if (data.get(spec[0]) instanceof List) {
				for (Object item : (List<?>) data.get(spec[0])) {
					values.append(values.length() > 0 ? "," : "").append(text(map(item).get(spec[1])));
				}
				row.put(text(e.getKey()), values.toString());
			}
		}
	}

	/** The route's further writes (option also): inserts, and updates of the row whose id is given. */
	private void also(Map<String, Object> route, Map<String, String> form, Map<String, Object> account) {
		if (!(route.get("also") instanceof List)) {
			return;
		}
		for (Object o : (List<?>) route.get("also")) {
			@SuppressWarnings("unchecked")
			Map<String, Object> spec = (Map<String, Object>) o;
			List<Map<String, Object>> table = server.table(text(spec.get("table")));
			Map<String, Object> row;
			if ("update".equals(spec.get("handler"))) {
				row = find(table, resolve(spec.get("id"), form, account, null));
				if (row != null) {
					apply(spec, form, account, Collections.<String, String>emptyMap(), row);
				}
			} else {
				row = new LinkedHashMap<String, Object>();
				row.put("id", nextId(table));
				apply(spec, form, account, Collections.<String, String>emptyMap(), row);
				table.add(row);
			}
		}
	}

	/** The first letters of the pinyin of each Chinese character; other letters and digits stay. */
	private static String initials(String text) {
		StringBuilder out = new StringBuilder();
		for (char c : text.toCharArray()) {
			String[] pinyin = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c);
			if (pinyin != null && pinyin.length > 0) {
				out.append(Character.toUpperCase(pinyin[0].charAt(0)));
			} else if (Character.isLetterOrDigit(c)) {
				out.append(Character.toUpperCase(c));
			}
		}
		return out.toString();
	}

	/** A route option that is a JSON object; anything else gives an empty map. */
	private static Map<?, ?> map(Object o) {
		return o instanceof Map ? (Map<?, ?>) o : Collections.emptyMap();
	}

	/** "$account.<column>", "$form.<field>", "$file.<name|auto|code>" and "$now"; anything else is itself. */
	private Object resolve(Object value, Map<String, String> form, Map<String, Object> account,
			Map<String, String> file) {
		String s = text(value);
		if (s.startsWith("$file.") && file != null) {
			String v = file.get(s.substring("$file.".length()));
			return v == null ? "" : v;
		}
		if (s.startsWith("$account.")) {
			Object v = account.get(s.substring("$account.".length()));
			return v == null ? "" : v;
		} else if (s.startsWith("$data.")) {
			Object v = json(form.get("data")).get(s.substring("$data.".length()));
			return v == null ? "" : v;
		} else if (s.startsWith("$form.")) {
			String v = form.get(s.substring("$form.".length()));
			return v == null ? "" : v;
		} else if (s.equals("$stamp")) {
			return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(server.now());
		} else if (s.equals("$today")) {
			return new SimpleDateFormat("yyyy-MM-dd").format(server.now());
		} else if (s.equals("$now")) {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(server.now());
		}
		return value;
	}

	private static Map<String, Object> find(List<Map<String, Object>> table, Object id) {
		return find(table, "id", id);
	}

	/** The first row whose column holds the value; null for a blank value. */
	private static Map<String, Object> find(List<Map<String, Object>> table, String column, Object id) {
		if (id == null || text(id).isEmpty()) {
			return null;
		}
		for (Map<String, Object> row : snapshot(table)) {
			if (matches(row, column + "EQ", text(id))) {
				return row;
			}
		}
		return null;
	}

	/** The columns of a table: those of its first row. */
	private static List<String> columns(List<Map<String, Object>> table) {
		List<Map<String, Object>> rows = snapshot(table);
		return rows.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(rows.get(0).keySet());
	}

	/** One more than the largest numeric id, as a JSON number (Double). */
	private static Double nextId(List<Map<String, Object>> table) {
		double max = 0;
		for (Map<String, Object> row : snapshot(table)) {
			String id = text(row.get("id"));
			if (isNumber(id)) {
				max = Math.max(max, Double.parseDouble(id));
			}
		}
		return Math.floor(max) + 1;
	}

	private static List<Map<String, Object>> snapshot(List<Map<String, Object>> table) {
		synchronized (table) {
			return new ArrayList<Map<String, Object>>(table);
		}
	}

	/** A JSON object form field; blank or broken JSON gives an empty map. */
	private static Map<String, Object> json(String s) {
		if (s == null || s.trim().isEmpty()) {
			return new LinkedHashMap<String, Object>();
		}
		try {
			Map<String, Object> map = CrmServer.GSON.fromJson(s, new TypeToken<Map<String, Object>>() {}.getType());
			return map == null ? new LinkedHashMap<String, Object>() : map;
		} catch (JsonParseException e) {
			System.err.println("crmstub: not a JSON object: " + s);
			return new LinkedHashMap<String, Object>();
		}
	}

	/** A value as text: "" for null, whole numbers without ".0". */
	static String text(Object o) {
		if (o == null) {
			return "";
		}
		if (o instanceof Double && !((Double) o).isInfinite() && (Double) o == Math.rint((Double) o)) {
			return String.valueOf(((Double) o).longValue());
		}
		return String.valueOf(o);
	}

	private static String sameNumberText(String s) {
		return s.matches("-?\\d+\\.0+") ? s.substring(0, s.indexOf('.')) : s;
	}

	private static boolean isNumber(String s) {
		return s.matches("-?\\d+(\\.\\d+)?");
	}

	private static int compareValues(String a, String b) {
		if (isNumber(a) && isNumber(b)) {
			return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
		}
		return a.compareTo(b);
	}

	private static int number(String s, int fallback) {
		try {
			return s == null || s.trim().isEmpty() ? fallback : (int) Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}
}
