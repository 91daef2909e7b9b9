/*
 * Parses one page of orders and gives its rows through ListEntity.
 */
package com.example.online3d.product.bean;

import java.util.ArrayList;
import java.util.List;

/** A page of orders: data {page, total, rows}. */
public class OrderList extends Entity implements ListEntity<Order> {
    private Data data;

    public Data getData() { return data; }

    @Override
    public List<Order> getList() {
        // Never returns null: a missing data or rows field gives a new empty list.
        return data != null && data.rows != null ? data.rows : new ArrayList<Order>();
    }

    public static class Data extends Page {
        private List<Order> rows;
    }
}
