/*
 * Carries, as a mutable bean, the identifiers of a print job (id, uuid, router), its progress as
 * cur out of total, an int type code, a success flag and a result string. Every field has both a
 * getter and a setter except type, which can only be set.
 */
package com.draterex.btprinter.printmodel;

/**
 * Result of reporting one printed page to the server, echoed back to the page that asked for the
 * print.
 */
public class SyncPrintStateModel {
    private String id;
    private String uuid;
    private String router;
    /**
     * Plain ints with no check that cur stays between 0 and total; both start at 0 until set.
     */
    private int cur;
    private int total;
    private int type;
    private boolean suc;
    private String res;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getRouter() {
        return router;
    }

    public void setRouter(String router) {
        this.router = router;
    }

    public int getCur() {
        return cur;
    }

    public void setCur(int cur) {
        this.cur = cur;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSuc() {
        return suc;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }
}
