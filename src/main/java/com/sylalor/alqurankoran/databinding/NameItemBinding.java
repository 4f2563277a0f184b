/*
 * Exposes the image and text views of the name_item layout as typed final fields, and offers
 * static factories that give a binding for it. Each inflate overload inflates R.layout.name_item
 * through ViewDataBinding.inflateInternal. Each bind overload attaches to a view tree that is
 * already inflated. The overloads without a component pass DataBindingUtil's default component on
 * to the deprecated overloads, which take one. A concrete subclass supplies the views through the
 * protected constructor.
 */
package com.sylalor.alqurankoran.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sylalor.alqurankoran.R;
import com.sylalor.alqurankoran.utilities.SquareImageView;

public abstract class NameItemBinding extends ViewDataBinding {
  @NonNull
  public final SquareImageView nameIv;

  @NonNull
  public final TextView nameTv;

  /**
   * Takes views already found in the inflated tree; _localFieldCount sizes the observable-field
   * slots that the base class tracks.
   */
  protected NameItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SquareImageView nameIv, TextView nameTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameIv = nameIv;
    this.nameTv = nameTv;
  }

  @NonNull
  public static NameItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The parent supplies layout params, and when attachToRoot is true the new view is also added
    // to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} or
   * {@link #bind(View)} for two-way databinding, useComponent="true"
   */
  @Deprecated
  @NonNull
  public static NameItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NameItemBinding>inflateInternal(inflater, R.layout.name_item, root, attachToRoot, component);
  }

  @NonNull
  public static NameItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)} for two-way databinding, useComponent="true"
   */
  @Deprecated
  @NonNull
  public static NameItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to a parent itself.
    return ViewDataBinding.<NameItemBinding>inflateInternal(inflater, R.layout.name_item, null, false, component);
  }

  @NonNull
  public static NameItemBinding bind(@NonNull View view) {
    // The view must be the root of an inflated name_item layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)} for two-way databinding, useComponent="true"
   */
  @Deprecated
  @NonNull
  public static NameItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (NameItemBinding)bind(component, view, R.layout.name_item);
  }
}
