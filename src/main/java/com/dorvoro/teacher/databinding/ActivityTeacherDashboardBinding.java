/*
 * Binds the teacher dashboard layout, turning its root RelativeLayout and fourteen views into
 * final, typed public fields. These include buttons, a profile image, a header row, the class list
 * and several text labels. inflate builds the tree from R.layout.activity_teacher_dashboard and
 * forwards the root to bind. bind looks every id up in a fixed order and constructs the holder
 * only when none is missing. Otherwise bind throws with the resource name of the first missing id,
 * so a caller never receives a partly filled instance.
 */
package com.dorvoro.teacher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.dorvoro.teacher.R;

public final class ActivityTeacherDashboardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adViewContainer;

  @NonNull
  public final MaterialButton btnCreateClass;

  @NonNull
  public final MaterialButton btnEmailSupport;

  /**
   * Typed as plain Button while three other buttons are MaterialButton; the assignment accepts a
   * view of class Button or any subclass, MaterialButton included.
   */
  @NonNull
  public final Button btnLogout;

  @NonNull
  public final MaterialButton btnRedeemCode;

  @NonNull
  public final ImageButton btnSettings;

  @NonNull
  public final ShapeableImageView ivProfile;

  @NonNull
  public final LinearLayout llHeader;

  @NonNull
  public final ListView lvClasses;

  @NonNull
  public final TextView tvAccountStatus;

  @NonNull
  public final TextView tvPrivacyPolicyDashboard;

  @NonNull
  public final TextView tvTermsOfServiceDashboard;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWelcome;

  /**
   * Private, and called only from bind after all fourteen lookups have succeeded, so every public
   * field it sets is non-null.
   */
  private ActivityTeacherDashboardBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout adViewContainer, @NonNull MaterialButton btnCreateClass,
      @NonNull MaterialButton btnEmailSupport, @NonNull Button btnLogout,
      @NonNull MaterialButton btnRedeemCode, @NonNull ImageButton btnSettings,
      @NonNull ShapeableImageView ivProfile, @NonNull LinearLayout llHeader,
      @NonNull ListView lvClasses, @NonNull TextView tvAccountStatus,
      @NonNull TextView tvPrivacyPolicyDashboard, @NonNull TextView tvTermsOfServiceDashboard,
      @NonNull TextView tvTitle, @NonNull TextView tvWelcome) {
    this.rootView = rootView;
    this.adViewContainer = adViewContainer;
    this.btnCreateClass = btnCreateClass;
    this.btnEmailSupport = btnEmailSupport;
    this.btnLogout = btnLogout;
    this.btnRedeemCode = btnRedeemCode;
    this.btnSettings = btnSettings;
    this.ivProfile = ivProfile;
    this.llHeader = llHeader;
    this.lvClasses = lvClasses;
    this.tvAccountStatus = tvAccountStatus;
    this.tvPrivacyPolicyDashboard = tvPrivacyPolicyDashboard;
    this.tvTermsOfServiceDashboard = tvTermsOfServiceDashboard;
    this.tvTitle = tvTitle;
    this.tvWelcome = tvWelcome;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTeacherDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attaching; the caller places the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTeacherDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false whatever attachToParent is, because inflating with attach
    // true returns the parent, not this layout's root, and bind needs the root to search and cast.
    View root = inflater.inflate(R.layout.activity_teacher_dashboard, parent, false);
    // When requested, the root is added to the parent only after inflation, which keeps root bound
    // to the inflated RelativeLayout.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTeacherDashboardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.adViewContainer;
      // Each lookup searches rootView's descendants and yields null for an absent id, which the
      // check below turns into a break.
      FrameLayout adViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (adViewContainer == null) {
        break missingId;
      }

      id = R.id.btnCreateClass;
      MaterialButton btnCreateClass = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateClass == null) {
        break missingId;
      }

      id = R.id.btnEmailSupport;
      MaterialButton btnEmailSupport = ViewBindings.findChildViewById(rootView, id);
      if (btnEmailSupport == null) {
        break missingId;
      }

      id = R.id.btnLogout;
      Button btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.btnRedeemCode;
      MaterialButton btnRedeemCode = ViewBindings.findChildViewById(rootView, id);
      if (btnRedeemCode == null) {
        break missingId;
      }

      id = R.id.btnSettings;
      // The generic lookup result is cast to ImageButton at this assignment, so a view of another
      // class under this id throws ClassCastException here rather than reaching the missing-id
      // path.
      ImageButton btnSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
        break missingId;
      }

      id = R.id.ivProfile;
      ShapeableImageView ivProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.llHeader;
      LinearLayout llHeader = ViewBindings.findChildViewById(rootView, id);
      if (llHeader == null) {
        break missingId;
      }

      id = R.id.lvClasses;
      // Order matters only for reporting: if lvClasses and tvWelcome are both absent, the break
      // here leaves id at R.id.lvClasses and tvWelcome is never checked.
      ListView lvClasses = ViewBindings.findChildViewById(rootView, id);
      if (lvClasses == null) {
        break missingId;
      }

      id = R.id.tvAccountStatus;
      TextView tvAccountStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountStatus == null) {
        break missingId;
      }

      id = R.id.tvPrivacyPolicyDashboard;
      TextView tvPrivacyPolicyDashboard = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicyDashboard == null) {
        break missingId;
      }

      id = R.id.tvTermsOfServiceDashboard;
      TextView tvTermsOfServiceDashboard = ViewBindings.findChildViewById(rootView, id);
      if (tvTermsOfServiceDashboard == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvWelcome;
      TextView tvWelcome = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcome == null) {
        break missingId;
      }

      // Reached only when all fourteen views were found; a root that is not a RelativeLayout makes
      // the cast throw ClassCastException.
      return new ActivityTeacherDashboardBinding((RelativeLayout) rootView, adViewContainer,
          btnCreateClass, btnEmailSupport, btnLogout, btnRedeemCode, btnSettings, ivProfile,
          llHeader, lvClasses, tvAccountStatus, tvPrivacyPolicyDashboard,
          tvTermsOfServiceDashboard, tvTitle, tvWelcome);
    }
    // Turns the failed id into its package:type/entry name, so the message for a missing lvClasses
    // ends in ":id/lvClasses".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
