/*
 * Holds seven values captured when the listener was created and, when a bitmap has been turned
 * into a path, passes them together with that path to
 * ChooseMediaUtils._lambda$chooseMediaCallBack$0. The class adds no logic of its own.
 */
package com.draterex.dragon.utils;

import com.draterex.base.utils.OnBitmapToPathListener;
import com.elronor.wgbridge.api.OnBridgeCallback;
import com.elronor.wgbridge.bean.service.ChooseDataRes;
import com.elronor.wgbridge.bean.service.ChooseMedia;
import com.yalantis.ucrop.entity.LocalMedia;

import java.util.List;

public final class _$$Lambda$ChooseMediaUtils$VwEANskXluSGfxvMXyYfRdxCJO4 implements OnBitmapToPathListener {
    private final List firstList;
    private final LocalMedia localMedia;
    private final ChooseMedia chooseMedia;
    private final List secondList;
    private final ChooseDataRes chooseDataRes;
    private final List thirdList;
    private final OnBridgeCallback onBridgeCallback;

    /**
     * Stores the arguments in order; the same order is used again when forwarding, with the path
     * added last.
     */
    public _$$Lambda$ChooseMediaUtils$VwEANskXluSGfxvMXyYfRdxCJO4(List list, LocalMedia localMedia, ChooseMedia chooseMedia, List list2, ChooseDataRes chooseDataRes, List list3, OnBridgeCallback onBridgeCallback) {
        this.firstList = list;
        this.localMedia = localMedia;
        this.chooseMedia = chooseMedia;
        this.secondList = list2;
        this.chooseDataRes = chooseDataRes;
        this.thirdList = list3;
        this.onBridgeCallback = onBridgeCallback;
    }

    @Override
    public final void onBitmapToPathListener(String str) {
        // The path string is the only value that changes per call; all others are the ones fixed
        // at construction.
        ChooseMediaUtils._lambda$chooseMediaCallBack$0(this.firstList, this.localMedia, this.chooseMedia, this.secondList, this.chooseDataRes, this.thirdList, this.onBridgeCallback, str);
    }
}
