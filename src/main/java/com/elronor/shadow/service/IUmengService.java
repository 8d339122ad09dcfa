package com.elronor.shadow.service;

/**
 * Both methods take the same alias type string.
 */
public interface IUmengService {
    //添加 alias标识
    void addAlias(String type);

    //删除 alias标识
    void deleteAlias(String type);
}
