/*
 * Holds the five views of the password-change layout as final public fields. Static methods get an
 * instance either by inflating R.layout.activity_modify_pwd or by binding a view that already
 * holds that layout. Each inflate and bind overload without a component argument fills in
 * DataBindingUtil.getDefaultComponent() and forwards to the overload that takes one, so only the
 * component overloads reach ViewDataBinding. A subclass passes the resolved views to the protected
 * constructor, which also forwards the local field count to ViewDataBinding.
 */
package com.mitenia.sesame.composition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mitenia.sesame.composition.R;

public abstract class ActivityModifyPwdBinding extends ViewDataBinding {
  @NonNull
  public final TextView btRegister;

  @NonNull
  public final EditText edConfirmPhonePwd;

  @NonNull
  public final EditText edPhoneNum;

  @NonNull
  public final EditText edPhonePwd;

  @NonNull
  public final TextView ivBack;

  protected ActivityModifyPwdBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btRegister, EditText edConfirmPhonePwd, EditText edPhoneNum, EditText edPhonePwd,
      TextView ivBack) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btRegister = btRegister;
    this.edConfirmPhonePwd = edConfirmPhonePwd;
    this.edPhoneNum = edPhoneNum;
    this.edPhonePwd = edPhonePwd;
    this.ivBack = ivBack;
  }

  @NonNull
  public static ActivityModifyPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityModifyPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityModifyPwdBinding>inflateInternal(inflater, R.layout.activity_modify_pwd, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityModifyPwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityModifyPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null and attachToRoot is false, so the root is inflated without layout params
    // from a parent and is left unattached.
    return ViewDataBinding.<ActivityModifyPwdBinding>inflateInternal(inflater, R.layout.activity_modify_pwd, null, false, component);
  }

  public static ActivityModifyPwdBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityModifyPwdBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the ViewDataBinding found for this layout id to this type.
    return (ActivityModifyPwdBinding)bind(component, view, R.layout.activity_modify_pwd);
  }
}
