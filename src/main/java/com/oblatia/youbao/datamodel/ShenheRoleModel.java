/*
 * Holds one page of role applications; each Role keeps IDs, current and requested roles, applicant
 * and referrer contacts, a recommended count and a raw status code that getStatus turns into a
 * Chinese display label.
 */
package com.oblatia.youbao.datamodel;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class ShenheRoleModel implements Serializable{

    /**
     * currentPage : 1
     * totalCount : 1
     * applies : [{"id":"585441cc-2bdd-40ce-1e30-1dc6e546d883","currentRole":"NormalUser","applyRole":"Merchant","recommended":0,"status":"Pending","date":"2017-12-14 14:45:05"}]
     */

    public int currentPage;
    public int totalCount;
    public ArrayList<Role> applies;

    public static class Role implements Serializable{
        /**
         * id : 585441cc-2bdd-40ce-1e30-1dc6e546d883
         * currentRole : NormalUser
         * applyRole : Merchant
         * recommended : 0
         * status : Pending
         * date : 2017-12-14 14:45:05
         */

        public String id;
        public String currentRole;
        public String applyRole;
        public String applicantMobile;
        public String applicantName;
        public String referrerMobile;
        public String referrerName;
        public int recommended;
        public String status;
        public String date;

        /**
         * Compares the raw code with TextUtils.equals, which is case-sensitive and null-safe:
         * Pending, Approval, Reject and Close each map to their own label, and null or any other
         * code, such as "pending" in lower case, falls back to "--".
         */
        public String getStatus(){
            String temp = "--";
            if (TextUtils.equals("Pending",status)){
                temp = "待审批";
            }else if (TextUtils.equals("Approval",status)){
                temp = "已同意";
            }else if (TextUtils.equals("Reject",status)){
                temp = "已拒绝";
            }else if (TextUtils.equals("Close",status)){
                temp = "关闭";
            }
            return temp;
        }
    }
}
