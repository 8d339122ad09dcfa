/*
 * Maps a platform name string to a numeric code and builds the matching catcher behind the
 * ICatchPlat interface. The context and assist are passed to each catcher's constructor. The shop
 * id is used only for the 1688 catcher.
 */
package com.draterex.dragon.activity.moveHouse;

import android.content.Context;

public class CatchWebViewFactory {
    public static final int TMALL = 1;
    public static final int TAOBAO = 2;

    public static final int _1688 = 3;
    public static final int DOUDIAN = 4;
    public static final int KUAISHOU = 5;
    public static final int PDD = 6;

    public static ICatchPlat createCatchPlat(Context context, IMoveAssist assist,String plat,String shopID){
        ICatchPlat catchPlat = null;
        // getPlatType returns only TMALL, TAOBAO, KUAISHOU, _1688 or 0. A 0 matches no case, so
        // null is returned.
        switch (getPlatType(plat)){
            case KUAISHOU:
                catchPlat = new KuaiShouCatchImpl(context,assist);
                break;
            case TMALL:
                catchPlat = new TmallCatchImpl(context,assist);
                break;
            case TAOBAO:
                catchPlat = new TaoBaoCatchImpl(context,assist);
                break;
            case _1688:
                // The shop id becomes the member id of this catcher before it is returned.
                _1688CatchImpl _1688Catch = new _1688CatchImpl(context,assist);
                _1688Catch.setMemberId(shopID);
                catchPlat = _1688Catch;
                break;
            case DOUDIAN:
                catchPlat = new DouDianCatchImpl(context,assist);
                break;
        }
        return catchPlat;
    }

    private static int getPlatType(String plat) {
        // Matching is exact and case-sensitive, so "Tmall" gives 0. A null plat throws a
        // NullPointerException here.
        if (plat.equals("tmall")) {
            return TMALL;
        } else if (plat.equals("taobao")) {
            return TAOBAO;
        } else if (plat.equals("kuaishou")) {
            return KUAISHOU;
        } else if (plat.equals("1688")) {
            return _1688;
        }else {
            return 0;
        }
    }
}
