/*
 * Carries area statistics: a total count, a list of per-area records, and the same counters
 * repeated at the top level.
 */
package com.oblatia.youbao.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

public class StatisticsModel implements Serializable {

    /**
     * totalCount : 2
     * areaManagers : [{"merchantCount":2,"customerManagerCount":1,"validUserCount":1,"MerchantCount":1,"totalQuota":1010,"usedQuota":2320,"syQuota":-1310,"totalScore":30005,"totalPrice":99980}]
     */

    public int totalCount;
    public ArrayList<AreaBusiness> areaManagers;

    public int merchantCount;
    public int customerManagerCount;
    public int validUserCount;
    public int MerchantCount;
    public int totalQuota;
    public int usedQuota;
    /**
     * Can be negative: in the sample above, syQuota equals totalQuota minus usedQuota, 1010 - 2320
     * = -1310.
     */
    public int syQuota;
    public int totalScore;
    public int totalPrice;


    /**
     * True when the list is non-null, even if it is empty.
     */
    public boolean isHas(){
        if (areaManagers != null){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Non-static, so each AreaBusiness instance is bound to an enclosing StatisticsModel instance.
     */
    public class AreaBusiness implements Serializable{
        /**
         * merchantCount : 2
         * customerManagerCount : 1
         * validUserCount : 1
         * MerchantCount : 1
         * totalQuota : 1010
         * usedQuota : 2320
         * syQuota : -1310
         * totalScore : 30005
         * totalPrice : 99980
         */

        public int merchantCount;
        public int customerManagerCount;
        public int validUserCount;
        public int MerchantCount;
        public int totalQuota;
        public int usedQuota;
        public int syQuota;
        public int totalScore;
        public int totalPrice;
        public int totalCount;
    }
}
