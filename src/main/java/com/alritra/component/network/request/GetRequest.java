/*
 * Sends a GET through the Retrofit service that BaseRequest builds and hands the body text, or a
 * converted error, to an IResponse callback.
 */
package com.alritra.component.network.request;

import com.alritra.component.network.RetryExceptionFunc;
import com.alritra.component.network.exception.ApiException;
import com.alritra.component.network.response.IResponse;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String url) {
        super(url);
    }

    /**
     * build() must run before generateRequest() because it creates api. The call is subscribed on
     * an io thread, but observeOn comes before map, so body reading, the empty check and the
     * callback run on the main thread. An empty body ends with neither onSuccess nor onError;
     * retries are left to RetryExceptionFunc.
     */
    public void excute(final IResponse<String> iResponse) {

        this.build()
                .generateRequest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(responseToString())
                .filter(getStringPredicate())
                .retryWhen(new RetryExceptionFunc())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String responseString) {
                        iResponse.onSuccess(responseString);
                    }

                    @Override
                    public void onError(Throwable e) {
                        iResponse.onError(ApiException.handleException(e));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Passes the path and the live params map to the service's get method.
     */
    @Override
    protected Observable<ResponseBody> generateRequest() {
        return api.get(url, getParams());
    }
}
