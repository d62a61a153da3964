/*
 * Broadcast receiver that, on each intent it receives, creates a WeChat API handle without an app
 * id and registers the app id read from string resources.
 */
package com.alritra.main.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.alritra.gamesdk.wechat.R;

public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(context.getString(R.string.WXAPPID));
    }
}
