/*
 * Repair order list reply; each RepairInfo row has id, order number, contact name and phone,
 * content text, and the state and payment_status codes, all Strings. It is a different class from
 * VipRepairDetailInfo.RepairInfo, which adds address, costs, ratings and personnel, so one cannot
 * be cast to the other.
 */
package com.fenritec.ylxjshop.mvp.entity;

import com.fenritec.ylxjshop.mvp.base.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 报修单列表
 */
public class VipRepairInfos extends BaseModel {

    /**
     * Null unless set reflectively.
     */
    private List<RepairInfo> list;

    public VipRepairInfos(String msg, int code) {
        super(msg, code);
    }

    public List<RepairInfo> getList() {
        return list;
    }

    public static class RepairInfo implements Serializable {

        private String id;
        private String order_no;
        private String name;
        private String phone;
        private String rscontent;
        private String state; //-1,0,1,2
        private String payment_status; //付款状态 0,1,2

        public String getId() {
            return id;
        }

        public String getOrder_no() {
            return order_no;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getRscontent() {
            return rscontent;
        }

        /**
         * state and payment_status are coded Strings; compare them with equals, which also handles
         * null when called on the literal.
         */
        public String getState() {
            return state;
        }

        public String getPayment_status() {
            return payment_status;
        }
    }
}
