/*
 * Holds typed handles to the Bluetooth screen's views and the static ways to get them. Every
 * inflate overload ends in the library's inflateInternal with this layout's resource id. bind
 * wraps a view tree that has already been inflated. The fields are assigned once, in the protected
 * constructor, by a subclass that passes the views it pulled out of the tree. Callers then reach
 * views through these fields instead of searching by id.
 */
package com.mitenia.sesame.composition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.sesame.composition.R;

public abstract class ActivityBlueToothBinding extends ViewDataBinding {
  @NonNull
  public final TextView back;

  @NonNull
  public final RecyclerView bluetoothListRecyclerview;

  @NonNull
  public final TextView connectBluetooth;

  @NonNull
  public final TextView search;

  @NonNull
  public final ProgressBar searchBluetoothLoading;

  @NonNull
  public final TextView searchBluetoothText;

  @NonNull
  public final TextView searchUsb;

  @NonNull
  public final ImageView turnOnPenBluetoothIcon;

  @NonNull
  public final TextView turnOnSwitch;

  /**
   * Stores each view exactly as given. The count tells the base class how many observable fields
   * to track, and the subclass passes zero.
   */
  protected ActivityBlueToothBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView back, RecyclerView bluetoothListRecyclerview, TextView connectBluetooth,
      TextView search, ProgressBar searchBluetoothLoading, TextView searchBluetoothText,
      TextView searchUsb, ImageView turnOnPenBluetoothIcon, TextView turnOnSwitch) {
    // The base constructor must run before the fields are set, as Java requires.
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.bluetoothListRecyclerview = bluetoothListRecyclerview;
    this.connectBluetooth = connectBluetooth;
    this.search = search;
    this.searchBluetoothLoading = searchBluetoothLoading;
    this.searchBluetoothText = searchBluetoothText;
    this.searchUsb = searchUsb;
    this.turnOnPenBluetoothIcon = turnOnPenBluetoothIcon;
    this.turnOnSwitch = turnOnSwitch;
  }

  /**
   * Uses the process-wide default component, which may be null. When attachToRoot is false, the
   * parent only supplies layout parameters and the returned view is left unattached.
   */
  @NonNull
  public static ActivityBlueToothBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Lets a caller supply its own component. The object is passed untyped straight through to the
   * library.
   */
  @Deprecated
  @NonNull
  public static ActivityBlueToothBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityBlueToothBinding>inflateInternal(inflater, R.layout.activity_blue_tooth, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent. The root element's layout attributes that need a container are not
   * applied.
   */
  @NonNull
  public static ActivityBlueToothBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityBlueToothBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false means the layout is never attached anywhere here.
    return ViewDataBinding.<ActivityBlueToothBinding>inflateInternal(inflater, R.layout.activity_blue_tooth, null, false, component);
  }

  /**
   * Expects the root view of activity_blue_tooth. The library picks the concrete binding class
   * from the layout id.
   */
  public static ActivityBlueToothBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBlueToothBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the library's bind returns the general binding type.
    return (ActivityBlueToothBinding)bind(component, view, R.layout.activity_blue_tooth);
  }
}
