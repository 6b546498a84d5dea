/*
 * Maps one archive row layout onto typed fields: a LinearLayout root with two image views, for
 * attachment and proof, and five text views for due date, finish time, skips, student name and
 * task name. inflate creates the row from its layout resource and passes the root to bind. bind
 * finds each child by id in a fixed order and returns the binding only if all seven exist;
 * otherwise it throws and names the first absent id. The object holds only these final references,
 * and getRoot returns the row for a list or container to show.
 */
package com.dorvoro.teacher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvoro.teacher.R;

public final class ItemArchiveRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Only the ImageView reference is held here; no image is loaded or set by this class, and the
   * same goes for ivProof.
   */
  @NonNull
  public final ImageView ivAttachment;

  @NonNull
  public final ImageView ivProof;

  @NonNull
  public final TextView tvDueDate;

  @NonNull
  public final TextView tvFinishedAt;

  @NonNull
  public final TextView tvSkips;

  @NonNull
  public final TextView tvStudentName;

  @NonNull
  public final TextView tvTaskName;

  /**
   * Private, so every instance comes from bind with all seven children already found.
   */
  private ItemArchiveRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAttachment,
      @NonNull ImageView ivProof, @NonNull TextView tvDueDate, @NonNull TextView tvFinishedAt,
      @NonNull TextView tvSkips, @NonNull TextView tvStudentName, @NonNull TextView tvTaskName) {
    this.rootView = rootView;
    this.ivAttachment = ivAttachment;
    this.ivProof = ivProof;
    this.tvDueDate = tvDueDate;
    this.tvFinishedAt = tvFinishedAt;
    this.tvSkips = tvSkips;
    this.tvStudentName = tvStudentName;
    this.tvTaskName = tvTaskName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemArchiveRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row keeps no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemArchiveRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; if asked to, the code adds the root itself, and a null parent
    // then throws NullPointerException.
    View root = inflater.inflate(R.layout.item_archive_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArchiveRowBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      // Image views are looked up first, then the text views. A row lacking both ivProof and
      // tvSkips reports ivProof.
      id = R.id.ivAttachment;
      ImageView ivAttachment = ViewBindings.findChildViewById(rootView, id);
      if (ivAttachment == null) {
        break missingId;
      }

      id = R.id.ivProof;
      ImageView ivProof = ViewBindings.findChildViewById(rootView, id);
      if (ivProof == null) {
        break missingId;
      }

      id = R.id.tvDueDate;
      TextView tvDueDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDueDate == null) {
        break missingId;
      }

      id = R.id.tvFinishedAt;
      TextView tvFinishedAt = ViewBindings.findChildViewById(rootView, id);
      if (tvFinishedAt == null) {
        break missingId;
      }

      id = R.id.tvSkips;
      TextView tvSkips = ViewBindings.findChildViewById(rootView, id);
      if (tvSkips == null) {
        break missingId;
      }

      id = R.id.tvStudentName;
      TextView tvStudentName = ViewBindings.findChildViewById(rootView, id);
      if (tvStudentName == null) {
        break missingId;
      }

      id = R.id.tvTaskName;
      TextView tvTaskName = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskName == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout, or the cast throws ClassCastException.
      return new ItemArchiveRowBinding((LinearLayout) rootView, ivAttachment, ivProof, tvDueDate,
          tvFinishedAt, tvSkips, tvStudentName, tvTaskName);
    }
    // The failing id becomes a full resource name in the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
