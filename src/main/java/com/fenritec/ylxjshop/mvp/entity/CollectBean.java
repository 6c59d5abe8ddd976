/*
 * Holds a list response: a BaseModel result with a list of ListCollectBean records and a separate
 * total. Each record is a flat set of ten text fields with plain getters and setters, and the
 * record class is Serializable, so one can be stored or passed on its own.
 */
package com.fenritec.ylxjshop.mvp.entity;

import com.fenritec.ylxjshop.mvp.base.BaseModel;

import java.io.Serializable;
import java.util.List;

public class CollectBean extends BaseModel {

    private List<ListCollectBean> list;
    /**
     * total is independent of list.size() and is 0 until set, so code must not assume the two
     * agree.
     */
    private int total;

    /**
     * Only passes msg and code up; list stays null until set.
     */
    public CollectBean(String msg, int code) {
        super(msg, code);
    }

    public List<ListCollectBean> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public void setList(List<ListCollectBean> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Static and Serializable; every field is a String, which keeps the whole record serializable.
     */
    public static class ListCollectBean implements Serializable {

        private String collection_count;
        private String goods_id;
        private String id;
        private String img_url;
        /**
         * last_time is an unparsed string, stored as received.
         */
        private String last_time;
        /**
         * market_price and sell_price are text, so comparing them needs parsing, e.g.
         * Double.parseDouble("19.9") is 19.9, whereas a plain string comparison puts "100" before
         * "9".
         */
        private String market_price;
        private String row_number;
        private String sell_price;
        private String title;
        private String user_id;

        public String getCollection_count() {
            return collection_count;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getId() {
            return id;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getLast_time() {
            return last_time;
        }

        public String getMarket_price() {
            return market_price;
        }

        public String getRow_number() {
            return row_number;
        }

        public String getSell_price() {
            return sell_price;
        }

        public String getTitle() {
            return title;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setCollection_count(String collection_count) {
            this.collection_count = collection_count;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public void setLast_time(String last_time) {
            this.last_time = last_time;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        public void setRow_number(String row_number) {
            this.row_number = row_number;
        }

        public void setSell_price(String sell_price) {
            this.sell_price = sell_price;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }
    }
}
