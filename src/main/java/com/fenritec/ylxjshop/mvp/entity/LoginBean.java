/*
 * Login or register reply: the BaseModel status plus a user profile and a token string; UserModel
 * declares no members of its own.
 */
package com.fenritec.ylxjshop.mvp.entity;

import com.fenritec.ylxjshop.mvp.base.BaseModel;

import java.io.Serializable;

/**
 * 登录/注册返回
 */
public class LoginBean extends BaseModel implements Serializable {

    private UserModel model;
    /**
     * Null unless set reflectively; read it through getToken only.
     */
    private String token;

    public LoginBean(String msg, int code) {
        super(msg, code);
    }

    public UserModel getModel() {
        return model;
    }

    public String getToken() {
        return token;
    }

    /**
     * 登录用户: 与注册返回的 RegisterUser.UserModle 同一用户资料
     */
    public static class UserModel extends RegisterUser.UserModle {
    }
}
