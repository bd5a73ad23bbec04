/*
 * Serializable holder for one order's game, account and payment details. It has plain accessors
 * only. GoogleSupplementPay and PayMgr read and write it when building the bill-server request,
 * and toString prints only part of it.
 */
package com.rentetor.thirdlogin.google;

import java.io.Serializable;

public class OrderInfo implements Serializable{
	/**
	 * Not read by PayMgr, which takes the Google order id from the Purchase instead.
	 */
	private String thirdOrderId;					//第三方订单号
	private String cpOrderId;						//CP订单号
	private String productId;						//CP产品ID
	private String serverId;						//区服ID
	private String serverName;						//区服名称
	private String roleId;							//角色ID
	
	private String accountId;						//用户唯一标识
	private String deviceId;
	private String extString;						//透传字段
	
	/**
	 * Kept as a string and sent to the server unchanged.
	 */
	private String amount;
	private String productName;
	private String googleProductId;
	/**
	 * Plain int flags with no meaning enforced by this class.
	 */
	private int openMolPay;
	private int openGooglePay;
	private String molPayChannel;

	
	public String getMolPayChannel() {
		return molPayChannel;
	}
	public void setMolPayChannel(String molPayChannel) {
		this.molPayChannel = molPayChannel;
	}
	
	public int getOpenGooglePay() {
		return openGooglePay;
	}
	public void setOpenGooglePay(int openGooglePay) {
		this.openGooglePay = openGooglePay;
	}
	public int getOpenMolPay() {
		return openMolPay;
	}
	public void setOpenMolPay(int openMolPay) {
		this.openMolPay = openMolPay;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getThirdOrderId() {
		return thirdOrderId;
	}
	public void setThirdOrderId(String thirdOrderId) {
		this.thirdOrderId = thirdOrderId;
	}
	public String getCpOrderId() {
		return cpOrderId;
	}
	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public String getServerName() {
		return serverName;
	}
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
	public String getExtString() {
		return extString;
	}
	/**
	 * Writes the same field as setExtString, so whichever setter runs last decides extString.
	 */
	public void setExtra(String extString) {
		this.extString = extString;
	}
	public String getGoogleProductId() {
		return googleProductId;
	}
	public void setGoogleProductId(String googleProductId) {
		this.googleProductId = googleProductId;
	}
	
	public String getServerId() {
		return serverId;
	}
	public void setServerId(String serverId) {
		this.serverId = serverId;
	}
	public String getRoleId() {
		return roleId;
	}
	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}
	public String getAccountId() {
		return accountId;
	}
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}
	public String getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public void setExtString( String extString ){
		this.extString = extString;
	}
	
	@Override
	public String toString() {
		// Leaves out amount, productName, googleProductId, both pay flags and molPayChannel; a
		// null field prints as "null".
		return "thirdOrderId = " + thirdOrderId + ", cpOrderId = " + cpOrderId +
				", productId = " + productId +", serverId = " + serverId + ", serverName = " + serverName + ", " +
				"roleId = " + roleId + ",accountId"+accountId+",deviceId=" + deviceId + ",extString =" + extString;
	}
	
	
}
