/*
 * Gives React Native bridge modules two shared ways to answer JavaScript: emitting named events
 * through the device event emitter, and settling Promises with an RnResponse success payload or an
 * error code. Subclasses keep the bridge context from the constructor and override getName.
 */
package com.elronor.wsxc.wgrn.module;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.elronor.wsxc.wgrn.bean.RnResponse;

public abstract class BaseModule extends ReactContextBaseJavaModule {

    protected ReactApplicationContext context;

    public BaseModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.context = reactContext;
    }

    /**
     * A null response is dropped without emitting anything. Any exception from the JS module
     * lookup or from emit is caught and printed, so a listener callback that calls this method
     * never throws.
     */
    public void sendEvent(String eventName, RnResponse response) {
        if (response == null) {
            return;
        }
        try{
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, response.toJson());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void sendEvent(String eventName, String response) {
        if (response == null) {
            return;
        }
        try{
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, response);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public String getName() {
        // React Native registers modules under this name, so each subclass overrides it to get a
        // distinct name.
        return "RNManagerModule";
    }

    /**
     * Resolves the promise with the toJson form of a response that carries only a code, such as
     * "200".
     */
    public void resolve(Promise promise, String code) {
        RnResponse response = new RnResponse(code);
        promise.resolve(response.toJson());
    }

    /**
     * Rejects the promise, turning the int code into its string form (6014 becomes "6014") and
     * using the message as the error text.
     */
    public void resolve(Promise promise, int code, String message) {
        promise.reject(code + "", message);
    }

}
