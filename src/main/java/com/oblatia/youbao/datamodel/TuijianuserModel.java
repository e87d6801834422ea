/*
 * Holds one page of users, each with an ID, name, mobile number and creation time, next to the
 * page number and total count.
 */
package com.oblatia.youbao.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

public class TuijianuserModel implements Serializable {


    /**
     * currentPage : 2
     * totalCount : 29
     * users : [{"userID":"0c8a62fe-fcb1-4367-bdfd-2304869f91fd","createTime":"2017-09-27 10:55:56"}]
     */

    public int currentPage;
    public int totalCount;
    /**
     * Left null unless set; unlike SalaryManagementModel, no null-check helper exists here, so
     * callers check for null themselves.
     */
    public ArrayList<Users> users;

    public static class Users implements Serializable{
        /**
         * userID : 0c8a62fe-fcb1-4367-bdfd-2304869f91fd
         * createTime : 2017-09-27 10:55:56
         */

        public String userID;
        public String name;
        public String mobile;
        public String createTime;
    }
}
