// Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh.layout.constant.SpinnerStyle): how a header
// or footer view follows the pull.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    /** The view is stretched with the pull. */
    Scale
}
