/*
 * Empty interface that VideoRepo uses as its API type for HttpCenter.
 */
package com.elronor.video.model;

public interface VideoApi {
}
