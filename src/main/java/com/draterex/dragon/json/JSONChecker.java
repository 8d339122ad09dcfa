package com.draterex.dragon.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONObject that skips entries with a null name instead of failing, so building a request body
 * from optional values does not throw.
 */
public class JSONChecker extends JSONObject {

    public JSONChecker() {
        super();
    }

    public JSONChecker(String json) throws JSONException {
        super(json);
    }

    @Override
    public JSONObject put(String name, Object value) throws JSONException {
        if (name == null) {
            return this;
        }
        return super.put(name, value);
    }
}
