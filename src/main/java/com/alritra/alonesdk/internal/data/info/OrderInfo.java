/*
 * Order fields that Gson fills from a server reply through Result.
 */
package com.alritra.alonesdk.internal.data.info;

import org.json.JSONObject;

/** An order the server created; chargeData holds what the pay channel needs. */
public class OrderInfo {
    public String platformOrderId;
    public String chargeType;
    /**
     * Result's adapter rebuilds it from the reply's JSON text; it is null when that value is not a
     * JSON object.
     */
    public JSONObject chargeData;
    public String prodId;
    public String prodName;
    public String prodCount;
    public String prodPrice;
    public String appInfo;

    @Override
    public String toString() {
        // Leaves out prodName and appInfo.
        return "OrderInfo{platformOrderId='" + platformOrderId + "', chargeType='" + chargeType + "', prodId='" + prodId
                + "', prodCount='" + prodCount + "', prodPrice='" + prodPrice + "', chargeData=" + chargeData + '}';
    }
}
