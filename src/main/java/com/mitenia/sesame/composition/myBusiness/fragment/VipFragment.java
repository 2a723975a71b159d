/*
 * Runs a VIP purchase screen: it asks TcpUtil for the "vip" product list, fills two horizontal
 * lists (price tiers and month discounts), and lets the user check at most one item in each. Every
 * change of selection recomputes the pay button text from the chosen good and discount. Tapping
 * pay builds a JSON order from that selection and sends it. Replies for both requests arrive in
 * handleMessage by message code, and a successful order goes to the host through
 * VipFragmentCallback. addClick, initData and handleMessage use views and adapters assigned in
 * initView, so initView has to run before them.
 */
package com.mitenia.sesame.composition.myBusiness.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.fragment.BaseFragment;
import com.mitenia.sesame.composition.common.interfaces.OnItemClickListener;
import com.mitenia.sesame.composition.common.interfaces.VipFragmentCallback;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.NumberUtil;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.util.log.DLog;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.EmptyView;
import com.mitenia.sesame.composition.common.view.LoadingDialog;
import com.mitenia.sesame.composition.myBusiness.adapter.VipMonthAdapter;
import com.mitenia.sesame.composition.myBusiness.adapter.VipPriceAdapter;
import com.mitenia.sesame.composition.myBusiness.data.NetBuyData;
import com.mitenia.sesame.composition.writingBusiness.data.NetOrderData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Good of the checked price item, or null when none is checked; calculationPrice and
     * createOrderInfo read it.
     */
    private NetBuyData.GoodsBean selectGood;
    /**
     * Discount of the checked month item; null means single-unit pricing and no discountid in the
     * order.
     */
    private NetBuyData.DiscountBean monthData;

    private EmptyView emptyView;
    //会员价格
    private RecyclerView vipRecycleView;
    /**
     * The currently checked checkbox in each list, kept so the previous one can be unchecked when
     * another item is tapped.
     */
    private AppCompatCheckBox cbPrice,cbMonth;
    /**
     * Item view of the checked month, kept so its highlighted background can be reset when a
     * different month is chosen.
     */
    private View preParentMonth,viewLine1,viewLine2;
    private TextView tvPay,tvPowerDesc,tvKeepMonthDesc,tvDesc3;
    private RecyclerView monthRecycleView;
    private RelativeLayout flPower;

    private VipMonthAdapter vipMonthAdapter;
    private VipPriceAdapter vipPriceAdapter;

    private LoadingDialog loadingDialog;

    private VipFragmentCallback mListener;


    public static VipFragment newInstance() {
        VipFragment fragment = new VipFragment();
        return fragment;
    }

    public VipFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_vip;
    }

    @Override
    public void initView(View rootView) {
        tvDesc3 = (TextView) rootView.findViewById(R.id.tvDesc3);
        // The same dialog is reused for the list loads in initData, setUserVisibleHint and the
        // empty-view retry, and for order creation.
        loadingDialog = DialogUtil.getLoadingDialog(getActivity());
        emptyView = (EmptyView) rootView.findViewById(R.id.emptyView);
        emptyView.setOnClickListener(this);
        emptyView.setVisibility(View.GONE);
        vipRecycleView = (RecyclerView) rootView.findViewById(R.id.vipRecycleView);

        viewLine1 = rootView.findViewById(R.id.viewLine1);
        tvKeepMonthDesc = (TextView) rootView.findViewById(R.id.tvKeepMonthDesc);
        monthRecycleView = (RecyclerView) rootView.findViewById(R.id.monthRecycleView);

        viewLine2 = rootView.findViewById(R.id.viewLine2);
        tvPowerDesc = (TextView) rootView.findViewById(R.id.tvPowerDesc);
        flPower = (RelativeLayout) rootView.findViewById(R.id.flPower);
        tvPay = (TextView) rootView.findViewById(R.id.tvPay);

        tvPay.setOnClickListener(this);

        // Each adapter is handed its RecyclerView before being attached to it.
        vipPriceAdapter = new VipPriceAdapter(getContext());
        vipPriceAdapter.setRecyclerView(vipRecycleView);
        vipRecycleView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        vipRecycleView.setAdapter(vipPriceAdapter);

        vipMonthAdapter = new VipMonthAdapter(getContext());
        vipMonthAdapter.setRecyclerView(monthRecycleView);
        monthRecycleView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        monthRecycleView.setAdapter(vipMonthAdapter);
    }

    @Override
    public void addClick() {
        // Single-choice toggle. Tapping A first checks A; tapping A again unchecks it and clears
        // selectGood; tapping B while A is checked unchecks A and checks B.
        vipPriceAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View parentView, int position) {
                // Clicks are acted on only when the item contains an AppCompatCheckBox with id
                // cbCheckBox.
                View childView = parentView.findViewById(R.id.cbCheckBox);
                if (childView instanceof AppCompatCheckBox) {
                    NetBuyData.GoodsBean goodsBean = vipPriceAdapter.getData(position);
                    if (cbPrice != null) {
                        if (cbPrice == childView) {
                            cbPrice.setChecked(!cbPrice.isChecked());
                        } else {
                            cbPrice.setChecked(false);
                            cbPrice = (AppCompatCheckBox) childView;
                            cbPrice.setChecked(true);
                        }
                    } else {
                        cbPrice = (AppCompatCheckBox) childView;
                        cbPrice.setChecked(true);
                    }

                    // The pay button background shows whether a good is selected.
                    if (cbPrice.isChecked()){
                        selectGood = goodsBean;
                        tvPay.setBackgroundResource(R.drawable.textview_click_yellow);
                    }else {
                        selectGood = null;
                        tvPay.setBackgroundResource(R.drawable.vip_pay_shape);
                    }
                    calculationPrice();
                }
            }
        });
        // Same toggle as the price list, but it also swaps the item backgrounds between the
        // selected and normal shapes.
        vipMonthAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View parentView, int position) {
                NetBuyData.DiscountBean discountBean= vipMonthAdapter.getData(position);
                View childView = parentView.findViewById(R.id.cbCheckBox);
                if (childView instanceof AppCompatCheckBox) {
                    if (cbMonth != null) {
                        if (cbMonth == childView) {
                            cbMonth.setChecked(!cbMonth.isChecked());
                            if (cbMonth.isChecked()) {
                                parentView.setBackgroundResource(R.drawable.vip_month_select_shape);
                            } else {
                                parentView.setBackgroundResource(R.drawable.vip_month_shape);
                            }
                        } else {
                            cbMonth.setChecked(false);
                            // preParentMonth is never null here, because it is set every time
                            // cbMonth is first assigned.
                            preParentMonth.setBackgroundResource(R.drawable.vip_month_shape);
                            cbMonth = (AppCompatCheckBox) childView;
                            parentView.setBackgroundResource(R.drawable.vip_month_select_shape);
                            preParentMonth = parentView;
                            cbMonth.setChecked(true);

                        }
                    } else {
                        cbMonth = (AppCompatCheckBox) childView;
                        parentView.setBackgroundResource(R.drawable.vip_month_select_shape);
                        preParentMonth = parentView;
                        cbMonth.setChecked(true);
                    }

                    if (cbMonth.isChecked()){
                        monthData = discountBean;
                    }else {
                        monthData = null;
                    }
                    calculationPrice();
                }
            }
        });
    }

    @Override
    public void initData() {
        // The detail sections stay hidden until a list reply arrives; the first argument 0 is
        // passed as is.
        changeUiState(true);
        loadingDialog.show();
        TcpUtil.getProductList(0, "vip", mSuperHandler);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Reloads only when both lists are still empty, e.g. after an error or empty reply;
            // the null check skips this before initView has created the adapters.
            if (vipMonthAdapter != null && vipMonthAdapter.getItemCount() == 0 && vipPriceAdapter.getItemCount() == 0) {
                loadingDialog.show();
                TcpUtil.getProductList(0, "vip", mSuperHandler);
            }
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement VipFragmentCallback, otherwise attaching throws a
        // RuntimeException.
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
        // Cleared so a reply that arrives after detach does not reach the host; the order branch
        // in handleMessage checks for null.
        mListener = null;
    }



    /**
     * Passing true hides the month text, power section, pay button and both dividers; callers set
     * the empty view's visibility themselves.
     */
    private void changeUiState(boolean hide) {
        if (hide) {
            tvKeepMonthDesc.setVisibility(View.GONE);
            tvPowerDesc.setVisibility(View.GONE);
            flPower.setVisibility(View.GONE);
            tvPay.setVisibility(View.GONE);
            viewLine1.setVisibility(View.GONE);
            viewLine2.setVisibility(View.GONE);
        } else {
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
            // A list reply shows the sections and fills the price list from the goods.
            case 10020://商品列表
                emptyView.setVisibility(View.GONE);
                changeUiState(false);
                loadingDialog.dismiss();
                NetBuyData data = (NetBuyData) msg.obj;
                vipPriceAdapter.setList(data.getGoods());
                // With a null or empty discount list, the month adapter keeps whatever list it had
                // before.
                if (data.getDiscount() != null && data.getDiscount().size()>0) {
                    // Only the first discount is checked: if it lasts one month it is removed from
                    // the reply's own list before display.
                    if (data.getDiscount().get(0).getTmonth() == 1) {
                        data.getDiscount().remove(0);
                    }
                    vipMonthAdapter.setList(data.getDiscount());
                }
                break;
            case -10002://错误
                // An error leaves the sections and the empty view in their current state.
                showError(msg);
                loadingDialog.dismiss();
                break;
            case -10000://空view
                // The empty view stays visible and clickable; onClick retries the load from it.
                emptyView.setVisibility(View.VISIBLE);
                changeUiState(true);
                loadingDialog.dismiss();
                break;
            case 10021://创建订单
                loadingDialog.dismiss();
                NetOrderData orderData = (NetOrderData) msg.obj;
                // A nonzero eid means the order failed, and emsg is shown; otherwise the host gets
                // the pay button text (both prices) and the order.
                if (orderData != null) {
                    DLog.e("付款金额="+orderData.getTprice());
                    if (orderData.getEid() != 0) {
                        CToast.showCustomToast(getContext(), orderData.getEmsg());
                    } else {
                        if (mListener != null) {
                            mListener.payPrice(tvPay.getText().toString());
                            mListener.ordercallback(orderData);
                        }
                    }
                }
                break;
        }
    }

    /**
     * With no good selected the button shows plain 支付, which onClick treats as "nothing to buy".
     * Example: price 30, oprice 40, tmonth 3, discount 0.9 gives price 81.0 and source 120.0, so
     * the text is 支付￥120.0 ￥81.0.
     */
    private void calculationPrice(){
        if (selectGood != null){
            double price = selectGood.getPrice();
            double sourcePrice = selectGood.getOprice();
            // Without a month discount the single-unit price and oprice are shown unchanged.
            if (monthData != null){
                // Both totals scale by the month count, but only the sale price takes the discount
                // factor; each goes through NumberUtil.keepTwoDecimal and back to a double.
                price = Double.valueOf(NumberUtil.keepTwoDecimal(Double.valueOf(monthData.getTmonth() * price * monthData.getDiscount())));
                sourcePrice = Double.valueOf(NumberUtil.keepTwoDecimal(Double.valueOf(monthData.getTmonth() * sourcePrice)));
            }

            String text = "支付￥" + sourcePrice;
            // len marks the end of the original price, so the strikethrough runs from index 2 (the
            // first ￥) up to it, crossing out "￥120.0" in the example.
            int len = text.length();
            text += " ￥" + price;
            SpannableString ss = new SpannableString(text);
            ss.setSpan(new StrikethroughSpan(), 2, len, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvPay.setText(ss);
        }else {
            tvPay.setText("支付");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.emptyView:
                loadingDialog.show();
                TcpUtil.getProductList(0, "vip", mSuperHandler);
                break;
            case R.id.tvPay:
                // An order is sent only when the button text is not plain 支付, i.e.
                // calculationPrice found a selected good, so selectGood is non-null for
                // createOrderInfo.
                if(!"支付".equals(tvPay.getText())) {
                    // setMessage changes the dialog that the list reloads also show.
                    loadingDialog.setMessage("订单创建中...");
                    loadingDialog.show();
                    TcpUtil.createProductOrder(createOrderInfo(selectGood), mSuperHandler);
                }else {
                    CToast.showCustomToast(getContext(),"选择商品");
                }
                break;
        }
    }

    /**
     * Builds {"goods":[{"gid":…,"number":…,"discountid":…}]} with one entry, adding discountid
     * only when a month is chosen. The good must be non-null, and a JSONException yields an empty
     * string.
     */
    private String createOrderInfo(NetBuyData.GoodsBean selectGood) {
        String order = "";
        try {
            JSONObject rootObject = new JSONObject();
            JSONArray goodsArrays = new JSONArray();
            JSONObject goodsObject = new JSONObject();
            goodsObject.put("gid", selectGood.getGid());
            goodsObject.put("number", selectGood.getProductNum());
            if (monthData != null){
                goodsObject.put("discountid", monthData.getDiscountid());
            }

            goodsArrays.put(goodsObject);
            rootObject.put("goods", goodsArrays);
            order = rootObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return order;
    }
}
