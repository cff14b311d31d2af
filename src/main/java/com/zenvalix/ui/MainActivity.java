/*
 * Runs a single WebView screen that stays behind a splash until a remote config arrives, then
 * loads the first configured line's URL. ConfigManager delivers the config through a callback; on
 * success the page loads at once but is revealed only after a two-second delay, and the tab bar
 * appears unless isHide is set. The tab buttons, the line selector and the WebView client all read
 * the shared config and currentUrlIndex, so they do nothing useful before the callback has stored
 * a config. onCreate must run initViews before setupWebView and loadConfig, because both read the
 * view fields it fills.
 */
package com.zenvalix.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zenvalix.R;
import com.zenvalix.config.ConfigManager;
import com.zenvalix.model.AppConfig;

import java.util.List;

public class MainActivity extends AppCompatActivity {
   private static final String TAG = "MainActivity";
   /**
    * Index into config.urlList of the selected line; it starts at 0 and changes only when a line
    * is picked in the selector.
    */
   private int currentUrlIndex = 0;
   /**
    * Stays null until a config loads without error; every handler checks it before use.
    */
   private AppConfig config;
   private WebView webView;
   private LinearLayout tabBar;
   private ProgressBar loadingProgress;
   private ImageView splashImage;
   private boolean isConfigLoaded = false;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_main);
      this.initViews();
      this.setupWebView();
      this.loadConfig();
   }

   private void setupWebView() {
      WebSettings webSettings = this.webView.getSettings();
      webSettings.setJavaScriptEnabled(true);
      webSettings.setDomStorageEnabled(true);
      webSettings.setDatabaseEnabled(true);
      // Compatibility mode lets an HTTPS page load some HTTP content, as WebView defines for that
      // mode.
      webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
      webSettings.setUseWideViewPort(true);
      webSettings.setLoadWithOverviewMode(true);
      webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
      CookieManager.getInstance().setAcceptCookie(true);
      // Third-party cookies are accepted for this WebView only.
      CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
      this.webView.setWebViewClient(new MainActivity.CustomWebViewClient());
      this.webView.setWebChromeClient(new WebChromeClient() {
         @Override
         public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // At 100 the bar is hidden. Any lower value shows it and updates the progress.
            if (newProgress == 100) {
               MainActivity.this.loadingProgress.setVisibility(View.GONE);
            } else {
               MainActivity.this.loadingProgress.setVisibility(View.VISIBLE);
               MainActivity.this.loadingProgress.setProgress(newProgress);
            }

         }
      });
   }

   private void initViews() {
      this.webView = this.findViewById(R.id.webView);
      this.tabBar = this.findViewById(R.id.tabBar);
      this.loadingProgress = this.findViewById(R.id.loadingProgress);
      this.splashImage = this.findViewById(R.id.splashImage);
      // The buttons are found by ID, so this needs setContentView to have run first.
      this.setupTabButtons();
   }

   private void setupTabButtons() {
      ImageButton homeBtn = this.findViewById(R.id.homeBtn);
      ImageButton backBtn = this.findViewById(R.id.backBtn);
      ImageButton chessBtn = this.findViewById(R.id.chessBtn);
      ImageButton clearBtn = this.findViewById(R.id.clearBtn);
      ImageButton lineBtn = this.findViewById(R.id.lineBtn);
      homeBtn.setOnClickListener((v) -> {
         this.goHome();
      });
      backBtn.setOnClickListener((v) -> {
         this.goBack();
      });
      chessBtn.setOnClickListener((v) -> {
         this.goChess();
      });
      clearBtn.setOnClickListener((v) -> {
         this.clearCache();
      });
      lineBtn.setOnClickListener((v) -> {
         this.showLineSelector();
      });
   }

   private void loadConfig() {
      // The page and tab bar stay hidden while only the progress bar shows until the config
      // callback runs.
      this.tabBar.setVisibility(View.GONE);
      this.webView.setVisibility(View.GONE);
      this.loadingProgress.setVisibility(View.VISIBLE);
      // Success needs both a null error and a non-null config; all view work is posted with
      // runOnUiThread because views must be changed on the UI thread.
      ConfigManager.getInstance(this).loadConfig((config, error) -> {
         if (error == null && config != null) {
            this.config = config;
            this.isConfigLoaded = true;
            this.runOnUiThread(() -> {
               // With a null or empty list no page loads, but the WebView is still revealed after
               // the delay.
               if (config.urlList != null && !config.urlList.isEmpty()) {
                  String firstUrl = config.urlList.get(0).urlData;
                  this.loadUrl(firstUrl);
               }

               // Keep the splash visible for a moment before revealing the page
               this.webView.postDelayed(() -> {
                  // Clearing the window background drops whatever drawable the window showed
                  // during startup.
                  this.getWindow().setBackgroundDrawable(null);
                  if (this.splashImage != null) {
                     this.splashImage.setVisibility(View.GONE);
                  }

                  this.webView.setVisibility(View.VISIBLE);
                  if (!config.isHide) {
                     this.tabBar.setVisibility(View.VISIBLE);
                  }

                  this.loadingProgress.setVisibility(View.GONE);
               }, 2000L);
            });
         } else {
            // On failure the splash stays up and the WebView and tab bar remain hidden; no retry
            // happens here.
            this.runOnUiThread(() -> {
               Toast.makeText(this, "Failed to load config", Toast.LENGTH_SHORT).show();
               this.loadingProgress.setVisibility(View.GONE);
            });
         }

      });
   }

   private void loadUrl(String url) {
      // A null URL, such as a line whose urlData was missing from the JSON, is skipped.
      if (url != null) {
         this.webView.loadUrl(url);
      }

   }

   private void goHome() {
      if (this.config != null && this.config.urlList != null && !this.config.urlList.isEmpty()) {
         // Loads the selected line's base URL afresh rather than stepping back through history.
         String url = this.config.urlList.get(this.currentUrlIndex).urlData;
         this.loadUrl(url);
      }

   }

   private void goChess() {
      if (this.config != null && this.config.urlList != null && !this.config.urlList.isEmpty()) {
         String baseUrl = this.config.urlList.get(this.currentUrlIndex).urlData;
         // A line without a URL is ignored, as loadUrl ignores a null URL.
         if (baseUrl == null) {
            return;
         }

         // Only one trailing slash is removed, so "x/" becomes
         // "x/tnLotteryMore?lotteryListMode=cp", while "x//" gives a double slash before the path.
         if (baseUrl.endsWith("/")) {
            baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
         }

         String chessUrl = baseUrl + "/tnLotteryMore?lotteryListMode=cp";
         this.loadUrl(chessUrl);
      }

   }

   private void goBack() {
      // When there is no earlier page, a toast is shown instead of leaving the screen.
      if (this.webView.canGoBack()) {
         this.webView.goBack();
      } else {
         Toast.makeText(this, "已经是第一页", Toast.LENGTH_SHORT).show();
      }

   }

   private void refresh() {
      this.webView.reload();
   }

   private void clearCache() {
      // Passing true also clears the disk cache, not just memory; cookies and DOM storage are left
      // as they are.
      this.webView.clearCache(true);
      this.webView.clearHistory();
      this.webView.clearSslPreferences();
      Toast.makeText(this, "缓存已清理", Toast.LENGTH_SHORT).show();
   }

   private void showLineSelector() {
      if (this.config != null && this.config.urlList != null && !this.config.urlList.isEmpty()) {
         // A new dialog and adapter are built each time, so the list always reflects the current
         // config and selected index.
         BottomSheetDialog dialog = new BottomSheetDialog(this);
         View view = LayoutInflater.from(this).inflate(R.layout.bottom_sheet_line_selector, null);
         RecyclerView recyclerView = view.findViewById(R.id.lineRecyclerView);
         recyclerView.setLayoutManager(new LinearLayoutManager(this));
         MainActivity.LineAdapter adapter = new MainActivity.LineAdapter(this.config.urlList, this.currentUrlIndex, (index, urlItem) -> {
            // The index is stored before loading so goHome, goChess and the next selector opening
            // use the newly chosen line.
            this.currentUrlIndex = index;
            this.webView.clearHistory();
            this.loadUrl(urlItem.urlData);
            dialog.dismiss();
         });
         recyclerView.setAdapter(adapter);
         dialog.setContentView(view);
         dialog.show();
      } else {
         Toast.makeText(this, "没有可用的线路", Toast.LENGTH_SHORT).show();
      }

   }

   @Override
   public void onBackPressed() {
      // The system back action walks the WebView history first and only falls to the default
      // handling when none is left.
      if (this.webView.canGoBack()) {
         this.webView.goBack();
      } else {
         super.onBackPressed();
      }

   }

   @Override
   protected void onDestroy() {
      // The check covers a destroy that happens before initViews has set the field.
      if (this.webView != null) {
         this.webView.destroy();
      }

      super.onDestroy();
   }

   private class CustomWebViewClient extends WebViewClient {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
         // Payment URLs are left to the WebView's default handling
         if (MainActivity.this.config != null && this.isPaymentUrl(url)) {
            return false;
         } else {
            // Every other URL is loaded into this same WebView and reported as handled by
            // returning true.
            view.loadUrl(url);
            return true;
         }
      }

      /**
       * Matches by prefix and returns on the first hit; a null payType list or an empty one makes
       * every URL non-payment. With payType ["pay:"], a URL "pay:order" matches.
       */
      private boolean isPaymentUrl(String url) {
         if (MainActivity.this.config != null && MainActivity.this.config.payType != null) {
            for (String payType : MainActivity.this.config.payType) {
               if (url.startsWith(payType)) {
                  return true;
               }
            }

            return false;
         } else {
            return false;
         }
      }
   }

   /**
    * Keeps a reference to the config's list and a fixed highlighted index, both given at
    * construction.
    */
   private static class LineAdapter extends RecyclerView.Adapter<MainActivity.LineAdapter.ViewHolder> {
      private List<AppConfig.UrlItem> lines;
      private int currentIndex;
      private MainActivity.LineAdapter.OnLineSelectedListener listener;

      public LineAdapter(List<AppConfig.UrlItem> lines, int currentIndex, MainActivity.LineAdapter.OnLineSelectedListener listener) {
         this.lines = lines;
         this.currentIndex = currentIndex;
         this.listener = listener;
      }

      @Override
      @NonNull
      public MainActivity.LineAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
         View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
         return new MainActivity.LineAdapter.ViewHolder(view);
      }

      @Override
      public void onBindViewHolder(@NonNull MainActivity.LineAdapter.ViewHolder holder, int position) {
         AppConfig.UrlItem item = this.lines.get(position);
         // The current line gets a suffix and a blue color; every other row is reset to the plain
         // title and dark text, which matters because recycled rows keep their last settings.
         if (position == this.currentIndex) {
            holder.textView.setText(item.urlTitle + "（当前）");
            holder.textView.setTextColor(Color.parseColor("#2196F3"));
         } else {
            holder.textView.setText(item.urlTitle);
            holder.textView.setTextColor(Color.parseColor("#333333"));
         }

         // The click handler captures this bind's position and item, which stays correct because
         // the list is not changed while the dialog is open.
         holder.itemView.setOnClickListener((v) -> {
            if (this.listener != null) {
               this.listener.onLineSelected(position, item);
            }

         });
      }

      @Override
      public int getItemCount() {
         return this.lines.size();
      }

      public static class ViewHolder extends RecyclerView.ViewHolder {
         public TextView textView;

         public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // simple_list_item_1 provides its single TextView under android.R.id.text1.
            this.textView = itemView.findViewById(android.R.id.text1);
         }
      }

      /**
       * Receives the chosen row's position and its line; MainActivity uses it to switch lines and
       * close the dialog.
       */
      public interface OnLineSelectedListener {
         void onLineSelected(int index, AppConfig.UrlItem urlItem);
      }
   }
}
