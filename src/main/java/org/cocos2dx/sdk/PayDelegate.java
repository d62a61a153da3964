/*
 * Bridges game purchase requests to the payment SDK and reports the outcomes back as JSON
 * messages. payDiamond, buyCoinDirect and consumeDiamond each build a request through
 * genPayOrderInfo and submit it with a callback. The callback turns the callback's resultCode and
 * response code into an SDKResponseCallback response type. generatePayCallback then wraps that
 * type and its payload under "payData" and passes the JSON string to
 * SDKResponseCallback.onCallJSFunction. Two private parsers instead flatten a server reply holding
 * a "result" object, filling in defaults, and send it the same way.
 */
package org.cocos2dx.sdk;

import com.alritra.alonesdk.AloneSdk;
import com.alritra.alonesdk.Callback;
import com.alritra.alonesdk.Response;
import com.alritra.alonesdk.internal.pay.PayUtil;
import com.alritra.alonesdk.pay.PayReq;
import com.alritra.gamesdk.util.SDKLog;

import org.cocos2dx.util.Log;
import org.json.JSONException;
import org.json.JSONObject;

public class PayDelegate {
    private static final String TAG = SNSDelegate.class.getSimpleName();
    /**
     * Built once, when the class is initialized, and returned by getInstance; the private
     * constructor stops outside code from creating more instances.
     */
    private static PayDelegate instance_ = new PayDelegate();

    private PayDelegate() {

    }

    public static PayDelegate getInstance() {
        return instance_;
    }

    public void pay(final String productId, final String productName, final String productPrice , final String appInfo ) {
        // 实现此方法，则有计费功能



    }

    public void buyDanJiProds(final String prodId, final String prodName, final String prodCount , final String extraParam){
        // 实现此方法，则可以购买多种道具
    }



