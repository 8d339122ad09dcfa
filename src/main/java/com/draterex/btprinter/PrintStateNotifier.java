/*
 * Callbacks that report an error before printing, each task's completion or failure with remaining
 * and total counts, and overall completion.
 */
package com.draterex.btprinter;

import com.draterex.btprinter.BtJSobject.PRINT_STATE;

public interface PrintStateNotifier {

    void onBeforePrintErr(PRINT_STATE printState);

    void onPrintSingleComplete( String btname, String address,String task_id, int remain, int total, PRINT_STATE complete, String errmsg);

    void onPrintingErr( String btname, String address, String task_id, int remain, int total, PRINT_STATE printState) ;


    void onPrintComplete();
}
