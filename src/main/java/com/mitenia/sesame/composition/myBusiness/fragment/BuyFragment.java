/*
 * Shows purchasable goods in a two-column grid, lets the user pick exactly one or none, and turns
 * the pick into an order request. The goods list is fetched through TcpUtil the first time the
 * page becomes visible, or when the empty view is tapped. Replies come back through mSuperHandler
 * into handleMessage, which either fills BuyAdapter or reports the error. Tapping the pay label
 * sends a JSON order for the picked item. A successful order reply is handed to the host activity
 * together with the label's price text, and onAttach requires that host to be a
 * VipFragmentCallback.
 */
package com.mitenia.sesame.composition.myBusiness.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.fragment.BaseFragment;
import com.mitenia.sesame.composition.common.interfaces.OnItemClickListener;
import com.mitenia.sesame.composition.common.interfaces.VipFragmentCallback;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.NumberUtil;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.EmptyView;
import com.mitenia.sesame.composition.common.view.LoadingDialog;
import com.mitenia.sesame.composition.myBusiness.adapter.BuyAdapter;
import com.mitenia.sesame.composition.myBusiness.data.NetBuyData;
import com.mitenia.sesame.composition.writingBusiness.data.NetOrderData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyFragment extends BaseFragment implements View.OnClickListener {

    private TextView tvPay;
    private EmptyView emptyView;
    private LoadingDialog loadingDialog;
    private RecyclerView rvRecyclerView;
    private BuyAdapter buyAdapter;

    /**
     * The checkbox that was last made checked; together with selectGoods it keeps the grid to a
     * single selection, because checking another box unchecks this one first.
     */
    private AppCompatCheckBox cbPrice;
    //选中的商品
    private NetBuyData.GoodsBean selectGoods;

    public static BuyFragment newInstance() {
        return new BuyFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_buy;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(View v) {
        // Created before the adapter exists; setUserVisibleHint only shows the dialog once
        // buyAdapter is non-null, so the dialog is always ready by then.
        loadingDialog = DialogUtil.getLoadingDialog(getActivity());

        tvPay = v.findViewById(R.id.tvPay);
        tvPay.setOnClickListener(this);
        emptyView = v.findViewById(R.id.emptyView);
        emptyView.setVisibility(View.GONE);
        emptyView.setOnClickListener(this);

        buyAdapter = new BuyAdapter(getContext());
        rvRecyclerView = v.findViewById(R.id.rvRecyclerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);

        rvRecyclerView.setLayoutManager(gridLayoutManager);
        rvRecyclerView.setAdapter(buyAdapter);

        buyAdapter.setRecyclerView(rvRecyclerView);
    }

    @Override
    public void addClick() {
        buyAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // A tap on the item's RelativeLayout is redirected to the checkbox inside it, so
                // tapping the card and tapping the box run the same selection logic below.
                if (v instanceof RelativeLayout)
                    v = v.findViewById(R.id.cbCheckBox);
                if (v instanceof AppCompatCheckBox) {
                    // Three cases: tapping the box already tracked toggles it; tapping a different
                    // box unchecks the old one and checks the new one; with nothing tracked yet,
                    // the tapped box is checked. For example, tapping A and then B leaves only B
                    // checked, and tapping B again leaves nothing checked.
                    if (cbPrice != null) {
                        if (cbPrice == v) {
                            cbPrice.setChecked(!cbPrice.isChecked());
                        } else {
                            cbPrice.setChecked(false);
                            cbPrice = (AppCompatCheckBox) v;
                            cbPrice.setChecked(true);
                        }
                    } else {
                        cbPrice = (AppCompatCheckBox) v;
                        cbPrice.setChecked(true);
                    }
                    if (cbPrice.isChecked()) {
                        // The checkbox tag must hold the item's Integer position in the adapter
                        // data, or this cast fails.
                        selectGoods = buyAdapter.getData((Integer) v.getTag());
                        // The rounded price goes through Double, so the label uses Java's double
                        // formatting: 12.50 shows as 12.5 and 12 shows as 12.0. This same text is
                        // later passed to the host as the amount paid.
                        tvPay.setText("支付 ¥" + Double.valueOf(NumberUtil.keepTwoDecimal(Double.valueOf(selectGoods.getPrice()))));
                    } else {
                        // Unchecking clears the selection, so a pay tap after this only shows a
                        // prompt.
                        tvPay.setText("支付 ¥0");
                        selectGoods = null;
                    }
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Loads only once the view is built (buyAdapter non-null) and nothing is listed yet,
            // so coming back to a filled page does not fetch again.
            if (buyAdapter != null && buyAdapter.getItemCount() == 0) {
                loadingDialog.show();
                TcpUtil.getProductList(0, "base", mSuperHandler);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private VipFragmentCallback mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement VipFragmentCallback; any other host makes attaching
        // fail with a RuntimeException.
        if (context instanceof VipFragmentCallback) {
            mListener = (VipFragmentCallback) context;
        } else {
            throw new RuntimeException(
                    context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that order replies arriving after detach are not forwarded; handleMessage
        // checks for null before using it.
        mListener = null;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // A reply whose obj is a NetBuyData replaces the grid's list and hides the retry view.
            case 10020:
                emptyView.setVisibility(View.GONE);
                loadingDialog.dismiss();
                NetBuyData data = (NetBuyData) msg.obj;
                buyAdapter.setList(data.getGoods());
                break;
            case 10021:
                loadingDialog.dismiss();
                NetOrderData orderData = (NetOrderData) msg.obj;
                if (orderData != null) {
                    // A non-zero eid is treated as a failure and its emsg is shown. Only eid 0
                    // reaches the host, first with the pay label text and then with the order
                    // data.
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
            // On failure the empty view is shown, so the user can tap it and onClick requests the
            // list again.
            case -10000:
                showError(msg);
                emptyView.setVisibility(View.VISIBLE);
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.emptyView:
                loadingDialog.show();
                TcpUtil.getProductList(0, "base", mSuperHandler);
                break;
            case R.id.tvPay:
                // Paying needs a picked item; selectGoods stays null until a checkbox is checked
                // and becomes null again after it is unchecked.
                if (selectGoods != null) {
                    loadingDialog.setMessage("订单创建中...");
                    loadingDialog.show();
                    String orderjson = createOrderInfo(selectGoods);
                    TcpUtil.createProductOrder(orderjson, mSuperHandler);
                } else {
                    CToast.showCustomToast(getContext(), "选择商品");
                }
                break;
        }
    }

    /**
     * Builds the order body for the single picked item, shaped as
     * {"goods":[{"gid":…,"number":…}]}, with number taken from the item's product count. If
     * building the JSON throws, it prints the stack trace and returns an empty string.
     */
    private String createOrderInfo(NetBuyData.GoodsBean goodsBean) {
        try {
            JSONObject orders = new JSONObject();

            JSONArray ordersArray = new JSONArray();
            JSONObject ordersObject = new JSONObject();
            ordersObject.put("gid", goodsBean.getGid());
            ordersObject.put("number", goodsBean.getProductNum());
            ordersArray.put(ordersObject);

            orders.put("goods", ordersArray);
            return orders.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }
}
