/*
 * Builds a charge order as a JSON body and posts it to a fixed endpoint, and PayChargeHandler
 * reports the result to the callback set on this object. Callers fill in the public fields and set
 * callback before calling requestCharge. The request object itself is handed to the handler.
 */
package com.briredex.lanhou.sdk.pay.charge;

import com.briredex.lanhou.sdk.api.RestClient;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ping++发起支付请求
 */
public class PayChargeRequest {


    public String orderNo; //商户订单号
    public String channel; //支付渠道
    public long amount; //订单总金额
    public String subject; //商品的标题
    public String body; //商品的描述信息
    public PayChargeCallback callback;

    /**
     * Receives the outcome of requestCharge: either the server's JSON reply as text or an error
     * text passed on by PayChargeHandler.
     */
    public interface PayChargeCallback{

        void onSuccess(String chargeResult);

        void onFailure(String errorMsg);
    }

    public void requestCharge(){
        String url = "https://www.paydemo.example/pingpp/example/pay.php";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order_no", orderNo);
            jsonObject.put("channel", channel);
            jsonObject.put("amount", amount);
            jsonObject.put("subject" ,subject);
            jsonObject.put("body" , body);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        ByteArrayEntity entity = null;
        try {
            // The body is encoded as UTF-8 bytes so that non-ASCII subject or body text arrives
            // intact; the content type is passed separately to the post call.
            entity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        RestClient.post(url,entity, "application/json",new PayChargeHandler(this));
    }
}
