/*
 * Keeps one game role's server, identity, level, currency, party and device data in private fields
 * behind setters, with getters for only some of them. Nothing is validated or derived. Each setter
 * stores its argument unchanged, and the class holds no state beyond these fields.
 */
package com.rentetor.thirdlogin.google;

/**
 * The role data that the game hands to setUserInfo; excString carries type 4's raw text.
 */
public class RoleInfoBean {
	/**
	 * Int fields stay 0 and String fields stay null until their setter runs, so a role built field
	 * by field reads 0 or null for anything left unset.
	 */
	private int serverId;
	private String serverName;
	private int roleId;
	private String roleName;
	private int roleLevel;
	private String professionId;
	private String professionName;
	private String gender;
	private int power;
	private int vipLevel;
	private int balanceId;
	private String balanceName;
	private int balanceNum;
	private int partyId;
	private String partyName;
	private int partyRoleId;
	private String partyRoleName;
	private String deviceId;
	private String accountId;
	/**
	 * In EventJobsTest, type 4 with the text "9900" is expected to log a 99.0 THB purchase, and
	 * the text "abc" is expected to log none.
	 */
	private String excString;

	public int getServerId() {
		return serverId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public int getRoleId() {
		return roleId;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public int getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setProfessionId(String professionId) {
		this.professionId = professionId;
	}

	public void setProfessionName(String professionName) {
		this.professionName = professionName;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setPower(int power) {
		this.power = power;
	}

	public void setVipLevel(int vipLevel) {
		this.vipLevel = vipLevel;
	}

	public void setBalanceId(int balanceId) {
		this.balanceId = balanceId;
	}

	public void setBalanceName(String balanceName) {
		this.balanceName = balanceName;
	}

	public void setBalanceNum(int balanceNum) {
		this.balanceNum = balanceNum;
	}

	public void setPartyId(int partyId) {
		this.partyId = partyId;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	public void setPartyRoleId(int partyRoleId) {
		this.partyRoleId = partyRoleId;
	}

	public void setPartyRoleName(String partyRoleName) {
		this.partyRoleName = partyRoleName;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getExcString() {
		return excString;
	}

	public void setExcString(String excString) {
		this.excString = excString;
	}
}
