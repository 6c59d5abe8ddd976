/*
 * Holds a response whose data payload is an AppSign pair of Sign and TranData strings, next to the
 * msg and code handed to BaseModel.
 */
package com.fenritec.ylxjshop.mvp.entity;

import com.fenritec.ylxjshop.mvp.base.BaseModel;

import java.io.Serializable;

public class AppSignBean extends BaseModel {

    private AppSign data;

    public AppSignBean(String msg, int code) {
        super(msg, code);
    }

    public AppSign getData() {
        return data;
    }

    public void setData(AppSign data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so each AppSign belongs to an enclosing AppSignBean instance; both
     * fields stay null until set.
     */
    public class AppSign implements Serializable{

        private String Sign;
        private String TranData;

        public String getSign() {
            return Sign;
        }

        public String getTranData() {
            return TranData;
        }

        public void setSign(String Sign) {
            this.Sign = Sign;
        }

        public void setTranData(String TranData) {
            this.TranData = TranData;
        }
    }
}
