/*
 * Holds one user's login data and turns it into a JSON object string through toString. Fields
 * default to empty strings, except cuid, which is null until the six-argument constructor sets it,
 * and adult, which starts as "1" and has no setter, so it is always "1" in the output. Pi,
 * deviceId and idfa can be changed later through setters before serializing.
 */
package com.rentetor.thirdlogin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * =====================================================
 *
 * 
 * 登录结果类
 *
 * 
 * =====================================================
 * 
 **/
public class LoginResult {
    private static final String TAG = "LoginResult";

    /**
     * Null after the no-argument constructor; a null value is left out of the JSON by put.
     */
    private String cuid;

    private String cuname = "";//登陆昵称

    private String channelid = "";//平台id

    private String token = "";//渠道验证用的token

    private String email = "";//用户的邮箱，可以为空字符串

    private String adult = "1";//是否成人，是：1，不是：0

    private String pi = "";

    private String deviceId = "";

    private String idfa = "";

    public LoginResult() {

    }

    /**
     * Argument order differs from field order: the token is third and channelid fifth, so callers
     * must pass them in those positions.
     */
    public LoginResult(String cuid, String cuname, String access_token,
                       String email,  String channelid, String deviceId) {
        this.cuid = cuid;
        this.cuname = cuname;
        this.channelid = channelid;
        this.token = access_token;
        this.email = email;
        this.deviceId = deviceId;
    }

    public String getIdfa() {
        return idfa;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public String getPi() {
        return pi;
    }

    public void setPi(String pi) {
        this.pi = pi;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public String toString() {
        // Stays empty if any put throws, so a failure yields "" rather than partial JSON.
        String loginResult = "";
        try {
            JSONObject json = new JSONObject();
            json.put("cuid", cuid);
            json.put("cuname", cuname);
            json.put("channelid", channelid);
            json.put("token", token);
            // A null or empty email is written as "", so the email key is present in every result.
            if (email != null && !"".equals(email)) {
                json.put("email", email);
            } else {
                json.put("email", "");
            }
            json.put("adult", adult);//是否成人，是：1，不是：0
            json.put("pi", pi);
            json.put("deviceId", deviceId);
            json.put("idfa", idfa);
            loginResult = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return loginResult;
    }
}
