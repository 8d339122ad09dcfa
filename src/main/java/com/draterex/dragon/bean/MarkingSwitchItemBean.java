/*
 * Carries one marketing option's display, selection and price fields as public mutable fields. A
 * helper tests whether a current price is present, and a static clone makes a deep copy by passing
 * the object through Java serialization and back. Because that copy depends on Serializable, every
 * field value must itself be serializable or clone throws.
 */
package com.draterex.dragon.bean;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class MarkingSwitchItemBean implements Cloneable, Serializable {

    public String type;
    public String title;
    public boolean isSelected;
    public boolean isVisible;
    public String bmPrice;
    public double groupPrice;//拼团价
    public String oriPrice;
    public String normalPrice;//现价
    public String priceType;
    public String secKillPrice;
    public String secKillNotice;
    public String secKillNoticeEn;

    /**
     * True only when normalPrice is neither null nor empty. A string of spaces still counts as
     * present.
     */
    public boolean normalPriceNotEmpty() {
        return !TextUtils.isEmpty(normalPrice);
    }

    @Override
    public String toString() {
        // The output leaves out secKillNoticeEn.
        return "MarkingSwitchItemBean{" +
                "type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", isSelected=" + isSelected +
                ", isVisible=" + isVisible +
                ", bmPrice='" + bmPrice + '\'' +
                ", groupPrice=" + groupPrice +
                ", oriPrice=" + oriPrice +
                ", normalPrice='" + normalPrice + '\'' +
                ", priceType='" + priceType + '\'' +
                ", secKillPrice='" + secKillPrice + '\'' +
                ", secKillNotice='" + secKillNotice + '\'' +
                '}';
    }

    // Deep copy through Java serialization
    public static MarkingSwitchItemBean clone(MarkingSwitchItemBean obj) {
        // This is a static method that takes the source object; it is separate from
        // Object.clone(), which this class does not override. The object is written into an
        // in-memory buffer and then read back from a new stream over those bytes, giving an
        // independent copy of the whole object graph. A null obj comes back as null.
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        ObjectInputStream ois = null;
        try {
            oos = new ObjectOutputStream(bout);
            oos.writeObject(obj);
            oos.flush();
            ois = new ObjectInputStream(new ByteArrayInputStream(
                    bout.toByteArray()));
            MarkingSwitchItemBean copyObj = (MarkingSwitchItemBean) ois.readObject();
            return copyObj;
        } catch (Exception e) {
            // Any write, read or class-lookup failure is rethrown unchecked, so callers receive a
            // RuntimeException wrapping the original cause.
            throw new RuntimeException(e);

        } finally {
            // Both streams are closed in finally, whether the copy succeeded or failed. A failure
            // while closing is also wrapped in a RuntimeException, and one thrown here replaces
            // the result or exception coming from the try block.
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

}
