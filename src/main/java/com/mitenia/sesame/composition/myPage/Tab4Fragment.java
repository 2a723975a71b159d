/*
 * Builds the "my page" screen: it shows the user's name, lesson balances, VIP level and expiry,
 * and any active system discount notice. It also routes taps to other screens, to logout, to VIP
 * code redemption and to a share page. initData, onStart and onHiddenChanged send account-info and
 * system-info requests through TcpUtil using mSuperHandler. handleMessage receives the answers as
 * Message objects keyed by msg.what and updates the views. The VIP and quit dialogs and the
 * loading dialog are created on first use and then reused.
 */
package com.mitenia.sesame.composition.myPage;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.ax.yqview.StateLinearLayout;
import com.ax.yqview.YqCommonDialog;
import com.google.gson.Gson;
import com.sup.itg.netlib.ItgNetSend;
import com.sup.itg.netlib.okhttpLib.interfaces.ItgCallback;
import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.fragment.BaseFragment;
import com.mitenia.sesame.composition.common.data.NetErrorData;
import com.mitenia.sesame.composition.common.interfaces.OnDialogClickListenerAdapter;
import com.mitenia.sesame.composition.common.interfaces.OnFragmentInteractionListener;
import com.mitenia.sesame.composition.common.tcp.TcpServiceManager;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.util.Util;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.DialogView;
import com.mitenia.sesame.composition.common.view.LoadingDialog;
import com.mitenia.sesame.composition.homePage.data.NetMyCompositionData;
import com.mitenia.sesame.composition.myPage.activity.AboutAsActivity;
import com.mitenia.sesame.composition.myPage.activity.MyCompositionActivity;
import com.mitenia.sesame.composition.writingPage.data.NetAccountInfo;
import com.mitenia.sesame.composition.writingPage.data.NetAccountOrder;
import com.mitenia.sesame.composition.writingPage.data.NetSystemInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * 我的界面
 */
