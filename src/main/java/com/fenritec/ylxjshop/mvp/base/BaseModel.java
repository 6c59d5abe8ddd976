package com.fenritec.ylxjshop.mvp.base;

import java.io.Serializable;

/**
 * Common part of every API reply: errcode (Contants.SUCCESS_CODE on success) and errmsg.
 * Subclasses declare their own payload fields for Gson, so none is declared here.
 */
public class BaseModel<T> implements Serializable {
    private int errcode;
    private String errmsg;

    public BaseModel(String msg, int code) {
        this.errmsg = msg;
        this.errcode = code;
    }

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }
}
