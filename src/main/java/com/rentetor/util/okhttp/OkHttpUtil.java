/*
 * A lazily created singleton wraps one OkHttpClient, with 5-second connect and read timeouts, and
 * a Handler on the main looper. doGet calls onStart on the caller's thread, builds the query from
 * params and enqueues the call. OkHttp's callback thread hands the outcome to deliver, which posts
 * onSuccess or onFailure, followed by onFinish, to the main thread.
 */
package com.rentetor.util.okhttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.rentetor.util.UniuSDkLoger;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtil {
    private static final String TAG = "OkHttpUtil";
    private static OkHttpUtil mInstance;
    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(5000, TimeUnit.MILLISECONDS)
            .readTimeout(5000, TimeUnit.MILLISECONDS)
            .build();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Synchronized so that two threads calling it first cannot build two clients.
     */
    public static synchronized OkHttpUtil getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpUtil();
        }
        return mInstance;
    }

    private OkHttpUtil() {
    }

    /**
     * GET url with params (may be null) as the query; the listener hears of it on the main thread.
     */
    public void doGet(Context context, String url, Map<String, String> params, final HandleResultListener listener) {
        listener.onStart();
        // HttpUrl.parse gives null for text that is not an http or https URL. In that case
        // onFailure and onFinish run at once on the caller's thread, not through the Handler, and
        // no request is made.
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            UniuSDkLoger.e(TAG, "bad url:" + url);
            listener.onFailure(-1, new IllegalArgumentException("bad url: " + url));
            listener.onFinish();
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // addQueryParameter percent-encodes keys and values, so a value such as "a b&c"
                // arrives intact.
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        Request request = new Request.Builder().url(builder.build()).get().build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                UniuSDkLoger.e(TAG, "doGet fail:" + e);
                deliver(listener, -1, e, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() != null ? response.body().string() : "";
                // A 2xx status passes the body as the success text. Any other status passes it as
                // the error, so a 404 reaches onFailure(404, body).
                deliver(listener, response.code(), response.isSuccessful() ? null : body, response.isSuccessful() ? body : null);
                response.close();
            }
        });
    }

    private void deliver(final HandleResultListener listener, final int code, final Object error, final String body) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A non-null body picks onSuccess, so an empty 2xx body arrives as "" and still
                // counts as success.
                if (body != null) {
                    listener.onSuccess(body);
                } else {
                    listener.onFailure(code, error);
                }
                listener.onFinish();
            }
        });
    }
}
