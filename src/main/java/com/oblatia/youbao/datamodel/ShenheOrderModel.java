/*
 * Holds one page of orders: the page number, the total across all pages, and the orders on this
 * page, each carrying store, recipient, goods, score, status and time fields.
 */
package com.oblatia.youbao.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

public class ShenheOrderModel implements Serializable{

    /**
     * currentPage : 1
     * orders : [{"orderID":"18ae270b-0c90-4ff6-a70c-132c2fa5165e","storeName":"延伸1的店铺名","givingScore":10,"goodsName":"测试商品1","goodsKind":"食品","orderStatus":"New","createTime":"2017-12-25 18:07:16"}]
     * totalCount : 2
     */

    public int currentPage;
    public int totalCount;
    public ArrayList<Order> orders;

    /**
     * Checks only for null, so an empty list still returns true.
     */
    public boolean isHasOrders(){
        if (orders != null){
            return true;
        }else {
            return false;
        }
    }

    public static class Order implements Serializable{
        /**
         * orderID : 18ae270b-0c90-4ff6-a70c-132c2fa5165e
         * storeName : 延伸1的店铺名
         * givingScore : 10
         * goodsName : 测试商品1
         * goodsKind : 食品
         * orderStatus : New
         * createTime : 2017-12-25 18:07:16
         */

        public String orderID;
        public String storeName;
        public String tel;
        public String givenUser;
        public String givenUserMobile;
        /**
         * A double, so a score such as the sample's 10 is held as 10.0.
         */
        public double givingScore;
        public String goodsName;
        public String goodsKind;
        /**
         * Kept as the raw code; unlike the role and transfer models, no mapping to a display label
         * exists here.
         */
        public String orderStatus;
        public String createTime;
        public String reason;

    }
}
