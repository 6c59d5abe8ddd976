package com.fenritec.ylxjshop.mvp.base;

/**
 * Reply of the SMS verify-code request. Success is successful == Contants.ERR_CODE. Kept outside
 * the BaseModel family, since views test instanceof BaseModel first.
 */
public class BaseSMSModel {
    private int successful;
    private String errMsg;

    public BaseSMSModel(String msg, int code) {
        this.errMsg = msg;
        this.successful = code;
    }

    public int getSuccessful() {
        return successful;
    }

    public void setSuccessful(int successful) {
        this.successful = successful;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