public class Tab4Fragment extends BaseFragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Message code for a version-check result, which handleMessage shows as a toast of msg.obj. It
     * shares the switch with the server codes 10026, 10029 and -10000, so it must not collide with
     * them.
     */
    private static final int MSG_CHECK_NEWAPP_SUCCESS = 1;

    /**
     * Running count of head-photo taps; onClick compares it against 10, 20 and 30 to change App's
     * test mode, and nothing shown here resets it.
     */
    int mClickCount;
    int mLocalVersionCode = 0;

    private String mParam1;
    private String mParam2;

    /** vip信息 */
    private ImageView ivVip; // 开通vip大图
    private FrameLayout mFlVip;

    private StateLinearLayout llVip; // 个人信息界面
    private TextView tvVip; // 开通vip文字提示

    private ImageView ivHeadPhoto, ivEnter, ivBg, tvQuitAccount;
    private TextView tvName;
    private TextView tvLessonTime;  // 基础课时
    private TextView tvExpTime;  // 有效期
    private TextView tvVipTime; // vip会员时间

    private TextView tvSystemDiscountInfo; // 系统优惠券信息

    private FrameLayout flMyComposition,flMyPersonInfo,flAboutUs,flCheckUpdate,flShare;

    private ImageView ivVipLevel; // vip类型，专业vip/普通vip/未开通

    private YqCommonDialog quitDialog; // 退出dialog
    private YqCommonDialog vipDialog; // VIP dialog
    private LoadingDialog mLoadingDialog; // 加载loadingdialog

    private OnFragmentInteractionListener mListener;// 监听事件

    private List<NetMyCompositionData> list; //我的作文数据

    private ImageView ivVipLabel;

    public Tab4Fragment() {
    }

    /**
     * Packs the two strings into the fragment's arguments under ARG_PARAM1 and ARG_PARAM2 so that
     * onCreate can read them back.
     */
    public static Tab4Fragment newInstance(String param1, String param2) {
        Tab4Fragment fragment = new Tab4Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab4;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the bare constructor instead of
        // newInstance, so both fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }


    /**
     * Looks up every view that handleMessage and addClick use later, so it must run before either
     * of them touches these fields.
     */
    @Override
    public void initView(View view) {
        tvSystemDiscountInfo = view.findViewById(R.id.tvSystemDiscountInfo);
        ivVipLabel = view.findViewById(R.id.ivVipLabel);
        ivVipLevel = view.findViewById(R.id.ivVipLevel);
        ivBg = view.findViewById(R.id.iv_bg);
        ivHeadPhoto = view.findViewById(R.id.iv_head_photo);
        tvName = view.findViewById(R.id.tv_name);
        ivEnter = view.findViewById(R.id.iv_enter);
        llVip = view.findViewById(R.id.ll_vip);
        tvVip = view.findViewById(R.id.tv_vip);
        ivVip = view.findViewById(R.id.iv_vip);



        // The view ids here are matched against the R.id cases in onClick, so renaming an id in
        // the layout means updating both places.
        tvName.setText(Pref.getUserName()); // 先设置为之前保存的用户名，以免刚进界面一闪而过的空名字

        flMyComposition = view.findViewById(R.id.flMyComposition);
        flMyPersonInfo = view.findViewById(R.id.flMyPersonInfo);
        flAboutUs = view.findViewById(R.id.flAboutUs);
        flCheckUpdate = view.findViewById(R.id.fl_check_update);
        tvQuitAccount = view.findViewById(R.id.tvQuitAccount);

        tvLessonTime = view.findViewById(R.id.tvLessonTime);
        tvExpTime = view.findViewById(R.id.tvExpTime);
        tvVipTime = view.findViewById(R.id.tvVipTime);

        flShare = view.findViewById(R.id.flShare);

        mFlVip = view.findViewById(R.id.flVip);
    }

    /**
     * Sends every clickable view to this fragment's onClick, which dispatches by view id; a view
     * that was not found in initView would be null here.
     */
    @Override
    public void addClick() {
        /** 个人信息布局，数据布局点击*/
        ivHeadPhoto.setOnClickListener(this);
        flMyComposition.setOnClickListener(this);
        flMyPersonInfo.setOnClickListener(this);
        flAboutUs.setOnClickListener(this);
        flCheckUpdate.setOnClickListener(this);
        tvQuitAccount.setOnClickListener(this);
        llVip.setOnClickListener(this);
        flShare.setOnClickListener(this);
        mFlVip.setOnClickListener(this);

    }



    /**
     * Sends only the account request; the discount notice comes from the system-info request sent
     * in onStart and onHiddenChanged.
     */
    @Override
    public void initData() {
        TcpUtil.getAccountInfo(mSuperHandler); // 获取 vip/体验课信息


    }


    public void onButtonPressed(int type) {
        if (mListener != null) {
            mListener.onFragmentInteraction(type);
        }
    }

    /**
     * The host activity must implement OnFragmentInteractionListener, otherwise attaching throws,
     * so onButtonPressed can rely on mListener while attached.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * When the fragment is shown again after being hidden, it repeats both requests so the
     * balances and the discount notice are current.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            TcpUtil.getAccountInfo(mSuperHandler);

            // 获取系统优惠券信息
            TcpUtil.getSystemInfo(mSuperHandler);
        }

    }

    /**
     * Every start re-requests account and system info; the replies arrive later through
     * handleMessage.
     */
    @Override
    public void onStart() {
        super.onStart();
        TcpUtil.getAccountInfo(mSuperHandler);
        TcpUtil.getSystemInfo(mSuperHandler);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Dropping the host reference after detach makes onButtonPressed a no-op until the next
     * onAttach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }



    /**
     * Dispatches on msg.what. 10029 carries NetSystemInfo, 10026 carries NetAccountInfo, -10000 is
     * an error (also posted by the VIP redemption callbacks), and MSG_CHECK_NEWAPP_SUCCESS carries
     * a string.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10029: // 系统优惠券信息
                NetSystemInfo netSystemInfo = (NetSystemInfo)msg.obj;
                // Only the first entry of the values list is used; a null or empty list hides the
                // notice.
                if (netSystemInfo != null && netSystemInfo.getValues()!=null && !netSystemInfo.getValues().isEmpty()){
                    long cdt = netSystemInfo.getValues().get(0).getCdt(); // 时间戳
                    // cdt is in seconds, so it is scaled to milliseconds. For example, cdt
                    // 1700000000 becomes 1700000000000 ms, and the notice shows only while the
                    // current time is earlier than that.
                    if (System.currentTimeMillis() < cdt*1000){
                        // 有优惠信息
                        tvSystemDiscountInfo.setVisibility(View.VISIBLE);
                        tvSystemDiscountInfo.setText(netSystemInfo.getValues().get(0).getValue());
                    } else {
                        // 过期了就隐藏界面
                        tvSystemDiscountInfo.setVisibility(View.GONE);
                    }
                } else {
                    tvSystemDiscountInfo.setVisibility(View.GONE);
                }
                break;

            case 10026: // 拿取用户信息
                NetAccountInfo netAccountInfo = (NetAccountInfo)msg.obj;
                // The name is replaced only when the server sends a non-empty one, so the name
                // saved in Pref from initView stays otherwise.
                if (netAccountInfo!=null && !TextUtils.isEmpty(netAccountInfo.getName()))
                    tvName.setText(netAccountInfo.getName()); // 设置用户名

                // With no order list, none of the lesson, VIP level or expiry views change from
                // their previous state.
                if (netAccountInfo!=null && netAccountInfo.getOrder()!=null){
                    // 基础课程数量
                    int baseCount = 0;
                    String vipLevel = ""; // vip等级
                    long vipExpdt=0; // vip到期时间
                    long firstExpdt=0; // 最先到期的vip时间
                    int vipCount = 0; // vip课时
                    // Orders are summed by type. For example, base(5), vip2(10, expdt 2000) and
                    // vip1(3, expdt 1500) give baseCount 5, vipCount 13, vipExpdt 2000, and
                    // vipLevel "vip1" from the earliest expiry, 1500. Types other than "base" and
                    // "vip" are ignored.
                    for (NetAccountOrder account : netAccountInfo.getOrder()){
                        // 基础课程
                        if ("base".equals(account.getType())){
                            baseCount += account.getVnumber();
                        } else {
                            // vip
                            if ("vip".equals(account.getType())){
                                vipCount += account.getVnumber();

                                // 多个vip取其到期时间最晚的
                                vipExpdt = Math.max(vipExpdt, account.getExpdt());

                                // 几个vip哪个先过期取哪个
                                if (firstExpdt==0 || account.getExpdt() < firstExpdt){
                                    firstExpdt = account.getExpdt();
                                    vipLevel = account.getName();
                                }
                            }

                        }
                    }
                    // 基础课时
                    if (baseCount>0) {
                        tvLessonTime.setVisibility(View.VISIBLE);
                        tvLessonTime.setText("基础课时：" + "剩余" + baseCount + "课时");
                    }

                    // vip
                    tvVipTime.setText(new StringBuilder().append("VIP会员：").append("剩余").append(vipCount).append("课时"));

                    // 设置vip类型
                    if (TextUtils.isEmpty(vipLevel)){
                        ivVipLevel.setImageResource(getVipLevelImg("普通用户"));
                    } else {
                        ivVipLevel.setImageResource(getVipLevelImg(vipLevel));
                    }


                    // 有效期
                    if (vipExpdt == 0){
                        tvExpTime.setText("(有效期：永久)");
                    } else {
                        Calendar calendar = Calendar.getInstance();
                        // Expiry is in seconds and is formatted as yyyy-MM-dd in the device's
                        // default time zone.
                        calendar.setTimeInMillis(vipExpdt*1000);
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        tvExpTime.setText("(有效期"+simpleDateFormat.format(calendar.getTime())+")");
                    }
                }

                // The monthly remaining count takes precedence: it replaces the VIP total written
                // above because it is set after it.
                if (netAccountInfo!=null && netAccountInfo.getVipMonthInfo()!=null){
                    // 当月课时
                    NetAccountInfo.VipMonth vipMonth = netAccountInfo.getVipMonthInfo();
                    tvVipTime.setText(new StringBuilder().append("VIP会员：")
                            .append("当月剩余").append(vipMonth.vnumber).append("课时"));
                }


                break;

            // Closes any loading dialog from a redemption, shows the error through showError, and
            // hides the discount notice.
            case -10000: // 错误信息

                hideLoading();
                showError(msg);
                // 隐藏系统优惠信息
                tvSystemDiscountInfo.setVisibility(View.GONE);
                break;

            case MSG_CHECK_NEWAPP_SUCCESS: // 检查新版本成功
                CToast.showCustomToast(getContext(),(String)msg.obj);
                break;

        }
    }

    /**
     * Returns the level icon for ivVipLevel and, as side effects, updates the label icon, the
     * button text and the visibility of the expiry and VIP-count views. "vip" and "vip1" share one
     * branch.
     */
    private int getVipLevelImg(String vipLevel){
        tvExpTime.setVisibility(View.VISIBLE);
        tvVipTime.setVisibility(View.VISIBLE);
        int imgRes;
        switch (vipLevel){
            case "vip1":
            case "vip":
                imgRes = R.mipmap.vip_normal_icon;
                tvVip.setText("续费VIP会员");
                ivVipLabel.setImageResource(R.mipmap.vip1_icon);
                break;
            case "vip2":
                imgRes = R.mipmap.vip_master_icon;
                tvVip.setText("续费VIP会员");
                ivVipLabel.setImageResource(R.mipmap.vip2_icon);
                break;
            case "vip3":
                imgRes = R.mipmap.vip_super_icon;
                ivVipLabel.setImageResource(R.mipmap.vip3_icon);
                tvVip.setText("续费VIP会员");
                break;
            // Any name other than vip, vip1, vip2 or vip3 counts as not subscribed. The expiry
            // line becomes INVISIBLE, so it keeps its space, while the VIP-count line becomes
            // GONE.
            default:
                ivVipLabel.setImageResource(R.mipmap.tab4_custom_vip_icon);
                tvVip.setText("开通VIP会员");
                tvExpTime.setVisibility(View.INVISIBLE);
                tvVipTime.setVisibility(View.GONE);
                imgRes = R.mipmap.vip_not_icon;
                break;
        }

        return imgRes;
    }


    /**
     * Each case is keyed by a view id registered in addClick; ids that are not listed fall through
     * to default and do nothing.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /** 个人信息*/
            case R.id.iv_head_photo:
                // mClickCount++ compares the old value while the later branches see the new one.
                // The 11th tap sets test mode 1, the 20th sets 2, the 30th sets 0, and taps after
                // that change nothing.
                if (mClickCount++==10){
                    App.setTest(1);
                } else if (mClickCount==20){
                    App.setTest(2);
                } else if (mClickCount==30){
                    App.setTest(0);
                }
                break;

            case R.id.flMyComposition: // 我的作品
                startActivity(new Intent(getActivity(), MyCompositionActivity.class));
                break;

            case R.id.flMyPersonInfo: // 我的信息
                SkipUtil.gotoPersonActivity(getActivity(), null);

                break;


            case R.id.flAboutUs: // 关于我们
                startActivity(new Intent(getActivity(), AboutAsActivity.class));
                break;
            case R.id.fl_check_update: // 检查更新
                // Type 1 is passed to the host's onFragmentInteraction, which decides what the
                // update check does.
                onButtonPressed(1);
                break;

            case R.id.tvQuitAccount: // 退出账号
                showQuitDialog();
                break;

            case R.id.ll_vip: // 个人信息界面
                // The VIP page opens only when the installed version code exceeds 800; otherwise
                // only a toast is shown.
                if (Util.getAppVersionCode() > 800){
                    // vip
                    SkipUtil.gotoVipActivity(getActivity(),null);
                } else {
                    CToast.showCustomToast(getContext(),"敬请期待！");
                }
                break;

            // Opens the redemption dialog for entering a VIP code.
            case R.id.flVip:
                showVipCode();
                break;

            case R.id.flShare: // 邀请好友
                Bundle bundleShare = new Bundle();
                // The base address is chosen by App.getTest() (0, 1 or any other value), then the
                // current uid and skey from Pref are appended as query parameters.
                bundleShare.putString("web_url", (App.getTest()==0 ?  "https://share.example/invite/#/" : App.getTest()==1 ? "https://share.example/invite1/#/" : "http://192.168.0.150:3000/#/")
                        + "appin?"+"uid="+Pref.getUid()+ "&" + "skey="+Pref.getSkey());
                bundleShare.putString("web_title", "邀请好友");
                SkipUtil.gotoWebActivity(getActivity(), bundleShare, 0);
                break;

            default:
                break;
        }
    }

    /**
     * 退出账号对话框
     */
    private void showQuitDialog() {
        // The dialog and its listener are built once; later calls only show it again.
        if (quitDialog == null) {
            Object[] objects = DialogUtil.getDialog(getActivity());
            quitDialog = (YqCommonDialog) objects[0];
            DialogView dialogView = (DialogView) objects[1];
            dialogView.setDialogType(1);
            dialogView.setOnDialogClickListener(new OnDialogClickListenerAdapter() {
                @Override
                public void confirm() {
                    // Clears the saved login state, including auto-login, mode, uid, password and
                    // union id, before the TCP logout and the jump to the login screen.
                    Pref.setAutoLogin(false);
                    Pref.setLoginMode("");
                    Pref.setUid(0);
                    Pref.setPwd("");
                    Pref.setWeiXinUnionid("");
                    TcpServiceManager.instance().logout();
                    SkipUtil.gotoLoginActivity(getActivity(), true);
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
     * 兑换vip码
     */
    private void showVipCode() {


        // Dialog type 7 is the code-entry layout. It is built once and reused, so its listener
        // keeps referring to the same vipDialog field.
        if (vipDialog == null) {
            Object[] objects = DialogUtil.getDialog(getActivity());
            vipDialog = (YqCommonDialog) objects[0];
            DialogView dialogView = (DialogView) objects[1];
            dialogView.setDialogType(7);
            dialogView.setOnDialogClickListener(new OnDialogClickListenerAdapter() {
                @Override
                public void onClick(View view, int position) {
                    // 点击兑换
                    showLoading();
                    // The entered code is read from the tag of the clicked view and posted
                    // together with uid and skey; the loading dialog stays up until a success or
                    // an error message arrives.
                    ItgNetSend.itg()
                            .builder(1)
                            .url("https://app.example/zuowen/ticket")
                            .addParam("uid", String.valueOf(Pref.getUid()))
                            .addParam("skey", Pref.getSkey())
                            .addParam("ticket", (String)view.getTag())
                            .send(new ItgCallback() {
                                @Override
                                public void onFailure(String errorMessage) {
                                    Message message = Message.obtain();
                                    message.what = -10000;
                                    message.obj = "兑换失败";
                                    mSuperHandler.sendMessage(message);
                                }

                                @Override
                                public void onResponse(String response, int statusCode) {
                                    Gson gson = new Gson();
                                    // A nonzero eid means the server rejected the code, and its
                                    // emsg is sent as the -10000 error text.
                                    NetErrorData netErrorData = gson.fromJson(response, NetErrorData.class);
                                    if (netErrorData.getEid()!=0){
                                        Message message = Message.obtain();
                                        message.what = -10000;
                                        message.obj = netErrorData.getEmsg();
                                        mSuperHandler.sendMessage(message);
                                    } else {
                                        // 兑换成功刷新界面
                                        TcpUtil.getAccountInfo(mSuperHandler);
                                        // On success the account info is re-requested so the new
                                        // lessons appear. The toast and the dialog dismissals run
                                        // through runOnUiThread, and are skipped if the fragment
                                        // has no activity.
                                        if (getActivity()!=null){
                                            getActivity().runOnUiThread(() -> {
                                                CToast.showCustomToast(getContext(),"兑换成功");
                                                // loading dialog 消失
                                                hideLoading();
                                                // 关闭dialog
                                                vipDialog.dismiss();
                                            });
                                        }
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


    /**
     * show loading dialog
     */
    private void showLoading(){
        // The loading dialog is created once for the activity and reused; each call resets its
        // message before showing it.
        if (mLoadingDialog == null){
            mLoadingDialog = DialogUtil.getLoadingDialog(getActivity());
        }
        mLoadingDialog.setMessage("loading");
        mLoadingDialog.show();
    }

    /**
     * 关闭
     */
    private void hideLoading(){
        // Safe to call before any loading dialog exists, which happens when handleMessage gets an
        // error that did not come from a redemption.
        if (mLoadingDialog!=null)
            mLoadingDialog.dismiss();
    }

}
