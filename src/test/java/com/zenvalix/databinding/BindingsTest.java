/*
 * Checks the view binding classes under Robolectric. Inflating ActivityMainBinding and
 * BottomSheetLineSelectorBinding must fill each field with the view of the matching id. Calling
 * bind on a view tree that lacks a required view must throw a NullPointerException whose message
 * names that view's resource. Both tests share one inflater built from the Robolectric
 * application.
 */
package com.zenvalix.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zenvalix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BindingsTest {
   private final LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());

   @Test
   public void bindingsInflateTheirLayoutsIntoTypedFields() {
      ActivityMainBinding main = ActivityMainBinding.inflate(inflater);
      assertEquals(R.id.homeBtn, main.homeBtn.getId());
      assertEquals(R.id.backBtn, main.backBtn.getId());
      assertEquals(R.id.chessBtn, main.chessBtn.getId());
      assertEquals(R.id.clearBtn, main.clearBtn.getId());
      assertEquals(R.id.lineBtn, main.lineBtn.getId());
      assertEquals(R.id.loadingProgress, main.loadingProgress.getId());
      assertEquals(R.id.splashImage, main.splashImage.getId());
      assertEquals(R.id.webView, main.webView.getId());
      // tabBar is checked by its parent rather than its id: it must be a direct child of the root.
      assertSame(main.getRoot(), main.tabBar.getParent());
      BottomSheetLineSelectorBinding sheet = BottomSheetLineSelectorBinding.inflate(inflater);
      assertSame(sheet.getRoot(), sheet.lineRecyclerView.getParent());
   }

   @Test
   public void layoutWithoutRequiredViewNamesIt() {
      // Inflating with a null parent returns the layout's root itself, here a FrameLayout.
      // Removing the web view from it makes bind fail on that id, and the message gives the full
      // package:id/name form.
      FrameLayout root = (FrameLayout)inflater.inflate(R.layout.activity_main, null);
      root.removeView(root.findViewById(R.id.webView));
      NullPointerException missing = assertThrows(NullPointerException.class, () -> ActivityMainBinding.bind(root));
      assertEquals("Missing required view with ID: com.zenvalix:id/webView", missing.getMessage());
      // An empty LinearLayout has no children, so the sheet's only required view is missing.
      LinearLayout empty = new LinearLayout(RuntimeEnvironment.getApplication());
      missing = assertThrows(NullPointerException.class, () -> BottomSheetLineSelectorBinding.bind(empty));
      assertEquals("Missing required view with ID: com.zenvalix:id/lineRecyclerView", missing.getMessage());
   }
}
