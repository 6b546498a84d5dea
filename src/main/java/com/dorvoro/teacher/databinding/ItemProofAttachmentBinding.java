/*
 * Inflates the item_proof_attachment layout, or binds one that is already inflated, and exposes
 * its LinearLayout root, a MaterialButton, an ImageView and a TextView as final fields. Each
 * inflate overload hands its new root to bind, which checks the children in order and builds the
 * object only when all three exist, so no field is null. The first missing child causes a
 * NullPointerException that names its resource.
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

import com.google.android.material.button.MaterialButton;
import com.dorvoro.teacher.R;

public final class ItemProofAttachmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnViewFullProof;

  @NonNull
  public final ImageView ivProofImage;

  @NonNull
  public final TextView tvProofTitle;

  private ItemProofAttachmentBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnViewFullProof, @NonNull ImageView ivProofImage,
      @NonNull TextView tvProofTitle) {
    this.rootView = rootView;
    this.btnViewFullProof = btnViewFullProof;
    this.ivProofImage = ivProofImage;
    this.tvProofTitle = tvProofTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProofAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProofAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is left to the next step so that the
    // returned view is this layout's root, which bind needs.
    View root = inflater.inflate(R.layout.item_proof_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProofAttachmentBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btnViewFullProof;
      // The assignment casts the found view, so a view of another class under this id throws a
      // ClassCastException rather than the missing-view error.
      MaterialButton btnViewFullProof = ViewBindings.findChildViewById(rootView, id);
      if (btnViewFullProof == null) {
        break missingId;
      }

      id = R.id.ivProofImage;
      ImageView ivProofImage = ViewBindings.findChildViewById(rootView, id);
      if (ivProofImage == null) {
        break missingId;
      }

      id = R.id.tvProofTitle;
      TextView tvProofTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvProofTitle == null) {
        break missingId;
      }

      return new ItemProofAttachmentBinding((LinearLayout) rootView, btnViewFullProof, ivProofImage,
          tvProofTitle);
    }
    // Example: with btnViewFullProof present and ivProofImage absent, id holds R.id.ivProofImage
    // and the message ends in id/ivProofImage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
