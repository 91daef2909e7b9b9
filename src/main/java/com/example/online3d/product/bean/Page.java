package com.example.online3d.product.bean;

import java.io.Serializable;

/** Paging of a mall list: the page returned and the number of pages. */
public class Page implements Serializable {
    private int page;
    private int total;

    public int getPage() { return page; }
    public int getTotal() { return total; }
}
