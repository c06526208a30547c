/*
 * Retrofit callback for a call returning the app's Response model. The constructor accepts an
 * OnSuccessListener but stores nothing, onResponse turns the HTTP response into text prefixed with
 * "onResponse: ", and onFailure has an empty body.
 */
package app.listeners;

import com.google.android.gms.tasks.OnSuccessListener;
import com.torvibex.beanibazarhelpline.model.Response;

import app.common.util.helpers.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;

public class ResultResponseCallback implements Callback<Response> {

    public ResultResponseCallback(OnSuccessListener<?> tokensListener) {
    }

    @Override
    public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
        AppUtils.buildMessage("onResponse: ").append(response.toString()).toString();
    }

    @Override
    public void onFailure(Call<Response> call, Throwable t) {

    }
}
