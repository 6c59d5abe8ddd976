/*
 * Models a list response: a BaseModel result that carries a list of BrandExChangeList items and a
 * separate total count. Each item is a flat record of text fields with one getter and one setter
 * per field and no logic, so values come out exactly as stored. The item class is static and
 * Serializable, so an item can be created and passed around without an enclosing
 * BrandExchangeBean. Gson fills the fields by name, except statusX, which binds to the "status"
 * key.
 */
package com.fenritec.ylxjshop.mvp.entity;

import com.google.gson.annotations.SerializedName;
import com.fenritec.ylxjshop.mvp.base.BaseModel;

import java.io.Serializable;
import java.util.List;

public class BrandExchangeBean extends BaseModel {

    /**
     * 品牌汇返回实体
     */


    private List<BrandExChangeList> list;//品牌汇列表
    /**
     * total is held apart from list, so it can differ from list.size(), e.g. a list of 10 items
     * with total 57; it is 0 until set.
     */
    private int total;

    /**
     * Only forwards msg and code to BaseModel; list stays null and total stays 0 until their
     * setters run or the fields are populated.
     */
    public BrandExchangeBean(String msg, int code) {
        super(msg, code);
    }

    /**
     * Returns the stored reference, which is null if never set, so callers check before iterating;
     * edits to the returned list change this bean.
     */
    public List<BrandExChangeList> getList() {
        return list;
    }

    /**
     * Returns the stored count as is; it is never recomputed from list.
     */
    public int getTotal() {
        return total;
    }

    /**
     * Stores the reference without copying, so later changes to the caller's list show through
     * getList.
     */
    public void setList(List<BrandExChangeList> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Static nested class, so items need no outer bean; Serializable lets an item be written out
     * whole, which holds only while every field stays serializable (all are String here).
     */
    public static class BrandExChangeList implements Serializable {

        private String id;
        private String brand_id;
        private String title;
        private String channel_id;
        private String category_id;
        private String sort_id;
        private String img_url;
        private String link_url;
        private String sub_title;
        private String tags;
        private String zhaiyao;
        private String content;
        /**
         * Prices, point, stock and counts are all kept as text, so arithmetic needs parsing, e.g.
         * Double.parseDouble("12.50") yields 12.5, while non-numeric text throws
         * NumberFormatException and null throws NullPointerException.
         */
        private String costprice;
        private String market_price;
        private String sell_price;
        private String point;
        private String goods_no;
        private String stock_quantity;
        /**
         * The is_ fields are flags held as text; compare their content with equals rather than ==,
         * since two equal parsed strings need not be the same object.
         */
        private String is_slide;
        private String is_top;
        private String is_hot;
        private String is_sys;
        private String is_red;
        private String is_msg;
        /**
         * Gson reads the JSON key "status" into statusX, so the accessors keep the X name while
         * the wire name stays status; renaming the field does not change the key.
         */
        @SerializedName("status")
        private String statusX;
        private String click;
        private String like_count;
        /**
         * Times are raw strings with no parsing here, so any date handling must accept whatever
         * format the data carries.
         */
        private String add_time;
        private String update_time;
        private String seo_title;
        private String seo_keywords;
        private String seo_description;
        private String user_name;
        private String m_content;
        private String call_index;
        /**
         * row_number is text like the rest; sorting it as a string puts "10" before "9", so parse
         * it first for numeric order.
         */
        private String row_number;

        public String getId() {
            return id;
        }

        public String getBrand_id() {
            return brand_id;
        }

        public String getTitle() {
            return title;
        }

        public String getChannel_id() {
            return channel_id;
        }

        public String getCategory_id() {
            return category_id;
        }

        public String getSort_id() {
            return sort_id;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getLink_url() {
            return link_url;
        }

        public String getSub_title() {
            return sub_title;
        }

        public String getTags() {
            return tags;
        }

        public String getZhaiyao() {
            return zhaiyao;
        }

        public String getContent() {
            return content;
        }

        public String getCostprice() {
            return costprice;
        }

        public String getMarket_price() {
            return market_price;
        }

        public String getSell_price() {
            return sell_price;
        }

        public String getPoint() {
            return point;
        }

        public String getGoods_no() {
            return goods_no;
        }

        public String getStock_quantity() {
            return stock_quantity;
        }

        public String getIs_slide() {
            return is_slide;
        }

        public String getIs_top() {
            return is_top;
        }

        public String getIs_hot() {
            return is_hot;
        }

        public String getIs_sys() {
            return is_sys;
        }

        public String getIs_red() {
            return is_red;
        }

        public String getIs_msg() {
            return is_msg;
        }

        /**
         * Exposes the value of the "status" key under the statusX name.
         */
        public String getStatusX() {
            return statusX;
        }

        public String getClick() {
            return click;
        }

        public String getLike_count() {
            return like_count;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public String getSeo_title() {
            return seo_title;
        }

        public String getSeo_keywords() {
            return seo_keywords;
        }

        public String getSeo_description() {
            return seo_description;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getM_content() {
            return m_content;
        }

        public String getCall_index() {
            return call_index;
        }

        public String getRow_number() {
            return row_number;
        }

        /**
         * Setters assign without validation, so null or any text is stored as given.
         */
        public void setId(String id) {
            this.id = id;
        }

        public void setBrand_id(String brand_id) {
            this.brand_id = brand_id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setChannel_id(String channel_id) {
            this.channel_id = channel_id;
        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }

        public void setSort_id(String sort_id) {
            this.sort_id = sort_id;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public void setLink_url(String link_url) {
            this.link_url = link_url;
        }

        public void setSub_title(String sub_title) {
            this.sub_title = sub_title;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public void setZhaiyao(String zhaiyao) {
            this.zhaiyao = zhaiyao;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCostprice(String costprice) {
            this.costprice = costprice;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        public void setSell_price(String sell_price) {
            this.sell_price = sell_price;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public void setGoods_no(String goods_no) {
            this.goods_no = goods_no;
        }

        public void setStock_quantity(String stock_quantity) {
            this.stock_quantity = stock_quantity;
        }

        public void setIs_slide(String is_slide) {
            this.is_slide = is_slide;
        }

        public void setIs_top(String is_top) {
            this.is_top = is_top;
        }

        public void setIs_hot(String is_hot) {
            this.is_hot = is_hot;
        }

        public void setIs_sys(String is_sys) {
            this.is_sys = is_sys;
        }

        public void setIs_red(String is_red) {
            this.is_red = is_red;
        }

        public void setIs_msg(String is_msg) {
            this.is_msg = is_msg;
        }

        public void setStatusX(String statusX) {
            this.statusX = statusX;
        }

        public void setClick(String click) {
            this.click = click;
        }

        public void setLike_count(String like_count) {
            this.like_count = like_count;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public void setSeo_title(String seo_title) {
            this.seo_title = seo_title;
        }

        public void setSeo_keywords(String seo_keywords) {
            this.seo_keywords = seo_keywords;
        }

        public void setSeo_description(String seo_description) {
            this.seo_description = seo_description;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public void setM_content(String m_content) {
            this.m_content = m_content;
        }

        public void setCall_index(String call_index) {
            this.call_index = call_index;
        }

        public void setRow_number(String row_number) {
            this.row_number = row_number;
        }
    }
}
