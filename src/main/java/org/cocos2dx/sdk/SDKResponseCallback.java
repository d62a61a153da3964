package org.cocos2dx.sdk;

import android.content.Context;
import android.os.Handler;

import org.cocos2dx.javascript.FrameworkHelper;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.util.StringUtil;

/**
 * 用来传递数据与JS端
 *
 */

public class SDKResponseCallback {

    /**
     * Result codes used as the cmd of messages sent to JS. Each caller picks the constant that
     * matches its outcome.
     */
    public enum SDKResponseType {
        //登录成功
        login_success_ret,
        //登录失败
        login_failed_ret,
        //登录被取消
        login_cancel_ret,
        //离线游戏
        login_offline_game_ret,
        //用户登出
        login_out_ret,
        //切换账号
        switchaccount_success_ret,
        //设置密码 成功
        set_password_success_ret,
        //设置密码 失败
        set_password_failed_ret,
        //验证 游客 成功
        upgrade_account_success_ret,
        //验证 游客 失败
        upgrade_account_failed_ret,
        //验证 游客 取消
        upgrade_account_cancel_ret,
        //设置用户信息 成功
        set_user_info_success_ret,
        //设置用户信息 失败
        set_user_info_failed_ret,
        //获取平台用户信息 成功
        get_platform_user_success_ret,
        //获取平台用户信息 失败
        get_platform_user_failed_ret,
        //设置自定义头像 成功
        set_pre_head_success_ret,
        //设置自定义头像 失败
        set_pre_head_failed_ret,
        //设置SDK用户头像 成功
        set_user_avatar_success_ret,
        //设置SDK用户头像 失败
        set_user_avatar_failed_ret,
        //发朋友圈 成功
        post_life_pic_success_ret,
        //发朋友圈 失败
        post_life_pic_failed_ret,
        //添加朋友 成功
        add_friend_success_ret,
        //添加朋友 失败
        add_friend_failed_ret,
        //删除朋友 成功
        delete_friend_success_ret,
        //删除朋友 失败
        delete_friend_failed_ret,
        //发送好友请求认证 成功
        send_friend_request_verify_success_ret,
        //发送好友请求认证 失败
        send_friend_request_verify_failed_ret,
        //获取好友列表 成功
        get_friend_list_success_ret,
        //获取好友列表 失败
        get_friend_list_failed_ret,
        //获取好友请求列表 成功
        get_friend_req_list_success_ret,
        //获取好友请求列表 失败
        get_friend_req_list_failed_ret,
        //获取附近的人 成功
        get_nearby_player_success_ret,
        //获取附近的人 失败
        get_nearby_player_failed_ret,
        //获取好友联系人 成功
        get_contact_list_success_ret,
        //获取好友联系人 失败
        get_contact_list_failed_ret,
        //邀请朋友通讯录 成功
        invite_contact_friend_success_ret,
        //邀请朋友通讯录 失败
        invite_contact_friend_failed_ret,
        //获取竞赛排行榜 成功
        get_rank_list_success_ret,
        //获取竞赛排行榜 失败
        get_rank_list_failed_ret,
        //上报用户位置 成功
        report_lbs_success_ret,
        //上报用户位置 失败
        report_lbs_failed_ret,
        //显示论坛页 取消
        show_bbs_cancel_ret,
        //购买道具 成功
        buy_success_ret,
        //购买道具 失败
        buy_failed_ret,
        //购买道具 取消
        buy_cancel_ret,
        //消耗钻石 成功
        consume_diamond_success_ret,
        //消耗钻石 失败
        consume_diamond_failed_ret,
        //付费钻石 成功
        pay_diamond_success_ret,
        //付费钻石 失败
        pay_diamond_failed_ret,
        //付费钻石 取消
        pay_diamond_cancel_ret,
        //直购金币 成功
        buy_coin_direct_success_ret,
        //直购金币 失败
        buy_coin_direct_failed_ret,
        //购买单机道具商品 成功
        buy_danji_product_success_ret,
        //购买单机道具商品 失败
        buy_danji_product_failed_ret,
        //购买单机道具商品 取消
        buy_danji_product_cancel_ret,
        //支付过程超时
        pay_process_timeout,
        //支付正在进行中
        pay_processing_ret,
        //第三扩展方法返回  成功
        third_extend_success_ret,
        //第三扩展方法返回  失败
        third_extend_failed_ret,
        //投诉对方用户 成功
        complain_the_other_user_succ,
        //投诉对方用户 失败
        complain_the_other_user_fail,
        //判断第三方的应用是否安装
        third_app_install_ret,
        //用户在sdk里面点击了退出键 那么给出通知让游戏客户端确认
        user_click_exit_in_sdk,
        //第一次的手机掩码号 请求 callback
        check_accountmobile,
        //第三方 掩码号 请求 callback
        check_accountthirdsdk,
        //短信发送结果
        get_authcode_result_ret,
        //删除本地游戏记录
        delete_phone_record_success_ret,
        delete_phone_record_failed_ret,
        // 充值成功 失败
        recharge_success_ret,
        recharge_failed_ret,
        recharge_cancel_ret,

