// Stand-in for LDNetDiagnoService (NetEase network diagnosis, GitHub source only, not served; the customised API the
// app uses): connectivity, DNS, ping and trace are done with the platform's own means (ConnectivityManager,
// InetAddress and the system ping command).
package com.netease.LDNetDiagnoService;

/** Told, on the main thread, each new piece of the report and the whole report at the end. */
public interface LDNetDiagnoListener {
    void OnNetDiagnoFinished(String log);

    void OnNetDiagnoUpdated(String log);
}
