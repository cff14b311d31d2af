/*
 * Binds the line selector sheet layout, whose root is a LinearLayout holding one RecyclerView. The
 * inflate methods create the layout and pass its root to bind, which throws a NullPointerException
 * naming the missing ID when the list view is absent and otherwise returns the binding.
 */
package com.zenvalix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvalix.R;

public final class BottomSheetLineSelectorBinding implements ViewBinding {
   @NonNull
   private final LinearLayout rootView;
   @NonNull
   public final RecyclerView lineRecyclerView;

   private BottomSheetLineSelectorBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView lineRecyclerView) {
      this.rootView = rootView;
      this.lineRecyclerView = lineRecyclerView;
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
      return this.rootView;
   }

   @NonNull
   public static BottomSheetLineSelectorBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static BottomSheetLineSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // The inflater never attaches, so it returns the inflated root; with attachToParent true,
      // parent must be non-null for addView.
      View root = inflater.inflate(R.layout.bottom_sheet_line_selector, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static BottomSheetLineSelectorBinding bind(@NonNull View rootView) {
      int id = R.id.lineRecyclerView;
      RecyclerView lineRecyclerView = ViewBindings.findChildViewById(rootView, id);
      // A missing list view is reported by its resource name, not its number.
      if (lineRecyclerView == null) {
         String missingId = rootView.getResources().getResourceName(id);
         throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      } else {
         // The root must be a LinearLayout, or this cast throws a ClassCastException.
         return new BottomSheetLineSelectorBinding((LinearLayout)rootView, lineRecyclerView);
      }
   }
}
