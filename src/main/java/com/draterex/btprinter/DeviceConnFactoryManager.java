/*
 * Keeps one RFCOMM socket to a printer: openPort starts a connect thread, and once connected a
 * reader thread turns each reply into either a command-language answer or a printer state. The
 * socket, streams, address and state are changed under the instance lock, so a connect finishing
 * late, a lost link and a deliberate close cannot overwrite each other. mPending tells the reader
 * which query the next byte answers, so only one query should be outstanding at a time.
 * setMacAddress must come before openPort, and both queries need the connected state because write
 * refuses to send otherwise.
 */
package com.draterex.btprinter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.draterex.btprinter.BtJSobject.PRINT_STATE;
import com.draterex.btprinter.state.PrintStateListener;
import com.elronor.wgcommon.WgApp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The one Bluetooth (SPP) connection to a printer. Connection changes go out as the broadcast
 * "action_connect_state" (extra "state": 288 connecting, 1152 connected, 576 failed, 144
 * disconnected; "device_name", "device_mac", "device_type"); the detected command language as
 * "action_query_cmd_type". Printer states read after queryPrintState go to the PrintStateListener.
 * getConnectState: 0 none, 2 connecting, 3 connected, 4 closed (device forgotten when closed on
 * purpose, kept when the connection was lost), 5 connect failed.
 */
public class DeviceConnFactoryManager {
    private static final String TAG = "DeviceConnFactory";
    /**
     * The standard Serial Port Profile service UUID; the RFCOMM socket is created against this
     * service record.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public static final String ACTION_CONNECT_STATE = "action_connect_state";
    public static final String ACTION_QUERY_CMD_TYPE = "action_query_cmd_type";
    public static final int CONN_STATE_DISCONNECT = 0x90;   // 144
    public static final int CONN_STATE_CONNECTING = 0x120;  // 288
    public static final int CONN_STATE_FAILED = 0x240;      // 576
    public static final int CONN_STATE_CONNECTED = 0x480;   // 1152

    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;
    public static final int STATE_CLOSED = 4;
    public static final int STATE_FAILED = 5;

    /** ESC/POS DLE EOT 2, TSPL ESC ! ?, CPCL ESC h */
    private static final byte[] QUERY_ESC = {0x10, 0x04, 0x02};
    private static final byte[] QUERY_TSPL = {0x1b, '!', '?'};
    private static final byte[] QUERY_CPCL = {0x1b, 0x68};
    /**
     * Wait per language in queryPrinterCommand, so a printer that answers none of the three
     * queries is reported after about 4.5 seconds.
     */
    private static final long QUERY_TYPE_WAIT_MS = 1500;

    /**
     * Tells the reader what the next byte answers: a type query (only its arrival counts) or a
     * state query (parsed by parseState). A byte that arrives while nothing is pending is dropped.
     */
    private static final int PENDING_NONE = 0;
    private static final int PENDING_STATE = 1;
    private static final int PENDING_TYPE = 2;

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    private static volatile DeviceConnFactoryManager sInstance;
    /**
     * Shared by every caller; while it is null, state answers and write errors are read but
     * reported to no one.
     */
    private static PrintStateListener sStateListener;

    private String mMacAddress;
    private String mPrinterName;
    /**
     * Read without the lock by getConnectState and by the connect, reader and caller threads,
     * hence volatile.
     */
    private volatile int mConnState = STATE_NONE;
    /**
     * Null until it is set or detected; null falls back to the ESC query in queryPrintState and
     * the ESC branch in parseState.
     */
    private volatile PrinterCommand mPrinterCommand;
    private BluetoothSocket mSocket;
    private InputStream mInputStream;
    private OutputStream mOutputStream;
    private Thread mReadThread;
    private volatile int mPending = PENDING_NONE;
    private volatile CountDownLatch mTypeLatch;

    private DeviceConnFactoryManager() {
    }

    public static DeviceConnFactoryManager getInstance() {
        if (sInstance == null) {
            synchronized (DeviceConnFactoryManager.class) {
                if (sInstance == null) {
                    sInstance = new DeviceConnFactoryManager();
                }
            }
        }
        return sInstance;
    }

    public static void setStateListener(PrintStateListener listener) {
        sStateListener = listener;
    }

    public void setMacAddress(String macAddress) {
        mMacAddress = macAddress;
    }

    public String getMacAddress() {
        return mMacAddress;
    }

