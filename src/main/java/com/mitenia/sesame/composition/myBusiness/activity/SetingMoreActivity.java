/*
 * Builds a "more settings" screen whose list rows are read from a bundled JSON asset and shown in
 * a RecyclerView. Each row tap is dispatched on the row's content text to one of several actions:
 * account unregistration, update check, navigation, the agreement dialog, the invite page or code
 * redemption. Account unregistration uses two confirmation steps and then a TCP request.
 * Background results come back as messages on the inherited mSuperHandler, and handleMessage
 * either hides loading and shows an error or logs out. The update manager's download listener is
 * attached in onStart and detached in onStop, and logout clears stored credentials before
 * returning to the login screen.
 */
package com.mitenia.sesame.composition.myBusiness.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ax.yqview.YqCommonDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.sup.itg.netlib.ItgNetSend;
import com.sup.itg.netlib.okhttpLib.interfaces.ItgCallback;
import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.Dialog;
import com.mitenia.sesame.composition.common.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.common.data.NetErrorData;
import com.mitenia.sesame.composition.common.interfaces.OnDialogClickListenerAdapter;
import com.mitenia.sesame.composition.common.tcp.TcpServiceManager;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.FileUtil;
import com.mitenia.sesame.composition.common.util.Format;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.util.life.LifecycleCallbackImp;
import com.mitenia.sesame.composition.common.util.manager.MemCache;
import com.mitenia.sesame.composition.common.util.manager.UpdateApkManager;
import com.mitenia.sesame.composition.common.view.ApkDownloadView;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.DialogView;
import com.mitenia.sesame.composition.faceBusiness.activity.ModifyPwdActivity;
import com.mitenia.sesame.composition.myBusiness.adapter.FunctionSettingAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills in the base activity's layout, view, click and data hooks; asynchronous replies are
 * delivered through the inherited mSuperHandler rather than touching views from callback threads.
 */
public class SetingMoreActivity extends WeakReferenceHandlerActivity {
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mQuitAccount;
    private RecyclerView mItemRecyclerView;

    private FunctionSettingAdapter mFunctionSettingAdapter;

    /**
     * Filled once from the asset in initFunctionItemData and handed to the adapter; each entry's
     * content string doubles as the key the click switch matches, so asset text must equal the
     * case labels character for character.
     */
    private List<FunctionSettingAdapter.FunctionSettingData> mFunctionSettingDatas = new ArrayList<>();
    private UpdateApkManager mUpdateApkManager;
    private ApkDownloadView apkDownloadView;
    private String apkDownloadLink = "";

    private static final int DELEAY_CHECK_APP = 1;
    private static final int MSG_PROGRESS = 2;
    /**
     * Passed to TcpUtil.unregister as the message code to post on success; handleMessage reacts to
     * it by logging out.
     */
    private static final int MSG_UNREGISTER_OK = 4;

