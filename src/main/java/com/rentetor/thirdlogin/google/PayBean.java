/*
 * Plain holder linking a game product id to its Google product id and amount, all stored as
 * strings.
 */
package com.rentetor.thirdlogin.google;

public class PayBean {
	
	private String uniugoodsid;//uniu的商品id 标记游戏内商品
	private String googleid;//google的商品id
	private String amount;
	public String getUniugoodsid() {
		return uniugoodsid;
	}
	
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public void setUniugoodsid(String uniugoodsid) {
		this.uniugoodsid = uniugoodsid;
	}
	public String getGoogleid() {
		return googleid;
	}
	public void setGoogleid(String googleid) {
		this.googleid = googleid;
	}
	
	

}
