package com.lorlevex.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.lorlevex.news.di.ServiceLocator;
import com.lorlevex.news.server.EpochSubsApi;
import com.lorlevex.news.server.json.epochsubs.SecureEmailTokenResponse;

import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** As on a device, a callback of an enqueued call of the app's services runs on the main looper, once the test lets it run. */
@RunWith(RobolectricTestRunner.class)
public class RetrofitOnMainLooperTest {
    @Test
    public void enqueueCallbackRunsOnMainLooper() throws Exception {
        EpochSubsApi api = ServiceLocator.Companion.getInstance(RuntimeEnvironment.getApplication()).getEpochSubsApi();
        AtomicReference<Thread> thread = new AtomicReference<>();
        AtomicReference<Response<SecureEmailTokenResponse>> response = new AtomicReference<>();
        api.getEmailSecureToken(1, "lecteur@example.org").enqueue(new Callback<SecureEmailTokenResponse>() {
            @Override
            public void onResponse(Call<SecureEmailTokenResponse> call, Response<SecureEmailTokenResponse> r) {
                thread.set(Thread.currentThread());
                response.set(r);
            }

            @Override
            public void onFailure(Call<SecureEmailTokenResponse> call, Throwable t) {
                thread.set(Thread.currentThread());
            }
        });
        Thread.sleep(300); // the call completes on OkHttp's thread; its callback waits for the main looper
        assertNull(thread.get());

        StubBackend.idleMainUntil(() -> thread.get() != null);

        assertSame(Looper.getMainLooper().getThread(), thread.get());
        assertEquals("ok", response.get().body().status);
    }
}
