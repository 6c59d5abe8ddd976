/*
 * Wraps one avatar string in a BaseModel response; the constructor only forwards msg and code, so
 * avatar is null until setAvatar runs.
 */
package com.fenritec.ylxjshop.mvp.entity;

import com.fenritec.ylxjshop.mvp.base.BaseModel;

public class AvatarBean extends BaseModel {

    private String avatar;

    public AvatarBean(String msg, int code) {
        super(msg, code);
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
