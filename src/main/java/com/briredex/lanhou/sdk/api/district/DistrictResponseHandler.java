/*
 * Parses the district reply, an object holding province, city and area arrays, into three
 * DistrictModel lists and passes them together to the owning GetDistrictWithIdAPI's callback.
 * Parsing is all-or-nothing: the three lists are decoded in order with the API's Gson, and any
 * failure sends onFailure(null) instead. HTTP failures forward the error body's message text. Both
 * overrides build a join point from static descriptors and log it to SDKAspect in a finally block.
 */
package com.briredex.lanhou.sdk.api.district;

import com.briredex.lanhou.sdk.model.district.DistrictModel;
import com.briredex.lanhou.trace.SDKAspect;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.aspectj.lang.JoinPoint;
import org.json.JSONObject;

/**
 * @category json result parser
 */
class DistrictResponseHandler extends JsonHttpResponseHandler {
    /**
     * Prepared once by initPointcuts at class load and reused for every reply.
     */
    private static JoinPoint.StaticPart successJoinPoint = null;
    private static JoinPoint.StaticPart failureJoinPoint = null;

    static {
        initPointcuts();
    }

    private static void initPointcuts() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("GetDistrictWithIdAPI.java",
                DistrictResponseHandler.class);
        successJoinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig("1", "onSuccess", "com.briredex.lanhou.sdk.api.district.GetDistrictWithIdAPI$1", "int:[Lorg.apache.http.Header;:org.json.JSONObject", "statusCode:headers:response", "", "void"), 37);
        failureJoinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig("1", "onFailure", "com.briredex.lanhou.sdk.api.district.GetDistrictWithIdAPI$1", "int:[Lorg.apache.http.Header;:java.lang.Throwable:org.json.JSONObject", "statusCode:headers:throwable:errorResponse", "", "void"), 55);
    }

    /**
     * Read for its Gson and its callback only when a reply arrives.
     */
    final GetDistrictWithIdAPI api;

    DistrictResponseHandler(GetDistrictWithIdAPI _api) {
        super();
        api = _api;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
            Throwable throwable, JSONObject errorResponse) {
        JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(failureJoinPoint, this, this,
        new Object[] {
                org.aspectj.runtime.internal.Conversions.intObject(statusCode), headers, throwable,
                errorResponse
                } );
        try {
            super.onFailure(statusCode, headers, throwable, errorResponse);

            String message = null;
            try {

                // A null errorResponse or a missing message key leaves message null, and the
                // callback is still called with it.
                message = errorResponse.getString("message");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (api.callback != null) {
                api.callback.onFailure(message);
            }
        } finally {
            SDKAspect.getInstance().logOtherResult(joinPoint);
        }
    }

    /**
     * 返回结果
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(successJoinPoint, this, this,
        new Object[] {
                org.aspectj.runtime.internal.Conversions.intObject(statusCode),
                headers, response
                } );
        try {

            // Declared outside the try so that all three lists are still in scope for the single
            // onSuccess call below.
            List<DistrictModel> provinceList = null;
            List<DistrictModel> cityList = null;
            List<DistrictModel> areaList = null;
            try {
                // Each token subclass fixes List<DistrictModel> as the target type, so Gson builds
                // DistrictModel elements rather than generic maps.
                ProvinceListToken ptoken = new ProvinceListToken(this);
                provinceList = api.gson.fromJson(response
                        .getJSONArray("province").toString(), ptoken.getType());

                // For example, a reply with province and city arrays but no area parses the first
                // two lists; getJSONArray("area") then throws JSONException, the parsed lists are
                // dropped and only onFailure(null) is sent.
                CityListToken ctoken = new CityListToken(this);
                cityList = api.gson.fromJson(response.getJSONArray("city")
                        .toString(), ctoken.getType());

                AreaListToken atoken = new AreaListToken(this);
                areaList = api.gson.fromJson(response.getJSONArray("area")
                        .toString(), atoken.getType());

            } catch (Exception e) {
                e.printStackTrace();
                if (api.callback != null) {
                    api.callback.onFailure(null);
                }
                // Returning from inside the try still runs the finally block, so parse failures
                // are logged by logJsonResult, not logOtherResult.
                return;
            }

            // A parse failure is reported through onFailure, so onSuccess only sees parsed
            // lists. An exception from this callback is not caught here, but it is still logged.
            if (api.callback != null) {
                api.callback.onSuccess(provinceList, cityList, areaList);
            }
        } finally {
            SDKAspect.getInstance().logJsonResult(joinPoint);
        }
    }
}
