/*
 * Holds a merchant's ID, store name, phone, address and legal person, as returned by the merchant
 * lookup.
 */
package com.oblatia.youbao.datamodel;

import java.io.Serializable;

/**getMerchant
 */
public class QueryBusinessModel implements Serializable{

	public String merchantID;
	public String storeName;
	public String tel;
	public String address;
	public String legalPerson;

}