        //商店兑换
        recharge_exchange_success_ret,
        recharge_exchange_failed_ret,
        recharge_exchange_cancel_ret,

        //多语言
        getLocaleLanguage_success_ret,
        getLocaleLanguage_failed_ret,
        setLocaleLanguage_success_ret,
        setLocaleLanguage_failed_ret,

        //is初始化成功
        isIronSourceAvailable,
        //is 回调
        IronSourceEvent,
        //is 回调 获取广告观看奖励
        onRewardedVideoAdRewarded,
        //isbanner  interstitial  观看完毕  事件
        onADSWatchFinished,
        //firbase 回调
        firebase_callback,

        //loginByToken 相关返回
        LoginByToken_success_ret,
        LoginByToken_failed_ret,

        //获取手机系统语言
        getSystermLanguage_success,

        //系统全屏广告
        initAdBoxFail,
        initAdBoxSuc,
        onInterstitialLoaded,
        onInterstitialFailed,
        onInterstitialClosed,

        //激励全屏广告
        onRewardedVideoLoadSuccess,
        onRewardedVideoLoadFailure,
        onRewardedVideoClosed,
        onRewardedVideoCompleted,

        //横幅广告
        onBannerLoaded,
        onBannerFailed
    }

    /**
     * Must be a Cocos2dxActivity, because onCallJSFunction casts it. It is null until init runs.
     */
    private static Context context_;

    /**
     * Call this before any callback is sent, or onCallJSFunction fails on the null context.
     */
    public static void init(Context ctx){
        context_ = ctx;
    }

    /**
     * Failure messages always carry errorCode -1 and empty content and tips. Errors from building
     * the message are printed and not rethrown.
     */
    public static void sendFailedInfo(String info,SDKResponseType failed_ret){
        try{
            JsonWrapper wrapper = new JsonWrapper();
            wrapper.setCmd(failed_ret);
            wrapper.set("errorCode",-1);
            wrapper.set("errorInfo",info);
            wrapper.set("content","");
            wrapper.set("tips","");
            onCallJSFunction(wrapper.getJsonStr());

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * JS calls are queued onto the GL thread rather than run on the caller's thread. A null
     * dataStr fails later inside the queued task, not here.
     */
    public static void onCallJSFunction(final String dataStr){
        ((Cocos2dxActivity) context_).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The JSON is passed as base64 of its bytes in the platform default charset, so
                // the JS side has to decode it before parsing.
                FrameworkHelper.onSDKCallJSFunction(StringUtil.base64String(dataStr.getBytes()));
            }
        });
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called from a thread
     * that has one. After the delay, the call still hops to the GL thread.
     */
    public static void onCallJSDelay(final String dataStr,int delayMillis){
        new Handler().postDelayed(new Runnable(){
            public void run() {
                onCallJSFunction(dataStr);
            }
        }, delayMillis);
    }
}
