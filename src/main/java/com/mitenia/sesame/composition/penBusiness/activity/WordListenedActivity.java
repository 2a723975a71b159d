/*
 * Runs a smart-pen dictation session: each word is spoken through a TTS helper paced by
 * PlayManager, the learner writes it in a dictation book, and the captured strokes are sent for
 * handwriting recognition and checked against the expected word. TTS, playback, profile and
 * recognition callbacks mostly post messages to mSuperHandler, and handleMessage turns them into
 * playback, advancing or result handling. Words come from MemCache, either at once (error-word
 * book mode) or after the stored error and corrected word profiles are parsed. mWorsData is a
 * shuffled view of the same word objects as mOrderWorsData, and PlayManager's current state
 * indexes into it. On finishing or quitting, either the error/correct word profiles are rewritten
 * or a score plus word list is uploaded first, and a later handler message closes the screen,
 * opening the result screen when requested.
 */
package com.mitenia.sesame.composition.penBusiness.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ax.yqview.YqCommonDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sup.itg.netlib.okhttpLib.interfaces.ItgCallback;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.interfaces.OnDialogClickListenerAdapter;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.util.log.DLog;
import com.mitenia.sesame.composition.common.util.manager.MemCache;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.DialogView;
import com.mitenia.sesame.composition.common.view.PenSimpleView;
import com.mitenia.sesame.composition.databinding.ActivityWordListenedBinding;
import com.mitenia.sesame.composition.penBusiness.PathBuilder;
import com.mitenia.sesame.composition.penBusiness.PenClientCtrl;
import com.mitenia.sesame.composition.penBusiness.PenHttp;
import com.mitenia.sesame.composition.penBusiness.data.DotData;
import com.mitenia.sesame.composition.penBusiness.data.PenWordData;
import com.mitenia.sesame.composition.penBusiness.utils.BaiduTTs;
import com.mitenia.sesame.composition.penBusiness.utils.PlayManager;
import com.mitenia.sesame.composition.penBusiness.utils.PlayModeDialog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the mode, previous, next and play buttons; the back and delete
 * buttons use their own lambdas.
 */
public class WordListenedActivity extends BaseDataBindActivity<ActivityWordListenedBinding> implements View.OnClickListener {

    /**
     * DELETE_ERROR is chosen when launched with type 111 and LISTENER otherwise; it decides
     * whether saving rewrites the profiles directly or uploads a score first.
     */
    private enum DICTATION {DELETE_ERROR, LISTENER}

