/*
 * Holds a list of SiteMessageList entries on top of the BaseModel message and status from the
 * constructor; unlike the other list wrappers in this package, it has no total field. Each entry
 * is a static nested Serializable record of strings: id, title, content, type, post_time,
 * post_user_name, accept_user_name, is_read and read_time.
 */
package com.fenritec.ylxjshop.mvp.entity;

import com.fenritec.ylxjshop.mvp.base.BaseModel;

import java.io.Serializable;
import java.util.List;

public class SiteMessageBean extends BaseModel {

    /**
     * Null until setList runs, so callers that count or iterate messages need to check for that
     * first.
     */
    private List<SiteMessageList> list;

    public SiteMessageBean(String message, int status) {
        super(message, status);
    }

    public List<SiteMessageList> getList() {
        return list;
    }

    public void setList(List<SiteMessageList> list) {
        this.list = list;
    }

    public static class SiteMessageList implements Serializable{
        private String id;
        private String title;
        private String content;
        private String type;
        private String post_time;
        private String post_user_name;
        /**
         * is_read is a String, not a boolean, so a read check must compare against the text the
         * data holds, and null is distinct from any stored value.
         */
        private String is_read;
        /**
         * read_time is independent of is_read here; nothing in this class keeps the two consistent
         * when one of them is set.
         */
        private String read_time;
        private String accept_user_name;

        public String getAccept_user_name() {
            return accept_user_name;
        }

        public String getContent() {
            return content;
        }

        public String getId() {
            return id;
        }

        public String getIs_read() {
            return is_read;
        }

        public String getPost_time() {
            return post_time;
        }

        public String getPost_user_name() {
            return post_user_name;
        }

        public String getRead_time() {
            return read_time;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public void setAccept_user_name(String accept_user_name) {
            this.accept_user_name = accept_user_name;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_read(String is_read) {
            this.is_read = is_read;
        }

        public void setPost_time(String post_time) {
            this.post_time = post_time;
        }

        public void setPost_user_name(String post_user_name) {
            this.post_user_name = post_user_name;
        }

        public void setRead_time(String read_time) {
            this.read_time = read_time;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
