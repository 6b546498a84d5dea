/*
 * Holds typed references to the class dashboard layout's root RelativeLayout and to seven views
 * inside it, so screen code can reach them without repeated id lookups. Both inflate overloads
 * build the view tree from R.layout.activity_class_dashboard and pass its root to bind. bind
 * resolves every view and only then calls the private constructor. bind can also wrap a tree
 * inflated elsewhere, as long as it has the same ids. Every field is final, so an instance never
 * changes after construction.
 */
package com.dorvoro.teacher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.dorvoro.teacher.R;

public final class ActivityClassDashboardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adViewContainer;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvClassHeader;

  @NonNull
  public final TextView tvHealthStatus;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so instances come only from bind, which calls it once all seven lookups have returned
   * views; that is what backs the NonNull marks on the public fields.
   */
  private ActivityClassDashboardBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout adViewContainer, @NonNull AppBarLayout appBarLayout,
      @NonNull TabLayout tabLayout, @NonNull MaterialToolbar toolbar,
      @NonNull TextView tvClassHeader, @NonNull TextView tvHealthStatus,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.adViewContainer = adViewContainer;
    this.appBarLayout = appBarLayout;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.tvClassHeader = tvClassHeader;
    this.tvHealthStatus = tvHealthStatus;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClassDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClassDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false: with true, LayoutInflater would return the parent instead
    // of the layout's own root, and bind would then search and cast the wrong view. The parent
    // still lets the root's XML layout params be resolved.
    View root = inflater.inflate(R.layout.activity_class_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClassDashboardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Lookups follow field order, so when several views are absent only the first is named; if
      // tabLayout and viewPager are both missing, the break at the tabLayout check leaves id at
      // R.id.tabLayout and viewPager is never looked up.
      id = R.id.adViewContainer;
      FrameLayout adViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (adViewContainer == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvClassHeader;
      TextView tvClassHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvClassHeader == null) {
        break missingId;
      }

      id = R.id.tvHealthStatus;
      TextView tvHealthStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvHealthStatus == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only after all seven checks pass; the cast throws ClassCastException if the given
      // root is not a RelativeLayout.
      return new ActivityClassDashboardBinding((RelativeLayout) rootView, adViewContainer,
          appBarLayout, tabLayout, toolbar, tvClassHeader, tvHealthStatus, viewPager);
    }
    // getResourceName returns the package:type/entry form, so a missing tabLayout gives a message
    // ending in ":id/tabLayout".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
