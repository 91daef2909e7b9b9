/*
 * Maps each page SimpleBackActivity can host to a numeric code, a title and a fragment class;
 * getPageByValue turns a stored code back into its constant, whose getTitle and getClz give the
 * page title and the fragment class.
 */
package com.example.online3d.bean;

import com.example.online3d.mine.fragment.FaqiDetailFragment;
import com.example.online3d.product.fragment.CustomerServiceFragment;
import com.example.online3d.product.fragment.MyDepositFragment;
import com.example.online3d.product.fragment.MyOrderFragment;
import com.example.online3d.product.fragment.OrderDetailsFragment;
import com.example.online3d.product.fragment.PayFragment;
import com.example.online3d.product.fragment.ProductDetailsFragment;
import com.example.online3d.product.fragment.ShippingAddressFragment;
import com.example.online3d.product.fragment.TariffPackageFragment;

/**
 * Pages shown by SimpleBackActivity: the value travels as the "BUNDLE_KEY_PAGE" extra.
 */
public enum SimpleBackPage {
    /**
     * Codes run 1 to 9 with no repeats; getPageByValue depends on them being distinct, so a new
     * page needs an unused number.
     */
    PRODUCT_DETAILS(1, "产品详情", ProductDetailsFragment.class),
    SHIPPING_ADDRESS(2, "填写地址", ShippingAddressFragment.class),
    PAY(3, "立即购买", PayFragment.class),
    TARIFF_PACKAGE(4, "选择租赁套餐", TariffPackageFragment.class),
    MY_ORDER(5, "我的订单", MyOrderFragment.class),
    ORDER_DETAILS(6, "订单详情", OrderDetailsFragment.class),
    MY_DEPOSIT(7, "我的押金", MyDepositFragment.class),
    CUSTOMER_SERVICE(8, "客服", CustomerServiceFragment.class),
    MORE_SETTING(9, "详情", FaqiDetailFragment.class);

    private final int value;
    private final String title;
    /**
     * Stored as a class rather than an instance, so a constant holds no fragment object.
     */
    private final Class<?> clz;

    SimpleBackPage(int value, String title, Class<?> clz) {
        this.value = value;
        this.title = title;
        this.clz = clz;
    }

    public int getValue() {
        return value;
    }

    public String getTitle() {
        return title;
    }

    public Class<?> getClz() {
        return clz;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose code matches, so 6
     * gives ORDER_DETAILS, while a code outside 1 to 9, such as 0, gives null and must be checked
     * by the caller.
     */
    public static SimpleBackPage getPageByValue(int value) {
        for (SimpleBackPage page : values()) {
            if (page.value == value) {
                return page;
            }
        }
        return null;
    }
}