    private static final int MSG_FAIL = 3;
    private static final String TOOL_INSTALL = "工具安装";
    private YqCommonDialog dialog;
    /**
     * The quit and redeem-code dialogs are built lazily on first use and then reused, so their
     * listeners are attached only once.
     */
    private YqCommonDialog quitDialog;
    private YqCommonDialog vipDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_seting_more;
    }

    @Override
    public void initView() {
        mIvBack = (ImageView) findViewById(R.id.ivBack);
        mTvTitle = (TextView) findViewById(R.id.tvTitle);
        mQuitAccount = (TextView) findViewById(R.id.quitAccount);
        mItemRecyclerView = (RecyclerView) findViewById(R.id.ItemRecyclerView);
        // Created here because onStart, onStop and the update-check row all dereference it without
        // a null check.
        mUpdateApkManager = new UpdateApkManager(this);
        findViewById(R.id.iv_setting).setVisibility(View.GONE);
    }

    private void openSystemSettings(View view) {
        try {
            Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.Settings");//这是系统设置的包名和类名
            intent.setComponent(comp);
            startActivity(intent);
        } catch (ActivityNotFoundException ane) {
            ane.printStackTrace();
        }
    }

    @Override
    public void addClick() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SetingMoreActivity.this.finish();
            }
        });
        mQuitAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showQuitDialog();
            }
        });
    }

    @Override
    public void initData() {
        initFunctionItemData();
    }

    @Override
    public void handleMessage(Message msg) {
        // -10000 is the code both redeem callbacks use for errors, with the text to show carried
        // in msg.obj.
        if (msg.what == -10000) {
            hideLoading();
            showError(msg);

        } else if (msg.what == MSG_UNREGISTER_OK) {
            hideLoading();
            CToast.showCustomToast(getApplicationContext(), "账号已注销");
            logout();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered on start and removed on stop, so download events are only received while the
        // screen is visible; keep the two calls paired.
        mUpdateApkManager.registerDownloadListener();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mUpdateApkManager.removeDownloadListener();
    }

    private void initFunctionItemData() {
        mFunctionSettingAdapter = new FunctionSettingAdapter();
        mItemRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mItemRecyclerView.addItemDecoration(mFunctionSettingAdapter.getItemDecortion());
        //读取本地数据
        String dataStr = FileUtil.getAssertString("tab4_more_function_item_data.json", this);
        try {
            JSONArray jsonArray = new JSONArray(dataStr);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                FunctionSettingAdapter.FunctionSettingData data
                        = new FunctionSettingAdapter.FunctionSettingData();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // optString yields an empty string for a missing key, so a row without content
                // shows no text and matches no case, falling through to default.
                data.content = jsonObject.optString("content");
                data.icon = jsonObject.optString("icon");
                mFunctionSettingDatas.add(data);
            }
            // The adapter gets the whole list after parsing finishes and only then is attached and
            // given its click listener.
            mFunctionSettingAdapter.addData(mFunctionSettingDatas);
            mItemRecyclerView.setAdapter(mFunctionSettingAdapter);
            mFunctionSettingAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    FunctionSettingAdapter.FunctionSettingData itemData = (FunctionSettingAdapter.FunctionSettingData) adapter.getItem(position);
                    // Rows are routed by their displayed text, not by position, so reordering the
                    // asset is safe but renaming a row breaks its action.
                    switch (itemData.content){
                        case "注销账号":{
                            // Phase 0 shows the first warning; the real request is sent only after
                            // the second dialog is confirmed.
                            showUnregistDialog(0);
                        }
                        break;
                        case "检查更新":{
                            mUpdateApkManager.checkApk();
                        }
                        break;
                        case "工具安装":{
                            SkipUtil.gotoCommonActivity(SetingMoreActivity.this,ToolListActivity.class);
                        }
                        break;
                        case "修改密码":{
                            SkipUtil.gotoCommonActivity(SetingMoreActivity.this, ModifyPwdActivity.class);
                        }
                        break;
                        case "用户协议和隐私政策":{
                            AlertDialog.Builder builder = new AlertDialog.Builder(SetingMoreActivity.this);
                            String msg = "        欢迎您使用芝麻作文，请您务必审慎阅读、充分理解芝麻作文《用户协议》和《隐私政策》。如您同意，请点击“同意”按钮开始接受我们的服务。";
                            // Each title is highlighted by its start index and a length of 6,
                            // which is the full bracketed title: 《用户协议》 is six characters, 《, four
                            // characters of title and 》. Editing the message text requires keeping
                            // both titles and the lengths in step.
                            SpannableString spannableString = Format.formatMessage(SetingMoreActivity.this
                                    ,msg
                                    ,msg
                                    .indexOf("《用户协议》")
                                    ,6
                                    ,msg
                                    .indexOf("《隐私政策》")
                                    ,6);
                            TextView textView = new TextView(SetingMoreActivity.this);
                            textView.setPadding(30,20,30,20);
                            textView.setText(spannableString);
                            textView.setTextColor(getResources().getColor(R.color.black));
                            // Without LinkMovementMethod, the clickable spans produced by
                            // formatMessage would not react to taps.
                            textView.setMovementMethod(LinkMovementMethod.getInstance());
                            builder.setTitle("用户协议和隐私政策")
                                    .setView(textView);
                            builder.setPositiveButton("同意", (dialog, which) -> {
                                dialog.dismiss();
                            });
                            // Declining works like logout but also clears the agreement flag and
                            // does not open the login screen; all activities are simply closed.
                            builder.setNegativeButton("暂不使用", (dialog, which) -> {
                                dialog.dismiss();
                                Pref.setUserAgree(false);
                                Pref.setAutoLogin(false);
                                Pref.setLoginMode("");
                                Pref.setUid(0);
                                Pref.setPwd("");
                                Pref.setWeiXinUnionid("");
                                TcpServiceManager.instance().logout();
                                LifecycleCallbackImp.killAllActivity();
                            });


                            AlertDialog alertDialog = builder.create();
                            alertDialog.setCanceledOnTouchOutside(true);
                            alertDialog.setCancelable(true);
                            alertDialog.show();
                            // The width is changed after show() because the dialog window's
                            // attributes are read and applied here; on a 1080-pixel-wide display
                            // the dialog becomes 918 pixels wide.
                            Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
                            android.view.WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes(); //获取对话框当前的参数值
                            p.width = (int) (d.getWidth() * 0.85); // 宽度设置为屏幕的0.85
                            alertDialog.getWindow().setAttributes(p); // 设置生效
                        }
                        break;
                        case "关于我们":{
                            startActivity(new Intent(SetingMoreActivity.this,AboutAsActivity.class));
                        }
                        break;
                        case "邀请赚课时":{
                            inviteFriend();
                        }
                        break;
                        case "兑换码":{
                            // Guest logins are sent to registration; every other login mode gets
                            // the redeem dialog.
                            if ("guest".equals(Pref.getLoginMode())){
                                SkipUtil.gotoRegisterActivity(SetingMoreActivity.this);
                            }else {
                                showVipCode();
                            }
                        }
                        break;
                        default:
                            break;
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * phrase 0 shows the first warning, and its positive button reopens this dialog with phrase 1.
     * phrase 1's positive button shows loading and starts the TCP unregistration, whose success
     * arrives as MSG_UNREGISTER_OK. The negative button only dismisses at either stage.
     */
    private void showUnregistDialog(final int phrase){
        Dialog.Builder builder = new Dialog.Builder(this);
        builder.default2()
                .setDefault1Message(phrase==0?"注销后您将无法再登录当前账号，所有在当前账号上的权益和数据也会被清除，请确认注销？":"请您再次确认要注销当前账号？")
                .setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (phrase==0){
                            showUnregistDialog(1);
                        }else{
                            showLoading();
                            TcpUtil.unregister(mSuperHandler,MSG_UNREGISTER_OK);
                        }
                    }
                })
                .setNegativeButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    private void showQuitDialog(){
        if (quitDialog == null) {
            // DialogUtil.getDialog returns the dialog at index 0 and its content view at index 1;
            // the casts depend on that order.
            Object[] objs = DialogUtil.getDialog(this);
            quitDialog = (YqCommonDialog) objs[0];
            DialogView dialogView = (DialogView) objs[1];
            dialogView.setDialogType(DialogView.QUIT);
            dialogView.setOnDialogClickListener(new OnDialogClickListenerAdapter(){
                @Override
                public void confirm() {
                    // logout runs before dismiss; logout ends with killAllActivity, so the dismiss
                    // happens while activities are being closed.
                    logout();
                    quitDialog.dismiss();
                }

                @Override
                public void cancel() {
                    quitDialog.dismiss();
                }
            });
        }
        quitDialog.show();
    }

    /**
     * Clears auto-login, login mode, uid, password and the WeChat unionid, but leaves the
     * user-agreement flag untouched. It then logs the TCP connection out, starts the login screen
     * and finally closes all activities.
     */
    private void logout(){
        Pref.setAutoLogin(false);
        Pref.setLoginMode("");
        Pref.setUid(0);
        Pref.setPwd("");
        Pref.setWeiXinUnionid("");
        TcpServiceManager.instance().logout();
        SkipUtil.gotoLoginActivity(this,true);
        LifecycleCallbackImp.killAllActivity();
    }

    private void showVipCode() {
        if (vipDialog == null) {
            Object[] objs = DialogUtil.getDialog(this);
            vipDialog = (YqCommonDialog) objs[0];
            DialogView dialogView = (DialogView) objs[1];
            dialogView.setDialogType(DialogView.NEW_CHANGE_CODE);
            dialogView.setOnDialogClickListener(new OnDialogClickListenerAdapter() {
                @Override
                public void onClick(View view, int index) {
                    // 和后台交互，兑换
                    showLoading();
                    ItgNetSend.itg().builder(ItgNetSend.GET)
                            .url("https://app.composition.example/zuowen/ticket")
                            .addParam("uid", String.valueOf(Pref.getUid()))
                            .addParam("skey", Pref.getSkey())
                            .addParam("ticket" , (String) view.getTag())
                            .send(new ItgCallback() {
                                @Override
                                public void onFailure(String reason) {
                                    // Network failure posts the fixed "兑换失败" text with code
                                    // -10000, so handleMessage hides loading and shows it.
                                    Message errorMsg = Message.obtain();
                                    errorMsg.what = -10000;
                                    errorMsg.obj = "兑换失败";
                                    mSuperHandler.sendMessage(errorMsg);
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    Gson gson = new Gson();
                                    NetErrorData errorData = gson.fromJson(response, NetErrorData.class);
                                    // A nonzero eid in the response means the server rejected the
                                    // code, and its emsg is forwarded through the same -10000
                                    // error path.
                                    if (errorData.getEid() != 0) {
                                        Message errorMsg = Message.obtain();
                                        errorMsg.what = -10000;
                                        errorMsg.obj = errorData.getEmsg();
                                        mSuperHandler.sendMessage(errorMsg);
                                    }else {
                                        // On success the account-info cache is invalidated before
                                        // the UI work. The UI updates go through runOnUiThread,
                                        // while errors go through the handler, so both reach the
                                        // main thread whichever thread runs the callback.
                                        MemCache.invalidateAccountInfo();
                                        runOnUiThread(() -> {
                                            CToast.showCustomToast(SetingMoreActivity.this, "兑换成功");
                                            hideLoading();
                                            vipDialog.dismiss();
                                        });
                                    }
                                }
                            });
                }

                @Override
                public void cancel() {
                    vipDialog.dismiss();
                }
            });
        }
        vipDialog.show();
    }

    private void inviteFriend(){
        Bundle bundle = new Bundle();
        // App.getTest picks the base page: 0 uses the first share path, 1 the second, and any
        // other value a local-network server. "appin?uid=…&skey=…" is then appended; for example,
        // uid 42 yields "…#/appin?uid=42&skey=" followed by the stored skey.
        bundle.putString("web_url", (App.getTest() == 0 ? "https://share.composition.example/zhimashare/#/" : (App.getTest() == 1 ? "https://share.composition.example/zhimashare1/#/" : "http://192.168.0.150:3000/#/")) + "appin?" + "uid=" + Pref.getUid() + "&" + "skey=" + Pref.getSkey());
        bundle.putString("web_title","邀请好友");
        SkipUtil.gotoWebActivity(this,bundle,SkipUtil.SKIP_TYPE_WEB_INVITE);
    }

}
