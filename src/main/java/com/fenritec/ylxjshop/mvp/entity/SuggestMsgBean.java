/*
 * Carries a list of SuggestMsgList entries and an int total on top of the BaseModel message and
 * status passed to the constructor. Each entry is a static nested Serializable record of strings:
 * a title and content, the user's name, phone, qq and email fields, the add time, a reply and its
 * time, and a site id.
 */
package com.fenritec.ylxjshop.mvp.entity;

import com.fenritec.ylxjshop.mvp.base.BaseModel;

import java.io.Serializable;
import java.util.List;

public class SuggestMsgBean extends BaseModel {

    /**
     * Null until setList is called while total already reads 0, so the two can disagree until both
     * are set.
     */
    private List<SuggestMsgList> list;
    /**
     * A primitive int, so an absent value shows as 0; it is stored separately and never checked
     * against the list size.
     */
    private  int total;

    public SuggestMsgBean(String message, int status) {
        super(message, status);
    }

    public List<SuggestMsgList> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public void setList(List<SuggestMsgList> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Static nested, so entries can be created without a SuggestMsgBean; no serialVersionUID is
     * declared, so the derived one changes whenever the fields do.
     */
    public static class SuggestMsgList implements Serializable{

        private String id;
        private String title;
        private String content;
        private String user_name;
        private String user_tel;
        private String user_qq;
        private String user_email;
        private String add_time;
        /**
         * reply_content and reply_time stay null until their setters run, so code that shows a
         * reply has to handle null for an entry that has none.
         */
        private String reply_content;
        private String reply_time;
        private String site_id;

        public String getAdd_time() {
            return add_time;
        }

        public String getContent() {
            return content;
        }

        public String getId() {
            return id;
        }

        public String getReply_content() {
            return reply_content;
        }

        public String getReply_time() {
            return reply_time;
        }

        public String getSite_id() {
            return site_id;
        }

        public String getTitle() {
            return title;
        }

        public String getUser_email() {
            return user_email;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getUser_qq() {
            return user_qq;
        }

        public String getUser_tel() {
            return user_tel;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setReply_content(String reply_content) {
            this.reply_content = reply_content;
        }

        public void setReply_time(String reply_time) {
            this.reply_time = reply_time;
        }

        public void setSite_id(String site_id) {
            this.site_id = site_id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUser_email(String user_email) {
            this.user_email = user_email;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public void setUser_qq(String user_qq) {
            this.user_qq = user_qq;
        }

        public void setUser_tel(String user_tel) {
            this.user_tel = user_tel;
        }
    }
}
