/*
 * Exercises the account commands end to end. Each test builds a JSON command with cmd, sends it
 * through AppHarness.send, and reads the matching reply by its cmd field. Helpers set up the usual
 * preconditions: a random mobile, a verification code read back from AccountService.SMS_CODES, and
 * a code or guest login. account maps a login reply to its AccountService record, so a test can
 * check the reply and the server's state together. AccountService's static maps are not reset
 * here, which is why tests use fresh random mobiles and call forgetGuest before relying on a first
 * guest login.
 */
package org.cocos2dx.sdk;

import static org.cocos2dx.javascript.AppHarness.await;
import static org.cocos2dx.javascript.AppHarness.call;
import static org.cocos2dx.javascript.AppHarness.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;

import com.alritra.alonesdk.AloneApi;
import com.alritra.alonesdk.Callback;
import com.alritra.alonesdk.Response;
import com.alritra.alonesdk.internal.data.info.LoginInfo;
import com.alritra.alonesdk.internal.login.AloneLoginDataManager;
import com.alritra.alonesdk.internal.login.AloneLoginStatus;

import com.alritra.alonesdk.AloneSdk;
import com.alritra.alonesdk.internal.config.Configs;
import com.alritra.alonesdk.internal.data.local.AloneLoginData;
import com.alritra.alonesdk.internal.data.local.legacy.DataManager;
import com.alritra.alonesdk.internal.data.local.legacy.LocalLoginData;
import com.alritra.alonesdk.internal.data.server.ApiAdapter;
import com.alritra.alonesdk.internal.data.server.ApiHelper;
import com.alritra.alonesdk.internal.data.server.ApiUtil;

import io.realm.Realm;

import org.cocos2dx.javascript.AppHarness;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

import java.util.Random;

import standin.AccountService;

