// Stand-in for the JPush Android client (jpush/jcore, not served). The push service is not rebuilt: the device is
// never registered, so there is no registration id and no message arrives.
package cn.jpush.android.api;

import java.io.Serializable;

/** A custom (pass-through) push message. */
public class CustomMessage implements Serializable {
    public String messageId;
    public String title;
    public String message;
    public String contentType;
    public String extra;
}