    public void setPrinterName(String printerName) {
        mPrinterName = printerName;
    }

    public String getName() {
        return mPrinterName;
    }

    public int getConnectState() {
        return mConnState;
    }

    public void setCmdType(PrinterCommand command) {
        mPrinterCommand = command;
    }

    public PrinterCommand getCurrentPrinterCommand() {
        return mPrinterCommand;
    }

    /**
     * Connects to the device at the set address on a new thread.
     */
    public void openPort() {
        // Captured so that a later setMacAddress cannot change the target of this attempt; connect
        // compares against this copy to detect a redirect.
        final String mac = mMacAddress;
        // A bad or missing address fails at once, without starting a thread.
        if (TextUtils.isEmpty(mac) || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            mConnState = STATE_FAILED;
            sendConnectState(CONN_STATE_FAILED);
            return;
        }
        mConnState = STATE_CONNECTING;
        // Cleared so that a previous printer's command language is not carried over; the
        // connecting broadcast therefore has a null device_type.
        mPrinterCommand = null;
        sendConnectState(CONN_STATE_CONNECTING);
        new Thread(() -> connect(mac), "bt_connect").start();
    }

    private void connect(String mac) {
        BluetoothSocket socket = null;
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null || !adapter.isEnabled()) {
                throw new IOException("bluetooth not available");
            }
            // An ongoing discovery is cancelled first because it slows or disturbs RFCOMM
            // connects.
            adapter.cancelDiscovery();
            BluetoothDevice device = adapter.getRemoteDevice(mac);
            socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            if (socket == null) {
                throw new IOException("no socket");
            }
            // Blocks until the link is up or throws, which is why connect runs on its own thread.
            socket.connect();
            synchronized (this) {
                // Checked under the lock: if closePort ran or another address was set while
                // connect blocked, this socket is dropped and no state is changed or broadcast.
                if (!mac.equals(mMacAddress) || mConnState != STATE_CONNECTING) {
                    // closed or redirected while connecting
                    socket.close();
                    return;
                }
                mSocket = socket;
                mInputStream = socket.getInputStream();
                mOutputStream = socket.getOutputStream();
                mConnState = STATE_CONNECTED;
            }
            // The reader starts before the connected broadcast so that a query sent in reaction to
            // it has its answer read.
            startReader(socket);
            sendConnectState(CONN_STATE_CONNECTED);
        } catch (Exception e) {
            Log.e(TAG, "connect failed: " + e.getMessage());
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
            synchronized (this) {
                // A close or redirect during the attempt owns the state now, so no failed
                // broadcast goes out for it.
                if (!mac.equals(mMacAddress) || mConnState != STATE_CONNECTING) {
                    return;
                }
                mConnState = STATE_FAILED;
            }
            sendConnectState(CONN_STATE_FAILED);
        }
    }

    private void startReader(final BluetoothSocket socket) {
        mReadThread = new Thread(() -> {
            byte[] buffer = new byte[64];
            try {
                InputStream in = socket.getInputStream();
                while (true) {
                    // Blocks until data arrives; -1 (end of stream) ends the loop, and closing the
                    // socket makes read throw, which also ends it.
                    int len = in.read(buffer);
                    if (len < 0) {
                        break;
                    }
                    // Only the first byte of each chunk is taken as the answer; the rest of the
                    // chunk is dropped.
                    if (len > 0) {
                        onResponse(buffer[0]);
                    }
                }
            } catch (IOException e) {
                Log.e(TAG, "read ended: " + e.getMessage());
            }
            onConnectionLost(socket);
        }, "bt_read");
        mReadThread.start();
    }

    private void onConnectionLost(BluetoothSocket socket) {
        synchronized (this) {
            // closePort and release clear mSocket before closing it, so a reader ending on a
            // deliberate close finds a mismatch here and sends no second disconnect.
            if (mSocket != socket) {
                return; // closed on purpose or replaced
            }
            closeStreams();
            // Name and address stay set, so openPort can reconnect to the same device.
            mConnState = STATE_CLOSED;
        }
        sendConnectState(CONN_STATE_DISCONNECT);
    }

    private void onResponse(byte status) {
        // Read once so that the test and the reset below act on the same value.
        int pending = mPending;
        if (pending == PENDING_TYPE) {
            mPending = PENDING_NONE;
            CountDownLatch latch = mTypeLatch;
            if (latch != null) {
                latch.countDown();
            }
        } else if (pending == PENDING_STATE) {
            mPending = PENDING_NONE;
            PrintStateListener listener = sStateListener;
            if (listener != null) {
                // Masking with 0xFF makes the byte unsigned, e.g. (byte) 0x84 becomes 132 instead
                // of -124, which keeps the bit tests in parseState simple.
                listener.onPrintStateChanged(parseState(mPrinterCommand, status & 0xFF));
            }
        }
    }

    /**
     * Bits are tested in a fixed order and the first match wins. For TSC, 0x05 gives coverOpen
     * because bit 0 is tested before bit 2, and a lone 0x20 matches no mask and gives printing.
     * For CPCL, 0x03 gives paperOut because 0x02 is tested before 0x01.
     */
    private static PRINT_STATE parseState(PrinterCommand command, int s) {
        if (command == PrinterCommand.TSC) {
            if (s == 0) {
                return PRINT_STATE.ok;
            }
            if ((s & 0x01) != 0) {
                return PRINT_STATE.coverOpen;
            }
            if ((s & 0x04) != 0) {
                return PRINT_STATE.paperOut;
            }
            if ((s & (0x02 | 0x08 | 0x80)) != 0) {
                return PRINT_STATE.printerErr;
            }
            if ((s & 0x10) != 0) {
                return PRINT_STATE.paused;
            }
            return PRINT_STATE.printing;
        } else if (command == PrinterCommand.CPCL) {
            if ((s & 0x04) != 0) {
                return PRINT_STATE.coverOpen;
            }
            if ((s & 0x02) != 0) {
                return PRINT_STATE.paperOut;
            }
            if ((s & 0x01) != 0) {
                return PRINT_STATE.printing;
            }
            return PRINT_STATE.ok;
        } else {
            // ESC/POS offline status: bit 2 cover open, bit 5 paper end, bit 6 error
            if ((s & 0x04) != 0) {
                return PRINT_STATE.coverOpen;
            }
            if ((s & 0x20) != 0) {
                return PRINT_STATE.paperOut;
            }
            if ((s & 0x40) != 0) {
                return PRINT_STATE.printerErr;
            }
            return PRINT_STATE.ok;
        }
    }

    /**
     * Writes the bytes at once; a failed write, or no connection, is reported as writeDataErr.
     */
    public void sendDataImmediately(Vector<Byte> data) {
        // Null data returns without notifying the listener.
        if (data == null) {
            return;
        }
        // Each Byte in the Vector is unboxed into a plain array, so the whole buffer goes out in a
        // single write.
        byte[] bytes = new byte[data.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = data.get(i);
        }
        if (!write(bytes)) {
            PrintStateListener listener = sStateListener;
            if (listener != null) {
                listener.onPrintStateChanged(PRINT_STATE.writeDataErr);
            }
        }
    }

    private boolean write(byte[] bytes) {
        OutputStream out;
        synchronized (this) {
            // The stream is taken under the lock so that a concurrent close cannot leave a
            // half-cleared reference; the write itself runs outside the lock, so a slow write does
            // not hold up closePort.
            out = mConnState == STATE_CONNECTED ? mOutputStream : null;
        }
        if (out == null) {
            return false;
        }
        try {
            out.write(bytes);
            out.flush();
            return true;
        } catch (IOException e) {
            // A socket closed during the write ends up here, and the caller reports writeDataErr.
            Log.e(TAG, "write failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * Asks the printer for its state in its command language; the answer goes to the
     * PrintStateListener.
     */
    public void queryPrintState() {
        PrinterCommand command = mPrinterCommand;
        byte[] query = command == PrinterCommand.TSC ? QUERY_TSPL
                : command == PrinterCommand.CPCL ? QUERY_CPCL : QUERY_ESC;
        // Set before writing so that an answer arriving right away is routed to the state
        // listener; on failure it is reset so that a stray byte is not parsed as a state.
        mPending = PENDING_STATE;
        if (!write(query)) {
            mPending = PENDING_NONE;
            PrintStateListener listener = sStateListener;
            if (listener != null) {
                listener.onPrintStateChanged(PRINT_STATE.writeDataErr);
            }
        }
    }

    /**
     * Finds the printer's command language by sending the ESC, TSPL and CPCL status queries in
     * turn; the first one answered is taken and broadcast ("device_type", null when none
     * answered).
     */
    public void queryPrinterCommand() {
        new Thread(() -> {
            // ESC is tried first, and an answer to any query ends the loop with that language.
            PrinterCommand[] order = {PrinterCommand.ESC, PrinterCommand.TSC, PrinterCommand.CPCL};
            byte[][] queries = {QUERY_ESC, QUERY_TSPL, QUERY_CPCL};
            PrinterCommand found = null;
            for (int i = 0; i < order.length && found == null; i++) {
                // Each query gets a new one-shot latch, which onResponse counts down when any byte
                // arrives while PENDING_TYPE is set.
                CountDownLatch latch = new CountDownLatch(1);
                mTypeLatch = latch;
                mPending = PENDING_TYPE;
                // A failed write (for example, not connected) stops the search, and the broadcast
                // then carries a null type.
                if (!write(queries[i])) {
                    break;
                }
                try {
                    // True only if a byte arrived within 1500 ms; otherwise the next language is
                    // tried.
                    if (latch.await(QUERY_TYPE_WAIT_MS, TimeUnit.MILLISECONDS)) {
                        found = order[i];
                    }
                } catch (InterruptedException e) {
                    break;
                }
            }
            // Cleared so that later bytes are not taken as type answers.
            mPending = PENDING_NONE;
            mTypeLatch = null;
            if (found != null) {
                // Replaced only on success; a failed search keeps any type set earlier.
                mPrinterCommand = found;
            }
            Intent intent = new Intent(ACTION_QUERY_CMD_TYPE);
            intent.putExtra("device_type", found == null ? null : found.getName());
            broadcast(intent);
        }, "bt_query_cmd").start();
    }

    /**
     * Closes the connection on purpose and forgets the device (name and address), unlike a lost
     * connection, which keeps them with state 4.
     */
    public void closePort() {
        boolean wasConnected;
        String name;
        String mac;
        synchronized (this) {
            // Captured before the fields are cleared, so the broadcast can still name the device
            // being forgotten.
            wasConnected = mConnState == STATE_CONNECTED;
            name = mPrinterName;
            mac = mMacAddress;
            // mSocket is cleared here before closing, so the reader's onConnectionLost stays
            // silent for this close.
            closeStreams();
            // FAILED and NONE are left as they are; only a live or pending link becomes CLOSED.
            if (mConnState == STATE_CONNECTED || mConnState == STATE_CONNECTING) {
                mConnState = STATE_CLOSED;
            }
            mPrinterName = null;
            mMacAddress = null;
            mPrinterCommand = null;
        }
        if (wasConnected) {
            // Sent only for a link that was up; closing while connecting or failed broadcasts
            // nothing.
            sendConnectState(CONN_STATE_DISCONNECT, name, mac, null);
        }
    }

    /**
     * Callers hold the instance lock; the socket reference is cleared before close so that
     * onConnectionLost can tell a deliberate close from a lost link.
     */
    private void closeStreams() {
        BluetoothSocket socket = mSocket;
        mSocket = null;
        mInputStream = null;
        mOutputStream = null;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                Log.e(TAG, "close failed: " + e.getMessage());
            }
        }
    }

    /**
     * Returns to the initial state without any broadcast, even when the link was up.
     */
    public void release() {
        synchronized (this) {
            closeStreams();
            mConnState = STATE_NONE;
            mPrinterName = null;
            mMacAddress = null;
        }
        mReadThread = null;
    }

    private void sendConnectState(int state) {
        PrinterCommand command = mPrinterCommand;
        // Sends the current name, address and detected type, so the connected broadcast carries a
        // type only if one was set by setCmdType.
        sendConnectState(state, mPrinterName, mMacAddress, command == null ? null : command.getName());
    }

    private static void sendConnectState(int state, String name, String mac, String type) {
        Intent intent = new Intent(ACTION_CONNECT_STATE);
        intent.putExtra("state", state);
        intent.putExtra("device_name", name);
        intent.putExtra("device_mac", mac);
        intent.putExtra("device_type", type);
        broadcast(intent);
    }

    private static void broadcast(Intent intent) {
        // Without an application context the broadcast is silently dropped.
        if (WgApp.app == null) {
            return;
        }
        Context context = WgApp.app.getApp();
        if (context == null) {
            return;
        }
        // setPackage limits delivery to receivers in this app.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
