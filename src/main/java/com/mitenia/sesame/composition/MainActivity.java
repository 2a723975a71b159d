/*
 * Runs the home screen: a radio-button tab bar swaps fragments in one container, while three other
 * views start separate activities. On startup it asks for account info over TCP, schedules an
 * update check 300 ms later, and tries to reconnect a remembered pen over Bluetooth. Results come
 * back as handler messages to handleMessage, which stores VIP flags and role in Pref. onStart and
 * onStop register and remove the update-download listener as a pair. onStart also shows any cached
 * notification once and requests newcomer tasks until they have been received.
 */
package com.mitenia.sesame.composition;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mitenia.sesame.composition.common.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.common.abase.fragment.BaseFragment;
import com.mitenia.sesame.composition.common.interfaces.OnFragmentInteractionListener;
import com.mitenia.sesame.composition.common.tcp.CommonNotificationEvent;
import com.mitenia.sesame.composition.common.util.HttpUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.StatusBarUtil;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.util.manager.UpdateApkManager;
import com.mitenia.sesame.composition.faceBusiness.activity.KitoutActivity;
import com.mitenia.sesame.composition.homeBusiness.Tab1Fragment;
import com.mitenia.sesame.composition.homeBusiness.activity.CompositionEntryActivity;
import com.mitenia.sesame.composition.homeBusiness.data.NewcomerTaskData;
import com.mitenia.sesame.composition.materialBusiness.Tab3Fragment;
import com.mitenia.sesame.composition.myBusiness.Tab4Fragment;
import com.mitenia.sesame.composition.penBusiness.PenClientCtrl;
import com.mitenia.sesame.composition.penBusiness.activity.HwrMainActivity;
import com.mitenia.sesame.composition.penBusiness.activity.PenMainActivity;
import com.mitenia.sesame.composition.writingBusiness.Tab2Fragment;
import com.mitenia.sesame.composition.writingBusiness.data.NetAccountInfo;
import com.mitenia.sesame.composition.writingBusiness.data.NetAccountOrder;

public class MainActivity extends WeakReferenceHandlerActivity implements OnFragmentInteractionListener, View.OnClickListener {

    private FrameLayout fragmentContainer;
    private RadioGroup rgTabbar;
    private RadioButton ivPhoto;
    private RadioButton rb1;

    /**
     * Fragment now shown. changeFrament hides it and sets it to null before choosing a new one, so
     * it stays null after switching to an index other than 0 or 4.
     */
    private BaseFragment currentTabFragment;

    private UpdateApkManager mUpdateApkManager;

    // 延时版本检测
    private static final int DELEAY_CHECK_APP = 1;
    /**
     * Codes handed to HttpUtil.getNewcomerTask so it can report the outcome of the newcomer-task
     * request.
     */
    private static final int MSG_GET_NEWCOMER_TASK_OK = 9;
    private static final int MSG_GET_NEWCOMER_TASK_FAIL = 10;

    /**
     * Read from the launch intent's bundle and passed to Tab1Fragment only when that fragment is
     * first created. onNewIntent never updates it.
     */
    private boolean isShowTryDialog;
    private TextView rb2;
    private TextView rb3;
    private RadioButton rb4;

    @Override
    public boolean finishIfSavedState() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void initView() {
        // Lays content out under the status bar with dark status icons. Tab 4 later drops the
        // light flag and makes the bar transparent.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);


        fragmentContainer = findViewById(R.id.fragment_container);
        rgTabbar = findViewById(R.id.rg_tabbar);
        ivPhoto = findViewById(R.id.ivPhoto);
        rb1 = (RadioButton) findViewById(R.id.rb1);
        rb2 = (TextView) findViewById(R.id.rb2);
        rb3 = (TextView) findViewById(R.id.rb3);
        rb4 = (RadioButton) findViewById(R.id.rb4);

        // With no bundle, isShowTryDialog keeps its default of false.
        Bundle bundle = getIntent().getBundleExtra("intent_extra_bundle");
        if (bundle!=null){
            isShowTryDialog = bundle.getBoolean("try_composition", false);
        }
        // Builds or shows the tab-0 fragment directly, without going through the tab bar's check
        // listener.
        changeFrament(0);

        mUpdateApkManager = new UpdateApkManager(this);
    }

