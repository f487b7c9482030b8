package app.model2;

import java.util.HashMap;
import java.util.Map;

/**
 * Result of an Alipay authV2 call: the map's resultStatus, and from its result text ("k=v&k=v")
 * result_code ("200" = authorised), auth_code and user_id. removeQuotes strips the quotes that
 * may stand around those values.
 */
public class AuthResult extends PayResult {
    private final Map<String, String> fields = new HashMap<>();

    public AuthResult(Map<String, String> rawResult, boolean removeQuotes) {
        super(rawResult);
        if (getResult() == null) {
            return;
        }
        // A pair without '=' or with an empty key (eq 0) is dropped. A value keeps any later '='.
        // For a repeated key the last one wins.
        for (String pair : getResult().split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String value = pair.substring(eq + 1);
                // The length check stops a lone quote, which both starts and ends with '"', from
                // reaching substring(1, 0).
                if (removeQuotes && value.length() > 1 && value.startsWith("\"") && value.endsWith("\"")) {
                    value = value.substring(1, value.length() - 1);
                }
                fields.put(pair.substring(0, eq), value);
            }
        }
    }

    public String getResultCode() {
        return fields.get("result_code");
    }

    public String getAuthCode() {
        return fields.get("auth_code");
    }

    public String getUserId() {
        return fields.get("user_id");
    }
}
