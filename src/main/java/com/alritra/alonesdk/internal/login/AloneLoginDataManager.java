/*
 * Reads, edits and deletes AloneLoginData rows in Realm's default instance through a singleton,
 * and converts each row it returns into an AloneLoginDataWrapper. Reads are cold Rx Observables:
 * each one queries only when subscribed, opens and closes its own Realm, and emits one value
 * before completing. getLoginData and getLoginDataSync build on getAll and turn its list into Gson
 * JSON. cleanToken, cleanPwd and execTransactionBlocking run synchronously on the calling thread.
 * getSharedLast reads LocalLoginData from the separate Realm configuration that DataManager
 * supplies.
 */
package com.alritra.alonesdk.internal.login;

import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alritra.alonesdk.internal.config.AloneConfigImpl;
import com.alritra.alonesdk.internal.data.local.AloneLoginData;
import com.alritra.alonesdk.internal.data.local.AloneLoginDataWrapper;
import com.alritra.alonesdk.internal.data.local.legacy.DataManager;
import com.alritra.alonesdk.internal.data.local.legacy.LocalLoginData;
import com.alritra.alonesdk.internal.data.local.legacy.SharedLoginDataWrapper;
import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.gamesdk.util.SDKLog;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class AloneLoginDataManager {

    /**
     * Generic type for List<AloneLoginDataWrapper>, captured through TypeToken because erasure
     * would otherwise hide the element type from Gson's toJson.
     */
    private Type mType;
    private Gson mGson;

    /**
     * Private, so the only instance is the one built by the CREATOR holder.
     */
    private AloneLoginDataManager() {
        mType = new TypeToken<List<AloneLoginDataWrapper>>() {
        }.getType();
        mGson = new Gson();
    }

    public static AloneLoginDataManager get() {
        return CREATOR.instance;
    }

    /**
     * Holder idiom: the JVM builds the instance lazily and thread-safely on the first call to
     * get().
     */
    private static final class CREATOR {
        private static final AloneLoginDataManager instance = new AloneLoginDataManager();
    }

    /**
     * If no row has this id, or the query throws, subscribers receive AloneLoginDataWrapper.EMPTY
     * instead of an error.
     */
    public Observable<AloneLoginDataWrapper> findById(final String userId) {
        return Observable.create(new Observable.OnSubscribe<AloneLoginDataWrapper>() {
            @Override
            public void call(Subscriber<? super AloneLoginDataWrapper> subscriber) {
                Realm realm = null;
                try {
                    realm = Realm.getDefaultInstance();
                    AloneLoginData loginData = realm.where(AloneLoginData.class)
                            .equalTo("id", userId)
                            .findFirst();
                    if (loginData != null) {
                        loginData.load();
                        AloneLoginDataWrapper wrapper = new AloneLoginDataWrapper();
                        // The row is copied into a fresh wrapper before the finally block closes
                        // the Realm, because managed Realm objects cannot be read after their
                        // Realm is closed.
                        wrapper.read(loginData);
                        subscriber.onNext(wrapper);
                    } else {
                        subscriber.onNext(AloneLoginDataWrapper.EMPTY);
                    }
                } catch (Exception e) {
                    SDKLog.e(e.getMessage(), e);
                    subscriber.onNext(AloneLoginDataWrapper.EMPTY);
                } finally {
                    if (realm != null) {
                        realm.close();
                    }
                    // Runs in finally, so completion follows exactly one onNext on both the found
                    // and the failure path.
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * 同步执行一个 Realm 事务
     *
     * @param transaction Realm 事务
     * @return 执行结果
     */
    public boolean execTransactionBlocking(final Realm.Transaction transaction) {
        // Realm's executeTransaction runs the block synchronously on this thread, commits if it
        // returns normally and cancels if it throws.
        final Realm realm = Realm.getDefaultInstance();
        final AtomicReference<Exception> reference = new AtomicReference<>();
        final CountDownLatch countDown = new CountDownLatch(1);
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    try {
                        transaction.execute(realm);
                    } catch (Exception e) {
                        // The first failure from the caller's transaction is kept so it can be
                        // logged and turned into a false result below.
                        reference.set(e);
                        // thrown on, so that Realm cancels the transaction instead of committing its partial writes
                        throw e;
                    } finally {
                        countDown.countDown();
                    }
                }
            });
        } catch (RuntimeException e) {
            // compareAndSet keeps an exception already recorded inside the block, so Realm's
            // rethrow cannot replace it; it records only failures raised outside the block.
            reference.compareAndSet(null, e);
        }

        try {
            if (countDown.getCount() > 0) {
                countDown.await();
            }
            // Returns true only when no exception was recorded. A recorded failure or an
            // interrupted wait is logged and yields false, and the Realm is closed on each of
            // these paths.
            Exception e = reference.get();
            if (e == null) {
                return true;
            } else {
                SDKLog.e(e.getMessage(), e);
            }
        } catch (InterruptedException e) {
            SDKLog.e(e.getMessage(), e);
        } finally {
            realm.close();
        }
        return false;
    }

    /**
     * Only the first row whose token matches is blanked. Other rows holding the same token keep
     * it, and a token with no match is only logged as a warning.
     */
    public void cleanToken(final String token) {
        final Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                AloneLoginData old = realm.where(AloneLoginData.class)
                        .equalTo("token", token)
                        .findFirst();
                if (old != null) {
                    old.load();
                    old.setToken("");
                    realm.copyToRealmOrUpdate(old);
                    SDKLog.i("clean token for " + old.getId());
                } else {
                    SDKLog.w("clean token [" + token + "] failed because there has no login record in db about this token");
                }
            }
        });
        realm.close();
    }

    /**
     * Blanks the pwd field of the row with this id inside a synchronous transaction. An id with no
     * row is only logged as a warning.
     */
    public void cleanPwd(final String uid) {
        final Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                AloneLoginData old = realm.where(AloneLoginData.class)
                        .equalTo("id", uid)
                        .findFirst();
                if (old != null) {
                    old.load();
                    old.setPwd("");
                    realm.copyToRealmOrUpdate(old);
                    SDKLog.i("clean pwd for " + uid);
                } else {
                    SDKLog.w("clean pwd for " + uid + " failed because there has no login record in db about this uid");
                }
            }
        });
        realm.close();
    }

    /**
     * Serializes getAll's newest-first list to JSON, or to "" when there are no rows. With
     * currentPkgOnly, only wrappers whose pkName equals the configured package name are kept. For
     * example, three rows with one matching give a one-element JSON array, and no matches give an
     * empty array rather than "".
     */
    @NonNull
    public Observable<String> getLoginData(final boolean currentPkgOnly) {
        return getAll().map(new Func1<List<AloneLoginDataWrapper>, String>() {
            @Override
            public String call(List<AloneLoginDataWrapper> wrappers) {
                if (wrappers != null && wrappers.size() > 0) {
                    if (currentPkgOnly) {
                        List<AloneLoginDataWrapper> sublist = new ArrayList<>();
                        for (AloneLoginDataWrapper wrapper : wrappers) {
                            // equals is called on the configured name, so a wrapper with a null
                            // pkName simply fails to match instead of throwing.
                            if (AloneConfigImpl.get().getPackageName().equals(wrapper.getPkName())) {
                                sublist.add(wrapper);
                            }
                        }
                        return mGson.toJson(sublist, mType);
                    } else {
                        return mGson.toJson(wrappers, mType);
                    }
                }
                return "";
            }
        });
    }

    /**
     * Sorting by time descending puts the largest time first, so element 0 is the most recent row.
     * An empty table emits EMPTY.
     */
    @NonNull
    public Observable<AloneLoginDataWrapper> getLast() {
        return Observable.create(new Observable.OnSubscribe<AloneLoginDataWrapper>() {
            @Override
            public void call(Subscriber<? super AloneLoginDataWrapper> subscriber) {
                Realm realm = Realm.getDefaultInstance();
                RealmResults<AloneLoginData> ret = realm.where(AloneLoginData.class)
                        .findAllSorted("time", Sort.DESCENDING);
                ret.load();

                if (ret.size() > 0) {
                    AloneLoginData loginData = ret.get(0);
                    AloneLoginDataWrapper wrapper = new AloneLoginDataWrapper();
                    wrapper.read(loginData);
                    subscriber.onNext(wrapper);
                } else {
                    subscriber.onNext(AloneLoginDataWrapper.EMPTY);
                }
                realm.close();
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Queries the Realm built from DataManager's shared config rather than the default one. Any
     * failure, including opening that Realm, is swallowed without logging and emits
     * SharedLoginDataWrapper.EMPTY.
     */
    public Observable<SharedLoginDataWrapper> getSharedLast() {
        return Observable.create(new Observable.OnSubscribe<SharedLoginDataWrapper>() {
            @Override
            public void call(Subscriber<? super SharedLoginDataWrapper> subscriber) {
                Realm realm = null;
                try {
                    realm = Realm.getInstance(DataManager.get().getSharedConfig());
                    RealmResults<LocalLoginData> ret = realm.where(LocalLoginData.class)
                            .findAllSorted("time", Sort.DESCENDING);
                    ret.load();

                    if (ret.size() > 0) {
                        LocalLoginData loginData = ret.get(0);
                        SharedLoginDataWrapper wrapper = new SharedLoginDataWrapper();
                        wrapper.read(loginData);
                        subscriber.onNext(wrapper);
                    } else {
                        subscriber.onNext(SharedLoginDataWrapper.EMPTY);
                    }
                } catch (Exception e) {
                    subscriber.onNext(SharedLoginDataWrapper.EMPTY);
                } finally {
                    if (realm != null) {
                        realm.close();
                    }
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * Emits every row, newest time first, as wrappers; an empty table gives an empty list. All
     * rows are copied before the Realm is closed so the list stays readable afterwards.
     */
    @NonNull
    public Observable<List<AloneLoginDataWrapper>> getAll() {
        return Observable.create(new Observable.OnSubscribe<List<AloneLoginDataWrapper>>() {
            @Override
            public void call(Subscriber<? super List<AloneLoginDataWrapper>> subscriber) {
                Realm realm = Realm.getDefaultInstance();
                RealmResults<AloneLoginData> ret = realm.where(AloneLoginData.class)
                        .findAllSorted("time", Sort.DESCENDING);
                ret.load();

                List<AloneLoginDataWrapper> list = new ArrayList<>();
                for (AloneLoginData loginData : ret) {
                    AloneLoginDataWrapper wrapper = new AloneLoginDataWrapper();
                    wrapper.read(loginData);
                    list.add(wrapper);
                }

                realm.close();

                subscriber.onNext(list);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Blocks the calling thread until getLoginData emits. Because getAll emits exactly once,
     * first() returns that single JSON string.
     */
    public String getLoginDataSync(boolean currentPkgOnly) {
        return getLoginData(currentPkgOnly).toBlocking().first();
    }

    /**
     * 移除指定号码的用户登录信息
     *
     * @param mobile 移除指定手机号码的登录信息
     */
    public Observable<Result<Void>> removeLoginData(final String mobile) {
        // Deletes every row whose phone equals mobile in one transaction. It emits Result code 0
        // when at least one row matched and code 1 with the mobile in the message when none did.
        return Observable.create(new Observable.OnSubscribe<Result<Void>>() {
            @Override
            public void call(Subscriber<? super Result<Void>> subscriber) {

                Realm realm = Realm.getDefaultInstance();

                // 所有相关数据
                RealmResults<AloneLoginData> all = realm.where(AloneLoginData.class)
                        .equalTo("phone", mobile)
                        .findAll();
                all.load();

                Result<Void> result;
                if (all.size() > 0) {

                    // A manual transaction, so that all matching rows are deleted and committed
                    // together at commitTransaction.
                    realm.beginTransaction();

                    // Ids are copied out first and each row is looked up again by id for deletion,
                    // so the loop never walks the same results it is removing rows from. The keys
                    // are 0 to size-1, so get(index) in the next loop returns the id stored at
                    // that position.
                    SparseArray<String> array = new SparseArray<>(all.size());
                    final int allSize = all.size();
                    for (int index = 0; index < allSize; index++) {
                        AloneLoginData data = all.get(index);
                        array.put(index, data.getId());
                    }
                    final int saSize = array.size();
                    for (int index = 0; index < saSize; index++) {
                        String userId = array.get(index);
                        AloneLoginData data = realm.where(AloneLoginData.class)
                                .equalTo("id", userId)
                                .findFirst();
                        // A null check covers an id whose row is already gone by the time it is
                        // looked up.
                        if (data != null) {
                            data.load();
                            data.removeFromRealm();
                        }
                    }

                    realm.commitTransaction();
                    result = Result.fromVoid(0, "remove success");
                } else {
                    result = Result.fromVoid(1, "data not exist with mobile : " + mobile);
                }
                realm.close();

                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        });
    }
}
