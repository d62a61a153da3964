/*
 * Settings of the account SDK as setter and getter pairs: the server, the client and app ids, two
 * log switches and the BI log server.
 */
package com.alritra.alonesdk;

public interface AloneConfig {
    void setServer(String server);

    String getServer();

    /** Sets the account server and rebuilds the http clients. */
    void updateServer(String server);

    void setClientId(String clientId);

    String getClientId();

    void setAppId(String appId);

    String getAppId();

    void setLogEnable(boolean enable);

    boolean isLogEnable();

    void setBiLogEnable(boolean enable);

    boolean isBiLogEnable();

    void setBiLogServer(String biLogServer);

    String getBiLogServer();
}
