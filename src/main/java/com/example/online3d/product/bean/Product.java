/*
 * Describes one printer for sale, with its specifications and prices, all kept as the server's
 * text and read through getters.
 */
package com.example.online3d.product.bean;

/** A printer on sale; image is a comma-separated list. */
public class Product extends Entity {
    private String id;
    /**
     * Example: "a.jpg,b.jpg" split on commas gives two picture addresses; a single address has no
     * comma.
     */
    private String image;
    private String model;
    private String type;
    private String precision;
    private String hotbed;
    private String size;
    private String unitPrice;
    /**
     * The package price sits beside the unit price; neither is derived here.
     */
    private String packagePrice;
    private String desc;

    public String getId() { return id; }
    public String getImage() { return image; }
    public String getModel() { return model; }
    public String getType() { return type; }
    public String getPrecision() { return precision; }
    public String getHotbed() { return hotbed; }
    public String getSize() { return size; }
    public String getUnitPrice() { return unitPrice; }
    public String getPackagePrice() { return packagePrice; }
    public String getDesc() { return desc; }
}
