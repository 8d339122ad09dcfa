package com.draterex.dragon;

import com.umeng.socialize.media.WBShareCallBackActivity;

//用于处理分享回来后的事情
public class WBShareActivity extends WBShareCallBackActivity {
}
