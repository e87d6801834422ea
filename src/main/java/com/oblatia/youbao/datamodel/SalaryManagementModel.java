/*
 * Carries one page of wage records for a given year and month, each tying a customer manager ID to
 * a wage plus contact fields; every field here, paging and amounts included, is a String.
 */
package com.oblatia.youbao.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

public class SalaryManagementModel implements Serializable{

    /**
     * currentPage : 1
     * totalCount : 1
     * year : 2017
     * month : 10
     * wages : [{"customerManagerID":"ea880a08-15bc-425b-87b3-0628f425dfc7","wage":0}]
     */

    public String currentPage;
    public String totalCount;
    public String year;
    public String month;
    public ArrayList<SalaryManagementObject> wages;

    /**
     * True whenever the wages list was set, even if it is empty, so callers still need a size
     * check before showing rows.
     */
    public boolean isHas(){
        if (wages != null){
            return true;
        }else {
            return false;
        }
    }

    public static class SalaryManagementObject implements Serializable {
        /**
         * customerManagerID : ea880a08-15bc-425b-87b3-0628f425dfc7
         * wage : 0
         */

        public String customerManagerID;
        public String wage;
        public String mobile;
        public String address;
    }
}
