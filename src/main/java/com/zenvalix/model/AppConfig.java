/*
 * Holds the app configuration as parsed by Gson, with each field mapped to the JSON key named in
 * its SerializedName annotation. A key missing from the JSON leaves its field at the Java default:
 * null for lists and strings, zero for numbers, and false for isHide. The update keys are
 * capitalized, unlike the top-level ones.
 */
package com.zenvalix.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppConfig {
   @SerializedName("urlList")
   public List<UrlItem> urlList;
   /**
    * MainActivity treats any URL starting with one of these strings as a payment URL.
    */
   @SerializedName("payType")
   public List<String> payType;
   @SerializedName("customerServiceUrl")
   public String customerServiceUrl;
   @SerializedName("endTime")
   public String endTime;
   @SerializedName("updateEntity")
   public UpdateEntity updateEntity;
   /**
    * When true, MainActivity never shows the tab bar, since loadConfig is the only place that
    * makes it visible.
    */
   @SerializedName("isHide")
   public boolean isHide;

   /**
    * One selectable line: urlTitle is the text shown in the selector and urlData is the address
    * loaded for it.
    */
   public static class UrlItem {
      @SerializedName("urlTitle")
      public String urlTitle;
      @SerializedName("urlData")
      public String urlData;

      public UrlItem(String title, String url) {
         this.urlTitle = title;
         this.urlData = url;
      }
   }

   public static class UpdateEntity {
      @SerializedName("Code")
      public int code;
      @SerializedName("Msg")
      public String msg;
      @SerializedName("UpdateStatus")
      public int updateStatus;
      @SerializedName("VersionCode")
      public int versionCode;
      @SerializedName("VersionName")
      public String versionName;
      @SerializedName("ModifyContent")
      public String modifyContent;
      @SerializedName("DownloadUrl")
      public String downloadUrl;
      @SerializedName("ApkSize")
      public long apkSize;
      @SerializedName("ApkMd5")
      public String apkMd5;
      @SerializedName("UploadTime")
      public String uploadTime;
   }
}
