/*
 * Binds the views of the main screen layout into one object with a typed field for each required
 * child. The inflate methods build the layout and pass its root to bind, which looks up each child
 * by ID in a fixed order and either returns a finished binding or throws, naming the first view it
 * could not find. All fields are final and set once in the private constructor, so a binding
 * always holds every view.
 */
package com.zenvalix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvalix.R;

/**
 * Holds the root and eight child views; getRoot returns the layout's own root, which bind expects
 * to be a FrameLayout.
 */
public final class ActivityMainBinding implements ViewBinding {
   @NonNull
   private final FrameLayout rootView;
   @NonNull
   public final ImageButton backBtn;
   @NonNull
   public final ImageButton chessBtn;
   @NonNull
   public final ImageButton clearBtn;
   @NonNull
   public final ImageButton homeBtn;
   @NonNull
   public final ImageButton lineBtn;
   @NonNull
   public final ProgressBar loadingProgress;
   @NonNull
   public final ImageView splashImage;
   @NonNull
   public final LinearLayout tabBar;
   @NonNull
   public final WebView webView;

   private ActivityMainBinding(@NonNull FrameLayout rootView, @NonNull ImageButton backBtn, @NonNull ImageButton chessBtn, @NonNull ImageButton clearBtn, @NonNull ImageButton homeBtn, @NonNull ImageButton lineBtn, @NonNull ProgressBar loadingProgress, @NonNull ImageView splashImage, @NonNull LinearLayout tabBar, @NonNull WebView webView) {
      this.rootView = rootView;
      this.backBtn = backBtn;
      this.chessBtn = chessBtn;
      this.clearBtn = clearBtn;
      this.homeBtn = homeBtn;
      this.lineBtn = lineBtn;
      this.loadingProgress = loadingProgress;
      this.splashImage = splashImage;
      this.tabBar = tabBar;
      this.webView = webView;
   }

   @Override
   @NonNull
   public FrameLayout getRoot() {
      return this.rootView;
   }

   @NonNull
   public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
      // With no parent the root is inflated on its own and left unattached; the caller must add it
      // to a view hierarchy.
      return inflate(inflater, null, false);
   }

   @NonNull
   public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // The inflater is always told not to attach, so it returns the inflated root rather than the
      // parent, and attaching is done by hand below; a parent is still passed for layout params.
      // When attachToParent is true, parent must not be null, or addView throws a
      // NullPointerException.
      View root = inflater.inflate(R.layout.activity_main, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static ActivityMainBinding bind(@NonNull View rootView) {
      // id is reused for every lookup, so when a lookup fails it still holds the ID that failed.
      // For example, if backBtn and chessBtn are found but clearBtn is not, the code falls through
      // with id set to R.id.clearBtn and the error names that view.
      int id = R.id.backBtn;
      ImageButton backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn != null) {
         id = R.id.chessBtn;
         ImageButton chessBtn = ViewBindings.findChildViewById(rootView, id);
         if (chessBtn != null) {
            id = R.id.clearBtn;
            ImageButton clearBtn = ViewBindings.findChildViewById(rootView, id);
            if (clearBtn != null) {
               id = R.id.homeBtn;
               ImageButton homeBtn = ViewBindings.findChildViewById(rootView, id);
               if (homeBtn != null) {
                  id = R.id.lineBtn;
                  ImageButton lineBtn = ViewBindings.findChildViewById(rootView, id);
                  if (lineBtn != null) {
                     id = R.id.loadingProgress;
                     ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
                     if (loadingProgress != null) {
                        id = R.id.splashImage;
                        ImageView splashImage = ViewBindings.findChildViewById(rootView, id);
                        if (splashImage != null) {
                           id = R.id.tabBar;
                           LinearLayout tabBar = ViewBindings.findChildViewById(rootView, id);
                           if (tabBar != null) {
                              id = R.id.webView;
                              WebView webView = ViewBindings.findChildViewById(rootView, id);
                              if (webView != null) {
                                 // The cast requires the layout's root to be a FrameLayout; any
                                 // other root type throws a ClassCastException here.
                                 return new ActivityMainBinding((FrameLayout)rootView, backBtn, chessBtn, clearBtn, homeBtn, lineBtn, loadingProgress, splashImage, tabBar, webView);
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // getResourceName turns the numeric ID into its readable resource name, so the exception
      // text says which view is absent rather than giving a number.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
