package com.sdk.vocalize.terms;

import static com.sdk.vocalize.TestServer.answer;
import static com.sdk.vocalize.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.selraria.vocalize.R;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TermsActivityTest {
  private static final String TERMS = com.sdk.vocalize.VocalizeTest.TERMS;
  private final Application app = RuntimeEnvironment.getApplication();

  private TermsActivity open(boolean updated) {
    Intent intent = new Intent(app, TermsActivity.class);
    if (updated) intent.putExtra("updated", true);
    TermsActivity screen = Robolectric.buildActivity(TermsActivity.class, intent).setup().get();
    await("the terms", screen.findViewById(R.id.btn_accept)::isEnabled);
    return screen;
  }

  private static String text(TermsActivity screen, int id) {
    return ((TextView) screen.findViewById(id)).getText().toString();
  }

  @Test
  public void opensWithTheTermsTheirDateAndTheUpdatedHeader() {
    answer("terms-conditions", TERMS);
    TermsActivity screen = open(true);

    WebView page = screen.findViewById(R.id.webview_terms_content);
    assertEquals("<p>Terms</p>", shadowOf(page).getLastLoadDataWithBaseURL().data);
    assertEquals("Updated Terms and Conditions", text(screen, R.id.textView2));
    assertEquals("Last update: Mar 2024", text(screen, R.id.textView3));
    assertTrue(screen.findViewById(R.id.btn_decline).isEnabled());
  }

  @Test
  public void acceptClosesAndBroadcastsOnlyOnSuccess() {
    List<String> requests = answer("terms-conditions", TERMS, "device/accept-tnc", "{\"statusCode\":500,\"command\":\"\"}",
        "device/accept-tnc", com.sdk.vocalize.VocalizeTest.ACCEPTED);
    TermsActivity screen = open(false);
    assertEquals("Terms and Conditions", text(screen, R.id.textView2));
    Button accept = screen.findViewById(R.id.btn_accept);

    accept.performClick();
    await("the toast", () -> ShadowToast.getTextOfLatestToast() != null);
    assertEquals(app.getString(R.string.error_common), ShadowToast.getTextOfLatestToast());
    assertFalse(screen.isFinishing());
    accept.performClick();
    await("the screen to close", screen::isFinishing);

    assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "BROADCAST_TNC".equals(i.getAction())));
    assertEquals("device/accept-tnc {\"tnc_id\":\"t1\",\"status\":true}", requests.get(2));
  }

  @Test
  public void declineAnswersFalseAndCloses() {
    List<String> requests = answer("terms-conditions", TERMS, "device/accept-tnc", "{\"statusCode\":200}");
    TermsActivity screen = open(false);

    screen.findViewById(R.id.btn_decline).performClick();
    await("the screen to close", screen::isFinishing);

    assertEquals(List.of("terms-conditions ", "device/accept-tnc {\"tnc_id\":\"t1\",\"status\":false}"), requests);
    assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
  }

  @Test
  public void aFailedLoadOffersRetryWhichLoadsAgain() {
    answer("terms-conditions", "{\"statusCode\":401,\"message\":\"no\"}", "terms-conditions", TERMS);
    Intent intent = new Intent(app, TermsActivity.class);
    TermsActivity screen = Robolectric.buildActivity(TermsActivity.class, intent).setup().get();
    await("the dialog", () -> ShadowDialog.getLatestDialog() != null);
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertFalse(screen.findViewById(R.id.btn_accept).isEnabled());

    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    await("the terms", screen.findViewById(R.id.btn_accept)::isEnabled);
    assertEquals("<p>Terms</p>", shadowOf((WebView) screen.findViewById(R.id.webview_terms_content))
        .getLastLoadDataWithBaseURL().data);
  }
}