    private String mCourse;
    private int mPbid;
    private PlayManager mPlayManager;
    private BaiduTTs mBaiduTTs;
    private PlayModeDialog mDialog;
    private YqCommonDialog penDeleteCompositionDialog;
    private PenSimpleView deleteSimpleView;
    private PathBuilder mPathBuilder;
    /**
     * Shuffled copy holding the same PenWordData objects as mOrderWorsData, so flags set on a word
     * here are also seen through the ordered list that gets uploaded.
     */
    private List<PenWordData> mWorsData;  //听写的字词
    /**
     * Original cache order; it is serialized for the score upload and, in error-book mode, seeds
     * mErrorWordSet.
     */
    private List<PenWordData> mOrderWorsData; //原序列
    /**
     * Read from the intent; for English, 1 shows every word's explanation, 2 shows it for a random
     * half and any other value shows none.
     */
    private int mDictationMode;
    /**
     * Set only when TTS binds before the word list exists, so getListenerWords knows to start the
     * first word itself.
     */
    private boolean mIsTtsReady; //TTS是否已初始化
    /**
     * Limits the wrong-book toast to one every 2000 ms, since dots arrive many times a second.
     */
    private long mLastEmitTime;
    private final int MSG_UPDATE_DICTATION_OK = 9, MSG_UPDATE_DICTATION_FAIL = 10;
    private final int MSG_SEARCH_SOUND = 2000;
    private boolean mSyncError = false;//是否识别过笔迹
    /**
     * Posted by the recognition callback in transferWord so the result is handled on the handler's
     * thread.
     */
    private static final int DICTATION_ERROR = 1111, DICTATION_RIGHT = 1112;
    /**
     * Number of words recognized correctly; the score is mRightNum * 100 / word count with integer
     * division, e.g. 7 of 9 gives 700 / 9 = 77.
     */
    private int mRightNum = 0;
    private YqCommonDialog mErrorDialog;
    private TextView mErrorWord, mRightWord;
    /**
     * Words the learner has written correctly, newest last; toCorrectWords writes at most the
     * newest 50.
     */
    private List<PenWordData> mCorrectWordlist;
    private DICTATION mListerState;
    /**
     * Chooses, when the profile-write reply arrives, between opening the result screen (true) and
     * only finishing (false).
     */
    private boolean mEnterDictationResult;
    /**
     * Every word currently counted as wrong; seeded from the book list or stored profile, extended
     * on wrong or skipped answers, trimmed on right ones, and written back by toErrorWords.
     */
    private HashSet<String> mErrorWordSet = new HashSet<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_word_listened;
    }

    @Override
    public void initData() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  //防止屏幕熄灭
        // Course type selects the profile keys, the expected dictation book and the recognition
        // result format.
        mCourse = getIntent().getStringExtra("course_type");
        mPbid = getIntent().getIntExtra("pbid", 0);
        // Back arrow asks for confirmation with complete=false, which leads to syncErrorWord
        // rather than the result screen.
        findViewById(R.id.back).setOnClickListener(v -> showQuitDialog(false));
        // Both helpers report through mSuperHandler, so TTS and playback events arrive in
        // handleMessage.
        mBaiduTTs = new BaiduTTs(mSuperHandler);
        mPlayManager = new PlayManager(mSuperHandler);
        // Binding completes later; TTS_BINDED then starts playback or sets mIsTtsReady.
        mBaiduTTs.dobindBaiduTtsService(this);
        mDialog = new PlayModeDialog(this);
        mDataBindingView.modeSelectTv.setOnClickListener(this);
        mDataBindingView.wordsNext.setOnClickListener(this);
        mDataBindingView.wordsPre.setOnClickListener(this);
        mDataBindingView.wordsPlay.setOnClickListener(this);

        mPathBuilder = new PathBuilder(WordListenedActivity.this);
        mDataBindingView.signatureView.setPathBuilder(mPathBuilder);
        mDataBindingView.signatureView.setBgResourceId(R.mipmap.dictation_back_area, true);
        // Removes only the newest stroke; when there is none to remove a "no strokes" toast is
        // shown.
        mDataBindingView.delete.setOnClickListener(v -> {
            if (mPathBuilder.deleteLastStroke()) {
                mDataBindingView.signatureView.invalidate();
                return;
            }
            CToast.showCustomToast(this, "无笔迹！");
        });

        //取wordPage or wordbook
        String page = getIntent().getStringExtra("page");
        int rate = getIntent().getIntExtra("rate", 0);
        int type = getIntent().getIntExtra("type", 0);//type=111,错词本
        mDictationMode = getIntent().getIntExtra("dictation_mode", 0);
        // Must run before getListenerWords, which sets the data state and reads the starting
        // record from mPlayManager.
        mPlayManager.init();

        // Error-book mode gets its words straight from the cache; every word in it starts as an
        // error word and leaves the set only when written correctly.
        if (type == 111) {  //错词本
            mListerState = DICTATION.DELETE_ERROR;
            getListenerWords();
            // Read once and removed from the cache, like the word list in getListenerWords.
            mCorrectWordlist = (List<PenWordData>) MemCache.getAndRemoveCache("correct_word_list");
            // mOrderWorsData is assigned inside getListenerWords, so the loop must follow that
            // call; with no cached words it stays null and the loop is skipped.
            if (mOrderWorsData != null) {
                for (PenWordData data : mOrderWorsData) {
                    mErrorWordSet.add(data.word);
                }
            }
        } else {
            mListerState = DICTATION.LISTENER;
            // The wildcard key covers both the error-word key and its ".correct" variant, which
            // case 10056 distinguishes.
            TcpUtil.getCustomProfile("eword." + mCourse + "*", mSuperHandler);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Hides the loading indicator and shows the message text carried in obj.
            case -10000:
                hideLoading();
                CToast.showCustomToast(getApplicationContext(), (String) msg.obj);
                break;
            // A false return from play makes the TTS service bind again; its TTS_BINDED message
            // then plays the current word.
            case PlayManager.MSG_REPEAT_PLAY:    //播放当前字词
                PlayManager.State playState = mPlayManager.getCurrent();
                PenWordData playData = mWorsData.get(playState.curPosition);
                boolean success = mPlayManager.play(playData, mBaiduTTs);
                if (!success) {
                    mBaiduTTs.repeatBindService(this);
                }
                break;
            case BaiduTTs.TTS_BINDED:    //初始化完成，播放
                // If the words are not loaded yet, the flag defers the first playback to
                // getListenerWords.
                if (mWorsData != null) {
                    PlayManager.State currentState = mPlayManager.getCurrent();
                    mPlayManager.play(mWorsData.get(currentState.curPosition), mBaiduTTs);
                } else {
                    mIsTtsReady = true;//初始化完成后再播放
                }
                break;
            case PlayManager.TRANSFER_WORD:
                // Strokes present means the word was attempted and goes to recognition; no strokes
                // makes nextWord(true) count it as skipped and wrong.
                if (mPathBuilder.getCachePath().size() > 0) {
                    transferWord();
                } else {
                    nextWord(true);
                }
                break;
            case BaiduTTs.TTS_START:
                mDataBindingView.wordsPlay.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.pause_word_icn, 0, 0);
                break;
            //播放完成，在这里检测同组还有没需要播放的东西
            case BaiduTTs.TTS_COMPLETE:
                mDataBindingView.wordsPlay.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.play_word_icon, 0, 0);
                // The repeat count is raised before pilotProcess so it can decide, using the mode
                // dialog's settings, whether to repeat or move on.
                mPlayManager.getCurrent().repeatNum++;
                mPlayManager.pilotProcess(mDialog.CURRENT_SWITCH_MODE, mDialog.CURRENT_REPEAT_STATE);
                break;
            case BaiduTTs.TTS_BINDING:
                break;
            // Expects a JSON array of objects with "key" and "value"; values are '|'-separated
            // word lists.
            case 10056:
                hideLoading();
                String value = (String) msg.obj;
                try {
                    JSONArray jsonArray = new JSONArray(value);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        if (("eword." + mCourse).equals(jsonObject.getString("key"))) {
                            // The pattern "[|]" matches a literal bar, which a bare "|" would not.
                            // "cat||dog|" splits to "cat", "", "dog", and the empty piece is
                            // skipped below.
                            String[] s = jsonObject.getString("value").split("[|]");
                            for (String ss : s) {
                                if (!TextUtils.isEmpty(ss)) {
                                    mErrorWordSet.add(ss);
                                }
                            }
                        } else if (("eword." + mCourse + ".correct").equals(jsonObject.getString("key"))) {
                            // Corrected words are kept only as PenWordData objects with the word
                            // field set.
                            String[] ss = jsonObject.getString("value").split("[|]");
                            if (mCorrectWordlist == null) {
                                mCorrectWordlist = new ArrayList<>();
                            }
                            for (String word : ss) {
                                if (!TextUtils.isEmpty(word)) {
                                    PenWordData correctWordData = new PenWordData();
                                    correctWordData.word = word;
                                    mCorrectWordlist.add(correctWordData);
                                }
                            }
                        }
                    }
                    // Words load only after every entry has been parsed; a JSON error skips
                    // loading and leaves the screen with no words.
                    getListenerWords();
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
                break;
            case 10057:
                hideLoading();
                CToast.showCustomToast(getApplicationContext(), (String) msg.obj);
                break;
            case 10058:
                hideLoading();
                // Only messages whose obj equals the error-word key continue; any other obj leaves
                // the screen open.
                if (!("eword." + mCourse).equals(msg.obj)) {
                    break;
                }
                if (mEnterDictationResult) {
                    // The shuffled list is cached for a single read by the result screen, and
                    // RESULT_OK is set before finishing so the caller gets it.
                    MemCache.cacheForGetOnce("dictation_result", mWorsData);
                    startActivity(new Intent(this, DictationResultActivity.class));
                    setResult(RESULT_OK);
                }
                finish();
                break;
            // After the score upload replies, both profiles are written; the error-key reply then
            // reaches case 10058.
            case MSG_UPDATE_DICTATION_OK:
                TcpUtil.updateCustomProfile("eword." + mCourse + ".correct", toCorrectWords(), mSuperHandler);
                TcpUtil.updateCustomProfile("eword." + mCourse, toErrorWords(), mSuperHandler);
                break;
            case 10059:
                hideLoading();
                CToast.showCustomToast(getApplicationContext(), "同步错词失败");
                finish();
                break;
            // Upload failure ends the screen without writing either profile.
            case MSG_UPDATE_DICTATION_FAIL:
                hideLoading();
                CToast.showCustomToast(getApplicationContext(), "更新记录失败");
                finish();
                break;
            // Looks up sound for one word per message; each successful reply posts the next index,
            // so requests run one after another. For 3 words the chain runs 0, 1, 2 and stops, and
            // a failure ends it early.
            case MSG_SEARCH_SOUND:
                final int index = msg.arg1;
                if (index >= mWorsData.size()) {
                    break;
                }
                PenWordData workBookData = mWorsData.get(index);
                PenHttp.searchSound(workBookData.getTtsString(), "", new ItgCallback() {
                    @Override
                    public void onResponse(String jsonData, int code) {
                        if (index < mWorsData.size() - 1) {
                            mSuperHandler.obtainMessage(MSG_SEARCH_SOUND, index + 1, 0).sendToTarget();
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {

                    }
                });
                break;
            // Real-time tips mode shows the recognized and the expected word in a dialog;
            // otherwise the session moves to the next word or, on the last one, to the results.
            case DICTATION_ERROR:
                hideLoading();
                playTripVoice("wrong_audio.ogg");
                PlayManager.State ikvState = mPlayManager.getCurrent();
                if (PlayModeDialog.TRIPS.REAL_TIME_TIPS == mDialog.CURRENT_TRIPS_STATE) {
                    PenWordData workBookData1 = mWorsData.get(ikvState.curPosition);
                    String answer = (String) msg.obj;
                    showDicationResultIfError(answer, workBookData1.word);
                } else {
                    if (ikvState.curPosition == mWorsData.size() - 1) {
                        enterDictationResultActivity();
                    } else {
                        nextWord(false);
                    }
                }
                break;
            // Real-time tips mode plays the tick animation, which then advances; otherwise it
            // advances straight away or ends on the last word.
            case DICTATION_RIGHT:
                hideLoading();
                playTripVoice("right_audio.ogg");
                PlayManager.State ikvState1 = mPlayManager.getCurrent();
                if (PlayModeDialog.TRIPS.REAL_TIME_TIPS == mDialog.CURRENT_TRIPS_STATE) {
                    rightTrips();
                } else {
                    if (ikvState1.curPosition == mWorsData.size() - 1) {
                        enterDictationResultActivity();
                    } else {
                        nextWord(false);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each call creates a new MediaPlayer for an asset file; any error is only logged, so the cue
     * is just not heard.
     */
    private void playTripVoice(String voiceUrl) {
        AssetFileDescriptor afd = null;
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            afd = getAssets().openFd(voiceUrl);
            mediaPlayer.reset();
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mediaPlayer.setLooping(false); // 不循环播放
            // 准备并播放
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (afd != null) {
                try {
                    afd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends the captured strokes and the expected word for recognition, then clears the strokes at
     * once so the next word starts on a blank pad.
     */
    private void transferWord() {
        showLoading("识别中...");
        PlayManager.State ikvState = mPlayManager.getCurrent();
        PenWordData workBookData = mWorsData.get(ikvState.curPosition);
        PenHttp.exercisePointTransferWord(0, mPathBuilder.getCachePath(), workBookData.word, mCourse, new ItgCallback() {
            @Override
            public void onFailure(String errorMessage) {
                hideLoading();
                CToast.showCustomToast(getApplicationContext(), "服务请求失败!");
            }

            @Override
            public void onResponse(String jsonData, int code) {
                DLog.e("handwriting = " + jsonData);
                String result = parseWord(jsonData);
                mSyncError = true;
                // Comparison ignores case, so "Apple" recognized for "apple" counts as right; a
                // mismatch stores the recognized text for the result screen.
                if (!workBookData.word.equalsIgnoreCase(result)) {
                    workBookData.dictationResult = false;
                    workBookData.wrongResult = result;
                    mErrorWordSet.add(workBookData.word);
                    mSuperHandler.obtainMessage(DICTATION_ERROR, result).sendToTarget();
                } else {
                    mRightNum++;
                    workBookData.dictationResult = true;
                    // Only a word that was in the error set moves to the corrected list; removing
                    // this object before adding puts it at the end, the newest position.
                    if (mErrorWordSet.remove(workBookData.word)) {
                        if (mCorrectWordlist == null) {
                            mCorrectWordlist = new ArrayList<>();
                        }
                        mCorrectWordlist.remove(workBookData);
                        mCorrectWordlist.add(workBookData);
                    }
                    mSuperHandler.sendEmptyMessage(DICTATION_RIGHT);
                }
                // The word is marked dictated whichever way it was judged.
                workBookData.dictated = true;
                mPlayManager.clear();
            }
        });
        // Locks the same object as the dot listener so clearing cannot overlap addDot.
        synchronized (mPathBuilder) {
            mPathBuilder.getCachePath().clear();
        }
        mDataBindingView.signatureView.invalidate();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mode_select_tv:
                // The play icon is reset only when stop returns true.
                if (mBaiduTTs.stop()) {
                    mDataBindingView.wordsPlay.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.play_word_icon, 0, 0);
                }
                mDialog.show(mDataBindingView.getRoot());
                break;
            case R.id.words_pre:
                // Pending strokes are recognized first instead of going back; the callback's
                // message then decides where to go.
                if (mPathBuilder.getCachePath().size() > 0) {
                    transferWord();
                    return;
                }
                mPlayManager.clear();
                PlayManager.State ikvState = mPlayManager.getPrevious();
                // At the first word getPrevious yields a negative index, which is clamped back to
                // 0 with a toast.
                if (ikvState.curPosition < 0) {
                    ikvState.curPosition = 0;
                    CToast.showCustomToast(this, "这是第一个");
                    return;
                }
                showWord(ikvState);
                PenWordData workBookData = mWorsData.get(ikvState.curPosition);
                if (workBookData == null) {
                    CToast.showCustomToast(this, "没有要听写的文字");
                    return;
                }
                boolean success = mPlayManager.play(workBookData, mBaiduTTs);
                if (!success) {
                    mBaiduTTs.repeatBindService(this);
                }
                break;
            case R.id.words_next:
                mBaiduTTs.stop();
                // Pending repeat and transfer messages are dropped so they cannot fire after this
                // manual move.
                mSuperHandler.removeMessages(PlayManager.MSG_REPEAT_PLAY);
                mSuperHandler.removeMessages(PlayManager.TRANSFER_WORD);
                if (mWorsData == null) {
                    CToast.showCustomToast(this, "没有要听写的文字");
                    return;
                }
                if (mPathBuilder.getCachePath().size() > 0) {
                    transferWord();
                    return;
                }
                PlayManager.State ikvState1 = mPlayManager.getCurrent();
                // On the last word nextWord(true) marks it skipped and shows the completion
                // dialog; earlier words ask for confirmation first because nothing was written.
                if (ikvState1.curPosition >= mWorsData.size() - 1) {
                    nextWord(true);
                } else {
                    showNextDialog();
                }
                break;
            case R.id.words_play:
                mSuperHandler.removeMessages(PlayManager.MSG_REPEAT_PLAY);
                mSuperHandler.removeMessages(PlayManager.TRANSFER_WORD);
                PlayManager.State ikvState2 = mPlayManager.getCurrent();
                PenWordData workBookData2 = mWorsData == null ? null : mWorsData.get(ikvState2.curPosition);
                if (workBookData2 == null) {
                    CToast.showCustomToast(this, "没有要听写的文字");
                    return;
                }
                // Play acts as a toggle: while speaking, a tap stops playback and resets the icon.
                if (mBaiduTTs.mPlayState == BaiduTTs.PlayState.PLAYING) {
                    mBaiduTTs.stop();
                    mDataBindingView.wordsPlay.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.play_word_icon, 0, 0);
                    return;
                }
                boolean success1 = mPlayManager.play(workBookData2, mBaiduTTs);
                if (!success1) {
                    mBaiduTTs.repeatBindService(this);
                }
                break;
        }
    }

    /**
     * With dicated true the current word was skipped unwritten, so it is recorded as wrong and
     * dictated before moving on.
     */
    private void nextWord(boolean dicated) {
        mDataBindingView.rightTrips.setVisibility(View.GONE);
        mPlayManager.clear();
        PenWordData workBookData = mWorsData.get(mPlayManager.getCurrent().curPosition);
        if (dicated) {
            mErrorWordSet.add(workBookData.word);
            workBookData.dictationResult = false;
            workBookData.dictated = true;
        }
        PlayManager.State ikvState = mPlayManager.getNext();
        // Past the last word the index is clamped back to the last position and the completion
        // dialog is shown instead of playing.
        if (ikvState.curPosition >= mWorsData.size()) {
            ikvState.curPosition = mWorsData.size() - 1;
            showQuitDialog(true);
            return;
        }
        showWord(ikvState);
        PenWordData workBookData1 = mWorsData.get(ikvState.curPosition);
        if (workBookData1 == null) {
            CToast.showCustomToast(this, "没有要听写的文字");
            return;
        }
        boolean success1 = mPlayManager.play(workBookData1, mBaiduTTs);
        if (!success1) {
            mBaiduTTs.repeatBindService(this);
        }
    }

    /**
     * Reads the cached word list once; an empty or missing list leaves the manager in NO_DATA, and
     * showWord then shows the no-words text.
     */
    private void getListenerWords() {
        List<PenWordData> wordList = (List<PenWordData>) MemCache.getAndRemoveCache("dictation_word_list");
        if (wordList == null || wordList.size() == 0) {
            mPlayManager.setDataState(PlayManager.LocalData.NO_DATA);
        } else {//有数据
            mPlayManager.setDataState(PlayManager.LocalData.DATA);
            mOrderWorsData = wordList;
            mWorsData = shuffle(wordList);
            // Explanation flags are set only for English; for mode 2 each word gets an independent
            // coin flip.
            if ("english".equals(mCourse)) {
                Random random = new Random();
                for (PenWordData data : mWorsData) {
                    data.playExplain = mDictationMode == 1 || (mDictationMode == 2 && random.nextInt(2) == 0);
                }
            }
            // Starts the sound lookup chain at index 0.
            mSuperHandler.obtainMessage(MSG_SEARCH_SOUND, 0, 0).sendToTarget();
            // The starting position comes from PlayManager's stored record rather than always
            // index 0.
            PlayManager.State ikvState = mPlayManager.getPlayRecord();
            showWord(ikvState);
            // Covers the case where TTS bound before the words arrived; otherwise TTS_BINDED
            // starts playback.
            if (mIsTtsReady) {
                PenWordData workBookData = mWorsData.get(ikvState.curPosition);
                mPlayManager.play(workBookData, mBaiduTTs);
            }
        }
    }

    /**
     * Shuffles a new list so the caller's list keeps its order for upload.
     */
    private List<PenWordData> shuffle(List<PenWordData> list) {
        List<PenWordData> wordDataList = new ArrayList<>();
        wordDataList.addAll(list);
        Collections.shuffle(wordDataList);
        return wordDataList;
    }

    /**
     * 显示当前字词的序号和释义
     */
    private void showWord(PlayManager.State ikvState) {
        // Without data the counter area shows the no-words message.
        if (mPlayManager.isHasData()) {
            PenWordData workBookData = mWorsData.get(ikvState.curPosition);
            //更新UI上的字词
            TextView tvWords = (TextView) findViewById(R.id.record_words);
            tvWords.setText(ikvState.realIndex() + "/" + mWorsData.size());
            // The explanation shows only when the word is flagged for it and actually has text.
            if(workBookData.playExplain && !TextUtils.isEmpty(workBookData.explain)){
                mDataBindingView.explain.setVisibility(View.VISIBLE);
                mDataBindingView.explain.setText(workBookData.explain);
            }else{
                mDataBindingView.explain.setVisibility(View.GONE);
            }
        } else {
            TextView tvWords = (TextView) findViewById(R.id.record_words);
            tvWords.setText("本课没有生字词哦!");
        }
    }

    /**
     * Since && binds tighter than ||, a dot is accepted when it is (English and the English book)
     * or (Chinese and the Chinese book); other dots only trigger the throttled toast.
     */
    private PenClientCtrl.OnReceiverDotListener onReceiverDotListener = new PenClientCtrl.OnReceiverDotListener() {
        @Override
        public void onReceiverDot(DotData dotData) {
            if ("english".equals(mCourse) && dotData.book_no == PenClientCtrl.BOOK_DICTATION_EN_ID ||
                    "chinese".equals(mCourse) && dotData.book_no == PenClientCtrl.BOOK_DICTATION_CN_ID) {
                // Adding and redrawing happen under the lock that transferWord also takes when it
                // clears the path.
                synchronized (mPathBuilder) {
                    mPathBuilder.addDot(dotData);
                    mDataBindingView.signatureView.invalidate();
                }
            } else {
                if (System.currentTimeMillis() - mLastEmitTime > 2000) {
                    mLastEmitTime = System.currentTimeMillis();
                    CToast.showCustomToast(getApplicationContext(), "请使用专用听写簿书写！");
                }
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means pen dots are drawn only while the
        // screen is visible.
        PenClientCtrl.getInstance(this).registerOnReceiverDotListener(onReceiverDotListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        PenClientCtrl.getInstance(this).unRegisterOnReceiverDotListener(onReceiverDotListener);
        // Pending messages and speech are stopped so nothing plays or is recognized while the
        // screen is hidden.
        mSuperHandler.removeMessages(PlayManager.TRANSFER_WORD);
        mSuperHandler.removeMessages(PlayManager.MSG_REPEAT_PLAY);
        mBaiduTTs.stop();//停止播放
    }

    @Override
    public void onBackPressed() {
        // An open mode dialog is closed first; with no words the screen closes directly, otherwise
        // quitting must be confirmed.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        } else {
            if (mWorsData == null || mWorsData.size() == 0) {
                super.onBackPressed();
            } else {
                showQuitDialog(false);
            }
        }
    }

    /**
     * Quit path: the flag is false, so once saving is done the screen only finishes. Error-book
     * mode rewrites profiles directly; listening mode uploads a score, or just finishes when there
     * are no words.
     */
    private void syncErrorWord() {
        showLoading();
        mEnterDictationResult = false;
        if (mListerState == DICTATION.DELETE_ERROR) {
            TcpUtil.updateCustomProfile("eword." + mCourse + ".correct", toCorrectWords(), mSuperHandler);
            TcpUtil.updateCustomProfile("eword." + mCourse, toErrorWords(), mSuperHandler);
        } else {
            if (mWorsData == null || mWorsData.size() == 0) {
                hideLoading();
                finish();
                return;
            }
            // Integer score out of 100, e.g. 3 right of 4 gives 300 / 4 = 75.
            int score = mRightNum * 100 / mWorsData.size();
            updateDictation(score);
        }
    }

    private String wordlistToStr() {
        Gson gson = new Gson();
        // The TypeToken supplies the generic list type that Gson cannot get from the object at
        // runtime.
        Type type = new TypeToken<List<PenWordData>>() {
        }.getType();
        return gson.toJson(mOrderWorsData, type);
    }

    /**
     * Uploads the score in the URL and the ordered word list as URL-encoded JSON after "content="
     * in a PUT body; OkHttp runs the callbacks off the main thread, so they only post messages.
     */
    private void updateDictation(int score) {
        String url = String.format("https://app.penbook.example/zuowen2/penbook?uid=%s&skey=%s&pbid=%d&score=%d&state=2",
                Pref.getUid(), Pref.getSkey(), mPbid, score);
        RequestBody body = null;
        try {
            body = RequestBody.create(MediaType.get("text/plain"), "content=" + URLEncoder.encode(wordlistToStr(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final Request request = new Request.Builder().url(url).put(body).build();
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mSuperHandler.obtainMessage(MSG_UPDATE_DICTATION_FAIL).sendToTarget();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any reply, whatever its status code, posts the OK message that starts the
                // profile writes.
                mSuperHandler.obtainMessage(MSG_UPDATE_DICTATION_OK).sendToTarget();
            }
        });
    }

    private void showDicationResultIfError(String answer, String right) {
        // The dialog and its views are built once and reused; later calls only update the two
        // words.
        if (mErrorDialog == null) {
            Object[] result = DialogUtil.getDialog(this);
            mErrorDialog = (YqCommonDialog) result[0];
            DialogView dialogView = (DialogView) result[1];
            dialogView.setDialogType(DialogView.RESULT_TRIP);
            mErrorWord = dialogView.findViewById(R.id.error);
            mRightWord = dialogView.findViewById(R.id.right);
            dialogView.setOnDialogClickListener(new OnDialogClickListenerAdapter() {
                @Override
                public void confirm() {
                    // Confirm moves on: on the last word it starts the results, otherwise it plays
                    // the next word.
                    PlayManager.State ikvState = mPlayManager.getCurrent();
                    if (ikvState.curPosition == mWorsData.size() - 1) {
                        enterDictationResultActivity();
                    } else {
                        ikvState = mPlayManager.getNext();
                        if (ikvState.curPosition < mWorsData.size()) {
                            showWord(ikvState);
                            PenWordData workBookData = mWorsData.get(ikvState.curPosition);
                            mPlayManager.play(workBookData, mBaiduTTs);
                        }
                    }
                    mErrorDialog.dismiss();
                }

                @Override
                public void cancel() {
                    // Cancel replays the current word without advancing, so the learner can write
                    // it again.
                    PlayManager.State ikvState = mPlayManager.getCurrent();
                    PenWordData workBookData = mWorsData.get(ikvState.curPosition);
                    if (workBookData != null) {
                        mPlayManager.play(workBookData, mBaiduTTs);
                    }
                    mErrorDialog.dismiss();
                }
            });
        }
        mRightWord.setText(String.format("%s", right));
        mErrorWord.setText(String.format("%s", answer));
        if (!mErrorDialog.isShowing()) {
            mErrorDialog.show();
        }
    }

    /**
     * Same saving flow as syncErrorWord, but the flag makes the profile-write reply open the
     * result screen.
     */
    private void enterDictationResultActivity() {
        showLoading();
        mEnterDictationResult = true;
        if (mListerState == DICTATION.DELETE_ERROR) {
            TcpUtil.updateCustomProfile("eword." + mCourse + ".correct", toCorrectWords(), mSuperHandler);
            TcpUtil.updateCustomProfile("eword." + mCourse, toErrorWords(), mSuperHandler);
        } else {
            int score = mRightNum * 100 / mWorsData.size();
            updateDictation(score);
        }
    }

    /**
     * Scales the tick view from 0 to full size over 1000 ms, hides it, then after 200 ms advances
     * or ends on the last word.
     */
    private void rightTrips() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float ratio = (Float) animation.getAnimatedValue();
                mDataBindingView.rightTrips.setScaleX(ratio);
                mDataBindingView.rightTrips.setScaleY(ratio);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mDataBindingView.rightTrips.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mDataBindingView.rightTrips.setVisibility(View.GONE);
                mSuperHandler.postDelayed(() -> {
                    hideLoading();
                    PlayManager.State ikvState = mPlayManager.getCurrent();
                    if (ikvState.curPosition == mWorsData.size() - 1) {
                        enterDictationResultActivity();
                    } else {
                        ikvState = mPlayManager.getNext();
                        showWord(ikvState);
                        PenWordData workBookData1 = mWorsData.get(ikvState.curPosition);
                        mPlayManager.play(workBookData1, mBaiduTTs);
                    }
                }, 200);
            }
        });
        valueAnimator.start();
    }

    /**
     * Same flow as rightTrips over 2000 ms, except the view is not hidden at the end; the right
     * word argument is not read.
     */
    private void wrongTrips(String right) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(2000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float ratio = (Float) animation.getAnimatedValue();
                mDataBindingView.rightTrips.setScaleX(ratio);
                mDataBindingView.rightTrips.setScaleY(ratio);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mDataBindingView.rightTrips.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mSuperHandler.postDelayed(() -> {
                    hideLoading();
                    PlayManager.State ikvState = mPlayManager.getCurrent();
                    if (ikvState.curPosition == mWorsData.size() - 1) {
                        enterDictationResultActivity();
                    } else {
                        ikvState = mPlayManager.getNext();
                        showWord(ikvState);
                        PenWordData workBookData1 = mWorsData.get(ikvState.curPosition);
                        mPlayManager.play(workBookData1, mBaiduTTs);
                    }
                }, 200);
            }
        });
        valueAnimator.start();
    }

    /**
     * The dialog is shared with showNextDialog; the cancel action is set once, but the confirm
     * action is replaced on every call so it uses this call's complete flag.
     */
    private void showQuitDialog(boolean complete) {
        if (penDeleteCompositionDialog == null) {
            Object[] result = DialogUtil.getSimplePenDialog(this, "", "");
            penDeleteCompositionDialog = (YqCommonDialog) result[0];
            deleteSimpleView = (PenSimpleView) result[1];
            deleteSimpleView.setCancleClickListener(v -> penDeleteCompositionDialog.dismiss());
        }
        deleteSimpleView.setConfirmClickListener(v -> {
            // Confirming completion opens the results; confirming a quit only saves and closes.
            if (complete) {
                enterDictationResultActivity();
            } else {
                syncErrorWord();
            }
            penDeleteCompositionDialog.dismiss();
        });

        if (!penDeleteCompositionDialog.isShowing()) {
            penDeleteCompositionDialog.show();
        }
        if (complete) {
            deleteSimpleView.updateInfo("确认完成", "已经是最后一个了，确认完成本次听写？");
        } else {
            deleteSimpleView.updateInfo("确认退出", "确认退出本次听写？");
        }
    }

    private void showNextDialog() {
        if (penDeleteCompositionDialog == null) {
            Object[] result = DialogUtil.getSimplePenDialog(this, "", "");
            penDeleteCompositionDialog = (YqCommonDialog) result[0];
            deleteSimpleView = (PenSimpleView) result[1];
            deleteSimpleView.setCancleClickListener(v -> penDeleteCompositionDialog.dismiss());
        }
        // Confirming counts the unwritten word as wrong and moves to the next one.
        deleteSimpleView.setConfirmClickListener(v -> {
            penDeleteCompositionDialog.dismiss();
            nextWord(true);
        });
        deleteSimpleView.updateInfo("确认下一个", "无书写笔迹，是否进行下一个词的听写？");
        if (!penDeleteCompositionDialog.isShowing()) {
            penDeleteCompositionDialog.show();
        }
    }

    /**
     * Chinese replies give the "text" field with newlines removed; other courses join every
     * "inkWord" unit's recognizedText with spaces, e.g. "hello" and "world" give "hello world".
     * Empty input or bad JSON returns what was gathered so far, "" if nothing.
     */
    private String parseWord(String dicationResult) {
        String answer = "";
        if (!TextUtils.isEmpty(dicationResult)) {
            try {
                JSONObject jsonObject = new JSONObject(dicationResult);
                if ("chinese".equals(mCourse)) {
                    answer = jsonObject.optString("text");
                    answer = answer.replace("\n", "");
                } else {
                    JSONArray jsonArray = jsonObject.getJSONArray("recognitionUnits");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        if ("inkWord".equals(jsonArray.getJSONObject(i).getString("category"))) {
                            answer += jsonArray.getJSONObject(i).getString("recognizedText") + " ";
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return answer.trim();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The TTS service is unbound and the reference cleared so it is not used after
        // destruction.
        if (mBaiduTTs != null) {
            mBaiduTTs.unbindBaiduTtsService(this);
            mBaiduTTs = null;
        }
    }

    /**
     * Writes each error word followed by "|", e.g. {cat, dog} gives "cat|dog|" or "dog|cat|" since
     * HashSet order is unspecified; an empty set gives "".
     */
    private String toErrorWords() {
        StringBuilder stringBuilder = new StringBuilder();
        for (String errorWord : mErrorWordSet) {
            stringBuilder.append(errorWord).append("|");
        }
        return stringBuilder.toString();
    }

    private String toCorrectWords() {
        // Null when no corrected words were cached, loaded or earned, so an empty string is saved.
        if (mCorrectWordlist == null) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        int size = 50;
        if (mCorrectWordlist.size() < 50) {
            size = mCorrectWordlist.size();
        }
        // Takes at most the last 50 entries and writes them in reverse, so the entry added last
        // comes first. For 60 entries this writes indexes 59 down to 10, each followed by "|"; for
        // 3 entries, indexes 2, 1, 0.
        for (int i = mCorrectWordlist.size(); i > mCorrectWordlist.size() - size; i--) {
            stringBuilder.append(mCorrectWordlist.get(i - 1).word).append("|");
        }
        return stringBuilder.toString();
    }
}
