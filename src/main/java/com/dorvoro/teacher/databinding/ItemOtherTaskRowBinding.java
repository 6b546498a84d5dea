/*
 * Inflates the item_other_task_row layout, or binds one that is already inflated, and keeps its
 * LinearLayout root and three TextViews as final fields. Control runs from either inflate overload
 * into bind, which must find all three children before the private constructor is called, so no
 * field is ever null. A missing child throws a NullPointerException that names its resource.
 */
package com.dorvoro.teacher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvoro.teacher.R;

public final class ItemOtherTaskRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvOtherDueDate;

  @NonNull
  public final TextView tvOtherTaskName;

  @NonNull
  public final TextView tvOtherTeacher;

  private ItemOtherTaskRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvOtherDueDate, @NonNull TextView tvOtherTaskName,
      @NonNull TextView tvOtherTeacher) {
    this.rootView = rootView;
    this.tvOtherDueDate = tvOtherDueDate;
    this.tvOtherTaskName = tvOtherTaskName;
    this.tvOtherTeacher = tvOtherTeacher;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOtherTaskRowBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the row detached, with its root layout params unresolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOtherTaskRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_other_task_row, parent, false);
    // Attaching is done here rather than by the inflater so that bind gets the row's root.
    // attachToParent true with a null parent throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOtherTaskRowBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.tvOtherDueDate;
      TextView tvOtherDueDate = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherDueDate == null) {
        break missingId;
      }

      id = R.id.tvOtherTaskName;
      TextView tvOtherTaskName = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherTaskName == null) {
        break missingId;
      }

      id = R.id.tvOtherTeacher;
      TextView tvOtherTeacher = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherTeacher == null) {
        break missingId;
      }

      // Needs rootView to be a LinearLayout; any other root fails at this cast.
      return new ItemOtherTaskRowBinding((LinearLayout) rootView, tvOtherDueDate, tvOtherTaskName,
          tvOtherTeacher);
    }
    // If tvOtherDueDate exists but tvOtherTaskName does not, id is left at R.id.tvOtherTaskName
    // and that name ends the message; tvOtherTeacher is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
