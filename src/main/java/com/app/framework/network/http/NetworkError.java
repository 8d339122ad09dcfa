/*
 * Integer result codes: zero for success, negative values for each failure or cancellation.
 */
package com.app.framework.network.http;

public interface NetworkError {
    int FAIL_UNKNOWN = -1;
    int FAIL_CONNECT_TIMEOUT = -2;
    int FAIL_NOT_FOUND = -3;

    int FAIL_IO_ERROR = -4;
    int CANCEL = -5;
    int NO_AVALIABLE_NETWORK = -6;

    int SUCCESS = 0;
}
