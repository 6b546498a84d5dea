/*
 * Wraps the new-task form layout, whose root is a ScrollView, with typed references to twenty
 * child views. These are eight material buttons, a RelativeLayout reached under a button-style
 * name, a material card, three edit texts, two linear-layout containers and five text views.
 * inflate builds the tree from the layout resource and hands its root to bind; bind can also wrap
 * a tree inflated elsewhere. bind checks the twenty views in a fixed order and returns a binding
 * only when none is missing. After that the object just carries the final references. It keeps no
 * other state and never changes the views.
 */
package com.dorvoro.teacher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.dorvoro.teacher.R;

public final class FragmentNewTaskBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnAISmartSplit;

  @NonNull
  public final MaterialButton btnAddStep;

  @NonNull
  public final MaterialButton btnBasicSmartSplit;

  @NonNull
  public final MaterialButton btnClearSteps;

  @NonNull
  public final MaterialButton btnCreateTask;

  @NonNull
  public final MaterialButton btnDrive;

  @NonNull
  public final MaterialButton btnLink;

  /**
   * Held as a RelativeLayout, not a button class, so only View and ViewGroup methods are available
   * on it without a cast.
   */
  @NonNull
  public final RelativeLayout btnPickDate;

  @NonNull
  public final MaterialButton btnSmartSplitsInfo;

  @NonNull
  public final MaterialCardView cvSmartSplit;

  @NonNull
  public final EditText etInstructions;

  @NonNull
  public final EditText etNewStep;

  @NonNull
  public final EditText etTaskName;

  /**
   * A plain LinearLayout container; this class does not record any children that callers add to it
   * or to llStepsContainer.
   */
  @NonNull
  public final LinearLayout llAttachmentsContainer;

  @NonNull
  public final LinearLayout llStepsContainer;

  @NonNull
  public final TextView tvAttachmentCount;

  @NonNull
  public final TextView tvDueDate;

  @NonNull
  public final TextView tvNoSteps;

  @NonNull
  public final TextView tvSelectedStudents;

  @NonNull
  public final TextView tvStudentsLoaded;

  /**
   * Only bind calls this, after checking every argument for null, so every public field is
   * non-null for the life of the instance.
   */
  private FragmentNewTaskBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnAISmartSplit, @NonNull MaterialButton btnAddStep,
      @NonNull MaterialButton btnBasicSmartSplit, @NonNull MaterialButton btnClearSteps,
      @NonNull MaterialButton btnCreateTask, @NonNull MaterialButton btnDrive,
      @NonNull MaterialButton btnLink, @NonNull RelativeLayout btnPickDate,
      @NonNull MaterialButton btnSmartSplitsInfo, @NonNull MaterialCardView cvSmartSplit,
      @NonNull EditText etInstructions, @NonNull EditText etNewStep, @NonNull EditText etTaskName,
      @NonNull LinearLayout llAttachmentsContainer, @NonNull LinearLayout llStepsContainer,
      @NonNull TextView tvAttachmentCount, @NonNull TextView tvDueDate, @NonNull TextView tvNoSteps,
      @NonNull TextView tvSelectedStudents, @NonNull TextView tvStudentsLoaded) {
    this.rootView = rootView;
    this.btnAISmartSplit = btnAISmartSplit;
    this.btnAddStep = btnAddStep;
    this.btnBasicSmartSplit = btnBasicSmartSplit;
    this.btnClearSteps = btnClearSteps;
    this.btnCreateTask = btnCreateTask;
    this.btnDrive = btnDrive;
    this.btnLink = btnLink;
    this.btnPickDate = btnPickDate;
    this.btnSmartSplitsInfo = btnSmartSplitsInfo;
    this.cvSmartSplit = cvSmartSplit;
    this.etInstructions = etInstructions;
    this.etNewStep = etNewStep;
    this.etTaskName = etTaskName;
    this.llAttachmentsContainer = llAttachmentsContainer;
    this.llStepsContainer = llStepsContainer;
    this.tvAttachmentCount = tvAttachmentCount;
    this.tvDueDate = tvDueDate;
    this.tvNoSteps = tvNoSteps;
    this.tvSelectedStudents = tvSelectedStudents;
    this.tvStudentsLoaded = tvStudentsLoaded;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent-derived layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater; parent only shapes the root's layout params
    // here.
    View root = inflater.inflate(R.layout.fragment_new_task, parent, false);
    if (attachToParent) {
      // parent is declared nullable, but with attachToParent true a null parent makes addView
      // throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewTaskBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is then reported.
    int id;
    // Lookups run top to bottom and stop at the first miss. If both btnAISmartSplit and
    // tvStudentsLoaded were absent, only btnAISmartSplit would be reported.
    missingId: {
      id = R.id.btnAISmartSplit;
      MaterialButton btnAISmartSplit = ViewBindings.findChildViewById(rootView, id);
      if (btnAISmartSplit == null) {
        break missingId;
      }

      id = R.id.btnAddStep;
      MaterialButton btnAddStep = ViewBindings.findChildViewById(rootView, id);
      if (btnAddStep == null) {
        break missingId;
      }

      id = R.id.btnBasicSmartSplit;
      MaterialButton btnBasicSmartSplit = ViewBindings.findChildViewById(rootView, id);
      if (btnBasicSmartSplit == null) {
        break missingId;
      }

      id = R.id.btnClearSteps;
      MaterialButton btnClearSteps = ViewBindings.findChildViewById(rootView, id);
      if (btnClearSteps == null) {
        break missingId;
      }

      id = R.id.btnCreateTask;
      MaterialButton btnCreateTask = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateTask == null) {
        break missingId;
      }

      id = R.id.btnDrive;
      MaterialButton btnDrive = ViewBindings.findChildViewById(rootView, id);
      if (btnDrive == null) {
        break missingId;
      }

      id = R.id.btnLink;
      MaterialButton btnLink = ViewBindings.findChildViewById(rootView, id);
      if (btnLink == null) {
        break missingId;
      }

      // The generic result of findChildViewById is cast to the variable's type on assignment. If
      // the view under this id were not a RelativeLayout, this line would throw ClassCastException
      // rather than break out.
      id = R.id.btnPickDate;
      RelativeLayout btnPickDate = ViewBindings.findChildViewById(rootView, id);
      if (btnPickDate == null) {
        break missingId;
      }

      id = R.id.btnSmartSplitsInfo;
      MaterialButton btnSmartSplitsInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnSmartSplitsInfo == null) {
        break missingId;
      }

      id = R.id.cvSmartSplit;
      MaterialCardView cvSmartSplit = ViewBindings.findChildViewById(rootView, id);
      if (cvSmartSplit == null) {
        break missingId;
      }

      id = R.id.etInstructions;
      EditText etInstructions = ViewBindings.findChildViewById(rootView, id);
      if (etInstructions == null) {
        break missingId;
      }

      id = R.id.etNewStep;
      EditText etNewStep = ViewBindings.findChildViewById(rootView, id);
      if (etNewStep == null) {
        break missingId;
      }

      id = R.id.etTaskName;
      EditText etTaskName = ViewBindings.findChildViewById(rootView, id);
      if (etTaskName == null) {
        break missingId;
      }

      id = R.id.llAttachmentsContainer;
      LinearLayout llAttachmentsContainer = ViewBindings.findChildViewById(rootView, id);
      if (llAttachmentsContainer == null) {
        break missingId;
      }

      id = R.id.llStepsContainer;
      LinearLayout llStepsContainer = ViewBindings.findChildViewById(rootView, id);
      if (llStepsContainer == null) {
        break missingId;
      }

      id = R.id.tvAttachmentCount;
      TextView tvAttachmentCount = ViewBindings.findChildViewById(rootView, id);
      if (tvAttachmentCount == null) {
        break missingId;
      }

      id = R.id.tvDueDate;
      TextView tvDueDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDueDate == null) {
        break missingId;
      }

      id = R.id.tvNoSteps;
      TextView tvNoSteps = ViewBindings.findChildViewById(rootView, id);
      if (tvNoSteps == null) {
        break missingId;
      }

      id = R.id.tvSelectedStudents;
      TextView tvSelectedStudents = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedStudents == null) {
        break missingId;
      }

      id = R.id.tvStudentsLoaded;
      TextView tvStudentsLoaded = ViewBindings.findChildViewById(rootView, id);
      if (tvStudentsLoaded == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeeded. The root itself must be a ScrollView or
      // the cast throws ClassCastException.
      return new FragmentNewTaskBinding((ScrollView) rootView, btnAISmartSplit, btnAddStep,
          btnBasicSmartSplit, btnClearSteps, btnCreateTask, btnDrive, btnLink, btnPickDate,
          btnSmartSplitsInfo, cvSmartSplit, etInstructions, etNewStep, etTaskName,
          llAttachmentsContainer, llStepsContainer, tvAttachmentCount, tvDueDate, tvNoSteps,
          tvSelectedStudents, tvStudentsLoaded);
    }
    // id still holds the value set just before the failed lookup, so the resource name reported is
    // exactly the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
