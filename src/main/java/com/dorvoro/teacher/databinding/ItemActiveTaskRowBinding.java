/*
 * Gives typed access to one active-task row: a LinearLayout root holding delete and edit material
 * buttons, a progress bar and four text views for assigned time, due date, progress text and task
 * name. inflate builds the row from its layout resource and passes the root to bind. bind resolves
 * the seven child views by id and wraps them, failing with the name of the first id it cannot
 * find. Because the root is returned by getRoot and the children are public final fields, one
 * instance can be kept per row and reused.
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

import com.google.android.material.button.MaterialButton;
import com.dorvoro.teacher.R;

public final class ItemActiveTaskRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnDelete;

  @NonNull
  public final MaterialButton btnEdit;

  /**
   * A plain ProgressBar; this class sets neither its range nor its value, so callers fill it and
   * tvProgressText themselves.
   */
  @NonNull
  public final ProgressBar progressClass;

  @NonNull
  public final TextView tvAssignedAt;

  @NonNull
  public final TextView tvDueDate;

  @NonNull
  public final TextView tvProgressText;

  @NonNull
  public final TextView tvTaskName;

  /**
   * Only bind calls this, so every reference passed in has already been null-checked.
   */
  private ItemActiveTaskRowBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnDelete, @NonNull MaterialButton btnEdit,
      @NonNull ProgressBar progressClass, @NonNull TextView tvAssignedAt,
      @NonNull TextView tvDueDate, @NonNull TextView tvProgressText,
      @NonNull TextView tvTaskName) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnEdit = btnEdit;
    this.progressClass = progressClass;
    this.tvAssignedAt = tvAssignedAt;
    this.tvDueDate = tvDueDate;
    this.tvProgressText = tvProgressText;
    this.tvTaskName = tvTaskName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActiveTaskRowBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the root is returned detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActiveTaskRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching is done separately by addView.
    View root = inflater.inflate(R.layout.item_active_task_row, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActiveTaskRowBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      // Checks follow a fixed order, btnDelete first and tvTaskName last, and the first miss ends
      // the search.
      id = R.id.btnDelete;
      MaterialButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnEdit;
      MaterialButton btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.progressClass;
      ProgressBar progressClass = ViewBindings.findChildViewById(rootView, id);
      if (progressClass == null) {
        break missingId;
      }

      id = R.id.tvAssignedAt;
      TextView tvAssignedAt = ViewBindings.findChildViewById(rootView, id);
      if (tvAssignedAt == null) {
        break missingId;
      }

      id = R.id.tvDueDate;
      TextView tvDueDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDueDate == null) {
        break missingId;
      }

      id = R.id.tvProgressText;
      TextView tvProgressText = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressText == null) {
        break missingId;
      }

      id = R.id.tvTaskName;
      TextView tvTaskName = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskName == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemActiveTaskRowBinding((LinearLayout) rootView, btnDelete, btnEdit,
          progressClass, tvAssignedAt, tvDueDate, tvProgressText, tvTaskName);
    }
    // Turns the id of the first missing view into its resource name so the exception shows which
    // one it was.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
