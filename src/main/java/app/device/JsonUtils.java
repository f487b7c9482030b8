package app.device;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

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
            LogUtils.logError(e);
        }
        return merged;
    }

}
