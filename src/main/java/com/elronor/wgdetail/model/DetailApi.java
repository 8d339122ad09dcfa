/*
 * Empty interface used as the API type for the detail repository.
 */
package com.elronor.wgdetail.model;

public interface DetailApi {

}
