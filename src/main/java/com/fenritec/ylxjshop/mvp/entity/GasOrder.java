/*
 * Extends BaseGasModel rather than BaseModel, the base of most entities here, and carries a list
 * of gas orders whose number, meter, amount, state and date are all Strings.
 */
package com.fenritec.ylxjshop.mvp.entity;

import com.fenritec.ylxjshop.mvp.base.BaseGasModel;

import java.io.Serializable;
import java.util.List;

/**
 * 燃气订单
 */
public class GasOrder extends BaseGasModel {

    private List<GasOrderList> list;

    public GasOrder(String msg, int code) {
        super(msg, code);
    }

    /**
     * Null unless set reflectively; guard before iterating.
     */
    public List<GasOrderList> getList() {
        return list;
    }

    public static class GasOrderList implements Serializable {

        private String orderno;
        private String meterno;
        private String saleamount;
        /**
         * state is a String, so any test on it must use equals, never ==.
         */
        private String state; //待支付 ...
        private String saledate;

        public String getOrderno() {
            return orderno;
        }

        public String getMeterno() {
            return meterno;
        }

        public String getSaleamount() {
            return saleamount;
        }

        public String getState() {
            return state;
        }

        public String getSaledate() {
            return saledate;
        }
    }
}
