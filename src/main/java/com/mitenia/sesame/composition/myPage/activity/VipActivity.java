/*
 * A purchase screen with two pages in a ViewPager: page 0 is a VipFragment and page 1 is a
 * BuyFragment. The tab labels and underlines are restyled both on tap and on swipe. The fragments
 * report back through VipFragmentCallback: payPrice sets the price text, and ordercallback stores
 * the order and toggles the payment popup. After a pay type is chosen, payOrder records it in
 * mPayTypeMap under the order id and sends TcpUtil.payOrder. The 10024 reply then looks the type
 * up by oid and starts the matching PayUtil flow with the pay string returned by the server. The
 * loading dialog is shown for each request and dismissed on a 10024 or -10000 reply.
 */
package com.mitenia.sesame.composition.myPage.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Color;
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
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.util.log.DLog;
import com.mitenia.sesame.composition.common.util.pay.PayResult;
import com.mitenia.sesame.composition.common.util.pay.PayUtil;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.LoadingDialog;
import com.mitenia.sesame.composition.myPage.adapter.VipViewpagerAdapter;
import com.mitenia.sesame.composition.myPage.data.NetPayInfoData;
import com.mitenia.sesame.composition.myPage.fragment.BuyFragment;
import com.mitenia.sesame.composition.myPage.fragment.VipFragment;
import com.mitenia.sesame.composition.writingPage.data.NetOrderData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VipActivity extends WeakReferenceHandlerActivity implements VipFragmentCallback, View.OnClickListener {
    private TextView tvChangeLesson;//切换课时包
    private TextView tvChangeVip;//切换包月
    private ImageView ivBack;//返回
    private ViewPager vpViewPager;
    private VipViewpagerAdapter vipViewpagerAdapter;
    /**
     * A dimming layer that is shown while the payment popup is open and hidden by the popup's
     * dismiss listener.
     */
    private TextView tvBg;
    private TextView tvBugLesson;
    private TextView tvVip;
    private View viewLine1;
    private View viewLine2;
    private LoadingDialog loadingDialog;

    private PopupWindow payPopup;

    private View view;

    private AppCompatCheckBox popZhifubaoCircle;

    private AppCompatCheckBox popWeixinCircle;

    private TextView popPrice;

    /**
     * Set by ordercallback just before showPayMode. The popup's pay button reads it, so the button
     * expects an order to be present.
     */
    private NetOrderData orderData;

    private static final String PAY_TYPE_ZHIFUBAO = "zhifubao";

    private static final String PAY_TYPE_WEIXIN = "weixin";

    private String payPrice;

    /**
     * When non-null, this styled price is shown in place of payPrice.
     */
    private SpannableString payPriceSpannable;

    /**
     * Maps an order id to the pay type chosen for it. An entry is removed only when a successful
     * 10024 reply for that oid arrives. A second payOrder for the same oid overwrites the type,
     * and a reply with an unknown oid starts no payment.
     */
    private HashMap<Long, String> mPayTypeMap = new HashMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10024:
                // loadingDialog is created in initView, so it already exists when any reply comes
                // in.
                loadingDialog.dismiss();
                NetPayInfoData netPayInfoData = (NetPayInfoData) msg.obj;
                if (netPayInfoData != null) {
                    //获取订单信息异常
                    if (netPayInfoData.getEid() != 0) {
                        CToast.showCustomToast(VipActivity.this, netPayInfoData.getEmsg());
                    } else {
                        String payType = mPayTypeMap.get(netPayInfoData.getOid());
                        if (payType != null) {
                            mPayTypeMap.remove(netPayInfoData.getOid());

                            // Any recorded type other than PAY_TYPE_ZHIFUBAO goes to the weixin
                            // path.
                            if (PAY_TYPE_ZHIFUBAO.equals(payType)) {
                                DLog.e("付款金额 服务器返回付款金额 =" + netPayInfoData.getPay());
                                zhifubaoPay(netPayInfoData.getPay());
                            } else {
                                weixinPay(netPayInfoData.getPay());
                            }
                        }
                    }
                }
                break;
            case -10000:
                loadingDialog.dismiss();
                break;
        }
    }

    @Override
    public void initView() {
        tvChangeLesson = (TextView) findViewById(R.id.tvChangeLesson);
        tvChangeVip = (TextView) findViewById(R.id.tvChangeVip);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        vpViewPager = (ViewPager) findViewById(R.id.vpViewPager);
        tvBg = (TextView) findViewById(R.id.tvBg);
        tvBugLesson = (TextView) findViewById(R.id.tvBugLesson);
        tvVip = (TextView) findViewById(R.id.tvVip);
        viewLine1 = (View) findViewById(R.id.viewLine1);
        viewLine2 = (View) findViewById(R.id.viewLine2);
        // Matches the page 0 styling applied in onPageSelected: viewLine1 hidden and tvBugLesson
        // dark.
        viewLine1.setVisibility(View.INVISIBLE);


        tvBugLesson.setOnClickListener(this);
        tvVip.setOnClickListener(this);
        tvChangeLesson.setOnClickListener(this);
        tvChangeVip.setOnClickListener(this);
        ivBack.setOnClickListener(this);

        loadingDialog = DialogUtil.getLoadingDialog(this);

        tvBugLesson.setTextColor(Color.parseColor("#333333"));
        tvVip.setTextColor(Color.parseColor("#ffa9a9a9"));

    }

    @Override
    public void initData() {

        // The order matters. Index 0 must be VipFragment and index 1 BuyFragment, because
        // onPageSelected and onClick hardcode those positions.
        List<Fragment> list = new ArrayList<>();
        list.add(VipFragment.newInstance());
        list.add(BuyFragment.newInstance());

        vipViewpagerAdapter = new VipViewpagerAdapter(getSupportFragmentManager(), list);

        vpViewPager.setAdapter(vipViewpagerAdapter);
        vpViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page 0 shows viewLine2 with tvBugLesson dark, and any other page shows viewLine1
                // with tvVip dark.
                if (i == 0) {
                    viewLine1.setVisibility(View.INVISIBLE);
                    viewLine2.setVisibility(View.VISIBLE);
                    tvBugLesson.setTextColor(Color.parseColor("#333333"));
                    tvVip.setTextColor(Color.parseColor("#ffa9a9a9"));
                } else {
                    viewLine1.setVisibility(View.VISIBLE);
                    viewLine2.setVisibility(View.INVISIBLE);
                    tvBugLesson.setTextColor(Color.parseColor("#ffa9a9a9"));
                    tvVip.setTextColor(Color.parseColor("#333333"));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Animates the view's alpha from min to max over 50 ms. When the animation ends, tvBg is
     * hidden if the view's tag is the Integer 1, so the tag must be an Integer.
     */
    private void scaleAnim(final View view, float min, float max) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "alpha", min, max);
        scaleX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if ((int) view.getTag() == 1) {
                    tvBg.setVisibility(View.GONE);
                }
            }
        });
        scaleX.setDuration(50);
        scaleX.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvBugLesson:
            case R.id.tvChangeLesson://课时包
                // The same styling as onPageSelected is applied here, so the tabs change at once
                // instead of after the page scroll.
                viewLine1.setVisibility(View.VISIBLE);
                viewLine2.setVisibility(View.INVISIBLE);

                tvBugLesson.setTextColor(Color.parseColor("#ffa9a9a9"));
                tvVip.setTextColor(Color.parseColor("#333333"));
                vpViewPager.setCurrentItem(1, true);
                break;
            case R.id.tvVip:
            case R.id.tvChangeVip://包月
                viewLine1.setVisibility(View.INVISIBLE);
                viewLine2.setVisibility(View.VISIBLE);

                tvBugLesson.setTextColor(Color.parseColor("#333333"));
                tvVip.setTextColor(Color.parseColor("#ffa9a9a9"));
                vpViewPager.setCurrentItem(0, true);
                break;
            case R.id.ivBack://返回
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The popup and its listeners are built once on the first call. Every later call toggles it:
     * an open popup is dismissed, and a closed one is reset to no pay type, filled with the
     * current price and shown at the bottom over tvBg.
     */
    public void showPayMode() {
        if (payPopup == null) {

            Object[] objects = DialogUtil.getPayPop(this);
            payPopup = (PopupWindow) objects[0];
            view = (View) objects[1];
            popPrice = (TextView) view.findViewById(R.id.tvPay);
            popZhifubaoCircle = (AppCompatCheckBox) view.findViewById(R.id.aliPay);
            popWeixinCircle = (AppCompatCheckBox) view.findViewById(R.id.weiXinPay);

            view.findViewById(R.id.llAliPay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The two checkboxes behave as an exclusive pair. Tapping one row clears the
                    // other and toggles its own, so both can end up unchecked.
                    popWeixinCircle.setChecked(false);
                    popZhifubaoCircle.setChecked(!popZhifubaoCircle.isChecked());
                }
            });


            view.findViewById(R.id.llWinxin).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popZhifubaoCircle.setChecked(false);
                    popWeixinCircle.setChecked(!popWeixinCircle.isChecked());
                }
            });

            payPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Runs on every dismissal, whether it comes from hidePayMode or a touch
                    // outside the popup, so the dim layer never stays behind.
                    tvBg.setVisibility(View.GONE);
                }
            });

            popPrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The price text doubles as the pay button. With neither box checked, it only
                    // prompts the user to choose.
                    if (popWeixinCircle.isChecked()) {
                        CToast.showCustomToast(VipActivity.this,"微信支付");
                        payOrder(orderData,PAY_TYPE_WEIXIN);
                    } else if (popZhifubaoCircle.isChecked()) {
                        CToast.showCustomToast(VipActivity.this,"支付宝支付");
                        payOrder(orderData, PAY_TYPE_ZHIFUBAO);
                    } else {
                        CToast.showCustomToast(VipActivity.this,"请选择支付方式");
                    }
                }
            });
        }
        if (payPopup.isShowing()) {
            hidePayMode();
        } else {
            popZhifubaoCircle.setChecked(false);
            popWeixinCircle.setChecked(false);

            if (payPriceSpannable == null) {
                popPrice.setText(payPrice);
            } else {
                popPrice.setText(payPriceSpannable);
            }
            tvBg.setVisibility(View.VISIBLE);
            payPopup.showAtLocation(vpViewPager, Gravity.BOTTOM, 0, 0);
        }
    }

    public void hidePayMode() {
        if (payPopup != null) {
            payPopup.dismiss();
        }
    }

    //发送后台订单创建成功
    private void payOrder(NetOrderData data, String type) {
        loadingDialog.show();
        // The type is recorded before the request is sent, so the 10024 reply can find it by oid.
        mPayTypeMap.put(data.getOid(), type);
        TcpUtil.payOrder(data.getOid(), type,data.getTprice(), mSuperHandler);
        hidePayMode();
    }

    //支付宝支付
    private void zhifubaoPay(String orderInfo) {
        // Only a result status of "9000" shows the success toast, and every other status shows the
        // failure toast.
        PayUtil.zhifubaoPay(VipActivity.this, orderInfo, new ObserverAdapter<Map<String, String>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(Map<String, String> data) {
                PayResult payResult = new PayResult(data);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                if (TextUtils.equals(resultStatus, "9000")) {
                    CToast.showCustomToast(VipActivity.this, "支付成功");
                } else {
                    CToast.showCustomToast(VipActivity.this, "支付失败");
                }
            }
        });
    }


    //微信支付
    private void weixinPay(String orderInfo){
        // No result is handled on this screen for the weixin path.
        PayUtil.wxPay(VipActivity.this, orderInfo);
    }

    @Override
    public void ordercallback(NetOrderData orderData) {
        // The order is stored first because the popup's pay button reads orderData. Calling this
        // again while the popup is open closes it.
        this.orderData = orderData;
        showPayMode();
    }

    @Override
    public void payPrice(String payPrice) {
        // Clearing the styled price makes this plain price the one shown next time the popup
        // opens.
        payPriceSpannable = null;
        this.payPrice = payPrice;
    }

    @Override
    public void payPrice(SpannableString price) {
        payPriceSpannable = price;
    }
}
