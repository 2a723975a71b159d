/*
 * The constructor builds the connected-pen info rows from the asset pen_connected_info.json and
 * keeps the parsed items in mList, which also fills the adapter data. Each row shows its name and
 * content, except the row named "断开连接", which shows a switch in place of its content text. The
 * switch uses the listener given to setOnCheckedChangeListener, and convert reads that listener at
 * bind time. changeContent finds a row by name, edits its content and redraws the whole list.
 */
package com.mitenia.sesame.composition.penBusiness.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.util.FileUtil;
import com.mitenia.sesame.composition.penBusiness.data.PenInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PenConnectedBluetoothAdapter extends BaseQuickAdapter<PenInfo, BaseViewHolder> {

 private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
 private List<PenInfo> mList;
 /**
  * Each array element becomes one PenInfo built from its content and name fields. optString turns
  * a missing field into an empty string. A JSONException is only printed, which leaves mList null
  * and the list empty.
  */
 public PenConnectedBluetoothAdapter(Context mContext) {
  super(R.layout.connect_bluetooth_item, null);
  String penInfoJson=FileUtil.getAssertString("pen_connected_info.json", mContext);
  try {
   JSONArray penInfos = new JSONArray(penInfoJson);
   mList = new ArrayList<>();
   PenInfo item;
   JSONObject object;
   for (int i = 0; i < penInfos.length(); i++) {
    item = new PenInfo();
    object = penInfos.optJSONObject(i);
    item.content=object.optString("content");
    item.name=object.optString("name");
    mList.add(item);
   }
   // mList and the adapter data hold the same PenInfo objects, so changeContent can edit an item
   // in mList and then redraw the list.
   addData(mList);
  } catch (JSONException e) {
   e.printStackTrace();
  }
 }
 @Override
 protected void convert(@NonNull BaseViewHolder helper, PenInfo item) {
  helper.setText(R.id.name,item.name)
          .setText(R.id.content,item.content);
  // On the disconnect row the content text is replaced by the switch; every other row shows its
  // content and hides the switch.
  if (item.name.equals("断开连接")){
   helper.setGone(R.id.content,false)
           .setGone(R.id.penInfoDisConnectSwitch,true);
  }else {
   helper.setGone(R.id.content,true)
           .setGone(R.id.penInfoDisConnectSwitch,false);
  }
  // Only the offline-data row takes a colour state list from the selector, so its text colour can
  // change with view state; all other rows use a fixed grey.
  if (item.name.equals("离线数据")){
    ((TextView) helper.getView(R.id.content)).setTextColor(helper.itemView.getContext().getResources().getColorStateList(R.drawable.pen_word_click_selector));
  }else {
   helper.setTextColor(R.id.content, Color.parseColor("#968989"));
  }

  // The listener is attached on every bind; if none has been set, the switch is given null.
  helper.setOnCheckedChangeListener(R.id.penInfoDisConnectSwitch, onCheckedChangeListener);
  helper.addOnClickListener(R.id.content);
 }

 /**
  * Updates the first item whose name equals name exactly, then refreshes the list; if no item
  * matches, nothing changes.
  */
 public void changeContent(String name,String content){
  for (PenInfo item:mList){
   if (item.name.equals(name)){
    item.content = content;
    notifyDataSetChanged();
    break;
   }
  }
 }

 public void  setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener){
  this.onCheckedChangeListener = onCheckedChangeListener;
 }
}
