/*
 * Selection callback with overloads for a list of results or a single result.
 */
package com.elronor.shadow.callback;

import java.util.List;

public interface ISelectResultCallback<T> {
    void onSelectSuccess(List<T> result);

    void onSelectSuccess(T result);
}
