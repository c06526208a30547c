/*
 * Retrofit callback for a notice request whose handlers change no state. The constructor ignores
 * its argument, success only builds a local string and failure does nothing.
 */
package app.listeners;

import com.google.android.gms.tasks.OnSuccessListener;
import com.torvibex.beanibazarhelpline.model.Response;

import retrofit2.Call;
import retrofit2.Callback;

public class NoticeApiCallback implements Callback<Response> {

    public NoticeApiCallback(OnSuccessListener<?> tokensListener) {

    }

    @Override
    public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
        String retresponse = "onResponse: " + response.toString();
    }

    @Override
    public void onFailure(Call<Response> call, Throwable t) {
    }
}
