package com.oblatia.youbao.datamodel;

import java.io.Serializable;

public class UserAbstractModel implements Serializable {

    /**
     * asset : {"score":99850,"balance":307.47,"commission":290.45,"paymentForGoods":0}
     * role : NormalUser
     * avatar :
     */

    public String mobile;
    public Asset asset;
    public String name;
    public String role;
    public String avatar;
    public String address;
    public String level;
    public float noSecretAmount;

    /**
     * Appends 元 to the balance: a balance of 307.47 gives "307.47元", and a null asset gives " 元".
     */
    public String getBalance(){
        String temp;
        if (asset == null){
            temp = " ";
        }else {
            temp = asset.balance + "";
        }
        return  temp + "元";
    }

    /**
     * Score is a double, so 99850 prints as "99850.0分"; a null asset gives " 分".
     */
    public String getScore(){
        String temp;
        if (asset == null){
            temp = " ";
        }else {
            temp = asset.score + "";
        }
        return temp+"分";
    }

    public static class Asset implements Serializable{
        /**
         * score : 99850
         * balance : 307.47
         * commission : 290.45
         * paymentForGoods : 0
         */

        public double score;
        public double balance;
        public double commission;
        public double paymentForGoods;
        public double noSettlementScore;
        public double grantScore;
        public double givenScore;
        public double point;
        public double scoreInPool;
    }
}
