/*
 * Holds typed references to the views of the task-editing dialog. These are name and due-date
 * EditTexts, a student-name label, close and save buttons, two controls for adding steps and
 * attachments, and two LinearLayout containers for steps and attachments. Both inflate overloads
 * lead into bind, which finds all nine views under the root before constructing the binding. A
 * layout that lacks any of these IDs cannot be bound, so every field a caller reads refers into
 * the same inflated tree.
 */
package com.dorvoro.teacher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvoro.teacher.R;

public final class DialogEditTaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextView rather than a button class, so this lookup accepts a TextView or any
   * subclass placed under this ID.
   */
  @NonNull
  public final TextView btnAddAttachment;

  @NonNull
  public final TextView btnAddStep;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final Button btnSaveChanges;

  @NonNull
  public final EditText etDueDate;

  @NonNull
  public final EditText etTaskName;

  /**
   * Typed as a LinearLayout container, so callers can add or remove child views through it
   * directly.
   */
  @NonNull
  public final LinearLayout llAttachments;

  @NonNull
  public final LinearLayout llSteps;

  @NonNull
  public final TextView tvStudentName;

  private DialogEditTaskBinding(@NonNull LinearLayout rootView, @NonNull TextView btnAddAttachment,
      @NonNull TextView btnAddStep, @NonNull ImageButton btnClose, @NonNull Button btnSaveChanges,
      @NonNull EditText etDueDate, @NonNull EditText etTaskName, @NonNull LinearLayout llAttachments,
      @NonNull LinearLayout llSteps, @NonNull TextView tvStudentName) {
    this.rootView = rootView;
    this.btnAddAttachment = btnAddAttachment;
    this.btnAddStep = btnAddStep;
    this.btnClose = btnClose;
    this.btnSaveChanges = btnSaveChanges;
    this.etDueDate = etDueDate;
    this.etTaskName = etTaskName;
    this.llAttachments = llAttachments;
    this.llSteps = llSteps;
    this.tvStudentName = tvStudentName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params during inflation, but attachToRoot stays false so the
    // returned view is this layout's root. That root is what bind expects, and the optional
    // addView afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_edit_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditTaskBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out to report its ID.
    int id;
    // Runs nine lookups in declaration order. If both btnClose and llSteps are absent, the message
    // names btnClose because its check comes first.
    missingId: {
      id = R.id.btnAddAttachment;
      TextView btnAddAttachment = ViewBindings.findChildViewById(rootView, id);
      if (btnAddAttachment == null) {
        break missingId;
      }

      id = R.id.btnAddStep;
      TextView btnAddStep = ViewBindings.findChildViewById(rootView, id);
      if (btnAddStep == null) {
        break missingId;
      }

      id = R.id.btnClose;
      // Because the generic result is cast on assignment, a view with this ID of the wrong class
      // throws ClassCastException here instead of breaking out with a missing-view error.
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnSaveChanges;
      Button btnSaveChanges = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveChanges == null) {
        break missingId;
      }

      id = R.id.etDueDate;
      EditText etDueDate = ViewBindings.findChildViewById(rootView, id);
      if (etDueDate == null) {
        break missingId;
      }

      id = R.id.etTaskName;
      EditText etTaskName = ViewBindings.findChildViewById(rootView, id);
      if (etTaskName == null) {
        break missingId;
      }

      id = R.id.llAttachments;
      LinearLayout llAttachments = ViewBindings.findChildViewById(rootView, id);
      if (llAttachments == null) {
        break missingId;
      }

      id = R.id.llSteps;
      LinearLayout llSteps = ViewBindings.findChildViewById(rootView, id);
      if (llSteps == null) {
        break missingId;
      }

      id = R.id.tvStudentName;
      TextView tvStudentName = ViewBindings.findChildViewById(rootView, id);
      if (tvStudentName == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout. Otherwise this throws
      // ClassCastException after all nine lookups have succeeded.
      return new DialogEditTaskBinding((LinearLayout) rootView, btnAddAttachment, btnAddStep,
          btnClose, btnSaveChanges, etDueDate, etTaskName, llAttachments, llSteps, tvStudentName);
    }
    // Only a break reaches here, so id is the first ID whose lookup returned null. getResourceName
    // turns that numeric ID into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
