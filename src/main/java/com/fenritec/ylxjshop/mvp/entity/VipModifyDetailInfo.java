/*
 * Models order details: a BaseModel message and status from the constructor, a list of ModifyInfo
 * order records, and a list of MaterialInfo part lines held in mterial_d. The outer class itself
 * implements Serializable, and both nested types are non-static inner classes, so each record
 * keeps a reference to the VipModifyDetailInfo that created it. Every field of both inner types is
 * a String, including prices, costs, counts and totals, so any sum or comparison needs parsing by
 * the caller. Nothing here links the two lists or checks that part amounts add up to an order's
 * costs.
 */
package com.fenritec.ylxjshop.mvp.entity;

import com.fenritec.ylxjshop.mvp.base.BaseModel;

import java.io.Serializable;
import java.util.List;

public class VipModifyDetailInfo extends BaseModel implements Serializable{

    /**
     * Null until setList runs, and the setter stores the given list reference as is, without
     * copying it.
     */
    private List<ModifyInfo> list;
    /**
     * The part lines are kept in a list separate from the order records and stay null until
     * setMterial_d is called.
     */
    private List<MaterialInfo>mterial_d;

    /**
     * Passes message and status to BaseModel; both lists stay null afterwards.
     */
    public VipModifyDetailInfo(String message, int status) {
        super(message, status);
    }

    public List<ModifyInfo> getList() {
        return list;
    }

    public List<MaterialInfo> getMterial_d() {
        return mterial_d;
    }

    public void setList(List<ModifyInfo> list) {
        this.list = list;
    }

    public void setMterial_d(List<MaterialInfo> mterial_d) {
        this.mterial_d = mterial_d;
    }

    /**
     * As a non-static inner class, each ModifyInfo needs an enclosing VipModifyDetailInfo and is
     * created as outer.new ModifyInfo() outside the class; Java serialization of a record also
     * writes that enclosing object along with its lists.
     */
    public class ModifyInfo implements Serializable{

       private String id;
       private String order_no;
       private String region;
       private String address;
       private String statusname;
       private String add_time;
       private String appointment;
       private String name;
       private String phone;
       private String dtd_time;
       private String service_skill;
       private String pipemodel;
       private String pipebrand;
       private String pipename;
       private String pipeprice;
       private String darcontent;
       private String user_id;
       /**
        * state and statusname are two separate strings, and this class neither derives one from
        * the other nor keeps them in step.
        */
       private String state;
       private String mterial_detail; //配件费详情
       /**
        * The cost fields and order_amount are independent strings, and nothing here computes
        * order_amount from the other three costs. As text, "100" and "20" must be parsed to give
        * 120; joining the strings gives "10020".
        */
       private String mterial_costs; //配件费金额
       private String other_costs; //其它费用
       private String service_costs; //服务费金额
       /**
        * service_efficiency and service_attitude are stored as text with no range check, so their
        * allowed values come from the data.
        */
       private String service_efficiency;
       private String service_attitude;
       private String remark;   //备注
       private String order_amount;   //支付金额(总价)
       private String payment_status;  //付款状态
       private String  payment_time;
       /**
        * is_evaluate and payment_status are strings, so checks must compare against the exact text
        * the data uses.
        */
       private String  is_evaluate; //是否评价
       /**
        * The personnel fields form a group separate from name and phone, and each is stored and
        * returned unchanged.
        */
       private String personnel_name;
       private String personnel_tel;
       private String personnel_id;

        /**
         * The cost accessors come first and the rest follow; every accessor in this class only
         * stores or returns its field, with no conversion.
         */
        public void setMterial_detail(String mterial_detail) {
            this.mterial_detail = mterial_detail;
        }

        public void setMterial_costs(String mterial_costs) {
            this.mterial_costs = mterial_costs;
        }

        public void setOther_costs(String other_costs) {
            this.other_costs = other_costs;
        }

        public void setService_costs(String service_costs) {
            this.service_costs = service_costs;
        }

        public String getMterial_detail() {
            return mterial_detail;
        }

        public String getMterial_costs() {
            return mterial_costs;
        }

        public String getOther_costs() {
            return other_costs;
        }

