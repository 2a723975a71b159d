/*
 * Shows two pages in a ViewPager, VipFragment at index 0 and BuyFragment at index 1, switched by
 * header tabs, and runs a payment flow for orders that the fragments report through
 * VipFragmentCallback. ordercallback stores the order and toggles a bottom popup where the user
 * picks one of two pay types. Tapping the price view sends the order through TcpUtil with
 * mSuperHandler as the reply target. The chosen type is kept in mPayTypeMap under the order id, so
 * handleMessage can send the server's pay string to zhifubaoPay or weixinPay. The popup label is
 * whatever payPrice last set, and a spannable value takes precedence over plain text.
 */
package com.mitenia.sesame.composition.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.adapter.VipViewpagerAdapter;
import com.mitenia.sesame.composition.data.net.NetOrderData;
import com.mitenia.sesame.composition.data.net.NetPayInfoData;
import com.mitenia.sesame.composition.fragment.BuyFragment;
import com.mitenia.sesame.composition.fragment.VipFragment;
import com.mitenia.sesame.composition.interfaces.ObserverAdapter;
import com.mitenia.sesame.composition.interfaces.VipFragmentCallback;
import com.mitenia.sesame.composition.util.DialogUtil;
import com.mitenia.sesame.composition.util.TcpUtil;
import com.mitenia.sesame.composition.util.log.DLog;
import com.mitenia.sesame.composition.util.pay.PayResult;
import com.mitenia.sesame.composition.util.pay.PayUtil;
import com.mitenia.sesame.composition.view.CToast;
import com.mitenia.sesame.composition.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VipActivity extends WeakReferenceHandlerActivity implements VipFragmentCallback, View.OnClickListener {

    private TextView tvChangeLesson;
    private TextView tvChangeVip;
    private ImageView ivBack;
    private ViewPager vpViewPager;
    private VipViewpagerAdapter vipViewpagerAdapter;
    private TextView tvBg;
    private TextView tvBugLesson;
    private TextView tvVip;
    private View viewLine1;
    private View viewLine2;
    private LoadingDialog loadingDialog;
    /**
     * Built on the first showPayMode call and reused afterwards; view, popZhifubaoCircle,
     * popWeixinCircle and popPrice stay null until then.
     */
    private PopupWindow payPopup;
    private View view;
    private AppCompatCheckBox popZhifubaoCircle;
    private AppCompatCheckBox popWeixinCircle;
    private TextView popPrice;
    private NetOrderData orderData;
    /**
     * Maps order id to the pay type chosen in payOrder; handleMessage removes the entry when a
     * matching reply arrives, so a second reply for the same oid finds nothing and is ignored.
     */
    private HashMap<Long, String> mPayTypeMap = new HashMap<>();
    /**
     * Plain price label; shown only while payPriceSpannable is null.
     */
    private String payPrice;
    private SpannableString payPriceSpannable;
    private static final String PAY_TYPE_ZHIFUBAO = "zhifubao";
    private static final String PAY_TYPE_WEIXIN = "weixin";


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 72:
                // Closes the loading dialog that payOrder opened, before any check on the reply.
                loadingDialog.dismiss();
                NetPayInfoData payInfo = (NetPayInfoData) msg.obj;
                if (payInfo != null) {
                    // A nonzero eid is a server-side error: its emsg is shown as a toast and no
                    // payment starts.
                    if (payInfo.getEid() != 0){
                        CToast.showCustomToast(this, payInfo.getEmsg());
                        return;
                    }
                    // The reply's oid selects the pay type that was recorded when this order was
                    // sent.
                    String s = mPayTypeMap.get(payInfo.getOid());
                    if (s != null) {
                        mPayTypeMap.remove(payInfo.getOid());
                        if (PAY_TYPE_ZHIFUBAO.equals(s)) {
                            DLog.e("付款金额 服务器返回付款金额 =" + payInfo.getPay());
                            zhifubaoPay(payInfo.getPay());
                        } else {
                            weixinPay(payInfo.getPay());
                        }
                    }
                }
                break;
            case 73:
                // Message 73 takes the failure path: the loading dialog closes with a failure text
                // instead of a plain dismiss.
                loadingDialog.dismissWithFailure("创建订单失败");
                break;
            default:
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
        // Starts in the state that onPageSelected sets for page 0: viewLine1 hidden and the same
        // text colours; viewLine2's visibility comes from the layout.
        viewLine1.setVisibility(View.INVISIBLE);
        tvBugLesson.setOnClickListener(this);
        tvVip.setOnClickListener(this);
        tvChangeLesson.setOnClickListener(this);
        tvChangeVip.setOnClickListener(this);
        ivBack.setOnClickListener(this);

        // Created once here; handleMessage and payOrder call it without a null check.
        loadingDialog = DialogUtil.getLoadingDialog(this);

        tvBugLesson.setTextColor(Color.parseColor("#333333"));
        tvVip.setTextColor(Color.parseColor("#ffa9a9a9"));

    }

    @Override
    public void initData() {
        // List order fixes the page indices, 0 for VipFragment and 1 for BuyFragment, which
        // onPageSelected and onClick hardcode.
        List<Fragment> list = new ArrayList<>();
        list.add(VipFragment.newInstance());
        list.add(BuyFragment.newInstance());
        vipViewpagerAdapter = new VipViewpagerAdapter(getSupportFragmentManager(), list);
        vpViewPager.setAdapter(vipViewpagerAdapter);
        vpViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Only completed page selections update the header; scroll progress is ignored
                // because the other two callbacks are empty.
                if (position == 0) {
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
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int position) {


            }
        });
    }


    private void scaleAnim(final View view, float start, float end) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", start, end);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                int visible = (int) view.getTag();
                if (visible == 1)
                    tvBg.setVisibility(View.GONE);
            }
        });
        animator.setDuration(50);
        animator.start();
    }

    @Override
    public void onClick(View view) {
        // Each pair of header views selects one page, and the header is styled directly. If the
        // page actually changes, ViewPager also calls onPageSelected, and its settings are applied
        // last.
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvBugLesson:
            case R.id.tvChangeLesson:
                viewLine1.setVisibility(View.VISIBLE);
                viewLine2.setVisibility(View.INVISIBLE);
                tvBugLesson.setTextColor(Color.parseColor("#333333"));
                tvVip.setTextColor(Color.parseColor("#ffa9a9a9"));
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
            default:
                break;
        }
    }


    /**
     * 显示支付方式
     */
    public void showPayMode() {

        // DialogUtil.getPayPop returns a two-element array: the PopupWindow at index 0 and its
        // content View at index 1.
        if (payPopup == null) {
            Object[] objects = DialogUtil.getPayPop(this);
            payPopup = (PopupWindow) objects[0];
            view = (View) objects[1];
            popPrice = view.findViewById(R.id.tvPay);
            popZhifubaoCircle = view.findViewById(R.id.aliPay);
            popWeixinCircle = view.findViewById(R.id.weiXinPay);
            view.findViewById(R.id.llAliPay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The two rows act as exclusive toggles. Tapping one clears the other and
                    // flips itself, so zero or one option is checked, and a second tap unchecks
                    // it.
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
                    // Every dismissal, whether by hidePayMode or by the popup itself, hides the
                    // tvBg backdrop shown on open.
                    tvBg.setVisibility(View.GONE);
                }
            });
            popPrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The weixin check comes first, but the exclusive toggles mean at most one box
                    // is checked. With neither checked, only a prompt toast appears.
                    if (popWeixinCircle.isChecked()) {
                        CToast.showCustomToast(VipActivity.this,"微信支付");
                        // orderData is the order from the most recent ordercallback.
                        payOrder(orderData, PAY_TYPE_WEIXIN);
                    } else if (popZhifubaoCircle.isChecked()) {
                        CToast.showCustomToast(VipActivity.this,"支付宝支付");
                        payOrder(orderData, PAY_TYPE_ZHIFUBAO);
                    } else {
                        CToast.showCustomToast(VipActivity.this,"请选择支付方式");
                    }
                }
            });
        }
        // Acts as a toggle: calling while the popup is visible closes it instead of reopening it.
        if (payPopup.isShowing()) {
            hidePayMode();
        } else {
            // Each opening clears both choices, so a pay type must be picked again every time.
            popZhifubaoCircle.setChecked(false);
            popWeixinCircle.setChecked(false);
            if (payPriceSpannable == null) {
                popPrice.setText(payPrice);
            } else {
                popPrice.setText(payPriceSpannable);
            }
            // tvBg is shown behind the popup; the dismiss listener hides it again.
            tvBg.setVisibility(View.VISIBLE);
            payPopup.showAtLocation(vpViewPager, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 隐藏支付方式
     */
    public void hidePayMode() {
        if (payPopup != null) {
            payPopup.dismiss();
        }
    }


    private void payOrder(NetOrderData data, String payType) {
        loadingDialog.show();
        // The type is recorded before the request goes out so the reply can be matched by oid; a
        // repeated oid overwrites the earlier type with the latest choice.
        mPayTypeMap.put(data.getOid(), payType);
        TcpUtil.payOrder(data.getOid(), payType, data.getTprice(), mSuperHandler);
        // The popup closes at once; the loading dialog stays up until handleMessage receives
        // message 72 or 73.
        hidePayMode();
    }


    private void zhifubaoPay(String payInfo) {
        // The server-supplied pay string goes to PayUtil; the result map it emits is wrapped in
        // PayResult, and a toast reports the status.
        PayUtil.zhifubaoPay(this, payInfo, new ObserverAdapter<Map<String, String>>() {

            @Override
            public void onError(Throwable e) {
                // Errors are only passed to ObserverAdapter's default handling; no toast is shown
                // here.
                super.onError(e);
            }

            @Override
            public void onNext(Map<String, String> data) {
                PayResult payResult = new PayResult(data);
                payResult.getResult();// 同步返回需要验证的信息
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    CToast.showCustomToast(VipActivity.this,"支付成功");
                } else {
                    CToast.showCustomToast(VipActivity.this,"支付失败");
                }
            }
        });
    }
    private void weixinPay(String payInfo) {
        // Unlike zhifubaoPay, no result callback is handled here.
        PayUtil.wxPay(this, payInfo);
    }


    @Override
    public void ordercallback(NetOrderData data) {
        // The order is stored before the popup toggles. If the popup is already showing, this call
        // hides it.
        this.orderData = data;
        showPayMode();
    }

    @Override
    public void payPrice(String payPrice) {
        // Clearing the spannable makes the new plain label the one shown on the next opening.
        payPriceSpannable = null;
        this.payPrice = payPrice;
    }

    @Override
    public void payPrice(SpannableString spannable) {
        // payPrice is left intact; the spannable wins until a later payPrice(String) call clears
        // it.
        this.payPriceSpannable = spannable;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip;
    }
}
