/*
 * Points summary reply: the BaseModel status plus a total and an explanation, both Strings with
 * getters only.
 */
package com.fenritec.ylxjshop.mvp.entity;

import com.fenritec.ylxjshop.mvp.base.BaseModel;

/**
 * 积分总数
 */
public class PointTotal extends BaseModel {

    private String totalnum; //积分总数
    private String explain; //积分说明

    public PointTotal(String msg, int code) {
        super(msg, code);
    }

    public String getTotalnum() {
        return totalnum;
    }

    public String getExplain() {
        return explain;
    }
}
