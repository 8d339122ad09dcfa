/*
 * Connects a JavaScript bridge to a Bluetooth printer. It scans for devices, connects and
 * disconnects through the DeviceConnFactoryManager singleton, queues print jobs in PrintTask, and
 * reports every state change back as JSON through OnCallJsHandlerListener. Each public entry point
 * (scan, connect or print) stores the pending action in mNext, checks permissions, makes sure the
 * adapter is enabled, and then continueAfterCheckPermission dispatches that action. Broadcast
 * receivers registered via setParsm feed in discovered devices and connection-state broadcasts. A
 * background HandlerThread runs delayed work such as the 10-second reconnect-scan timeout.
 * setParsm must run before any method that reads ref, because ref starts out null.
 */
package com.draterex.btprinter;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.hjq.gson.factory.GsonFactory;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.draterex.btprinter.BtJSobject.BlueCommandTypeJSobject;
import com.draterex.btprinter.BtJSobject.CONNECT_STATE;
import com.draterex.btprinter.BtJSobject.ConnectStateJSobject;
import com.draterex.btprinter.BtJSobject.PRINT_STATE;
import com.draterex.btprinter.BtJSobject.PrintCompleteJSobject;
import com.draterex.btprinter.BtJSobject.ScanJSobject;
import com.draterex.btprinter.BtJSobject.SinglePrintStatusJSobject;
import com.draterex.btprinter.printmodel.PrintData;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.bean.BtInfo;
import com.draterex.dragon.common.JSObject;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.JsonUtils;
import com.draterex.dragon.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import kr.co.namee.permissiongen.PermissionGen;

import org.json.JSONObject;

/**
 * Process-wide singleton. As a PrintStateNotifier it receives print progress from PrintTask once
 * doOnActivityCreate registers it. As a CallBackFunction it is handed to the JS listener with
 * every message, but its onCallBack ignores replies.
 */
