package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alritra.alonesdk.internal.exception.PayCancel;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.wechat.R;

// WeChat H5 pay: opens the order's mweb_url, which hands over to the WeChat app by a weixin:// link
public class AlriTraWcActivity extends Activity {
    private static final String KEY_URL = "url";
    private static final String KEY_CHARGE_TYPE = "chargeType";
    private String chargeType;
    private boolean wxStarted;

    public static void pay(Activity activity, String url, String chargeType) {
        Intent intent = new Intent(activity, AlriTraWcActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_CHARGE_TYPE, chargeType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alritra_h5);
        chargeType = getIntent().getStringExtra(KEY_CHARGE_TYPE);
        String url = getIntent().getStringExtra(KEY_URL);
        SDKLog.i("wechat h5 pay [" + chargeType + "] : " + url);
        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("weixin://")) {
                    openWeChat(url);
                    return true;
                }
                return false;
            }
        });
        webView.loadUrl(url);
    }

    private void openWeChat(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            // Set only after startActivity returns. A launch that throws leaves it false, so
            // onResume does not also report completion.
            wxStarted = true;
        } catch (ActivityNotFoundException e) {
            SDKLog.e("WeChat app not found for h5 pay", e);
            finishWith(new PayCancel(null, chargeType, "没有安装微信客户端"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // back from the WeChat app: the order result is left to the server
        if (wxStarted) {
            // wxStarted is still false on the first onResume after onCreate. This branch therefore
            // runs only when the user comes back after openWeChat started the app.
            finishWith(null);
        }
    }

    @Override
    public void onBackPressed() {
        // The back key cancels whether or not WeChat was already opened.
        finishWith(new PayCancel(null, chargeType));
    }

    private void finishWith(Exception e) {
        // Relies on WeChat holding a resume callback by the time the activity ends.
        WeChat.WxActResume callback = WeChat.get().getResumeCallback();
        if (e == null) {
            callback.onResume();
        } else {
            callback.onException(e);
        }
        finish();
    }
}
