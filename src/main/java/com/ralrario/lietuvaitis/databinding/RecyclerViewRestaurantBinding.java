/*
 * Wraps the recycler_view_restaurant layout so callers reach its root ConstraintLayout and nine
 * named child views through final fields. Both inflate overloads hand the inflated view to bind,
 * which looks up every child by id and only then calls the private constructor. As a result, an
 * instance exists only when all nine children were found, and a failed lookup ends in an exception
 * instead of a partly filled binding.
 */
package com.ralrario.lietuvaitis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralrario.lietuvaitis.R;

public final class RecyclerViewRestaurantBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout13;

  @NonNull
  public final ConstraintLayout constraintLayout17;

  @NonNull
  public final ImageView foodImage;

  @NonNull
  public final ImageView likeButtonImage;

  @NonNull
  public final TextView likeCount;

  @NonNull
  public final ImageView likeSmall;

  @NonNull
  public final TextView resDescription;

  @NonNull
  public final TextView resName;

  @NonNull
  public final TextView resPriceLevel;

  /**
   * Private, so instances come only from bind, which has already rejected any null child before
   * reaching this call.
   */
  private RecyclerViewRestaurantBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout13, @NonNull ConstraintLayout constraintLayout17,
      @NonNull ImageView foodImage, @NonNull ImageView likeButtonImage,
      @NonNull TextView likeCount, @NonNull ImageView likeSmall,
      @NonNull TextView resDescription, @NonNull TextView resName,
      @NonNull TextView resPriceLevel) {
    this.rootView = rootView;
    this.constraintLayout13 = constraintLayout13;
    this.constraintLayout17 = constraintLayout17;
    this.foodImage = foodImage;
    this.likeButtonImage = likeButtonImage;
    this.likeCount = likeCount;
    this.likeSmall = likeSmall;
    this.resDescription = resDescription;
    this.resName = resName;
    this.resPriceLevel = resPriceLevel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerViewRestaurantBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's XML layout params are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerViewRestaurantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false and attachment happens afterwards, so root stays the inflated
    // layout rather than the parent that an attaching inflate would return. When attachToParent is
    // true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.recycler_view_restaurant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerViewRestaurantBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Each step writes its id before searching, so a break leaves id naming the child that failed.
    // The order of the steps decides which view is reported when several are absent; for example,
    // with both foodImage and likeCount missing, foodImage is reported.
    missingId: {
      id = R.id.constraintLayout13;
      ConstraintLayout constraintLayout13 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout13 == null) {
        break missingId;
      }

      id = R.id.constraintLayout17;
      ConstraintLayout constraintLayout17 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout17 == null) {
        break missingId;
      }

      id = R.id.foodImage;
      ImageView foodImage = ViewBindings.findChildViewById(rootView, id);
      if (foodImage == null) {
        break missingId;
      }

      id = R.id.likeButtonImage;
      ImageView likeButtonImage = ViewBindings.findChildViewById(rootView, id);
      if (likeButtonImage == null) {
        break missingId;
      }

      id = R.id.likeCount;
      TextView likeCount = ViewBindings.findChildViewById(rootView, id);
      if (likeCount == null) {
        break missingId;
      }

      id = R.id.likeSmall;
      ImageView likeSmall = ViewBindings.findChildViewById(rootView, id);
      if (likeSmall == null) {
        break missingId;
      }

      id = R.id.resDescription;
      TextView resDescription = ViewBindings.findChildViewById(rootView, id);
      if (resDescription == null) {
        break missingId;
      }

      id = R.id.resName;
      TextView resName = ViewBindings.findChildViewById(rootView, id);
      if (resName == null) {
        break missingId;
      }

      id = R.id.resPriceLevel;
      TextView resPriceLevel = ViewBindings.findChildViewById(rootView, id);
      if (resPriceLevel == null) {
        break missingId;
      }

      // Throws ClassCastException if bind is handed a root that is not a ConstraintLayout, even
      // when every child id is found inside it.
      return new RecyclerViewRestaurantBinding((ConstraintLayout) rootView, constraintLayout13,
          constraintLayout17, foodImage, likeButtonImage, likeCount, likeSmall, resDescription,
          resName, resPriceLevel);
    }
    // getResourceName yields package:type/entry, so an absent likeCount reports
    // com.ralrario.lietuvaitis:id/likeCount.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
