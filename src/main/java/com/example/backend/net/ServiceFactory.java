package com.example.backend.net;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services. The base URL given by the caller can be replaced without a code
 * change: the Java system property "backend.baseUrl" wins, then the environment variable
 * BACKEND_BASE_URL (tests use this to point the app at a loopback server).
 */
public class ServiceFactory {

    public static final String BASE_URL_PROPERTY = "backend.baseUrl";
    public static final String BASE_URL_ENV = "BACKEND_BASE_URL";

    /**
     * Builds a new OkHttpClient and Retrofit on every call, so services made by separate calls
     * share no connection pool. baseUrl is used only when neither override is set.
     */
    public static <T> T createRetrofit2RxJavaService(Class<T> serviceClass, String baseUrl) {
        // Uploads of documents and signatures go through the same client, so the timeouts are
        // longer than OkHttp's 10 second defaults.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(resolveBaseUrl(baseUrl))
                .client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(serviceClass);
    }

    /**
     * Retrofit needs a base URL ending in "/", so one is added to an override that lacks it.
     */
    private static String resolveBaseUrl(String baseUrl) {
        String url = System.getProperty(BASE_URL_PROPERTY);
        // A blank property counts as unset, so the environment variable is tried next.
        if (url == null || url.trim().isEmpty()) {
            url = System.getenv(BASE_URL_ENV);
        }
        if (url == null || url.trim().isEmpty()) {
            // The caller's URL is returned untouched: it is not trimmed and no "/" is added.
            return baseUrl;
        }
        url = url.trim();
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        return url;
    }
}
