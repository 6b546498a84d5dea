/*
 * Inflates the item_monitor_row layout, or binds one that is already inflated, and holds its
 * LinearLayout root with six child views: a ProgressBar and five TextViews. Control always flows
 * through bind, which checks each child in declaration order and calls the private constructor
 * only when all six exist, so every field is non-null after construction. The first missing child
 * ends binding with a NullPointerException that carries its resource name.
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

public final class ItemMonitorRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvDueDate;

  @NonNull
  public final TextView tvSkipped;

  @NonNull
  public final TextView tvStepCount;

  @NonNull
  public final TextView tvStudentName;

  @NonNull
  public final TextView tvTaskName;

  /**
   * bind, the only code that calls this, has already checked every argument against null.
   */
  private ItemMonitorRowBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar progressBar,
      @NonNull TextView tvDueDate, @NonNull TextView tvSkipped, @NonNull TextView tvStepCount,
      @NonNull TextView tvStudentName, @NonNull TextView tvTaskName) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.tvDueDate = tvDueDate;
    this.tvSkipped = tvSkipped;
    this.tvStepCount = tvStepCount;
    this.tvStudentName = tvStudentName;
    this.tvTaskName = tvTaskName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMonitorRowBinding inflate(@NonNull LayoutInflater inflater) {
    // No container is known here, so the row is not attached and its root layout params are not
    // resolved against a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMonitorRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_monitor_row, parent, false);
    if (attachToParent) {
      // The inflater was told not to attach, so the row is added here. A null parent with
      // attachToParent true throws at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMonitorRowBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvDueDate;
      TextView tvDueDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDueDate == null) {
        break missingId;
      }

      id = R.id.tvSkipped;
      TextView tvSkipped = ViewBindings.findChildViewById(rootView, id);
      if (tvSkipped == null) {
        break missingId;
      }

      id = R.id.tvStepCount;
      TextView tvStepCount = ViewBindings.findChildViewById(rootView, id);
      if (tvStepCount == null) {
        break missingId;
      }

      id = R.id.tvStudentName;
      TextView tvStudentName = ViewBindings.findChildViewById(rootView, id);
      if (tvStudentName == null) {
        break missingId;
      }

      id = R.id.tvTaskName;
      TextView tvTaskName = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskName == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so bind accepts only a LinearLayout root.
      return new ItemMonitorRowBinding((LinearLayout) rootView, progressBar, tvDueDate, tvSkipped,
          tvStepCount, tvStudentName, tvTaskName);
    }
    // Example: if progressBar and tvDueDate are found but tvSkipped is not, id is R.id.tvSkipped
    // here and the message ends in id/tvSkipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
