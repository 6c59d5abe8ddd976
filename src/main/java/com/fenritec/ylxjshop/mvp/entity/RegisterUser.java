/*
 * Holds the result of a user request as a BaseModel with a message and status, plus an optional
 * nested UserModle record of account fields such as names, contact details, registration time and
 * IP, amount, point and sign counts. The outer object is built through the message-and-status
 * constructor and the UserModle is attached afterwards through setModle, so getModle returns null
 * until then. UserModle is a static nested class, so it can be created and passed around without a
 * RegisterUser, and it implements Serializable on its own. Every UserModle field is a String, and
 * its accessors do no checks or conversion.
 */
package com.fenritec.ylxjshop.mvp.entity;

import com.fenritec.ylxjshop.mvp.base.BaseModel;

import java.io.Serializable;

public class RegisterUser extends BaseModel {

    /**
     * Stays null from construction until setModle is called, and nothing in this class creates it,
     * so callers must null-check getModle.
     */
    private UserModle modle;

    /**
     * The only constructor: message and status go straight to the BaseModel constructor, and modle
     * is left null.
     */
    public RegisterUser(String message, int status) {
        super(message, status);
    }

    public UserModle getModle() {
        return modle;
    }

    public void setModle(UserModle modle) {
        this.modle = modle;
    }

    /**
     * Declares no serialVersionUID, so the JVM derives one from the class shape; adding, removing
     * or retyping a field changes it, and earlier serialized UserModle data then fails to read
     * back.
     */
    public static class UserModle implements Serializable {

        private String id;
        private String user_name;
        private String msn;
        private String qq;
        private String mobile;
        private String email;
        private String sex;
        private String area;
        private String address;
        private String telphone;
        private String avatar;
        private String password;
        private String salt;
        private String birthday;
        private String site_id;
        private String reg_time;
        private String reg_ip;
        /**
         * amount, point and exp are held as text even when they carry numbers, so arithmetic on
         * them needs parsing first, and the caller must handle a null or non-numeric value.
         */
        private String amount;
        private String point;
        private String exp;
        private String group_id;
        private String status;
        private String nick_name;

        /**
         * These two fields start with a capital letter, unlike the rest, so their setters assign
         * without this.; Java treats CurrentSign and currentSign as distinct names.
         */
        private String TotalSign;
        private String CurrentSign;

        public String getAddress() {
            return address;
        }

        public String getAmount() {
            return amount;
        }

        public String getArea() {
            return area;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getCurrentSign() {
            return CurrentSign;
        }

        public String getEmail() {
            return email;
        }

        public String getExp() {
            return exp;
        }

        public String getGroup_id() {
            return group_id;
        }

        public String getId() {
            return id;
        }

        public String getMobile() {
            return mobile;
        }

        public String getMsn() {
            return msn;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getPassword() {
            return password;
        }

        public String getPoint() {
            return point;
        }

        public String getQq() {
            return qq;
        }

        public String getReg_ip() {
            return reg_ip;
        }

        public String getReg_time() {
            return reg_time;
        }

        public String getSalt() {
            return salt;
        }

        public String getSex() {
            return sex;
        }

        public String getSite_id() {
            return site_id;
        }

        public String getStatus() {
            return status;
        }

        public String getTelphone() {
            return telphone;
        }

        public String getTotalSign() {
            return TotalSign;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        /**
         * Assigns the field CurrentSign from the lowercase parameter; if the parameter were
         * renamed to match the field exactly, this line would assign the parameter to itself and
         * leave the field unchanged.
         */
        public void setCurrentSign(String currentSign) {
            CurrentSign = currentSign;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setExp(String exp) {
            this.exp = exp;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setMsn(String msn) {
            this.msn = msn;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public void setReg_ip(String reg_ip) {
            this.reg_ip = reg_ip;
        }

        public void setReg_time(String reg_time) {
            this.reg_time = reg_time;
        }

        public void setSalt(String salt) {
            this.salt = salt;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setSite_id(String site_id) {
            this.site_id = site_id;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTelphone(String telphone) {
            this.telphone = telphone;
        }

        public void setTotalSign(String totalSign) {
            TotalSign = totalSign;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }
    }
}
