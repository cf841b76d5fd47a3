/*
 * Reads one top-level key from a JSON text, parsing the text on each call and returning null when
 * the key is absent; malformed JSON throws from the JSONObject constructor.
 */
package com.calnenex.osdk.response;

import com.calnenex.http.util.Validator;
import com.calnenex.http.RequestExecutor;

import org.json.JSONObject;

public final class JsonParser implements RequestExecutor {
    private static boolean isBlank(String s) {
        return (Validator.isEmpty(s));
    }

    @Override
    public final String send(String key, String object) throws Exception {
        String result = null;


        JSONObject jSONObject = new JSONObject(object);
        if (jSONObject.has(key)) {
            result = jSONObject.getString(key);
        }
        return result;
    }
}
