/*
 * Runs a print job as one shared task that prints queued pages one at a time and waits for printer
 * status between them. A job is loaded with addPrintTask and begun with start, which checks the
 * connected device and then polls the first page. Each page is turned into bytes and sent on the
 * send thread pool, and a delayed status query follows on a private handler thread. The device
 * answers through onPrintStateChanged, which moves to the next page, queries again, or stops the
 * job and reports an error; a query with no answer in time ends in RETURN_STATE_TIME_OUT.
 * continueTask resumes a stopped job in a forced mode where each timeout counts as success, and
 * finished pages are reported to the notifier and to the server.
 */
package com.draterex.btprinter;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.hjq.gson.factory.GsonFactory;
import com.draterex.base.http.JsonLoader;
import com.draterex.btprinter.BtJSobject.PRINT_STATE;
import com.draterex.btprinter.ThreadPool.SendDataThreadPool;
import com.draterex.btprinter.printmodel.PrintData;
import com.draterex.btprinter.printmodel.SyncPrintStateModel;
import com.draterex.btprinter.state.PrintStateListener;
import com.draterex.dragon.userProvider.BaseResponseCallback;
import com.draterex.dragon.userProvider.SyncPrintStatusProvider;
import com.draterex.dragon.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;

public class PrintTask implements PrintStateListener {

    /**
     * Message codes for the handler; QUERY_PRINT_STATUS carries in arg1 the wait time for the
     * timeout it schedules.
     */
    private static final int QUERY_PRINT_STATUS = 0;
    private static final int RETURN_STATE_TIME_OUT = 1;
    private static final int MSG_CHECK_PRINTER_TYPE_TIME_OUT = 3;//printer type check time out
    private static final int MSG_ERROR_COMMAND = 4;

    /**
     * Timeouts in milliseconds: 6000 for a normal non-ESC page, 2000 for a forced or single-page
     * one.
     */
    private static final int DEFAULT_TIME_OUT = 6 * 1000;
    private static final int DEFAULT_SHORT_PRINT_TIME_OUT = 2 * 1000;
    private HandlerThread mThread;
    private Handler mHandler;
    private PrintData mPrintData;
    private PrintStateNotifier mNotifier;
    /**
     * Pages still to print; the current page is polled out, so total minus size is the number of
     * pages already taken.
     */
    private LinkedBlockingQueue<PrintData.DataBeanX.DataBean> quene = new LinkedBlockingQueue<>();
    private volatile static PrintTask singleton;
    /**
     * Page most recently polled from the queue; null before the first page of a job.
     */
    private PrintData.DataBeanX.DataBean mPrintingData;
    private int mTotalPageCount = 0;

    /**
     * Cleared on any reported error so printContinue stops polling; set again by addPrintTask,
     * start, continueTask and clearAll.
     */
    private boolean mIsPrintContinue = true;
    /**
     * Set only by continueTask; while set, status callbacks are ignored and a status timeout
     * counts as success.
     */
    private boolean mIsForcePrint = false;

    /**
     * Double-checked locking on the volatile field builds one task until release clears it.
     */
    public static PrintTask getInstance() {
        if (singleton == null) {
            synchronized (PrintTask.class) {
                if (singleton == null) {
                    singleton = new PrintTask();
                }
            }
        }
        return singleton;
    }

