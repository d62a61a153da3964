/*
 * Stand-in for the account part of the game server (open/v5/user/*, open/v3/user/*,
 * open/v3/push/submitPushToken). Accounts are keyed by snsId ("tyGuest:<deviceId>", "mobile:<number>",
 * "wx:<openid>", ...); it issues tokens and refuses unknown ones with code 17, prints the sms codes it
 * "sends" to its log and keeps them in SMS_CODES (a code stays valid until the next one for that mobile).
 */
package standin;

import static standin.StandInServer.fail;
import static standin.StandInServer.isEmpty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class AccountService {

    /** An account: its snsIds, password and profile fields. */
    public static class Account {
        public final String userId;
        public String name;
        public String mobile = "";
        public String password = "";
        public String purl = "";
        public String authorCode = "";
        public String token = "";
        public boolean created = true;
        public final Set<String> snsIds = new LinkedHashSet<>();

        Account(String userId) {
            this.userId = userId;
        }
    }

    public static final Map<String, Account> ACCOUNTS = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Verification code by mobile number. */
    public static final Map<String, String> SMS_CODES = Collections.synchronizedMap(new LinkedHashMap<>());
    /** The fields of the last push token each user submitted. */
    public static final Map<String, Map<String, String>> PUSH_TOKENS = Collections.synchronizedMap(new LinkedHashMap<>());
    private static final Map<String, String> TOKENS = new LinkedHashMap<>();
    private static final Random RANDOM = new Random();
    private static int nextUserId = 10001;

    public static void register() {
        StandInServer.route("open/v5/user/sendSmsCode", AccountService::sendSmsCode);
        StandInServer.route("open/v5/user/loginBySnsId", AccountService::loginBySnsId);
        StandInServer.route("open/v5/user/getTokenBySmsVerifyCode", AccountService::loginBySms);
        StandInServer.route("open/v5/user/loginByToken", AccountService::loginByToken);
        StandInServer.route("open/v5/user/getUserInfo", AccountService::getUserInfo);
        StandInServer.route("open/v5/user/accountExistCheck", AccountService::accountExistCheck);
        StandInServer.route("open/v5/user/bindBySnsId", AccountService::bindBySnsId);
        StandInServer.route("open/v5/user/changePassword", AccountService::changePassword);
        StandInServer.route("open/v3/user/setUserAvatar", AccountService::setUserAvatar);
        StandInServer.route("open/v3/user/setUserInfo", AccountService::setUserInfo);
        StandInServer.route("open/v3/push/submitPushToken", AccountService::submitPushToken);
    }

    private static synchronized String sendSmsCode(Map<String, String> p, String body) {
        String mobile = p.get("mobile");
        if (isEmpty(mobile)) return fail("mobile missing");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        SMS_CODES.put(mobile, code);
        StandInServer.log("sms code for " + mobile + " (type " + p.get("type") + "): " + code);
        return StandInServer.result(0, "sms code sent", null);
    }

    /** Token for an snsId; mobile accounts need their password (pwd) or a code (sms), others are created on first login. */
    private static synchronized String loginBySnsId(Map<String, String> p, String body) {
        String snsId = p.get("snsId");
        if (isEmpty(snsId) || snsId.endsWith(":") || snsId.endsWith(":null")) return fail("snsId missing");
        Account account = bySns(snsId);
        if (snsId.startsWith("mobile:")) {
            if (p.containsKey("pwd")) {
                if (account == null) return fail("no account for " + snsId);
                if (account.password.isEmpty() || !account.password.equals(p.get("pwd"))) return fail("wrong mobile or password");
            } else if (p.containsKey("sms")) {
                if (!codeOk(snsId.substring(7), p.get("sms"))) return fail("wrong verification code");
                if (account == null) account = create(snsId);
            } else {
                return fail("password or verification code missing");
            }
        } else if (account == null) {
            account = create(snsId);
        }
        return tokenReply(account);
    }

    private static synchronized String loginBySms(Map<String, String> p, String body) {
        String snsId = p.get("snsId");
        if (isEmpty(snsId) || !snsId.startsWith("mobile:")) return fail("mobile missing");
        if (!codeOk(snsId.substring(7), p.get("vcode"))) return fail("wrong verification code");
        Account account = bySns(snsId);
        if (account == null) {
            account = create(snsId);
            account.password = p.getOrDefault("passwd", "");
        }
        return tokenReply(account);
    }

    private static synchronized String loginByToken(Map<String, String> p, String body) {
        Account account = byToken(p.get("token"));
        if (account == null) return StandInServer.result(17, "token invalid, please log in again", null);
        account.authorCode = UUID.randomUUID().toString().replace("-", "");
        account.token = p.get("token");
        Map<String, Object> fields = user(account);
        fields.put("userId", account.userId);
        fields.put("userName", account.name);
        fields.put("authorCode", account.authorCode);
        fields.put("userPwd", account.password);
        fields.put("isCreate", account.created ? "1" : "0");
        fields.put("userList", userList(account));
        account.created = false;
        StandInServer.log("user " + account.userId + " logged in by token");
        return StandInServer.result(0, "login ok", fields);
    }

    private static synchronized String getUserInfo(Map<String, String> p, String body) {
        Account account = byToken(p.get("token"));
        if (account == null) return StandInServer.result(17, "token invalid, please log in again", null);
        return StandInServer.result(0, "ok", Map.of("userList", userList(account)));
    }

    private static synchronized String accountExistCheck(Map<String, String> p, String body) {
        return StandInServer.result(0, "ok", Map.of("exist", bySns(p.get("snsId")) == null ? 0 : 1));
    }

    /** Binds an snsId (a mobile needs its code) to the user, unless another account has it. */
    private static synchronized String bindBySnsId(Map<String, String> p, String body) {
        String snsId = p.get("snsId");
        Account account = ACCOUNTS.get(p.get("userId"));
        if (account == null) return fail("no user " + p.get("userId"));
        if (isEmpty(snsId) || snsId.endsWith(":") || snsId.endsWith(":null")) return fail("snsId missing");
        Account owner = bySns(snsId);
        if (owner != null && owner != account) return fail(snsId + " is bound to another account");
        if (snsId.startsWith("mobile:")) {
            String mobile = snsId.substring(7);
            if (!codeOk(mobile, p.get("vcode"))) return fail("wrong verification code");
            if (!account.mobile.isEmpty() && !account.mobile.equals(mobile)) return fail("the account has another mobile");
            account.mobile = mobile;
        }
        account.snsIds.add(snsId);
        StandInServer.log(snsId + " bound to user " + account.userId);
        return StandInServer.result(0, "bind ok", null);
    }

    private static synchronized String changePassword(Map<String, String> p, String body) {
        String mobile = p.get("mobile");
        if (!codeOk(mobile, p.get("vcode"))) return fail("wrong verification code");
        Account account = bySns("mobile:" + mobile);
        if (account == null) return fail("no account for mobile " + mobile);
        if (isEmpty(p.get("passwd"))) return fail("password missing");
        account.password = p.get("passwd");
        StandInServer.log("password of user " + account.userId + " changed");
        return tokenReply(account);
    }

    private static synchronized String setUserAvatar(Map<String, String> p, String body) {
        Account account = authorized(p);
        if (account == null) return fail("not logged in");
        account.purl = p.containsKey("url") ? p.get("url") : "data:image/jpeg;base64," + p.get("data");
        return StandInServer.result(0, "avatar set", Map.of("purl", account.purl));
    }

    private static synchronized String setUserInfo(Map<String, String> p, String body) {
        Account account = authorized(p);
        if (account == null) return fail("not logged in");
        if (!isEmpty(p.get("name"))) account.name = p.get("name");
        return StandInServer.result(0, "user info set", Map.of("purl", account.purl));
    }

    private static synchronized String submitPushToken(Map<String, String> p, String body) {
        Account account = authorized(p);
        if (account == null) return fail("not logged in");
        if (isEmpty(p.get("token"))) return fail("push token missing");
        PUSH_TOKENS.put(account.userId, new LinkedHashMap<>(p));
        StandInServer.log("push token of user " + account.userId + " (" + p.get("type") + "): " + p.get("token"));
        return StandInServer.result(0, "push token saved", null);
    }

    private static Account create(String snsId) {
        Account account = new Account(String.valueOf(nextUserId++));
        account.snsIds.add(snsId);
        if (snsId.startsWith("mobile:")) account.mobile = snsId.substring(7);
        account.name = account.mobile.isEmpty() ? snsId.substring(0, snsId.indexOf(':')) + account.userId : account.mobile;
        ACCOUNTS.put(account.userId, account);
        StandInServer.log("account " + account.userId + " created for " + snsId);
        return account;
    }

    private static String tokenReply(Account account) {
        String token = UUID.randomUUID().toString();
        TOKENS.put(token, account.userId);
        return StandInServer.result(0, "ok", Map.of("token", token, "userId", account.userId));
    }

    private static Account bySns(String snsId) {
        for (Account a : ACCOUNTS.values()) {
            if (a.snsIds.contains(snsId)) return a;
        }
        return null;
    }

    private static Account byToken(String token) {
        String userId = token == null ? null : TOKENS.get(token);
        return userId == null ? null : ACCOUNTS.get(userId);
    }

    static Account authorized(Map<String, String> p) {
        Account account = ACCOUNTS.get(p.get("userId"));
        return account != null && !account.authorCode.isEmpty() && account.authorCode.equals(p.get("authorCode")) ? account : null;
    }

    private static boolean codeOk(String mobile, String code) {
        return !isEmpty(code) && code.equals(SMS_CODES.get(mobile));
    }

    /** The user fields of the user lists; snsId names only a third party account (not guest or mobile). */
    private static Map<String, Object> user(Account a) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", a.userId);
        user.put("name", a.name);
        user.put("token", a.token);
        user.put("mobile", a.mobile);
        user.put("purl", a.purl);
        String sns = "";
        for (String s : a.snsIds) {
            if (!s.startsWith("tyGuest:") && !s.startsWith("mobile:")) sns = s;
        }
        user.put("snsId", sns);
        return user;
    }

    /** The accounts that share the user's mobile, or the user alone. */
    private static List<Map<String, Object>> userList(Account account) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Account a : ACCOUNTS.values()) {
            if (a == account || (!account.mobile.isEmpty() && account.mobile.equals(a.mobile))) list.add(user(a));
        }
        return list;
    }
}
