/*
 * Shared constants for the bridge: an age state for identity checks and the JSON key names of a
 * payment request. The key strings that SDKInterfaceImpl.pay reads appear here with the same
 * spelling, but pay uses its own literals, not these constants.
 */
package com.rentetor.bridge;

public class BrigeConstants {
    // 身份证件认证状态
    public enum IDCardState
    {
        NO_Identity, // 无实名认证
        Below_Eight, // 低于8岁
        Eight_Fifteen,  // 8到15岁
        Above_Eighteen,   // 18岁以上
        /**
         * Listed after Above_Eighteen, so ordinal order is not age order. Compare states by name,
         * not by ordinal.
         */
        Sixteen_Seventeen,  // 16到17岁
    }

    /**
     * The inner class is not static, but its members are compile-time constants, so they are
     * usable as BrigeConstants.PayKey.Money without any instance.
     */
    public   class PayKey
    {
        public   static final String AccountId = "accountId"; // 账号id
        public   static final String GemsCount = "GemsCount"; // 角色拥有的钻石数量
        public   static final String ServerId= "serverId";    // 服务器id
        public   static final String ServerName = "serverName"; // 服务器名字
        public   static final String RoleId = "roleId";
        public   static final String RoleName= "roleName";  //角色名字
        public   static final String RoleLevel= "roleLevel";
        public   static final String VipLevel= "vipLevel";
        public   static final String DanceClubName= "danceClubName";
        public   static final String DeviceId = "deviceId";
        public   static final String OrderId = "orderId";
        public   static final String ProductId = "productId";
        public   static final String Money = "money";
        public   static final String ProductName ="productName";
        public   static final String extString  ="extString";
        public   static final String OpenMolPay = "openMolPay"; //是否可以使用马币充值
        public   static final String OpenGooglePay = "openGooglePay";

    };
}
