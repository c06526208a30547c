/*
 * Retrofit callback for calls that return the app's Response model. On a response it uses
 * AppUtils.newBuilderWith to build a text made of "onResponse: " followed by the response's string
 * form.
 */
package app.listeners;

import com.google.android.gms.tasks.OnSuccessListener;
import com.torvibex.beanibazarhelpline.model.Response;

import app.common.util.helpers.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;

public class ResponseLogCallback2 implements Callback<Response> {
    public ResponseLogCallback2(OnSuccessListener<?> tokensListener) {
    }

    @Override
    public void onFailure(Call<Response> call, Throwable th) {
    }

    @Override
    public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
        String str = "onResponse: ";
        AppUtils.newBuilderWith(str).append(response.toString()).toString();
    }
}
