package app.device;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * Maps by field name, so public fields without accessors and fields behind setters that
     * discard their argument both survive a round trip.
     */
    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * Returns null for empty or invalid text.
     */
    public static <T> T parseObject(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            Log.e("JsonUtils", "parseObject", e);
            return null;
        }
    }

    /**
     * Returns null for empty or invalid text, otherwise an ArrayList of the elements.
     */
    public static <T> ArrayList<T> parseArray(String json, Class<T> clazz) {
        try {
            Type type = TypeToken.getParameterized(ArrayList.class, clazz).getType();
            return gson.fromJson(json, type);
        } catch (Exception e) {
            Log.e("JsonUtils", "parseArray", e);
            return null;
        }
    }

    /**
     * Returns the object, or null unless the text is a JSON object.
     */
    public static JSONObject parseJsonObject(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Copies keys from the first object, then the second. On a duplicate key the second object's
     * value wins. Null inputs are skipped.
     */
    public static JSONObject merge(JSONObject jsonObject1, JSONObject jsonObject2) {
        final JSONObject merged = new JSONObject();
        try {
            for (JSONObject object : new JSONObject[]{jsonObject1, jsonObject2}) {
                if(object != null) {
                    Iterator it = object.keys();
                    while (it.hasNext()) {
                        String key = (String) it.next();
                        merged.put(key, object.get(key));
                    }
                }
            }
        } catch (JSONException e) {
            Log.e("JsonUtils", "merge", e);
        }
        return merged;
    }

}
