/*
 * Parses the banner reply, whose data is a bare list, and gives it out through ListEntity.
 */
package com.example.online3d.product.bean;

import java.util.ArrayList;
import java.util.List;

/** The mall banners: data is a list. */
public class ProductBannerList extends Entity implements ListEntity<ProductBanner> {
    private List<ProductBanner> data;

    @Override
    public List<ProductBanner> getList() {
        // A missing data field yields an empty list, never null.
        return data != null ? data : new ArrayList<ProductBanner>();
    }
}
