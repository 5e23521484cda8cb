/*
 * Builds the Retrofit service for the store API once, and builds it again whenever the
 * store.api.url system property changes, which is how AppTestBase points it at a local server.
 * Each request gets an X-Device-Id header from DataManager.deviceId as that field stands when the
 * request is sent.
 */
package com.welnebex.digitalpublishingguide.helpers.retrofit;

import com.welnebex.digitalpublishingguide.helpers.DataManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClientSingleton {

    public static final String BASE_URL_SETTING = "store.api.url";

    private static ServiceApp serviceApp;
    private static String baseUrl;

    public static synchronized ServiceApp getServiceApp() {
        String url = System.getProperty(BASE_URL_SETTING, "https://api.publisher.example/");
        // Example: after a test sets the property to a new server, the next call sees url differ
        // from baseUrl and builds a new client.
        if (serviceApp == null || !url.equals(baseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
                Request.Builder request = chain.request().newBuilder();
                // A null id sends no header at all.
                if (DataManager.deviceId != null) {
                    request.header("X-Device-Id", DataManager.deviceId);
                }
                return chain.proceed(request.build());
            }).build();
            serviceApp = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ServiceApp.class);
            baseUrl = url;
        }
        return serviceApp;
    }
}
