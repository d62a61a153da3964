/*
 * Routes commands sent as JSON strings to Java handler objects. jsonToHaskMap parses the string
 * into a map, the map's cmd value picks a handler from a static name-to-handler table, and that
 * handler's run receives the whole map so it can read its own fields. init must run first, because
 * it loads the nicai native library and fills the table; until then every command is logged as
 * unknown. The remaining static helpers pass encode and decode calls to the util class, and
 * account queries to the social delegate singleton.
 */
package org.cocos2dx.sdk;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alritra.gamesdk.util.AlriTraUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.util.Log;

public class SDKManager {

    /**
     * Log tag shared by the command classes, which also log under SDKManager.TAG.
     */
    static final String TAG = SDKManager.class.getSimpleName();

    /**
     * Table from command name to handler, filled only in init. Names must match the cmd strings
     * sent in exactly, and a later put under the same name replaces the earlier handler.
     */
    private static Map<String,SDKCmd> sdkCmds_ = new HashMap<>();
    /**
     * One Gson instance is reused for every parse in jsonToHaskMap.
     */
    private static Gson gson = new Gson();

    public static void init(){
        // The native library is loaded before any handler is registered, so if loading throws, the
        // table stays empty.
        System.loadLibrary("nicai");
        sdkCmds_.put("initSdk",new InitSDKCmd());
        sdkCmds_.put("updateUrl",new UpdateUrlCmd());
        sdkCmds_.put("login",new LoginCmd());
        sdkCmds_.put("getIdentity",new GetIdentity());
        sdkCmds_.put("zyy_login",new ZyyLoginCmd());
        sdkCmds_.put("zyy_loginByUserId",new SwitchAccountCmd());
        sdkCmds_.put("zyy_getVerificationCode",new GetAuthCodeCmd());
        sdkCmds_.put("zyy_resetPassword",new ResetPassWord());
        sdkCmds_.put("zyy_bindUser",new BindMobileCmd());
        sdkCmds_.put("zyy_bindThirdSdk",new BindThirdSdkCmd());
        sdkCmds_.put("checkAccountMobile",new CheckAccountIsRegisCmd());
        sdkCmds_.put("zyy_deleteLocationUserBy",new DeleteAccountByPhoneNumCmd());
        sdkCmds_.put("zyy_getTokenByPhoneNumberPassword",new LoginByPasswordCmd());
        sdkCmds_.put("zyy_getTokenByPhoneNumberCode",new LoginByAuthCodeCmd());
        sdkCmds_.put("checkThirdAccountIsRegis",new checkThirdAccountIsRegisCmd());
        sdkCmds_.put("registPhone",new registPhoneCmd());
        sdkCmds_.put("loginByThirdSDK",new LoginByThirdSDKCmd());
        sdkCmds_.put("loginByToken",new loginByToken());
        sdkCmds_.put("freshLocalIdentity",new freshLocalIdentitySDKCmd());
        sdkCmds_.put("loginByType",new LoginByTypeCmd());

        sdkCmds_.put("showLocalAccount",new ShowLocalAccountCmd());
        sdkCmds_.put("upgradeAccount",new UpgradeAccountCmd());
        sdkCmds_.put("logoutAccount",new LogoutAccountCmd());
        sdkCmds_.put("setUserInfo",new SetUserInfoCmd());
        sdkCmds_.put("getUserInfo",new GetUserInfoCmd());
        sdkCmds_.put("setPreHead",new SetUserPreHeadUrlCmd());
        sdkCmds_.put("setUserAvatar",new SetUserAvatarCmd());
        sdkCmds_.put("postLifePic",new PostLifePicCmd());
        sdkCmds_.put("addFriend",new AddFriendCmd());
        sdkCmds_.put("deleteFriend",new DeleteFriendCmd());
        sdkCmds_.put("sendFriendReqVerify",new SendFriendReqVerifyCmd());
        sdkCmds_.put("getFriendList",new GetFriendListCmd());
        sdkCmds_.put("getReqFriendList",new GetReqFriendListCmd());
        sdkCmds_.put("getNearbyPlayer",new GetNearbyPlayerListCmd());
        sdkCmds_.put("postFriendContact",new PostFriendContactCmd());
        sdkCmds_.put("inviteFriendContact",new InviteFriendContactCmd());
        sdkCmds_.put("getRank",new GetRankCmd());
        sdkCmds_.put("inviteFriend",new InviteFriendCmd());
        sdkCmds_.put("reportLBS",new ReportLBSCmd());
        sdkCmds_.put("showForum",new ShowForumCmd());
        sdkCmds_.put("showCustomerService",new ShowCustomerServiceCmd());
        sdkCmds_.put("openFloatWnd",new OpenFloatWndCmd());
        sdkCmds_.put("hideFloatWnd",new HideFloatWndCmd());
        sdkCmds_.put("registerHomeKeyReceiver",new RegisterHomeKeyReceiverCmd());
        sdkCmds_.put("unregisterHomeKeyReceiver",new UnregisterHomeKeyReceiverCmd());
        sdkCmds_.put("buy",new BuyCmd());
        sdkCmds_.put("getProductlist",new GetProductlistCmd());
        sdkCmds_.put("payDiamond",new PayDiamondCmd());
        sdkCmds_.put("consumeDiamond",new ConsumeDiamondCmd());
        sdkCmds_.put("buyCoinDirect",new BuyCoinDirectCmd());
        sdkCmds_.put("buyDanjiProduct",new BuyDanjiProudctCmd());
        sdkCmds_.put("thirdExtend",new ThirdExtendCmd());
        sdkCmds_.put("ask_sdk_exit_ornot",new SDKExitCmd()); //退出sdk是否需要sdk确认
        sdkCmds_.put("report_client_instant_log",new ClientInstantLogCmd()); //上报关键路径的log 给到第三方
        sdkCmds_.put("complain_the_other_user",new ComplainTheOtherUserCmd()); //投诉对方用户
        sdkCmds_.put("report_user_aciton",new ReportUserActionCmd());  //上报用户行为
        sdkCmds_.put("open_third_app",new OpenThirdAppCmd());          //打开第三方 
        sdkCmds_.put("third_app_install_or_not",new ThirdAppInstallOrNotCmd());      //判断第三方是否安装
        sdkCmds_.put("hideSplashView",new HideSplashViewCmd());
        sdkCmds_.put("sdkShutDown",new SdkShutDownCmd());
        sdkCmds_.put("getLocaleLanguage",new SdkGetLocaleLanguageCmd());
        sdkCmds_.put("setLocaleLanguage",new SdkSetLocaleLanguageCmd());
        sdkCmds_.put("setUserCountry",new SdkSetUserCountryCmd());
        sdkCmds_.put("sharePic",new sharePic());
        sdkCmds_.put("shareUrl",new shareUrl());
        sdkCmds_.put("getSystermLanguage",new getSystermLanguage());
    }

