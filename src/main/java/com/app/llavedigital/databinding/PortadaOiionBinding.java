/*
 * Binds the portada_oiion layout, whose root must be a ConstraintLayout, to typed fields for its
 * background, brand container and logo. It follows the same inflate-then-bind path as the
 * keysecure cover binding. It differs only in the layout resource and in loginBrand taking the
 * place of contentContainer. A missing view stops bind with a NullPointerException that names its
 * ID.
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
 * PortadaOiionBinding generado por ViewBinding
 */
public final class PortadaOiionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View background;

  @NonNull
  public final LinearLayout loginBrand;

  @NonNull
  public final ImageView logoImageView;

  /**
   * Refers to the root itself, so main and getRoot() return the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout main;

  private PortadaOiionBinding(@NonNull ConstraintLayout rootView, @NonNull View background,
      @NonNull LinearLayout loginBrand, @NonNull ImageView logoImageView,
      @NonNull ConstraintLayout main) {
    this.rootView = rootView;
    this.background = background;
    this.loginBrand = loginBrand;
    this.logoImageView = logoImageView;
    this.main = main;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PortadaOiionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PortadaOiionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.portada_oiion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PortadaOiionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order background, loginBrand, logoImageView, and id is set before each
    // one. So when only logoImageView is absent, the break leaves id equal to R.id.logoImageView.
    missingId: {
      id = R.id.background;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.loginBrand;
      LinearLayout loginBrand = ViewBindings.findChildViewById(rootView, id);
      if (loginBrand == null) {
        break missingId;
      }

      id = R.id.logoImageView;
      ImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
      if (logoImageView == null) {
        break missingId;
      }

      // Taken from the root rather than searched for, so this step has no missing-ID case.
      ConstraintLayout main = (ConstraintLayout) rootView;

      return new PortadaOiionBinding((ConstraintLayout) rootView, background, loginBrand,
          logoImageView, main);
    }
    // getResourceName turns the leftover id into a readable name for the exception message, such
    // as one ending in id/loginBrand.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
