package com.lorlevex.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.lorlevex.news.server.EpochSubsApi;
import com.lorlevex.news.server.json.epochsubs.SecureEmailTokenResponse;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** As on a device, an enqueued call's callback runs on the main looper, once the test lets it run. */
@RunWith(RobolectricTestRunner.class)
public class RetrofitOnMainLooperTest {
    @Test
    public void enqueueCallbackRunsOnMainLooper() throws Exception {
        EpochSubsApi api = new Retrofit.Builder().baseUrl("https://subsapi.news-cloud.example/")
                .client(new OkHttpClient()).addConverterFactory(GsonConverterFactory.create()).build()
                .create(EpochSubsApi.class);
        AtomicReference<Looper> looper = new AtomicReference<>();
        AtomicReference<Response<SecureEmailTokenResponse>> response = new AtomicReference<>();
        api.getEmailSecureToken(1, "lecteur@example.org").enqueue(new Callback<SecureEmailTokenResponse>() {
            @Override
            public void onResponse(Call<SecureEmailTokenResponse> call, Response<SecureEmailTokenResponse> r) {
                looper.set(Looper.myLooper());
                response.set(r);
            }

            @Override
            public void onFailure(Call<SecureEmailTokenResponse> call, Throwable t) {
                looper.set(Looper.myLooper());
            }
        });
        Thread.sleep(300); // the call completes on OkHttp's thread; its callback waits for the main looper
        assertNull(looper.get());

        StubBackend.idleMainUntil(() -> looper.get() != null);

        assertSame(Looper.getMainLooper(), looper.get());
        assertEquals("ok", response.get().body().status);
    }
}
