// Stand-in for the Douyin Open SDK (opensdk-china-external, not served). Sharing to Douyin is not rebuilt: the
// Douyin app counts as not installed and every share request is refused (returns false).
package com.bytedance.sdk.open.aweme.base;

import java.util.ArrayList;

public class VideoObject implements IMediaObject {
    public ArrayList<String> mVideoPaths;
}
