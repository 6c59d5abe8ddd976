/*
 * Repair order detail reply: list holds the order with its region, address, contact, visit time,
 * repair types, three service ratings, costs, payment status and assigned personnel, and mterial_d
 * holds the parts used, each with a name, price, number and unit. The reply also implements
 * Serializable itself, as do both nested row types.
 */
package com.fenritec.ylxjshop.mvp.entity;

import com.fenritec.ylxjshop.mvp.base.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 报修单详情, 结构同 VipModifyDetailInfo
 */
public class VipRepairDetailInfo extends BaseModel implements Serializable {

    /**
     * list and mterial_d are filled independently; a repair with no parts can have a null or empty
     * mterial_d while list is set.
     */
    private List<RepairInfo> list;
    /**
     * The mterial_d key uses the same mterial spelling as MaterialBean's fields.
     */
    private List<MaterialInfo> mterial_d;

    public VipRepairDetailInfo(String msg, int code) {
        super(msg, code);
    }

    public List<RepairInfo> getList() {
        return list;
    }

    public List<MaterialInfo> getMterial_d() {
        return mterial_d;
    }

    public static class RepairInfo implements Serializable {

        private String id;
        private String order_no;
        private String region;
        private String address;
        private String statusname;
        private String name;
        private String phone;
        private String dtd_time;
        private String rscontent;
        /**
         * Splitting with split(",") turns "a,b" into two items, and an empty string into one empty
         * item, so skip blanks when listing types.
         */
        private String repairname; //报修类型, 逗号分隔
        private String state;
        private String service_skill;
        /**
         * The three ratings are Strings; Float.parseFloat("4") gives 4.0, while null or blank text
         * throws.
         */
        private String service_efficiency;
        private String service_attitude;
        private String other_costs; //其它费用
        private String remark; //备注
        /**
         * The total is delivered, not summed here; part costs and other_costs are separate fields
         * and nothing in this class checks that they add up to it, e.g. two parts at 15 plus
         * other_costs 20 would make 50.
         */
        private String order_amount; //支付金额(总价)
        private String payment_status; //付款状态
        private String personnel_name;
        private String personnel_tel;

        public String getId() {
            return id;
        }

        public String getOrder_no() {
            return order_no;
        }

        public String getRegion() {
            return region;
        }

        public String getAddress() {
            return address;
        }

        public String getStatusname() {
            return statusname;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getDtd_time() {
            return dtd_time;
        }

        public String getRscontent() {
            return rscontent;
        }

        public String getRepairname() {
            return repairname;
        }

        public String getState() {
            return state;
        }

        public String getService_skill() {
            return service_skill;
        }

        public String getService_efficiency() {
            return service_efficiency;
        }

        public String getService_attitude() {
            return service_attitude;
        }

        public String getOther_costs() {
            return other_costs;
        }

        public String getRemark() {
            return remark;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public String getPayment_status() {
            return payment_status;
        }

        public String getPersonnel_name() {
            return personnel_name;
        }

        public String getPersonnel_tel() {
            return personnel_tel;
        }
    }

    /**
     * A part line with no amount field, so a subtotal must be computed as price times number after
     * parsing, e.g. 15 and 2 give 30.
     */
    public static class MaterialInfo implements Serializable {

        private String id;
        private String name; //部件名称
        private String price; //部件价格
        private String number; //部件数量
        private String unit; //部件单位

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getNumber() {
            return number;
        }

        public String getUnit() {
            return unit;
        }
    }
}
