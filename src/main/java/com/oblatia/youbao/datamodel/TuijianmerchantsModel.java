/*
 * Holds one page of merchants with the current page, the total count, and per-merchant store,
 * contact, quota, score and count fields.
 */
package com.oblatia.youbao.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

public class TuijianmerchantsModel implements Serializable{

    /**
     * currentPage : 3
     * totalCount : 33
     * merchants : [{"merchantID":"97e4a62a-ad58-44fc-a695-1ec9a143c5da","createTime":"2017-09-27 13:35:22","totalQuota":12,"usedQuota":9,"recommended":0,"totalScore":8796,"totalCount":2}]
     */

    public int currentPage;
    public int totalCount;
    public ArrayList<Merchants> merchants;

    public static class Merchants implements Serializable {
        /**
         * merchantID : 97e4a62a-ad58-44fc-a695-1ec9a143c5da
         * createTime : 2017-09-27 13:35:22
         * totalQuota : 12
         * usedQuota : 9
         * recommended : 0
         * totalScore : 8796
         * totalCount : 2
         */

        public String merchantID;
        public String name;
        public String mobile;
        public String createTime;
        public String storeName;
        public String legalPerson;
        public String tel;
        public String address;
        /**
         * Quotas are whole numbers; the sample's 12 total and 9 used would leave 3.
         */
        public int totalQuota;
        public int usedQuota;
        /**
         * An int here, while RoleApplyDetailModel keeps recommended as a String.
         */
        public int recommended;
        public int totalScore;
        public int totalCount;
    }


}
