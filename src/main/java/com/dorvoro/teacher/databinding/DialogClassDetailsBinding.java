/*
 * Gives typed access to the views of the class-details dialog layout, whose root is a ScrollView
 * holding seven buttons, a student roster list and two text views. Both inflate overloads end in
 * bind, and code that already has the inflated view can call bind directly. bind finds every view
 * by its ID before the private constructor stores them. The fields are final and set once, so each
 * binding points into a single inflated tree. A layout missing any of the ten IDs makes bind throw
 * instead of returning a partly filled binding.
 */
package com.dorvoro.teacher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.dorvoro.teacher.R;

public final class DialogClassDetailsBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot, so the ViewBinding root accessor gives callers the
   * concrete ScrollView type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnCopyCode;

  @NonNull
  public final MaterialButton btnCopyLink;

  @NonNull
  public final MaterialButton btnDeleteClass;

  @NonNull
  public final MaterialButton btnOpenDashboard;

  @NonNull
  public final MaterialButton btnRegenerateCode;

  @NonNull
  public final MaterialButton btnRemoveStudent;

  @NonNull
  public final MaterialButton btnRenameClass;

  @NonNull
  public final ListView lvStudentRoster;

  @NonNull
  public final TextView tvClassName;

  @NonNull
  public final TextView tvInviteCode;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * exists in the layout.
   */
  private DialogClassDetailsBinding(@NonNull ScrollView rootView, @NonNull MaterialButton btnCopyCode,
      @NonNull MaterialButton btnCopyLink, @NonNull MaterialButton btnDeleteClass,
      @NonNull MaterialButton btnOpenDashboard, @NonNull MaterialButton btnRegenerateCode,
      @NonNull MaterialButton btnRemoveStudent, @NonNull MaterialButton btnRenameClass,
      @NonNull ListView lvStudentRoster, @NonNull TextView tvClassName,
      @NonNull TextView tvInviteCode) {
    this.rootView = rootView;
    this.btnCopyCode = btnCopyCode;
    this.btnCopyLink = btnCopyLink;
    this.btnDeleteClass = btnDeleteClass;
    this.btnOpenDashboard = btnOpenDashboard;
    this.btnRegenerateCode = btnRegenerateCode;
    this.btnRemoveStudent = btnRemoveStudent;
    this.btnRenameClass = btnRenameClass;
    this.lvStudentRoster = lvStudentRoster;
    this.tvClassName = tvClassName;
    this.tvInviteCode = tvInviteCode;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogClassDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogClassDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. With
    // attachToRoot fixed at false, inflate returns the layout's own root, which is what bind
    // needs. Attaching happens separately through addView, so a true flag requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_class_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogClassDetailsBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out to report its ID.
    int id;
    // Runs the lookups in a fixed order, so that order decides which ID gets reported. For
    // example, if both btnCopyLink and tvClassName are absent, the exception names btnCopyLink.
    missingId: {
      id = R.id.btnCopyCode;
      // The generic result is cast to the declared type when it is assigned. A view with this ID
      // that is not a MaterialButton therefore throws ClassCastException instead of yielding null.
      MaterialButton btnCopyCode = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyCode == null) {
        break missingId;
      }

      id = R.id.btnCopyLink;
      MaterialButton btnCopyLink = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyLink == null) {
        break missingId;
      }

      id = R.id.btnDeleteClass;
      MaterialButton btnDeleteClass = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteClass == null) {
        break missingId;
      }

      id = R.id.btnOpenDashboard;
      MaterialButton btnOpenDashboard = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenDashboard == null) {
        break missingId;
      }

      id = R.id.btnRegenerateCode;
      MaterialButton btnRegenerateCode = ViewBindings.findChildViewById(rootView, id);
      if (btnRegenerateCode == null) {
        break missingId;
      }

      id = R.id.btnRemoveStudent;
      MaterialButton btnRemoveStudent = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveStudent == null) {
        break missingId;
      }

      id = R.id.btnRenameClass;
      MaterialButton btnRenameClass = ViewBindings.findChildViewById(rootView, id);
      if (btnRenameClass == null) {
        break missingId;
      }

      id = R.id.lvStudentRoster;
      ListView lvStudentRoster = ViewBindings.findChildViewById(rootView, id);
      if (lvStudentRoster == null) {
        break missingId;
      }

      id = R.id.tvClassName;
      TextView tvClassName = ViewBindings.findChildViewById(rootView, id);
      if (tvClassName == null) {
        break missingId;
      }

      id = R.id.tvInviteCode;
      TextView tvInviteCode = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteCode == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ScrollView. A root of any other type throws
      // ClassCastException here, even if all ten children are present.
      return new DialogClassDetailsBinding((ScrollView) rootView, btnCopyCode, btnCopyLink,
          btnDeleteClass, btnOpenDashboard, btnRegenerateCode, btnRemoveStudent, btnRenameClass,
          lvStudentRoster, tvClassName, tvInviteCode);
    }
    // Reached only through a break, with id still holding the ID whose lookup failed. The label
    // and this local can share the name missingId because Java keeps labels and variables in
    // separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
