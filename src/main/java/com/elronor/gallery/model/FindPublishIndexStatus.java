/*
 * Three states of a lookup: in progress, ended without a match, and ended with one.
 */
package com.elronor.gallery.model;

public enum FindPublishIndexStatus {
    FINDING,
    NOT_FIND,
    FIND
}
