/*
 * Pairs a banner's image, link and short text with an area ID, and both levels are Serializable.
 */
package com.oblatia.youbao.datamodel;

import java.io.Serializable;

public class BannerModel implements Serializable{

	public Images images;
	public String areaID;
	
	public static class Images implements Serializable{
		public String image;
		public String url;
		public String brief;
	}
	
}
