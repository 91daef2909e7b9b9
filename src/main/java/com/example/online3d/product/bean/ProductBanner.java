package com.example.online3d.product.bean;

/** A mall banner picture. */
public class ProductBanner extends Entity {
    private String image;

    public String getImage() { return image; }
}
