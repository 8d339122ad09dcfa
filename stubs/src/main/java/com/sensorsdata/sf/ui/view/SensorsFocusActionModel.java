// Stand-in for Sensors Focus (com.sensorsdata.sf.ui.view.SensorsFocusActionModel): the action of a
// clicked Sensors Focus popup, with its value (link / text) and extra data. The Sensors Focus popup engine
// is not part of this build, so no action ever carries a value or extra here.
package com.sensorsdata.sf.ui.view;

import org.json.JSONObject;

public enum SensorsFocusActionModel {
    OPEN_LINK, COPY, CUSTOMIZE;

    private String value;
    private JSONObject extra;

    public String getValue() {
        return value;
    }

    public JSONObject getExtra() {
        return extra;
    }
}
