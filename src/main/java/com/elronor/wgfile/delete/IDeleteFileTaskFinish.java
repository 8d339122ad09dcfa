/*
 * Declares a single no-argument finish callback.
 */
package com.elronor.wgfile.delete;

public interface IDeleteFileTaskFinish {
     void finish();
}