    /**
     * Packs one outcome into a message: setCmd records the response type, and "payData" carries
     * payResult, which the callers fill with response.data on success and response.msg on cancel
     * or failure. The send sits outside the try, so if JsonWrapper throws JSONException the trace
     * is printed and the partly filled wrapper is still sent.
     */
    public void generatePayCallback(SDKResponseCallback.SDKResponseType type, String payResult) {
        SDKLog.i("Pay Result :" + payResult);
        JsonWrapper ret = new JsonWrapper();
        try {
            ret.setCmd(type);
            ret.set("payData",payResult);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        SDKResponseCallback.onCallJSFunction(ret.getJsonStr());
    }

    /**
     * Builds the order request. This method takes id, count, name, price, while
     * PayUtil.buildPayReq receives name before count, so callers must pass count second. The order
     * time is the current epoch time in milliseconds, written as a decimal string.
     */
    public PayReq genPayOrderInfo(String id, String count, String name, String price, String extra, String loginType, String loginId) {
        PayReq payReq = PayUtil.buildPayReq(
                loginType,
                id,
                name,
                count,
                price,
                Long.toString(System.currentTimeMillis()),
                loginId,
                extra,
                null
        );

        return payReq;
    }

    /**
     * Starts a purchase through the SDK pay API and returns without a result; the outcome arrives
     * later in the callback and is forwarded through generatePayCallback.
     */
    public void payDiamond(final String prodId, final String prodName,
                           final String prodCount, final String prodPrice,
                           final String extra, final String loginType, final String loginId){
        PayReq payReq = genPayOrderInfo(prodId, prodCount, prodName, prodPrice, extra, loginType, loginId);
        AloneSdk.getAloneApi().pay(payReq, new Callback<String>() {
            @Override
            public void call(int resultCode, Response<String> response) {
                Log.i("payDiamond1111","payDiamond："+resultCode);
                Log.i("payDiamond1111","payDiamond："+response);
                // Success needs both resultCode 0 and response code 23, and forwards
                // response.data. The three checks are separate ifs, so one callback can send more
                // than one message: resultCode 2 with code 24 sends both a cancel and a failure.
                if (resultCode == 0 && response.code == 23) {
                    //支付成功，根据自己业务需求加逻辑。
                    generatePayCallback(SDKResponseCallback.SDKResponseType.recharge_success_ret, response.data);
                }
                // Cancel fires on resultCode 2 alone or on code 25 alone, so resultCode 0 with
                // code 25 still reports a cancel carrying response.msg.
                if (resultCode == 2 || response.code == 25){
                    generatePayCallback(SDKResponseCallback.SDKResponseType.recharge_cancel_ret, response.msg);
                }
                // Failure fires on resultCode 1 or on code 24, with response.msg as payData.
                if (resultCode == 1 || response.code == 24) {
                    generatePayCallback(SDKResponseCallback.SDKResponseType.recharge_failed_ret, response.msg);
                }
            }
        });
    }

    /**
     * Redeems the product through the SDK consume API rather than pay; the request is built
     * exactly as in payDiamond.
     */
    public void consumeDiamond(final String prodId, final String prodName,
                               final String prodCount, final String prodPrice,
                               final String extra, final String loginType, final String loginId){
        PayReq payReq = genPayOrderInfo(prodId, prodCount, prodName, prodPrice, extra, loginType, loginId);
        AloneSdk.getAloneApi().consume(payReq, new Callback<String>() {

            @Override
            public void call(int resultCode, Response<String> response) {
                // Exchange success needs resultCode 0 with code 26, and forwards response.data.
                if (resultCode == 0 && response.code == 26) {
                    //兑换成功，根据自己业务需求插入兑换成功提示、刷新界面等操作
                    generatePayCallback(SDKResponseCallback.SDKResponseType.recharge_exchange_success_ret, response.data);
                }
                // Unlike the pay paths, cancel here depends only on resultCode 2; no response code
                // leads to an exchange cancel.
                if (resultCode == 2) {
                    generatePayCallback(SDKResponseCallback.SDKResponseType.recharge_exchange_cancel_ret, response.msg);
                }
                // Consume failures reuse the shared recharge_failed_ret type and fire on
                // resultCode 1 or code 27.
                if (resultCode == 1 || response.code == 27) {
                    generatePayCallback(SDKResponseCallback.SDKResponseType.recharge_failed_ret, response.msg);
                }

            }
        });

    }

    /**
     * Uses the same request building and the same resultCode and code mapping as payDiamond,
     * through the pay API, but does not log the raw callback values.
     */
    public void buyCoinDirect(final String prodId, final String prodName,
                              final String prodCount, final String prodPrice,
                              final String extra, final String loginType, final String loginId){
        PayReq payReq = genPayOrderInfo(prodId, prodCount, prodName, prodPrice, extra, loginType, loginId);
        AloneSdk.getAloneApi().pay(payReq, new Callback<String>() {

            @Override
            public void call(int resultCode, Response<String> response) {

                if (resultCode == 0 && response.code == 23) {
                    generatePayCallback(SDKResponseCallback.SDKResponseType.recharge_success_ret, response.data);

                }
                if (resultCode == 2 || response.code == 25) {
                    generatePayCallback(SDKResponseCallback.SDKResponseType.recharge_cancel_ret, response.msg);

                }
                if (resultCode == 1 || response.code == 24) {
                    generatePayCallback(SDKResponseCallback.SDKResponseType.recharge_failed_ret, response.msg);

                }


            }
        });


    }


    /**
     * Reads status, info, content and tips from "result", then reads the order fields from a
     * nested "consumemo" object if one exists, otherwise from "result" itself. Missing keys take
     * defaults: status -1, strings "", appInfo null and payType "googleplay". A JSONException
     * stops the method before the send, so no message goes out; examples are a missing or
     * non-object "result" or a non-integer status.
     */
    private final void parseMessageWithConsumemo(String str, SDKResponseCallback.SDKResponseType type){
        try {
            JsonWrapper ret = new JsonWrapper();
            ret.setCmd(type);
            JSONObject jsonObject = new JSONObject(str);
            jsonObject = jsonObject.getJSONObject("result");

            int status = -1;
            String info = "",content = "",tips = "";
            if(jsonObject.has("status"))
                status = jsonObject.getInt("status");
            if(jsonObject.has("info"))
                info = jsonObject.getString("info");
            if(jsonObject.has("content"))
                content = jsonObject.getString("content");
            if(jsonObject.has("tips"))
                tips = jsonObject.getString("tips");

            ret.set("status", status);
            ret.set("info", info);
            ret.set("content", content);
            ret.set("tips", tips);

            // Reassigning jsonObject points every later lookup at the nested object, so order keys
            // that exist only on "result" are no longer read.
            if(jsonObject.has("consumemo")) {
                jsonObject = jsonObject.getJSONObject("consumemo");
            }
            //'orderId', 'leftCoin', 'appInfo', 'time', 'userId', 'prodCount', 'clientId', 'prodPrice', 'prodId', 'appId', 'consumeCoin', 'prodName', 'payType'
            String orderId = "",leftCoin = "",appInfo = null,time = "", userId = "",prodCount = "",clientId = "",prodPrice = "",prodId = "",appId = "",consumeCoin = "",payType="googleplay",prodName="";
            if(jsonObject.has("orderId"))
                orderId = jsonObject.getString("orderId");
            if(jsonObject.has("leftCoin"))
                leftCoin = jsonObject.getString("leftCoin");
            if(jsonObject.has("appInfo"))
                appInfo = jsonObject.getString("appInfo");
            if(jsonObject.has("time"))
                time = jsonObject.getString("time");
            if(jsonObject.has("userId"))
                userId = jsonObject.getString("userId");
            if(jsonObject.has("prodCount"))
                prodCount = jsonObject.getString("prodCount");
            if(jsonObject.has("clientId"))
                clientId = jsonObject.getString("clientId");
            if(jsonObject.has("prodPrice"))
                prodPrice = jsonObject.getString("prodPrice");
            if(jsonObject.has("prodId"))
                prodId = jsonObject.getString("prodId");
            if(jsonObject.has("appId"))
                appId = jsonObject.getString("appId");
            if(jsonObject.has("consumeCoin"))
                consumeCoin = jsonObject.getString("consumeCoin");
            if(jsonObject.has("payType"))
                payType = jsonObject.getString("payType");
            if(jsonObject.has("prodName"))
                prodName = jsonObject.getString("prodName");


            ret.set("orderId",orderId);
            ret.set("leftCoin", leftCoin);
            ret.set("appInfo", appInfo);
            ret.set("time", time);
            ret.set("userId", userId);
            ret.set("prodCount", prodCount);
            ret.set("clientId", clientId);
            ret.set("prodPrice", prodPrice);
            ret.set("prodId", prodId);
            ret.set("appId", appId);
            ret.set("consumeCoin", consumeCoin);
            ret.set("payType", payType);
            ret.set("prodName",prodName);

            SDKResponseCallback.onCallJSFunction(ret.getJsonStr());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * For replies whose order fields sit directly in "result". Strings default to "" and payType
     * to "googleplay". leftCoin, userId, prodCount, prodPrice, appId and consumeCoin are read with
     * getInt and default to 0, so they go out as numbers. No status, info, content, tips or
     * prodName is sent. A JSONException stops the method before anything is sent; examples are a
     * missing "result" or a non-numeric value in an int field.
     */
    private final void parseMessageWithoutComsumemo(String str,SDKResponseCallback.SDKResponseType type){
        try {
            JSONObject jsonObject = new JSONObject(str);
            jsonObject = jsonObject.getJSONObject("result");

            String orderId = "",
                    appInfo = "", time = "", clientId = "",
                    prodId = "",
                    payType = "googleplay";
            int leftCoin = 0,
                    userId = 0, prodCount = 0, prodPrice = 0, appId = 0, consumeCoin = 0;

            if (jsonObject.has("orderId"))
                orderId = jsonObject.getString("orderId");
            if (jsonObject.has("leftCoin"))
                leftCoin = jsonObject.getInt("leftCoin");
            if (jsonObject.has("appInfo"))
                appInfo = jsonObject.getString("appInfo");
            if (jsonObject.has("time"))
                time = jsonObject.getString("time");
            if (jsonObject.has("userId"))
                userId = jsonObject.getInt("userId");
            if (jsonObject.has("prodCount"))
                prodCount = jsonObject.getInt("prodCount");
            if (jsonObject.has("clientId"))
                clientId = jsonObject.getString("clientId");
            if (jsonObject.has("prodPrice"))
                prodPrice = jsonObject.getInt("prodPrice");
            if (jsonObject.has("prodId"))
                prodId = jsonObject.getString("prodId");
            if (jsonObject.has("appId"))
                appId = jsonObject.getInt("appId");
            if (jsonObject.has("consumeCoin"))
                consumeCoin = jsonObject.getInt("consumeCoin");
            if (jsonObject.has("payType"))
                payType = jsonObject.getString("payType");

            JsonWrapper ret = new JsonWrapper();
            ret.setCmd(type);
            ret.set("orderId", orderId);
            ret.set("leftCoin", leftCoin);
            ret.set("appInfo", appInfo);
            ret.set("time", time);
            ret.set("userId", userId);
            ret.set("prodCount", prodCount);
            ret.set("clientId", clientId);
            ret.set("prodPrice", prodPrice);
            ret.set("prodId", prodId);
            ret.set("appId", appId);
            ret.set("consumeCoin", consumeCoin);
            ret.set("payType", payType);

            SDKResponseCallback.onCallJSFunction(ret.getJsonStr());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