        public String getService_costs() {
            return service_costs;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getAddress() {
            return address;
        }

        public String getAppointment() {
            return appointment;
        }

        public String getDarcontent() {
            return darcontent;
        }

        public String getDtd_time() {
            return dtd_time;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getOrder_no() {
            return order_no;
        }

        public String getPhone() {
            return phone;
        }

        public String getPipebrand() {
            return pipebrand;
        }

        public String getPipemodel() {
            return pipemodel;
        }

        public String getPipename() {
            return pipename;
        }

        public String getPipeprice() {
            return pipeprice;
        }

        public String getRegion() {
            return region;
        }

        public String getService_skill() {
            return service_skill;
        }

        public String getState() {
            return state;
        }

        public String getStatusname() {
            return statusname;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getService_efficiency() {
            return service_efficiency;
        }

        public String getService_attitude() {
            return service_attitude;
        }

        public String getIs_evaluate() {
            return is_evaluate;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public String getPayment_status() {
            return payment_status;
        }

        public String getPayment_time() {
            return payment_time;
        }

        public String getRemark() {
            return remark;
        }

        public String getPersonnel_id() {
            return personnel_id;
        }

        public String getPersonnel_name() {
            return personnel_name;
        }

        public String getPersonnel_tel() {
            return personnel_tel;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAppointment(String appointment) {
            this.appointment = appointment;
        }

        public void setDarcontent(String darcontent) {
            this.darcontent = darcontent;
        }

        public void setDtd_time(String dtd_time) {
            this.dtd_time = dtd_time;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPipebrand(String pipebrand) {
            this.pipebrand = pipebrand;
        }

        public void setPipemodel(String pipemodel) {
            this.pipemodel = pipemodel;
        }

        public void setPipename(String pipename) {
            this.pipename = pipename;
        }

        public void setPipeprice(String pipeprice) {
            this.pipeprice = pipeprice;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public void setService_skill(String service_skill) {
            this.service_skill = service_skill;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setStatusname(String statusname) {
            this.statusname = statusname;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setService_efficiency(String service_efficiency) {
            this.service_efficiency = service_efficiency;
        }

        public void setService_attitude(String service_attitude) {
            this.service_attitude = service_attitude;
        }

        public void setIs_evaluate(String is_evaluate) {
            this.is_evaluate = is_evaluate;
        }

        public void setOrder_amount(String order_amount) {
            this.order_amount = order_amount;
        }

        public void setPayment_status(String payment_status) {
            this.payment_status = payment_status;
        }

        public void setPayment_time(String payment_time) {
            this.payment_time = payment_time;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setPersonnel_id(String personnel_id) {
            this.personnel_id = personnel_id;
        }

        public void setPersonnel_name(String personnel_name) {
            this.personnel_name = personnel_name;
        }

        public void setPersonnel_tel(String personnel_tel) {
            this.personnel_tel = personnel_tel;
        }
    }

    /**
     * Another non-static inner class, so each part line also holds a reference to its enclosing
     * VipModifyDetailInfo; it declares no serialVersionUID, so changing its fields changes the
     * derived one.
     */
    public class MaterialInfo implements Serializable{

        /**
         * type is the only field here without a note; like the rest, it is a plain String set only
         * through setType.
         */
        private String type;
        private String pid;    //部件id

        /**
         * id and pid are separate fields, and nothing here relates one to the other.
         */
        private String id;
        private String name;   //部件名称
        private String price;  //部件价格
        private String number;  //部件数量
        /**
         * stock is never compared with number here, so a line can list a quantity above its stock
         * value without any error.
         */
        private String stock;  //库存数量
        private String unit;   //部件单位
        /**
         * amount is stored, not computed: a line with price "12.5" and number "4" shows 50 only if
         * the data already holds that value, since no method multiplies them.
         */
        private String amount; // 小计

        public String getAmount() {
            return amount;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getNumber() {
            return number;
        }

        public String getPid() {
            return pid;
        }

        public String getPrice() {
            return price;
        }

        public String getStock() {
            return stock;
        }

        public String getType() {
            return type;
        }

        public String getUnit() {
            return unit;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }
}
