/*
 * Lets the user create a class by entering a name, which is sent to the server in a POST with
 * their skey and uid. The create button is enabled only while the name field is non-empty. A
 * response containing "classid" returns that id and the typed name to the caller through the
 * result intent and finishes the screen. Any other outcome shows a failure toast and keeps the
 * screen open.
 */
package com.mitenia.sesame.composition.myBusiness.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ax.yqview.ThumbnailView;
import com.sup.itg.netlib.ItgNetSend;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.common.interfaces.WrapItgCallback;
import com.mitenia.sesame.composition.common.util.DispatchUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.manager.MemCache;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.MyEditText;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建班级
 *
 */
public class CreateClassActivity extends WeakReferenceHandlerActivity {
	private ThumbnailView mIvBack;
	private TextView mTvDesc;
	private ImageView mIvBg;
	private MyEditText mClassName;
	private TextView mTvCreateClass;

	private String mClassId;

	final private int MSG_CREATE_CALSS = 1;
	final private int MSG_NO_CRATE_CALSS = 2;

	@Override
	public int getLayoutId() {
		return R.layout.activity_create_class;
	}

	@Override
	public void initView() {
		mIvBg = (ImageView) findViewById(R.id.ivBg);
		mIvBack = (ThumbnailView) findViewById(R.id.ivBack);
		mTvDesc = (TextView) findViewById(R.id.tvDesc);
		mClassName = (MyEditText) findViewById(R.id.classId);
		mTvCreateClass = (TextView) findViewById(R.id.tvCreateClass);
		// Disabled until the text watcher sees at least one character.
		mTvCreateClass.setEnabled(false);
	}

	@Override
	public void initData() {
	}
	
	@Override
	public void addClick() {
		mIvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mTvCreateClass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				createClass();
			}
		});

		
		mClassName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Enables the button and switches its styling whenever the name is non-empty;
				// clearing the field disables it again.
				if (s.length() > 0) {
					mTvCreateClass
							.setBackgroundResource(R.mipmap.update_img_selector_icon);
					mTvCreateClass.setTextColor(Color.parseColor("#ffffff"));
					mTvCreateClass.setEnabled(true);
				} else {
					mTvCreateClass
							.setBackgroundResource(R.mipmap.update_img_icon);
					mTvCreateClass.setTextColor(Color.parseColor("#ffc1c1c1"));
					mTvCreateClass.setEnabled(false);
				}
			}
		});
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Runs for every message, matching the showLoading call in createClass on both the success
		// and failure paths.
		hideLoading();
		switch (msg.what) {
		case MSG_CREATE_CALSS:
			CToast.showCustomToast(this, "创建班级完成");
			Intent intent = new Intent();
			// mClassId was assigned in the network callback before this message was sent, so it
			// holds the new id here.
			intent.putExtra("classId", mClassId);
			intent.putExtra("className", mClassName.getText().toString());
			setResult(RESULT_OK, intent);
			finish();
			break;
		case MSG_NO_CRATE_CALSS:
			// Shows the server or parse message when present, otherwise a generic failure text.
			if (msg.obj != null) CToast.showCustomToast(this, (String) msg.obj);
			else CToast.showCustomToast(this, "创建班级失败");
			break;
		default:
			break;
		}
	}
	
	private void createClass() {
		showLoading();

		// The cached class list is invalidated before the request is sent, whether or not creation
		// later succeeds.
		MemCache.invalidateClasses();
		ItgNetSend.itg()
				.builder(ItgNetSend.POST)
				.url("http://app.writing-service.example/zuowen/orgclass")
				.addParam("skey", Pref.getSkey())
				.addParam("uid", String.valueOf(Pref.getUid()))
				.addParam("classname", mClassName.getText().toString())
				.send(new WrapItgCallback() {
					@Override
					public void onWrapFailure(String errorMsg, int errorCode) {
						DispatchUtil.sendMessage(MSG_NO_CRATE_CALSS, errorMsg, CreateClassActivity.this.mSuperHandler);
					}

					@Override
					public void onWrapResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							// Only a response containing "classid" counts as success; any other
							// JSON falls through to the failure message below.
							if (json.has("classid")) {
								mClassId = json.optString("classid");
								DispatchUtil.sendMessage(MSG_CREATE_CALSS,
										json.optString("classid"),
										CreateClassActivity.this.mSuperHandler);
								return;
							}
							// 没有返回班级号，按失败处理以关闭加载框
							DispatchUtil.sendMessage(MSG_NO_CRATE_CALSS, "创建班级失败", CreateClassActivity.this.mSuperHandler);
						} catch (JSONException e) {
							e.printStackTrace();
							// Malformed JSON also posts the failure message, so the loading dialog
							// still closes.
							DispatchUtil.sendMessage(MSG_NO_CRATE_CALSS, "json格式错误", CreateClassActivity.this.mSuperHandler);
						}
					}
				});
	}
}