/** The account commands SDKManager registers, JS line in, reply out, against the stand-in account server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Unseeded, so each run draws different mobiles and repeated runs do not meet numbers
     * registered earlier.
     */
    private static final Random RANDOM = new Random();

    @Before
    public void start() throws Exception {
        AppHarness.start();
    }

    static JSONObject reply(String cmd) throws Exception {
        // This matches the next message not yet taken whose text contains "cmd":"<cmd>" with no
        // space after the colon, then parses it as JSON.
        return new JSONObject(await("\"cmd\":\"" + cmd + "\""));
    }

    static String newMobile() {
        // The result is 139 followed by eight zero-padded digits. For example, nextInt returning
        // 42 gives 13900000042, so every mobile has 11 digits.
        return "139" + String.format("%08d", RANDOM.nextInt(100000000));
    }

    static String cmd(String cmd, String... keyValues) {
        // Arguments are read as key/value pairs, and every value is put as a string, so autoLogin
        // travels as "true" and not as a boolean. An odd count makes keyValues[i + 1] throw, and
        // that is rethrown as AssertionError.
        JSONObject o = new JSONObject();
        try {
            o.put("cmd", cmd);
            for (int i = 0; i < keyValues.length; i += 2) o.put(keyValues[i], keyValues[i + 1]);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return o.toString();
    }

    /** Asks for a verification code for the mobile and reads it from the stand-in server. */
    static String code(String mobile, String type) throws Exception {
        // The type selects the code's purpose; these tests use login, register, reset_pwd and
        // bind.
        send(cmd("zyy_getVerificationCode", "phoneNumber", mobile, "type", type));
        JSONObject ret = reply("get_authcode_result_ret");
        assertEquals("success", ret.getString("result"));
        assertEquals(mobile, ret.getString("phone"));
        // The code is read back from the server's record for this mobile, so the test never needs
        // an SMS.
        return AccountService.SMS_CODES.get(mobile);
    }

    static JSONObject loginByCode(String mobile) throws Exception {
        send(cmd("zyy_getTokenByPhoneNumberCode", "phoneNumber", mobile, "code", code(mobile, "login"), "autoLogin", "true"));
        return reply("login_success_ret");
    }

    static JSONObject loginGuest() throws Exception {
        send(cmd("login", "sdk", "tyGuest"));
        return reply("login_success_ret");
    }

    static String guestSns() {
        // The sns id the server uses for this device's guest: tyGuest: followed by the device id.
        return "tyGuest:" + Configs.device().getDeviceId();
    }

    /** Makes this device's guest identity unknown to the server, as on a new device. */
    static void forgetGuest() {
        synchronized (AccountService.class) {
            // The id is removed from every account, not only the guest's own. Earlier tests bind
            // the guest id to phone accounts, and any of those could otherwise still claim it.
            for (AccountService.Account a : AccountService.ACCOUNTS.values()) a.snsIds.remove(guestSns());
        }
    }

    static AccountService.Account account(JSONObject loginReply) throws Exception {
        // Gives null when the server has no account with that userId.
        return AccountService.ACCOUNTS.get(loginReply.getString("userId"));
    }

    static JSONObject localUser(String userId) throws Exception {
        // Reads the local accounts through FrameworkHelper.allLocationUsers and returns null when
        // the id is not stored.
        JSONArray users = new JSONArray(call("allLocationUsers"));
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString("id").equals(userId)) return users.getJSONObject(i);
        }
        return null;
    }

    @Test
    public void initSdkAndUpdateUrlSetTheAccountServer() throws Exception {
        // Port 1 on the loopback address gets no answer, so the guest login that follows fails.
        // gameId becomes the configured app id.
        send(cmd("initSdk", "loginUrl", "http://127.0.0.1:1/", "clientId", "Android_1.0_tyGuest,weixin.0-hall6.tuyoo.cygly", "gameId", "6"));
        assertEquals("6", AloneSdk.getConfigs().getAppId());
        assertEquals("http://127.0.0.1:1/", AloneSdk.getConfigs().getServer());
        send(cmd("login", "sdk", "tyGuest"));
        reply("login_failed_ret");
        // Only after updateUrl points at port 18080 does the same guest login succeed.
        send(cmd("updateUrl", "url", "http://127.0.0.1:18080/"));
        assertTrue(account(loginGuest()).snsIds.contains(guestSns()));
    }

    @Test
    public void aRequestThatFailsTriesTheBackupAddress() throws Exception {
        String token = loginGuest().getString("token");
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        List<String> backup = new ArrayList<>();
        backup.add("http://127.0.0.1:18080/open/v5/user/loginByToken");
        List<String> out = new ArrayList<>();
        // The primary URL points at port 1, so a token result can only come from the backup URL on
        // 18080.
        ApiAdapter.Builder.anApiAdapter()
                .withUrl("http://127.0.0.1:1/open/v5/user/loginByToken")
                .withBackup(backup)
                .withMap(params)
                .withApi(ApiUtil.getRetrofit(false).create(ApiHelper.Api.class))
                .build().get().subscribe(out::add, e -> out.add(e.toString()));
        // The subscriber may answer from another thread, so the main looper is idled until
        // something arrives or 15 s pass.
        for (long deadline = System.currentTimeMillis() + 15000; out.isEmpty() && System.currentTimeMillis() < deadline; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(out.toString(), token, new JSONObject(out.get(0)).getJSONObject("result").getString("token"));
    }

    @Test
    public void loginBySdkType() throws Exception {
        JSONObject guest = loginGuest();
        // The guest reply must carry the token and name the server holds for that account.
        assertEquals(account(guest).token, guest.getString("token"));
        assertEquals(account(guest).name, guest.getString("userName"));
        send(cmd("login", "sdk", "wechat"));
        assertEquals("[LoginError]:没有安装微信客户端", reply("login_failed_ret").getString("info"));
        send(cmd("login", "sdk", "nosuch"));
        assertEquals("登录方式[nosuch]不存在。", reply("login_failed_ret").getString("info"));
    }

    @Test
    public void getIdentityAnswersByLoginType() throws Exception {
        // getIdentity answers code 0 for a known login type and code 1 for an unknown one.
        send(cmd("getIdentity", "sdk", "tyGuest"));
        JSONObject ret = reply("identity_result");
        assertEquals(0, ret.getInt("code"));
        assertEquals("tyGuest", ret.getString("loginType"));
        send(cmd("getIdentity", "sdk", "nosuch"));
        assertEquals(1, reply("identity_result").getInt("code"));
    }

    @Test
    public void autoLoginUsesTheLastStoredAccountElseGuest() throws Exception {
        // With the device's guest forgotten, zyy_login must create a new guest, which the reply
        // shows as isCreate 1.
        forgetGuest();
        send(cmd("zyy_login"));
        JSONObject guest = reply("login_success_ret");
        assertEquals(1, guest.getInt("isCreate"));
        assertTrue(account(guest).snsIds.contains(guestSns()));
        JSONObject phone = loginByCode(newMobile());
        // After a phone login, zyy_login reuses that stored phone account and its token instead of
        // the guest.
        send(cmd("zyy_login"));
        JSONObject auto = reply("login_success_ret");
        assertEquals(phone.getString("userId"), auto.getString("userId"));
        assertEquals(phone.getString("token"), auto.getString("token"));
    }

    @Test
    public void autoLoginCleansABadTokenAndFallsBackToGuest() throws Exception {
        // A stored guest record is written straight into the default Realm. Its token is one the
        // server never issued, and its time is a minute ahead, so it is later than anything stored
        // so far.
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            AloneLoginData data = new AloneLoginData();
            data.setId("90001");
            data.setToken("expired-token");
            data.setPhone("");
            data.setType("tyGuest");
            data.setAuto(true);
            data.setTime(String.valueOf(System.currentTimeMillis() + 60000));
            r.copyToRealmOrUpdate(data);
        });
        send(cmd("zyy_login"));
        assertTrue(account(reply("login_success_ret")).snsIds.contains(guestSns()));
        // The bad token is blanked to an empty string, but the local record itself stays.
        assertEquals("", localUser("90001").getString("token"));
    }

    @Test
    public void autoLoginFallsBackToTheSharedLegacyRecord() throws Exception {
        String mobile = newMobile();
        JSONObject phone = loginByCode(mobile);
        String token = phone.getString("token");
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            // All current login records are removed, so the only thing left for zyy_login is the
            // legacy record in the shared Realm.
            for (AloneLoginData data : r.where(AloneLoginData.class).findAll()) data.removeFromRealm();
        });
        // The legacy record goes into the Realm opened with DataManager's shared config, not the
        // default one.
        Realm.getInstance(DataManager.get().getSharedConfig()).executeTransaction(r -> {
            LocalLoginData legacy = new LocalLoginData();
            legacy.setId("legacy-1");
            legacy.setPhone(mobile);
            legacy.setToken(token);
            legacy.setTime(String.valueOf(System.currentTimeMillis()));
            r.copyToRealmOrUpdate(legacy);
        });
        send(cmd("zyy_login"));
        JSONObject auto = reply("login_success_ret");
        assertEquals(phone.getString("userId"), auto.getString("userId"));
        assertEquals(mobile, auto.getString("mobile"));
        // An account restored from a legacy record reports its last login type as tyAccount.
        assertEquals("tyAccount", call("getLastLoginType"));
    }

    @Test
    public void loginByThirdSdk() throws Exception {
        send(cmd("loginByThirdSDK", "type", "tyGuest"));
        // loginByThirdSDK answers with switchaccount_success_ret, not login_success_ret.
        JSONObject ret = reply("switchaccount_success_ret");
        assertEquals("tyGuest", ret.getString("type"));
        assertTrue(account(ret).snsIds.contains(guestSns()));
    }

    @Test
    public void checkThirdAccountBindsWhenUnregisteredAndLogsInWhenRegistered() throws Exception {
        forgetGuest();
        send(cmd("checkThirdAccountIsRegis", "type", "tyGuest"));
        // Without a userId, the check only reports: exist is 0 for a guest id no account holds.
        assertEquals(0, reply("check_accountthirdsdk").getJSONObject("result").getInt("exist"));
        String userId = loginByCode(newMobile()).getString("userId");
        send(cmd("checkThirdAccountIsRegis", "type", "tyGuest", "userId", userId));
        // With a userId and an unregistered guest id, the guest id is bound to that user and the
        // reply is a switch to it.
        JSONObject bound = reply("switchaccount_success_ret");
        assertEquals(userId, bound.getString("userId"));
        assertTrue(AccountService.ACCOUNTS.get(userId).snsIds.contains(guestSns()));
        send(cmd("checkThirdAccountIsRegis", "type", "tyGuest", "userId", userId));
        // Once the guest id is bound, the same call logs in as that user instead of binding again.
        assertEquals(userId, reply("switchaccount_success_ret").getString("userId"));
        send(cmd("checkThirdAccountIsRegis", "type", "tyGuest"));
        // Without a userId, the now-bound guest id reports exist 1.
        assertEquals(1, reply("check_accountthirdsdk").getJSONObject("result").getInt("exist"));
    }

    @Test
    public void bindThirdSdkUpgradesTheAccountUnlessBoundElsewhere() throws Exception {
        forgetGuest();
        String userId = loginByCode(newMobile()).getString("userId");
        send(cmd("zyy_bindThirdSdk", "type", "tyGuest", "userId", userId));
        // Binding upgrades the phone account and adds the guest id to it.
        assertEquals("tyGuest", reply("upgrade_account_success_ret").getString("type"));
        assertTrue(AccountService.ACCOUNTS.get(userId).snsIds.contains(guestSns()));
        String other = loginByCode(newMobile()).getString("userId");
        send(cmd("zyy_bindThirdSdk", "type", "tyGuest", "userId", other));
        // A guest id already bound to the first account cannot be bound to a second one.
        assertTrue(reply("upgrade_account_failed_ret").getString("info").contains("is bound to another account"));
    }

    @Test
    public void loginByTokenSucceedsOrFails() throws Exception {
        JSONObject phone = loginByCode(newMobile());
        // The type given with the token is echoed back in the success reply.
        send(cmd("loginByToken", "token", phone.getString("token"), "type", "mobile_sms"));
        JSONObject ret = reply("LoginByToken_success_ret");
        assertEquals(phone.getString("userId"), ret.getString("userId"));
        assertEquals("mobile_sms", ret.getString("type"));
        // the failure logs the type out: WeChat forgets its refresh token
        SharedPreferences prefs = Configs.ctx().getSharedPreferences(Configs.ctx().getPackageName(), Context.MODE_PRIVATE);
        // The refresh token is kept in the app's package-named SharedPreferences under
        // <clientId>_refresh_token. commit writes it synchronously before the failing command
        // runs.
        String key = AloneSdk.getConfigs().getClientId() + "_refresh_token";
        prefs.edit().putString(key, "wx-refresh").commit();
        send(cmd("loginByToken", "token", "no-such-token", "type", "wechat"));
        // A token the server does not know fails with info containing (17). The refresh token is
        // then set to an empty string, not removed.
        assertTrue(reply("LoginByToken_failed_ret").getString("info").contains("(17)"));
        assertEquals("", prefs.getString(key, null));
    }

    @Test
    public void switchAccountToAStoredGuestOrRefuse() throws Exception {
        forgetGuest();
        String guestId = loginGuest().getString("userId");
        String mobile = newMobile();
        String phoneId = loginByCode(mobile).getString("userId");
        send(cmd("zyy_loginByUserId", "userId", guestId));
        // A guest stored on this device can be switched to directly by its userId.
        assertEquals(guestId, reply("switchaccount_success_ret").getString("userId"));
        send(cmd("zyy_loginByUserId", "userId", phoneId));
        // Switching to an unrelated phone account is refused. An unknown userId fails with its own
        // message.
        assertEquals("用户切换失败，不是当前手机号下绑定的其他帐号，也不是游客。", reply("login_failed_ret").getString("info"));
        send(cmd("zyy_loginByUserId", "userId", "99999"));
        assertEquals("用户id:[99999]不存在。", reply("login_failed_ret").getString("info"));
    }

    @Test
    public void deleteLocalUserByPhone() throws Exception {
        String mobile = newMobile();
        loginByCode(mobile);
        send(cmd("zyy_deleteLocationUserBy", "phoneNumber", mobile));
        reply("delete_phone_record_success_ret");
        // After the only local record is deleted, hasLocalAccount answers false.
        assertEquals("false", call("hasLocalAccount"));
        send(cmd("zyy_deleteLocationUserBy", "phoneNumber", mobile));
        // A second delete for the same mobile fails with a message naming that mobile.
        assertEquals("data not exist with mobile : " + mobile, reply("delete_phone_record_failed_ret").getString("info"));
    }

    @Test
    public void freshLocalIdentityStoresTheServerProfile() throws Exception {
        String userId = loginByCode(newMobile()).getString("userId");
        // The name is changed only on the server. freshLocalIdentity must pull it into the local
        // record.
        AccountService.ACCOUNTS.get(userId).name = "renamed-" + userId;
        send(cmd("freshLocalIdentity"));
        assertEquals("renamed-" + userId, localUser(userId).getString("userName"));
    }

    @Test
    public void localAccounts() throws Exception {
        assertEquals("false", call("hasLocalAccount"));
        assertEquals("", call("getLastLoginType"));
        // The supported login types come back as a JSON array in this fixed order.
        assertEquals("[\"tyGuest\",\"mobile_pwd\",\"mobile_sms\",\"wechat\"]", call("getLoginTypes"));
        JSONObject phone = loginByCode(newMobile());
        // The name contains U+2600, which is one UTF-16 char, and an emoji, which is a surrogate
        // pair. Each becomes a single asterisk in storage, so the replacement works per code
        // point.
        account(phone).name = "Sun\u2600Smile\ud83d\ude00";
        // A second zyy_login stores the server's renamed profile locally.
        send(cmd("zyy_login"));
        reply("login_success_ret");
        assertEquals("true", call("hasLocalAccount"));
        assertEquals("mobile_sms", call("getLastLoginType"));
        assertEquals("Sun*Smile*", localUser(phone.getString("userId")).getString("userName"));
        // a transaction that fails partway stores nothing
        assertFalse(AloneLoginDataManager.get().execTransactionBlocking(r -> {
            // The record is written first, then the throw makes execTransactionBlocking roll back
            // and return false, so id 90002 is never stored.
            AloneLoginData data = new AloneLoginData();
            data.setId("90002");
            data.setPhone("");
            data.setTime(String.valueOf(System.currentTimeMillis()));
            r.copyToRealmOrUpdate(data);
            throw new IllegalStateException("failed partway");
        }));
        assertNull(localUser("90002"));
    }

    @Test
    public void phoneCodeLoginAndCheck() throws Exception {
        String mobile = newMobile();
        send(cmd("checkAccountMobile", "type", "authcode", "phoneNumber", mobile, "codeOrPwd", "000000"));
        // A mobile the server has never seen reports exist 0.
        assertEquals(0, reply("check_accountmobile").getJSONObject("result").getInt("exist"));
        send(cmd("zyy_getTokenByPhoneNumberCode", "phoneNumber", mobile, "code", "wrong", "autoLogin", "true"));
        // A wrong code fails the login without creating an account.
        assertTrue(reply("login_failed_ret").getString("info").contains("wrong verification code"));
        JSONObject ret = loginByCode(mobile);
        assertEquals(mobile, ret.getString("mobile"));
        // A code login records mobile:<mobile> among the account's sns ids.
        assertTrue(account(ret).snsIds.contains("mobile:" + mobile));
        send(cmd("checkAccountMobile", "type", "password", "phoneNumber", mobile, "codeOrPwd", "any"));
        // exist reflects only whether the mobile is registered: the password value "any" is never
        // checked.
        assertEquals(1, reply("check_accountmobile").getJSONObject("result").getInt("exist"));
    }

    @Test
    public void registPhoneCreatesTheAccount() throws Exception {
        String mobile = newMobile();
        // registPhone takes the code requested with type register; the password key is Password
        // with a capital P.
        send(cmd("registPhone", "phoneNumber", mobile, "code", code(mobile, "register"), "Password", "secret1"));
        JSONObject ret = reply("login_success_ret");
        // isRegist comes back as the string "true", while isCreate is the number 1.
        assertEquals("true", ret.getString("isRegist"));
        assertEquals(1, ret.getInt("isCreate"));
        assertEquals(mobile, account(ret).mobile);
        send(cmd("zyy_getTokenByPhoneNumberPassword", "phoneNumber", mobile, "Password", "secret1", "autoLogin", "true"));
        assertEquals(ret.getString("userId"), reply("login_success_ret").getString("userId"));
    }

    @Test
    public void resetPasswordThenLoginByPassword() throws Exception {
        String mobile = newMobile();
        String userId = loginByCode(mobile).getString("userId");
        send(cmd("zyy_resetPassword", "phoneNumber", mobile, "Password", "secret2", "code", "wrong"));
        // A wrong code is refused before any reset code has been requested.
        assertTrue(reply("set_password_failed_ret").getString("info").contains("wrong verification code"));
        send(cmd("zyy_resetPassword", "phoneNumber", mobile, "Password", "secret2", "code", code(mobile, "reset_pwd")));
        reply("set_password_success_ret");
        send(cmd("zyy_getTokenByPhoneNumberPassword", "phoneNumber", mobile, "Password", "secret2", "autoLogin", "true"));
        assertEquals(userId, reply("login_success_ret").getString("userId"));
        send(cmd("zyy_getTokenByPhoneNumberPassword", "phoneNumber", mobile, "Password", "nope", "autoLogin", "true"));
        assertTrue(reply("login_failed_ret").getString("info").contains("wrong mobile or password"));
        // Robolectric's captured logs are scanned for the new password, in JSON form and in
        // form-encoded form, and it must appear in neither.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("\"Password\":\"secret2\"") || item.msg.contains("=secret2"));
        }
    }

    @Test
    public void bindMobileToTheGuest() throws Exception {
        forgetGuest();
        String guestId = loginGuest().getString("userId");
        String mobile = newMobile();
        // The code is requested with type bind, and the mobile is attached to the existing guest
        // account.
        send(cmd("zyy_bindUser", "userId", guestId, "phoneNumber", mobile, "code", code(mobile, "bind"), "autoLogin", "true"));
        assertEquals("mobile_sms", reply("upgrade_account_success_ret").getString("type"));
        assertEquals(mobile, AccountService.ACCOUNTS.get(guestId).mobile);
        // Once bound, a code login with that mobile resolves to the guest's userId.
        assertEquals(guestId, loginByCode(mobile).getString("userId"));
        assertEquals("mobile_sms", call("getLastLoginType"));
    }

    /** Calls an AloneApi method and runs the UI thread until its callback answers. */
    static Response<LoginInfo> answer(Consumer<Callback<LoginInfo>> call) throws Exception {
        // Collects the callback's responses and idles the main looper until the first one arrives
        // or 15 s pass. The size check fails if nothing came or if more than one answer had
        // already arrived.
        List<Response<LoginInfo>> out = new ArrayList<>();
        call.accept((action, response) -> out.add(response));
        for (long deadline = System.currentTimeMillis() + 15000; out.isEmpty() && System.currentTimeMillis() < deadline; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, out.size());
        return out.get(0);
    }

    @Test
    public void avatarAndUserInfoNeedALoginAndRefreshTheLoginInfo() throws Exception {
        AloneApi api = AloneSdk.getAloneApi();
        // a new process has no login
        for (String field : new String[]{"cLoginInfo", "cTokenInfo"}) {
            // Both login fields of the AloneLoginStatus singleton are set to null by reflection,
            // so the calls below see no logged-in user.
            Field f = AloneLoginStatus.class.getDeclaredField(field);
            f.setAccessible(true);
            f.set(AloneLoginStatus.get(), null);
        }
        Response<LoginInfo> refused = answer(c -> api.setAvatar("http://127.0.0.1:18080/face.png", c));
        // With no login, setAvatar answers code 29 and carries no data.
        assertEquals(29, refused.code);
        assertNull(refused.data);

        String userId = loginGuest().getString("userId");
        // Even after a login, an empty avatar URL gets code 29.
        assertEquals(29, answer(c -> api.setAvatar("", c)).code);

        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 300 by 200 PNG is written to the cache folder so uploadAvatar has a real file to
            // send.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Response<LoginInfo> uploaded = answer(c -> api.uploadAvatar(picture.getPath(), c));
        assertEquals(30, uploaded.code);
        // The server stores the avatar as a JPEG data URL even though the file was PNG. The
        // reply's avatar must equal that stored value.
        assertTrue(AccountService.ACCOUNTS.get(userId).purl.startsWith("data:image/jpeg;base64,"));
        assertEquals(AccountService.ACCOUNTS.get(userId).purl, uploaded.data.avatar);

        HashMap<String, String> info = new HashMap<>();
        info.put("name", "renamed-" + userId);
        Response<LoginInfo> renamed = answer(c -> api.setUserInfo("zh", info, c));
        // setUserInfo answers code 34, and the new name shows in both the returned login info and
        // the server account.
        assertEquals(34, renamed.code);
        assertEquals("renamed-" + userId, renamed.data.userName);
        assertEquals("renamed-" + userId, AccountService.ACCOUNTS.get(userId).name);
    }
}
