/*
 * Integer codes for game lifecycle events; EnterGame is 0 and CreateRole 1, so values don't follow
 * declaration order.
 */
package com.rentetor.constants;

public class GameEvent {
    public static final int CreateRole = 1;//创建角色
    public static final int EnterGame = 0;//进入游戏
    public static final int RoleUpgrade = 2;//角色升级
    public static final int ExitGame = 3;//退出游戏
    public static final int Paysuccess = 4;//支付成功
public  GameEvent(){}
}
