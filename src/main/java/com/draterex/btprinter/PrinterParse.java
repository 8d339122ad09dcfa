/*
 * Turns one page's data and a JSON template into printer command bytes for the given printer type.
 * Each template entry is a one-key object whose key is the label name. Fields named by id, otherId
 * and otherId1 are looked up in the page data and added to the entry's value before the printer
 * builds that label's commands. The bytes gathered across all entries are returned, or null when
 * the template is empty, the type has no printer or the JSON fails to parse.
 */
package com.draterex.btprinter;

import android.text.TextUtils;

import com.app.framework.log.NLog;
import com.draterex.dragon.utils.JsonUtils;

import java.util.Iterator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrinterParse {

    /**
     * key is the page's JSON data, and name is the printer name passed along with each label.
     */
    public static Vector<Byte> parsePrinterTemplate(String type, String key, String modeulJson, String name) {
        NLog.e("蓝牙打印:", "json组装:" + key);
        if (TextUtils.isEmpty(modeulJson)) {
            NLog.e("蓝牙打印:", "json组装:" + "json为null");
            return null;
        }

        AbstractPrinter printer = PrintFactory.getPrinter(type);
        if (printer == null) {
            NLog.e("蓝牙打印:", "json组装" + "printer:" + "为null");
            return null;
        }
        try {

            JSONObject keyJSONObj = null;
            if (key != null) {
                keyJSONObj = JsonUtils.getJSONObject(key);
            }
            JSONArray jsonArray = JsonUtils.getJSONArray(modeulJson);
            if (JsonUtils.checkArray(jsonArray)) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    String labelName;
                    JSONObject json = jsonArray.getJSONObject(i);
                    // Only the first key of an entry is used as its label name, and an entry with
                    // no keys is skipped.
                    Iterator<String> itr = json.keys();
                    if (itr.hasNext()) {
                        labelName = itr.next();
                    } else {
                        labelName = "";
                    }
                    if (!TextUtils.isEmpty(labelName)) {
                        JSONObject obj = json.getJSONObject(labelName);
                        if (obj.has("id")) {
                            String id = obj.getString("id");
                            // Each match appends to any existing value with a space: value "To:"
                            // with id "addr" and data {"addr":"X"} gives "To: X". otherId and then
                            // otherId1 add further words in that order.
                            if (keyJSONObj.has(id)) {
                                String value = keyJSONObj.getString(id);
                                String param = "";
                                if (obj.has("value")) { //多个配置项
                                    param = obj.getString("value") + " ";
                                }
                                obj.put("value", param + value);
                            }
                        }
                        if (obj.has("otherId")) {
                            String id = obj.getString("otherId");
                            if (keyJSONObj.has(id)) {
                                String value = keyJSONObj.getString(id);
                                String param = "";
                                if (obj.has("value")) { //多个配置项
                                    param = obj.getString("value") + " ";
                                }
                                obj.put("value", param + value);
                            }
                        }
                        if (obj.has("otherId1")) {
                            String id = obj.getString("otherId1");
                            if (keyJSONObj.has(id)) {
                                String value = keyJSONObj.getString(id);
                                String param = "";
                                if (obj.has("value")) { //多个配置项
                                    param = obj.getString("value") + " ";
                                }
                                obj.put("value", param + value);
                            }
                        }
                        // The filled entry goes to the printer, which keeps the output until
                        // getFinalCmdData returns it.
                        printer.createCommand(labelName, obj, name);
                    }
                }
            }

            return printer.getFinalCmdData();
        } catch (JSONException e) {
            e.printStackTrace();
            NLog.e("蓝牙打印:", "json解析错误:" + e.getMessage());
        }
        return null;
    }
}
