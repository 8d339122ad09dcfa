/*
 * Request bean carrying one code push version string for JSON serialization.
 */
package com.elronor.wsxc.wgrn.bean.im.param.init;

import com.elronor.wsxc.wgrn.bean.BaseParam;

public class CodePushParam extends BaseParam {
    public String codePushVersion;
}
