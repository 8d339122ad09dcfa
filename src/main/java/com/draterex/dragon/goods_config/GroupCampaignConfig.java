/*
 * Serializable group-buy settings: an album id, two Boolean mode flags, a participant count and a
 * price string. Every field is boxed or a String, so any of them can be null. equals and hashCode
 * cover all five fields through null-safe Objects helpers, and the two stay consistent with each
 * other.
 */
package com.draterex.dragon.goods_config;

import java.io.Serializable;
import java.util.Objects;

public class GroupCampaignConfig  implements Serializable {

    /**相册ID*/
    public String albumId;

    /**直接拼团*/
    public Boolean directGroup;

    public Boolean mixedGroup;

    /**拼团人数*/
    public Integer peopleNumber;

    /**拼团价格*/
    public String price;

    /**
     * Uses instanceof and null-safe field comparisons, so two instances whose fields are all null
     * compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof GroupCampaignConfig)) {
            return false;
        }

        GroupCampaignConfig that = (GroupCampaignConfig) o;

        if (!Objects.equals(albumId, that.albumId)) {
            return false;
        }

        if (!Objects.equals(directGroup, that.directGroup)) {
            return false;
        }

        if (!Objects.equals(mixedGroup, that.mixedGroup)) {
            return false;
        }

        if (!Objects.equals(peopleNumber, that.peopleNumber)) {
            return false;
        }

        return Objects.equals(price, that.price);
    }

    @Override
    public int hashCode() {
        return Objects.hash(albumId, directGroup, mixedGroup, peopleNumber, price);
    }
}
