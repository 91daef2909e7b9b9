package com.example.online3d.bean;

import java.io.Serializable;

/** Payment state of an order ("paying" or "paid") and the payment page; travels as an Intent extra. */
public class OrderPayBean implements Serializable {
    private String status;
    private String paymentHtml;

    public String getStatus() { return status; }
    public String getPaymentHtml() { return paymentHtml; }
}
