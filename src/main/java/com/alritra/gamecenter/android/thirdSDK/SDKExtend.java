/*
 * Free-form command hook returning an Observable of a payload-less Result; registered in
 * ExtendSDKs.
 */
package com.alritra.gamecenter.android.thirdSDK;

import com.alritra.alonesdk.internal.data.server.Result;

import rx.Observable;

public interface SDKExtend {
    Observable<Result<Void>> command(String type, String cls);
}
