/*
 * Holds the current and previous login and token for the process and writes account records to a
 * Realm store. update saves the login's user list and the current user's record, and clears stored
 * tokens of the previous account when the mobile number changes; only after its transaction
 * succeeds are the current values shifted into the last slots. updateUserList only stores records.
 * A fair read-write lock orders the writers against the getters, which return the stored
 * references, and getUid, getUserName and getAuthCode give "" when no login is held.
 */
package com.alritra.alonesdk.internal.login;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alritra.alonesdk.internal.config.AloneConfigImpl;
import com.alritra.alonesdk.internal.data.info.LoginInfo;
import com.alritra.alonesdk.internal.data.info.ServerUserInfo;
import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.info.UserListInfo;
import com.alritra.alonesdk.internal.data.local.AloneLoginData;
import com.alritra.gamesdk.util.SDKLog;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Singleton reached through get(), created once by the CREATOR holder class.
 */
public class AloneLoginStatus
{
    private AloneLoginStatus()
    {
    }

    private static final class CREATOR
    {
        private static final AloneLoginStatus INS = new AloneLoginStatus();
    }

    public static AloneLoginStatus get()
    {
        return CREATOR.INS;
    }

    private final Lock readLock;
    private final Lock writeLock;

    {
        // The true argument makes the lock fair, so waiting readers and writers acquire it roughly
        // in arrival order.
        final ReentrantReadWriteLock readWriteLock = new ReentrantReadWriteLock(true);
        readLock = readWriteLock.readLock();
        writeLock = readWriteLock.writeLock();
    }

    /**
     * Previous values of cLoginInfo and cTokenInfo, replaced only when update succeeds.
     */
    private LoginInfo lastLoginInfo;

    /**
     * Current login; null until the first successful update.
     */
    private LoginInfo cLoginInfo;

    private TokenInfo lastTokenInfo;

    private TokenInfo cTokenInfo;

    /**
     * Stores every server user in the list under the write lock without touching the current or
     * last login state; a null or empty list still runs an empty transaction. Returns the result
     * of execTransactionBlocking.
     */
    public boolean updateUserList(final UserListInfo userListInfo, TokenInfo tokenInfo)
    {
        writeLock.lock();
        try
        {
            SDKLog.i("updateUserList save data to db");
            Realm.Transaction executor = new Realm.Transaction()
            {
                @Override
                public void execute(Realm realm)
                {
                    if (userListInfo.userList != null && userListInfo.userList.size() > 0)
                    {
                        for (int i = 0; i < userListInfo.userList.size(); i++)
                        {
                            final ServerUserInfo it = userListInfo.userList.get(i);
                            AloneLoginData data = AloneLoginData.fromServerUserInfo(it);
                            save(realm, data);
                            // Each record adds a 5 ms pause inside the transaction while the write
                            // lock is held; 20 users hold it for at least 100 ms.
                            SystemClock.sleep(5);
                        }
                    }
                }
            };

            return AloneLoginDataManager.get().execTransactionBlocking(executor);
        } finally
        {
            writeLock.unlock();
        }
    }

