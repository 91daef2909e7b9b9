package com.example.online3d.product.bean;

import java.io.Serializable;

/** The mall account of the logged-in user; saved to a file by AccountUtils. */
public class ProductUser extends Entity {
    private UserBean data;

    public UserBean getData() { return data; }
    public void setData(UserBean data) { this.data = data; }

    public static class UserBean implements Serializable {
        private String id;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
    }
}
