/*
 * Binds the testtt layout, whose root is a ConstraintLayout with no child views exposed as fields.
 * The inflate overloads pass the new view to bind, which rejects null and casts the view.
 */
package com.ralrario.lietuvaitis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralrario.lietuvaitis.R;

public final class TestttBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private TestttBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TestttBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestttBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToRoot false the result is the layout root; attachToParent then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.testtt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestttBinding bind(@NonNull View rootView) {
    // The @NonNull annotation does not stop a null argument at run time, so this check turns one
    // into a NullPointerException named rootView. A root of another type fails the cast that
    // follows.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TestttBinding((ConstraintLayout) rootView);
  }
}
