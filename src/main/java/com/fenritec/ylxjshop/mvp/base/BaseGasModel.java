package com.fenritec.ylxjshop.mvp.base;

/**
 * Common part of a gas API reply: success flag (Contants.SUCCESS_STATE), code and errmsg.
 */
public class BaseGasModel {
    private boolean success;
    private int code;
    private String errmsg;

    public BaseGasModel(String errmsg, int code) {
        this.errmsg = errmsg;
        this.code = code;
    }

    public boolean getSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }
}
