/*
 * Holds how one order's payment splits across commission, score, cash, balance and
 * payment-for-goods, each as a float; the sample pays 0.2 from commission and 2.0 in cash.
 */
package com.oblatia.youbao.datamodel;

import java.io.Serializable;

public class UseRedModel implements Serializable{


    /**
     * orderId : 9c029f30-4e6a-463b-8c92-5172d3b59d88
     * payInCommission : 0.2
     * payInScore : 0
     * payInCash : 2.0
     * payInBalance : 0
     * payInPaymentForGoods : 0
     */
    public String orderId;
    public float payInCommission;
    public float payInScore;
    public float payInCash;
    public float payInBalance;
    public float payInPaymentForGoods;
}
