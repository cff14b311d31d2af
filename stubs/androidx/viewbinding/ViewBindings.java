// Stand-in for androidx.viewbinding.ViewBindings, which no registry reachable here serves:
// only the member that the project's bindings call.
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

public final class ViewBindings {
   private ViewBindings() {}

   /**
    * The first descendant of rootView (rootView itself left out) with the given id, or null.
    */
   @Nullable
   public static <T extends View> T findChildViewById(View rootView, int id) {
      if (!(rootView instanceof ViewGroup)) {
         return null;
      }
      ViewGroup group = (ViewGroup) rootView;
      for (int i = 0; i < group.getChildCount(); i++) {
         View found = group.getChildAt(i).findViewById(id);
         if (found != null) {
            return (T) found;
         }
      }
      return null;
   }
}
