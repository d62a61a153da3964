/*
 * Reuses the shared WeChat entry activity unchanged under this package's wxapi path.
 */
package org.cocos2d.cygly.wxapi;

public class WXEntryActivity extends com.alritra.main.wxapi.WXEntryActivity {
}
