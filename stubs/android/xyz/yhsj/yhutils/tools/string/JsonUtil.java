/* Stand-in for yhutils' JsonUtil: only the members this app calls. */
package xyz.yhsj.yhutils.tools.string;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON through Gson. Values read without a target class come back as Gson gives them: String,
 * Boolean, Double for every number, List for arrays, Map for objects.
 */
public class JsonUtil {

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private JsonUtil() {
	}

	/**
	 * Reads a JSON array into a list (an ArrayList) of clazz; null or empty text gives an empty
	 * list, text that is not a JSON array gives null.
	 */
	public static <T> List<T> jsonToList(String json, Class<T> clazz) {
		if (json == null || json.trim().length() == 0) {
			return new ArrayList<T>();
		}
		try {
			List<T> list = GSON.fromJson(json, TypeToken.getParameterized(ArrayList.class, clazz).getType());
			return list == null ? new ArrayList<T>() : list;
		} catch (JsonParseException e) {
			return null;
		}
	}

	/**
	 * Writes the object as JSON. A String is taken to be JSON text already and is returned as it
	 * is, so a value can go through objectToJson and getJsonValue in turn.
	 */
	public static String objectToJson(Object object) {
		if (object instanceof String) {
			return (String) object;
		}
		return GSON.toJson(object);
	}

	/** The value under key in a JSON object's text, or null when it is missing or the text is no object. */
	public static Object getJsonValue(String json, String key) {
		if (json == null) {
			return null;
		}
		try {
			JsonElement root = JsonParser.parseString(json);
			if (!root.isJsonObject()) {
				return null;
			}
			JsonObject object = root.getAsJsonObject();
			JsonElement value = object.get(key);
			if (value == null || value.isJsonNull()) {
				return null;
			}
			return GSON.fromJson(value, Object.class);
		} catch (JsonParseException e) {
			return null;
		}
	}
}
