/*
 * Binds a per-task class progress row, a LinearLayout root with a progress bar, a progress count
 * text and a task name text. inflate creates the row from its layout resource and passes the root
 * to bind; bind finds the three children by id and wraps them. If any child is missing, bind
 * throws with the first missing id's resource name.
 */
package com.dorvoro.teacher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvoro.teacher.R;

public final class ItemClassProgressRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressClass;

  @NonNull
  public final TextView tvProgressCount;

  @NonNull
  public final TextView tvTaskName;

  /**
   * Reached only from bind, after all three lookups succeeded.
   */
  private ItemClassProgressRowBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar progressClass, @NonNull TextView tvProgressCount,
      @NonNull TextView tvTaskName) {
    this.rootView = rootView;
    this.progressClass = progressClass;
    this.tvProgressCount = tvProgressCount;
    this.tvTaskName = tvTaskName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemClassProgressRowBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the row is returned unattached with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemClassProgressRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below, not by the inflater; a true attachToParent with a null
    // parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.item_class_progress_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemClassProgressRowBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      // Checked in order progressClass, tvProgressCount, tvTaskName; the first one missing is the
      // one reported.
      id = R.id.progressClass;
      ProgressBar progressClass = ViewBindings.findChildViewById(rootView, id);
      if (progressClass == null) {
        break missingId;
      }

      id = R.id.tvProgressCount;
      TextView tvProgressCount = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressCount == null) {
        break missingId;
      }

      id = R.id.tvTaskName;
      TextView tvTaskName = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskName == null) {
        break missingId;
      }

      // The cast needs the row's root to be a LinearLayout; otherwise ClassCastException.
      return new ItemClassProgressRowBinding((LinearLayout) rootView, progressClass, tvProgressCount,
          tvTaskName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
