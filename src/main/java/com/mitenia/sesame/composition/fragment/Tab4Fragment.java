/*
 * Shows the user's account page: the balances of basic and VIP lessons, the VIP level and expiry,
 * a promotion text shown for a limited time, and rows that lead to other screens. Account info is
 * requested in onViewCreated, and again together with system info in onStart and whenever the
 * fragment is unhidden. Replies arrive in handleMessage, which totals the account's orders by type
 * and picks the level icon and labels through getVipLevelImg. onClick sends each tapped row to its
 * screen, to logout, or to the host activity through OnFragmentInteractionListener.
 */
package com.mitenia.sesame.composition.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ax.yqview.StateLinearLayout;
import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.abase.fragment.BaseFragment;
import com.mitenia.sesame.composition.activity.AboutAsActivity;
import com.mitenia.sesame.composition.activity.MyCompositionActivity;
import com.mitenia.sesame.composition.data.net.NetAccountInfo;
import com.mitenia.sesame.composition.data.net.NetAccountOrder;
import com.mitenia.sesame.composition.data.net.NetMyCompositionData;
import com.mitenia.sesame.composition.data.net.NetSystemInfo;
import com.mitenia.sesame.composition.interfaces.OnFragmentInteractionListener;
import com.mitenia.sesame.composition.tcp.TcpServiceManager;
import com.mitenia.sesame.composition.util.Pref;
import com.mitenia.sesame.composition.util.SkipUtil;
import com.mitenia.sesame.composition.util.TcpUtil;
import com.mitenia.sesame.composition.util.Util;
import com.mitenia.sesame.composition.view.CToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * 个人界面
 */
public class Tab4Fragment extends BaseFragment implements View.OnClickListener {

    /**
     * A handler code answered with a toast of the String in msg.obj. It shares the value 1 with
     * CHECK_VERSION_UPDATE, but that one travels by another path, to the host's
     * onFragmentInteraction, so the two do not clash.
     */
    private static final int MSG_CHECK_NEWAPP_SUCCESS = 0x01;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    //方法回调的标注
    private static final int CHECK_VERSION_UPDATE = 0x01;//检查版本更新

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    /**************
     * 本地的类对象
     *************************/
    private ImageView ivBg;
    private ImageView ivHeadPhoto;
    private TextView tvName;
    private ImageView ivEnter;
    private StateLinearLayout llVip;
    private TextView tvVip;
    private ImageView ivVip;
    private FrameLayout flMyComposition;
    private FrameLayout flMyPersonInfo;
    private FrameLayout flAboutUs;
    private FrameLayout flCheckUpdate;//检查更新
    private TextView tvQuitAccount;//退出账户
    private TextView tvLessonTime;//剩余课时
    private TextView tvExpTime;//过期时间
    private TextView tvVipTime;//剩余会员时间
    private FrameLayout flShare;//分享页面
    private TextView tvSystemDiscountInfo;//优惠活动
    private ImageView ivVipLabel, ivVipLevel;

    /**************
     * 其它搜有字段
     *************************/
    private List<NetMyCompositionData> list;
    int mLocalVersionCode = 0;//本地软件版本号
    /**
     * Counts taps on the head photo in onClick. It starts at 0 and is never reset in this class.
     */
    int mClickCount;

