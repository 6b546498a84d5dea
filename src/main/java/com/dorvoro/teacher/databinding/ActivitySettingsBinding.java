/*
 * Collects the settings screen's root ScrollView and thirteen views inside it into one object with
 * final, typed fields: buttons, a text field, an image, a progress bar, a slider and three
 * switches. Callers get an instance from either inflate overload, or from bind directly on an
 * existing tree. Both inflate overloads build the tree from R.layout.activity_settings and hand
 * its root to bind. bind checks each id in a fixed order and throws on the first one not found, so
 * a returned instance always has every view present.
 */
package com.dorvoro.teacher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.slider.Slider;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.dorvoro.teacher.R;

public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Declared as TextView, so only TextView and View members, such as setOnClickListener, are
   * available on it without a cast.
   */
  @NonNull
  public final TextView btnBack;

  @NonNull
  public final FloatingActionButton btnChangePhoto;

  @NonNull
  public final MaterialButton btnClearCache;

  @NonNull
  public final TextView btnPrivacyPolicy;

  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final TextView btnTermsOfService;

  @NonNull
  public final EditText etDisplayName;

  @NonNull
  public final ShapeableImageView ivProfileLarge;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Slider sliderSoundVolume;

  @NonNull
  public final SwitchMaterial switchDarkMode;

  @NonNull
  public final SwitchMaterial switchHaptic;

  @NonNull
  public final SwitchMaterial switchMute;

  /**
   * Private; bind passes the fourteen views in the same order as the fields, and the constructor
   * only stores them.
   */
  private ActivitySettingsBinding(@NonNull ScrollView rootView, @NonNull TextView btnBack,
      @NonNull FloatingActionButton btnChangePhoto, @NonNull MaterialButton btnClearCache,
      @NonNull TextView btnPrivacyPolicy, @NonNull MaterialButton btnSave,
      @NonNull TextView btnTermsOfService, @NonNull EditText etDisplayName,
      @NonNull ShapeableImageView ivProfileLarge, @NonNull ProgressBar progressBar,
      @NonNull Slider sliderSoundVolume, @NonNull SwitchMaterial switchDarkMode,
      @NonNull SwitchMaterial switchHaptic, @NonNull SwitchMaterial switchMute) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnChangePhoto = btnChangePhoto;
    this.btnClearCache = btnClearCache;
    this.btnPrivacyPolicy = btnPrivacyPolicy;
    this.btnSave = btnSave;
    this.btnTermsOfService = btnTermsOfService;
    this.etDisplayName = etDisplayName;
    this.ivProfileLarge = ivProfileLarge;
    this.progressBar = progressBar;
    this.sliderSoundVolume = sliderSoundVolume;
    this.switchDarkMode = switchDarkMode;
    this.switchHaptic = switchHaptic;
    this.switchMute = switchMute;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout params are not resolved against any container and
    // nothing is attached; the caller decides where the returned root goes, for example through
    // setContentView(binding.getRoot()).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed to false so that the returned view is the layout's ScrollView root, which
    // bind later casts; attaching through the inflater would return the parent instead.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    // Adding the view here, after inflation, keeps the attach behavior while root still points at
    // the inflated layout.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.btnBack;
      // findChildViewById looks through the descendants of rootView and returns null when the id
      // is absent, which becomes the break below rather than an exception here.
      TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnChangePhoto;
      FloatingActionButton btnChangePhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnChangePhoto == null) {
        break missingId;
      }

      id = R.id.btnClearCache;
      MaterialButton btnClearCache = ViewBindings.findChildViewById(rootView, id);
      if (btnClearCache == null) {
        break missingId;
      }

      id = R.id.btnPrivacyPolicy;
      TextView btnPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (btnPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.btnSave;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btnTermsOfService;
      TextView btnTermsOfService = ViewBindings.findChildViewById(rootView, id);
      if (btnTermsOfService == null) {
        break missingId;
      }

      id = R.id.etDisplayName;
      EditText etDisplayName = ViewBindings.findChildViewById(rootView, id);
      if (etDisplayName == null) {
        break missingId;
      }

      id = R.id.ivProfileLarge;
      ShapeableImageView ivProfileLarge = ViewBindings.findChildViewById(rootView, id);
      if (ivProfileLarge == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.sliderSoundVolume;
      // The lookup's generic result is cast to Slider at this assignment, so a view of an
      // unrelated class under this id throws ClassCastException instead of returning null.
      Slider sliderSoundVolume = ViewBindings.findChildViewById(rootView, id);
      if (sliderSoundVolume == null) {
        break missingId;
      }

      id = R.id.switchDarkMode;
      SwitchMaterial switchDarkMode = ViewBindings.findChildViewById(rootView, id);
      if (switchDarkMode == null) {
        break missingId;
      }

      id = R.id.switchHaptic;
      SwitchMaterial switchHaptic = ViewBindings.findChildViewById(rootView, id);
      if (switchHaptic == null) {
        break missingId;
      }

      id = R.id.switchMute;
      SwitchMaterial switchMute = ViewBindings.findChildViewById(rootView, id);
      if (switchMute == null) {
        break missingId;
      }

      // Runs only when all thirteen lookups found a view; if rootView is not a ScrollView the cast
      // throws ClassCastException.
      return new ActivitySettingsBinding((ScrollView) rootView, btnBack, btnChangePhoto,
          btnClearCache, btnPrivacyPolicy, btnSave, btnTermsOfService, etDisplayName,
          ivProfileLarge, progressBar, sliderSoundVolume, switchDarkMode, switchHaptic,
          switchMute);
    }
    // id holds the first id that failed, and getResourceName turns it into its package:type/entry
    // name; a missing switchHaptic, for example, gives "Missing required view with ID: " followed
    // by a name ending in ":id/switchHaptic".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
