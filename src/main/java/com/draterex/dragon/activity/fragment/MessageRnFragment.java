/*
 * Shows the session list in a React Native host fragment. Before the base class builds its view,
 * it always passes the route name SessionList as an argument. It also sets the message page type,
 * but only when the config flag is on.
 */
package com.draterex.dragon.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elronor.foundation.service.NodeConfig;
import com.elronor.wsxc.wgrn.WgReactFragment;

public class MessageRnFragment extends WgReactFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With the flag on, the page type is also set, and any exception from this setup is
        // printed instead of thrown; without it, only the route argument is set.
        if (NodeConfig.crashRnMessageFragment()) {
            try {
                mPageType = TYPE_MESSAGE_FRAGMENT;
                Bundle b = new Bundle();
                b.putString("routeName", "SessionList");
                setArguments(b);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Bundle b = new Bundle();
            b.putString("routeName", "SessionList");
            setArguments(b);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
