/*
 * Started service that runs RequestHandler jobs in the background. startService packs a handler
 * and a type into an intent, and onStartCommand reads them back and calls the handler's request
 * with one of two thread pools. Type 1 uses the download pool, type 2 uses the general pool, and
 * any other type is ignored. Both pools are fields, so they live as long as the service instance.
 */
package com.draterex.dragon.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestService extends Service {

    /**
     * Two separate pools of five threads each, so up to five downloads and five other requests can
     * run at once without sharing threads.
     */
    ExecutorService executorService = Executors.newFixedThreadPool(5);
    ExecutorService downExecutorService = Executors.newFixedThreadPool(5);

    public static void startService(Context context, int type, RequestHandler requestHandler) {

        Intent intent = new Intent(context, RequestService.class);
        // The handler goes in as a Serializable extra, so a subclass and all its fields must be
        // serializable.
        intent.putExtra("requestHandler", requestHandler);
        intent.putExtra("type", type);
        context.startService(intent);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        // Guards against a missing intent or handler; in either case nothing runs.
        if (intent != null && intent.getSerializableExtra("requestHandler") != null) {
            RequestHandler requestHandler = (RequestHandler) intent.getSerializableExtra("requestHandler");
            // A missing type reads as -1, which falls to the default branch and is ignored.
            int type = intent.getIntExtra("type", -1);
            switch (type) {
                case 1:
                    //下载
                    requestHandler.request(downExecutorService, intent, RequestService.this);
                    break;
                case 2:
                    requestHandler.request(executorService, intent, RequestService.this);
                    break;
                default:
                    break;
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is used only through startService.
        return null;
    }
}
