/*
 * Gives typed, non-null access to the ten views of the activity_teacher_welcome layout, among them
 * a ViewPager2 and three LinearLayout containers. Callers get an instance only through inflate or
 * bind. inflate builds the view tree, optionally adds it to a parent, and then delegates to bind.
 * bind looks up each required view under the root in declaration order and builds the binding only
 * if all ten are present. Otherwise it throws, naming the first id it could not find.
 */
package com.dorvoro.teacher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.dorvoro.teacher.R;

public final class ActivityTeacherWelcomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton btnGoogleSignIn;

  @NonNull
  public final MaterialButton btnLogin;

  @NonNull
  public final MaterialButton btnNext;

  @NonNull
  public final MaterialButton btnRegister;

  /**
   * Declared as TextView, not MaterialButton like the other btn fields. bind fails with
   * ClassCastException if the view with this id is not a TextView.
   */
  @NonNull
  public final TextView btnSkip;

  @NonNull
  public final LinearLayout indicatorLayout;

  @NonNull
  public final LinearLayout llAuthFooter;

  @NonNull
  public final LinearLayout llOnboardingFooter;

  @NonNull
  public final TextView tvAppTitle;

  /**
   * Comes from the androidx ViewPager2 widget. The layout must contain that class or a subclass
   * under this id for the lookup in bind to assign cleanly.
   */
  @NonNull
  public final ViewPager2 vpOnboarding;

  /**
   * Reached only from bind, after every view has been checked as non-null.
   */
  private ActivityTeacherWelcomeBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton btnGoogleSignIn, @NonNull MaterialButton btnLogin,
      @NonNull MaterialButton btnNext, @NonNull MaterialButton btnRegister,
      @NonNull TextView btnSkip, @NonNull LinearLayout indicatorLayout,
      @NonNull LinearLayout llAuthFooter, @NonNull LinearLayout llOnboardingFooter,
      @NonNull TextView tvAppTitle, @NonNull ViewPager2 vpOnboarding) {
    this.rootView = rootView;
    this.btnGoogleSignIn = btnGoogleSignIn;
    this.btnLogin = btnLogin;
    this.btnNext = btnNext;
    this.btnRegister = btnRegister;
    this.btnSkip = btnSkip;
    this.indicatorLayout = indicatorLayout;
    this.llAuthFooter = llAuthFooter;
    this.llOnboardingFooter = llOnboardingFooter;
    this.tvAppTitle = tvAppTitle;
    this.vpOnboarding = vpOnboarding;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTeacherWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for the common case of no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTeacherWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here stops the inflater from attaching on its own, so adding to the parent happens
    // in one place below. A null parent with attachToParent true would fail at addView.
    View root = inflater.inflate(R.layout.activity_teacher_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTeacherWelcomeBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    // The ten lookups run in a fixed order. If both btnLogin and btnSkip are absent, the message
    // names btnLogin, because its check comes first and breaks out.
    missingId: {
      id = R.id.btnGoogleSignIn;
      MaterialButton btnGoogleSignIn = ViewBindings.findChildViewById(rootView, id);
      if (btnGoogleSignIn == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      MaterialButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btnNext;
      MaterialButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnRegister;
      MaterialButton btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.btnSkip;
      TextView btnSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.indicatorLayout;
      LinearLayout indicatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (indicatorLayout == null) {
        break missingId;
      }

      id = R.id.llAuthFooter;
      LinearLayout llAuthFooter = ViewBindings.findChildViewById(rootView, id);
      if (llAuthFooter == null) {
        break missingId;
      }

      id = R.id.llOnboardingFooter;
      LinearLayout llOnboardingFooter = ViewBindings.findChildViewById(rootView, id);
      if (llOnboardingFooter == null) {
        break missingId;
      }

      id = R.id.tvAppTitle;
      TextView tvAppTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAppTitle == null) {
        break missingId;
      }

      id = R.id.vpOnboarding;
      ViewPager2 vpOnboarding = ViewBindings.findChildViewById(rootView, id);
      if (vpOnboarding == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout. A tree rooted in another type throws
      // ClassCastException here, even though all ten lookups succeeded.
      return new ActivityTeacherWelcomeBinding((RelativeLayout) rootView, btnGoogleSignIn,
          btnLogin, btnNext, btnRegister, btnSkip, indicatorLayout, llAuthFooter,
          llOnboardingFooter, tvAppTitle, vpOnboarding);
    }
    // Reached only through a break, so id holds the resource id whose lookup returned null.
    // getResourceName turns that number into a readable package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
