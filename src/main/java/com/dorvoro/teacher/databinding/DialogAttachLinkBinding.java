/*
 * Wraps the dialog_attach_link layout, a LinearLayout root holding eight required views: three
 * MaterialButtons, a MaterialCardView, a ListView, an EditText and two TextViews. Callers obtain
 * the binding from inflate, which creates the tree and delegates, or from bind on an existing
 * tree. bind checks each view in field order and throws a NullPointerException naming the first
 * absent id. Otherwise it passes all eight to the private constructor.
 */
package com.dorvoro.teacher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.dorvoro.teacher.R;

public final class DialogAttachLinkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnConfirm;

  @NonNull
  public final MaterialButton btnSelectAll;

  /**
   * Typed as a Material Components card, so the view with this id must be a MaterialCardView or a
   * subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final MaterialCardView cardProgress;

  @NonNull
  public final TextView chooseLabel;

  @NonNull
  public final EditText etLinkUrl;

  /**
   * A ListView under this id is required. If the layout drops it or changes its type, bind fails
   * before any binding is made.
   */
  @NonNull
  public final ListView lvStepSelection;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only path in, and each argument has already passed its null check.
   */
  private DialogAttachLinkBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnConfirm,
      @NonNull MaterialButton btnSelectAll, @NonNull MaterialCardView cardProgress,
      @NonNull TextView chooseLabel, @NonNull EditText etLinkUrl,
      @NonNull ListView lvStepSelection, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.btnSelectAll = btnSelectAll;
    this.cardProgress = cardProgress;
    this.chooseLabel = chooseLabel;
    this.etLinkUrl = etLinkUrl;
    this.lvStepSelection = lvStepSelection;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAttachLinkBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAttachLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only for layout params during inflation. Attaching happens
    // separately, and passing attachToParent true with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.dialog_attach_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAttachLinkBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    // Labeled block: finishing it means all eight views were found, while any break lands on the
    // exception below with id still holding the failed lookup.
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

      id = R.id.cardProgress;
      MaterialCardView cardProgress = ViewBindings.findChildViewById(rootView, id);
      if (cardProgress == null) {
        break missingId;
      }

      id = R.id.chooseLabel;
      TextView chooseLabel = ViewBindings.findChildViewById(rootView, id);
      if (chooseLabel == null) {
        break missingId;
      }

      id = R.id.etLinkUrl;
      EditText etLinkUrl = ViewBindings.findChildViewById(rootView, id);
      if (etLinkUrl == null) {
        break missingId;
      }

      id = R.id.lvStepSelection;
      ListView lvStepSelection = ViewBindings.findChildViewById(rootView, id);
      if (lvStepSelection == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast. Another root type throws ClassCastException
      // after all eight views were found.
      return new DialogAttachLinkBinding((LinearLayout) rootView, btnCancel, btnConfirm,
          btnSelectAll, cardProgress, chooseLabel, etLinkUrl, lvStepSelection, tvTitle);
    }
    // Example: if tvTitle alone is missing, the last check breaks out, and the message names the
    // tvTitle entry as getResourceName returns it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
