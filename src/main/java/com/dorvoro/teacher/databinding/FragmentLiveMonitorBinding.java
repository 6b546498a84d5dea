/*
 * Holds fixed references to the views of the live monitor fragment layout: a LinearLayout root, a
 * clear-filter image button, a horizontal scroll view, a list view, a student filter spinner and a
 * label. A caller gets an instance from inflate, which builds the view tree and passes its root to
 * bind, or calls bind directly on a tree it already has. bind looks up all five child views by id
 * and builds the object only if every one is found. If any is missing, it throws and names the
 * first missing id.
 */
package com.dorvoro.teacher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvoro.teacher.R;

public final class FragmentLiveMonitorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnClearFilter;

  @NonNull
  public final HorizontalScrollView hsvMonitor;

  @NonNull
  public final ListView lvMonitor;

  @NonNull
  public final Spinner spinnerFilterStudent;

  @NonNull
  public final TextView tvFilterLabel;

  /**
   * Private, so bind is the only way to create an instance and every argument has already passed
   * its null check.
   */
  private FragmentLiveMonitorBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnClearFilter, @NonNull HorizontalScrollView hsvMonitor,
      @NonNull ListView lvMonitor, @NonNull Spinner spinnerFilterStudent,
      @NonNull TextView tvFilterLabel) {
    this.rootView = rootView;
    this.btnClearFilter = btnClearFilter;
    this.hsvMonitor = hsvMonitor;
    this.lvMonitor = lvMonitor;
    this.spinnerFilterStudent = spinnerFilterStudent;
    this.tvFilterLabel = tvFilterLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveMonitorBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no parent-derived layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveMonitorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; parent is used only to build the root's layout
    // params, and attaching happens through addView below. With attachToParent true, parent must
    // be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_live_monitor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveMonitorBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.btnClearFilter;
      ImageButton btnClearFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnClearFilter == null) {
        break missingId;
      }

      id = R.id.hsvMonitor;
      HorizontalScrollView hsvMonitor = ViewBindings.findChildViewById(rootView, id);
      if (hsvMonitor == null) {
        break missingId;
      }

      id = R.id.lvMonitor;
      ListView lvMonitor = ViewBindings.findChildViewById(rootView, id);
      if (lvMonitor == null) {
        break missingId;
      }

      id = R.id.spinnerFilterStudent;
      Spinner spinnerFilterStudent = ViewBindings.findChildViewById(rootView, id);
      if (spinnerFilterStudent == null) {
        break missingId;
      }

      id = R.id.tvFilterLabel;
      TextView tvFilterLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterLabel == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new FragmentLiveMonitorBinding((LinearLayout) rootView, btnClearFilter, hsvMonitor,
          lvMonitor, spinnerFilterStudent, tvFilterLabel);
    }
    // getResourceName turns the numeric id into its full resource name, ending for example in
    // id/lvMonitor, so the message names the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
