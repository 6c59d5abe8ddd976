/*
 * Carries a list of delivery addresses under the BaseModel status; each entry is a flat set of
 * String fields with getters and no setters, so its values come only from whatever fills the
 * private fields reflectively.
 */
package com.fenritec.ylxjshop.mvp.entity;

import com.fenritec.ylxjshop.mvp.base.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 收货地址
 */
public class DeliveryAddress extends BaseModel {

    /**
     * Null unless set reflectively; callers must guard before iterating.
     */
    private List<DeliveryAddressList> list;

    public DeliveryAddress(String msg, int code) {
        super(msg, code);
    }

    public List<DeliveryAddressList> getList() {
        return list;
    }

    public static class DeliveryAddressList implements Serializable {

        private String id;
        private String accept_name;
        private String area; //省,市,区
        private String address;
        private String mobile;
        /**
         * telphone is a separate field from mobile, and either one may be null on its own.
         */
        private String telphone;
        private String email;
        private String post_code;
        /**
         * The flag is a String, so a default-address test must compare text, e.g.
         * "1".equals(getIs_default()), which is also false when the field is null.
         */
        private String is_default; //1 为默认地址

        public String getId() {
            return id;
        }

        public String getAccept_name() {
            return accept_name;
        }

        public String getArea() {
            return area;
        }

        public String getAddress() {
            return address;
        }

        public String getMobile() {
            return mobile;
        }

        public String getTelphone() {
            return telphone;
        }

        public String getEmail() {
            return email;
        }

        public String getPost_code() {
            return post_code;
        }

        public String getIs_default() {
            return is_default;
        }
    }
}
