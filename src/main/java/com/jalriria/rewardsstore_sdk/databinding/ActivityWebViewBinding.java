/*
 * Wraps the activity_web_view layout as a view binding whose root is a ConstraintLayout. Both
 * inflate overloads end in bind, and the binding keeps only that root, with no child view fields.
 */
package com.jalriria.rewardsstore_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalriria.rewardsstore_sdk.R;

public final class ActivityWebViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityWebViewBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebViewBinding bind(@NonNull View rootView) {
    // The NonNull annotation is not enforced at runtime, so a null view is rejected here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root view that is not a ConstraintLayout throws ClassCastException.
    return new ActivityWebViewBinding((ConstraintLayout) rootView);
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and then added below only on request, so parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
