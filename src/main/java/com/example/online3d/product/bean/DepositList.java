/*
 * Wraps a paged deposit response whose rows sit under data, and hands them out through ListEntity
 * as a plain list.
 */
package com.example.online3d.product.bean;

import java.util.ArrayList;
import java.util.List;

public class DepositList extends Entity implements ListEntity<Deposit>{

    public class Data extends Page{
        public List<Deposit> rows;

        public List<Deposit> getRows() {
            return rows;
        }

        public void setRows(List<Deposit> rows) {
            this.rows = rows;
        }
    }

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @Override
    public List getList() {
        // Never returns null. A missing data object or missing rows both yield a new empty list,
        // so callers can iterate without checks.
        return data != null && data.getRows()!=null? data.getRows():new ArrayList<Deposit>();
    }
}
