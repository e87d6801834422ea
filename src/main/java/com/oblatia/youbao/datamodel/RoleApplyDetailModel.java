/*
 * Holds the details of one role application as plain public fields: the current and requested
 * role, applicant and referrer contacts, the store's location and legal data, image references,
 * and the application's status and date.
 */
package com.oblatia.youbao.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

public class RoleApplyDetailModel implements Serializable{
    /**
     * id : 1
     * crurrentRole : CustomerManager
     * applyRole : Merchant
     * recommended : 0
     */

    public String id;
    public String crurrentRole;
    public String applyRole;
    public String applicantMobile;
    public String applicantName;
    public String recommended;
    public String referrerMobile;
    public String referrerName;
    public String province;
    public String city;
    public String area;
    public String street;
    public String storeName;
    public String legalPerson;
    public String tel;
    public String idCard;
    public String license;
    public String storeAppearance;
    /**
     * Store interior and ID-card images come as lists, while the storefront and hand-held ID
     * images are single strings.
     */
    public ArrayList<String> storeInsideImages;
    public ArrayList<String> legalPersonIdCardImage;
    public String legalPersonWithIdCardInHandImage;
    public int totalCount;
    public String status;
    public String date;


}
