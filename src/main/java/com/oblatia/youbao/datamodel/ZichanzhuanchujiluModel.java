/*
 * Holds one page of transfer records, each with kind, applicant, amount, account, ID, creation
 * time and a raw status string.
 */
package com.oblatia.youbao.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

public class ZichanzhuanchujiluModel implements Serializable {

    /**
     * currentPage : 1
     * totalCount : 1
     * transfers : [{"transferKind":"Commission","applicantID":"a7b2b590-be95-4596-928b-52ac2bf1f046","amount":1,"transferID":"c8632ed1-b85b-42e7-8fa4-bc013f9e1ca7","createTime":"2017-11-21 13:49:28","status":"New"}]
     */

    public int currentPage;
    public int totalCount;
    public ArrayList<Transfers> transfers;

    public static class Transfers implements Serializable {
        /**
         * transferKind : Commission
         * applicantID : a7b2b590-be95-4596-928b-52ac2bf1f046
         * amount : 1
         * transferID : c8632ed1-b85b-42e7-8fa4-bc013f9e1ca7
         * createTime : 2017-11-21 13:49:28
         * status : New
         */

        public String transferKind;
        public String applicantID;
        /**
         * A double, so the sample's 1 is read as 1.0.
         */
        public double amount;
        public String account;
        public String transferID;
        public String createTime;
        /**
         * Kept as the raw code, such as New; unlike ShenheTransferModel.Transfer, there is no
         * getStatus mapping here.
         */
        public String status;
    }
}
