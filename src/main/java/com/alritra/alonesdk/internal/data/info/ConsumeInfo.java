package com.alritra.alonesdk.internal.data.info;

/** A consume the server made: coins spent and left. */
public class ConsumeInfo {
    public String orderId;
    public String userId;
    public String appId;
    public String clientId;
    public String payType;
    public String prodId;
    public String prodName;
    public String prodCount;
    public String prodPrice;
    public String consumeCoin;
    public String leftCoin;
    public String appInfo;
    public String time;
}
