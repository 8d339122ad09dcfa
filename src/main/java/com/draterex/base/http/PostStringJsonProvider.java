/*
 * Adds two boolean queries to JsonProvider, named for posting a string body and for adding common
 * parameters.
 */
package com.draterex.base.http;

public interface PostStringJsonProvider extends JsonProvider {

    public boolean supportPostString();

    public boolean addCommParams();

}
