package com.torvibex.beanibazarhelpline.notifications;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Client {
    public static Retrofit retrofit = null;
    /**
     * Builds once and caches the result, so every later call reuses the first base URL and ignores
     * its own url argument. The setting helpline.push.url, when given, takes the place of the url.
     */
    public static Retrofit getRetrofit(String url){
        if (retrofit == null){
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("helpline.push.url", url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
