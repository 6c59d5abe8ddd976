/*
 * Holds a list response of entries, each with text fields for title, content, file path, link,
 * ordering, start and end times and a lock flag, plus a separate total. Accessors only read or
 * replace fields; no method filters by time or lock state, so any such check belongs to callers.
 */
package com.fenritec.ylxjshop.mvp.entity;

import com.fenritec.ylxjshop.mvp.base.BaseModel;

import java.io.Serializable;
import java.util.List;

public class CommercialBean extends BaseModel {

    /**
     * 广告
     */

    private List<CommerciaBeanList> list;
    /**
     * total is stored apart from list and starts at 0; it need not equal list.size().
     */
    private int total;

    /**
     * Passes msg and code to BaseModel; list stays null until set.
     */
    public CommercialBean(String msg, int code) {
        super(msg, code);
    }

    public List<CommerciaBeanList> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public void setList(List<CommerciaBeanList> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Static and Serializable with only String fields, so an entry can be serialized alone.
     */
    public static class CommerciaBeanList implements Serializable {

        private String id;
        private String aid;
        private String title;
        private String content;
        private String file_path;
        private String link_url;
        /**
         * sort_id is text, so ordering by it needs parsing, e.g. "10" precedes "9" as strings but
         * follows it as numbers.
         */
        private String sort_id;
        private String add_time;
        /**
         * start_time and end_time are raw strings; comparing them as times needs parsing in
         * whatever format the data uses.
         */
        private String start_time;
        private String end_time;
        /**
         * is_lock is kept as text; compare its content with equals, not ==.
         */
        private String is_lock;

        public String getId() {
            return id;
        }

        public String getAid() {
            return aid;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getFile_path() {
            return file_path;
        }

        public String getLink_url() {
            return link_url;
        }

        public String getSort_id() {
            return sort_id;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getIs_lock() {
            return is_lock;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setFile_path(String file_path) {
            this.file_path = file_path;
        }

        public void setLink_url(String link_url) {
            this.link_url = link_url;
        }

        public void setSort_id(String sort_id) {
            this.sort_id = sort_id;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public void setIs_lock(String is_lock) {
            this.is_lock = is_lock;
        }
    }
}