public class BlueToothDelegate implements CallBackFunction, PrintStateNotifier {
    /*********
     * 行为
     *******/
    public static final int NEXT_SCAN = 0;
    /**
     * Action codes stored in mNext and read by continueAfterCheckPermission. Only
     * checkConnectPermission with type "cancel" selects NEXT_DISCONNECT.
     */
    public static final int NEXT_CONNECT = 1;
    public static final int NEXT_PRINT = 2;
    private static final int NEXT_DISCONNECT = 3;
    /***
     * 连接状态
     ***/
    private static final int CONN_STATE_DISCONN = 7;
    /**
     * Request code for the enable-Bluetooth activity. It shares the value 2 with NEXT_PRINT, but
     * the two are compared in unrelated places.
     */
    public static final int REQUEST_ENABLE_BT = 2;
    /**
     * What-codes for messages processed by mHandler on the bt_thread looper.
     */
    private static final int SEND_CONNECTED_DELAY_IF_CONNECTED = 22;
    private static final int END_SCAN_CAUSE_TIME_OUT = 19;
    private static final int MSG_NO_CONNECT = 20;
    private static final int MSG_DEVICE_NOT_MATCH = 21;
    //esc指令查询打印机实时状态指令
    private byte[] esc = {0x10, 0x04, 0x02};
    //cpcl指令查询打印机状态指令
    private byte[] cpcl = {0x1b, 0x68};
    /**
     * Pending action. The initial -1 matches no case, so continueAfterCheckPermission does nothing
     * until an entry point sets it.
     */
    public int mNext = -1;
    /**
     * Weak so the delegate does not keep an activity alive. Callers that send JS messages return
     * silently once the context is collected.
     */
    private WeakReference<Context> ref;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Location permissions are requested together with BLUETOOTH, as Android requires for classic
     * discovery on the API levels this list targets.
     */
    private String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.BLUETOOTH};
    /**
     * The three receivers are built lazily in setParsm and reset to null when unregistered, so the
     * next setParsm rebuilds them.
     */
    private BroadcastReceiver mFindBlueToothReceiver;
    private BroadcastReceiver mReceiver;
    private BroadcastReceiver receiver;
    /**
     * Created lazily in getInstance.
     */
    private static BlueToothDelegate instance;
    /**
     * Named IMAGING-class devices found by discovery, plus named UNCATEGORIZED devices merged in
     * at scan timeout. Duplicates are dropped according to BtInfo.equals. Copy-on-write lets
     * receivers on the main thread add entries while the handler thread iterates.
     */
    private Set<BtInfo> mPrintTypeBtInfos = new CopyOnWriteArraySet<>();
    private Set<BtInfo> mBleTypeBtInfos = new CopyOnWriteArraySet<>();
    /**
     * Holds the target device chosen by JS and its retry state. Created once in
     * BlueToothDelegateTest.
     */
    private ConnectionHolder mConnectionHolder;
    /**
     * Bound to the bt_thread looper, so handleMessage never runs on the main thread.
     */
    private Handler mHandler = null;
    /**
     * True only during a reconnect scan started by discoveryDeviceWhenReconnect, so that finding
     * the target connects at once. A user-requested scan resets it to false.
     */
    private boolean mIsEnableConnectDuringScan = false;
    private WeakReference<OnCallJsHandlerListener> mOnCallJsHandlerListenerWeakReference;

    private BlueToothDelegate() {
    }

    /**
     * Double-checked creation. The first call also starts the handler thread and builds the
     * connection holder through BlueToothDelegateTest.
     */
    public static BlueToothDelegate getInstance() {
        if (instance == null) {
            synchronized (BlueToothDelegate.class) {
                if (instance == null) {
                    instance = new BlueToothDelegate();
                    instance.BlueToothDelegateTest();
                }
            }
        }
        return instance;
    }

    public WeakReference<OnCallJsHandlerListener> mOnCallJsHandlerListener;

    /**
     * Receives the serialized JSObject JSON together with a callback for the JS side's reply.
     */
    public interface OnCallJsHandlerListener {
        void callJsHandler(String json, CallBackFunction callBackFunction);
    }

    /**
     * Ref is replaced before doOnActivityDestory runs, so the unregister calls target the new
     * context. Receivers that doOnActivityDestory unregisters come back null, and the null checks
     * below rebuild them before doOnActivityCreate registers all three again.
     */
    public void setParsm(Context context, OnCallJsHandlerListener listener) {
        mOnCallJsHandlerListener = new WeakReference<>(listener);
        ref = new WeakReference<>(context);

        doOnActivityDestory();

        if (mFindBlueToothReceiver == null) {
            mFindBlueToothReceiver = getFindBlueToothReceiver();
        }
        if (mReceiver == null) {
            mReceiver = getBlueStatesChange();
        }
        if (receiver == null) {
            receiver = getCmdBroadcastReceiver();
        }
        doOnActivityCreate();
    }

    /**
     * One-time setup called only from getInstance. It creates the handler thread and the reconnect
     * policy.
     */
    private void BlueToothDelegateTest() {
        initHandler();

        // Reconnect policy. Cause 2 comes from the scan timeout and cause 1 from a
        // connection-failed broadcast (state 576).
        mConnectionHolder = new ConnectionHolder() {
            @Override
            public void reconnect(int cause) {
                //若未找到，则再次寻找;
                //若是中间过程的重试，则需要逐次统计重试次数达到一定值后中断重试;
                if (cause == 2) {
                    // After a timed-out scan there is one attempt. If the target was seen it
                    // connects with retry state 1; otherwise retry state 6 is stored and JS is
                    // told notFind.
                    if (findAndConnect()) {
                        mConnectionHolder.setRetryState(1);
                    } else {
                        mConnectionHolder.setRetryState(6);
                        sendConnectObject(mConnectionHolder.getConnection(), CONNECT_STATE.notFind);
                    }
                } else if (cause == 1) {
                    // After a failed connection it retries while the holder allows. A known target
                    // connects directly, while an unknown one triggers a fresh scan whose timeout
                    // re-enters here with cause 2.
                    if (mConnectionHolder.isEnableRetry()) {//是否可以重试
                        if (findAndConnect()) {
                            mConnectionHolder.addRetryState();
                        } else {//重新查找
                            discoveryDeviceWhenReconnect();
                        }
                    } else {
                        // Retry state 6 marks that retries are exhausted.
                        // continueAfterCheckPermission checks for it before reconnecting a device
                        // in state 4.
                        mConnectionHolder.setRetryState(6);
                        sendConnectObject(mConnectionHolder.getConnection(), CONNECT_STATE.failed);//通知连接失败
                    }
                }
            }

            @Override
            public void endReconnect() {
                BtInfo info = new BtInfo();
                String name = DeviceConnFactoryManager.getInstance().getName();
                String macAddress = DeviceConnFactoryManager.getInstance().getMacAddress();
                int state = DeviceConnFactoryManager.getInstance().getConnectState();
                info.setName(name);
                info.setAddress(macAddress);

                if (state != 4 || TextUtils.isEmpty(name) || TextUtils.isEmpty(macAddress)) {
                    return;
                }
                info.setName(name);
                info.setAddress(macAddress);
                sendConnectObject(info, CONNECT_STATE.normal);
            }
        };
    }

    /**
     * The HandlerThread is started once and all messages below run on it. Toasts and JS callbacks
     * sent from here therefore originate off the main thread.
     */
    private void initHandler() {
        HandlerThread handlerThread = new HandlerThread("bt_thread");
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Closes the port only while the manager reports state 3.
                    case CONN_STATE_DISCONN://若断开连接，且未重试成功，在此次手动断开连接
                        if (DeviceConnFactoryManager.getInstance().getConnectState() == 3) {
                            DeviceConnFactoryManager.getInstance().closePort();
                        }
                        break;
                    // Fires 10 s after discoveryDeviceWhenReconnect. It stops discovery, reports
                    // named UNCATEGORIZED devices to JS, and merges them into mPrintTypeBtInfos so
                    // findAndConnect can match them. It then runs reconnect(2) against the stored
                    // target.
                    case END_SCAN_CAUSE_TIME_OUT:
                        if (mBluetoothAdapter.isDiscovering()) {
                            mBluetoothAdapter.cancelDiscovery();
                        }
                        Iterator<BtInfo> it = mBleTypeBtInfos.iterator();
                        while (it.hasNext()) {
                            BtInfo t = it.next();
                            if (!TextUtils.isEmpty(t.getName())) {
                                sendConnectMsg(t);
                            } else {
                                it.remove();
                            }
                        }
                        mPrintTypeBtInfos.addAll(mBleTypeBtInfos);

                        mConnectionHolder.reconnect(2);
                        break;
                    case MSG_NO_CONNECT:
                        ToastUtils.showShort("请先连接打印机");
                        break;
                    case MSG_DEVICE_NOT_MATCH:
                        ToastUtils.showShort("打印机不匹配，请重新连接");
                        break;
                    // Posted 800 ms after a connect request for a device already in state 3.
                    // connect() removes it, so a newer connect cancels a stale "connected" report.
                    case SEND_CONNECTED_DELAY_IF_CONNECTED://已连接时延迟通知连接成功
                        BtInfo info = (BtInfo) msg.obj;
                        sendConnectObject(info, CONNECT_STATE.connected);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * return true 表示查到匹配的设备，且进行了连接
     */
    private boolean findAndConnect() {
        BtInfo info = mConnectionHolder.getConnection();

        if (mPrintTypeBtInfos.contains(info)) {
            BtInfo target = findBtInfo();
            if (target != null) {
                connect(target);
                return true;
            }
        }
        return false;
    }

    /**
     * Registers three receivers: discovery results, adapter on/off and ACL changes, and the app's
     * own connection and command broadcasts. The notifier is registered even when the context is
     * already gone.
     */
    public void doOnActivityCreate() {

        Context context = ref.get();
        if (context != null) {
            //蓝牙搜索广播
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            context.registerReceiver(mFindBlueToothReceiver, filter);
            //蓝牙开关及断开连接广播
            IntentFilter filtera = new IntentFilter();
            filtera.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            filtera.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            // A plain string action. Like ACTION_ACL_DISCONNECTED, it reaches the state receiver
            // but falls into that switch's default branch.
            filtera.addAction("android.bluetooth.BluetoothAdapter.STATE_OFF");
            context.registerReceiver(mReceiver, filtera);

            IntentFilter filterb = new IntentFilter();
            filterb.addAction("action_connect_state");
            filterb.addAction("action_query_cmd_type");

            // From API 33 a dynamically registered receiver must declare whether it is exported.
            // These two actions are app-internal, so it is registered as not exported.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filterb, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, filterb);
            }
        }
        PrintTask.getInstance().registNotifier(this);//register Notifier here
    }

    /**
     * Unregisters each non-null receiver and nulls its field. An IllegalArgumentException (a
     * receiver not registered with this context) is swallowed, skipping the remaining
     * unregistrations and leaving those fields set.
     */
    public void doOnActivityDestory() {
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.cancelDiscovery();
        }

        try {
            Context context = ref.get();
            if (context != null && mFindBlueToothReceiver != null) {
                context.unregisterReceiver(mFindBlueToothReceiver);
                mFindBlueToothReceiver = null;
            }
            if (context != null && mReceiver != null) {
                context.unregisterReceiver(mReceiver);
                mReceiver = null;
            }
            if (context != null && receiver != null) {
                context.unregisterReceiver(receiver);
                receiver = null;
            }
        } catch (IllegalArgumentException e) {
        }

        PrintTask.getInstance().unRegistNotifier();
    }

    /**
     * When the manager reports state 3, the open device is re-announced through sendConnectMsg,
     * which maps state 3 to connected.
     */
    public void doOnActivityResume() {
        DeviceConnFactoryManager manager = DeviceConnFactoryManager.getInstance();
        int connectState = manager.getConnectState();
        if (connectState == 3) {
            //通知当前连接状态
            BtInfo info = new BtInfo();
            info.setName(manager.getName());
            info.setAddress(manager.getMacAddress());
            sendConnectMsg(info);
        }
    }

    /**
     * Matches on enum ordinal positions rather than constants, so reordering PRINT_STATE changes
     * which states toast. Ordinals 9 and 11 post toasts to bt_thread; all others are ignored.
     */
    @Override
    public void onBeforePrintErr(PRINT_STATE state) {
        switch (state.ordinal()) {
            case 9:
                Message msg = mHandler.obtainMessage(MSG_NO_CONNECT);
                msg.sendToTarget();
                break;
            case 11:
                Message msgA = mHandler.obtainMessage(MSG_DEVICE_NOT_MATCH);
                msgA.sendToTarget();
                break;
        }
    }

    /**
     * Builds the same per-page payload as onPrintSingleComplete without a result string. Unlike
     * that method, it sends even if the context is gone.
     */
    @Override
    public void onPrintingErr(String router, String deliveryId, String uuid, int currentPos,
                              int totalPage, PRINT_STATE state) {
        SinglePrintStatusJSobject singlePrintStatusJSobject = new SinglePrintStatusJSobject();
        SinglePrintStatusJSobject.Data data = new SinglePrintStatusJSobject.Data();
        data.setCurPage(currentPos);
        data.setTotalPage(totalPage);
        data.setPrintStatus(state);
        data.setDeliveryId(deliveryId);
        data.setRouter(router);
        data.setUuid(uuid);
        singlePrintStatusJSobject.setData(data);
        callJsHanlder(new JSObject<>(11, singlePrintStatusJSobject));
    }

    /**
     * Serializes with the shared Gson instance and passes this delegate as the reply callback. The
     * message is dropped once the listener has been collected.
     */
    public void callJsHanlder(JSObject jsObject) {
        OnCallJsHandlerListener listener = mOnCallJsHandlerListener.get();
        if (listener != null) {
            listener.callJsHandler(GsonFactory.getSingletonGson().toJson(jsObject), this);
        }
    }

    /**
     * Reports one finished page. Example: page 2 of 5 arrives as curPage 2 and totalPage 5.
     */
    @Override
    public void onPrintSingleComplete(String router, String deliveryId, String uuid,
                                      int currentPos, int totalPage, PRINT_STATE state, String res) {
        Context context = ref.get();
        if (context == null) {
            return;
        }

        SinglePrintStatusJSobject singlePrintStatusJSobject = new SinglePrintStatusJSobject();
        SinglePrintStatusJSobject.Data data = new SinglePrintStatusJSobject.Data();
        data.setRouter(router);
        data.setCurPage(currentPos);
        data.setTotalPage(totalPage);
        data.setPrintStatus(state);
        data.setDeliveryId(deliveryId);
        data.setUuid(uuid);

        // res is set only when present, so the field keeps its default otherwise.
        if (res != null) {
            data.setRes(res);
        }

        singlePrintStatusJSobject.setData(data);
        callJsHanlder(new JSObject<>(11, singlePrintStatusJSobject));
    }

    /**
     * Sends an empty completion object once the whole queue is done, unless the context is gone.
     */
    @Override
    public void onPrintComplete() {
        Context context = ref.get();
        if (context == null) {
            return;
        }
        PrintCompleteJSobject printCompleteJSobject = new PrintCompleteJSobject();
        callJsHanlder(new JSObject<>(11, printCompleteJSobject));
    }

    /**
     * Gets the default adapter lazily. A disabled adapter leads to a request to enable it and the
     * pending action does not run here; only an already enabled adapter continues synchronously
     * into continueAfterCheckPermission.
     */
    public void checkBlueToothEnable() {
        if (mBluetoothAdapter == null) {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            Context context = ref.get();
            if (context != null) {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
                } else {
                    // Starting an activity from a non-activity context requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    enableIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(enableIntent);
                }
            }
        } else {//蓝牙已经打开则继续执行后续操作
            continueAfterCheckPermission();
        }
    }

    //重连尝试重新扫描设备
    private void discoveryDeviceWhenReconnect() {
        mIsEnableConnectDuringScan = true;
        if (mBluetoothAdapter != null) {
            if (mBluetoothAdapter.isDiscovering()) {
                mBluetoothAdapter.cancelDiscovery();
            }
            mBluetoothAdapter.startDiscovery();
        }
        mHandler.removeMessages(END_SCAN_CAUSE_TIME_OUT);
        mHandler.sendEmptyMessageDelayed(END_SCAN_CAUSE_TIME_OUT, 10 * 1000);
    }

    /**
     * Before a scan, reports the manager's device so JS sees it even if discovery does not find
     * it. Nothing is sent unless both MAC and name are non-empty.
     */
    private void initConnectedDevice() {
        DeviceConnFactoryManager manager = DeviceConnFactoryManager.getInstance();
        if (manager == null) {
            return;
        }
        BtInfo info = new BtInfo();
        String mac = manager.getMacAddress();
        String name = manager.getName();

        if (TextUtils.isEmpty(mac) || TextUtils.isEmpty(name)) {
            return;
        }

        info.setAddress(mac);
        info.setName(name);
        sendConnectMsg(info);
    }

    /**
     * Expects JSON with "uuid" (used as the MAC address), optional "name" and "router", and
     * "type". For example, {"uuid": "...", "type": "cancel"} selects NEXT_DISCONNECT, and any
     * other type selects NEXT_CONNECT. The target is stored before "type" is read, so a missing
     * "type" throws into the catch after the target is already set.
     */
    public void checkConnectPermission(String data) {//准备连接
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject json = JsonUtils.getJSONObject(data);
                if (json.has("uuid")) {
                    String address = json.getString("uuid");
                    String name = json.has("name") ? json.getString("name") : "";
                    BtInfo info = new BtInfo();
                    info.setName(name);
                    info.setAddress(address);
                    if (json.has("router")) {
                        info.setRouter(JsonUtils.getString(json, "router"));
                    }
                    mConnectionHolder.setConnection(info);

                    if (TextUtils.equals("cancel", json.getString("type"))) {
                        requestBtPermission(NEXT_DISCONNECT);
                    } else {
                        requestBtPermission(NEXT_CONNECT);
                    }
                } else {
                    ToastUtils.showShort("蓝牙mac地址不能为空");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void checkScanPermission() {
        requestBtPermission(NEXT_SCAN);
    }

    /**
     * The job is queued before permissions are checked, so it stays in PrintTask even if the
     * permission or enable path stops here.
     */
    public void checkPrintPermission(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            PrintData printData = GsonUtils.parseJSON(data, PrintData.class);
            PrintTask.getInstance().addPrintTask(printData);
            requestBtPermission(NEXT_PRINT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查搜索和位置权限
     */
    private void requestBtPermission(int what) {
        mNext = what;
        Context context = ref.get();
        if (context instanceof BaseActivity) {
            PermissionGen.needPermission(((BaseActivity) context), 100, permissions);
        } else {
            if (!BaseActivity.checkStorage(permissions)) {
                ToastUtils.showShort("请打开先去app打开相应权限!");
                doOnBlueOff();
            } else {
                checkBlueToothEnable();
            }
        }
    }

    /**
     * Reports state off for the stored target. Nothing is sent when no target has been chosen.
     */
    private void doOnBlueOff() {//蓝牙关闭
        ConnectStateJSobject connectState = new ConnectStateJSobject();
        ConnectStateJSobject.Data datas = new ConnectStateJSobject.Data();

        BtInfo info = getReadyForConnectBtInfo();
        if (info == null) {
            return;
        }
        datas.setName(info.getName());
        datas.setUuid(info.getAddress());
        datas.setState(CONNECT_STATE.off);
        connectState.setData(datas);
        callJsHanlder(new JSObject<>(11, connectState));
    }

    /**
     * Synchronized because it is reached from the main-thread receivers and from bt_thread. It
     * cancels a pending scan timeout and delayed "connected" report, closes the port only for a
     * differently named device, then opens the port. Example: an empty name with a given MAC sets
     * the printer name to that MAC.
     */
    private synchronized void connect(BtInfo info) {
        try {
            mHandler.removeMessages(END_SCAN_CAUSE_TIME_OUT);
            mHandler.removeMessages(SEND_CONNECTED_DELAY_IF_CONNECTED);
            closePort(info);
            String printerName = info.getName();
            String macAddress = info.getAddress();
            DeviceConnFactoryManager.getInstance().setMacAddress(macAddress);
            DeviceConnFactoryManager.getInstance()
                    .setPrinterName(TextUtils.isEmpty(printerName) ? macAddress : printerName);
            DeviceConnFactoryManager.getInstance().openPort();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null info closes the port whatever its state. Otherwise devices are compared by name only,
     * so a matching name keeps the current port open.
     */
    private void closePort(BtInfo info) {
        DeviceConnFactoryManager instance = DeviceConnFactoryManager.getInstance();
        String printerName = instance.getName();
        if (info == null) {//info为null会断开任意状态的连接
            instance.closePort();
        } else if (!TextUtils.equals(printerName, info.getName())) {//按名称判断是否是同一设备
            mConnectionHolder.endReconnect();
            instance.closePort();
        }
    }

    /**
     * Handles only ACTION_STATE_CHANGED. Turning the adapter on restarts discovery if it is not
     * already running, and turning it off only shows a toast.
     */
    private BroadcastReceiver getBlueStatesChange() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
                String action = intent.getAction();
                switch (action) {
                    case BluetoothAdapter.ACTION_STATE_CHANGED://开关状态改变
                        switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)) {
                            case BluetoothAdapter.STATE_OFF:
                                ToastUtils.showShort("蓝牙已关闭");
                                break;
                            case BluetoothAdapter.STATE_ON:
                                if (mBluetoothAdapter != null && !mBluetoothAdapter.isDiscovering()) {
                                    mBluetoothAdapter.startDiscovery();
                                }
                                break;
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Sorts discovered devices by major class and ignores unnamed ones. IMAGING devices go into
     * mPrintTypeBtInfos and are reported to JS immediately, and during a reconnect scan the stored
     * target is connected as soon as it is in the set. UNCATEGORIZED devices are only collected,
     * to be reported when the scan times out.
     */
    private BroadcastReceiver getFindBlueToothReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
                String action = intent.getAction();
                BluetoothDevice device;
                if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                    device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    BluetoothClass btClass = device.getBluetoothClass();
                    int deviceCls = btClass.getMajorDeviceClass();
                    BtInfo info = new BtInfo();
                    if (deviceCls == BluetoothClass.Device.Major.IMAGING
                            || deviceCls == BluetoothClass.Device.Major.UNCATEGORIZED) {
                        if (!TextUtils.isEmpty(device.getName())) {
                            info.setName(device.getName());
                            info.setAddress(device.getAddress());
                            if (deviceCls == BluetoothClass.Device.Major.IMAGING) {
                                mPrintTypeBtInfos.add(info);
                                BtInfo target = findBtInfo();

                                if (target != null && mIsEnableConnectDuringScan) {
                                    connect(target);
                                }

                                sendConnectMsg(info);
                            } else if (deviceCls == BluetoothClass.Device.Major.UNCATEGORIZED) {
                                mBleTypeBtInfos.add(info);
                            }
                        }
                    }
                } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                    Log.e("BlueToothDelegate","onReceive: finish_discovery");
                }
            }
        };
    }

    /**
     * For the device that matches the manager's current one, the manager state decides the scan
     * status sent to JS. Example: state 2 sends connecting and state 4 sends normal. A state
     * outside 0, 2, 3, 4 and 5 sends nothing, and a different or absent current device is reported
     * as normal.
     */
    private void sendConnectMsg(BtInfo btInfo) {
        BtInfo info = getCurrentConnection();
        if (info == null) {
            sendSearchObject(btInfo, CONNECT_STATE.normal);
        } else {
            boolean result = info.equals(btInfo);
            if (result) {
                int state = info.getState();
                if (state == 0) {//0 连接断开
                    sendSearchObject(btInfo, CONNECT_STATE.normal);
                } else if (state == 2) {//2 连接中
                    sendSearchObject(btInfo, CONNECT_STATE.connecting);
                } else if (state == 3) {//3 连接
                    sendSearchObject(btInfo, CONNECT_STATE.connected);
                } else if (state == 5) {//5 连接错误
                    sendSearchObject(btInfo, CONNECT_STATE.disconnect);
                } else if (state == 4) {//4 断开连接
                    sendSearchObject(btInfo, CONNECT_STATE.normal);//搜索时为普通状态，连接时为进行中
                }
            } else {//新的设备暂为 普通连接
                sendSearchObject(btInfo, CONNECT_STATE.normal);
            }
        }
    }

    /**
     * Maps the app's connection broadcasts to JS states. Both known actions then fall through to
     * report the "device_type" extra as the command type, which may be null for a connection
     * broadcast. Unknown actions return before that.
     */
    private BroadcastReceiver getCmdBroadcastReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
                String action = intent.getAction();
                switch (action) {
                    case "action_connect_state":
                        int state = intent.getIntExtra("state", -1);
                        String deviceName = intent.getStringExtra("device_name");
                        String address = intent.getStringExtra("device_mac");
                        BtInfo info = new BtInfo();
                        info.setName(deviceName);
                        info.setAddress(address);
                        switch (state) {
                            case 144://断开连接
                                sendConnectObject(info, CONNECT_STATE.disconnect);
                                break;
                            case 576://连接失败
                                // Failure is not reported directly; the holder's reconnect policy
                                // decides whether to retry or to report failed.
                                mConnectionHolder.reconnect(1);
                                break;
                            case 288://连接中
                                sendConnectObject(info, CONNECT_STATE.connecting);
                                break;
                            case 1152://连接成功
                                sendConnectObject(info, CONNECT_STATE.connected);
                                break;
                            default:
                                break;
                        }
                        break;
                    case "action_query_cmd_type":
                        break;
                    default:
                        return;
                }
                String cmdType = intent.getStringExtra("device_type");
                sendCmdType(cmdType);
            }
        };
    }

    /**
     * A null info still sends the state, with no name, uuid or router. The message is dropped once
     * the context is gone.
     */
    private void sendConnectObject(BtInfo info, CONNECT_STATE state) {
        ConnectStateJSobject connectState = new ConnectStateJSobject();
        ConnectStateJSobject.Data datas = new ConnectStateJSobject.Data();
        if (info != null) {
            datas.setName(info.getName());
            datas.setUuid(info.getAddress());
            datas.setRouter(info.getRouter());
        }
        datas.setState(state);
        connectState.setData(datas);
        JSObject jsObject = new JSObject<>(11, connectState);
        Context context = ref.get();
        if (context == null) {
            return;
        }
        callJsHanlder(jsObject);
    }

    /**
     * Unlike sendConnectObject, info must be non-null because its fields are read unconditionally.
     */
    private void sendSearchObject(BtInfo info, CONNECT_STATE state) {
        ScanJSobject scanJSobject = new ScanJSobject();
        ScanJSobject.Data data = new ScanJSobject.Data();
        data.setName(info.getName());
        data.setUuid(info.getAddress());
        data.setConnectState(state);
        scanJSobject.setData(data);
        JSObject jsObject = new JSObject<>(11, scanJSobject);
        Context context = ref.get();
        if (context == null) {
            return;
        }
        callJsHanlder(jsObject);
    }

    /**
     * Returns the stored set element equal to the target, or null when the target lacks a name or
     * address or has not been discovered.
     */
    private BtInfo findBtInfo() {
        BtInfo cur = mConnectionHolder.getConnection();
        if (cur == null || TextUtils.isEmpty(cur.getName()) || TextUtils.isEmpty(cur.getAddress())) {
            return null;
        }

        Iterator<BtInfo> it = mPrintTypeBtInfos.iterator();
        BtInfo info;
        while (it.hasNext()) {
            info = it.next();
            if (info.equals(cur)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Runs the action stored in mNext once permissions and the adapter are confirmed.
     */
    private void continueAfterCheckPermission() {
        switch (mNext) {
            case NEXT_SCAN:
                // A user scan must not auto-connect, and cancelling the pending timeout stops an
                // earlier reconnect scan from firing reconnect(2) mid-scan. User scans set no
                // timeout of their own.
                mIsEnableConnectDuringScan = false;
                //每次查询先通知当前连接的设备
                initConnectedDevice();
                mHandler.removeMessages(END_SCAN_CAUSE_TIME_OUT);
                if (mBluetoothAdapter.isDiscovering()) {
                    mBluetoothAdapter.cancelDiscovery();
                }
                mBluetoothAdapter.startDiscovery();
                break;
            // JS is told connecting right away. A new connection is made when there is no current
            // device, a different one, or state 0. Otherwise: state 2 repeats connecting, state 3
            // schedules connected 800 ms later, state 5 reconnects, and state 4 reconnects only
            // after retries reached state 6. Example: the same device in state 3 gets connecting
            // now and connected after 800 ms.
            case NEXT_CONNECT:
                BtInfo connection = mConnectionHolder.getConnection();
                if (connection != null) {
                    sendConnectObject(connection, CONNECT_STATE.connecting);
                    BtInfo info = getCurrentConnection();
                    if (info == null || !info.equals(connection) || info.getState() == 0) {
                        connect(connection);
                    } else {
                        int state = info.getState();
                        if (state == 2) {
                            sendConnectObject(connection, CONNECT_STATE.connecting);
                        } else if (state == 3) {
                            mHandler.removeMessages(SEND_CONNECTED_DELAY_IF_CONNECTED);
                            Message m = mHandler.obtainMessage(SEND_CONNECTED_DELAY_IF_CONNECTED, connection);
                            mHandler.sendMessageDelayed(m, 800);
                        } else if (state == 4) {
                            if (mConnectionHolder.getLastRetryState() == 6) {
                                connect(connection);
                            }
                        } else if (state == 5) {
                            connect(connection);
                        }
                    }
                }
                break;
            case NEXT_PRINT:
                PrintTask.getInstance().start();
                break;
            // The target is cleared first so no reconnect can pick it up, then queued jobs are
            // dropped and the port is closed.
            case NEXT_DISCONNECT:
                mConnectionHolder.clear();
                cancelTask();
                break;
            default:
                break;
        }
    }

    public void cancelTask() {
        PrintTask.getInstance().clearAll();
        // Passing null closes the port whatever device or state it has.
        closePort(null);//断开距离最近连接/重连的断开
    }

    public void continueTask() {
        PrintTask.getInstance().continueTask();
    }


    /**
     * Snapshot of the manager's device. Null only when both name and MAC are empty; a device with
     * one of them set is still returned.
     */
    private BtInfo getCurrentConnection() {
        BtInfo info = new BtInfo();
        DeviceConnFactoryManager instance = DeviceConnFactoryManager.getInstance();
        String name = instance.getName();
        String mac = instance.getMacAddress();
        int conState = instance.getConnectState();
        if (TextUtils.isEmpty(name) && TextUtils.isEmpty(mac)) {
            return null;
        }
        info.setName(name);
        info.setAddress(mac);
        info.setState(conState);
        return info;
    }

    /**
     * With state 3, a known PrinterCommand is reported at once; otherwise the manager is asked to
     * determine it.
     */
    public void queryCommand() {
        DeviceConnFactoryManager instance = DeviceConnFactoryManager.getInstance();
        int connectState = instance.getConnectState();
        if (connectState == 3) {
            PrinterCommand printerCommand = instance.getCurrentPrinterCommand();
            if (printerCommand != null) {
                sendCmdType(printerCommand.getName());
            } else {
                instance.queryPrinterCommand();
            }
        } else {
            instance.getConnectState();
        }
    }

    /**
     * Wraps the command type name, which may be null, in a JS message. It is dropped when the
     * context is gone.
     */
    private void sendCmdType(String cmdType) {
        BlueCommandTypeJSobject blueCommandTypeJSobject = new BlueCommandTypeJSobject();
        blueCommandTypeJSobject.setData(cmdType);
        JSObject jsObject = new JSObject<>(11, blueCommandTypeJSobject);
        Context context = ref.get();
        if (context == null) {
            return;
        }
        callJsHanlder(jsObject);
    }

    /**
     * Replies from the JS side are ignored.
     */
    @Override
    public void onCallBack(String data) {
    }

    /**
     * Null-safe, because it can be called before getInstance has built the holder.
     */
    public BtInfo getReadyForConnectBtInfo() {
        return mConnectionHolder == null ? null : mConnectionHolder.getConnection();
    }
}
