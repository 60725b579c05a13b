// Stands in for the app's backend database: one in-memory store of tables of text rows, seeded from
// stubs/server/seed.txt (its format is described at the top of that file).
package server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {

	/** One record: keys as the app's JSON spells them, values as text (null only for "no limit" times). */
	static final class Row extends LinkedHashMap<String, String> {
		String s(String key) {
			String v = get(key);
			return v == null ? "" : v;
		}
	}

	private final Map<String, List<Row>> tables = new HashMap<String, List<Row>>();
	/** Uploaded avatars by file name. */
	final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	/** Every image name the seed refers to; each is served from upload/<kind>.png. */
	final Set<String> images = new HashSet<String>();
	final File uploadDir;

	Store(File seed) throws IOException {
		uploadDir = new File(seed.getAbsoluteFile().getParentFile(), "upload");
		String[] keys = null;
		List<Row> table = null;
		for (String line : Files.readAllLines(seed.toPath(), StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			if (line.startsWith("[")) {
				int end = line.indexOf(']');
				table = all(line.substring(1, end));
				keys = line.substring(end + 1).trim().split("\\|");
				continue;
			}
			String[] values = line.split("\\|", -1);
			Row row = new Row();
			for (int i = 0; i < keys.length; i++) {
				String v = i < values.length ? values[i] : "";
				row.put(keys[i], "null".equals(v) ? null : v);
				if (v.endsWith(".png")) {
					images.add(v);
				}
			}
			table.add(row);
		}
	}

	List<Row> all(String table) {
		List<Row> rows = tables.get(table);
		if (rows == null) {
			rows = new ArrayList<Row>();
			tables.put(table, rows);
		}
		return rows;
	}

	/** The row whose id is the given text, or null (also for "" and unknown ids). */
	Row get(String table, String id) {
		for (Row r : all(table)) {
			if (r.s("id").equals(id)) {
				return r;
			}
		}
		return null;
	}

	List<Row> where(String table, String key, String value) {
		List<Row> out = new ArrayList<Row>();
		for (Row r : all(table)) {
			if (r.s(key).equals(value)) {
				out.add(r);
			}
		}
		return out;
	}

	/** Adds the row with the next free id, and returns it. */
	Row add(String table, Row row) {
		int max = 0;
		for (Row r : all(table)) {
			max = Math.max(max, Integer.parseInt(r.s("id")));
		}
		row.put("id", String.valueOf(max + 1));
		all(table).add(row);
		return row;
	}

	String setting(String key) {
		for (Row r : all("setting")) {
			if (r.s("key").equals(key)) {
				return r.s("value");
			}
		}
		return "";
	}
}
