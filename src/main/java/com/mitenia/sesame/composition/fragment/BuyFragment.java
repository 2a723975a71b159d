/*
 * Shows purchasable goods in a two-column grid, lets the user check at most one, and creates an
 * order for it. The list is requested through TcpUtil when the tab becomes visible with an empty
 * adapter, or when the empty view is tapped. Replies come back through mSuperHandler into
 * handleMessage with codes 68 (list), 69 (failure) and 70 (order result). Single selection is kept
 * by cbPrice and selectGoods, which the pay button reads to build the order JSON. A successful
 * order is passed to the hosting activity, which must implement VipFragmentCallback.
 */
package com.mitenia.sesame.composition.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.abase.fragment.BaseFragment;
import com.mitenia.sesame.composition.adapter.BuyAdapter;
import com.mitenia.sesame.composition.data.net.NetBuyData;
import com.mitenia.sesame.composition.data.net.NetOrderData;
import com.mitenia.sesame.composition.interfaces.OnItemClickListener;
import com.mitenia.sesame.composition.interfaces.VipFragmentCallback;
import com.mitenia.sesame.composition.util.DialogUtil;
import com.mitenia.sesame.composition.util.NumberUtil;
import com.mitenia.sesame.composition.util.TcpUtil;
import com.mitenia.sesame.composition.view.CToast;
import com.mitenia.sesame.composition.view.EmptyView;
import com.mitenia.sesame.composition.view.LoadingDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购买课时界面
 * Use the {@link BuyFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class BuyFragment extends BaseFragment implements View.OnClickListener {
    private RecyclerView rvRecyclerView;
    private BuyAdapter buyAdapter;
    private LoadingDialog loadingDialog;
    private TextView tvPay;
    /**
     * The checkbox last clicked; the click handler unchecks the old one before checking a new one,
     * so only one is checked at a time.
     */
    private AppCompatCheckBox cbPrice;
    private EmptyView emptyView;
    /**
     * Null whenever nothing is checked; onClick refuses to create an order in that case.
     */
    private NetBuyData.GoodsBean selectGoods;

    private VipFragmentCallback mListener;

    public BuyFragment() {
        // Required empty public constructor
    }

    public static BuyFragment newInstance() {
        return new BuyFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_buy, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before buyAdapter is assigned, so setUserVisibleHint, which waits for a non-null
        // adapter, always finds the dialog ready.
        loadingDialog = DialogUtil.getLoadingDialog(getActivity());
        tvPay = (TextView) view.findViewById(R.id.tvPay);
        tvPay.setOnClickListener(this);
        emptyView = (EmptyView) view.findViewById(R.id.emptyView);
        emptyView.setVisibility(View.GONE);
        emptyView.setOnClickListener(this);
        buyAdapter = new BuyAdapter(getContext());

        rvRecyclerView = (RecyclerView) view.findViewById(R.id.rvRecyclerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        rvRecyclerView.setLayoutManager(gridLayoutManager);
        rvRecyclerView.setAdapter(buyAdapter);
        buyAdapter.setRecyclerView(rvRecyclerView);

        buyAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A click on the row container is redirected to its checkbox, so tapping the row
                // and tapping the box behave the same.
                if (view instanceof RelativeLayout) {
                    view = view.findViewById(R.id.cbCheckBox);
                }
                if (view instanceof AppCompatCheckBox) {

                    // Example: tapping A checks A; tapping B then unchecks A and checks B; tapping
                    // B again unchecks B and leaves nothing selected.
                    if (cbPrice != null) {
                        if (cbPrice == view) {
                            cbPrice.setChecked(!cbPrice.isChecked());
                        } else {
                            cbPrice.setChecked(false);
                            cbPrice = (AppCompatCheckBox) view;
                            cbPrice.setChecked(true);
                        }
                    } else {
                        cbPrice = (AppCompatCheckBox) view;
                        cbPrice.setChecked(true);
                    }
                    if (cbPrice.isChecked()) {
                        // The checkbox tag holds the adapter position as an Integer, which is used
                        // to look up the selected goods.
                        selectGoods = (NetBuyData.GoodsBean) buyAdapter.getData((Integer) view.getTag());
                        // getPrice must be a numeric string, since Double.valueOf throws on
                        // anything else; the rounded value is printed through Double, so a price
                        // of 30 shows as "支付 ¥30.0".
                        tvPay.setText("支付 ¥" + Double.valueOf(NumberUtil.keepTwoDecimal(Double.valueOf(selectGoods.getPrice()))));
                    } else {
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
        // buyAdapter is null before onViewCreated, so hints that arrive earlier are ignored. The
        // empty-adapter check stops the list from being fetched again each time the tab is shown.
        if (isVisibleToUser && buyAdapter != null) {
            if (buyAdapter.getItemCount() == 0) {
                loadingDialog.show();
                TcpUtil.getProductList(0, "base", mSuperHandler);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement VipFragmentCallback, otherwise attaching fails with a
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
        // handleMessage checks mListener for null, so an order reply that arrives after detach is
        // not forwarded.
        mListener = null;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Product list arrived: hide the retry view and replace the adapter contents with the
            // goods.
            case 68:
                emptyView.setVisibility(View.GONE);
                loadingDialog.dismissWithSuccess();
                NetBuyData netBuyData = (NetBuyData) msg.obj;
                buyAdapter.setList(netBuyData.getGoods());
                break;
            // Loading failed: the empty view becomes visible and, being clickable, lets the user
            // retry.
            case 69:
                emptyView.setVisibility(View.VISIBLE);
                loadingDialog.dismissWithFailure();
                break;
            // Order reply: a non-zero eid is an error whose emsg is toasted. Zero passes the pay
            // label first and then the order to the host. A null reply only dismisses the dialog.
            case 70:
                loadingDialog.dismissWithSuccess();
                NetOrderData netOrderData = (NetOrderData) msg.obj;
                if (netOrderData != null) {
                    if (netOrderData.getEid() != 0) {
                        CToast.showCustomToast(getContext(), netOrderData.getEmsg());
                    } else {
                        if (mListener != null) {
                            // The label text, for example "支付 ¥30.0", is passed exactly as
                            // displayed.
                            mListener.payPrice(tvPay.getText().toString());
                            mListener.ordercallback(netOrderData);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvPay:
                if (selectGoods != null) {
                    // The message is set before show so the dialog opens with the order-creation
                    // text.
                    loadingDialog.setMessage("订单创建中...");
                    loadingDialog.show();
                    String info = createOrderInfo(selectGoods);
                    TcpUtil.createProductOrder(info, mSuperHandler);
                } else {
                    CToast.showCustomToast(getContext(), "选择商品");
                }
                break;
            case R.id.emptyView:
                loadingDialog.show();
                // Retry sends the same request as setUserVisibleHint.
                TcpUtil.getProductList(0, "base", mSuperHandler);
                break;
        }
    }

    /**
     * Builds {"goods":[{"gid":…,"number":…}]} with a single entry for the chosen goods. If a
     * JSONException occurs it returns an empty string, and onClick still sends that.
     */
    private String createOrderInfo(NetBuyData.GoodsBean goods) {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("gid", goods.getGid());
            jsonObject1.put("number", goods.getProductNum());
            jsonArray.put(jsonObject1);
            jsonObject.put("goods", jsonArray);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
}
