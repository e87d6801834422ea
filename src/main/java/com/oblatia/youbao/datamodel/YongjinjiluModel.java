/*
 * Holds paged commission records in two lists of the same Commissions type, plus a list of Wages
 * entries; each commission carries giver, receiver, store, amount, rate and base.
 */
package com.oblatia.youbao.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 字段与字段值与后台返回的结果一致
 */

public class YongjinjiluModel implements Serializable {


    /**
     * currentPage : 1
     * totalCount : 1
     * commissions : [{"createTime":"2017-11-24 10:10:50","amount":1.11,"rate":0.05,"commissionBase":22.2}]
     */

    public int currentPage;
    public int totalCount;
    public ArrayList<Commissions> commissions;

    /**
     * createTime : 2017-11-24 10:10:50
     * amount : 1.11
     */
    public ArrayList<Commissions> commissionsT;
    /**
     * currentPage : 1
     * totalCount : 1
     * wages : [{"amount":0.75,"wage":0.75,"totalAmount":15,"rate":0.05,"userID":"966b50b2-e037-485d-9c2c-29457118288c","date":"2017-11-24 15:17:47"}]
     */


    public ArrayList<Wages> wages;

    /**
     * In the sample, amount is rate times commissionBase: 0.05 × 22.2 = 1.11.
     */
    public static class Commissions implements Serializable{

        /**
         * createTime : 2017-11-24 10:10:50
         * amount : 1.11
         * rate : 0.05
         * commissionBase : 22.2
         */

        public String createTime;
        public String receiverMobile;
        public String receiverName;
        public String giverMobile;
        public String giverName;
        public double amount;
        public String storeName;
        public String address;
        public double rate;
        public double commissionBase;
    }

    /**
     * Every field is a String, so amounts such as the sample's totalAmount 15 and rate 0.05 must
     * be parsed before arithmetic; there wage is 0.05 × 15 = 0.75.
     */
    public static class Wages implements Serializable{


        /**
         * amount : 0.75
         * wage : 0.75
         * totalAmount : 15
         * rate : 0.05
         * userID : 966b50b2-e037-485d-9c2c-29457118288c
         * date : 2017-11-24 15:17:47
         */

        public String wage;
        public String rate;
        public String mobile;
        public String userID;
        public String address;
        public String date;
        public String storeName;
        public String totalAmount;
    }
}
