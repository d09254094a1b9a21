package com.sdk.vocalize;

import static com.sdk.vocalize.TestServer.answer;
import static com.sdk.vocalize.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import com.selraria.vocalize.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VocalizeResetTest {
  @Test
  public void resetDisposesThePendingCallAndUnregistersTheTermsReceiver() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    List<String> events = new ArrayList<>();
    VocalizeInitializeListener listener;
    List<String> requests = answer("device/new", VocalizeTest.REGISTERED);
    Vocalize.INSTANCE.initialize(Robolectric.buildActivity(android.app.Activity.class).setup().get(),
        listener = new VocalizeInitializeListener() {
          @Override public void onInit() { events.add("onInit"); }
          @Override public void onError(String error) { events.add("onError: " + error); }
        });
    assertFalse(shadowOf(app).getReceiversForIntent(new Intent("BROADCAST_TNC")).isEmpty());

    // The answer is on its way to the main looper, which has not run yet.
    for (int i = 0; requests.isEmpty() && i < 1000; i++) Thread.sleep(10);
    Vocalize.INSTANCE.reset();
    app.sendBroadcast(new Intent("BROADCAST_TNC"));
    long end = System.currentTimeMillis() + 500;
    await("half a second", () -> System.currentTimeMillis() > end);

    assertTrue(shadowOf(app).getReceiversForIntent(new Intent("BROADCAST_TNC")).isEmpty());
    assertFalse(app.getSharedPreferences("app_data", Context.MODE_PRIVATE).getBoolean("registered", false));
    assertEquals(List.of(), events);
    assertEquals(1, requests.size());

    answer("device/new", "{\"statusCode\":500}");
    Vocalize.INSTANCE.initialize(app, listener);
    await("initialize after reset", () -> !events.isEmpty());
    assertEquals(List.of("onError: " + app.getString(R.string.error_common)), events);
  }
}
