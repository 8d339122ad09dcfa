/*
 * Keeps an in-memory, newest-first list of timestamped log lines in a single instance, created
 * lazily by a nested holder class.
 */
package com.elronor.wsxc.wgrn;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RnLogManager {

    private List<String> logList = new ArrayList<>();

    private RnLogManager() {

    }

    public static RnLogManager getInstance() {
        return RnLogManager.SingleTonHolder.INSTANCE;
    }

    public void traceLog(String tag, String log) {
        DateFormat format = new SimpleDateFormat("[MM-dd HH:mm:ss.SSS]");
        String time = format.format(new Date());
        // For example, tag "WgReactFragment" and log "initView" give the bracketed time, then " :
        // WgReactFragment initView".
        String message = time + " : " + tag + " " + log;

        if (logList.isEmpty()) {
            logList.add(message);
        } else {
            // Inserting at index 0 keeps the newest message first.
            logList.add(0, message);
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<String> getLogList() {
        return logList;
    }

    private static class SingleTonHolder {
        private static final RnLogManager INSTANCE = new RnLogManager();
    }
}
