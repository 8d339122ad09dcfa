/*
 * Request bean carrying one integer routers value, serialized through the base toJson.
 */
package com.elronor.wsxc.wgrn.bean.data;

import com.elronor.wsxc.wgrn.bean.BaseParam;

public class SetRouteParam extends BaseParam {
    public int routers;
}
