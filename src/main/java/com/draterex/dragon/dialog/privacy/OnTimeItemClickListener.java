/*
 * Callback reporting the privacy item the user chose or changed.
 */
package com.draterex.dragon.dialog.privacy;

import com.draterex.dragon.userProvider.PrivacyBean;

public interface OnTimeItemClickListener {
    void onItemClick(PrivacyBean bean);
}
