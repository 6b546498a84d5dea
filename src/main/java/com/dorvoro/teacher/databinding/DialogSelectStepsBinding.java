/*
 * Binds the step-selection dialog layout, which has a LinearLayout root with a ListView of steps
 * and select-all, cancel and confirm buttons. inflate creates the tree and passes its root to
 * bind. bind finds all four views by ID and only then builds the binding, so every public field
 * refers to a view in that one tree.
 */
package com.dorvoro.teacher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.dorvoro.teacher.R;

public final class DialogSelectStepsBinding implements ViewBinding {
  /**
   * Private, and returned by getRoot as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnConfirm;

  @NonNull
  public final MaterialButton btnSelectAll;

  @NonNull
  public final ListView lvStepSelection;

  /**
   * Private, so the only way to obtain an instance is bind, which checks all four views first.
   */
  private DialogSelectStepsBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnCancel,
      @NonNull MaterialButton btnConfirm, @NonNull MaterialButton btnSelectAll,
      @NonNull ListView lvStepSelection) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.btnSelectAll = btnSelectAll;
    this.lvStepSelection = lvStepSelection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectStepsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectStepsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the root stays available for bind, then attaches it manually
    // when asked. That manual step dereferences the parent, so it must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_select_steps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectStepsBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out to report its ID.
    int id;
    // Looks up btnCancel, btnConfirm, btnSelectAll and lvStepSelection in that order. If
    // btnConfirm and lvStepSelection are both missing, the exception names btnConfirm.
    missingId: {
      id = R.id.btnCancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      MaterialButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btnSelectAll;
      MaterialButton btnSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectAll == null) {
        break missingId;
      }

      id = R.id.lvStepSelection;
      // The assignment casts the generic result, so a view with this ID that is not a ListView
      // raises ClassCastException.
      ListView lvStepSelection = ViewBindings.findChildViewById(rootView, id);
      if (lvStepSelection == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new DialogSelectStepsBinding((LinearLayout) rootView, btnCancel, btnConfirm,
          btnSelectAll, lvStepSelection);
    }
    // id keeps the value of the failed lookup, so the message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
