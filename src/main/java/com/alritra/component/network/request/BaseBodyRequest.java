/*
 * Base of requests that POST a JSON body; subclasses pass themselves as R so the setters chain.
 */
package com.alritra.component.network.request;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public abstract class BaseBodyRequest<R extends BaseBodyRequest> extends BaseRequest<R> {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Empty by default, so a request without upJson posts an empty JSON-typed body.
     */
    protected String json = "";

    public BaseBodyRequest(String url) {
        super(url);
    }

    public R upJson(String json) {
        this.json = json;
        // Unchecked cast, valid as long as each subclass names itself as R.
        return (R) this;
    }

    @Override
    protected Observable<ResponseBody> generateRequest() {
        // Params still go on the query string; the json string is the body.
        return api.post(url, getParams(), RequestBody.create(JSON, json));
    }
}
