package com.example.online3d.bean;

/** A created VIP order: status "ok", paid, or a payment page to open. */
public class HuiYuanCreateOrder extends ParentBean {
    private String status;
    private boolean paid;
    private String payUrl;

    public String getStatus() { return status; }
    public boolean isPaid() { return paid; }
    public String getPayUrl() { return payUrl; }
}
