/*
 * Wraps the recycler_view_search_result layout, exposing its root ConstraintLayout and seven child
 * views as final fields. It follows the same path as the restaurant row: inflate passes the new
 * view to bind, bind checks each child id in turn, and only a complete set reaches the private
 * constructor. Compared with the restaurant row, the like views are absent and a resConstraint
 * container is added, so code holding this binding has no like fields to update.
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

public final class RecyclerViewSearchResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout13;

  @NonNull
  public final ConstraintLayout constraintLayout17;

  @NonNull
  public final ImageView foodImage;

  /**
   * A nested ConstraintLayout that bind requires like every other child; if it is missing, bind
   * throws.
   */
  @NonNull
  public final ConstraintLayout resConstraint;

  @NonNull
  public final TextView resDescription;

  @NonNull
  public final TextView resName;

  @NonNull
  public final TextView resPriceLevel;

  /**
   * Private, so every argument comes from bind after its null checks.
   */
  private RecyclerViewSearchResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout13, @NonNull ConstraintLayout constraintLayout17,
      @NonNull ImageView foodImage, @NonNull ConstraintLayout resConstraint,
      @NonNull TextView resDescription, @NonNull TextView resName,
      @NonNull TextView resPriceLevel) {
    this.rootView = rootView;
    this.constraintLayout13 = constraintLayout13;
    this.constraintLayout17 = constraintLayout17;
    this.foodImage = foodImage;
    this.resConstraint = resConstraint;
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
  public static RecyclerViewSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Neither a parent nor attachment, so the caller decides where the row goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerViewSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the row itself; addView then runs
    // only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.recycler_view_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerViewSearchResultBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // id is reassigned before each lookup, so after a break it holds the id of the first missing
    // child in this sequence.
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

      id = R.id.resConstraint;
      ConstraintLayout resConstraint = ViewBindings.findChildViewById(rootView, id);
      if (resConstraint == null) {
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

      // The cast fails with ClassCastException when the root view passed in is not a
      // ConstraintLayout.
      return new RecyclerViewSearchResultBinding((ConstraintLayout) rootView, constraintLayout13,
          constraintLayout17, foodImage, resConstraint, resDescription, resName, resPriceLevel);
    }
    // For an absent resConstraint this reports com.ralrario.lietuvaitis:id/resConstraint.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
