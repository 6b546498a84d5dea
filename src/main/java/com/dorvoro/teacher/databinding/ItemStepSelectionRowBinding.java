/*
 * Inflates the item_step_selection_row layout, or binds one that is already inflated, and keeps
 * its LinearLayout root with a CheckBox and a TextView as final fields. Both inflate overloads
 * pass the new root to bind, which returns an instance only when both children are found.
 * Otherwise it throws a NullPointerException that names the first missing child.
 */
package com.dorvoro.teacher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvoro.teacher.R;

public final class ItemStepSelectionRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbStep;

  @NonNull
  public final TextView tvStepDescription;

  private ItemStepSelectionRowBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbStep,
      @NonNull TextView tvStepDescription) {
    this.rootView = rootView;
    this.cbStep = cbStep;
    this.tvStepDescription = tvStepDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStepSelectionRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStepSelectionRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the row's root as the returned view. The manual
    // addView below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_step_selection_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStepSelectionRowBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.cbStep;
      CheckBox cbStep = ViewBindings.findChildViewById(rootView, id);
      if (cbStep == null) {
        break missingId;
      }

      id = R.id.tvStepDescription;
      TextView tvStepDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvStepDescription == null) {
        break missingId;
      }

      // Both lookups succeeded; the root must be a LinearLayout for this cast.
      return new ItemStepSelectionRowBinding((LinearLayout) rootView, cbStep, tvStepDescription);
    }
    // If cbStep is absent, tvStepDescription is never checked and the message names cbStep's
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