    public Tab4Fragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Tab4Fragment.
     */
    public static Tab4Fragment newInstance(String param1, String param2) {
        // The arguments are stored in a Bundle so that they survive the platform recreating the
        // fragment through the empty constructor.
        Tab4Fragment fragment = new Tab4Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_tab4, container, false);
    }

    @SuppressLint("ObjectAnimatorBinding")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvSystemDiscountInfo = (TextView) view.findViewById(R.id.tvSystemDiscountInfo);
        ivVipLabel = (ImageView) view.findViewById(R.id.ivVipLabel);
        ivVipLevel = (ImageView) view.findViewById(R.id.ivVipLevel);
        ivBg = (ImageView) view.findViewById(R.id.iv_bg);
        ivHeadPhoto = (ImageView) view.findViewById(R.id.iv_head_photo);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        // The name is read from Pref once, when the view is created. No reply in handleMessage
        // overwrites it.
        tvName.setText(Pref.getUserName());

        ivEnter = (ImageView) view.findViewById(R.id.iv_enter);
        llVip = (StateLinearLayout) view.findViewById(R.id.ll_vip);
        tvVip = (TextView) view.findViewById(R.id.tv_vip);
        ivVip = (ImageView) view.findViewById(R.id.iv_vip);
        flMyComposition = (FrameLayout) view.findViewById(R.id.flMyComposition);
        flMyPersonInfo = (FrameLayout) view.findViewById(R.id.flMyPersonInfo);
        flAboutUs = (FrameLayout) view.findViewById(R.id.flAboutUs);
        flCheckUpdate = (FrameLayout) view.findViewById(R.id.fl_check_update);
        tvQuitAccount = (TextView) view.findViewById(R.id.tvQuitAccount);
        tvLessonTime = (TextView) view.findViewById(R.id.tvLessonTime);
        tvExpTime = (TextView) view.findViewById(R.id.tvExpTime);
        tvVipTime = (TextView) view.findViewById(R.id.tvVipTime);
        flShare = (FrameLayout) view.findViewById(R.id.flShare);

        ivHeadPhoto.setOnClickListener(this);
        flMyComposition.setOnClickListener(this);
        flMyPersonInfo.setOnClickListener(this);
        flAboutUs.setOnClickListener(this);
        flCheckUpdate.setOnClickListener(this);
        tvQuitAccount.setOnClickListener(this);
        llVip.setOnClickListener(this);
        flShare.setOnClickListener(this);

        // onStart follows view creation and sends this same request again, along with the system
        // info request.
        TcpUtil.getAccountInfo(mSuperHandler);
    }

    public void onButtonPressed(int msgType) {
        if (mListener != null) {
            mListener.onFragmentInteraction(msgType);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast when the host cannot receive onButtonPressed callbacks such as the update
        // check.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Switching tabs by hide and show does not pass through onStart, so the data is refreshed
        // here whenever the fragment becomes visible.
        if (!hidden) {//刷新界面
            TcpUtil.getAccountInfo(mSuperHandler);
            TcpUtil.getSystemInfo(mSuperHandler);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        //判断Activity可见更新界面
        TcpUtil.getAccountInfo(mSuperHandler);
        TcpUtil.getSystemInfo(mSuperHandler);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void handleMessage(Message msg) {
        String message;
        switch (msg.what) {
            case 82://获取账户信息 succ
                NetAccountInfo accountInfo = (NetAccountInfo) msg.obj;
                if (accountInfo != null && accountInfo.getOrder() != null) {
                    int totoalCourse = 0;
                    int totoalVtime = 0;
                    //VIP的过期时间
                    long maxExpDt = 0;
                    // maxExpDt keeps the latest VIP expiry, which gives the date shown. minExpDt
                    // and minName keep the VIP order that expires first, and its name chooses the
                    // level. A value of 0 means unset, so the first VIP order always sets minName.
                    long minExpDt = 0;
                    String minName = "";
                    // Orders are split by type. "base" adds vnumber to the basic lesson total and
                    // "vip" adds to the VIP total and tracks expiries, while any other type is
                    // ignored.
                    for (NetAccountOrder order : accountInfo.getOrder()) {
                        if ("base".equals(order.getType())) {//购买的基础课时
                            totoalCourse += order.getVnumber();
                        } else if ("vip".equals(order.getType())) {//购买的VIP课时
                            totoalVtime += order.getVnumber();

                            //过期时间
                            maxExpDt = Math.max(maxExpDt, order.getExpdt());

                            // For example, VIP orders (vip2, expiry 500) then (vip1, expiry 300):
                            // minName becomes vip2 and then vip1, because 300 < 500, while
                            // maxExpDt ends at 500.
                            if (minExpDt == 0 || order.getExpdt() < minExpDt) {
                                minExpDt = order.getExpdt();
                                minName = order.getName();
                            }
                        }
                    }
                    //剩余基础课时
                    if (totoalCourse > 0) {
                        // The basic lesson line is shown only when its total is positive. The VIP
                        // line is always written, and getVipLevelImg decides whether it is
                        // visible.
                        tvLessonTime.setVisibility(View.VISIBLE);
                        tvLessonTime.setText("基础课时：剩余" + totoalCourse + "课时");
                    }
                    StringBuilder vipName = new StringBuilder();
                    vipName.append("VIP会员：").append("剩余").append(totoalVtime).append("课时");

                    tvVipTime.setText(vipName);
                    // With no VIP order, minName stays empty. "普通用户" then falls into
                    // getVipLevelImg's default branch, which hides the VIP and expiry lines.
                    if (TextUtils.isEmpty(minName)) {//获取是否是VIP 判断VIP等级
                        ivVipLevel.setImageResource(getVipLevelImg("普通用户"));
                    } else {
                        ivVipLevel.setImageResource(getVipLevelImg(minName));
                    }

                    //过期时间
                    if (maxExpDt == 0) {
                        // maxExpDt stays 0 when no VIP order has a positive expiry, and that is
                        // shown as permanent validity.
                        tvExpTime.setText("(有效期：永久)");
                    } else {//获取年月日
                        Calendar calendar = Calendar.getInstance();
                        // The expiry is in seconds, and multiplying by 1000 gives the milliseconds
                        // that Calendar needs. The date is then formatted in the device's default
                        // time zone.
                        calendar.setTimeInMillis(maxExpDt * 1000);
                        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
                        tvExpTime.setText("(有效期" + sf.format(calendar.getTime()) + ")");
                    }
                }
                break;
            case MSG_CHECK_NEWAPP_SUCCESS:
                message = (String) msg.obj;
                CToast.showCustomToast(getContext(), message);
                break;
            case 88://获取活动优惠 信息 succ
                NetSystemInfo systemInfo = (NetSystemInfo) msg.obj;
                // Only element 0 is read. A null msg.obj or an empty values list hides the
                // promotion text.
                if (systemInfo != null && systemInfo.getValues() != null && !systemInfo.getValues().isEmpty()) {
                    // cdt is multiplied by 1000 before the comparison, so it is read as seconds
                    // like the account expiry. The text shows only while the current time is
                    // before it.
                    long minEtime = ((NetSystemInfo.ValuesBean) systemInfo.getValues().get(0)).getCdt();//结束时间
                    if (System.currentTimeMillis() < minEtime * 1000) {//需要显示活动优惠 时间
                        tvSystemDiscountInfo.setVisibility(View.VISIBLE);
                        tvSystemDiscountInfo.setText(((NetSystemInfo.ValuesBean) systemInfo.getValues().get(0)).getValue());
                    } else {
                        tvSystemDiscountInfo.setVisibility(View.GONE);
                    }
                } else {
                    tvSystemDiscountInfo.setVisibility(View.GONE);
                }
                break;
            case 89://获取活动优惠 信息 failed
                // A failed request hides any promotion text shown earlier, so stale text does not
                // linger.
                tvSystemDiscountInfo.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 根据VIP等级显示，返回等级图标的资源id
     */
    private int getVipLevelImg(String minName) {

        // Both VIP lines are shown first, and only the default branch hides them again. So any
        // name that is not recognised, including "普通用户", is treated as having no VIP.
        tvExpTime.setVisibility(View.VISIBLE);
        tvVipTime.setVisibility(View.VISIBLE);
        int backGroudId = 0;
        switch (minName) {
            // "vip" and "vip1" share the normal icon. Besides returning the level icon, each
            // branch sets the label image and the button text as side effects.
            case "vip":
            case "vip1":
                backGroudId = R.mipmap.vip_normal_icon;
                tvVip.setText("续费VIP会员");

                ivVipLabel.setImageResource(R.mipmap.vip1_icon);
                break;
            case "vip2":
                backGroudId = R.mipmap.vip_master_icon;
                tvVip.setText("续费VIP会员");
                ivVipLabel.setImageResource(R.mipmap.vip2_icon);
                break;
            case "vip3":
                backGroudId = R.mipmap.vip_super_icon;
                ivVipLabel.setImageResource(R.mipmap.vip3_icon);
                tvVip.setText("续费VIP会员");
                break;
            default:
                ivVipLabel.setImageResource(R.mipmap.tab4_custom_vip_icon);
                backGroudId = R.mipmap.vip_not_icon;
                tvVip.setText("开通VIP会员");
                tvExpTime.setVisibility(View.GONE);
                tvVipTime.setVisibility(View.GONE);
                break;
        }

        return backGroudId;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head_photo:
                // Post-increment: taps 1 to 10 compare 0 to 9, and the 11th tap compares 10 and
                // calls App.setNlpTest(true). Later taps never match again.
                if (mClickCount++ == 10) {
                    App.setNlpTest(true);
                }
                break;
            case R.id.ll_vip:
                // Opens the VIP screen only when the app's version code is above 800. Otherwise a
                // toast is shown.
                if (Util.getAppVersionCode() > 800) {

                    SkipUtil.gotoVipActivity(getActivity(), null);
                } else {
                    CToast.showCustomToast(getContext(), "敬请期待！");
                }
                break;
            case R.id.tvQuitAccount://退出账号

                // Logout runs before the login screen is opened with true.
                TcpServiceManager.instance().logout();//登出
                //跳转到登录界面
                SkipUtil.gotoLoginActivity(getActivity(), true);
                break;
            case R.id.fl_check_update:
                // The host activity receives CHECK_VERSION_UPDATE. If the fragment is detached,
                // mListener is null and the tap does nothing.
                onButtonPressed(CHECK_VERSION_UPDATE);
                break;
            case R.id.flMyComposition:

                startActivity(new Intent(getActivity(), MyCompositionActivity.class));
                break;
            case R.id.flMyPersonInfo:
                SkipUtil.gotoPersonActivity(getActivity(), null);
                break;
            case R.id.flAboutUs:
                startActivity(new Intent(getActivity(), AboutAsActivity.class));
                break;
            case R.id.flShare://分享给好友
                // The share page address carries the Pref.getUid() and Pref.getSkey() values as
                // query parameters, and it is opened in the web activity with 0 as the last
                // argument.
                Bundle bundle = new Bundle();
                bundle.putString("web_url",
                        "https://share.example/sharepage/#/appin?uid=" + Pref.getUid() + "&skey=" + Pref.getSkey());
                SkipUtil.gotoWebActivity(getActivity(), bundle, 0);
                break;
        }
    }

}
