/*
 * Declares only the nested CartlistBean. It is one cart line carrying shop and goods identity,
 * price, freight, deduction and quantity, plus the selection, edit and shop-run flags, each
 * reached through getters and setters.
 */
package com.oblatia.youbao.datamodel;

import java.io.Serializable;

/**
 * The shopping cart kept on the phone. Its lines are stored Java-serialized in the preferences and
 * handed to the order screen, so the serialVersionUID stays fixed.
 */
public class ShopCartModel {

    public static class CartlistBean implements Serializable {
        /**
         * Kept fixed so stored lines can still be read back. Changing it, or a field's type, makes
         * lines stored earlier fail to deserialize.
         */
        private static final long serialVersionUID = 1L;

        /**
         * Has a getter but no setter, so it stays 0 unless restored by deserialization.
         */
        private int id;
        private String shopId;
        private String shopName;
        private String goodsID;
        private String productName;
        private String defaultPic;
        /**
         * Kept as text, while freight and deduction are doubles, so any total must parse it first.
         */
        private String price;
        private double freight;
        private double deduction;
        /**
         * setCount stores any int unchecked, including zero or negative values.
         */
        private int count;
        /** 1 while the whole cart is being edited. */
        private int status;
        /** 1 while this line's shop is being edited. */
        private int singleStatus;
        /**
         * Whether this line is ticked. Its accessors are getIsSelect and setSelect rather than the
         * JavaBean isSelect form.
         */
        private boolean isSelect;
        /**
         * Whether the line's shop is ticked, read and written through getIsShopSelect and
         * setShopSelect.
         */
        private boolean isShopSelect;
        /** 1 for the first line of a shop's run, 2 for the lines after it. */
        private int isFirst;

        public int getId() {
            return id;
        }

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getGoodsID() {
            return goodsID;
        }

        public void setGoodsID(String goodsID) {
            this.goodsID = goodsID;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getDefaultPic() {
            return defaultPic;
        }

        public void setDefaultPic(String defaultPic) {
            this.defaultPic = defaultPic;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public double getFreight() {
            return freight;
        }

        public void setFreight(double freight) {
            this.freight = freight;
        }

        public double getDeduction() {
            return deduction;
        }

        public void setDeduction(double deduction) {
            this.deduction = deduction;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getSingleStatus() {
            return singleStatus;
        }

        public void setSingleStatus(int singleStatus) {
            this.singleStatus = singleStatus;
        }

        public boolean getIsSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public boolean getIsShopSelect() {
            return isShopSelect;
        }

        public void setShopSelect(boolean shopSelect) {
            isShopSelect = shopSelect;
        }

        public int getIsFirst() {
            return isFirst;
        }

        /**
         * Any int is accepted; the values given meaning are 1 for a shop's first line and 2 for
         * the lines after it.
         */
        public void setIsFirst(int isFirst) {
            this.isFirst = isFirst;
        }
    }
}