    @Override
    public void addClick() {
        ivPhoto.setOnClickListener(this);
        rb2.setOnClickListener(this);
        rb3.setOnClickListener(this);
        // Maps the checked id to its child index. For example, if the checked view is child 4,
        // changeFrament(4) shows Tab4Fragment and the status bar turns transparent.
        rgTabbar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Stays 0 when no child matches, as with id -1 after clearCheck. In that case
                // changeFrament is not called, the current fragment stays visible, and only the
                // white status bar styling is applied.
                int position = 0;
                for (int i = 0; i < group.getChildCount(); i++) {
                    if (group.getChildAt(i).getId() == checkedId) {
                        position = i;
                        changeFrament(position);
                        break;
                    }
                }
                // Tab 4 draws full screen under a transparent bar. Leaving out the light flag
                // gives light icons there, and every other index restores a white bar with dark
                // icons.
                if (position == 4){
                    getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    getWindow().setStatusBarColor(Color.TRANSPARENT);
                }else {
                    StatusBarUtil.setStatusBarColor(MainActivity.this, R.color.white);
                    StatusBarUtil.setLightStatusBar(MainActivity.this, true);
                }
            }
        });
    }

    @Override
    public void initData() {
        // The reply reaches mSuperHandler and is handled in handleMessage as message 10026.
        TcpUtil.getAccountInfo(mSuperHandler);
        // The update check runs 300 ms later from handleMessage.
        mSuperHandler.sendEmptyMessageDelayed(DELEAY_CHECK_APP, 300);
        initPen();
    }

    private void initPen() {
        // 自动连接笔
        if (!TextUtils.isEmpty(Pref.getPenName()) && !TextUtils.isEmpty(Pref.getPenAddress())) {
            // The scan runs only if Bluetooth is already on. Otherwise nothing is attempted here.
            if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                // The listener is set before the scan starts so that each found device is compared
                // by name with the saved pen. The connection uses the address of the found device,
                // not the saved address.
                PenClientCtrl.getInstance(this).setFindBluetoothDeviceListener(device -> {
                    if (Pref.getPenName().equals(device.name)) {
                        PenClientCtrl.getInstance(this).connectBooth(device.name, device.address);
                    }
                });
                PenClientCtrl.getInstance(this).btStartForPeripheralsList();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 注册版本监听
        mUpdateApkManager.registerDownloadListener();

        // A cached notification is shown once through KitoutActivity. The cache is then cleared so
        // the next onStart does not show it again. Starting from the application context needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (CommonNotificationEvent.getCache() != null) {
            CommonNotificationEvent cache = CommonNotificationEvent.getCache();
            App.getAppContext().startActivity(
                    new Intent(App.getAppContext(), KitoutActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("prompt_type", "Notification")
                            .putExtra("prompt_info", cache.content)
            );
            CommonNotificationEvent.cacheEvent(null);
        }

        // The request repeats on every onStart until NewcomerTaskData reports the tasks as
        // received.
        if (!NewcomerTaskData.isGotNewcomerTask()) {
            HttpUtil.getNewcomerTask(mSuperHandler, MSG_GET_NEWCOMER_TASK_OK, MSG_GET_NEWCOMER_TASK_FAIL);
        }
    }

    @Override
    protected void onStop() {
        // Pairs with the registration in onStart so the listener exists only while the screen is
        // started.
        super.onStop();
        // 删除版本监听
        mUpdateApkManager.removeDownloadListener();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case DELEAY_CHECK_APP: {
                mUpdateApkManager.checkApk();
                break;
            }
            case 10026: {
                NetAccountInfo info = (NetAccountInfo) msg.obj;
                // Both flags are reset first so they reflect only this reply. For example, orders
                // [vip2] give vip false and hwrVip true. A null info leaves both flags false and
                // the role unchanged.
                Pref.setVip(false);
                Pref.setHwrVip(false);
                if (info != null) {
                    if (info.getOrder() != null) {
                        for (NetAccountOrder order : info.getOrder()) {
                            if ("vip".equals(order.getType())) {
                                Pref.setVip(true);
                            } else if ("vip2".equals(order.getType())) {
                                Pref.setHwrVip(true);
                            }
                        }
                    }
                    // Any role other than "teacher", including null, is stored as "student".
                    if ("teacher".equals(info.getRole())) {
                        Pref.setRole("teacher");
                    } else {
                        Pref.setRole("student");
                    }
                }
                break;
            }
        }
    }

    /**
     * Only indexes 0 and 4 get fragments, tagged "tab0" and "tab4", so an existing one is found by
     * tag and shown again instead of being recreated. For any other index the old fragment is
     * hidden and the container is left empty.
     */
    private void changeFrament(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        if (currentTabFragment != null) {
            ft.hide(currentTabFragment);
            currentTabFragment = null;
        }

        if (index == 0 || index == 4) {
            currentTabFragment = (BaseFragment) fm.findFragmentByTag("tab" + index);
            if (currentTabFragment == null) {
                currentTabFragment = getTabFragment(index);
                ft.add(R.id.fragment_container, currentTabFragment, "tab" + index);
            } else if (currentTabFragment != null) {
                ft.show(currentTabFragment);
            }
        }

        // The hide and show steps are applied together when the transaction runs, not immediately.
        ft.commit();
    }

    /**
     * Returns null for 2 and any unlisted index. changeFrament calls this only with 0 or 4.
     */
    public BaseFragment getTabFragment(int index) {
        BaseFragment fragment = null;
        switch (index) {
            case 0:
                fragment = Tab1Fragment.newInstance(isShowTryDialog, "tab1");
                break;
            case 1:
                fragment = Tab2Fragment.newInstance();
                break;
            case 3:
                fragment = Tab3Fragment.newInstance("tab3", "tab3");
                break;
            case 4:
                fragment = Tab4Fragment.newInstance();
                break;
        }

        return fragment;
    }

    @Override
    public void onFragmentInteraction(int eventID) {
        switch (eventID) {
            case 1:
                mUpdateApkManager.checkApk();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // These three views open activities instead of switching the fragment.
        switch (v.getId()) {
            case R.id.ivPhoto: {
                SkipUtil.gotoCommonActivity(this, PenMainActivity.class);
                break;
            }
            case R.id.rb2: {
                SkipUtil.gotoCommonActivity(this, HwrMainActivity.class);
                break;
            }
            case R.id.rb3: {
                SkipUtil.gotoCommonActivity(this, CompositionEntryActivity.class);
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the new intent is read. getIntent() still returns the original one, so
        // isShowTryDialog does not change.
        Bundle bundle = intent.getBundleExtra("intent_extra_bundle");
        if (bundle!=null){
            // Clearing the check fires the listener with -1. Then rb1 is checked when tab_index is
            // 0 or missing, which fires the listener again with rb1's child index. Any other
            // tab_index leaves no tab checked.
            rgTabbar.clearCheck();
            if (bundle.getInt("tab_index",0)==0){
                rb1.setChecked(true);
            }
        }
    }
}
