// Stand-in for internal data classes of the Tencent Cloud IM SDK (imsdk-plus, not served); the app only keeps them in its beans.
package com.tencent.imsdk.conversation;

import java.io.Serializable;

public class Conversation implements Serializable {
}
