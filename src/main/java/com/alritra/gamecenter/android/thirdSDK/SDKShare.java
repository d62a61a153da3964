/*
 * Sharing hook: shareUrl and sharePic each emit a ShareResult; implementers register in ShareSDKs,
 * and WeChatSDK also calls them from bus events.
 */
package com.alritra.gamecenter.android.thirdSDK;

import com.alritra.alonesdk.internal.event.ShareData;
import com.alritra.alonesdk.internal.share.weChat.ShareResult;

import rx.Observable;

public interface SDKShare {
    Observable<ShareResult> shareUrl(ShareData data);

    Observable<ShareResult> sharePic(ShareData data);
}
