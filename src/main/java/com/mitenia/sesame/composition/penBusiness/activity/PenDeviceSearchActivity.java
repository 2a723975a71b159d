/*
 * Creates a Bluetooth helper on startup and asks it to open Bluetooth. The result code that comes
 * back from that request is passed to the helper; the device list starts empty.
 */
package com.mitenia.sesame.composition.penBusiness.activity;

import android.content.Intent;
import android.os.Message;

import androidx.annotation.Nullable;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.databinding.ActivityPenDeviceSearchBinding;
import com.mitenia.sesame.composition.penBusiness.Bluetooth;
import com.mitenia.sesame.composition.penBusiness.data.PenDevice;

import java.util.ArrayList;
import java.util.List;

public class PenDeviceSearchActivity extends BaseDataBindActivity<ActivityPenDeviceSearchBinding> {
    private Bluetooth mBluetooth;
    private List<PenDevice> mPenDevice;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pen_device_search;
    }

    @Override
    public void initData() {
        mBluetooth = new Bluetooth();
        mPenDevice = new ArrayList<>();
        mBluetooth.openBluetooth(this);
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded regardless of request code.
        mBluetooth.openBluetoothResult(resultCode);
    }

}
