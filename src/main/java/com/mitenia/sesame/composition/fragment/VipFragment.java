/*
 * Shows a VIP purchase screen. On view creation it requests a product list through TcpUtil, then
 * fills two horizontal lists: goods and month-bundle discounts. The user may tick at most one item
 * in each list, and the price shown on the pay button is recomputed after every tick. Replies from
 * the network calls arrive on mSuperHandler and are routed by msg.what in handleMessage. The
 * selection state (cbPrice/selectGood and cbMonth/monthData) is shared by the two click listeners,
 * calculationPrice and createOrderInfo. The host activity must implement VipFragmentCallback, and
 * successful orders are forwarded to it.
 */
package com.mitenia.sesame.composition.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.abase.fragment.BaseFragment;
import com.mitenia.sesame.composition.adapter.VipMonthAdapter;
import com.mitenia.sesame.composition.adapter.VipPriceAdapter;
import com.mitenia.sesame.composition.data.net.NetBuyData;
import com.mitenia.sesame.composition.data.net.NetOrderData;
import com.mitenia.sesame.composition.interfaces.OnItemClickListener;
import com.mitenia.sesame.composition.interfaces.VipFragmentCallback;
import com.mitenia.sesame.composition.util.DialogUtil;
import com.mitenia.sesame.composition.util.NumberUtil;
import com.mitenia.sesame.composition.util.TcpUtil;
import com.mitenia.sesame.composition.util.log.DLog;
import com.mitenia.sesame.composition.view.CToast;
import com.mitenia.sesame.composition.view.EmptyView;
import com.mitenia.sesame.composition.view.LoadingDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购买VIP页面
 */
public class VipFragment extends BaseFragment implements View.OnClickListener {

    private EmptyView emptyView;
    private LoadingDialog loadingDialog;
    /**
     * Checkbox of the goods item tapped last. It is kept even when unchecked, so a later tap on a
     * different item can clear it first.
     */
    private AppCompatCheckBox cbPrice;
    /**
     * Checkbox of the month item tapped last. It follows the same rules as cbPrice.
     */
    private AppCompatCheckBox cbMonth;
    /**
     * Row view of the month item tapped last, so its background can be reset when another row is
     * picked. It is assigned wherever cbMonth is first set, so it is non-null whenever cbMonth is.
     */
    private View preParentMonth;

    // 通知父activity
    private VipFragmentCallback mListener;
    // 已选商品信息
    private NetBuyData.GoodsBean selectGood;
    /**
     * Chosen month bundle, or null when none is chosen. calculationPrice uses it as the price
     * multiplier, and createOrderInfo adds its discountid to the order.
     */
    private NetBuyData.DiscountBean monthData;

    private VipPriceAdapter vipPriceAdapter;
    private VipMonthAdapter vipMonthAdapter;

    private View viewLine1;
    private View viewLine2;
    private TextView tvDesc3;
    private TextView tvKeepMonthDesc;
    private TextView tvPowerDesc;
    private FrameLayout flPower;

    private TextView tvPay;
    private RecyclerView vipRecycleView;
    private RecyclerView monthRecycleView;
    private TextView tvOriginalPrice;
    private TextView tvPowerDiscount;

    /**
     * Struck-through original price, rebuilt on each calculationPrice call.
     */
    private SpannableString textSpannable;


