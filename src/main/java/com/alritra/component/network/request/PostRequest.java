/*
 * Sends a POST using the service setup inherited through BaseBodyRequest and hands the body text
 * or a converted error to an IResponse callback, in the same Rx chain as the GET request.
 */
package com.alritra.component.network.request;

import com.alritra.component.network.RetryExceptionFunc;
import com.alritra.component.network.exception.ApiException;
import com.alritra.component.network.response.IResponse;
import com.alritra.component.network.utils.SDKLog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PostRequest extends BaseBodyRequest<PostRequest> {

    public PostRequest(String url) {
        super(url);
        this.url = url;
    }


    /**
     * As with GET, build() creates the service before generateRequest() uses it. observeOn
     * precedes map, so body reading, the empty filter and the callback all run on the main thread,
     * and an empty body ends without calling either callback method.
     */
    public void excute(final IResponse<String> iResponse) {

        this
                .build()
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

                        // The raw throwable is logged before ApiException.handleException converts
                        // it for the callback.
                        SDKLog.i("=========>" + e);
                        iResponse.onError(ApiException.handleException(e));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