    /**
     * Registers as the connection manager's state listener and starts the handler thread that runs
     * all timers.
     */
    private PrintTask() {
        //regist state listener
        DeviceConnFactoryManager.setStateListener(this);
        mThread = new HandlerThread("print_task");
        mThread.start();
        mHandler = new Handler(mThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Drops any other pending message of the same code, so only one query or timeout
                // of each kind is waiting at a time.
                mHandler.removeMessages(msg.what);
                switch (msg.what) {
                    case QUERY_PRINT_STATUS:
                        queryPrinterState();
                        // Once the query is sent, the page's wait time from arg1 bounds how long
                        // to wait for a reply before the timeout fires.
                        mHandler.sendEmptyMessageDelayed(RETURN_STATE_TIME_OUT, msg.arg1);
                        break;
                    case RETURN_STATE_TIME_OUT:
                        // In forced mode a missing reply is never reported; the page counts as
                        // done and the next one is printed.
                        if (mIsForcePrint) {
                            callbackSucAndPrintNext();
                            break;
                        }
                        if (mNotifier != null && mPrintData != null && mPrintingData != null) {
                            //如果不是esc并且只有一张的时候不显示超时，直接callbackSucAndPrintNext
                            if (!TextUtils.equals(PrinterCommand.ESC.getName(), mPrintData.getType()) && mTotalPageCount == 1) {
                                callbackSucAndPrintNext();
                            } else {
                                // The page number is the count taken so far: with 3 pages and 1
                                // left in the queue, page 2 of 3 timed out.
                                mNotifier.onPrintingErr(mPrintData.getRouter(), mPrintingData.getDeliveryId(), mPrintData.getUuid(), mTotalPageCount - quene.size(), mTotalPageCount, PRINT_STATE.timeOut);
                                mIsPrintContinue = false;
                            }
                        }
                        break;
                    case MSG_CHECK_PRINTER_TYPE_TIME_OUT:
                        if (mNotifier != null && mPrintData != null) {
                            PrintData.DataBeanX.DataBean data = quene.peek();
                            if (data != null) {
                                // These handlers count the queue head as the current page, hence
                                // size minus one: 3 pages with 3 queued reports page 1 of 3.
                                mNotifier.onPrintingErr(mPrintData.getRouter(), data.getDeliveryId(), mPrintData.getUuid(), mTotalPageCount - (quene.size() - 1), mTotalPageCount, PRINT_STATE.timeOut);
                                mIsPrintContinue = false;
                            }
                        }
                        break;
                    case MSG_ERROR_COMMAND:
                        if (mNotifier != null && mPrintData != null) {
                            PrintData.DataBeanX.DataBean data = quene.peek();
                            if (data != null) {
                                mNotifier.onPrintingErr(mPrintData.getRouter(), data.getDeliveryId(), mPrintData.getUuid(), mTotalPageCount - (quene.size() - 1), mTotalPageCount, PRINT_STATE.commandErr);
                                mIsPrintContinue = false;
                            }
                        }
                        break;
                }
            }
        };
    }

    /**
     * Replaces any previous job: resets both flags, copies the page list into the queue and
     * records its size as the total. If printData or its data is null, the queue and total keep
     * their old values.
     */
    public void addPrintTask(PrintData printData) {
        this.mIsForcePrint = false;
        this.mIsPrintContinue = true;
        this.mPrintData = printData;
        if (printData != null) {
            PrintData.DataBeanX data = printData.getData();
            if (data != null) {
                List<PrintData.DataBeanX.DataBean> list = data.getData();
                // Clearing first drops pages left from a previous job.
                quene.clear();
                quene.addAll(list);
                mPrintingData = null;
                mTotalPageCount = quene.size();
            }
        }
    }

    /**
     * Any reply first cancels the pending query and timeouts, so a late timeout cannot also fire
     * for this page. Ordinal 5 moves on to the next page, ordinal 3 queries again, and every other
     * state stops the job.
     */
    @Override
    public void onPrintStateChanged(PRINT_STATE state) {
        //如果是强制打印，就表示这次没有使用查询这个功能，所以不支持接下来的查询判断直接返回.只有查询到了打印才会重新进行打印
        if (mIsForcePrint) {
            return;
        }
        mHandler.removeMessages(RETURN_STATE_TIME_OUT);
        mHandler.removeMessages(QUERY_PRINT_STATUS);
        mHandler.removeMessages(MSG_CHECK_PRINTER_TYPE_TIME_OUT);
        if (state.ordinal() == 5) {
            callbackSucAndPrintNext();
        } else if (state.ordinal() == 3) {
            int timeout = DEFAULT_TIME_OUT;
            if (mPrintingData != null) {
                timeout = mPrintingData.getWaitTime();
            }
            Message message = mHandler.obtainMessage(QUERY_PRINT_STATUS);
            message.arg1 = timeout;
            // Queries again 500 ms later, keeping the page's wait time, or 6000 ms if no page has
            // been polled yet.
            mHandler.sendMessageDelayed(message, 500);
        } else {
            if (mNotifier != null) {
                mIsPrintContinue = false;
                String deliveryId = mPrintingData == null ? "" : mPrintingData.getDeliveryId();
                String uuid = mPrintData == null ? "" : mPrintData.getUuid();
                String router = mPrintData == null ? "" : mPrintData.getRouter();
                //发送指令写入数据失败
                if (state == PRINT_STATE.writeDataErr) {
                    // A failed write is reported as a timeout, and the page is not put back in the
                    // queue.
                    mNotifier.onPrintingErr(router, deliveryId, uuid, mTotalPageCount - quene.size(), mTotalPageCount, PRINT_STATE.timeOut);
                } else {//其他失败
                    if (mPrintingData != null) {
                        //把上一张取出待重发的前面，等待强制打印的时候就是直接打印多余的那张
                        addToQueueHead(mPrintingData);
                    }
                    // With the page pushed back, the count here is pages already finished: 3 pages
                    // with page 2 failing leaves 2 queued, so 1 of 3.
                    mNotifier.onPrintingErr(router, deliveryId, uuid, (this.mTotalPageCount - this.quene.size()), this.mTotalPageCount, state);
                }
            }
        }
    }


    /**
     * Reports the current page done and polls the next one; when the queue is empty it reports the
     * last page and ends the job.
     */
    private void callbackSucAndPrintNext() {
        if (quene.peek() != null) {
            // No page is reported when the queue is back to full size, as when the first page
            // failed and was pushed back before a forced continue.
            if (mPrintingData != null && quene.size() != mTotalPageCount) {
                notifyPrintSingleComplete(mTotalPageCount - quene.size(), mTotalPageCount);
            }
            printContinue();
        } else {
            if (mPrintingData != null) {
                notifyPrintSingleComplete(mTotalPageCount - quene.size(), mTotalPageCount);
            }
            notifyPrintComplete();
        }
    }

    /**
     * Tells the notifier the page succeeded, and posts the status to the server only when the page
     * has a delivery id.
     */
    private void notifyPrintSingleComplete(int curCount, int totalCount) {
        String deliveryId = this.mPrintingData.getDeliveryId();
        String id = this.mPrintingData.getId();
        if (this.mNotifier != null) {
            this.mNotifier.onPrintSingleComplete(this.mPrintData.getRouter(), deliveryId, this.mPrintData.getUuid(), curCount, totalCount, PRINT_STATE.ok, "");
        }
        if (!TextUtils.isEmpty(deliveryId)) {
            postStatusToService(deliveryId, this.mPrintData.getUuid(), curCount, totalCount, true, id);
        }
    }


    /**
     * Resets the job and removes every pending handler message, so no stale query or timeout
     * survives.
     */
    public void clearAll() {
        this.mIsPrintContinue = true;
        this.mPrintData = null;
        this.mPrintingData = null;
        this.mTotalPageCount = 0;
        this.quene.clear();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private void notifyPrintComplete() {
        // State is cleared before the notifier is told, so the callback can load a new job right
        // away.
        clearAll();
        if (this.mNotifier != null) {
            this.mNotifier.onPrintComplete();
        }
    }


    /**
     * Polls the next page and prints it; does nothing while mIsPrintContinue is false. Exceptions
     * are printed and swallowed.
     */
    private void printContinue() {
        try {
            if (mPrintData != null) {
                Gson singletonGson = GsonFactory.getSingletonGson();
                PrintData.DataBeanX dataBeanX = this.mPrintData.getData();
                if (!mIsPrintContinue) {
                    return;
                }
                String type = dataBeanX.getType();
                // The poll result becomes mPrintingData even when it is null, so an empty queue
                // clears the current page.
                PrintData.DataBeanX.DataBean poll = quene.poll();
                mPrintingData = poll;
                if (poll != null) {
                    printSingle(type, singletonGson.toJson(poll), singletonGson.toJson(dataBeanX.getModel()), this.mPrintData.getName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    //print one of 两联
    private void printSingle(String type, String data, String modeulJson, String printerA4Name) {
        // The bytes must exist first, because their count sets the page's wait time that the query
        // message carries.
        final Vector<Byte> bytes = PrinterParse.parsePrinterTemplate(type, data, modeulJson, printerA4Name);
        setWaitTime(type, bytes);

        Message message = this.mHandler.obtainMessage(QUERY_PRINT_STATUS);
        // The wait time stored by setWaitTime just above becomes the reply timeout once the query
        // runs, 1000 ms after this point, while the bytes go out on the send pool.
        message.arg1 = this.mPrintingData.getWaitTime();
        //延迟发送
        this.mHandler.sendMessageDelayed(message, 1000);
        final DeviceConnFactoryManager deviceConnFactoryManager = DeviceConnFactoryManager.getInstance();
        SendDataThreadPool.getInstantiation().addTask(new Runnable() {
            @Override
            public void run() {
                deviceConnFactoryManager.sendDataImmediately(bytes);
            }
        });

    }

    /**
     * Stores the computed timeout on the current page so later queries and repeat queries reuse
     * it.
     */
    private void setWaitTime(String type, Vector<Byte> bytes) {
        int waitTime = calculationTimeOutTime(type, bytes.size());
        if (this.mPrintingData != null) {
            this.mPrintingData.setWaitTime(waitTime);
        }
    }


    /**
     * Reports noconnected when the manager is missing, its connect state is not 3 or its device
     * name is empty, and device_not_match when the name differs from the job's printer name.
     * Returns true only when none of these hold.
     */
    private boolean checkPrinterNormal(String name) {
        DeviceConnFactoryManager deviceConnFactoryManager = DeviceConnFactoryManager.getInstance();
        if (deviceConnFactoryManager != null) {
            String deviceName = deviceConnFactoryManager.getName();
            if (deviceConnFactoryManager.getConnectState() != 3 || TextUtils.isEmpty(deviceName)) {
                if (mNotifier != null) {
                    mNotifier.onBeforePrintErr(PRINT_STATE.noconnected);
                }
                return false;
            } else {
                if (!TextUtils.equals(deviceName, name)) {
                    if (mNotifier != null) {
                        mNotifier.onBeforePrintErr(PRINT_STATE.device_not_match);
                    }
                    return false;
                }
                return true;
            }
        } else {
            if (mNotifier != null) {
                mNotifier.onBeforePrintErr(PRINT_STATE.noconnected);
            }
            return false;
        }
    }



    /**
     * 打印信息无回调的监听
     */
    public void registNotifier(PrintStateNotifier notifier) {
        mNotifier = notifier;
    }


    public void unRegistNotifier() {
        this.mNotifier = null;
    }


    //query printer if in errstate
    private void queryPrinterState() {
        // Sends the query only when a job is loaded and the connected device still matches its
        // printer name.
        DeviceConnFactoryManager deviceConnFactoryManager = DeviceConnFactoryManager.getInstance();
        if (this.mPrintData != null && checkPrinterNormal(mPrintData.getName())) {
            SendDataThreadPool.getInstantiation().addTask(() -> {
                deviceConnFactoryManager.queryPrintState();

            });
        }
    }


    //check printer status before print
    private void checkPrinter(String type, String name) {

        this.mHandler.removeMessages(MSG_CHECK_PRINTER_TYPE_TIME_OUT);

        if (checkPrinterNormal(name)) {
            // The device's command type is set from the job type before the first page is polled.
            DeviceConnFactoryManager.getInstance().setCmdType(getPrintCommand(type));
            printContinue();
        }

    }

    /**
     * Maps the job's type string to its command set; any other string yields null.
     */
    private PrinterCommand getPrintCommand(String type) {
        switch (type) {
            case "esc":
                return PrinterCommand.ESC;
            case "tspl":
                return PrinterCommand.TSC;
            case "cpcl":
                return PrinterCommand.CPCL;
        }
        return null;
    }


    /**
     * Does nothing without a loaded job; otherwise it re-enables polling and begins with the
     * printer check.
     */
    public void start() {
        if (this.mPrintData != null) {
            this.mIsPrintContinue = true;
            checkPrinter(this.mPrintData.getData().getType(), this.mPrintData.getName());
        }
    }


    private static final int DEFAULT_ORDER_COUNT = 1;


    //小票上报：按订单号上报打印成功状态
    //面单上报：直接上报每个返回成功的状态
    public void postStatusToService(String deliveryId, String uuid, int curPageNo, int totalCount, boolean status, String messageId) {
        // For "小票" the provider gets an empty first argument, count 1 and the delivery id; for
        // "面单" it gets the delivery id first, count 0, no third argument and the page id. Any
        // other business type posts nothing.
        String businessType = mPrintData.getData().getBusinessType();
        switch (businessType) {
            case "小票":
                SyncPrintStatusProvider provider = new SyncPrintStatusProvider("", DEFAULT_ORDER_COUNT, deliveryId, status, mResponseCallback);
                provider.setUuid(uuid);
                provider.setPageInfo(curPageNo, totalCount);
                provider.setRouter(this.mPrintData.getRouter());
                new JsonLoader(provider).load();
                break;
            case "面单":
                SyncPrintStatusProvider provider1 = new SyncPrintStatusProvider(deliveryId, DEFAULT_ORDER_COUNT - 1, null, status, mResponseCallback, messageId);
                provider1.setUuid(uuid);
                provider1.setPageInfo(curPageNo, totalCount);
                provider1.setRouter(this.mPrintData.getRouter());
                new JsonLoader(provider1).load();
                break;
        }
    }

    /**
     * Parses the server reply, or the failure message, into a SyncPrintStateModel and forwards it
     * to the notifier as a page completion with synSuccess or synFailed.
     */
    private BaseResponseCallback mResponseCallback = new BaseResponseCallback() {
        @Override
        public void onSuccess(String data) {
            if (!TextUtils.isEmpty(data)) {
                SyncPrintStateModel syncPrintStateModel = GsonUtils.parseJSON(data, SyncPrintStateModel.class);
                if (syncPrintStateModel.isSuc() && mNotifier != null) {
                    mNotifier.onPrintSingleComplete(syncPrintStateModel.getRouter(), syncPrintStateModel.getId(), syncPrintStateModel.getUuid(), syncPrintStateModel.getCur(), syncPrintStateModel.getTotal(), PRINT_STATE.synSuccess, syncPrintStateModel.getRes());
                }
            }
        }

        @Override
        public void onFailed(int code, String msg) {
            if (!TextUtils.isEmpty(msg)) {
                SyncPrintStateModel syncPrintStateModel = GsonUtils.parseJSON(msg, SyncPrintStateModel.class);
                // The failure path also forwards only when the parsed model reports success.
                if (syncPrintStateModel.isSuc() && mNotifier != null) {
                    mNotifier.onPrintSingleComplete(syncPrintStateModel.getRouter(), syncPrintStateModel.getId(), syncPrintStateModel.getUuid(), syncPrintStateModel.getCur(), syncPrintStateModel.getTotal(), PRINT_STATE.synFailed, syncPrintStateModel.getRes());
                }
            }

        }
    };

    /**
     * Rebuilds the queue with the bean first, because the blocking queue only adds at the tail;
     * the other pages keep their order.
     */
    private void addToQueueHead(PrintData.DataBeanX.DataBean bean) {
        List<PrintData.DataBeanX.DataBean> list = new ArrayList<>();
        list.add(bean);
        for (PrintData.DataBeanX.DataBean dataBean : quene) {
            list.add(dataBean);
        }
        quene.clear();
        quene.addAll(list);
    }

    /**
     * Resumes after an error in forced mode: the current page counts as done, and each later page
     * moves on when its status timeout fires.
     */
    public void continueTask() {
        this.mIsForcePrint = true;
        this.mIsPrintContinue = true;
        callbackSucAndPrintNext();
    }

    /**
     * Stops the handler thread, so timers pending on it no longer run.
     */
    public void release() {
        if (mThread != null) mThread.quit();
        mThread = null;
        mHandler = null;
        singleton = null; // a later getInstance builds a working task again
    }

    /**
     * Non-ESC pages get a fixed timeout; ESC pages get one second per 160 bytes, with at least 6
     * s. For example, 2400 bytes gives 15000 ms and 480 bytes gives 6000 ms.
     */
    private int calculationTimeOutTime(String type, int length) {
        if (!TextUtils.equals(PrinterCommand.ESC.getName(), type)) {
            int timeOutTime = mIsForcePrint ? DEFAULT_SHORT_PRINT_TIME_OUT : DEFAULT_TIME_OUT;
            if (mTotalPageCount == 1) {
                timeOutTime = DEFAULT_SHORT_PRINT_TIME_OUT;
            }
            return timeOutTime;
        }
        int i = length / 160;//每秒发送160字节
        if (i < 6) {
            // 最少超时6
            i = 6;
        }
        return i * 1000;
    }

}
