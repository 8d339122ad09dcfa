/*
 * Holds an image path and an integer status as a pair that cannot change after construction, and
 * can be serialized or cloned through a helper that never throws.
 */
package jni;

import java.io.Serializable;

public class AddWaterBean implements Serializable, Cloneable {
    private final String path;
    private final int status;

    public AddWaterBean(String path, int status) {
        this.path = path;
        this.status = status;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public Object cloneBean(){
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            // If cloning fails, the same instance is returned instead of a copy.
            return this;
        }
    }

    public String getPath() {
        return path;
    }

    public int getStatus() {
        return status;
    }
}
