/*
 * Lists the user's browsing history under the BaseModel status; each entry pairs its own id with
 * the goods_id of the viewed item, plus a title, an image URL and two prices kept as Strings.
 */
package com.fenritec.ylxjshop.mvp.entity;

import com.fenritec.ylxjshop.mvp.base.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 我的足迹
 */
public class FootPrintBean extends BaseModel {

    private List<FootPrintList> list;

    public FootPrintBean(String msg, int code) {
        super(msg, code);
    }

    public List<FootPrintList> getList() {
        return list;
    }

    public static class FootPrintList implements Serializable {

        private String id;
        /**
         * id names the history entry and goods_id names the goods; they are distinct fields and
         * need not be equal.
         */
        private String goods_id;
        private String title;
        private String img_url;
        /**
         * Both prices are Strings; arithmetic needs parsing such as Double.parseDouble, which
         * throws on blank, non-numeric or null text.
         */
        private String sell_price;
        private String market_price;

        public String getId() {
            return id;
        }

        public String getGoods_id() {
            return goods_id;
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

        public String getMarket_price() {
            return market_price;
        }
    }
}
