package com.draterex.jsparse;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

/**
 * Runs JavaScript with Rhino (interpreted, as Android cannot load generated classes) in a scope
 * with the standard objects only, no access to Java classes.
 */
public class Rhino {

    /**
     * Evaluates the script and returns its result as a string ("undefined" results give "").
     */
    public static String getUnfoldString(String script) {
        Context context = Context.enter();
        try {
            context.setOptimizationLevel(-1);
            Scriptable scope = context.initSafeStandardObjects();
            Object result = context.evaluateString(scope, script, "unfold", 1, null);
            if (result == null || result == Context.getUndefinedValue()) {
                return "";
            }
            return Context.toString(result);
        } finally {
            Context.exit();
        }
    }
}
