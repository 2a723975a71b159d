/*
 * Activity where a teacher assigns a handwriting exercise to a room, either from textbook lessons
 * or from characters or words the teacher types in. In lesson mode, getBookPublisher fills a
 * bottom bar of publishers and selects the first one. getBookletList then loads that publisher's
 * booklets, and listLesson fills the lesson list. In custom mode, the input dialog adds English
 * words directly, or fetches data for Chinese characters through getCharInfo. Every network
 * callback reports through mSuperHandler, and handleMessage reacts on the UI side. For lessons,
 * the selected queue is posted one exercise at a time, each success triggering the next post.
 */
package com.mitenia.sesame.composition.classBusiness.act;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ax.yqview.YqCommonDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sup.itg.netlib.ItgNetSend;
import com.sup.itg.netlib.okhttpLib.interfaces.ItgCallback;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.classBusiness.adt.ClassHwrLessonAdapter;
import com.mitenia.sesame.composition.common.abase.OnAntiDoubleClickListener;
import com.mitenia.sesame.composition.common.abase.OnItemAntiDoubleClickListener;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.interfaces.OnDialogClickListenerAdapter;
import com.mitenia.sesame.composition.common.interfaces.WrapItgCallback;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.DispatchUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.Util;
import com.mitenia.sesame.composition.common.util.manager.ACache;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.DialogView;
import com.mitenia.sesame.composition.databinding.ActivityCreateHwrExerciseBinding;
import com.mitenia.sesame.composition.penBusiness.adapter.HwrCharAdapter;
import com.mitenia.sesame.composition.penBusiness.data.HwrCharData;
import com.mitenia.sesame.composition.penBusiness.data.HwrLessonData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 书写布置练习
 */
public class CreateHwrExerciseActivity extends BaseDataBindActivity<ActivityCreateHwrExerciseBinding> {

    /**
     * Room the exercise is posted to, read from the "roomid" extra with 0 as the default.
     */
    private int mRoomid;
    /**
     * Chooses the mode; it decides which of mAdapter and mCustomAdapter is created, so the other
     * one stays null for the whole activity.
     */
    private boolean mCustomExercise;
    /**
     * Input dialog, built on the first showEditDialog call and reused after that.
     */
    private YqCommonDialog mEidtDialog;
    private YqCommonDialog mDialog;

    private HwrCharAdapter mCustomAdapter;
    private ClassHwrLessonAdapter mAdapter;
    /**
     * Selected lessons in tap order, capped at 3. It also serves as the send queue: each
     * successful post removes the head and sends the next entry.
     */
    private List<HwrLessonData> mSelecteds = new ArrayList<>();
    /**
     * Every entry already added in custom mode. It is used to skip duplicates and to cap the total
     * at 50, and a long press removes an entry so it can be typed again.
     */
    private List<String> mHwrMap = new ArrayList<>();
    /**
     * Font choice, sent only for "xiezien" exercises as a trailing ITAL or BANG in v1.
     */
    private boolean mIsItalFont = true;// 是否是斜楷
    /**
     * Current booklet id, kept in Pref per course tag. An empty value means none has been chosen,
     * so MSG_GET_NEW_OK picks the first booklet.
     */
    private String mBookletId;
    /**
     * Publisher highlighted in the bottom bar. Its dname is prefixed to the booklet name shown and
     * stored, and its jcbh selects which booklets are loaded.
     */
    private HwrBookPublisher mCurBookPublisher;
    /**
     * Booklets of the current publisher, replaced on every MSG_GET_NEW_OK. It stays null until the
     * first one arrives, and the change-book button does nothing before then.
     */
    List<BookData> mBookList;
    /**
     * Exercise type sent to the server. "xiezien" switches to the word layout, the word demo page,
     * comma-separated word input and the font parameter.
     */
    private String mEctype;
    /**
     * Either "en" or "cn". It keys the saved booklet in Pref and filters publishers by their JSON
     * type.
     */
    private String mCourseTag;

