import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;
import com.sdk.vocalize.Vocalize;
import com.sdk.vocalize.VocalizeInitializeListener;
import com.sdk.vocalize.VocalizeListener;
import com.sdk.vocalize.services.RepositoryProvider;
import com.sdk.vocalize.terms.TermsActivity;
import com.selraria.vocalize.R;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The app's part, with Robolectric as the Android host and stubs/VocalizeServer.java as the
 * servers. Run: mvn -q test -Pexample [-Dvocalize.server=http://127.0.0.1:8089/]
 * [-Dvocalize.decline=true] [-Dvocalize.links=deep link,deep link,...]
 */
@RunWith(RobolectricTestRunner.class)
public class VocalizeExample {
  private final Application app = RuntimeEnvironment.getApplication();
  private final List<String> events = new ArrayList<>();
  private Intent started;

  @Test
  public void run() throws Exception {
    String server = System.getProperty("vocalize.server", "http://127.0.0.1:8089/");
    RepositoryProvider.INSTANCE.setBaseUrl(server);
    RepositoryProvider.INSTANCE.setStateBaseUrl(server);
    addBrowser();

    Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    System.out.println("initialize against " + server);
    Vocalize.INSTANCE.initialize(host, new VocalizeInitializeListener() {
      @Override public void onInit() { report("onInit"); }
      @Override public void onError(String error) { report("onError: " + error); }
    });
    waitFor("initialize's answer or the terms screen", () -> !events.isEmpty() || nextStarted());
    if (started != null && started.getComponent().getClassName().equals(TermsActivity.class.getName())) {
      answerTerms(Robolectric.buildActivity(TermsActivity.class, started).setup().get());
    }

    String links = System.getProperty("vocalize.links",
        "vocalize://app/open?featureName=weather,vocalize://app/open?featureName=support");
    for (String link : links.split(",")) {
      System.out.println("searchKeyword(" + link + ")");
      events.clear();
      started = null;
      Vocalize.INSTANCE.searchKeyword(Uri.parse(link.trim()), new VocalizeListener() {
        @Override public void onSuccess() { report("onSuccess"); }
        @Override public void onError(String error) { report("onError: " + error); }
      });
      waitFor("the search's answer", () -> events.contains("onError") || nextStarted());
      if (started != null) {
        System.out.println("  started: action " + started.getAction() + ", data " + started.getData());
      }
    }
    Vocalize.INSTANCE.reset();
    System.out.println("reset");
  }

  private void answerTerms(TermsActivity screen) {
    System.out.println("terms screen opened" + (started.hasExtra("updated") ? " (updated)" : ""));
    waitFor("the terms", () -> screen.findViewById(R.id.btn_accept).isEnabled());
    System.out.println("  header: " + ((TextView) screen.findViewById(R.id.textView2)).getText());
    System.out.println("  " + ((TextView) screen.findViewById(R.id.textView3)).getText());
    WebView page = screen.findViewById(R.id.webview_terms_content);
    if (shadowOf(page).getLastLoadDataWithBaseURL() != null) {
      System.out.println("  html: " + shadowOf(page).getLastLoadDataWithBaseURL().data.trim());
    }
    boolean decline = Boolean.getBoolean("vocalize.decline");
    System.out.println(decline ? "pressing Decline" : "pressing Accept");
    screen.findViewById(decline ? R.id.btn_decline : R.id.btn_accept).performClick();
    waitFor("the screen to close", screen::isFinishing);
    System.out.println("terms screen closed: " + screen.isFinishing());
    waitFor("initialize's answer", () -> !events.isEmpty());
  }

  /** A browser that answers web links, as a phone has. */
  private void addBrowser() throws Exception {
    ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
    ShadowPackageManager packages = shadowOf(app.getPackageManager());
    packages.addActivityIfNotPresent(browser);
    IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
    web.addCategory(Intent.CATEGORY_DEFAULT);
    web.addDataScheme("http");
    web.addDataScheme("https");
    packages.addIntentFilterForActivity(browser, web);
  }

  private boolean nextStarted() {
    started = shadowOf(app).getNextStartedActivity();
    return started != null;
  }

  private void report(String event) {
    System.out.println(event);
    events.add(event.startsWith("onError") ? "onError" : event);
  }

  /** Idles the main looper until done holds or five seconds pass, and says which. */
  private void waitFor(String what, BooleanSupplier done) {
    long end = System.currentTimeMillis() + 5_000;
    while (!done.getAsBoolean()) {
      if (System.currentTimeMillis() > end) {
        System.out.println("(waited 5 s for " + what + ": nothing came)");
        return;
      }
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
      try {
        Thread.sleep(5);
      } catch (InterruptedException e) {
        throw new IllegalStateException(e);
      }
    }
  }
}
