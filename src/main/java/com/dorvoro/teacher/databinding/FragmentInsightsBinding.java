/*
 * Binds the insights fragment layout: a LinearLayout root with a student Spinner, an analyze
 * button, and analysis-title and workload-level text views. Both inflate overloads pass the
 * inflated root to bind, which finds all four views by ID and only then constructs the binding.
 * Every field is final and non-null once built, and a layout that lacks one of the IDs cannot
 * produce a binding.
 */
package com.dorvoro.teacher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.dorvoro.teacher.R;

public final class FragmentInsightsBinding implements ViewBinding {
  /**
   * Private, and returned as a LinearLayout through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnAnalyze;

  @NonNull
  public final Spinner spinnerInsightStudent;

  @NonNull
  public final TextView tvAnalysisTitle;

  @NonNull
  public final TextView tvWorkloadLevel;

  /**
   * Private, so instances exist only after bind has located all four views.
   */
  private FragmentInsightsBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnAnalyze, @NonNull Spinner spinnerInsightStudent,
      @NonNull TextView tvAnalysisTitle, @NonNull TextView tvWorkloadLevel) {
    this.rootView = rootView;
    this.btnAnalyze = btnAnalyze;
    this.spinnerInsightStudent = spinnerInsightStudent;
    this.tvAnalysisTitle = tvAnalysisTitle;
    this.tvWorkloadLevel = tvWorkloadLevel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInsightsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInsightsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used to build layout params while attachToRoot stays false, so the returned
    // view is this layout's root. The later addView only runs when attachToParent is true and then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_insights, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInsightsBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out to report its ID.
    int id;
    // Lookups run in declaration order. If btnAnalyze and tvWorkloadLevel are both absent,
    // btnAnalyze is the ID named.
    missingId: {
      id = R.id.btnAnalyze;
      MaterialButton btnAnalyze = ViewBindings.findChildViewById(rootView, id);
      if (btnAnalyze == null) {
        break missingId;
      }

      id = R.id.spinnerInsightStudent;
      // The generic lookup is cast to Spinner on assignment, so a view of another class under this
      // ID throws ClassCastException.
      Spinner spinnerInsightStudent = ViewBindings.findChildViewById(rootView, id);
      if (spinnerInsightStudent == null) {
        break missingId;
      }

      id = R.id.tvAnalysisTitle;
      TextView tvAnalysisTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalysisTitle == null) {
        break missingId;
      }

      id = R.id.tvWorkloadLevel;
      TextView tvWorkloadLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkloadLevel == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new FragmentInsightsBinding((LinearLayout) rootView, btnAnalyze, spinnerInsightStudent,
          tvAnalysisTitle, tvWorkloadLevel);
    }
    // Reached only through a break, with id naming the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
