/*
 * Hosts a two-page ViewPager, with VipFragment first and BuyFragment second, and runs the payment
 * flow those fragments start. A fragment hands an order to ordercallback, which stores it and
 * toggles a bottom popup with two payment choices. Confirming there calls payOrder, which records
 * the chosen method against the order id, shows the loading dialog and sends the request through
 * TcpUtil with this activity's handler. handleMessage then reads the NetPayInfoData reply, drops
 * the recorded method and passes the returned pay string to PayUtil's zhifubao or weixin flow.
 * orderData and mPayTypeMap carry state between these steps.
 */
package com.mitenia.sesame.composition.myBusiness.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.common.interfaces.ObserverAdapter;
import com.mitenia.sesame.composition.common.interfaces.VipFragmentCallback;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.util.log.DLog;
import com.mitenia.sesame.composition.common.util.pay.PayResult;
import com.mitenia.sesame.composition.common.util.pay.PayUtil;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.LoadingDialog;
import com.mitenia.sesame.composition.myBusiness.adapter.VipViewpagerAdapter;
import com.mitenia.sesame.composition.myBusiness.data.NetPayInfoData;
import com.mitenia.sesame.composition.myBusiness.fragment.BuyFragment;
import com.mitenia.sesame.composition.myBusiness.fragment.VipFragment;
import com.mitenia.sesame.composition.writingBusiness.data.NetOrderData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VipActivity extends WeakReferenceHandlerActivity implements VipFragmentCallback,View.OnClickListener {
    private ImageView ivBack;
    private SpannableString payPriceSpannable;
    private String payPrice;
    private TextView tvBugLesson;
    private TextView tvVip;
    private View viewLine1,viewLine2;
    private TextView tvChangeLesson;
    private TextView tvChangeVip;
    private ViewPager vpViewPager;
    private VipViewpagerAdapter vipViewpagerAdapter;

    private LoadingDialog loadingDialog;
    /**
     * Made visible while the pay popup is shown and hidden again by the popup's dismiss listener.
     */
    private TextView tvBg;
    private PopupWindow payPopup;
    private View view;
    private TextView popPrice;
    private AppCompatCheckBox popZhifubaoCircle;
    private AppCompatCheckBox popWeixinCircle;
    /**
     * Set by ordercallback just before the popup opens; payOrder reads its oid and tprice, so it
     * must be non-null by the time the user confirms.
     */
    private NetOrderData orderData;

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip;
    }

    private static final String PAY_TYPE_WEIXIN = "weixin";
    private static final String PAY_TYPE_ZHIFUBAO = "zhifubao";
    /**
     * Maps an order id to the method chosen for it, so the reply handled in handleMessage can be
     * routed to the right pay flow; entries are removed once used.
     */
    private HashMap<Long,String> mPayTypeMap = new HashMap<>();

    @Override
    public void handleMessage(Message msg) {
        // Codes not listed here are ignored; both listed codes close the loading dialog opened by
        // payOrder.
        switch (msg.what){
            case -10000:
                loadingDialog.dismiss();
                break;
            case 10024:
                loadingDialog.dismiss();
                // The result is set before obj is checked, so it is RESULT_OK even when obj is
                // null or the reply carries an error id.
                setResult(RESULT_OK);
                NetPayInfoData netPayInfo = (NetPayInfoData) msg.obj;
                if (netPayInfo != null) {
                    // A non-zero eid means the reply carries an error, and emsg is shown to the
                    // user instead of paying.
                    if (netPayInfo.getEid() != 0){
                        CToast.showCustomToast(VipActivity.this, netPayInfo.getEmsg());
                    }else {
                        // If no entry exists for this oid, nothing further happens; a second reply
                        // for the same order is ignored because the entry was removed on the
                        // first.
                        String payType = mPayTypeMap.get(netPayInfo.getOid());
                        if (payType != null){
                            mPayTypeMap.remove(netPayInfo.getOid());
                            // Only the exact zhifubao value takes the first branch; any other
                            // recorded value, in practice weixin, goes to weixinPay.
                            if(PAY_TYPE_ZHIFUBAO.equals(payType)){
                                DLog.e("付款金额 服务器返回付款金额 ="+ netPayInfo.getPay());
                                zhifubaoPay(netPayInfo.getPay());
                            }else{
                                weixinPay(netPayInfo.getPay());
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void initView() {
        tvChangeLesson = findViewById(R.id.tvChangeLesson);
        tvChangeVip = findViewById(R.id.tvChangeVip);
        ivBack = findViewById(R.id.ivBack);
        vpViewPager = findViewById(R.id.vpViewPager);
        tvBg = findViewById(R.id.tvBg);

        tvBugLesson = findViewById(R.id.tvBugLesson);
        tvVip = findViewById(R.id.tvVip);
        viewLine1 = findViewById(R.id.viewLine1);
        viewLine2 = findViewById(R.id.viewLine2);
        // Only viewLine1 stays visible at start, matching page 0, which the pager shows first.
        viewLine2.setVisibility(View.INVISIBLE);
        tvBugLesson.setOnClickListener(this);
        tvVip.setOnClickListener(this);
        tvChangeLesson.setOnClickListener(this);
        tvChangeVip.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        loadingDialog = DialogUtil.getLoadingDialog(this);
        // Opens an in-app web page with a fixed address and title through SkipUtil.
        findViewById(R.id.trip).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("web_url", "http://www.composition-site.example/mob/zhinengbi.html");
            bundle.putString("web_title", "智能笔");
            SkipUtil.gotoWebActivity(this, bundle, SkipUtil.SKIP_TYPE_WEB_VIEW);
        });

    }

    @Override
    public void initData() {
        final List<Fragment> dataList = new ArrayList<>();
        // The list order fixes the page indices used below: 0 is VipFragment and 1 is BuyFragment.
        dataList.add(VipFragment.newInstance());
        dataList.add(BuyFragment.newInstance());
        vipViewpagerAdapter = new VipViewpagerAdapter(getSupportFragmentManager(),dataList);

        vpViewPager.setAdapter(vipViewpagerAdapter);
        vpViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Runs whenever the shown page changes, including after setCurrentItem in onClick,
                // so this styling is what remains after a tab tap that actually changes the page.
                if(i == 0 ){
                    viewLine2.setVisibility(View.INVISIBLE);
                    viewLine1.setVisibility(View.VISIBLE);
                    tvBugLesson.setTextColor(Color.parseColor("#333333"));
                    tvVip.setTextColor(Color.parseColor("#FFEB8554"));
                }else{
                    viewLine2.setVisibility(View.VISIBLE);
                    viewLine1.setVisibility(View.INVISIBLE);
                    tvBugLesson.setTextColor(Color.parseColor("#FFEB8554"));
                    tvVip.setTextColor(Color.parseColor("#333333"));
                }
            }
            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    private void scaleAnim(View view, float start, float end) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", start, end);

        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if((Integer)view.getTag() == 1){
                    tvBg.setVisibility(View.GONE);
                }
            }
        });
        objectAnimator.setDuration(50);
        objectAnimator.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvBugLesson:
            case R.id.tvChangeLesson:
                viewLine1.setVisibility(View.VISIBLE);
                viewLine2.setVisibility(View.INVISIBLE);
                tvBugLesson.setTextColor(Color.parseColor("#333333"));
                tvVip.setTextColor(Color.parseColor("#ffa9a9a9"));
                // The lesson labels move to page 1 and the vip labels to page 0, the reverse of
                // the underline and colour pairing that onPageSelected applies.
                vpViewPager.setCurrentItem(1, true);
                break;
            case R.id.tvVip:
            case R.id.tvChangeVip:
                viewLine1.setVisibility(View.INVISIBLE);
                viewLine2.setVisibility(View.VISIBLE);
                tvBugLesson.setTextColor(Color.parseColor("#ffa9a9a9"));
                tvVip.setTextColor(Color.parseColor("#333333"));
                vpViewPager.setCurrentItem(0, true);
                break;
            case R.id.ivBack:
                finish();
                break;
        }
    }

    public void showPayMode(){
        // The popup and its listeners are built only once; later calls reuse the same window and
        // checkboxes.
        if(payPopup == null){
            Object[] objects = DialogUtil.getPayPop(this);
            payPopup = (PopupWindow) objects[0];
            view = (View) objects[1];
            popPrice = (TextView)  view.findViewById(R.id.tvPay);
            popZhifubaoCircle = (AppCompatCheckBox)  view.findViewById(R.id.aliPay);
            popWeixinCircle = (AppCompatCheckBox)  view.findViewById(R.id.weiXinPay);
            view.findViewById(R.id.llAliPay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping a row clears the other checkbox and toggles its own, so at most one
                    // method is checked at a time.
                    popWeixinCircle.setChecked(false);
                    popZhifubaoCircle.setChecked(!popZhifubaoCircle.isChecked());
                }
            });
            view.findViewById(R.id.llWinxin).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popZhifubaoCircle.setChecked(false);
                    popWeixinCircle.setChecked(!popWeixinCircle.isChecked());
                }
            });
            payPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    tvBg.setVisibility(View.GONE);
                }
            });
            popPrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // weixin is tested first; with neither checked, only a toast asks the user to
                    // choose.
                    if(popWeixinCircle.isChecked()){
                        CToast.showCustomToast(VipActivity.this,"微信支付");
                        payOrder(orderData,PAY_TYPE_WEIXIN);
                    }else if(popZhifubaoCircle.isChecked()){
                        CToast.showCustomToast(VipActivity.this,"支付宝支付");
                        payOrder(orderData,PAY_TYPE_ZHIFUBAO);
                    }else{
                        CToast.showCustomToast(VipActivity.this,"请选择支付方式");
                    }
                }
            });
        }
        // Calling this while the popup is open closes it instead, so repeated calls toggle it.
        if (payPopup.isShowing()){
            hidePayMode();
        }else{
            // Both choices are cleared on every opening, so a previous selection never carries
            // over.
            popZhifubaoCircle.setChecked(false);
            popWeixinCircle.setChecked(false);
            tvBg.setVisibility(View.VISIBLE);
            payPopup.showAtLocation(vpViewPager, Gravity.BOTTOM, 0,0);
        }
    }

    /**
     * Safe to call before the popup has ever been built; dismissing it also hides tvBg through the
     * dismiss listener.
     */
    public void hidePayMode(){
        if (payPopup != null) {
            payPopup.dismiss();
        }
    }

    private void payOrder(NetOrderData data,String payWay){
        // The method is stored before the request is sent, so the entry is already there when
        // handleMessage looks it up by oid.
        loadingDialog.show();
        mPayTypeMap.put(data.getOid(),payWay);
        TcpUtil.payOrder(data.getOid(), payWay, data.getTprice(), mSuperHandler);
        hidePayMode();
    }

    private void zhifubaoPay(String orderInfo){
        PayUtil.zhifubaoPay(this, orderInfo, new ObserverAdapter<Map<String, String>>(){
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(Map<String, String> result) {
                // Turns the map from PayUtil into a PayResult and shows a success or failure toast
                // based on resultStatus; onError adds nothing beyond the adapter's default.
                PayResult payResult = new PayResult(result);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();

                // 判断resultStatus 为9000则代表支付成功

                if (TextUtils.equals(resultStatus, "9000")) {
                    CToast.showCustomToast(VipActivity.this, "支付成功");
                } else {
                    CToast.showCustomToast(VipActivity.this, "支付失败");
                }
            }
        });
    }

    private void weixinPay(String orderInfo){
        PayUtil.wxPay(this, orderInfo);
    }

    @Override
    public void ordercallback(NetOrderData data) {
        // Callback from a fragment: keeps the order for payOrder, then opens or closes the pay
        // popup.
        orderData = data;
        showPayMode();
    }

    @Override
    public void payPrice(String price) {
        // A plain price clears any spannable price set earlier, so only the latest form is kept.
        payPriceSpannable = null;
        payPrice = price;
    }

    @Override
    public void payPrice(SpannableString spannableString) {
        payPriceSpannable = spannableString;
    }
}
