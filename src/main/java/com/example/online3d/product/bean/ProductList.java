/*
 * Parses one page of products, with page and total inherited from Page, and gives the rows through
 * ListEntity.
 */
package com.example.online3d.product.bean;

import java.util.ArrayList;
import java.util.List;

/** A page of products: data {page, total, rows}. */
public class ProductList extends Entity implements ListEntity<Product> {
    private Data data;

    public Data getData() { return data; }

    @Override
    public List<Product> getList() {
        // An absent data or rows field gives a fresh empty list, so callers need no null check.
        return data != null && data.rows != null ? data.rows : new ArrayList<Product>();
    }

    public static class Data extends Page {
        private List<Product> rows;
    }
}
