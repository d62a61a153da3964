/*
 * Main game activity of the Cocos2d-x app: each lifecycle callback calls the superclass first,
 * then forwards to AloneSdk's activity injector. onCreate also sets up the framework helper and
 * the SNS delegate with this activity, and starts the ad box with ids and server URLs from string
 * resources. onResume and onPause also switch the framework's two foreground flags.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import com.ads.tuyooads.R;
import com.ads.tuyooads.channel.config.SdkConfig;
import com.alritra.alonesdk.AloneSdk;

import org.cocos2dx.AdBox.AdBoxInterface;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.sdk.SNSDelegate;

public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The injector hears about creation before the framework and ad setup below run.
        AloneSdk.getActInjector().onCreate(this);
        // FrameworkHelper receives the activity as its context before init is called.
        FrameworkHelper.setContext(this);
        FrameworkHelper.init();
        SNSDelegate.getInstance().setContext(this);
        // Every builder value is a string resource from the ad library's R, so changing an id or
        // URL means editing resources, not this code.
        SdkConfig config = SdkConfig.Builder.Builder()
                .withAdid(getString(R.string.adid))
                .withAdboxServerUrl(getString(R.string.adbox_server_url))
                .withBiServerUrl(getString(R.string.bi_server_url))
                .withGameId(getString(R.string.ty_gameId))
                .withClientId(getString(R.string.ty_clientId))
                .withCloudId(getString(R.string.ty_cloudId))
                .build();
        AdBoxInterface.getInstance().initAdBoxInterface(this, config);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AloneSdk.getActInjector().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        AloneSdk.getActInjector().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both flags become true on each resume and false on each pause, so they track whether
        // this activity is in the foreground.
        FrameworkHelper.setIsForeGround(true);
        FrameworkHelper.setIsGameForeGround(true);
        AloneSdk.getActInjector().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FrameworkHelper.setIsForeGround(false);
        FrameworkHelper.setIsGameForeGround(false);
        AloneSdk.getActInjector().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AloneSdk.getActInjector().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AloneSdk.getActInjector().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the intent is forwarded; the injector gets no activity reference for this event.
        AloneSdk.getActInjector().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code, result code and data are passed on unchanged after the superclass has
        // handled them.
        AloneSdk.getActInjector().onActivityResult(requestCode, resultCode, data);
    }
}
