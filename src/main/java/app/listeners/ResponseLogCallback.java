/*
 * Retrofit callback for Response calls that acts on neither outcome: a reply only builds a string,
 * a failure does nothing, and the listener given to the constructor is not stored.
 */
package app.listeners;

import com.google.android.gms.tasks.OnSuccessListener;
import com.torvibex.beanibazarhelpline.model.Response;

import app.common.util.helpers.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;

public class ResponseLogCallback implements Callback<Response> {

    public ResponseLogCallback(OnSuccessListener<?> tokensListener){

    }

    @Override
    public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
        // Builds a log message; the result is not used.
        AppUtils.newBuilderWith("onResponse: ")
                .append(response.toString()).toString();

    }

    @Override
    public void onFailure(Call<Response> call, Throwable t) {

    }
}
