/*
 * Price preview for a course order: one nested order-info object with title, picture address and
 * price text.
 */
package com.example.online3d.bean;

import java.io.Serializable;

/** What a course order would charge; travels as an Intent extra. */
public class GetPayOrderBean implements Serializable {
    private OrderInfoBean orderInfo;

    public OrderInfoBean getOrderInfo() { return orderInfo; }

    /**
     * Also Serializable; otherwise putting the outer bean in an Intent would fail during
     * serialisation.
     */
    public static class OrderInfoBean implements Serializable {
        private String title;
        private String picture;
        private String price;

        public String getTitle() { return title; }
        public String getPicture() { return picture; }
        public String getPrice() { return price; }
    }
}
