/*
 * Plain request for one purchase; all values are strings, and extras are merged over the fixed
 * fields when parameters are built.
 */
package com.alritra.alonesdk.pay;

import java.util.HashMap;

public class PayReq {
    public String payType;
    public String prodId;
    public String prodName;
    public String prodCount;
    public String prodPrice;
    public String orderId;
    public String userId;
    public String appInfo;
    public HashMap<String, String> extras;
}
