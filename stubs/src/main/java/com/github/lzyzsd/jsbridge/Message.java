// Stand-in for JsBridge (com.github.lzyzsd.jsbridge): one message of the WebView bridge (handler name,
// data, callback / response ids, response data) and its JSON form as exchanged with the page script.
package com.github.lzyzsd.jsbridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Message {
    private static final String CALLBACK_ID_STR = "callbackId";
    private static final String RESPONSE_ID_STR = "responseId";
    private static final String RESPONSE_DATA_STR = "responseData";
    private static final String DATA_STR = "data";
    private static final String HANDLER_NAME_STR = "handlerName";

    private String callbackId;
    private String responseId;
    private String responseData;
    private String data;
    private String handlerName;

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(CALLBACK_ID_STR, callbackId);
            json.put(DATA_STR, data);
            json.put(HANDLER_NAME_STR, handlerName);
            json.put(RESPONSE_DATA_STR, responseData);
            json.put(RESPONSE_ID_STR, responseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static Message toObject(String jsonStr) {
        Message m = new Message();
        try {
            fill(m, new JSONObject(jsonStr));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return m;
    }

    /** The messages of a JSON array (the page's queue); an empty list when it is not one. */
    public static List<Message> toArrayList(String jsonStr) {
        List<Message> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(jsonStr);
            for (int i = 0; i < array.length(); i++) {
                Message m = new Message();
                fill(m, array.getJSONObject(i));
                list.add(m);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    private static void fill(Message m, JSONObject json) {
        m.setHandlerName(json.has(HANDLER_NAME_STR) ? json.optString(HANDLER_NAME_STR) : null);
        m.setCallbackId(json.has(CALLBACK_ID_STR) ? json.optString(CALLBACK_ID_STR) : null);
        m.setResponseData(json.has(RESPONSE_DATA_STR) ? json.optString(RESPONSE_DATA_STR) : null);
        m.setResponseId(json.has(RESPONSE_ID_STR) ? json.optString(RESPONSE_ID_STR) : null);
        m.setData(json.has(DATA_STR) ? json.optString(DATA_STR) : null);
    }
}
