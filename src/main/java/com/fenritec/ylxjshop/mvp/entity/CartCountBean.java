package com.fenritec.ylxjshop.mvp.entity;

import com.fenritec.ylxjshop.mvp.base.BaseModel;

public class CartCountBean extends BaseModel {

    /**
     * 购物车商品数量
     */

    private String count;

    public CartCountBean(String msg, int code) {
        super(msg, code);
    }

    /**
     * The count arrives as a String. Parse it before arithmetic, and expect null when it was never
     * set.
     */
    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
