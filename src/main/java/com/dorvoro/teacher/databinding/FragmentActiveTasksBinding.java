/*
 * Binds the active-tasks fragment layout: a LinearLayout root holding the task ListView, a student
 * filter Spinner, clear-filter and refresh buttons, and due-date header and loaded-count text
 * views. Either inflate overload produces the view tree and passes its root to bind. bind resolves
 * all six views by ID before calling the private constructor, so a binding exists only for a
 * layout that has all of them.
 */
package com.dorvoro.teacher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.dorvoro.teacher.R;

public final class FragmentActiveTasksBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns the LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnClearFilter;

  @NonNull
  public final MaterialButton btnRefresh;

  @NonNull
  public final ListView lvActiveTasks;

  @NonNull
  public final Spinner spinnerFilterStudent;

  @NonNull
  public final TextView tvHeaderDueDate;

  @NonNull
  public final TextView tvLoadedCount;

  /**
   * Private, so instances come from bind after every view has been located.
   */
  private FragmentActiveTasksBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnClearFilter, @NonNull MaterialButton btnRefresh,
      @NonNull ListView lvActiveTasks, @NonNull Spinner spinnerFilterStudent,
      @NonNull TextView tvHeaderDueDate, @NonNull TextView tvLoadedCount) {
    this.rootView = rootView;
    this.btnClearFilter = btnClearFilter;
    this.btnRefresh = btnRefresh;
    this.lvActiveTasks = lvActiveTasks;
    this.spinnerFilterStudent = spinnerFilterStudent;
    this.tvHeaderDueDate = tvHeaderDueDate;
    this.tvLoadedCount = tvLoadedCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActiveTasksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActiveTasksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build the root's layout params without attaching it.
    // The root is added by hand when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_active_tasks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActiveTasksBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out to report its ID.
    int id;
    // The six lookups run in declaration order and stop at the first null. If both lvActiveTasks
    // and tvLoadedCount are absent, the message names lvActiveTasks.
    missingId: {
      id = R.id.btnClearFilter;
      MaterialButton btnClearFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnClearFilter == null) {
        break missingId;
      }

      id = R.id.btnRefresh;
      MaterialButton btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.lvActiveTasks;
      ListView lvActiveTasks = ViewBindings.findChildViewById(rootView, id);
      if (lvActiveTasks == null) {
        break missingId;
      }

      id = R.id.spinnerFilterStudent;
      // The generic result is cast on assignment, so a view with this ID that is not a Spinner
      // throws ClassCastException rather than being reported as missing.
      Spinner spinnerFilterStudent = ViewBindings.findChildViewById(rootView, id);
      if (spinnerFilterStudent == null) {
        break missingId;
      }

      id = R.id.tvHeaderDueDate;
      TextView tvHeaderDueDate = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderDueDate == null) {
        break missingId;
      }

      id = R.id.tvLoadedCount;
      TextView tvLoadedCount = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadedCount == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout. Another root type throws ClassCastException here.
      return new FragmentActiveTasksBinding((LinearLayout) rootView, btnClearFilter, btnRefresh,
          lvActiveTasks, spinnerFilterStudent, tvHeaderDueDate, tvLoadedCount);
    }
    // Reached only by a break, so id holds the first ID not found, named in full in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
