/*
 * Holds the display values for one item line of an order: image, price, quantity, title and a
 * goods id. Every value is kept as a String, so price and quantity are text here and any sum or
 * comparison must parse them first. Callers fill it through the setters and read it back through
 * the getters, with no checks in between.
 */
package com.fenritec.ylxjshop.mvp.ui.order.model;

public class OrderContent {
    /**
     * May be null until set; nothing here checks or defaults it.
     */
    private String OrderContentImg;
    private String OrderContentPrice;
    private String OrderContentQuantity;
    private String OrderContentTitle;
    private String OrderGoodId;

    public String getOrderContentImg() {
        return OrderContentImg;
    }

    public String getOrderContentPrice() {
        return OrderContentPrice;
    }

    public String getOrderContentQuantity() {
        return OrderContentQuantity;
    }

    public String getOrderContentTitle() {
        return OrderContentTitle;
    }

    public String getOrderGoodId() {
        return OrderGoodId;
    }

    public void setOrderContentImg(String orderContentImg) {
        OrderContentImg = orderContentImg;
    }

    public void setOrderContentPrice(String orderContentPrice) {
        OrderContentPrice = orderContentPrice;
    }

    public void setOrderContentQuantity(String orderContentQuantity) {
        OrderContentQuantity = orderContentQuantity;
    }

    public void setOrderContentTitle(String orderContentTitle) {
        OrderContentTitle = orderContentTitle;
    }

    public void setOrderGoodId(String orderGoodId) {
        OrderGoodId = orderGoodId;
    }

    @Override
    public String toString() {
        // Each value is printed inside single quotes, so an unset field shows as 'null' rather
        // than being left out.
        return "OrderContent{" +
                "OrderContentImg='" + OrderContentImg + '\'' +
                ", OrderContentPrice='" + OrderContentPrice + '\'' +
                ", OrderContentQuantity='" + OrderContentQuantity + '\'' +
                ", OrderContentTitle='" + OrderContentTitle + '\'' +
                ", OrderGoodId='" + OrderGoodId + '\'' +
                '}';
    }
}
