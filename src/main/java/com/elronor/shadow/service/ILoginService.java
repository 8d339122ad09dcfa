/*
 * Declares an authorization trigger, an anonymous id getter and a login tracking call.
 */
package com.elronor.shadow.service;

public interface ILoginService {
    void weChatAuthor();

    String getAnonymousId();

    void trackLogin(String id, String countryCallingCode, String confidentialId);
}
