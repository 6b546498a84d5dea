/*
 * Holds typed references to the views of the activity_teacher_register layout, so callers don't
 * have to look each one up. Both inflate overloads end in bind, and bind also accepts a tree that
 * is already inflated. bind looks up nine views by id in a fixed order and stops at the first one
 * that is absent. It then passes the views, with the root cast to RelativeLayout, to the private
 * constructor, which is the only way to create an instance.
 */
package com.dorvoro.teacher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.dorvoro.teacher.R;

public final class ActivityTeacherRegisterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnBack;

  @NonNull
  public final MaterialButton btnGoogleRegister;

  @NonNull
  public final MaterialButton btnRegister;

  @NonNull
  public final TextView btnResendEmail;

  @NonNull
  public final EditText etDisplayName;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final LinearLayout llResendVerification;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so every instance comes from bind, and every field holds a view that bind has already
   * found.
   */
  private ActivityTeacherRegisterBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnBack, @NonNull MaterialButton btnGoogleRegister,
      @NonNull MaterialButton btnRegister, @NonNull TextView btnResendEmail,
      @NonNull EditText etDisplayName, @NonNull EditText etEmail, @NonNull EditText etPassword,
      @NonNull LinearLayout llResendVerification, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnGoogleRegister = btnGoogleRegister;
    this.btnRegister = btnRegister;
    this.btnResendEmail = btnResendEmail;
    this.etDisplayName = etDisplayName;
    this.etEmail = etEmail;
    this.etPassword = etPassword;
    this.llResendVerification = llResendVerification;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTeacherRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTeacherRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build suitable layout params for the root.
    // Attaching happens below, and attachToParent true needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.activity_teacher_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTeacherRegisterBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    // If the block runs to its end, every view was found and the method returns from inside it.
    // Any break skips to the throw after the block.
    missingId: {
      id = R.id.btnBack;
      TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnGoogleRegister;
      MaterialButton btnGoogleRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnGoogleRegister == null) {
        break missingId;
      }

      id = R.id.btnRegister;
      MaterialButton btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.btnResendEmail;
      TextView btnResendEmail = ViewBindings.findChildViewById(rootView, id);
      if (btnResendEmail == null) {
        break missingId;
      }

      id = R.id.etDisplayName;
      EditText etDisplayName = ViewBindings.findChildViewById(rootView, id);
      if (etDisplayName == null) {
        break missingId;
      }

      id = R.id.etEmail;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.etPassword;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.llResendVerification;
      LinearLayout llResendVerification = ViewBindings.findChildViewById(rootView, id);
      if (llResendVerification == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout. If the tree has another root type,
      // it throws ClassCastException here, after all lookups have passed.
      return new ActivityTeacherRegisterBinding((RelativeLayout) rootView, btnBack,
          btnGoogleRegister, btnRegister, btnResendEmail, etDisplayName, etEmail, etPassword,
          llResendVerification, tvTitle);
    }
    // Example: if the first five views are found but etEmail is absent, id still holds
    // R.id.etEmail. The message then names that entry, in the package:id/etEmail form that
    // getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