    /**
     * Gson returns JSON numbers as Double, nested objects as maps and arrays as lists, which is
     * why handlers parse numbers through toString. Malformed JSON is swallowed and the empty map
     * created above is returned. A null result is still possible, for example for empty input, so
     * callers check for both null and empty.
     */
    public static Map<String,Object> jsonToHaskMap(String str){
        Map<String,Object> maps = new HashMap<>();
        try{
            maps = gson.fromJson(str, new TypeToken<Map<String, Object>>(){}.getType());
        }catch(Exception e){}
        return maps;
    }

    /**
     * Each failure (unparsable or empty JSON, a missing cmd key, an unknown cmd) is logged and
     * ends the call before any handler runs. Example: {"cmd":"setLocaleLanguage","lang":"en"} runs
     * SdkSetLocaleLanguageCmd with that map. Exceptions thrown by run are not caught here.
     */
    public static void callSDKFunction(String dataStr){
        Map<String,Object> map = jsonToHaskMap(dataStr);
        if(map == null || map.isEmpty()) {
            Log.e(TAG,"callJavaFunction-dataStr:NULL");
            return;
        }
        if(!map.containsKey("cmd")){
            Log.e(TAG,"callJavaFunction-dataStr:have not cmd key");
            return;
        }
        Log.i(TAG,"callJavaFunction-cmd:"+map.get("cmd"));
        // The lookup uses the raw cmd value. A non-string cmd, such as a number parsed as Double,
        // never matches a key and falls into the unknown-command branch.
        SDKCmd cmd = sdkCmds_.get(map.get("cmd"));
        if(cmd == null){
            Log.Alert(TAG,"sdkCmds_:have not the cmd key:"+map.get("cmd"));
            return;
        }
        // The handler reads its fields from this same map. A missing field surfaces as an
        // exception from run unless the handler catches it itself.
        cmd.run(map);
    }

    /**
     * Static pass-through to the util class's encode, with no checks of its own; decode below
     * works the same way.
     */
    public static String callNicaiEncode(String str){
        return AlriTraUtil.encode(str);
    }

    public static String callNicaiDecode(String str){
        return AlriTraUtil.decode(str);
    }

    /**
     * These four queries return the social delegate singleton's answers unchanged.
     */
    public static List<String> getLoginTypes(){
        return SNSDelegate.getInstance().GetLoginTypes();
    }
    public static String allLocationUsers(){
        return SNSDelegate.getInstance().GetAllLocationUsers();
    }

    public static String getLastLoginType(){
        return SNSDelegate.getInstance().GetLastLoginType();
    }

    public static boolean hasLocalAccount(){
        return SNSDelegate.getInstance().HasLocalAccount();
    }

}