    public static VipFragment newInstance() {
        VipFragment fragment = new VipFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_vip, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvDesc3 = (TextView) view.findViewById(R.id.tvDesc3);
        // Created before any request, because the click handlers, setUserVisibleHint and
        // handleMessage all call show or dismiss on it.
        loadingDialog = DialogUtil.getLoadingDialog(getActivity());
        emptyView = (EmptyView) view.findViewById(R.id.emptyView);
        emptyView.setOnClickListener(this);

        // The empty view stays hidden until a list request fails (case 69); tapping it retries the
        // request.
        emptyView.setVisibility(View.GONE);
        vipRecycleView = (RecyclerView) view.findViewById(R.id.vipRecycleView);
        viewLine1 = view.findViewById(R.id.viewLine1);
        tvKeepMonthDesc = (TextView) view.findViewById(R.id.tvKeepMonthDesc);
        monthRecycleView = (RecyclerView) view.findViewById(R.id.monthRecycleView);
        viewLine2 = view.findViewById(R.id.viewLine2);
        tvPowerDesc = (TextView) view.findViewById(R.id.tvPowerDesc);
        flPower = (FrameLayout) view.findViewById(R.id.flPower);
        tvOriginalPrice = (TextView) view.findViewById(R.id.tvOriginalPrice);
        tvPowerDiscount = (TextView) view.findViewById(R.id.tvPowerDiscount);
        tvPay = (TextView) view.findViewById(R.id.tvPay);

        tvPay.setOnClickListener(this);
        vipPriceAdapter = new VipPriceAdapter(getContext());
        vipPriceAdapter.setRecyclerView(vipRecycleView);
        vipRecycleView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        vipRecycleView.setAdapter(vipPriceAdapter);

        vipMonthAdapter = new VipMonthAdapter(getContext());
        vipMonthAdapter.setRecyclerView(monthRecycleView);
        monthRecycleView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        monthRecycleView.setAdapter(vipMonthAdapter);

        // Goods selection works as a single-choice toggle. Tap A and A is checked with
        // selectGood=A. Tap A again and it is unchecked with selectGood=null. Then tap B and A is
        // cleared while B is checked.
        vipPriceAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int postion) {
                View checkView = itemView.findViewById(R.id.cbCheckBox);
                if (checkView instanceof AppCompatCheckBox) {
                    NetBuyData.GoodsBean good = vipPriceAdapter.getData(postion);
                    if (cbPrice != null) {// 已点击过
                        if (cbPrice == checkView) {// 重复获取同一个checkbox,则不去改变另一个checkbox的状态
                            cbPrice.setChecked(!cbPrice.isChecked());
                        }else {
                            cbPrice.setChecked(false);
                            cbPrice = (AppCompatCheckBox) checkView;
                            cbPrice.setChecked(true);
                        }
                    }else {// 第一次点击
                        cbPrice = (AppCompatCheckBox) checkView;
                        cbPrice.setChecked(true);
                    }
                    // The pay button background shows whether a good is selected. The final state
                    // of cbPrice decides selectGood.
                    if (cbPrice.isChecked()) {
                        selectGood = good;
                        tvPay.setBackgroundResource(R.drawable.textview_click_yellow);
                    }else {
                        selectGood = null;
                        tvPay.setBackgroundResource(R.drawable.vip_pay_shape);
                    }
                    calculationPrice();//计算价格
                }
            }
        });
        // Month selection uses the same toggle rules as goods, but it also swaps the row
        // backgrounds between the selected and unselected shapes.
        vipMonthAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int postion) {
                NetBuyData.DiscountBean discountBean = vipMonthAdapter.getData(postion);
                View checkView = itemView.findViewById(R.id.cbCheckBox);
                if (checkView instanceof AppCompatCheckBox) {
                    if (cbMonth != null) {// 已点击过
                        if (cbMonth == checkView) {//重复点击同一个checkbox
                            cbMonth.setChecked(!cbMonth.isChecked());
                            if (cbMonth.isChecked()) {
                                itemView.setBackgroundResource(R.drawable.vip_month_select_shape);
                            }else {
                                itemView.setBackgroundResource(R.drawable.vip_month_shape);
                            }
                        }else {
                            // Switching rows clears the old checkbox and the old row background
                            // before marking the new row.
                            cbMonth.setChecked(false);
                            preParentMonth.setBackgroundResource(R.drawable.vip_month_shape);
                            cbMonth = (AppCompatCheckBox) checkView;
                            itemView.setBackgroundResource(R.drawable.vip_month_select_shape);
                            preParentMonth = itemView;
                            cbMonth.setChecked(true);
                        }

                    }else {// 第一次点击
                        cbMonth = (AppCompatCheckBox) checkView;
                        itemView.setBackgroundResource(R.drawable.vip_month_select_shape);
                        preParentMonth = itemView;
                        cbMonth.setChecked(true);
                    }
                    if (cbMonth.isChecked()) {
                        monthData = discountBean;
                    }else {
                        monthData = null;
                    }
                    calculationPrice();//计算价格
                }
            }
        });

        // The price-detail section and pay button stay hidden until the list arrives, which shows
        // them in case 68.
        changeUiState(true);
        loadingDialog.show();
        TcpUtil.getProductList(0, "vip", mSuperHandler);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("注：开通VIP的用户可无限观看已购买的课程视频");
        // Colours only the first character of the note.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ED8A6B")), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvDesc3.setText(spannableStringBuilder);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The list is fetched again only when both lists are empty, for example after an empty
            // or failed load. The null check skips calls made before onViewCreated; both adapters
            // and loadingDialog are assigned there before this can pass.
            if (vipMonthAdapter != null && vipMonthAdapter.getItemCount() == 0 && vipPriceAdapter.getItemCount() == 0) {
                loadingDialog.show();
                TcpUtil.getProductList(0, "vip", mSuperHandler);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast when the host cannot receive payment callbacks.
        if (context instanceof VipFragmentCallback) {
            mListener = (VipFragmentCallback) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a late order reply (case 70) skips the host callbacks after detach.
        mListener = null;
    }

    /**
     * Passing true hides the description, power section, pay button and divider lines; passing
     * false shows them.
     */
    private void changeUiState(boolean isShowEmpty) {
        if (isShowEmpty) {
            tvKeepMonthDesc.setVisibility(View.GONE);
            tvPowerDesc.setVisibility(View.GONE);
            flPower.setVisibility(View.GONE);
            tvPay.setVisibility(View.GONE);

            viewLine1.setVisibility(View.GONE);
            viewLine2.setVisibility(View.GONE);
        }else {
            tvKeepMonthDesc.setVisibility(View.VISIBLE);
            tvPowerDesc.setVisibility(View.VISIBLE);
            flPower.setVisibility(View.VISIBLE);
            tvPay.setVisibility(View.VISIBLE);

            viewLine1.setVisibility(View.VISIBLE);
            viewLine2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // List request succeeded. The goods always replace the adapter data, but the month
            // adapter is only updated when the discount list is non-empty.
            case 68:
                emptyView.setVisibility(View.GONE);
                changeUiState(false);
                loadingDialog.dismissWithSuccess();
                NetBuyData netBuyData = (NetBuyData) msg.obj;
                vipPriceAdapter.setList(netBuyData.getGoods());
                if(netBuyData.getDiscount() != null && netBuyData.getDiscount().size() > 0){
                    // The list is changed in place. For example, discounts with tmonth [1, 3, 6]
                    // become [3, 6], so the one-month entry never appears as a bundle.
                    if (netBuyData.getDiscount().get(0).getTmonth() == 1) {
                        // 移除第一个单独计算的一个月
                        netBuyData.getDiscount().remove(0);
                    }
                    vipMonthAdapter.setList(netBuyData.getDiscount());
                }
                break;
            // List request failed. The retry view is shown and the detail section is hidden again.
            case 69:
                emptyView.setVisibility(View.VISIBLE);
                changeUiState(true);
                loadingDialog.dismissWithFailure();
                break;
            // Order reply. A non-zero eid shows the server message, while zero passes the order to
            // the host.
            case 70:
                loadingDialog.dismissWithSuccess();
                NetOrderData orderData = (NetOrderData) msg.obj;
                if (orderData != null) {
                    DLog.e("付款金额=" + orderData.getTprice());
                    if (orderData.getEid() != 0) {
                        CToast.showCustomToast(getContext(), orderData.getEmsg());
                    } else {
                        if (mListener != null) {
                            // The host receives the pay button text, such as "支付￥54.0", rather
                            // than a number.
                            mListener.payPrice(tvPay.getText().toString());
                            mListener.ordercallback(orderData);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Called after every tick in either list. Without a good, the month choice alone changes
     * nothing visible.
     */
    private void calculationPrice() {
        if (selectGood != null) {// 计算单月价格
            double priceDouble = selectGood.getPrice();
            double poriceDouble = selectGood.getOprice();

            if (monthData != null) {// 计算组合优惠价格
                // Bundle price is tmonth × unit price × discount, rounded by
                // NumberUtil.keepTwoDecimal. For example, price 20, tmonth 3 and discount 0.9 give
                // 54.0, shown as "支付￥54.0". The original price uses the same multiplier and
                // discount.
                priceDouble = Double.valueOf(NumberUtil.keepTwoDecimal(monthData.getTmonth() * priceDouble * monthData.getDiscount()));
                poriceDouble = Double.valueOf(NumberUtil.keepTwoDecimal(monthData.getTmonth() * poriceDouble * monthData.getDiscount()));
            }

            String originalPriceText = "￥" + poriceDouble;
            textSpannable = new SpannableString(originalPriceText);

            StrikethroughSpan span = new StrikethroughSpan();
            // The strikethrough covers the whole string, including the currency sign.
            textSpannable.setSpan(span, 0 , originalPriceText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvOriginalPrice.setText(textSpannable);
            tvPay.setText("支付￥" + priceDouble);
        }else {// 未选商品
            // "支付" with no amount marks the no-good state, and onClick checks for exactly that
            // text.
            tvOriginalPrice.setText("");
            tvPay.setText("支付");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.emptyView:// 点击刷新
                loadingDialog.show();
                TcpUtil.getProductList(0, "vip", mSuperHandler);
                break;
            case R.id.tvPay:
                // Whether a good is selected is decided from the button text, not from selectGood.
                // This relies on calculationPrice always setting "支付" when selectGood is null.
                if (!"支付".equals(tvPay.getText())) {
                    loadingDialog.setMessage("订单创建中...");
                    loadingDialog.show();
                    // The request body comes from the current selectGood and monthData. The reply
                    // arrives as case 70.
                    TcpUtil.createProductOrder(createOrderInfo(selectGood), mSuperHandler);
                } else {
                    CToast.showCustomToast(getContext(), "选择商品");
                }

                break;
        }
    }

    /**
     * Builds {"goods":[{"gid":…, "number":…, "discountid":…}]} with a single entry. discountid is
     * present only when a month bundle is selected.
     */
    private String createOrderInfo(NetBuyData.GoodsBean data) {
        try {
            JSONObject object = new JSONObject();
            JSONArray array = new JSONArray();
            JSONObject obj = new JSONObject();
            obj.put("gid", data.getGid());
            obj.put("number", data.getProductNum());

            if (monthData != null) {
                obj.put("discountid", monthData.getDiscountid());
            }

            array.put(obj);
            object.put("goods", array);
            return object.toString();
        } catch (JSONException e) {
            // When JSON building fails, the method returns an empty string, and that empty string
            // is what gets sent to createProductOrder.
            e.printStackTrace();
        }
        return "";
    }
}
