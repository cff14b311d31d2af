// Stand-in for androidx.viewbinding.ViewBinding, which no registry reachable here serves:
// only the member that the project's bindings implement.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
   @NonNull
   View getRoot();
}
