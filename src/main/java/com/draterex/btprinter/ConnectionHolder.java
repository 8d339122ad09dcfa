package com.draterex.btprinter;

import com.draterex.dragon.bean.BtInfo;

/**
 * Holds the device the page asked to connect to and its retry state (BtInfo.STATE_*). Subclasses
 * decide how a reconnect is made.
 */
public abstract class ConnectionHolder {

    private BtInfo mConnection;

    /**
     * @param cause 1: the connection failed; 2: the scan for the device ended
     */
    public abstract void reconnect(int cause);

    public abstract void endReconnect();

    public BtInfo getConnection() {
        return mConnection;
    }

    /**
     * A new target starts with no retries made.
     */
    public void setConnection(BtInfo connection) {
        mConnection = connection;
        if (mConnection != null) {
            mConnection.setRetryState(BtInfo.STATE_NO_RETRY);
        }
    }

    public void setRetryState(int retryState) {
        if (mConnection != null) {
            mConnection.setRetryState(retryState);
        }
    }

    public void addRetryState() {
        if (mConnection != null) {
            mConnection.setRetryState(mConnection.getRetryState() + 1);
        }
    }

    public int getLastRetryState() {
        return mConnection == null ? BtInfo.STATE_NO_RETRY : mConnection.getRetryState();
    }

    public boolean isEnableRetry() {
        return mConnection != null && mConnection.isEnableRetry();
    }

    public void clear() {
        mConnection = null;
    }
}
