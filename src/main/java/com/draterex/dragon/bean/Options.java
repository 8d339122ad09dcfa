/*
 * Rhino scriptable object holding a debug flag and a string value, exposed to scripts under the
 * class name Options.
 */
package com.draterex.dragon.bean;

import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.annotations.JSConstructor;

public class Options extends ScriptableObject {
    public boolean debug;
    public String value;

    @JSConstructor
    public Options(boolean debug, String value) {
        this.debug = debug;
        this.value = value;
    }

    /**
     * Zero-argument constructor that Rhino needs to build the prototype.
     */
    public Options() {

    }

    @Override
    public String getClassName() {
        return "Options";
    }
}
