/*
 * Loads a JSON app configuration over HTTP on a new background thread and hands the parsed
 * AppConfig, or the failure, to a callback. One process-wide instance holds the application
 * context and uses it only to read the configuration address. loadConfig reads that address on the
 * calling thread, then fetch makes the request, rejects any status other than 200 and any empty
 * body, and always disconnects.
 */
package com.zenvalix.config;

import android.content.Context;

import com.google.gson.Gson;
import com.zenvalix.R;
import com.zenvalix.model.AppConfig;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Fetches the remote AppConfig from the URL in R.string.config_url. The callback runs on the
 * background thread that made the fetch, so callers post their view work themselves.
 */
public class ConfigManager {
   private static ConfigManager instance;
   private final Context context;

   private ConfigManager(Context context) {
      // Keeping the application context means the static instance holds no activity.
      this.context = context.getApplicationContext();
   }

   /**
    * Synchronized, so two first calls on different threads still create one instance; later calls
    * ignore their context argument.
    */
   public static synchronized ConfigManager getInstance(Context context) {
      if (instance == null) {
         instance = new ConfigManager(context);
      }

      return instance;
   }

   /**
    * Hands (config, null) to the callback, or (null, error) when the fetch or the parsing fails.
    */
   public void loadConfig(ConfigCallback callback) {
      String url = this.context.getString(R.string.config_url);
      new Thread(() -> {
         AppConfig config;
         try {
            config = fetch(url);
         } catch (Exception e) {
            callback.onConfigLoaded(null, e);
            return;
         }

         // Called outside the try, so an exception thrown by the callback itself is not caught and
         // reported a second time as a load error.
         callback.onConfigLoaded(config, null);
      }).start();
   }

   private static AppConfig fetch(String url) throws IOException {
      HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
      try {
         // getResponseCode sends the request; a 404, for example, becomes an IOException that
         // names the code and the url.
         int code = connection.getResponseCode();
         if (code != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + code + " from " + url);
         }

         try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            // Gson throws on JSON that is not an object; an empty body gives null.
            AppConfig config = new Gson().fromJson(reader, AppConfig.class);
            if (config == null) {
               throw new IOException("Empty configuration from " + url);
            }

            return config;
         }
      } finally {
         connection.disconnect();
      }
   }

   public interface ConfigCallback {
      void onConfigLoaded(AppConfig config, Exception error);
   }
}
