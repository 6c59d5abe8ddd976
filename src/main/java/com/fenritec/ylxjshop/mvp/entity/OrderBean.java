/*
 * Lists orders: each ListBean holds the order id and number, status name, add time and paid
 * amount, with a nested detail list of goods lines. OrderDetails subclasses both ListBean and
 * DetailBean, so changing their fields changes the order detail reply too.
 */
package com.fenritec.ylxjshop.mvp.entity;

import com.fenritec.ylxjshop.mvp.base.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 订单列表
 */
public class OrderBean extends BaseModel {

    /**
     * Null unless set reflectively, as is each order's detail list.
     */
    private List<ListBean> list;

    public OrderBean(String msg, int code) {
        super(msg, code);
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {

        private String order_id;
        private String order_no;
        private String statusname;
        private String add_time;
        /**
         * real_amount and goods_price are Strings; a line total needs parsing, e.g. goods_price
         * 9.90 times quantity 3 gives 29.70.
         */
        private String real_amount;
        private List<DetailBean> detail;

        public String getOrder_id() {
            return order_id;
        }

        public String getOrder_no() {
            return order_no;
        }

        public String getStatusname() {
            return statusname;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getReal_amount() {
            return real_amount;
        }

        public List<DetailBean> getDetail() {
            return detail;
        }

        /**
         * Static, so OrderDetails.GoodsBean can extend it without an enclosing OrderBean.ListBean
         * instance.
         */
        public static class DetailBean implements Serializable {

            private String goods_id;
            private String goods_title;
            private String img_url;
            private String goods_price;
            private String quantity;

            public String getGoods_id() {
                return goods_id;
            }

            public String getGoods_title() {
                return goods_title;
            }

            public String getImg_url() {
                return img_url;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public String getQuantity() {
                return quantity;
            }
        }
    }
}
