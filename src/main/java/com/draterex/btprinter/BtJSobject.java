package com.draterex.btprinter;

/**
 * Payloads of the Bluetooth printing events sent to the web page (JSObject type 11). Each one names
 * its event in "type" and carries its values in "data"; the enums go out by name.
 */
public class BtJSobject {

    /**
     * Connection state of a device as shown on the page.
     */
    public enum CONNECT_STATE {
        normal,
        connecting,
        connected,
        disconnect,
        failed,
        notFind,
        off
    }

    /**
     * Printer and print-job states. PrintTask and BlueToothDelegate compare ordinals: 3 printing
     * (query again), 5 ok (next page), 9 noconnected, 11 device_not_match. Keep the order.
     */
    public enum PRINT_STATE {
        normal,
        coverOpen,
        paperOut,
        printing,
        printerErr,
        ok,
        timeOut,
        commandErr,
        writeDataErr,
        noconnected,
        paused,
        device_not_match,
        synSuccess,
        synFailed
    }

    /**
     * A device found by a scan.
     */
    public static class ScanJSobject {
        private final String type = "scan";
        private Data data;

        public void setData(Data data) {
            this.data = data;
        }

        public static class Data {
            private String name;
            private String uuid;
            private CONNECT_STATE connectState;

            public void setName(String name) {
                this.name = name;
            }

            public void setUuid(String uuid) {
                this.uuid = uuid;
            }

            public void setConnectState(CONNECT_STATE connectState) {
                this.connectState = connectState;
            }
        }
    }

    /**
     * Connection state of the device the page connects to.
     */
    public static class ConnectStateJSobject {
        private final String type = "connectState";
        private Data data;

        public void setData(Data data) {
            this.data = data;
        }

        public static class Data {
            private String name;
            private String uuid;
            private String router;
            private CONNECT_STATE state;

            public void setName(String name) {
                this.name = name;
            }

            public void setUuid(String uuid) {
                this.uuid = uuid;
            }

            public void setRouter(String router) {
                this.router = router;
            }

            public void setState(CONNECT_STATE state) {
                this.state = state;
            }
        }
    }

    /**
     * State of one printed page of a job.
     */
    public static class SinglePrintStatusJSobject {
        private final String type = "singlePrintStatus";
        private Data data;

        public void setData(Data data) {
            this.data = data;
        }

        public static class Data {
            private String router;
            private String deliveryId;
            private String uuid;
            private int curPage;
            private int totalPage;
            private PRINT_STATE printStatus;
            private String res;

            public void setRouter(String router) {
                this.router = router;
            }

            public void setDeliveryId(String deliveryId) {
                this.deliveryId = deliveryId;
            }

            public void setUuid(String uuid) {
                this.uuid = uuid;
            }

            public void setCurPage(int curPage) {
                this.curPage = curPage;
            }

            public void setTotalPage(int totalPage) {
                this.totalPage = totalPage;
            }

            public void setPrintStatus(PRINT_STATE printStatus) {
                this.printStatus = printStatus;
            }

            public void setRes(String res) {
                this.res = res;
            }
        }
    }

    /**
     * Every page of the job has been printed.
     */
    public static class PrintCompleteJSobject {
        private final String type = "printComplete";
    }

    /**
     * Command language of the connected printer ("esc", "tspl", "cpcl").
     */
    public static class BlueCommandTypeJSobject {
        private final String type = "commandType";
        private String data;

        public void setData(String data) {
            this.data = data;
        }
    }
}
