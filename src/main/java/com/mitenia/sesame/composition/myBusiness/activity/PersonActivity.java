/*
 * Shows and edits the signed-in user's profile as a list of named rows. The rows come from a
 * bundled JSON asset, and account data later fills them in. Row taps open dialogs or popups that
 * send TcpUtil requests with mSuperHandler. The replies come back to handleMessage, which rewrites
 * rows through updateItemContent, a lookup by row name. WeChat binding runs in two stages: an auth
 * request is sent, the resulting code arrives later as an EventBus WeiXinEvent in weinXin, and
 * weinXin forwards it together with the mForceBind flag. initData must build the adapter before it
 * asks for account info, because every reply handler writes into mPersonInfoAdapter.
 */
package com.mitenia.sesame.composition.myBusiness.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ax.yqview.ThumbnailView;
import com.ax.yqview.YqCommonDialog;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.contrarywind.interfaces.IPickerViewData;
import com.sup.itg.netlib.ItgNetSend;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.Dialog;
import com.mitenia.sesame.composition.common.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.common.interfaces.OnDialogClickListenerAdapter;
import com.mitenia.sesame.composition.common.interfaces.WrapItgCallback;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.FileUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.StatusBarUtil;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.util.log.DLog;
import com.mitenia.sesame.composition.common.util.manager.CameraManager;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.DialogView;
import com.mitenia.sesame.composition.myBusiness.adapter.PersonInfoAdapter;
import com.mitenia.sesame.composition.writingBusiness.data.NetAccountInfo;
import com.mitenia.sesame.composition.wxapi.ShareUtis;
import com.mitenia.sesame.composition.wxapi.WeiXinEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonActivity extends WeakReferenceHandlerActivity{
    /**
     * Text color stamped on every row that updateItemContent fills. The nickname click reads it to
     * tell a real value from the asset's own content.
     */
    public static final String DEFAULT_COLOR = "#4A4A4A";
    /**
     * The grade dialog's `which` index picks the label sent to the server, so the dialog list and
     * the sent value always match.
     */
    private static final String[] GRADES = new String[]{"一年级", "二年级", "三年级", "四年级", "五年级", "六年级"};
    private ImageView mIvBg;
    private ThumbnailView mIvBack;
    private RecyclerView mInfoRecyclerView;
    private PersonInfoAdapter mPersonInfoAdapter;
    private View mLine;
    private OptionsPickerView mSelectView;
    private FrameLayout mFlSelect;
    private CameraManager mCameraManager;
    private String mLoginName;
    private String mName;
    private String mWxId;
    private String mBindId;
    /**
     * Taken from the latest account info. updateOrgItem does nothing while it is null.
     */
    private NetAccountInfo.Org mOrg;
    private YqCommonDialog mDialog;
    private YqCommonDialog mNameDialog;
    private DialogView mTitleView;
    private DialogView mNameTitleView;
    private PopHelper mPopHelper;
    /**
     * Starts as "student" and is changed by the stored Pref role or by server replies. PopHelper
     * compares it with the tentative choice to decide which request to send.
     */
    private String mCurrentRole = "student";
    /**
     * Role list from the last account info. It may be null, and the role-switch confirm handles
     * that as "no teacher role".
     */
    private List<String> mRoles;
    /**
     * Read by weinXin when the auth code arrives. It is false when binding starts from the WeChat
     * row and true when it starts from the forced-bind dialog, so it must be set before the auth
     * request is sent.
     */
    private boolean mForceBind;

    @Override
    public int getLayoutId() {
        return R.layout.activity_person;
    }

    @Override
    public void initView() {
        // Registration here pairs with the unregister in onDestroy. Without it, weinXin never
        // receives the auth code.
        EventBus.getDefault().register(this);
        mIvBg = findViewById(R.id.ivBg);
        mIvBack = findViewById(R.id.ivBack);
        mInfoRecyclerView = findViewById(R.id.infoRecyclerView);
        mLine = findViewById(R.id.line);
        mFlSelect = findViewById(R.id.flSelect);
    }

    @Override
    public void addClick() {
        // Tapping the background area closes the screen.
        mIvBg.setOnClickListener(v -> finish());
    }

    @Override
    public void initData() {
        // Only a stored "teacher" replaces the default, so any other stored value leaves
        // "student". This must run before initItemData, which derives the identity row's text from
        // mCurrentRole.
        if ("teacher".equals(Pref.getRole())) {
            mCurrentRole = Pref.getRole();
        }
        initItemData();
        mPopHelper = new PopHelper();
        mCameraManager = new CameraManager(PersonActivity.this);
        // Runs after the adapter exists. The reply is handled as 10026 in handleMessage and
        // overwrites the asset defaults.
        TcpUtil.getAccountInfo(mSuperHandler);
    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setStatusBarColor(this, R.color.yellow);
        StatusBarUtil.setLightStatusBar(this, true);
    }


    /**
     * Builds the adapter from the asset array and wires the row taps. Each element supplies name,
     * color, content and clickable, and optString gives "" for a missing key. If the asset fails
     * to parse, the catch leaves the adapter unset and no tap listener is attached.
     */
    private void initItemData() {
        List<PersonInfoAdapter.PersonItemData> list = new ArrayList<>();
        mPersonInfoAdapter = new PersonInfoAdapter();
        mInfoRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mInfoRecyclerView.addItemDecoration(mPersonInfoAdapter.getItemDecortion());
        String assertString = FileUtil.getAssertString("person_info_item_data.json", this);
        try {
            JSONArray array = new JSONArray(assertString);
            int length = array.length();
            for(int i = 0 ; i < length ; i++ ){
                PersonInfoAdapter.PersonItemData data = new PersonInfoAdapter.PersonItemData();
                JSONObject jsonObject = array.getJSONObject(i);
                data.name = jsonObject.optString("name");
                data.color = jsonObject.optString("color");
                // The identity row's text is taken from the current role, not from the asset, so
                // it is correct before the server answers.
                if ("我的身份".equals(data.name)) {
                    data.content = "teacher".equals(mCurrentRole) ? "老师" : "学生" ;
                } else {
                    data.content = jsonObject.optString("content");
                }
                data.clickable = jsonObject.optBoolean("clickable");
                list.add(data);
            }
            mPersonInfoAdapter.addData(list);
            mInfoRecyclerView.setAdapter(mPersonInfoAdapter);

            // Taps are dispatched on the row's name, so renaming a row in the asset silently
            // disables its action. "账号" and any unlisted name do nothing.
            mPersonInfoAdapter.setOnItemClickListener((adapter, view, position) -> {
                final PersonInfoAdapter.PersonItemData item = (PersonInfoAdapter.PersonItemData )adapter.getItem(position);
                switch (item.name) {
                    case "头像":
                       // Item 0 opens the camera and any other item opens the gallery. The result
                       // comes back through onActivityResult.
                       AlertDialog dialog = new AlertDialog.Builder(PersonActivity.this).setItems(new String[]{"相机","相册"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    mCameraManager.openCamera();
                                } else {
                                    mCameraManager.openGallery();
                                }
                            }
                        }).create();
                        dialog.show();
                        // The width is set on the shown dialog's window as a fraction of the
                        // display width, truncated by the int cast: on a 1080 px display, 1080 *
                        // 0.8 gives 864.
                        Display d = getWindowManager().getDefaultDisplay();
                        android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                        lp.width = (int)(d.getWidth() * 0.8);
                        dialog.getWindow().setAttributes(lp);
                        break;
                    case "昵称":
                        // The current value is prefilled only when the row carries DEFAULT_COLOR,
                        // meaning updateItemContent has written it. Otherwise the asset's
                        // placeholder text is not copied into the input.
                        showInputNameDialog(DEFAULT_COLOR.equals(item.color) ? item.content : "");
                        break;
                    case "账号":
                        break;
                    case "年级":
                        dialog = new AlertDialog.Builder(PersonActivity.this).setItems(GRADES, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the grade argument is non-empty, so only the grade is sent
                                // for change. The reply is expected back through mSuperHandler.
                                TcpUtil.setAccountInfo("", GRADES[which], "", mSuperHandler);
                            }
                        }).create();
                        dialog.show();
                         d = getWindowManager().getDefaultDisplay();
                         lp = dialog.getWindow().getAttributes();
                        lp.width = (int)(d.getWidth() * 0.8);
                        dialog.getWindow().setAttributes(lp);
                        break;
                    case "我的身份":
                        mPopHelper.showPopWin();
                        break;
                    case "手机号":
                        // The phone row acts only while it reads "未绑定". The request code 100 here
                        // matches the case in onActivityResult that reloads account info.
                        if ("未绑定".equals(item.content)) {
                            startActivityForResult(new Intent(this, BindPhoneActivity.class), 100);
                        }
                        break;
                    case "微信号":
                        if ("未绑定".equals(item.content)) {
                            // A bind started from this row is never forced. Only the 10073 dialog
                            // sets the flag to true.
                            mForceBind = false;
                            dialog = new AlertDialog.Builder(this).setInverseBackgroundForced(true)
                                    .setMessage("绑定后，可以使用微信登录当前账号，请确认是否绑定微信号？")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            SendAuth.Req req = new SendAuth.Req();
                                            req.scope = "snsapi_userinfo";
                                            // The auth request's state is the current time in
                                            // milliseconds, so each request gets a fresh value.
                                            req.state = String.valueOf(System.currentTimeMillis());
                                            ShareUtis.getIWXAPI().sendReq(req);
                                        }
                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .create();
                            dialog.show();
                            d = getWindowManager().getDefaultDisplay();
                            lp = dialog.getWindow().getAttributes();
                            // Same width rule with 0.85: 1080 * 0.85 gives 918.
                            lp.width = (int)(d.getWidth() * 0.85);
                            dialog.getWindow().setAttributes(lp);
                        } else {
                            dialog = new AlertDialog.Builder(this).setInverseBackgroundForced(true)
                                    .setMessage("解绑后，将不能使用微信登录当前账号，请确认是否解绑微信号？")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            showLoading();
                                            // Unbinding uses the WeChat id from the last account
                                            // info. The reply is handled as 10071, which resets
                                            // the row to "未绑定".
                                            TcpUtil.unbindAccount(mWxId, "weixin", mSuperHandler);
                                        }
                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .create();
                            dialog.show();
                            d = getWindowManager().getDefaultDisplay();
                            lp = dialog.getWindow().getAttributes();
                            lp.width = (int)(d.getWidth() * 0.85);
                            dialog.getWindow().setAttributes(lp);
                        }
                        break;
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private String encoding(String phone) {
        if (!TextUtils.isEmpty(phone) && phone.length() > 7) {
            StringBuilder builder = new StringBuilder();
            builder.append(phone.substring(0, 3));
            for (char c : phone.substring(3, phone.length() - 4).toCharArray()) {
                builder.append("*");
            }
            builder.append(phone.substring(phone.length() - 4));
            phone = builder.toString();
        }
        return phone;
    }

    private void init() {
        if (mSelectView == null) {
            mFlSelect.setBackgroundColor(Color.parseColor("#80000000"));
            mSelectView = new OptionsPickerBuilder(PersonActivity.this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                }
            })
                    .setLayoutRes(R.layout.picker_common_view, new CustomListener() {
                        @Override
                        public void customLayout(View view) {

                        }
                    })
                    .setOutSideColor(Color.parseColor("#00000000"))
                    .setDecorView(mFlSelect)
                    .isDialog(false)
                    .setOutSideCancelable(true)
                    .setLineSpacingMultiplier(2.3f)
                    .build();
        }
        mSelectView.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                mFlSelect.setVisibility(View.GONE);
            }
        });
        mFlSelect.setVisibility(View.VISIBLE);

        mPickerDatas.clear();
        Picker picker1 = new Picker();
        picker1.name = "student";
        mPickerDatas.add(picker1);
        Picker picker2 = new Picker();
        picker2.name = "teacher";
        mPickerDatas.add(picker2);


        mSelectView.setDialogOutSideCancelable();
        mSelectView.setPicker(mPickerDatas);
        mSelectView.show();
    }

    private static class Picker implements IPickerViewData {

        public String name;
        public boolean select;

        @Override
        public String getPickerViewText() {
            return name;
        }
    }

    ArrayList<Picker> mPickerDatas = new ArrayList<>() ;

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Any result that is not OK is ignored, including a cancelled camera or gallery pick, so
        // no crop starts.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {

            // photo taken with the camera
            case CameraManager.REQUEST_OPEN_CAMERA: {
                // The camera path passes no Uri, so cropPhoto() is left to use whatever capture
                // target CameraManager kept from openCamera.
                mCameraManager.cropPhoto();
                break;
            }

            // photo picked from the gallery
            case CameraManager.REQUEST_OPEN_GALLERY: {
                // A gallery result without data is skipped rather than cropped.
                if (data != null) {
                    Uri uri=data.getData();
                    mCameraManager.cropPhoto(uri);
                }
                break;
            }

            // cropped photo ready
            case CameraManager.REQUEST_CROP_PHOTO: {
                // The cropped image is requested at 100 by 100, and the returned path goes into
                // the avatar row's pic field.
                String path = mCameraManager.cropPhotoResult(100, 100);
                updateItemContent("头像", path);
                break;
            }

            // The reply from BindPhoneActivity, started with request code 100. A fresh
            // account-info request makes the phone row reflect the new binding.
            case 100:
                TcpUtil.getAccountInfo(mSuperHandler);
                break;
            default:
                break;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Dispatches replies that TcpUtil posts to mSuperHandler. Each reply case calls
        // hideLoading to undo the showLoading called before some requests.
        switch (msg.what) {
            // account info loaded
            case 10026:
                hideLoading();
                NetAccountInfo obj = (NetAccountInfo) msg.obj;
                // A null payload only clears the loading state, so the rows keep their current
                // values.
                if (obj != null) {
                    // mOrg is set before the identity row is updated further down, because that
                    // update calls updateOrgItem, which needs mOrg.
                    mOrg = obj.getOrg();
                    if (!TextUtils.isEmpty(obj.getPicurl()))
                        updateItemContent("头像", obj.getPicurl());
                    // The login name, display name and WeChat id are refreshed only when the login
                    // name is non-empty. updateBindItem runs after them because it reads all
                    // three.
                    if (!TextUtils.isEmpty(obj.getLoginname())) {
                        mLoginName = obj.getLoginname();
                        mName = obj.getName();
                        mWxId = obj.getWxid();
                        updateItemContent("账号", obj.getLoginname());
                        updateBindItem();
                    }
                    if (!TextUtils.isEmpty(obj.getName()))
                    updateItemContent("昵称", obj.getName());
                    if (!TextUtils.isEmpty(obj.getGrade()))
                        updateItemContent("年级", obj.getGrade());
                    if (!TextUtils.isEmpty(obj.getRole())) {
                        // Any role other than "teacher", including an unknown value, is treated as
                        // student, so mCurrentRole holds only those two values on this path.
                        mCurrentRole = "teacher".equals(obj.getRole()) ? "teacher" : "student";
                        updateItemContent("我的身份", "teacher".equals(obj.getRole()) ? "老师": "学生");
                    }
                    // Replaced on every account-info reply, even with null, so the role popup
                    // always checks the latest list.
                    mRoles = obj.getRoles();
                }
                break;

            // account info updated: arg1 0 = nickname, 1 = grade, otherwise role
            case 10051:
                hideLoading();
                // arg1 chooses which row the new value in obj goes to: 0 is the nickname, 1 is the
                // grade, and anything else is the role.
                if (msg.arg1 == 0) {
                    updateItemContent("昵称", (String) msg.obj);
                } else if (msg.arg1 == 1) {
                    updateItemContent("年级", (String) msg.obj);
                } else {
                    updateItemContent("我的身份", "teacher".equals(msg.obj) ? "老师": "学生");
                    // The role is stored raw and also persisted, so the next initData starts from
                    // it. Example: obj "teacher" shows "老师", adds or updates the organization row,
                    // then sets mCurrentRole to "teacher".
                    mCurrentRole = (String) msg.obj;
                    Pref.setRole(mCurrentRole);
                }
                break;

            case -10000:
                hideLoading();
                // obj carries the message text shown to the user.
                CToast.showCustomToast(getApplicationContext(), (String) msg.obj);
                break;
            // binding removed
            case 10071:
                hideLoading();
                // "weixin" resets the WeChat row and anything else resets the phone row. Because
                // the row then reads "未绑定", tapping it offers binding again.
                updateItemContent("weixin".equals((String) msg.obj) ? "微信号" : "手机号", "未绑定");
                break;
            // account to bind already exists, offer a forced bind
            case 10073:
                // obj names the account kind. It is inserted twice into the dialog text.
                String bindName = (String) msg.obj;
                new Dialog.Builder(this)
                        .default2()
                        .setDefault1Message("    待绑定" + bindName + "账号已存在，绑定失败！\n" +
                                "    您可以选择强制绑定该" + bindName + "号，该账号将会被注销（数据会被清除，权益合并到当前账号），确认强制绑定？")
                        .setPositiveButton(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The flag is set before the auth request, so when the code
                                // arrives, weinXin sends a forced bind.
                                mForceBind = true;
                                SendAuth.Req req = new SendAuth.Req();
                                req.scope = "snsapi_userinfo";
                                req.state = String.valueOf(System.currentTimeMillis());
                                ShareUtis.getIWXAPI().sendReq(req);
                            }
                        }).setNegativeButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
                break;
            // binding changed, reload account info
            case 10072:
                // Reloading account info produces a 10026 reply, which rewrites the bind row and
                // the other rows.
                TcpUtil.getAccountInfo(mSuperHandler);
                break;
        }
    }

    /**
     * The organization-code dialog is built once and reused. Confirm acts only on non-empty input
     * and hands the code to commitOrgCode. The hint and button text are set again on each show.
     */
    private void showInputOrgDialog() {
        if (mDialog == null) {
            Object[] objs = DialogUtil.getDialog(this);
            mDialog = (YqCommonDialog) objs[0];
            mTitleView = (DialogView) objs[1];
            mTitleView.setDialogType(DialogView.INPUT_EDITTEXT);
            mTitleView.setOnDialogClickListener(new OnDialogClickListenerAdapter() {
                @Override
                public void confirm() {
                    if (!TextUtils.isEmpty(mTitleView.getEditContent())) {
                        mDialog.dismiss();
                        commitOrgCode(mTitleView.getEditContent());
                    }
                }

            });
        }
        mTitleView.setEditHint("请输入您的机构代码");
        mTitleView.setConfirmContent("提交");
        mDialog.show();
    }

    /**
     * Posts uid, skey and the entered code. On success it asks the account service for the teacher
     * role, which comes back as the role branch of 10051. A failure is only logged, so the role
     * stays unchanged.
     */
    private void commitOrgCode(String code) {
        ItgNetSend.itg().builder(ItgNetSend.POST).url("https://app.backend.example/api/orguser")
                .addParam("uid", "" + Pref.getUid())
                .addParam("skey", Pref.getSkey())
                .addParam("orgreg", code).send(new WrapItgCallback() {
            @Override
            public void onWrapFailure(String message, int status) {
                DLog.e("failed:"+message);
            }

            @Override
            public void onWrapResponse(String response) {
                DLog.e("ok: " + response);
                TcpUtil.setAccountInfo("", "", "teacher", mSuperHandler);
            }
        });
    }

    /**
     * The nickname dialog is created once. Confirm ignores empty input and sends only a changed
     * nickname, then shows loading until the 10051 reply hides it.
     */
    private void showInputNameDialog(final String name) {
        if (mNameDialog == null) {
            Object[] objs = DialogUtil.getDialog(this);
            mNameDialog = (YqCommonDialog) objs[0];
            // mNameTitleView belongs to the nickname dialog only; mTitleView stays with
            // showInputOrgDialog.
            mNameTitleView = (DialogView) objs[1];
            mNameTitleView.setDialogType(DialogView.INPUT_EDITTEXT);
            mNameTitleView.setOnDialogClickListener(new OnDialogClickListenerAdapter() {
                @Override
                public void confirm() {
                    if (!TextUtils.isEmpty(mNameTitleView.getEditContent())) {
                        mNameDialog.dismiss();
                        if (!mNameTitleView.getEditContent().equals(name)) {
                            TcpUtil.setAccountInfo(mNameTitleView.getEditContent(), "", "", mSuperHandler);
                            showLoading();
                        }
                    }
                }

            });
        }
        // The prefill is reset on every opening, so the field shows the value passed for this tap.
        mNameTitleView.setEditContent(name);
        mNameTitleView.setEditHint("请输入您的昵称");
        mNameTitleView.setConfirmContent("提交");
        mNameDialog.show();
    }

    /**
     * Finds the first row whose name matches and refreshes only that position. The avatar row gets
     * a picture path and keeps its color. Every other row gets the text plus DEFAULT_COLOR, which
     * the nickname tap relies on.
     */
    private void updateItemContent(String name, String content) {
        if (name == null || mPersonInfoAdapter.getData() == null) {
            return;
        }
        for (int i = 0; i < mPersonInfoAdapter.getData().size(); i++) {
            PersonInfoAdapter.PersonItemData data = mPersonInfoAdapter.getData().get(i);
            if (name.equals(data.name)) {
                if ("头像".equals(name)) {
                    data.pic = content;
                } else {
                    data.content = content;
                    data.color = DEFAULT_COLOR;
                }
                mPersonInfoAdapter.notifyItemChanged(i);
                break;
            }
        }
        // Every identity update also syncs the organization row: "老师" shows it, and any other text
        // removes it.
        if ("我的身份".equals(name))  {
            updateOrgItem("老师".equals(content));
        }
    }

    /**
     * Shows or removes the "所属机构" row. It does nothing until mOrg is known. When shown, the row's
     * text is the org name with the id in parentheses, for example "A(7)". A newly made row is
     * appended at the end of the list and is not clickable.
     */
    private void updateOrgItem(boolean toShow) {
        if (mPersonInfoAdapter.getData() == null || mOrg == null) {
            return;
        }
        int index = -1;
        for (int i = 0; i < mPersonInfoAdapter.getData().size(); i++) {
            PersonInfoAdapter.PersonItemData data1 = mPersonInfoAdapter.getData().get(i);
            if ("所属机构".equals(data1.name)) {
                index = i;
                break;
            }
        }
        if (toShow) {
            if (index > 0) {
                mPersonInfoAdapter.getData().get(index).content = mOrg.orgname + "(" + mOrg.orgid + ")";
            } else {
                PersonInfoAdapter.PersonItemData orgData = new PersonInfoAdapter.PersonItemData();
                orgData.name = "所属机构";
                orgData.color = DEFAULT_COLOR;
                orgData.content = mOrg.orgname + "(" + mOrg.orgid + ")";
                orgData.clickable = false;
                mPersonInfoAdapter.addData(orgData);
            }
        } else {
            if (index > 0) {
                mPersonInfoAdapter.remove(index);
            }
        }
    }

    /**
     * Adds or refreshes the one bind row at position 1. Its kind depends on the stored login mode:
     * "weixin" gives the phone row and "normal" gives the WeChat row. Any other mode leaves the
     * list untouched.
     */
    private void updateBindItem() {
        if (mPersonInfoAdapter.getData() == null || mLoginName == null) {
            return;
        }
        String bindName = null;
        if (Pref.getLoginMode().equals("weixin")) {
            bindName = "手机号";
        } else if (Pref.getLoginMode().equals("normal")) {
            bindName = "微信号";
        }
        if (TextUtils.isEmpty(bindName)) {
            return;
        }
        // Position 1 is assumed to hold the identity row until the bind row is inserted in front
        // of it. So the first account reply inserts the row, and later replies fall to the else
        // branch and update it in place.
        PersonInfoAdapter.PersonItemData data1 = mPersonInfoAdapter.getItem(1);
        // Phone row: a login name starting with "wx" counts as unbound, otherwise the login name
        // is shown. WeChat row: an empty WeChat id counts as unbound, otherwise the display name
        // is shown. Example: mode "normal" with no WeChat id gives "未绑定".
        String content = "手机号".equals(bindName) ? mLoginName.startsWith("wx") ? "未绑定" : String.format("已绑定（%s）", mLoginName) : TextUtils.isEmpty(mWxId) ? "未绑定" : String.format("已绑定（%s）", mName);
        if ("我的身份".equals(data1.name)) {
            PersonInfoAdapter.PersonItemData data = new PersonInfoAdapter.PersonItemData();
            data.name = bindName;
            data.color = DEFAULT_COLOR;
            data.content = content;
            // A bound phone row is not clickable. The WeChat row stays clickable in both states,
            // because its tap offers either binding or unbinding.
            data.clickable = "手机号".equals(bindName) && content.startsWith("已绑定") ? false : true;
            mPersonInfoAdapter.addData(1, data);
        } else {
            data1.content = content;
            mPersonInfoAdapter.notifyItemChanged(1);
        }
    }


    /**
     * Bottom popup for switching roles. mTempRole holds the highlighted choice until confirm,
     * while mCurrentRole changes only when the server replies.
     */
    private class PopHelper {
        private PopupWindow mSwitchPop;
        private View mSwitchView;
        private TextView mTeacher;
        private TextView mStudent;
        private ImageView mTeacherCheckBox;
        private ImageView mStudentCheckBox;
        private TextView mTvConfirm;
        private String mTempRole;

        private void showPopWin() {
            // The popup view is inflated once. The starting highlight follows mCurrentRole at that
            // first build.
            if (mSwitchPop == null) {
                Object[] res = DialogUtil.getSwitchRolePop(PersonActivity.this);
                mSwitchPop = (PopupWindow) res[0];
                mSwitchView = (View) res[1];
                mTeacher = (TextView) mSwitchView.findViewById(R.id.tvTeacher);
                mStudent = (TextView) mSwitchView.findViewById(R.id.tvStudent);
                mTeacherCheckBox = (ImageView) mSwitchView.findViewById(R.id.ivTeacher);
                mStudentCheckBox = (ImageView) mSwitchView.findViewById(R.id.ivStudent);
                mTvConfirm = (TextView) mSwitchView.findViewById(R.id.tvConfirm);

                if (mCurrentRole.equals("student")) {
                    mTempRole = "student";
                    mTeacherCheckBox.setImageResource(R.mipmap.person_switch_icon);
                    mStudentCheckBox.setImageResource(R.mipmap.person_switch_selected_icon);
                    mTeacher.setTextColor(Color.parseColor("#ff9e9e9e"));
                    mStudent.setTextColor(Color.parseColor("#ff494949"));
                } else if (mCurrentRole.equals("teacher")) {
                    mTempRole = "teacher";
                    mTeacherCheckBox.setImageResource(R.mipmap.person_switch_selected_icon);
                    mStudentCheckBox.setImageResource(R.mipmap.person_switch_icon);
                    mTeacher.setTextColor(Color.parseColor("#ff494949"));
                    mStudent.setTextColor(Color.parseColor("#ff9e9e9e"));
                }
            }


            // The listeners are set again on each opening. A tap only moves the highlight and
            // mTempRole. Nothing is sent before confirm.
            mTeacher.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mTempRole = "teacher";
                    mTeacherCheckBox.setImageResource(R.mipmap.person_switch_selected_icon);
                    mStudentCheckBox.setImageResource(R.mipmap.person_switch_icon);
                    mTeacher.setTextColor(Color.parseColor("#ff494949"));
                    mStudent.setTextColor(Color.parseColor("#ff9e9e9e"));
                }
            });

            mStudent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mTempRole = "student";
                    mTeacherCheckBox.setImageResource(R.mipmap.person_switch_icon);
                    mStudentCheckBox.setImageResource(R.mipmap.person_switch_selected_icon);
                    mTeacher.setTextColor(Color.parseColor("#ff9e9e9e"));
                    mStudent.setTextColor(Color.parseColor("#ff494949"));
                }
            });

            mTvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mSwitchPop.dismiss();


                    // Only a real change sends anything, so confirming the current role just
                    // closes the popup. A switch to teacher goes straight to the server only if
                    // the account already lists that role. Otherwise the organization code must be
                    // submitted first.
                    if ("student".equals(mCurrentRole) && "teacher".equals(mTempRole)) {
                        boolean hasTeacher = false;
                        if (mRoles != null) {
                            for (String role : mRoles ){
                                if ("teacher".equals(role)) {
                                    hasTeacher = true;
                                }
                            }
                        }
                        if (hasTeacher) {
                            TcpUtil.setAccountInfo("", "", "teacher", mSuperHandler);
                        } else {
                            // no teacher role yet: ask for the organization code first
                            showInputOrgDialog();
                        }
                    } else if ("teacher".equals(mCurrentRole) && "student".equals(mTempRole)) {
                        TcpUtil.setAccountInfo("", "", "student", mSuperHandler);
                    }
                }
            });
            // The half-transparent overlay is shown while the popup is open. The dismiss listener
            // hides it again however the popup closes.
            mFlSelect.setBackgroundColor(Color.parseColor("#80000000"));
            mFlSelect.setVisibility(View.VISIBLE);
            mSwitchPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mFlSelect.setVisibility(View.GONE);
                }
            });
            mSwitchPop.setAnimationStyle(R.style.pop_animation);
            mSwitchPop.showAtLocation(mInfoRecyclerView, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Receives the auth code on the main thread once the WeChat login flow posts it. It sends the
     * code with the mode chosen earlier, and the outcome returns to handleMessage.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void weinXin(WeiXinEvent event) {
        TcpUtil.bindWeiXin(event.code, mForceBind, mSuperHandler);
    }

    /**
     * Unregisters so that a closed screen no longer receives WeiXinEvent posts.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
