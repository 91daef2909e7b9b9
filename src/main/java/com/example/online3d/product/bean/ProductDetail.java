/*
 * Models the product detail response: an envelope holding one ProductDetailBean under data. That
 * bean describes a rental device by its model, print specifications, prices, stock, image and
 * description. Every value, numeric ones included, is kept as a String behind plain getters and
 * setters.
 */
package com.example.online3d.product.bean;

public class ProductDetail extends Entity {

    /**
     * A non-static inner class, so code outside ProductDetail must create it through an enclosing
     * instance, for example detail.new ProductDetailBean().
     */
    public class ProductDetailBean extends Entity{
        private String id;
        private String type;
        private String model;
        private String precision;
        private String hotbed;
        private String size;
        /**
         * Prices are kept as strings, exactly as received. Callers must parse them before doing
         * arithmetic, and a malformed or empty value fails at that point rather than here.
         */
        private String lentPrice;
        private String unitPrice;
        private String nozzleTotal;
        private String nozzleSize;
        private String printSpeed;
        private String packagePrice;
        /**
         * Stock is also a string, so any availability check has to parse it first.
         */
        private String stock;
        private String desc;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        /**
         * Declared between the accessors, but it is an ordinary field. JSON mapping by name, such
         * as Gson's, does not depend on where a field is declared.
         */
        private String image;

        public String getPrecision() {
            return precision;
        }

        public void setPrecision(String precision) {
            this.precision = precision;
        }

        public String getHotbed() {
            return hotbed;
        }

        public void setHotbed(String hotbed) {
            this.hotbed = hotbed;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getLentPrice() {
            return lentPrice;
        }

        public void setLentPrice(String lentPrice) {
            this.lentPrice = lentPrice;
        }

        public String getUnitPrice() {
            return unitPrice;
        }

        public void setUnitPrice(String unitPrice) {
            this.unitPrice = unitPrice;
        }

        public String getNozzleTotal() {
            return nozzleTotal;
        }

        public void setNozzleTotal(String nozzleTotal) {
            this.nozzleTotal = nozzleTotal;
        }

        public String getNozzleSize() {
            return nozzleSize;
        }

        public void setNozzleSize(String nozzleSize) {
            this.nozzleSize = nozzleSize;
        }

        public String getPrintSpeed() {
            return printSpeed;
        }

        public void setPrintSpeed(String printSpeed) {
            this.printSpeed = printSpeed;
        }

        public String getPackagePrice() {
            return packagePrice;
        }

        public void setPackagePrice(String packagePrice) {
            this.packagePrice = packagePrice;
        }

        public String getStock() {
            return stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }

    /**
     * Holds the single detail object. It stays null when the response carries no data, so callers
     * should check getData before reading fields.
     */
    private ProductDetailBean data;

    public ProductDetailBean getData() {
        return data;
    }

    public void setData(ProductDetailBean data) {
        this.data = data;
    }
}
