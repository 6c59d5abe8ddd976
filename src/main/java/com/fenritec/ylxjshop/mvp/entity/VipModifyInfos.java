/*
 * A list reply whose rows carry id, order number, contact name and phone, a content text, a status
 * name and two coded Strings, state and payment_status; the rows match VipRepairInfos.RepairInfo
 * except that darcontent takes the place of rscontent.
 */
package com.fenritec.ylxjshop.mvp.entity;

import com.fenritec.ylxjshop.mvp.base.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 拆改单列表
 */
public class VipModifyInfos extends BaseModel {

    /**
     * Null unless set reflectively.
     */
    private List<ModifyInfo> list;

    public VipModifyInfos(String msg, int code) {
        super(msg, code);
    }

    public List<ModifyInfo> getList() {
        return list;
    }

    public static class ModifyInfo implements Serializable {

        private String id;
        private String order_no;
        private String name;
        private String phone;
        private String darcontent;
        /**
         * statusname is display text while state holds a code, so branching on a row's stage
         * should compare state with equals, e.g. "1".equals(getState()), which is also false for
         * null.
         */
        private String statusname;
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

        public String getDarcontent() {
            return darcontent;
        }

        public String getStatusname() {
            return statusname;
        }

        public String getState() {
            return state;
        }

        public String getPayment_status() {
            return payment_status;
        }
    }
}