    /**
     * Message codes for mSuperHandler; every network callback posts one of these, and
     * handleMessage switches on them.
     */
    private static final int MSG_GET_CHAR_OK = 7;
    private static final int MSG_GET_CHAR_FAIL = 8;
    private static final int MSG_GET_LESSON_OK = 9;
    private static final int MSG_GET_LESSON_FAIL = 10;
    private static final int MSG_CREATE_EXERCISE_OK = 11;
    private static final int MSG_CREATE_EXERCISE_FAIL = 12;
    private static final int MSG_GET_PUBLISHER_OK = 17;
    private static final int MSG_GET_PUBLISHER_FAIL = 18;
    private static final int MSG_GET_NEW_OK = 19;
    private static final int MSG_GET_NEW_FAIL = 20;


    private DialogView mDialogView;

    /**
     * One listener shared by all bottom-bar cells; the tapped cell is passed as the view.
     */
    private View.OnClickListener barOnclickListener;


    /** 初始化创建Ui */
    @Override
    public int getLayoutId() {
        return R.layout.activity_create_hwr_exercise;
    }

    @Override
    public void initData() {

        // Intent extras must be read before anything else here, because both the mode and the type
        // decide which views and adapter are set up.
        mRoomid = getIntent().getIntExtra("roomid", 0);
        mCustomExercise = getIntent().getBooleanExtra("custom", false);

        mEctype = getIntent().getStringExtra("ectype");
        // A missing type falls back to "xiezi". The tag then follows: "xiezien" gives "en", and
        // any other type gives "cn".
        if (TextUtils.isEmpty(mEctype)) mEctype = "xiezi";
        mCourseTag = "xiezien".equals(mEctype) ? "en" : "cn";

        // An empty id here means no lessons are loaded now; the first booklet is picked later,
        // once the booklet list arrives.
        mBookletId = Pref.getExerciseBookId(mCourseTag);

        //汉字书写不需要选择字体
        if ("xiezi".equals(mEctype)) mDataBindingView.selectFont.setVisibility(View.GONE);


        // Custom mode has no textbook, so the head area is hidden and the input dialog opens at
        // once.
        if (mCustomExercise) {
            // 自定义汉字
            mCustomAdapter = new HwrCharAdapter(this, "xiezien".equals(mEctype) ? R.layout.hwr_enword_item : R.layout.hwr_char_item);
            mDataBindingView.recyclerView.setAdapter(mCustomAdapter);
            mDataBindingView.recyclerView.setLayoutManager(new LinearLayoutManager(this));
            mDataBindingView.rlHead.setVisibility(View.GONE);
            showEditDialog();

        } else {

            // 课程
            mDataBindingView.tvAdd.setVisibility(View.GONE);
            // Lesson mode hides the add button and shows lesson items.
            mAdapter = new ClassHwrLessonAdapter(R.layout.class_hwr_lesson_item);
            mDataBindingView.recyclerView.setAdapter(mAdapter);
            mDataBindingView.recyclerView.setLayoutManager(new LinearLayoutManager(this));

            // With a saved booklet, its lessons load right away. The publisher request below still
            // runs so the bar and the change-book list are filled.
            if (!TextUtils.isEmpty(mBookletId)) {
                listLesson();
                mDataBindingView.currentBook.setText("已选课本：" + Pref.getExerciseBookName(mCourseTag));
            }

            //引入底部切换状态条
            getBookPublisher(mCourseTag);
        }
    }

