/*
 * One account entry that Gson fills from the server's user lists.
 */
package com.alritra.alonesdk.internal.data.info;

import java.io.Serializable;

/** One account in the server's user lists. */
public class ServerUserInfo implements Serializable {
    public String id;
    public String name;
    public String token;
    public String mobile;
    public String snsId;
    public String purl;

    @Override
    public String toString() {
        // Leaves out token and purl, so logging an account does not print its token.
        return "ServerUserInfo{id='" + id + "', name='" + name + "', mobile='" + mobile + "', snsId='" + snsId + "'}";
    }
}
