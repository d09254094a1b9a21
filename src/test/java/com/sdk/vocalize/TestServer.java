package com.sdk.vocalize;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.sdk.vocalize.services.RepositoryProvider;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.function.BooleanSupplier;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** One loopback server for the test JVM, where RepositoryProvider points both base addresses. */
public final class TestServer {
  private static final MockWebServer server = start();

  private static MockWebServer start() {
    MockWebServer server = new MockWebServer();
    try {
      server.start();
    } catch (java.io.IOException e) {
      throw new IllegalStateException(e);
    }
    RepositoryProvider.INSTANCE.setBaseUrl(server.url("/api/").toString());
    RepositoryProvider.INSTANCE.setStateBaseUrl(server.url("/ip/").toString());
    return server;
  }

  /**
   * From now on answers each path (after the base address) with its bodies in turn, the last one
   * again and again, and any other path with 404. Returns the requests as they come: "path body".
   */
  public static List<String> answer(String... pathsAndBodies) {
    Map<String, Queue<String>> answers = new HashMap<>();
    for (int i = 0; i < pathsAndBodies.length; i += 2) {
      answers.computeIfAbsent(pathsAndBodies[i], p -> new ArrayDeque<>()).add(pathsAndBodies[i + 1]);
    }
    List<String> requests = Collections.synchronizedList(new ArrayList<>());
    server.setDispatcher(new Dispatcher() {
      @Override
      public MockResponse dispatch(RecordedRequest request) {
        // API paths as the SDK names them; the state lookup's under "ip/".
        String path = request.getPath().substring(request.getPath().startsWith("/api/") ? 5 : 1);
        requests.add(path + " " + request.getBody().readUtf8());
        Queue<String> bodies = answers.get(path.replaceFirst("\\?.*", ""));
        if (bodies == null) return new MockResponse().setResponseCode(404);
        String body = bodies.size() > 1 ? bodies.poll() : bodies.peek();
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
      }
    });
    return requests;
  }

  /** Runs the main looper until done holds; fails after ten seconds. */
  public static void await(String what, BooleanSupplier done) {
    long end = System.currentTimeMillis() + 10_000;
    while (!done.getAsBoolean()) {
      if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
      try {
        Thread.sleep(5);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }

  private TestServer() {}
}
