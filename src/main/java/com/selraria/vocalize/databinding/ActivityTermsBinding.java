/*
 * Holds typed references to the views of the activity_terms layout and to the TermsViewModel bound
 * to it, so callers reach those views without looking them up. Every static inflate and bind
 * method ends in ViewDataBinding.inflateInternal or the inherited bind with
 * R.layout.activity_terms, and the overloads without a component pass
 * DataBindingUtil.getDefaultComponent(). A concrete subclass resolves the views, hands them to the
 * protected constructor and supplies setViewModel.
 */
package com.selraria.vocalize.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sdk.vocalize.terms.TermsViewModel;
import com.selraria.vocalize.R;

public abstract class ActivityTermsBinding extends ViewDataBinding {
  @NonNull
  public final Button btnAccept;

  @NonNull
  public final Button btnDecline;

  @NonNull
  public final ConstraintLayout constraintLayoutSecondary;

  @NonNull
  public final ConstraintLayout constraintLayoutTerms;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ProgressBar progressbarTerms;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final WebView webviewTermsContent;

  @Bindable
  protected TermsViewModel mViewModel;

  /**
   * The views arrive already resolved by the subclass, and _localFieldCount is how many observable
   * slots the subclass tracks (4 in ActivityTermsBindingImpl).
   */
  protected ActivityTermsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnAccept, Button btnDecline, ConstraintLayout constraintLayoutSecondary,
      ConstraintLayout constraintLayoutTerms, ImageView imageView2, ProgressBar progressbarTerms,
      TextView textView2, TextView textView3, WebView webviewTermsContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAccept = btnAccept;
    this.btnDecline = btnDecline;
    this.constraintLayoutSecondary = constraintLayoutSecondary;
    this.constraintLayoutTerms = constraintLayoutTerms;
    this.imageView2 = imageView2;
    this.progressbarTerms = progressbarTerms;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.webviewTermsContent = webviewTermsContent;
  }

  public abstract void setViewModel(@Nullable TermsViewModel viewModel);

  @Nullable
  public TermsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root and attachToRoot follow LayoutInflater rules: with attachToRoot false, root only
    // supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityTermsBinding>inflateInternal(inflater, R.layout.activity_terms, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTermsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false here mean the inflated view is not attached anywhere, so the caller
    // must add getRoot() to a container or call setContentView with it.
    return ViewDataBinding.<ActivityTermsBinding>inflateInternal(inflater, R.layout.activity_terms, null, false, component);
  }

  public static ActivityTermsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTermsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from activity_terms, because the layout id passed to
    // the inherited bind picks the binding class.
    return (ActivityTermsBinding)bind(component, view, R.layout.activity_terms);
  }
}
