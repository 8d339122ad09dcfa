package com.draterex.dragon.utils;

import android.app.Activity;
import android.content.Intent;

import com.draterex.dragon.activity.fragment.MainActivity;
import com.draterex.dragon.wxapi.processor.base.WXBaseProcessor;
import com.draterex.dragon.wxapi.processor.base.WXProcessorManager;

import org.json.JSONObject;

/**
 * Opens the native screen named by a scheme json such as {"target": 3}. A registered processor
 * for the target handles it first; otherwise the main screen opens on the tab the target stands
 * for (3, 4 and 5 are tabs 2, 3 and 4; other targets open the first tab).
 */
public class SchemeUtil {

    public static void schemeJumpNative(Activity activity, String schemeJson) {
        if (activity == null || schemeJson == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(schemeJson);
            int target = json.optInt("target", -1);
            WXBaseProcessor processor = WXProcessorManager.Companion.getInstance().getCachedProcessors().get(target);
            if (processor != null && processor.process(activity, json)) {
                return;
            }
            int index = 0;
            switch (target) {
                case 3:
                    index = 2;
                    break;
                case 4:
                    index = 3;
                    break;
                case 5:
                    index = 4;
                    break;
                default:
                    break;
            }
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("index", index);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
