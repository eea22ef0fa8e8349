/*
 * Sends HTTP calls over OkHttp and turns the JSON reply into an HttpResponse holding a code, a
 * message and a model of type T. A subclass supplies the api path, method, media type, request
 * string, ISBN and model class, and getUrl and buildRequest combine these into one OkHttp Request.
 * execute runs it on the calling thread and returns the result directly. enqueue runs it once in
 * the background and passes every outcome, including network and JSON failures, to the delivery
 * along with the caller's HttpCallback.
 */
package com.example.administrator.bookrack.net;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.example.administrator.bookrack.R;
import com.example.administrator.bookrack.util.ResourceHelper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class BaseRequest<T> {

    public static final MediaType Media_Json = MediaType.parse("application/json; charset=utf-8");

    /**
     * The client and delivery references are captured once, so a later change inside the wrapper
     * does not reach an existing request.
     */
    public BaseRequest(HttpClientWrapper httpClientWrapper) {
        mClient = httpClientWrapper.getOkHttpClient();
        mDelivery = httpClientWrapper.getDelivery();
    }

    public BaseRequest() {
        this(AppProfile.getHttpClientWrapper());
    }

    /**
     * get请求参数
     */
    protected HashMap<String, String> mQueryMap = new HashMap<>();

    /**
     * post请求参数
     */
    protected HashMap<String, String> mBodyMap = new HashMap<>();

    private OkHttpClient mClient;

    /**
     * Set only by enqueue, and only once; execute uses a local Call, so cancel and isExecuted
     * never see synchronous runs.
     */
    private Call mCall;

    private ExecutorDelivery mDelivery;

    /**
     * Overridable server base; getUrl appends getApi with no separator, so the host must end with
     * a slash.
     */
    protected String getHost() {
        return HttpConfig.HOST;
    }

    public abstract String getApi();

    protected abstract String getBookIsbn();

    protected abstract String getRequestString();

    public String getUrl() {
        if (HttpMethod.GET == getHttpMethod()) {
            String queryParams = getQueryString();
            if(!TextUtils.isEmpty(queryParams)) {
                return String.format("%s%s?%s", getHost(), getApi(), queryParams);
            }
        }
        String path;
        path = getBookIsbn();
        Log.d("DBTZ", String.format("%s%s%s", getHost(), getApi(), "" + path));
        return String.format("%s%s%s", getHost(), getApi(), path);
    }

    public abstract MediaType getMediaType();

    /**
     * getRequestString is called for every method, but its text is sent only as the POST body,
     * typed by getMediaType; only the POST and GET cases give the builder a URL.
     */
    protected Request buildRequest() {
        Request.Builder builder = new Request.Builder();
        String json = getRequestString();
        switch (getHttpMethod()) {
            case HttpMethod.POST:
                RequestBody body = RequestBody.create(getMediaType(), json);
                builder.url(getUrl()).post(body);
                break;
            case HttpMethod.PUT:
                break;
            case HttpMethod.GET:
                builder.url(getUrl());
                break;
            case HttpMethod.DELETE:
                break;
            default:
                break;
        }

        return builder.build();
    }

    /**
     * 同步方式执行请求
     */
    public HttpResponse<T> execute() throws IOException {
        // Blocks the calling thread. Only HTTP 200 is parsed; any other status closes the response
        // and returns null, so callers must check for null. IOException and JSONException reach
        // the caller unwrapped.
        Call call = mClient.newCall(buildRequest());

        Response response = call.execute();
        HttpResponse result = null;
        if (response.code() == 200) {
            ResponseBody body = response.body();
            result = getResponse(body);
        } else {
            response.close();
        }
        return result;
    }

    public abstract int getHttpMethod();

    public abstract Class<T> getModelClass();

    /**
     * Reads the whole body as a string and parses it twice: once as a JSONObject for the top-level
     * "code" and "message" keys, and once straight into getModelClass(). The model's fields are
     * therefore matched against the same top-level object, not a nested one. Malformed JSON throws
     * JSONException.
     */
    private HttpResponse<T> getResponse(ResponseBody body) throws IOException {
        String responseStr = body.string();
        Log.d("DBTZ",responseStr);
        JSONObject jsonObject = JSON.parseObject(responseStr);
        HttpResponse<T> response = new HttpResponse();
        response.code = jsonObject.getInteger("code");
        response.message = jsonObject.getString("message");
        T data = JSONObject.parseObject(responseStr, getModelClass());
        Log.d("DBTZ",data.toString());
        response.data = data;
        return response;
    }

    /**
     * 取消本条请求
     */
    public final void cancel() {
        // An enqueued call is cancelled whether or not it has started; its callback then gets
        // onFailure with NET_ERROR.
        if (mCall != null) {
            // Does nothing before enqueue, and cannot stop a run started by execute.
            mCall.cancel();
        }
    }

    public boolean isExecuted() {
        return mCall != null ? mCall.isExecuted() : false;
    }

    /**
     * 异步请求接口
     *
     * @param httpCallback 请求回调接口
     */
    public boolean enqueue(final HttpCallback<T> httpCallback) {
        // Only the first call creates and enqueues a Call. Later calls, even after cancel, start
        // nothing and only log when the stored call is cancelled or already run. The method
        // returns true in every case, so its result does not say whether anything was sent.
        if (mCall == null) {
            mCall = mClient.newCall(buildRequest());
            mCall.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException exception) {
                    HttpResponse<T> response = new HttpResponse<>(ResponseCode.NET_ERROR,
                            ResourceHelper.getString(R.string.neterror), null);
                    mDelivery.postResponse(httpCallback, BaseRequest.this, response, exception);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Unlike execute, the HTTP status is not checked here: the body of any reply
                    // goes to getResponse, and malformed JSON ends in JSON_ERROR.
                    try {
                        HttpResponse<T> httpResponse = BaseRequest.this.getResponse(response.body());
                        mDelivery.postResponse(httpCallback, BaseRequest.this, httpResponse, null);
                    } catch (IOException e) {
                        // response 中 code 为 -200，message 为 网络错误
                        HttpResponse<T> httpResponse = new HttpResponse<>(ResponseCode.NET_ERROR,
                                ResourceHelper.getString(R.string.neterror), null);
                        mDelivery.postResponse(httpCallback, BaseRequest.this, httpResponse, e);
                    } catch (JSONException e) {
                        // response 中 code 为 -201，message 为 json 解析错误
                        HttpResponse<T> httpResponse = new HttpResponse<>(ResponseCode.JSON_ERROR,
                                ResourceHelper.getString(R.string.jsonparseerror), null);
                        mDelivery.postResponse(httpCallback, BaseRequest.this, httpResponse, e);
                    }
                }
            });
        } else {
            if (mCall.isCanceled() || mCall.isExecuted()) {
                Log.e("TAG", "cancel executed");
            }
        }
        return true;
    }

    /**
     * Null for an empty map; otherwise the UTF-8 encoded pairs, which can be an empty string if
     * every pair has an empty key or value.
     */
    public String getQueryString() {
        String queryString = null;
        if (mQueryMap != null && mQueryMap.size() > 0) {
            queryString = encodeParameters(mQueryMap, "utf-8");
        }
        return queryString;
    }

    /**
     * Keeps only pairs whose key and value are both non-empty, and pos puts '&' only between kept
     * pairs. URLEncoder turns spaces into '+', so {q="a b", x=""} gives "q=a+b". Order follows
     * HashMap iteration, not insertion. A null or empty map gives null, and an unknown encoding
     * name becomes a RuntimeException.
     */
    protected String encodeParameters(Map<String, String> params, String paramsEncoding) {
        try {
            StringBuilder encodedParams = new StringBuilder();
            if (params != null && params.size() > 0) {
                int pos = 0;
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                        if (pos > 0) {
                            encodedParams.append('&');
                        }
                        encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                        encodedParams.append('=');
                        encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                        pos++;
                    }
                }
                return encodedParams.toString();
            } else {
                return null;
            }
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }
}
