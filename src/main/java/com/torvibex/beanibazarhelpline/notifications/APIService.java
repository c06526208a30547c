/*
 * Declares the Retrofit call that posts a Sender body as JSON to the fcm/send path of the base
 * URL, with fixed headers, and reads the reply into a Response.
 */
package com.torvibex.beanibazarhelpline.notifications;

import com.torvibex.beanibazarhelpline.model.Response;
import com.torvibex.beanibazarhelpline.model.Sender;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface APIService {
    @Headers(
            {
                    "Content-Type:application/json",
                    "Authorization:key=YOUR_FCM_SERVER_KEY"
            }
    )
    @POST("fcm/send")
    Call<Response> sendNotification(@Body Sender body);
}
