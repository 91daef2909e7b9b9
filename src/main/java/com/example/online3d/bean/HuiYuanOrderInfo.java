/*
 * Quote for buying a VIP level: target id, title, buy type, total price and the coupons that may
 * apply. Each coupon has a code, rate, type, status, target type and deadline. Both the quote and
 * its nested Coupons implement Serializable, as an Intent extra requires.
 */
package com.example.online3d.bean;

import java.io.Serializable;
import java.util.List;

/** Price and coupons for buying a VIP level; travels as an Intent extra. */
public class HuiYuanOrderInfo extends ParentBean implements Serializable {
    private String targetId;
    private String title;
    private String buyType;
    /**
     * Only the total price is a double; coupon rates stay text and must be parsed before combining
     * with it.
     */
    private double totalPrice;
    private List<Coupons> availableCoupons;

    public String getTargetId() { return targetId; }
    public String getTitle() { return title; }
    public String getBuyType() { return buyType; }
    public double getTotalPrice() { return totalPrice; }
    public List<Coupons> getAvailableCoupons() { return availableCoupons; }

    public static class Coupons implements Serializable {
        private String code;
        private String rate;
        private String type;
        private String status;
        private String targetType;
        private String deadline;

        public String getCode() { return code; }
        public String getRate() { return rate; }
        public String getType() { return type; }
        public String getStatus() { return status; }
        public String getTargetType() { return targetType; }
        public String getDeadline() { return deadline; }
    }
}
