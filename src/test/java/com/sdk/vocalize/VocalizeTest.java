package com.sdk.vocalize;

import static com.sdk.vocalize.TestServer.answer;
import static com.sdk.vocalize.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.Button;
import com.sdk.vocalize.terms.TermsActivity;
import com.selraria.vocalize.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class VocalizeTest {
  static final String REGISTERED = "{\"statusCode\":200,\"command\":\"SHOW_TNC\",\"message\":\"ok\"}";
  public static final String TERMS = "{\"statusCode\":200,\"data\":{\"_id\":\"t1\",\"content\":\"<p>Terms</p>\","
      + "\"created_at\":\"2024-01-02\",\"updated_at\":\"2024-03-05T10:00:00.000Z\"}}";
  public static final String ACCEPTED =
      "{\"statusCode\":200,\"command\":\"TNC_ACTION_SUCCESS\",\"data\":{\"tnc_id\":\"t1\",\"status\":true}}";
  static final String STATE = "{\"status\":\"success\",\"region\":\"CA\",\"regionName\":\"California\"}";

  static String init(String command, String androidVersion) {
    return "{\"statusCode\":200,\"command\":\"" + command + "\",\"message\":\"Use version " + androidVersion
        + "\",\"data\":{\"status\":true,\"app_version\":{\"android\":\"" + androidVersion + "\"}}}";
  }

  private final List<String> events = new ArrayList<>();
  private final VocalizeInitializeListener initListener = new VocalizeInitializeListener() {
    @Override public void onInit() { events.add("onInit"); }
    @Override public void onError(String error) { events.add("onError: " + error); }
  };
  private final VocalizeListener searchListener = new VocalizeListener() {
    @Override public void onSuccess() { events.add("onSuccess"); }
    @Override public void onError(String error) { events.add("onError: " + error); }
  };
  private Application app;
  private SharedPreferences prefs;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    prefs = app.getSharedPreferences("app_data", Context.MODE_PRIVATE);
  }

  private Intent awaitStarted() {
    Intent[] started = new Intent[1];
    await("a started activity", () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
    return started[0];
  }

  private void initializeUntil(int eventCount) {
    Vocalize.INSTANCE.initialize(app, initListener);
    await(eventCount + " events", () -> events.size() >= eventCount);
  }

  @Test
  public void newDeviceRegistersAcceptsTheTermsAndEndsInOnInit() {
    List<String> requests = answer("device/new", REGISTERED, "init", init("REQUEST_LATEST_TNC", "1.0.3"),
        "init", init("TNC_UP_TO_DATE", "1.0.3"), "terms-conditions", TERMS,
        "device/accept-tnc", ACCEPTED, "ip/json/", STATE);
    Vocalize.INSTANCE.initialize(app, initListener);

    Intent terms = awaitStarted();
    assertEquals(TermsActivity.class.getName(), terms.getComponent().getClassName());
    assertFalse(terms.hasExtra("updated"));
    assertTrue(prefs.getBoolean("registered", false));

    TermsActivity screen = Robolectric.buildActivity(TermsActivity.class, terms).setup().get();
    Button accept = screen.findViewById(R.id.btn_accept);
    await("the terms", accept::isEnabled);
    accept.performClick();
    await("onInit", () -> !events.isEmpty());

    assertEquals(List.of("onInit"), events);
    assertTrue(screen.isFinishing());
    assertEquals(List.of("device/new {\"type\":\"android\",\"os_version\":\"35\"}", "init ", "terms-conditions ",
        "device/accept-tnc {\"tnc_id\":\"t1\",\"status\":true}", "init ", "ip/json/?key=YOUR_STATE_KEY "),
        requests);
  }

  @Test
  public void registeredDeviceWithNewTermsOpensTheScreenMarkedUpdated() {
    prefs.edit().putBoolean("registered", true).commit();
    List<String> requests = answer("init", init("NEW_TNC_UPDATE_AVAILABLE", "1.0.3"));
    Vocalize.INSTANCE.initialize(app, initListener);

    assertTrue(awaitStarted().getBooleanExtra("updated", false));
    assertEquals(List.of("init "), requests);
  }

  @Test
  public void initializeReportsEachFailure() {
    String common = app.getString(R.string.error_common);
    answer("device/new", "{\"statusCode\":500,\"message\":\"down\"}");
    initializeUntil(1);
    assertFalse(prefs.getBoolean("registered", false));

    prefs.edit().putBoolean("registered", true).commit();
    answer("init", init("TNC_UP_TO_DATE", "2.0.0"));
    initializeUntil(2);
    answer("init", init("TNC_UP_TO_DATE", "1.0.3"), "ip/json/", "{\"status\":\"fail\"}");
    initializeUntil(3);
    answer();
    initializeUntil(4);
    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    initializeUntil(5);

    assertEquals(List.of("onError: " + common, "onError: Use version 2.0.0", "onError: " + common,
        "onError: " + app.getString(R.string.error_server_connection),
        "onError: " + app.getString(R.string.error_no_connection)), events);
  }

  @Test
  public void searchOpensThePageOrTheDialerAndPassesMissesOn() throws Exception {
    prefs.edit().putBoolean("registered", true).commit();
    List<String> requests = answer("init", init("TNC_UP_TO_DATE", "1.0.3"), "ip/json/", STATE,
        "wormhole/textSearch", "{\"statusCode\":200,\"data\":{\"type\":\"url\",\"url\":\"https://weather.example/\"}}",
        "wormhole/textSearch", "{\"statusCode\":200,\"data\":{\"type\":\"telephone\",\"url\":\"+1-555-0100\"}}",
        "wormhole/textSearch", "{\"statusCode\":404,\"message\":\"No feature matches\"}");
    initializeUntil(1);
    ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
    ShadowPackageManager packages = shadowOf(app.getPackageManager());
    packages.addActivityIfNotPresent(browser);
    IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
    web.addCategory(Intent.CATEGORY_DEFAULT);
    web.addDataScheme("https");
    packages.addIntentFilterForActivity(browser, web);

    Vocalize.INSTANCE.searchKeyword(Uri.parse("vocalize://app/open?featureName=weather"), searchListener);
    Intent page = awaitStarted();
    assertEquals(Intent.ACTION_VIEW, page.getAction());
    assertEquals("https://weather.example/", page.getDataString());
    Vocalize.INSTANCE.searchKeyword(Uri.parse("vocalize://app/open?featureName=support"), searchListener);
    Intent dialer = awaitStarted();
    assertEquals(Intent.ACTION_DIAL, dialer.getAction());
    assertEquals("tel", dialer.getScheme());
    assertEquals("+1-555-0100", dialer.getData().getSchemeSpecificPart());
    Vocalize.INSTANCE.searchKeyword(Uri.parse("vocalize://app/open?featureName=nothing"), searchListener);
    await("the miss", () -> events.size() == 4);
    Vocalize.INSTANCE.searchKeyword(Uri.parse("vocalize://app/close?featureName=weather"), searchListener);
    await("nothing", () -> true);

    assertEquals(List.of("onInit", "onSuccess", "onSuccess", "onError: No feature matches"), events);
    assertEquals(List.of("wormhole/textSearch {\"searchText\":\"weather\",\"state\":\"CA\"}",
        "wormhole/textSearch {\"searchText\":\"support\",\"state\":\"CA\"}",
        "wormhole/textSearch {\"searchText\":\"nothing\",\"state\":\"CA\"}"), requests.subList(2, requests.size()));
  }
}
