/*
 * Binds the create-class dialog layout to typed fields: a LinearLayout root holding a class-name
 * input field, its surrounding text-input layout, and cancel and confirm buttons. inflate builds
 * the view tree and hands its root to bind. bind locates all four views before the private
 * constructor stores them, so a returned binding never has an unset field.
 */
package com.dorvoro.teacher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dorvoro.teacher.R;

public final class DialogCreateClassBinding implements ViewBinding {
  /**
   * Private, with a typed getRoot, so callers receive a LinearLayout rather than a plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnConfirmCreate;

  @NonNull
  public final TextInputEditText etClassName;

  @NonNull
  public final TextInputLayout tilClassName;

  private DialogCreateClassBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnCancel,
      @NonNull MaterialButton btnConfirmCreate, @NonNull TextInputEditText etClassName,
      @NonNull TextInputLayout tilClassName) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirmCreate = btnConfirmCreate;
    this.etClassName = etClassName;
    this.tilClassName = tilClassName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCreateClassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCreateClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation so that root is the layout's own top view, not the
    // parent, when it reaches bind. Calling with attachToParent true and a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.dialog_create_class, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCreateClassBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out to report its ID.
    int id;
    // Checks btnCancel, btnConfirmCreate, etClassName and tilClassName in that order. If
    // etClassName and tilClassName are both absent, only etClassName is reported.
    missingId: {
      id = R.id.btnCancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnConfirmCreate;
      MaterialButton btnConfirmCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmCreate == null) {
        break missingId;
      }

      id = R.id.etClassName;
      // Assigning the generic lookup to this variable inserts a cast, so a view with this ID that
      // is not a TextInputEditText throws ClassCastException.
      TextInputEditText etClassName = ViewBindings.findChildViewById(rootView, id);
      if (etClassName == null) {
        break missingId;
      }

      id = R.id.tilClassName;
      TextInputLayout tilClassName = ViewBindings.findChildViewById(rootView, id);
      if (tilClassName == null) {
        break missingId;
      }

      // Assumes the root is a LinearLayout. Any other root type throws ClassCastException, even
      // when all four children were found.
      return new DialogCreateClassBinding((LinearLayout) rootView, btnCancel, btnConfirmCreate,
          etClassName, tilClassName);
    }
    // id still holds the lookup that broke out of the block, and getResourceName turns it into its
    // full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
