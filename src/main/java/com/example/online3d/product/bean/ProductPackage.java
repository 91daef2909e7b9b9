package com.example.online3d.product.bean;

import java.util.List;

/** The lease packages of a printer; select is the app's choice, not sent by the server. */
public class ProductPackage extends Entity {
    private List<Package> data;

    public List<Package> getData() { return data; }

    public static class Package {
        private String id;
        private String mouth;
        private String price;
        private String deposit;
        private String hot;
        private boolean select;

        public String getId() { return id; }
        public String getMouth() { return mouth; }
        public String getPrice() { return price; }
        public String getDeposit() { return deposit; }
        public String getHot() { return hot; }
        public boolean isSelect() { return select; }
        public void setSelect(boolean select) { this.select = select; }
    }
}