    /**
     * Only the adapter that initData created gets item listeners; the null checks below skip the
     * other mode's adapter.
     */
    @Override
    public void addClick() {

        mDataBindingView.back.setOnClickListener(view -> finish());

        // 切换课本
        mDataBindingView.changeBook.setOnClickListener(new OnAntiDoubleClickListener() {
            @Override
            public void onAntiDoubleClick(View v) {
                // The booklet list is still loading, so there is nothing to offer yet.
                if (mBookList == null) return;

                AlertDialog.Builder builder = new AlertDialog.Builder(CreateHwrExerciseActivity.this);
                String[] itemNames = new String[mBookList.size()];

                for (int i = 0; i < itemNames.length; i++) {
                    itemNames[i] = mBookList.get(i).ceming;
                }

                builder.setItems(itemNames, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BookData item = mBookList.get(which);
                        // Picking the booklet already in use does nothing, which keeps the current
                        // lesson selection.
                        if (item.cebh.equals(mBookletId)) return;

                        mBookletId = item.cebh;

                        // The stored and displayed name is the publisher dname followed by the
                        // booklet name. For example, dname "A" and booklet "B" give "已选课本：AB".
                        mDataBindingView.currentBook.setText("已选课本：" + mCurBookPublisher.dname + item.ceming);
                        Pref.setExerciseBookId(mCourseTag, mBookletId);
                        Pref.setExerciseBookName(mCourseTag, mCurBookPublisher.dname + item.ceming);
                        // The old booklet's lessons are about to be replaced, so the selection is
                        // cleared rather than kept pointing at items that are gone.
                        mSelecteds.clear();
                        listLesson();
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();

            }
        });


        // 课程选择
        if (mAdapter != null) {
            mAdapter.setOnItemClickListener(new OnItemAntiDoubleClickListener() {

                @Override
                public void onAntiDoubleClick(BaseQuickAdapter adapter, View view, int position) {
                    HwrLessonData item = (HwrLessonData) adapter.getItem(position);
                    // The cap applies only when selecting, so deselecting is always allowed. With
                    // 3 lessons selected, tapping one of them deselects it, while tapping a fourth
                    // shows the toast and changes nothing.
                    if (!item.selected && mSelecteds.size() >= 3) {
                        CToast.showCustomToast(getApplicationContext(), "布置练习一次最多选择3课");
                        return;
                    }

                    // The list keeps tap order, and that order is the order in which the exercises
                    // are posted.
                    item.selected = !item.selected;
                    if (item.selected)
                        mSelecteds.add(item);
                    else
                        mSelecteds.remove(item);

                    adapter.notifyItemChanged(position);
                }
            });
        }


        // 自定义汉字选择
        if (mCustomAdapter != null) {
            mCustomAdapter.setOnItemClickListener((adapter, view, position) -> {
                HwrCharData item = (HwrCharData) adapter.getItem(position);

                Bundle bundle = new Bundle();
                // Tapping an entry opens a demo web page for that character or word, using the
                // page that matches the exercise type.
                String url = "xiezien".equals(mEctype) ?  "http://www.writing-host.example/h5/yingyu_sp/?entityname=" : "http://www.writing-host.example/h5/hanyu_sp/all.html?entityname=";
                bundle.putString("web_url", url + item.hanzi);
                bundle.putString("web_title", "书写示范");
                SkipUtil.gotoWebActivity(this, bundle, SkipUtil.SKIP_TYPE_WEB_VIEW);

            });

            mCustomAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                    HwrCharData data = (HwrCharData) adapter.getItem(position);
                    // The entry is removed from the dedupe list as well, so the same text can be
                    // added again later.
                    mHwrMap.remove(data.hanzi);
                    mCustomAdapter.remove(position);
                    mCustomAdapter.notifyDataSetChanged();

                    return false;
                }
            });
        }

        // 布置练习
        mDataBindingView.createExercise.setOnClickListener(new OnAntiDoubleClickListener() {
            @Override
            public void onAntiDoubleClick(View v) {
                if (mCustomExercise) {
                    // 自定义汉字
                    StringBuilder sb = new StringBuilder();
                    for (HwrCharData data : mCustomAdapter.getData()) {
                        sb.append(data.hanzi).append(",");
                    }
                    // With nothing entered, the dialog reopens instead of posting an empty
                    // exercise.
                    if (sb.length() == 0)
                        showEditDialog();
                    else {
                        showLoading();
                        // v1 becomes "custom,<count>,<count2>", with a font added for English
                        // words, such as "custom,5,80,ITAL".
                        String v1 = "custom," + mDataBindingView.count.getText() + "," + mDataBindingView.count2.getText();
                        v1 = "xiezien".equals(mEctype) ? (v1 + "," + (mIsItalFont ? "ITAL" : "BANG")) : v1;
                        createExercise("自定义练字", v1, sb.substring(0, sb.length() - 1));
                    }

                } else {
                    // 课程
                    if (mSelecteds.size() == 0) {
                        CToast.showCustomToast(getApplicationContext(), "请选择课程");
                        return;
                    }
                    // Only the first lesson is posted here; the others are sent one by one from
                    // MSG_CREATE_EXERCISE_OK, so only one request is in flight at a time.
                    HwrLessonData lesson = mSelecteds.get(0);
                    showLoading();

                    // Lesson v1 uses the lesson number in place of "custom", followed by the same
                    // counts and the optional font.
                    String v1 = lesson.kebh + "," + mDataBindingView.count.getText() + "," + mDataBindingView.count2.getText();
                    v1 = "xiezien".equals(mEctype) ? (v1 + "," + (mIsItalFont ? "ITAL" : "BANG")) : v1;
                    createExercise(lesson.keming, v1, Util.join(",", lesson.hanzi));
                }
            }
        });


        //范字单词数量加减
        mDataBindingView.add.setOnClickListener(view -> {
            // The add button stops at 20. Like the other stepper buttons, it assumes the text is a
            // plain integer, since parseInt throws on anything else.
            int currentCount = Integer.parseInt(mDataBindingView.count.getText().toString());
            if (currentCount == 20) {
                mDataBindingView.count.setText(String.format("%d", currentCount));
            }else{
                mDataBindingView.count.setText(String.format("%d", currentCount + 1));
            }

        });
        // The subtract button stops at 1, so the first counter stays between 1 and 20 when it
        // starts in that range.
        mDataBindingView.subtract.setOnClickListener(view -> {
            int currentCount = Integer.parseInt(mDataBindingView.count.getText().toString());
            if (currentCount == 1) {
                mDataBindingView.count.setText(String.format("%d", currentCount));
            }else{
                mDataBindingView.count.setText(String.format("%d", currentCount - 1));
            }

        });
        // The second counter has its own bounds: add stops at 85.
        mDataBindingView.add2.setOnClickListener(view -> {
            int currentCount2 = Integer.parseInt(mDataBindingView.count2.getText().toString());
            if (currentCount2 == 85) {
                mDataBindingView.count2.setText(String.format("%d", currentCount2));
            }else{
                mDataBindingView.count2.setText(String.format("%d", currentCount2 + 1));
            }

        });
        // Subtract stops at 70, so the second counter stays between 70 and 85 when it starts in
        // that range.
        mDataBindingView.subtract2.setOnClickListener(view -> {
            int currentCount2 = Integer.parseInt(mDataBindingView.count2.getText().toString());
            if (currentCount2 == 70) {
                mDataBindingView.count2.setText(String.format("%d", currentCount2));
            }else{
                mDataBindingView.count2.setText(String.format("%d", currentCount2 - 1));
            }

        });


        // 设置和修改字体
        mDataBindingView.italFont.setOnClickListener(view -> {
            // The two font buttons only swap their looks; the value that is sent is mIsItalFont
            // alone.
            mIsItalFont = true;
            mDataBindingView.italFont.setBackgroundResource(R.drawable.tab2_bar_selector);
            mDataBindingView.italFont.setTextColor(Color.WHITE);

            mDataBindingView.bangFont.setBackgroundResource(R.drawable.tab2_bar_unselector);
            mDataBindingView.bangFont.setTextColor(Color.parseColor("#333333"));

        });
        mDataBindingView.bangFont.setOnClickListener(view -> {
            mIsItalFont = false;
            mDataBindingView.bangFont.setBackgroundResource(R.drawable.tab2_bar_selector);
            mDataBindingView.bangFont.setTextColor(Color.WHITE);

            mDataBindingView.italFont.setBackgroundResource(R.drawable.tab2_bar_unselector);
            mDataBindingView.italFont.setTextColor(Color.parseColor("#333333"));
        });


        // 新增自定义内容
        mDataBindingView.tvAdd.setOnClickListener(view -> {
            showEditDialog();
        });
    }



    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }


    /** 获取课程 */
    private void listLesson() {

        // The cache key combines the booklet and the user, so one user's lessons for one booklet
        // never show for another. Cached data is shown at once, before any request.
        ACache aCache = ACache.get(this);
        ACache.StringResult asStringResult = aCache.getAsStringResult("listLesson" + mBookletId + Pref.getUid());

        if (!TextUtils.isEmpty(asStringResult.content)) {

            List<HwrLessonData> data = new Gson().fromJson(asStringResult.content, new TypeToken<List<HwrLessonData>>() {
            }.getType());
            mSuperHandler.obtainMessage(MSG_GET_LESSON_OK, data).sendToTarget();

        }

        // A cached result not marked due ends here; a due result is refreshed from the network,
        // and the response replaces what is shown.
        if (!asStringResult.due) return;


        ItgNetSend.itg().builder(ItgNetSend.GET)
                .url("http://app.writing-host.example/xiezi/jiaocais/01/ces/" +mBookletId + "/kes")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .send(new ItgCallback() {
                    @Override
                    public void onFailure(String msg) {
                        mSuperHandler.sendEmptyMessage(MSG_GET_LESSON_FAIL);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The list is posted even when it is null or empty, and MSG_GET_LESSON_OK
                        // ignores null. Only a non-empty answer is cached, for a save time of
                        // 86400, so an empty reply is never stored.
                        List<HwrLessonData> data = new Gson().fromJson(response, new TypeToken<List<HwrLessonData>>() {
                        }.getType());
                        mSuperHandler.obtainMessage(MSG_GET_LESSON_OK, data).sendToTarget();
                        if (data != null && data.size() > 0) {
                            ACache.get(CreateHwrExerciseActivity.this).put("listLesson" + mBookletId + Pref.getUid(), response, 86400);
                        }
                    }
                });
    }


    /** 获取教材下的课本列表 */
    private void getBookletList(String jc) {

        // Each array element becomes a BookData holding only cebh and ceming. A parse error posts
        // MSG_GET_NEW_FAIL, which handleMessage leaves without a reaction.
        ItgNetSend.itg().builder(ItgNetSend.GET)
                .url("http://app.writing-host.example/xiezi/jiaocais/"+jc+"/ces")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .send(new ItgCallback() {
                    @Override
                    public void onFailure(String msg) {
                        mSuperHandler.sendEmptyMessage(MSG_GET_NEW_FAIL);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONArray array = new JSONArray(response);
                            List<BookData> list = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                BookData data = new BookData();
                                data.cebh = object.optString("cebh");
                                data.ceming = object.optString("ceming");
                                list.add(data);
                            }
                            mSuperHandler.obtainMessage(MSG_GET_NEW_OK, list).sendToTarget();
                        } catch (JSONException ex) {
                            mSuperHandler.sendEmptyMessage(MSG_GET_NEW_FAIL);
                        }
                    }
                });
    }


    /**
     * 生成练习
     *
     * @param ecName   练习名称
     * @param ec_param 课程编号及练习参数，以逗号分隔
     * @param v2       以逗号分隔的汉字
     */
    private void createExercise(String ecName, String ec_param, String v2) {
        // Posts one exercise. The server reply is read for "ecid", and its presence leads to
        // MSG_CREATE_EXERCISE_OK, which in lesson mode sends the next queued lesson.
        showLoading();
        ItgNetSend.itg().builder(ItgNetSend.POST)
                .url("http://app.writing-host.example/zuowen/roomexercise")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("roomid", "" + mRoomid)
                .addParam("ecname", ecName)
                .addParam("ectype", mEctype) //练习类型为"书写"
                .addParam("v1", ec_param)
                .addParam("v2", v2)
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapFailure(String msg, int code) {
                        // The failure text is carried in the message, and handleMessage shows it
                        // as a toast.
                        DispatchUtil.sendMessage(MSG_CREATE_EXERCISE_FAIL, msg, mSuperHandler);
                    }

                    @Override
                    public void onWrapResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.has("ecid")) {
                                DispatchUtil.sendMessage(MSG_CREATE_EXERCISE_OK, object.optInt("ecid"), mSuperHandler);
                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            DispatchUtil.sendMessage(MSG_CREATE_EXERCISE_FAIL, "json格式错误", mSuperHandler);
                        }

                    }
                });

    }


    /** 输入练习内容的对话框视图 */
    private DialogView dialogView = null;
    /**
     * The dialog and its view come as a pair from DialogUtil; the view is set to the text-input
     * confirm type only once, on creation.
     */
    private void showEditDialog() {
        if (mEidtDialog == null) {
            Object[] obj = DialogUtil.getDialog(this);
            mEidtDialog = (YqCommonDialog) obj[0];
            dialogView = (DialogView) obj[1];
            dialogView.setDialogType(DialogView.INPUT_EDITTEXT_CONFIRM);
        }

        // The listener is set again on each show, so confirm always acts on the current type and
        // the current dedupe list.
        dialogView.setOnDialogClickListener(new OnDialogClickListenerAdapter(){
            @Override
            public void cancel() {
                mEidtDialog.dismiss();}
            @Override
            public void confirm(DialogView view) {
                // English words: punctuation is stripped but spaces and commas are kept, then the
                // text is split on ASCII or full-width commas. For example, "cat,dog!" becomes
                // "cat,dog" and gives the words "cat" and "dog". Words are added straight to the
                // adapter without a request.
                if ("xiezien".equals(mEctype)) {
                    String s = view.getEditContent().replaceAll("[。！？、＋－：；“”’‘》《]", "")
                            .replaceAll("[.!?\\+\\-:;\"><]", "")
                            .trim();
                    if (!TextUtils.isEmpty(s)) {
                        String[] sd = s.split("[,，]");
                        if (sd.length > 0) {
                            List<HwrCharData> list = new ArrayList<>();
                            for (String sf : sd) {
                                // The 50 cap counts every entry added so far, not just this input;
                                // once it is reached, the rest of the input is dropped.
                                if (mHwrMap.size() >= 50) break;

                                if (!mHwrMap.contains(sf)) {
                                    HwrCharData ad = new HwrCharData();
                                    ad.hanzi = sf;
                                    list.add(ad);
                                    mHwrMap.add(sf);
                                }
                            }
                            mCustomAdapter.addData(list);
                        }
                    }
                } else {
                    // Chinese: all punctuation, commas and spaces are removed, and each remaining
                    // character becomes an entry. For example, "你好，你" gives "你好你", then the new
                    // characters 你 and 好, then the request "你,好".
                    String s = view.getEditContent().replaceAll("[，。！？、＋－：；“”’‘》《 ]", "").replaceAll("[,.!?\\+\\-:;\"'>< ]", "").trim();
                    if (!TextUtils.isEmpty(s)) {
                        List<String> list = new ArrayList<>();
                        for (int i = 0; i < s.length(); i++) {
                            String ch = s.substring(i, i + 1);
                            if (mHwrMap.size() >= 50) break;

                            // Characters are recorded as added before their data arrives, so
                            // typing them again while the request runs does not fetch them twice.
                            if (!mHwrMap.contains(ch)) {
                                list.add(ch);
                                mHwrMap.add(ch);
                            }
                        }

                        // Only new characters trigger a request; they are sent comma-joined in a
                        // single call.
                        if (list.size() > 0) {
                            showLoading();
                            getCharInfo(Util.join(",", list));
                        }
                    }
                }

                mEidtDialog.dismiss();
            }
        });

        // The title, text and hint are reset on each show, so a reused dialog never shows the
        // previous input.
        dialogView.setTitle("");
        dialogView.setEditContent("");
        dialogView.setEditHint("xiezien".equals(mEctype) ? "请输入要书写的单词，以逗号分开" : "请输入要书写的汉字");
        mEidtDialog.show();

        if (!mEidtDialog.isShowing()) mEidtDialog.show();
    }


    /**
     * 获取汉字信息
     *
     * @param hanzi 汉字
     */
    private void getCharInfo(String hanzi) {
        // This call uses a raw okhttp callback and reads the body itself, so it runs off the UI
        // thread and hands its result over through the handler.
        ItgNetSend.itg().builder(ItgNetSend.GET)
                .url("http://app.writing-host.example/xiezi/hanzis/" + hanzi)
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .send(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        mSuperHandler.obtainMessage(MSG_GET_CHAR_FAIL).sendToTarget();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            String content = response.body().string();
                            List<HwrCharData> rt;

                            // The server may answer with one object or an array. A body starting
                            // with "{" is parsed as one item and wrapped in a list, so
                            // MSG_GET_CHAR_OK always receives a list.
                            if (content.startsWith("{")) {
                                rt = new ArrayList<>();
                                HwrCharData data = new Gson().fromJson(content, HwrCharData.class);
                                rt.add(data);
                            } else
                                rt = new Gson().fromJson(content, new TypeToken<List<HwrCharData>>() {
                                }.getType());

                            DispatchUtil.sendMessage(MSG_GET_CHAR_OK, rt, mSuperHandler);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            DispatchUtil.sendMessage(MSG_GET_CHAR_FAIL, "json格式错误", mSuperHandler);
                        }
                    }
                });

    }



    /**
     * 获取教材版本
     */
    private void getBookPublisher(String booktype) {
        // Every publisher is returned, and only those whose "type" equals the course tag are kept.
        // For example, "cn" keeps only entries with type "cn".
        ItgNetSend.itg().builder(ItgNetSend.GET)
                .url("http://app.writing-host.example/xiezi/jiaocais")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .send(new ItgCallback() {
                    @Override
                    public void onFailure(String msg) {
                        mSuperHandler.sendEmptyMessage(MSG_GET_PUBLISHER_FAIL);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONArray array = new JSONArray(response);

                            List<HwrBookPublisher> list = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);

                                String type = object.optString("type");

                                if (!booktype.equals(type)) continue;

                                HwrBookPublisher data = new HwrBookPublisher();
                                data.jcbh = object.optString("jcbh");
                                data.iname = object.optString("iname");
                                data.dname = object.optString("dname");
                                list.add(data);
                            }
                            mSuperHandler.obtainMessage(MSG_GET_PUBLISHER_OK, list).sendToTarget();
                        } catch (JSONException ex) {
                            mSuperHandler.sendEmptyMessage(MSG_GET_PUBLISHER_FAIL);
                        }
                    }
                });
    }


    /**
     * 底部bar
     */
    private void createBarView(List<HwrBookPublisher> dataList) {

        // An empty or null list hides the bar and leaves mCurBookPublisher as it was, and
        // MSG_GET_PUBLISHER_OK then skips loading booklets.
        if (dataList != null && dataList.size() > 0) {

            barOnclickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeBarTextViewBg((FrameLayout) v);
                }
            };

            // Old cells are removed first, so building the bar again does not stack duplicate
            // cells.
            mDataBindingView.llBar.removeAllViews();
            mDataBindingView.llBar.setVisibility(View.VISIBLE);

            int index = 0;
            for (HwrBookPublisher data : dataList) {
                FrameLayout frameLayout = new FrameLayout(this);
                // Each cell carries its publisher as its tag; changeBarTextViewBg reads the tag
                // back to switch publishers.
                frameLayout.setTag(data);

                // Width MATCH_PARENT with weight 1 splits the bar evenly among the publishers.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.weight = 1;
                params.gravity = Gravity.CENTER;

                frameLayout.setOnClickListener(barOnclickListener);

                TextView textView = new TextView(this);
                textView.setText(data.dname);
                textView.setTextSize(15);

                // The first publisher starts selected, both in looks and as mCurBookPublisher, so
                // its booklets can load without a tap.
                if (index == 0) {//首次默认选中
                    currentSelectView = frameLayout;
                    mCurBookPublisher = data;

                    textView.setTextColor(Color.parseColor("#ffffff"));
                    textView.setBackgroundResource(R.drawable.tab2_bar_selector);
                } else {
                    textView.setTextColor(Color.parseColor("#ff9b9ca1"));
                }

                textView.setGravity(Gravity.CENTER);
                textView.setPadding(20, 10, 20, 10);

                FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                textParams.gravity = Gravity.CENTER;
                frameLayout.addView(textView, textParams);

                mDataBindingView.llBar.addView(frameLayout, params);
                index++;
            }

        } else {
            mDataBindingView.llBar.setVisibility(View.GONE);
        }
    }

    /**
     * The highlighted bar cell. changeBarTextViewBg reads child 0 of it, so each cell must hold
     * its TextView as the first child.
     */
    private FrameLayout currentSelectView;


    /**
     * Unhighlights the previous cell, highlights the tapped one, switches the publisher and loads
     * its booklets. Tapping the cell already selected runs the same steps and fetches its booklets
     * again.
     */
    private void changeBarTextViewBg(FrameLayout layout) {

        TextView preTextView = (TextView) currentSelectView.getChildAt(0);
        preTextView.setBackgroundResource(0);
        preTextView.setTextColor(Color.parseColor("#ff9b9ca1"));


        currentSelectView = layout;

        TextView currentTextView = (TextView) currentSelectView.getChildAt(0);
        currentTextView.setTextColor(Color.parseColor("#ffffff"));
        currentTextView.setBackgroundResource(R.drawable.tab2_bar_selector);


        mCurBookPublisher = (HwrBookPublisher) currentSelectView.getTag();
        getBookletList(mCurBookPublisher.jcbh);
    }

    @Override
    public void handleMessage(Message msg) {
        // Loading is hidden for every message; a chained createExercise call shows it again.
        hideLoading();

        switch (msg.what) {

            case MSG_GET_NEW_OK:
                if(msg.obj != null) {
                    mBookList = (List<BookData>) msg.obj;
                    // The first booklet is picked only when none is saved. Otherwise the list is
                    // just kept for the change-book dialog, and the saved booklet stays in use.
                    if (mBookList.size() > 0 && TextUtils.isEmpty(mBookletId)) {
                        mBookletId = mBookList.get(0).cebh;

                        //显示设置此默认课本：
                        mDataBindingView.currentBook.setText("已选课本：" + mCurBookPublisher.dname + mBookList.get(0).ceming);
                        Pref.setExerciseBookId(mCourseTag, mBookletId);
                        Pref.setExerciseBookName(mCourseTag, mCurBookPublisher.dname + mBookList.get(0).ceming);

                        listLesson();
                    }
                }
                break;

            case MSG_GET_NEW_FAIL://失败目前没做处理
                break;

            case MSG_CREATE_EXERCISE_OK:
                // Custom mode posts one exercise, so the first success ends the activity with
                // RESULT_OK.
                if (mCustomExercise) {
                    hideLoading();
                    setResult(RESULT_OK);
                    finish();
                    CToast.showCustomToast(getApplicationContext(), "布置练习成功");
                } else {
                    // Lesson mode drops the lesson just posted and sends the next one. For
                    // example, with 3 lessons selected, three posts run one after another, and the
                    // activity finishes after the third. The counters and font are read again for
                    // each post.
                    mSelecteds.remove(0);
                    if (mSelecteds.size() > 0) {
                        HwrLessonData lesson = mSelecteds.get(0);
                        String v1 = lesson.kebh + "," + mDataBindingView.count.getText() + "," + mDataBindingView.count2.getText();
                        v1 = "xiezien".equals(mEctype) ? (v1 + "," + (mIsItalFont ? "ITAL" : "BANG")) : v1;
                        createExercise(lesson.keming, v1, Util.join(",", lesson.hanzi));
                    } else {
                        hideLoading();

                        setResult(RESULT_OK);

                        finish();
                        CToast.showCustomToast(getApplicationContext(), "布置练习成功");
                    }
                }
                break;

            case MSG_CREATE_EXERCISE_FAIL:
                CToast.showCustomToast(getApplicationContext(), (String) msg.obj);

                break;
            // Only lesson mode requests lessons, so mAdapter is set when this arrives; the new
            // data replaces the whole list.
            case MSG_GET_LESSON_OK:
                if (msg.obj != null) {
                    mAdapter.setNewData((List<HwrLessonData>) msg.obj);
                }
                break;
            case MSG_GET_LESSON_FAIL:
                CToast.showCustomToast(getApplicationContext(), "网络异常");
                break;

            // Fetched characters are appended after those already shown, in the order the server
            // returns them.
            case MSG_GET_CHAR_OK:
                hideLoading();
                // 添加获取到的汉字信息
                if (msg.obj != null) {
                    List<HwrCharData> data = (List<HwrCharData>) msg.obj;
                    mCustomAdapter.addData(data);
                } else {
                    CToast.showCustomToast(getApplicationContext(), "读取数据失败");
                }
                break;
            case MSG_GET_CHAR_FAIL:
                CToast.showCustomToast(getApplicationContext(), (String) msg.obj);
                break;
            // The bar is built first because that step sets mCurBookPublisher, which is needed for
            // the booklet request.
            case MSG_GET_PUBLISHER_OK:
                hideLoading();

                if(msg.obj != null) {
                    createBarView((List<HwrBookPublisher>) msg.obj);

                    // 没有教材版本时不加载课本
                    if (mCurBookPublisher != null) {
                        getBookletList(mCurBookPublisher.jcbh);
                    }
                }
                break;
            case MSG_GET_PUBLISHER_FAIL:

                break;

        }
    }


    /**
     * Publisher entry from the publisher list. jcbh keys the booklet request, dname is shown and
     * prefixed to booklet names, and iname is parsed but not displayed. type is never filled here,
     * since getBookPublisher filters on the JSON type instead.
     */
    class HwrBookPublisher {
        String jcbh;
        String iname;
        String dname;
        String type;
    }

    /**
     * Booklet entry: cebh becomes mBookletId and keys the lesson request, and ceming is listed in
     * the change-book dialog.
     */
    class BookData {
        String cebh;//课本编号
        String ceming;//课本名称
    }
}
