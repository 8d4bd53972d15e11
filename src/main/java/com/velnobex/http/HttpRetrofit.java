/*
 * Builds Retrofit instances that return responses as plain strings. They run over an OkHttpClient
 * with 15-second connect, read and write timeouts and deliver callbacks on the main thread through
 * a Handler. Each call to either method builds a new object.
 */
package com.velnobex.http;

import android.os.Handler;
import android.os.Looper;

import com.velnobex.Constants;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit 的创建
 */
public class HttpRetrofit {

    private static final int TIMEOUT_SECONDS = 15;

    /**
     * 回调在主线程执行，界面在回调中更新
     */
    private static final Executor MAIN_THREAD = new Executor() {
        // A Handler on the main looper posts each callback onto the UI thread.
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    /**
     * 以 Constants.Http_Web 为根地址、按字符串返回结果的 Retrofit
     */
    public static Retrofit getStringRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(Constants.Http_Web)
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(defaultOkHttpClient())
                .callbackExecutor(MAIN_THREAD)
                .build();
    }

    /**
     * 默认的 OkHttpClient：连接、读、写各 15 秒超时
     */
    public static OkHttpClient defaultOkHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
    }
}
