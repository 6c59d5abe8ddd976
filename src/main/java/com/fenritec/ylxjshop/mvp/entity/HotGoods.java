/*
 * Lists popular goods under the BaseModel status; each ListHotGoods entry has an id, title, image
 * URL, selling price and stock quantity, all Strings with getters only.
 */
package com.fenritec.ylxjshop.mvp.entity;

import com.fenritec.ylxjshop.mvp.base.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 热门商品
 */
public class HotGoods extends BaseModel {

    private List<ListHotGoods> list;

    public HotGoods(String msg, int code) {
        super(msg, code);
    }

    public List<ListHotGoods> getList() {
        return list;
    }

    public static class ListHotGoods implements Serializable {

        private String id;
        private String title;
        private String img_url;
        /**
         * Price and stock are Strings; parse them before comparing or summing, since as text "10"
         * sorts before "9".
         */
        private String sell_price;
        private String stock_quantity;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getSell_price() {
            return sell_price;
        }

        public String getStock_quantity() {
            return stock_quantity;
        }
    }
}
