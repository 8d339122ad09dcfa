package com.draterex.dragon.json;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Collection;

/**
 * JSONArray made from text or a collection (null collections give an empty array).
 */
public class JSONArrayChecker extends JSONArray {

    public JSONArrayChecker() {
        super();
    }

    public JSONArrayChecker(String json) throws JSONException {
        super(json);
    }

    public JSONArrayChecker(Collection collection) {
        super(collection == null ? java.util.Collections.emptyList() : collection);
    }
}
