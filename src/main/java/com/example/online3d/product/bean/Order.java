/*
 * Describes one order row from the mall's order list; every field, money and time included, is
 * kept as the text the server sent and read through getters only.
 */
package com.example.online3d.product.bean;

/** A mall order; way "1" is a purchase, time is yyyy-MM-dd HH:mm:ss, stats "0".."2". */
public class Order extends Entity {
    private String id;
    private String no;
    private String way;
    private String stats;
    private String image;
    private String model;
    private String type;
    /**
     * Deposit, unit price and total price are separate texts; none of them is computed here.
     */
    private String deposit;
    private String unitPrice;
    private String price;
    private String time;

    public String getId() { return id; }
    public String getNo() { return no; }
    public String getWay() { return way; }
    public String getStats() { return stats; }
    public String getImage() { return image; }
    public String getModel() { return model; }
    public String getType() { return type; }
    public String getDeposit() { return deposit; }
    public String getUnitPrice() { return unitPrice; }
    public String getPrice() { return price; }
    public String getTime() { return time; }
}
