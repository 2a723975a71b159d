/*
 * Lists pen devices by name, with a checkbox that mirrors each device's selected flag.
 */
package com.mitenia.sesame.composition.penBusiness.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.penBusiness.data.PenDevice;

/**
 * 连接笔
 */
public class PenBluetoothDeviceAdapter extends BaseQuickAdapter<PenDevice, BaseViewHolder> {
 public PenBluetoothDeviceAdapter() {
  super(R.layout.pen_bluetooth_device_item,null);
 }

 @Override
 protected void convert(@NonNull BaseViewHolder helper, PenDevice item) {
  // The checkbox only reflects the model, so a change to selected shows up after the item is
  // updated and rebound.
  helper.setChecked(R.id.checkbox,item.selected);
  helper.setText(R.id.bluetoothName,item.name);
 }
}