    /**
     * loginInfo and tokenInfo must be non-null, since both are dereferenced inside the
     * transaction.
     */
    public boolean update(final LoginInfo loginInfo, final TokenInfo tokenInfo)
    {
        writeLock.lock();
        try
        {
            SDKLog.i("save data to db");
            Realm.Transaction executor = new Realm.Transaction()
            {
                @Override
                public void execute(Realm realm)
                {
                    if (loginInfo.userList != null && loginInfo.userList.size() > 0)
                    {
                        for (int i = 0; i < loginInfo.userList.size(); i++)
                        {
                            final ServerUserInfo it = loginInfo.userList.get(i);
                            // The logged-in user is skipped here and saved below from loginInfo,
                            // so its stored fields come from the login reply rather than the list
                            // entry; the 5 ms pause still runs for it.
                            if (!it.id.equals(loginInfo.userId))
                            {
                                AloneLoginData data = AloneLoginData.fromServerUserInfo(it);
                                save(realm, data);
                            }
                            SystemClock.sleep(5);
                        }
                    }

                    AloneLoginData data = AloneLoginData.fromLoginInfo(loginInfo);
                    data.setType(tokenInfo.type);
                    data.setAuto(tokenInfo.auto);
                    // An empty type falls back to the type already stored under this id, so a
                    // token without a type keeps the earlier one.
                    if (TextUtils.isEmpty(tokenInfo.type))
                    {
                        AloneLoginData usr = realm.where(AloneLoginData.class).equalTo("id", data.getId()).findFirst();
                        if (usr != null)
                        {
                            usr.load();
                            data.setType(usr.getType());
                        }
                    }

                    // Records of non-auto accounts are stored with an empty password.
                    if (!data.isAuto())
                    {
                        data.setPwd("");
                    }

                    data.setPkName(AloneConfigImpl.get().getPackageName());

                    save(realm, data);

                    // the account changed: clear the stored tokens of the previous one
                    if (cLoginInfo != null && !TextUtils.equals(cLoginInfo.mobile, loginInfo.mobile))
                    {
                        // cLoginInfo is still the previous login here, because it is replaced only
                        // after the transaction; on the first update it is null and nothing is
                        // cleared. With an old mobile, every record with that phone loses its
                        // token; without one, only the record with the old userId does.
                        if (!TextUtils.isEmpty(cLoginInfo.mobile))
                        {
                            RealmResults<AloneLoginData> datas = realm.where(AloneLoginData.class).equalTo("phone", cLoginInfo.mobile).findAll();
                            datas.load();
                            if (datas.size() > 0)
                            {
                                // Ids are collected first, then each record is re-queried by id
                                // before it is changed.
                                SparseArray<String> ids = new SparseArray<String>(datas.size());
                                for (int i = 0, len = datas.size(); i < len; i++)
                                {
                                    ids.put(i, datas.get(i).getId());
                                }

                                for (int i = 0, len = ids.size(); i < len; i++)
                                {
                                    AloneLoginData res = realm.where(AloneLoginData.class).equalTo("id", ids.get(i)).findFirst();
                                    if (res != null)
                                    {
                                        res.load();
                                        res.setToken("");
                                        // As with the new record, the password is cleared only for
                                        // non-auto accounts.
                                        if (!res.isAuto())
                                        {
                                            res.setPwd("");
                                        }
                                        save(realm, res);
                                    }
                                }
                            }
                        } else
                        {
                            AloneLoginData oldData = realm.where(AloneLoginData.class).equalTo("id", cLoginInfo.userId).findFirst();
                            if (oldData != null)
                            {
                                oldData.load();
                                oldData.setToken("");
                                // This branch writes with copyToRealmOrUpdate directly, so it is
                                // not logged by save, and the stored password is left as it was.
                                realm.copyToRealmOrUpdate(oldData);
                            }
                        }
                    }
                }
            };

            boolean success = AloneLoginDataManager.get().execTransactionBlocking(executor);
            // On failure the current and last fields stay unchanged; on success the old current
            // pair becomes the last pair, e.g. logins A then B leave last A and current B.
            if (success)
            {
                lastTokenInfo = cTokenInfo;
                lastLoginInfo = cLoginInfo;
                cTokenInfo = tokenInfo;
                cLoginInfo = loginInfo;
            }

            return success;
        } finally
        {
            writeLock.unlock();
        }
    }

    /**
     * Logs the record through dump, then inserts it or overwrites the row with the same primary
     * key.
     */
    private void save(Realm realm, AloneLoginData data)
    {
        SDKLog.i("[" + System.currentTimeMillis() + "] [Realm.save] : " + dump(data));
        realm.copyToRealmOrUpdate(data);
    }

    /**
     * Non-empty token and password print as "***" and empty ones as "", so log lines show only
     * whether they are set.
     */
    private String dump(AloneLoginData data)
    {
        if (data == null) return null;

        return "AloneLoginData{"
                + "id='" + data.getId() + '\''
                + ", name='" + data.getName() + '\''
                + ", token='" + (TextUtils.isEmpty(data.getToken()) ? "" : "***") + '\''
                + ", pwd='" + (TextUtils.isEmpty(data.getPwd()) ? "" : "***") + '\''
                + ", phone='" + data.getPhone() + '\''
                + ", time='" + data.getTime() + '\''
                + ", snsInfo='" + data.getSnsInfo() + '\''
                + ", picUrl='" + data.getPicUrl() + '\''
                + ", auto=" + data.isAuto()
                + ", type='" + data.getType() + '\''
                + '}';

    }


    /**
     * Reads through getLoginInfo under the read lock; returns "" when no login is held, otherwise
     * the field value, which may itself be null.
     */
    public String getUid()
    {
        LoginInfo info = getLoginInfo();
        if (info != null) return info.userId;

        return "";
    }

    public String getUserName()
    {
        LoginInfo info = getLoginInfo();
        if (info != null) return info.userName;

        return "";
    }

    public String getAuthCode()
    {
        LoginInfo info = getLoginInfo();
        if (info != null) return info.authorCode;

        return "";
    }

    /**
     * Returns the stored reference itself, so callers get the same object that update stored.
     */
    public LoginInfo getLoginInfo()
    {
        readLock.lock();
        try
        {
            return cLoginInfo;
        } finally
        {
            readLock.unlock();
        }
    }

    public TokenInfo getTokenInfo()
    {
        readLock.lock();
        try
        {
            return cTokenInfo;
        } finally
        {
            readLock.unlock();
        }
    }

    /**
     * Stays null until update has succeeded at least twice.
     */
    public LoginInfo getLastLoginInfo()
    {
        readLock.lock();
        try
        {
            return lastLoginInfo;
        } finally
        {
            readLock.unlock();
        }
    }

    public TokenInfo getLastTokenInfo()
    {
        readLock.lock();
        try
        {
            return lastTokenInfo;
        } finally
        {
            readLock.unlock();
        }
    }
}
