/*
 * Activity that receives WeChat callbacks. It builds and registers a WeChat API handle for the
 * configured app id. It passes both the launching intent and any later intent to that handle. Each
 * response is forwarded to the shared WeChat object, and then the activity closes itself. Incoming
 * requests are ignored.
 */
package com.alritra.main.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.alritra.alonesdk.internal.config.Configs;
import com.alritra.gamecenter.android.third.WeChat;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.wechat.R;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * checkVersion compares the installed WeChat's getWXAppSupportAPI() value against this
     * threshold and reports timeline support when it is at least this high.
     */
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appId = Configs.str(R.string.WXAPPID);
        api = WXAPIFactory.createWXAPI(this, appId, false);
        api.registerApp(appId);
        api.handleIntent(getIntent(), this);
    }

    private void checkVersion() {
        int wxSdkVersion = api.getWXAppSupportAPI();
        if (wxSdkVersion >= TIMELINE_SUPPORTED_VERSION) {
            Toast.makeText(this, "wxSdkVersion = " + Integer.toHexString(wxSdkVersion) + "\ntimeline supported", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "wxSdkVersion = " + Integer.toHexString(wxSdkVersion) + "\ntimeline not supported", Toast.LENGTH_LONG).show();
        }
    }

    private void openWeChat() {
        api.openWXApp();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent() return the newest intent, because a reused activity instance
        // gets new intents here instead of in onCreate.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        SDKLog.i("openid = " + baseResp.openId);
        // WeChat.get() may return null when the WeChat module was never initialised; the response
        // is then only logged and dropped.
        WeChat weChat = WeChat.get();
        if (weChat != null) {
            weChat.onEntryResp(baseResp);
        } else {
            SDKLog.i("WeChat not init while onEntryResp");
        }
        // finish() runs after every response, whether or not it was forwarded, so this callback
        // activity does not stay open.
        finish();
    }
}
