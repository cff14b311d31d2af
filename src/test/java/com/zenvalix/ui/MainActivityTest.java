/*
 * Drives MainActivity end to end under Robolectric against a local HTTP server that listens at the
 * config_url address and answers with a chosen status and body. Each test goes through start or
 * one of its wrappers. start restarts the server, resets toasts, builds the activity through its
 * lifecycle and waits for the background config result. The wrappers then advance the main looper
 * 2000 ms to get past the splash. Assertions read view visibility, toasts, and the ShadowWebView's
 * recorded loads and history calls. The After method stops the server so the port is free for the
 * next test.
 */
package com.zenvalix.ui;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.zenvalix.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
   /**
    * Two lines, the first with a trailing slash and the second without, one payment scheme, and a
    * %s that String.format fills with true or false for isHide.
    */
   private static final String LINES = "{\"urlList\":[{\"urlTitle\":\"One\",\"urlData\":\"https://one.test/\"},"
         + "{\"urlTitle\":\"Two\",\"urlData\":\"https://two.test\"}],\"payType\":[\"alipays://\"],\"isHide\":%s}";
   private HttpServer server;
   private ActivityController<MainActivity> controller;
   private MainActivity activity;
   private WebView webView;
   private ShadowWebView web;

   @After
   public void stopServer() {
      if (server != null) {
         server.stop(0);
         server = null;
      }
   }

   /** Waits until the configuration callback has shown its toast or scheduled the reveal. */
   static void awaitConfig() throws InterruptedException {
      ShadowLooper looper = shadowOf(Looper.getMainLooper());
      // Polls up to 500 times at 10 ms, about five seconds, because the result arrives from a
      // background thread. Each idle runs whatever has reached the main looper. The loop stops
      // once a toast exists (the failure path) or a delayed task is queued (the reveal), since a
      // nonzero next-task time means something is scheduled.
      for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null && looper.getNextScheduledTaskTime().isZero(); i++) {
         Thread.sleep(10);
         looper.idle();
      }
   }

   /** Serves body with status at the config_url setting's address (no server for a null body), then starts MainActivity. */
   private void start(int status, String body) throws Exception {
      // Stopping first lets one test call start several times on the same port, as the failure
      // test does.
      stopServer();
      ShadowToast.reset();
      // A null body leaves nothing listening, so the fetch fails at connection; this is the "0"
      // case below.
      if (body != null) {
         URI uri = URI.create(RuntimeEnvironment.getApplication().getString(R.string.config_url));
         server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
         server.createContext(uri.getPath(), exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // For HttpServer, -1 means no body and 0 would mean a chunked body of unknown length,
            // so an empty string maps to -1 to send a 200 with nothing in it.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
         });
         server.start();
      }
      // setup runs the lifecycle through resume, so the config fetch is already under way when
      // awaitConfig polls.
      controller = Robolectric.buildActivity(MainActivity.class).setup();
      activity = controller.get();
      webView = activity.findViewById(R.id.webView);
      web = shadowOf(webView);
      awaitConfig();
   }

   private void startAndReveal(String body) throws Exception {
      start(200, body);
      // 2000 ms of main-looper time is enough here to run the activity's delayed reveal.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
   }

   private void startOnSecondPage() throws Exception {
      startAndReveal(String.format(LINES, false));
      // Two pushed entries give a history with exactly one possible goBack; the shadow records
      // these pushes without any page loads.
      web.pushEntryToHistory("https://one.test/");
      web.pushEntryToHistory("https://one.test/next");
   }

   private int visibility(int id) {
      return activity.findViewById(id).getVisibility();
   }

   private void click(int id) {
      activity.findViewById(id).performClick();
      shadowOf(Looper.getMainLooper()).idle();
   }

   @Test
   public void startOpensFirstLineAndRevealsPageAfterSplash() throws Exception {
      start(200, String.format(LINES, false));
      // The first line's URL is loaded while the splash still shows; the page and tab bar stay
      // hidden until the delayed reveal.
      assertEquals("https://one.test/", web.getLastLoadedUrl());
      assertEquals(VISIBLE, visibility(R.id.splashImage));
      assertEquals(VISIBLE, visibility(R.id.loadingProgress));
      assertEquals(GONE, visibility(R.id.webView));
      assertEquals(GONE, visibility(R.id.tabBar));
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
      assertEquals(GONE, visibility(R.id.splashImage));
      assertEquals(GONE, visibility(R.id.loadingProgress));
      assertEquals(VISIBLE, visibility(R.id.webView));
      assertEquals(VISIBLE, visibility(R.id.tabBar));
   }

   @Test
   public void isHideKeepsTabBarHidden() throws Exception {
      startAndReveal(String.format(LINES, true));
      assertEquals(VISIBLE, visibility(R.id.webView));
      assertEquals(GONE, visibility(R.id.tabBar));
   }

   @Test
   public void failedLoadShowsToastAndKeepsPageHidden() throws Exception {
      // Four failures: no server (the "0" only labels the case), a 404 with a valid body, a JSON
      // array that Gson cannot read as an object, and an empty 200 body. All must give the same
      // toast, and failure[0] serves as the assertion message that names the case.
      String[][] failures = {{"0", null}, {"404", String.format(LINES, false)}, {"200", "[1, 2]"}, {"200", ""}};
      for (String[] failure : failures) {
         start(Integer.parseInt(failure[0]), failure[1]);
         assertEquals(failure[0], "Failed to load config", ShadowToast.getTextOfLatestToast());
         assertEquals(GONE, visibility(R.id.loadingProgress));
         assertEquals(GONE, visibility(R.id.webView));
         assertEquals(GONE, visibility(R.id.tabBar));
      }
   }

   @Test
   public void progressBarFollowsPageAndHidesAtHundred() throws Exception {
      startAndReveal(String.format(LINES, false));
      ProgressBar progress = activity.findViewById(R.id.loadingProgress);
      // Progress goes straight to the activity's chrome client; below 100 the bar shows with that
      // value.
      web.getWebChromeClient().onProgressChanged(webView, 40);
      assertEquals(VISIBLE, progress.getVisibility());
      assertEquals(40, progress.getProgress());
      web.getWebChromeClient().onProgressChanged(webView, 100);
      assertEquals(GONE, progress.getVisibility());
   }

   @Test
   public void paymentLinksGoToWebViewOthersLoadInPlace() throws Exception {
      startAndReveal(String.format(LINES, false));
      // False leaves a link with the payment scheme to the WebView itself. True means the activity
      // loaded the URL, which the shadow records as the last load.
      assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(webView, "alipays://pay?id=1"));
      assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, "https://one.test/next"));
      assertEquals("https://one.test/next", web.getLastLoadedUrl());
   }

   @Test
   public void homeAndChessOpenTheCurrentLine() throws Exception {
      startAndReveal(String.format(LINES, false));
      click(R.id.chessBtn);
      // Chess appends its path with a single slash whether or not the line ends in one; the
      // line-switch test checks the second, slash-less line the same way.
      assertEquals("https://one.test/tnLotteryMore?lotteryListMode=cp", web.getLastLoadedUrl());
      click(R.id.homeBtn);
      assertEquals("https://one.test/", web.getLastLoadedUrl());
   }

   @Test
   public void backStepsThroughHistoryThenSaysFirstPage() throws Exception {
      startOnSecondPage();
      click(R.id.backBtn);
      assertEquals(1, web.getGoBackInvocations());
      assertEquals(null, ShadowToast.getTextOfLatestToast());
      // The second click finds no earlier entry, so the count stays at one and the first-page
      // toast appears instead.
      click(R.id.backBtn);
      assertEquals(1, web.getGoBackInvocations());
      assertEquals("已经是第一页", ShadowToast.getTextOfLatestToast());
   }

   @Test
   public void clearEmptiesCacheAndHistory() throws Exception {
      startAndReveal(String.format(LINES, false));
      click(R.id.clearBtn);
      assertTrue(web.didClearCacheIncludeDiskFiles());
      assertTrue(web.wasClearHistoryCalled());
      assertEquals("缓存已清理", ShadowToast.getTextOfLatestToast());
   }

   @Test
   public void lineSelectorMarksCurrentLineAndSwitchesToPickedOne() throws Exception {
      startAndReveal(String.format(LINES, false));
      click(R.id.lineBtn);
      Dialog dialog = ShadowDialog.getLatestDialog();
      RecyclerView lines = dialog.findViewById(R.id.lineRecyclerView);
      TextView current = (TextView)lines.getChildAt(0);
      TextView other = (TextView)lines.getChildAt(1);
      // The current line gets a suffix and a different text color from the others.
      assertEquals("One（当前）", current.getText().toString());
      assertEquals(0xFF2196F3, current.getCurrentTextColor());
      assertEquals("Two", other.getText().toString());
      assertEquals(0xFF333333, other.getCurrentTextColor());
      other.performClick();
      shadowOf(Looper.getMainLooper()).idle();
      // Picking a line clears history, loads its URL and closes the dialog, and that line becomes
      // the base for the later chess and home clicks.
      assertTrue(web.wasClearHistoryCalled());
      assertEquals("https://two.test", web.getLastLoadedUrl());
      assertFalse(dialog.isShowing());
      click(R.id.chessBtn);
      assertEquals("https://two.test/tnLotteryMore?lotteryListMode=cp", web.getLastLoadedUrl());
      click(R.id.homeBtn);
      assertEquals("https://two.test", web.getLastLoadedUrl());
   }

   @Test
   public void lineSelectorWithoutLinesSaysSo() throws Exception {
      // An empty urlList still parses, so the reveal happens, but the line button then toasts
      // instead of opening a sheet.
      startAndReveal("{\"urlList\":[]}");
      click(R.id.lineBtn);
      assertEquals("没有可用的线路", ShadowToast.getTextOfLatestToast());
   }

   @Test
   public void systemBackUsesHistoryThenFinishesAndCloseDestroysWebView() throws Exception {
      startOnSecondPage();
      // System back uses a history step first and finishes the activity only when none is left;
      // destroying the activity then destroys the web view.
      activity.onBackPressed();
      assertEquals(1, web.getGoBackInvocations());
      assertFalse(activity.isFinishing());
      activity.onBackPressed();
      assertTrue(activity.isFinishing());
      controller.destroy();
      assertTrue(web.wasDestroyCalled());
   }
}
