/*
 * Holds one page of transfer requests; each Transfer records the applicant, kind, amount, payee
 * name, account and bank, the store and role, and a raw status code that getStatus converts to a
 * Chinese label.
 */
package com.oblatia.youbao.datamodel;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class ShenheTransferModel implements Serializable {

    /**
     * currentPage : 1
     * totalCount : 1
     * transfers : [{"transferID":"b8d1e04a-9cda-4e95-b1d7-ae2ed107379c","transferKind":"ExposureQuota","amount":20,"createTime":"2017-12-04 14:00:22","status":"New"}]
     */

    public int currentPage;
    public int totalCount;
    public ArrayList<Transfer> transfers;

    public static class Transfer implements Serializable {
        /**
         * transferID : b8d1e04a-9cda-4e95-b1d7-ae2ed107379c
         * transferKind : ExposureQuota
         * amount : 20
         * createTime : 2017-12-04 14:00:22
         * status : New
         */

        public String transferID;
        public String applicantID;
        public String transferKind;
        public double amount;
        public String name;
        public String account;
        public String createTime;
        public String status;
        public String address;
        public String storeName;
        public String bank;
        public String role;

        /**
         * Exact, case-sensitive match on four codes: New, Agree, Reject and Paid; null or any
         * other value, for example Close, which ShenheRoleModel does accept, returns "--" here.
         */
        public String getStatus(){
            String temp = "--";
            if (TextUtils.equals("New",status)){
                temp = "待处理";
            }else if (TextUtils.equals("Agree",status)){
                temp = "区域经理已同意";
            }else if (TextUtils.equals("Reject",status)){
                temp = "已拒绝";
            }else if (TextUtils.equals("Paid",status)){
                temp = "已打款";
            }
            return temp;
        }
    }
}
