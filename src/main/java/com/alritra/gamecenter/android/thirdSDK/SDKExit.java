/*
 * Exit and account-logout hooks an SDK offers; implementers register in ExitSDKs.
 */
package com.alritra.gamecenter.android.thirdSDK;

public interface SDKExit {
    void exitGame();

    void logoutAccount();
}
