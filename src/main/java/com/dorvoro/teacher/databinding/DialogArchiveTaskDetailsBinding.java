/*
 * Binds the fourteen views of the dialog_archive_task_details layout, which is rooted in a
 * ScrollView, into one object whose fields are all final and non-null. inflate creates the tree,
 * adds it to a parent only when asked, and hands it to bind. bind resolves buttons, an image, a
 * container and ten text views by id in a fixed sequence and stops at the first miss. The private
 * constructor stores what bind found, and getRoot returns the ScrollView so the dialog can use the
 * whole tree as its content.
 */
package com.dorvoro.teacher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.dorvoro.teacher.R;

public final class DialogArchiveTaskDetailsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnCloseDetail;

  /**
   * An ImageButton, unlike the two MaterialButton fields. The view found under this id must be an
   * ImageButton or a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final ImageButton btnCloseDialog;

  @NonNull
  public final MaterialButton btnViewProof;

  /**
   * Needs an ImageView under this id. Any subclass of ImageView also satisfies the assignment in
   * bind.
   */
  @NonNull
  public final ImageView ivProofPreview;

  /**
   * Bound as a LinearLayout, so callers can use LinearLayout methods on it without a cast.
   */
  @NonNull
  public final LinearLayout llProofContainer;

  @NonNull
  public final TextView tvDueDateDetail;

  @NonNull
  public final TextView tvDurationDetail;

  @NonNull
  public final TextView tvFinishedAtDetail;

  @NonNull
  public final TextView tvNoProof;

  @NonNull
  public final TextView tvSkippedDetailsList;

  @NonNull
  public final TextView tvSkipsDetail;

  @NonNull
  public final TextView tvStepsList;

  @NonNull
  public final TextView tvStudentDetail;

  @NonNull
  public final TextView tvTaskNameDetail;

  /**
   * Private and only called at the end of bind, so a partly bound instance can never exist.
   */
  private DialogArchiveTaskDetailsBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnCloseDetail, @NonNull ImageButton btnCloseDialog,
      @NonNull MaterialButton btnViewProof, @NonNull ImageView ivProofPreview,
      @NonNull LinearLayout llProofContainer, @NonNull TextView tvDueDateDetail,
      @NonNull TextView tvDurationDetail, @NonNull TextView tvFinishedAtDetail,
      @NonNull TextView tvNoProof, @NonNull TextView tvSkippedDetailsList,
      @NonNull TextView tvSkipsDetail, @NonNull TextView tvStepsList,
      @NonNull TextView tvStudentDetail, @NonNull TextView tvTaskNameDetail) {
    this.rootView = rootView;
    this.btnCloseDetail = btnCloseDetail;
    this.btnCloseDialog = btnCloseDialog;
    this.btnViewProof = btnViewProof;
    this.ivProofPreview = ivProofPreview;
    this.llProofContainer = llProofContainer;
    this.tvDueDateDetail = tvDueDateDetail;
    this.tvDurationDetail = tvDurationDetail;
    this.tvFinishedAtDetail = tvFinishedAtDetail;
    this.tvNoProof = tvNoProof;
    this.tvSkippedDetailsList = tvSkippedDetailsList;
    this.tvSkipsDetail = tvSkipsDetail;
    this.tvStepsList = tvStepsList;
    this.tvStudentDetail = tvStudentDetail;
    this.tvTaskNameDetail = tvTaskNameDetail;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogArchiveTaskDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the returned root has no parent and no layout params
    // derived from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogArchiveTaskDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false while still passing the parent lets the inflater build
    // layout params that suit that parent. The explicit addView below then attaches the root if
    // requested, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_archive_task_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogArchiveTaskDetailsBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    // Fourteen lookups run in the order of the fields. Each assigns id before searching, so
    // whichever check fails leaves id holding the id that was missing.
    missingId: {
      id = R.id.btnCloseDetail;
      MaterialButton btnCloseDetail = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseDetail == null) {
        break missingId;
      }

      id = R.id.btnCloseDialog;
      ImageButton btnCloseDialog = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseDialog == null) {
        break missingId;
      }

      id = R.id.btnViewProof;
      MaterialButton btnViewProof = ViewBindings.findChildViewById(rootView, id);
      if (btnViewProof == null) {
        break missingId;
      }

      // If the view with this id is not an ImageView, the lookup still returns it, but assigning
      // it to this local fails with ClassCastException instead of reaching the missing-view
      // message.
      id = R.id.ivProofPreview;
      ImageView ivProofPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivProofPreview == null) {
        break missingId;
      }

      id = R.id.llProofContainer;
      LinearLayout llProofContainer = ViewBindings.findChildViewById(rootView, id);
      if (llProofContainer == null) {
        break missingId;
      }

      id = R.id.tvDueDateDetail;
      TextView tvDueDateDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDueDateDetail == null) {
        break missingId;
      }

      id = R.id.tvDurationDetail;
      TextView tvDurationDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationDetail == null) {
        break missingId;
      }

      id = R.id.tvFinishedAtDetail;
      TextView tvFinishedAtDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvFinishedAtDetail == null) {
        break missingId;
      }

      id = R.id.tvNoProof;
      TextView tvNoProof = ViewBindings.findChildViewById(rootView, id);
      if (tvNoProof == null) {
        break missingId;
      }

      id = R.id.tvSkippedDetailsList;
      TextView tvSkippedDetailsList = ViewBindings.findChildViewById(rootView, id);
      if (tvSkippedDetailsList == null) {
        break missingId;
      }

      id = R.id.tvSkipsDetail;
      TextView tvSkipsDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvSkipsDetail == null) {
        break missingId;
      }

      id = R.id.tvStepsList;
      TextView tvStepsList = ViewBindings.findChildViewById(rootView, id);
      if (tvStepsList == null) {
        break missingId;
      }

      id = R.id.tvStudentDetail;
      TextView tvStudentDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvStudentDetail == null) {
        break missingId;
      }

      id = R.id.tvTaskNameDetail;
      TextView tvTaskNameDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskNameDetail == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned views. The ScrollView cast throws
      // ClassCastException if the layout's root is of another type.
      return new DialogArchiveTaskDetailsBinding((ScrollView) rootView, btnCloseDetail,
          btnCloseDialog, btnViewProof, ivProofPreview, llProofContainer, tvDueDateDetail,
          tvDurationDetail, tvFinishedAtDetail, tvNoProof, tvSkippedDetailsList, tvSkipsDetail,
          tvStepsList, tvStudentDetail, tvTaskNameDetail);
    }
    // Example: if the first eleven views are present and tvStepsList is absent, the twelfth check
    // breaks out, id equals R.id.tvStepsList, and the exception message ends with that entry's
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
