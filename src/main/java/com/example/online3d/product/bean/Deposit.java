/*
 * Describes one deposit row of the mall; as an Entity subclass, each row also carries the code and
 * msg fields.
 */
package com.example.online3d.product.bean;

/** A deposit paid for a leased printer; stats "0".."2". */
public class Deposit extends Entity {
    private String id;
    private String no;
    private String stats;
    private String model;
    /**
     * The id of the leased model, next to its display name in model.
     */
    private String modelId;
    private String price;

    public String getId() { return id; }
    public String getNo() { return no; }
    public String getStats() { return stats; }
    public String getModel() { return model; }
    public String getModelId() { return modelId; }
    public String getPrice() { return price; }
}
