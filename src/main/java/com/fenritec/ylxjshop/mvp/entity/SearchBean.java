/*
 * Wraps a list of Search entries, each holding only a title, together with a total kept as text,
 * on top of the BaseModel message and status passed to the constructor.
 */
package com.fenritec.ylxjshop.mvp.entity;

import com.fenritec.ylxjshop.mvp.base.BaseModel;

import java.io.Serializable;
import java.util.List;

public class SearchBean extends BaseModel {

    private List<Search> list;
    /**
     * Kept as a String, unlike the int total in SearchGoodBean, so it is null until set.
     */
    private String total;

    public SearchBean(String message, int status) {
        super(message, status);
    }

    public List<Search> getList() {
        return list;
    }

    public String getTotal() {
        return total;
    }

    public void setList(List<Search> list) {
        this.list = list;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public static class Search implements Serializable{
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
