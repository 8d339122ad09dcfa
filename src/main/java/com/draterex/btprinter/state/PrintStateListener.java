package com.draterex.btprinter.state;

import com.draterex.btprinter.BtJSobject.PRINT_STATE;

/**
 * Receives the printer state read back after a status query.
 */
public interface PrintStateListener {

    void onPrintStateChanged(PRINT_STATE state);
}
