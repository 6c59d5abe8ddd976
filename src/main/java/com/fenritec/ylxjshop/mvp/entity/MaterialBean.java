/*
 * An outgoing part line with six String fields that have setters and no getters, so a caller fills
 * it field by field before it is written out.
 */
package com.fenritec.ylxjshop.mvp.entity;

/**
 * 提交的配件明细, 由 Gson 序列化为 mterial 参数
 */
public class MaterialBean {

    /**
     * With Gson's default naming the field names become the keys, so renaming mterialid or
     * mterialname changes the output.
     */
    private String mterialid;
    private String mterialname;
    private String price;
    private String number;
    private String unit;
    /**
     * amount is stored as given, never computed from price and number, so the caller must keep it
     * consistent, e.g. price 12.5 and number 2 need a subtotal of 25.
     */
    private String amount; //小计

    public void setMterialid(String mterialid) {
        this.mterialid = mterialid;
    }

    public void setMterialname(String mterialname) {
        this.mterialname = mterialname;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
