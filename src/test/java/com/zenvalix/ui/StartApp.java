/*
 * Runs MainActivity once under Robolectric with no local server, so the fetch reaches whatever
 * answers at config_url. It then prints the loaded URL, the latest toast, and which of splash,
 * page, tab bar and progress bar show. It reuses MainActivityTest.awaitConfig and the same 2000 ms
 * advance, and asserts nothing.
 */
package com.zenvalix.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.zenvalix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Starts the app under Robolectric, its host here, against the configuration server of the
 * config_url setting. Not part of the test run: see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
   @Test
   public void start() throws InterruptedException {
      MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
      MainActivityTest.awaitConfig();
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
      WebView webView = activity.findViewById(R.id.webView);
      System.out.println("opened: " + shadowOf(webView).getLastLoadedUrl());
      System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
      // names and ids are parallel arrays, so an entry added to one needs its partner at the same
      // index in the other.
      String[] names = {"splash", "page", "tab bar", "progress bar"};
      int[] ids = {R.id.splashImage, R.id.webView, R.id.tabBar, R.id.loadingProgress};
      for (int i = 0; i < ids.length; i++) {
         boolean shows = activity.findViewById(ids[i]).getVisibility() == WebView.VISIBLE;
         System.out.println(names[i] + (shows ? ": shows" : ": hidden"));
      }
   }
}
