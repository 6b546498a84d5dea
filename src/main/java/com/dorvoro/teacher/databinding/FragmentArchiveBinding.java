/*
 * Binds the archive fragment layout to typed fields: a LinearLayout root with an archive ListView,
 * a student filter Spinner, and refresh and CSV-export buttons. inflate produces the view tree and
 * bind locates all four children by ID before the private constructor stores them. A layout
 * missing any of them makes bind throw, so a returned binding has every field set.
 */
package com.dorvoro.teacher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvoro.teacher.R;

public final class FragmentArchiveBinding implements ViewBinding {
  /**
   * Private, with getRoot returning it as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnExportCsv;

  @NonNull
  public final Button btnRefreshArchive;

  @NonNull
  public final ListView lvArchive;

  @NonNull
  public final Spinner spinnerFilterArchiveStudent;

  private FragmentArchiveBinding(@NonNull LinearLayout rootView, @NonNull Button btnExportCsv,
      @NonNull Button btnRefreshArchive, @NonNull ListView lvArchive,
      @NonNull Spinner spinnerFilterArchiveStudent) {
    this.rootView = rootView;
    this.btnExportCsv = btnExportCsv;
    this.btnRefreshArchive = btnRefreshArchive;
    this.lvArchive = lvArchive;
    this.spinnerFilterArchiveStudent = spinnerFilterArchiveStudent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentArchiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentArchiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view, which keeps the layout's own root for bind. Attaching is
    // a separate addView on the parent, so a null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.fragment_archive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentArchiveBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out to report its ID.
    int id;
    // Checks btnExportCsv, btnRefreshArchive, lvArchive and spinnerFilterArchiveStudent in that
    // order. If lvArchive and the spinner are both missing, lvArchive is the one reported.
    missingId: {
      id = R.id.btnExportCsv;
      // The assignment casts the generic lookup to Button, so a view with this ID of an unrelated
      // class throws ClassCastException.
      Button btnExportCsv = ViewBindings.findChildViewById(rootView, id);
      if (btnExportCsv == null) {
        break missingId;
      }

      id = R.id.btnRefreshArchive;
      Button btnRefreshArchive = ViewBindings.findChildViewById(rootView, id);
      if (btnRefreshArchive == null) {
        break missingId;
      }

      id = R.id.lvArchive;
      ListView lvArchive = ViewBindings.findChildViewById(rootView, id);
      if (lvArchive == null) {
        break missingId;
      }

      id = R.id.spinnerFilterArchiveStudent;
      Spinner spinnerFilterArchiveStudent = ViewBindings.findChildViewById(rootView, id);
      if (spinnerFilterArchiveStudent == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root and throws ClassCastException for any other root
      // type.
      return new FragmentArchiveBinding((LinearLayout) rootView, btnExportCsv, btnRefreshArchive,
          lvArchive, spinnerFilterArchiveStudent);
    }
    // id still holds the failed lookup, which getResourceName turns into its name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
