/*
 * Binds the portada_keysecure layout, whose root must be a ConstraintLayout, to typed fields for
 * its background, content container and logo. inflate builds the layout and hands it to bind. bind
 * looks up the three child views by ID and throws with the name of the first one missing.
 * Otherwise it returns an instance whose fields never change.
 */
package com.app.llavedigital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.llavedigital.R;

/**
 * PortadaKeysecureBinding generado por ViewBinding
 */
public final class PortadaKeysecureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View background;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final ImageView logoImageView;

  /**
   * Holds the same object as rootView, because bind fills it with the cast root instead of a child
   * lookup.
   */
  @NonNull
  public final ConstraintLayout main;

  private PortadaKeysecureBinding(@NonNull ConstraintLayout rootView, @NonNull View background,
      @NonNull LinearLayout contentContainer, @NonNull ImageView logoImageView,
      @NonNull ConstraintLayout main) {
    this.rootView = rootView;
    this.background = background;
    this.contentContainer = contentContainer;
    this.logoImageView = logoImageView;
    this.main = main;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PortadaKeysecureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PortadaKeysecureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps attachment under this method's control. The view is added to parent only
    // when attachToParent is true, and bind runs on it either way.
    View root = inflater.inflate(R.layout.portada_keysecure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PortadaKeysecureBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.background;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.logoImageView;
      ImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
      if (logoImageView == null) {
        break missingId;
      }

      // There is no lookup for main, so a missing ID cannot fail here. A root that is not a
      // ConstraintLayout throws ClassCastException instead of the NullPointerException below.
      ConstraintLayout main = (ConstraintLayout) rootView;

      return new PortadaKeysecureBinding((ConstraintLayout) rootView, background, contentContainer,
          logoImageView, main);
    }
    // Only a break arrives here, with id still holding the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
