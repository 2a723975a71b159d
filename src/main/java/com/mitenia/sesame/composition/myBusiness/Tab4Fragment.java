/*
 * Runs the account tab: it requests the user's account info over TCP and turns the reply into the
 * name, VIP badges, expiry dates and remaining lesson counts, and it lists function entries read
 * from a JSON asset. addClick and initData use the views bound in initView, so initView must run
 * first. onStart and onHiddenChanged call refreshAccountInfo, which passes mSuperHandler to the
 * request so the reply comes back through handleMessage. mHasAccount becomes true once a reply
 * arrives and gates most function entries. The quit dialog clears stored login preferences, logs
 * out of the TCP service and returns to the login screen.
 */
package com.mitenia.sesame.composition.myBusiness;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ax.yqview.YqCommonDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.OnItemAntiDoubleClickListener;
import com.mitenia.sesame.composition.common.abase.fragment.BaseFragment;
import com.mitenia.sesame.composition.common.interfaces.OnDialogClickListenerAdapter;
import com.mitenia.sesame.composition.common.interfaces.OnFragmentInteractionListener;
import com.mitenia.sesame.composition.common.tcp.TcpServiceManager;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.FileUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.util.life.LifecycleCallbackImp;
import com.mitenia.sesame.composition.common.util.manager.MemCache;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.DialogView;
import com.mitenia.sesame.composition.myBusiness.activity.MyMultiCollectActivity;
import com.mitenia.sesame.composition.myBusiness.activity.PersonActivity;
import com.mitenia.sesame.composition.myBusiness.activity.SetingMoreActivity;
import com.mitenia.sesame.composition.myBusiness.activity.StudentClassActivity;
import com.mitenia.sesame.composition.myBusiness.activity.TeacherClassActivity;
import com.mitenia.sesame.composition.myBusiness.adapter.FunctionSettingAdapter;
import com.mitenia.sesame.composition.myBusiness.dialog.MyDesFragmentDialog;
import com.mitenia.sesame.composition.penBusiness.utils.DateUtil;
import com.mitenia.sesame.composition.writingBusiness.data.NetAccountInfo;
import com.mitenia.sesame.composition.writingBusiness.data.NetAccountOrder;
import com.mitenia.sesame.composition.writingBusiness.data.NetSystemInfo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tab4Fragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Message id whose obj handleMessage shows as a toast string.
	 */
	private static final int MSG_CHECK_NEWAPP_SUCCESS = 0x01;

	private CircleImageView mIvUserPhoto;
	private TextView mTvUserName;
	private ImageView mVipLevel;
	private ImageView mHwrVip;
	private TextView mViplabel2;
	private ImageView mIvOpenVip;
	private LinearLayout mLlDetailTime;
	private TextView mTeacherCorrectTime;
	private TextView mTvExpireDate;
	private TextView mHwrExpire;
	private ImageView mIvKeepVip;
	private TextView mBaseLessonTime;
	private TextView mVipLessonTime;
	private TextView mVipAllTime;
	private TextView mCompositionCommentTime;
	private LinearLayout mLlBaseLesson;
	private RelativeLayout mLlVipLesson;
	private LinearLayout mLlMaterialComment;//范文点评
	private RecyclerView mFunctionRecyclerView;
	private View mQuitAccount;

	private OnFragmentInteractionListener mListener;
	private FunctionSettingAdapter mFunctionSettingAdapter;
	/**
	 * Filled by initFunctionItemData from the asset and handed to the adapter; entries are only
	 * appended, never cleared.
	 */
	private List<FunctionSettingAdapter.FunctionSettingData> mFunctionSettingDatas = new ArrayList<>();
	/**
	 * Wall-clock time of the last account request; it starts at 0, so the first reshow after
	 * creation always forces a reload.
	 */
	private long mLastRefreshTick;
	/**
	 * False until the first account reply arrives; while false refreshAccountInfo always reloads
	 * and every function entry except the more-settings one does nothing.
	 */
	private boolean mHasAccount = false;

	/**
	 * The argument bundle stays empty; nothing in this class reads it.
	 */
	public static Tab4Fragment newInstance() {
		Tab4Fragment fragment = new Tab4Fragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void initView(View view) {
		mIvUserPhoto = (CircleImageView) view.findViewById(R.id.ivUserPhoto);
		mTvUserName = (TextView) view.findViewById(R.id.tvUserName);
		mVipLevel = (ImageView) view.findViewById(R.id.vipLevel);
		mHwrVip = (ImageView) view.findViewById(R.id.hwrVip);
		mIvOpenVip = (ImageView) view.findViewById(R.id.ivOpenVip);
		mTvExpireDate = (TextView) view.findViewById(R.id.tvExpireDate);
		mHwrExpire = (TextView) view.findViewById(R.id.tvHwrExpire);
		mIvKeepVip = (ImageView) view.findViewById(R.id.ivKeepVip);
		mLlDetailTime = (LinearLayout) view.findViewById(R.id.llDetailTime);
		mBaseLessonTime = (TextView) view.findViewById(R.id.baseLessonTime);
		mVipLessonTime = (TextView) view.findViewById(R.id.vipLessonTime);
		mVipAllTime = (TextView) view.findViewById(R.id.vipTimeAll);
		mViplabel2 = (TextView) view.findViewById(R.id.viplabel2);
		mCompositionCommentTime = (TextView) view.findViewById(R.id.compositionCommentTime);
		mLlBaseLesson = (LinearLayout) view.findViewById(R.id.llBaseLesson);
		mLlVipLesson = (RelativeLayout) view.findViewById(R.id.llVipLesson);
		mLlMaterialComment = (LinearLayout) view.findViewById(R.id.llMaterialComment);
		mFunctionRecyclerView = (RecyclerView) view.findViewById(R.id.functionRecyclerView);
		mQuitAccount = view.findViewById(R.id.quitAccount);
		mTeacherCorrectTime = (TextView) view.findViewById(R.id.teacherCorrectTime);
	}

	@Override
	public void addClick() {
		mIvOpenVip.setOnClickListener(this);
		mIvKeepVip.setOnClickListener(this);
		mLlBaseLesson.setOnClickListener(this);
		mLlVipLesson.setOnClickListener(this);
		mLlMaterialComment.setOnClickListener(this);
		mIvUserPhoto.setOnClickListener(this);
		mTvUserName.setOnClickListener(this);
		// The quit button uses its own listener instead of the shared onClick switch.
		mQuitAccount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showQuitDialog();
			}
		});
	}

	@Override
	public void initData() {
		initFunctionItemData();
	}


	/**
	 * Forwards the event id to the host activity; after onDetach clears mListener the call is
	 * silently dropped.
	 */
	public void onButtonPressed(int eventId) {
		if (mListener != null) {
			mListener.onFragmentInteraction(eventId);
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host activity must implement the listener, otherwise attaching fails with a
		// RuntimeException.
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
		if (!hidden) {
			long currentTick = System.currentTimeMillis();
			// Example: reshown 12000 ms after the last request gives 12000 > 10000, so the reload
			// is forced; at 5000 ms it happens only if no account is loaded yet or MemCache asks
			// for it.
			refreshAccountInfo((currentTick - mLastRefreshTick > 1000 * 10));
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		refreshAccountInfo(false);
	}

	/**
	 * The timestamp is taken when the request is sent, not when the reply arrives; the loading
	 * indicator shown here is hidden by the -10000 and 10026 cases of handleMessage.
	 */
	private void refreshAccountInfo(boolean force) {
		if (!mHasAccount || force || MemCache.isNeedRefreshAccountInfo()) {
			showLoading();
			mLastRefreshTick = System.currentTimeMillis();
			TcpUtil.getAccountInfo(mSuperHandler);
		}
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

	/**
	 * Handles replies posted to mSuperHandler: -10000 shows an error, 10026 carries the
	 * NetAccountInfo that fills the header, and MSG_CHECK_NEWAPP_SUCCESS shows its string as a
	 * toast.
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case -10000:
				hideLoading();
				showError(msg);
				break;
			case 10026:
				hideLoading();
				// The flag is set even when the reply carries no object.
				mHasAccount = true;
				NetAccountInfo netInfo = (NetAccountInfo) msg.obj;
				if (netInfo != null) {
					// Any role other than teacher is stored as student, so the class entry always
					// finds one of its two targets.
					if ("teacher".equals(netInfo.getRole())) {
						Pref.setRole("teacher");
					} else {
						Pref.setRole("student");
					}
					// An empty display name falls back to the login name.
					if (!TextUtils.isEmpty(netInfo.getName())) {
						mTvUserName.setText(netInfo.getName());
					}else {
						mTvUserName.setText(netInfo.getLoginname());
					}
					// Guest mode zeroes the counters and hides the expiry date; VIP flags and
					// badges are left as they were.
					if("guest".equals(Pref.getLoginMode())){
						mTvExpireDate.setVisibility(View.GONE);
						mBaseLessonTime.setText("0");
						mVipLessonTime.setText("0");
						mVipAllTime.setText("0");
						mCompositionCommentTime.setText("0");
					}else {
						mTeacherCorrectTime.setText(netInfo.getVpg() + "");
						long expDatetime = 0;
						long expDatetime2 = 0;
						long hwrExpDatetime = 0;
						String vipName = "";
						
						// Cleared first so the flag ends true only when a named vip order is found
						// below.
						Pref.setVip(false);
						if (netInfo.getOrder() != null) {
							int baseSum = 0;
							int baseVocr = 0;
							int vipSum = 0;
							int vipVocr = 0;
							List<NetAccountOrder> netOrders = netInfo.getOrder();
							// base and vip orders add both vnumber and vocr to their totals, vip2
							// orders only feed the second expiry, and other types are ignored.
							for (NetAccountOrder order : netOrders) {
								if ("base".equals(order.getType())) {
									baseSum += order.getVnumber();
									baseVocr += order.getVocr();
								} else if ("vip".equals(order.getType())) {
									vipSum += order.getVnumber();
									vipVocr += order.getVocr();
									//如果是VIP，显示vip的有效期及vip的总时间
									expDatetime = Math.max(expDatetime,order.getExpdt());
									// vipName comes from the vip order that expires first, while
									// expDatetime keeps the latest. Example: orders expiring 200
									// then 100 give expDatetime 200 and the name of the 100 order.
									if(expDatetime2 == 0 || expDatetime2 > order.getExpdt()){
										expDatetime2 = order.getExpdt();
										vipName = order.getName();
									}

								} else if("vip2".equals(order.getType())){
									hwrExpDatetime = Math.max(hwrExpDatetime,order.getExpdt());
								}
							}
							mBaseLessonTime.setText("" + (baseSum + baseVocr));
							mVipAllTime.setText("" + (vipSum + vipVocr));
							// An empty name means no vip order, or one without a name. Remaining
							// comments are daytimes minus curtimes, for example 3 - 1 = 2.
							if(TextUtils.isEmpty(vipName)){
								mIvOpenVip.setVisibility(View.VISIBLE);
								mIvKeepVip.setVisibility(View.GONE);
								mTvExpireDate.setVisibility(View.GONE);
								// This label matches no case in getVipLevelImg, so the not-VIP
								// icon is used.
								int vipLevel = getVipLevelImg("普通用户");
								mVipLevel.setImageResource(vipLevel);
								if(netInfo != null && netInfo.getDptimes() != null) {
									NetAccountInfo.DptimesBean dptimesBean = netInfo.getDptimes();
									mCompositionCommentTime.setText("" + (dptimesBean.daytimes - dptimesBean.curtimes));
								}
							}else {
								mIvOpenVip.setVisibility(View.GONE);
								mIvKeepVip.setVisibility(View.VISIBLE);
								int vipLevel = getVipLevelImg(vipName);
								mVipLevel.setImageResource(vipLevel);
								Pref.setVip(true);
								mTvExpireDate.setVisibility(View.VISIBLE);
								// Zero means no vip order had a nonzero expiry, so the date is
								// shown as permanent; otherwise the stored value is scaled by 1000
								// before formatting.
								if(expDatetime == 0){
									mTvExpireDate.setText("(有效期：永久)");
								}else {
									mTvExpireDate.setText("" + DateUtil.getYMDDate(expDatetime * 1000));
								}
								if(netInfo != null && netInfo.getDptimes() != null) {
									NetAccountInfo.DptimesBean dptimesBean = netInfo.getDptimes();
									// A daily limit of zero is shown as unlimited instead of a
									// count.
									if(dptimesBean.daytimes == 0){
										mCompositionCommentTime.setText("不限");
									}else {
										mCompositionCommentTime.setText("" + (dptimesBean.daytimes - dptimesBean.curtimes));
									}
								}
							}
						}

						// Independent of orders: shows vnumber + vocr from the monthly info
						// whenever it is present.
						if (netInfo.getVipMonthInfo() != null) {
							NetAccountInfo.VipMonth vipMonth = netInfo.getVipMonthInfo();
							mVipLessonTime.setText("" + (vipMonth.vnumber + vipMonth.vocr));
						}

						// Set from any vip2 order with a positive expiry.
						Pref.setHwrVip(hwrExpDatetime <= 0 ? false : true);
						// The composition VIP icon replaces the level icon chosen above; with both
						// flags set, the second badge and its own expiry date are also shown.
						if(Pref.isVip()){
							mVipLevel.setImageResource(R.mipmap.vip_composition_icon);
							if(Pref.isHwrVip()) {
								mHwrVip.setVisibility(View.VISIBLE);
								mTvExpireDate.setText(DateUtil.getYMDDate(expDatetime * 1000));
								mHwrExpire.setVisibility(View.VISIBLE);
								mHwrExpire.setText(DateUtil.getYMDDate(hwrExpDatetime * 1000));
							}else {
								mHwrVip.setVisibility(View.INVISIBLE);
							}
						}else {
							// With only the vip2 flag, the header switches to that badge and shows
							// the vip2 expiry in the main date field.
							mHwrVip.setVisibility(View.INVISIBLE);
							if(Pref.isHwrVip()){
								mVipLevel.setImageResource(R.mipmap.vip_hwr_icon);
								mIvOpenVip.setVisibility(View.GONE);
								mIvKeepVip.setVisibility(View.VISIBLE);
								mTvExpireDate.setVisibility(View.VISIBLE);
								mTvExpireDate.setText(""+DateUtil.getYMDDate(hwrExpDatetime * 1000));
							}
						}
					}
				}
				break;
			case 10029:
				NetSystemInfo mNetSystemInfo = (NetSystemInfo) msg.obj;//系统公共参数
				break;
			case MSG_CHECK_NEWAPP_SUCCESS:
				CToast.showCustomToast(getContext(), (String) msg.obj);
				break;

		}
	}

	/**
	 * Maps a VIP order name to its badge; vip1 and vip share one icon, and any name without a case
	 * keeps the not-VIP icon.
	 */
	private int getVipLevelImg(String vipName) {
		int sRet = R.mipmap.vip_not_icon;
		switch (vipName){
			case "vip1":
			case "vip":
				sRet = R.mipmap.vip_normal_icon;
				break;
			case "vip2":
				sRet = R.mipmap.vip_master_icon;
				break;
			case "vip3":
				sRet = R.mipmap.vip_super_icon;
				break;
		}
		return sRet;
	}

	@RequiresApi(api = 23)
	@Override
	public void onClick(View v) {
		// Handles the views registered in addClick; a click on the user name has no case here and
		// does nothing.
		switch (v.getId()) {
			case R.id.ivOpenVip:
			case R.id.ivKeepVip:
				SkipUtil.gotoVipActivity(getActivity(), null);
				break;
			case R.id.llBaseLesson:
				showDesDialog(R.mipmap.base_lesson_des_icon, "http://res.media-host.example/pic/zuowen/jichukeshi2.jpg", "基础课时");
				break;
			case R.id.llVipLesson:
				showDesDialog(R.mipmap.vip_lesson_des_icon, "http://res.media-host.example/pic/zuowen/vipkeshi.png", "vip课时");
				break;
			case R.id.llMaterialComment:
                showDesDialog(R.mipmap.material_comment_des_icon, "http://res.media-host.example/pic/zuowen/sucaidianping.png", "范文点评");
				break;
			case R.id.ivUserPhoto:
				// Counts avatar taps: the 10th sets test mode 1, the 20th mode 2, and the 30th
				// restores mode 0 and resets the counter, so the cycle can repeat.
				mClickCount++;
				if (mClickCount == 10) {
					App.setTest(1);
					CToast.showCustomToast(getContext(), "trigger test 1");
				} else if (mClickCount == 20) {
					App.setTest(2);
					CToast.showCustomToast(getContext(), "trigger test 2");

				} else if (mClickCount == 30) {
					mClickCount = 0;
					App.setTest(0);
					CToast.showCustomToast(getContext(), "reset test 0");
				}
				break;

		}
	}

	/**
	 * Per fragment instance, so the tap count restarts when the fragment is recreated.
	 */
	int mClickCount = 0;

	/**
	 * Reuses one dialog and shows it only when it is not already added, visible or being removed,
	 * so rapid taps do not stack dialogs; image and title are set after show is called.
	 */
	private void showDesDialog(int img_id, String img_url, String title) {
		if (mDesDialog == null) {
			mDesDialog = new MyDesFragmentDialog();
		}
		if (!mDesDialog.isAdded() && !mDesDialog.isVisible() && !mDesDialog.isRemoving()) {
			mDesDialog.show(getFragmentManager(), "desdialog");
			mDesDialog.setImgId(img_id, img_url).setTitle(title);
		}
	}

	private MyDesFragmentDialog mDesDialog;

	/**
	 * Each object in the asset array supplies content and an icon name, and the icon name is
	 * resolved to a mipmap id in this package; getIdentifier returns 0 when no such resource
	 * exists. On a JSON error the trace is printed and the adapter is never attached, though the
	 * layout manager and decoration were already set.
	 */
	private void initFunctionItemData() {
		mFunctionSettingAdapter = new FunctionSettingAdapter();
		//创建并设置Adapter
		mFunctionRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		mFunctionRecyclerView.addItemDecoration(mFunctionSettingAdapter.getItemDecortion());
		String strArr = FileUtil.getAssertString("tab4_function_item_data.json", getContext());
		JSONArray jArr;
		try {
			jArr = new JSONArray(strArr);
			int size = jArr.length();
			String packagename = getContext().getPackageName();
			for (int i = 0; i < size; i++) {
				FunctionSettingAdapter.FunctionSettingData data = new FunctionSettingAdapter.FunctionSettingData();
				JSONObject jObject = jArr.getJSONObject(i);
				data.content = jObject.optString("content");
				data.icon = jObject.optString("icon");
				data.resId = getResources().getIdentifier(data.icon, "mipmap", packagename);
				mFunctionSettingDatas.add(data);
			}
			mFunctionSettingAdapter.addData(mFunctionSettingDatas);
			mFunctionRecyclerView.setAdapter(mFunctionSettingAdapter);
			mFunctionSettingAdapter.setOnItemClickListener(new OnItemAntiDoubleClickListener() {
				@Override
				public void onAntiDoubleClick(BaseQuickAdapter adapter, View view, int position) {
					// Entries are dispatched by their content text, so the labels in the asset
					// must match these cases exactly; any other label does nothing.
					FunctionSettingAdapter.FunctionSettingData settingData = (FunctionSettingAdapter.FunctionSettingData) adapter.getItem(position);
					String title = settingData.content;
					switch (title) {
						case "我的作文":
							if (!mHasAccount) {
								return;
							}
							SkipUtil.gotoMyCompositionActivity(getActivity());
							break;
						case "我的班级":
							if (!mHasAccount) {
								return;
							}

							// The role is the one stored by handleMessage; if it is neither value,
							// nothing opens.
							if ("student".equals(Pref.getRole())) {
								SkipUtil.gotoCommonActivity(getActivity(), StudentClassActivity.class);
							} else if ("teacher".equals(Pref.getRole())) {
								SkipUtil.gotoCommonActivity(getActivity(), TeacherClassActivity.class);
							}
							break;
						case "我的收藏":
							if (!mHasAccount) {
								return;
							}
							SkipUtil.gotoCommonActivity(getActivity(), MyMultiCollectActivity.class);
							break;
						case "更多":
							Intent intent = new Intent(getActivity(), SetingMoreActivity.class);
							startActivity(intent);
							break;
						case "个人信息":
							if (!mHasAccount) {
								return;
							}
							SkipUtil.gotoCommonActivity(getActivity(), PersonActivity.class);
							break;
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Built on first use and reused for later quit taps.
	 */
	private YqCommonDialog quitDialog;

	private void showQuitDialog() {
		if (quitDialog == null) {
			// The helper returns the dialog at index 0 and its content view at index 1.
			Object[] dialog = DialogUtil.getDialog(getContext());
			quitDialog = (YqCommonDialog) dialog[0];
			DialogView contentView = (DialogView) dialog[1];
			contentView.setDialogType(DialogView.QUIT);
			contentView.setOnDialogClickListener(new OnDialogClickListenerAdapter() {
				@Override
				public void confirm() {
					// Auto-login, login mode, uid, password and unionid are cleared before the TCP
					// logout. The login screen is then opened, the dialog dismissed and every
					// tracked activity finished.
					Pref.setAutoLogin(false);
					Pref.setLoginMode("");
					Pref.setUid(0);
					Pref.setPwd("");
					Pref.setWeiXinUnionid("");
					TcpServiceManager.instance().logout();
					SkipUtil.gotoLoginActivity(getActivity(), true);
					quitDialog.dismiss();
					LifecycleCallbackImp.killAllActivity();
				}

				@Override
				public void cancel() {
					quitDialog.dismiss();
				}
			});
		}
		quitDialog.show();
	}

	@Override
	public int getLayoutId() {
		// Layout inflated for this tab; it holds every view id looked up in initView.
		return R.layout.fragment_tab4;
	}
}
