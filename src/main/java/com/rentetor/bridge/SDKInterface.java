/*
 * Contract for the calls the game makes into the platform SDK: setup, login and logout, payment,
 * player data, sharing and store reviews. Most inputs arrive as strings, which SDKInterfaceImpl
 * parses as JSON where needed.
 */
package com.rentetor.bridge;

import androidx.appcompat.app.AppCompatActivity;

public interface SDKInterface {

    void init(AppCompatActivity context);
    void login(String loginType);
    void pay (String info);
    void logout();

    void setUserInfo(int type, String data);
    void GameDataReporting(String data);

    void SetFloatwindow(String data);
    void share(short code,String ImagePath);

    void extFunction(String data);

    void fbEventDouble(int amount,double money);
    void setUserSystem(String data);

    void SetBillServer(String billServer);

    void DeleteSDKAccount();

    void GameAppraise();
}
