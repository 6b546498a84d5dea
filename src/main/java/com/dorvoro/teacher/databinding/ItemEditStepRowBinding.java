/*
 * Inflates the item_edit_step_row layout, or binds one already inflated, and exposes its
 * LinearLayout root and five children as typed final fields; these include a MaterialButton and an
 * EditText. inflate passes the new root to bind, which must find all five children before the
 * private constructor runs, so a built object never holds a null view. Any missing child aborts
 * binding with a NullPointerException that names it.
 */
package com.dorvoro.teacher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.dorvoro.teacher.R;

public final class ItemEditStepRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnAttachToStep;

  @NonNull
  public final MaterialButton btnDeleteStep;

  @NonNull
  public final ImageButton btnMoveDown;

  @NonNull
  public final ImageButton btnMoveUp;

  @NonNull
  public final EditText etStep;

  private ItemEditStepRowBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnAttachToStep, @NonNull MaterialButton btnDeleteStep,
      @NonNull ImageButton btnMoveDown, @NonNull ImageButton btnMoveUp, @NonNull EditText etStep) {
    this.rootView = rootView;
    this.btnAttachToStep = btnAttachToStep;
    this.btnDeleteStep = btnDeleteStep;
    this.btnMoveDown = btnMoveDown;
    this.btnMoveUp = btnMoveUp;
    this.etStep = etStep;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEditStepRowBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the layout params declared on the row's root are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEditStepRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that layout params can be built. Attaching is done separately
    // so that bind receives the row's own root, not the parent the inflater would return for
    // attachToRoot true.
    View root = inflater.inflate(R.layout.item_edit_step_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEditStepRowBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btnAttachToStep;
      ImageButton btnAttachToStep = ViewBindings.findChildViewById(rootView, id);
      if (btnAttachToStep == null) {
        break missingId;
      }

      id = R.id.btnDeleteStep;
      // The declared type must match the view in the layout; a view of a different class under
      // this id fails with a ClassCastException, not the missing-view error.
      MaterialButton btnDeleteStep = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteStep == null) {
        break missingId;
      }

      id = R.id.btnMoveDown;
      ImageButton btnMoveDown = ViewBindings.findChildViewById(rootView, id);
      if (btnMoveDown == null) {
        break missingId;
      }

      id = R.id.btnMoveUp;
      ImageButton btnMoveUp = ViewBindings.findChildViewById(rootView, id);
      if (btnMoveUp == null) {
        break missingId;
      }

      id = R.id.etStep;
      EditText etStep = ViewBindings.findChildViewById(rootView, id);
      if (etStep == null) {
        break missingId;
      }

      return new ItemEditStepRowBinding((LinearLayout) rootView, btnAttachToStep, btnDeleteStep,
          btnMoveDown, btnMoveUp, etStep);
    }
    // Only the first absent id is reported. If both btnMoveUp and etStep are missing, the message
    // names btnMoveUp's resource, because the lookups stop at the first null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
