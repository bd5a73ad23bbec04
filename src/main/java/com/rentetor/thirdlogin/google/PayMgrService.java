/*
 * Retrofit interface that posts the map as form-encoded fields to the base URL's root and returns
 * an Observable PayModel.
 */
package com.rentetor.thirdlogin.google;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface PayMgrService {

    @FormUrlEncoded
    @POST("/")
    Observable<PayModel> pay(@FieldMap Map<String, String> params);

}
