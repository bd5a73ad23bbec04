/*
 * Groups string keys, in the nested PayKey class, that name the fields of a payment parameter set:
 * product, server, role, order, account, device and similar entries. Each value equals its key's
 * camel-case text.
 */
package com.rentetor.constants;

public class Constants {

    /**
     * Non-static inner class, but its members are compile-time String constants, so they are read
     * as Constants.PayKey.ProductId without any instance.
     */
    public class PayKey{
        public final static String ProductId = "productId"; // 商品ID
        public final static String ServerId = "serverId"; // 服务器Id
        public final static String RoleId = "roleId"; //游戏角色ID
        public final static String RoleName = "roleName";//游戏角色名字
        public final static String RoleLevel = "roleLevel";//游戏角色等级
        public final static String ProductName = "productName";//商品名字
        public final static String Money = "money";
        public final static String OrderId = "orderId";// 渠道订单ID
        public final static String extString = "extString";
        public final static String AccountId = "accountId";//渠道玩家ID
        public final static String ServerName = "serverName";// 服务器名字
        public final static String DeviceId = "deviceId"; // deviceId
        /**
         * Unlike the other keys this value starts with a capital letter, so map lookups must use
         * "GemsCount" exactly.
         */
        public final static String GemsCount = "GemsCount"; // GemsCount
        public final static String DanceClubName = "danceClubName"; // 舞社名字
        public final static String VipLevel = "vipLevel"; // 玩家vip等级

        public final static String OpenMolPay = "openMolPay";
        public final static String OpenGooglePay = "openGooglePay";

    }

}
