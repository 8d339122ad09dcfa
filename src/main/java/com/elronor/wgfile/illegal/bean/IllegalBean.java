/*
 * Plain holder for the regulations flag and URL from the compliance status reply.
 */
package com.elronor.wgfile.illegal.bean;

public class IllegalBean {
    public int regulations;
    public String regulationsUrl;

}
