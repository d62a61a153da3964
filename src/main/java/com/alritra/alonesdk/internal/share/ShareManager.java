/*
 * Routes url and picture shares to the third SDK invoker, which picks the SDK by the share data's
 * type; its result observable is returned unchanged.
 */
package com.alritra.alonesdk.internal.share;

import com.alritra.alonesdk.internal.event.ShareData;
import com.alritra.alonesdk.internal.share.weChat.ShareResult;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;

import rx.Observable;

/** Hands a share to the third SDK registered for the share's type. */
public class ShareManager {

    /**
     * Created eagerly at class load; getInstance always returns this one object.
     */
    private static final ShareManager INS = new ShareManager();

    private ShareManager() {
    }

    public static ShareManager getInstance() {
        return INS;
    }

    public Observable<ShareResult> shareUrl(ShareData data) {
        return ThirdSDKManager.get().getInvoker().shareUrlByType(data.type, data);
    }

    public Observable<ShareResult> sharePic(ShareData data) {
        return ThirdSDKManager.get().getInvoker().sharePicByType(data.type, data);
    }
}
