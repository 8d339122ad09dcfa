/*
 * Opens the scan screen through the router path "scan_follow"; the two modes differ only by the
 * SCAN_TYPE string, and print mode also carries a serializable ScanParam.
 */
package com.dalmelia.wgscan;

import com.elronor.router.WgRouter;
import com.elronor.router.vo.RouterParams;
import com.dalmelia.wgscan.bean.ScanParam;

public class WgScan {

    public static void startScanToFollow() {
        WgRouter.linkPath("scan_follow", RouterParams.build()
                .withString("SCAN_TYPE", "SCAN_FOLLOW"));
    }

    public static void startScanToPrint(ScanParam param) {
        WgRouter.linkPath("scan_follow", RouterParams.build()
                .withString("SCAN_TYPE", "SCAN_PRINT")
                .withSerializable("SCAN_PARAM", param));
    }
}
