/*
 * Inflates the item_draft_attachment layout, or wraps a copy that is already inflated, and keeps
 * direct references to its LinearLayout root and five child views. Both inflate overloads end in
 * bind, which finds every child by id before it calls the private constructor, so each public
 * field is set once and is never null. A missing child stops binding with a NullPointerException
 * that names that view's resource.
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

public final class ItemDraftAttachmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnOpenAttach;

  @NonNull
  public final TextView btnRemoveAttach;

  @NonNull
  public final ImageView ivAttachType;

  @NonNull
  public final TextView tvAttachMeta;

  @NonNull
  public final TextView tvAttachTitle;

  /**
   * Private so that bind is the only caller; the views are stored as given, without checks.
   */
  private ItemDraftAttachmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnOpenAttach, @NonNull TextView btnRemoveAttach,
      @NonNull ImageView ivAttachType, @NonNull TextView tvAttachMeta,
      @NonNull TextView tvAttachTitle) {
    this.rootView = rootView;
    this.btnOpenAttach = btnOpenAttach;
    this.btnRemoveAttach = btnRemoveAttach;
    this.ivAttachType = ivAttachType;
    this.tvAttachMeta = tvAttachMeta;
    this.tvAttachTitle = tvAttachTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDraftAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDraftAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false because with true the inflater would return the parent, and
    // bind would then search and cast the wrong view. The root is added by hand instead, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_draft_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDraftAttachmentBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btnOpenAttach;
      TextView btnOpenAttach = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenAttach == null) {
        break missingId;
      }

      id = R.id.btnRemoveAttach;
      TextView btnRemoveAttach = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveAttach == null) {
        break missingId;
      }

      id = R.id.ivAttachType;
      ImageView ivAttachType = ViewBindings.findChildViewById(rootView, id);
      if (ivAttachType == null) {
        break missingId;
      }

      id = R.id.tvAttachMeta;
      TextView tvAttachMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvAttachMeta == null) {
        break missingId;
      }

      id = R.id.tvAttachTitle;
      TextView tvAttachTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAttachTitle == null) {
        break missingId;
      }

      // The cast needs rootView to be a LinearLayout; any other root throws a ClassCastException
      // here instead of the missing-view error.
      return new ItemDraftAttachmentBinding((LinearLayout) rootView, btnOpenAttach,
          btnRemoveAttach, ivAttachType, tvAttachMeta, tvAttachTitle);
    }
    // id still holds the id that failed. If btnOpenAttach is found but btnRemoveAttach is not, the
    // message ends in id/btnRemoveAttach and the later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
