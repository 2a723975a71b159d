/*
 * Shows one part of a multi-part composition together with its review: the part's text, a star
 * rating and a grid of marked points that highlight passages when tapped. Part names and ids
 * arrive as '|'-separated strings in the launch bundle, and currentPartPosition (zero-based)
 * selects which part is shown. changeCommentPart() is the central refresh: it reads cached review
 * data or asks the server through TcpUtil, whose replies come back through mSuperHandler into
 * handleMessage(). A left drawer lists all parts, and the bottom button either moves to the next
 * committed part, sends the user back to writing, or fetches the overall review before opening the
 * preview screen. Edit allowances per part are computed from upload counts in the cached task
 * info.
 */
package com.mitenia.sesame.composition.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ax.yqview.YqCommonDialog;
import com.google.gson.Gson;
import com.mitenia.ratingbar.BaseRatingBar;
import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.adapter.CommentAdapter;
import com.mitenia.sesame.composition.adapter.DrawerAdapter;
import com.mitenia.sesame.composition.data.data.PlanData;
import com.mitenia.sesame.composition.data.net.NetCommentData;
import com.mitenia.sesame.composition.data.net.NetCommentMainPoint;
import com.mitenia.sesame.composition.data.net.NetCompositionTaskData;
import com.mitenia.sesame.composition.interfaces.ObserverAdapter;
import com.mitenia.sesame.composition.interfaces.OnDialogClickListenerAdapter;
import com.mitenia.sesame.composition.interfaces.OnItemClickListener;
import com.mitenia.sesame.composition.service.PkxTcpService;
import com.mitenia.sesame.composition.tcp.TcpServiceManager;
import com.mitenia.sesame.composition.util.DialogUtil;
import com.mitenia.sesame.composition.util.GridSpacingItemDecoration;
import com.mitenia.sesame.composition.util.ParseUtil;
import com.mitenia.sesame.composition.util.Pref;
import com.mitenia.sesame.composition.util.PxUtis;
import com.mitenia.sesame.composition.util.RxJavaUtil;
import com.mitenia.sesame.composition.util.SkipUtil;
import com.mitenia.sesame.composition.util.TaggingUtil;
import com.mitenia.sesame.composition.util.TcpUtil;
import com.mitenia.sesame.composition.util.log.DLog;
import com.mitenia.sesame.composition.util.manager.CacheDataManager;
import com.mitenia.sesame.composition.util.player.SimpleMediaPlayer;
import com.mitenia.sesame.composition.view.CToast;
import com.mitenia.sesame.composition.view.DialogCompositionTitleView;
import com.mitenia.sesame.composition.view.DialogConfirmView;
import com.mitenia.sesame.composition.view.LoadingDialog;

import java.util.List;

public class CommentActivity extends CompositionBaseActivity implements
									View.OnClickListener {

	private TextView tvPart;
	private TextView tvTitle;
	private BaseRatingBar rating;
	private ImageView ivEye;
	private EditText etWriteContent;
	private TextView tvPreview;
	private LinearLayout llPreview;


	private LinearLayout llCommentLevel;
	private View vLine;

	private LinearLayout llModify;
	private TextView mTextViewModify;
	private TextView tvWordCount;
	private TextView tvNextStep;

	private ImageView imgQuit;
	
	/**
	 * Fills a two-column grid with the review's marked points; selection state lives on each
	 * NetCommentMainPoint item, not in the adapter.
	 */
	private CommentAdapter commentAdapter;
	private RecyclerView rvCommentRecyclerView;
	
	private DrawerLayout drawerLayout;
	private DrawerAdapter drawerAdapter;
	private RecyclerView rvDrawerRecyclerView;
	private TextView tvDrawerTitle;
	private ImageView ivDrawerControl;
	private ImageView ivDismiss;
	private String compositionTitle;
	private String partName;
	/**
	 * allPartsStr holds part names joined by '|'; position i in the split array is part i,
	 * matching currentPartPosition.
	 */
	private String allPartsStr, compositionContent;
	private int currentPartPosition;
	/**
	 * The marked point currently highlighted in the text, or null when the plain text is shown;
	 * only one point is selected at a time.
	 */
	private NetCommentMainPoint currentTaggingMainPoint;

	private int taskId;
	private YqCommonDialog dialog;
	private DialogConfirmView dialogConfirmView;
	private YqCommonDialog modifyDialog;
	private DialogCompositionTitleView titleView;
	/**
	 * Parsed from cached JSON in initData(); its parts list supplies per-part upload counts used
	 * for edit limits and navigation.
	 */
	private NetCompositionTaskData mCompositionTaskData;
	private ImageView viModify;
	private String sendValue="";
	/**
	 * Recomputed by updateModifyTimes(); false once no edits remain for the current part, which
	 * blocks the edit button.
	 */
	private boolean isModify = true;
	private LoadingDialog loadingDialog;
	private String mAllPartId;

	@Override
	public int getLayoutId() {
		return R.layout.activity_comment;
	}
	
	@Override
	public void initView() {
		// Must run before anything reads taskId, partName or allPartsStr, since initData() and the
		// click handlers depend on these fields.
		parseIntent();
		findViewById(R.id.tvWatchCase).setOnClickListener(this);
		findViewById(R.id.ivEye).setOnClickListener(this);
		ivDrawerControl = (ImageView) findViewById(R.id.iv_drawer_control);
		tvPart = (TextView) findViewById(R.id.tvPart);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		ivEye = (ImageView) findViewById(R.id.ivEye);


		etWriteContent = (EditText) findViewById(R.id.et_write_content);

		llCommentLevel = (LinearLayout) findViewById(R.id.llCommentLevel);
		rating = (BaseRatingBar) findViewById(R.id.rating);
		vLine = findViewById(R.id.vLine);
		llModify=(LinearLayout)findViewById(R.id.llModify);
		mTextViewModify = (TextView) findViewById(R.id.tv_modify);
		tvWordCount = (TextView) findViewById(R.id.tvWordCount);
		tvNextStep = (TextView) findViewById(R.id.tvNextStep);
		imgQuit = (ImageView)findViewById(R.id.imgQuit);
		imgQuit.setOnClickListener(this);
		
		commentAdapter = new CommentAdapter(this);
		rvCommentRecyclerView = (RecyclerView) findViewById(R.id.rvCommentRecyclerView);
		rvCommentRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
		rvCommentRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, PxUtis.dipTopx(this, 10), true));
		rvCommentRecyclerView.setAdapter(commentAdapter);
		
		rvDrawerRecyclerView = (RecyclerView) findViewById(R.id.rvDrawerRecyclerView);
		drawerAdapter = new DrawerAdapter(this);
		rvDrawerRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		rvDrawerRecyclerView.setAdapter(drawerAdapter);
		ivDismiss = (ImageView) findViewById(R.id.ivDismiss);
		ivDismiss.setOnClickListener(this);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		tvDrawerTitle = (TextView) findViewById(R.id.tvDrawerTitle);
		llPreview = (LinearLayout)findViewById(R.id.llPreview);
	}
	
	private void parseIntent() {
		// Without the bundle every field keeps its default: taskId 0, currentPartPosition 0,
		// string fields null except sendValue, which stays "".
		Bundle extraBundle = getIntent().getBundleExtra("intent_extra_bundle");
		if (extraBundle != null) {
			compositionTitle = extraBundle.getString("extra_composition_title","");
			sendValue =extraBundle.getString("intent_extra_sendvalue","");
			taskId = extraBundle.getInt("intent_extra_task_id",0);
			currentPartPosition = extraBundle.getInt("part_position",0);
			partName = extraBundle.getString("part_name","");
			allPartsStr = extraBundle.getString("part_name_array","");
			mAllPartId=extraBundle.getString("part_id_array","");
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only position and part name are refreshed here; title, task id and the part lists from
		// the first launch are kept, so a new intent must refer to the same task.
		Bundle extraBundle = intent.getBundleExtra("intent_extra_bundle");
		if (extraBundle != null) {
			currentPartPosition = extraBundle.getInt("part_position",0);
			partName = extraBundle.getString("part_name","");
			changeCommentPart();
		}
	}

	@SuppressLint("DefaultLocale")
	@Override
	public void initData() {
		// Drawer rows load asynchronously; clicks on the drawer before onNext arrives find an
		// empty adapter.
		RxJavaUtil.loadDrawerDataList(allPartsStr, taskId, new ObserverAdapter<List<PlanData>>() {

			@Override
			public void onNext(List<PlanData> t) {
				drawerAdapter.setList(t);
			}
		});
		String taskInfo = CacheDataManager.getTaskInfoData();
		// If nothing is cached, Gson returns null and getCommitTimes() then treats every part as
		// having zero uploads.
		mCompositionTaskData = new Gson().fromJson(taskInfo, NetCompositionTaskData.class);
		updateModifyTimes();
		changeCommentPart();
		tvDrawerTitle.setText(compositionTitle);
	}
	
	@Override
	public void addClick() {
		commentAdapter.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(View view, int position) {
				// Tapping a point toggles it: the old selection is cleared first, and tapping the
				// same point again restores the unhighlighted text and leaves nothing selected.
				if (currentTaggingMainPoint != null) {
					currentTaggingMainPoint.setSelect(false);
					if (currentTaggingMainPoint == commentAdapter.getData(position)) {
						// The eight leading spaces reproduce the paragraph indent used everywhere
						// this text is shown.
						etWriteContent.setText("        " + compositionContent);
						commentAdapter.notifyItemChanged(commentAdapter.
								getPosition(currentTaggingMainPoint));
						currentTaggingMainPoint = null;
						return;
					}
					commentAdapter.notifyItemChanged(commentAdapter.getPosition(currentTaggingMainPoint));
				}
				currentTaggingMainPoint = commentAdapter.getData(position);
				// Points with an audio file name get it played from the speech server; points
				// without one stay silent.
				if (!TextUtils.isEmpty(currentTaggingMainPoint.getFlagwav())) {
					playVoice("http://tts.example/ogg/boy/" + currentTaggingMainPoint.getFlagwav());
				}
				currentTaggingMainPoint.setSelect(true);
				// A point with either content or label A is highlighted through TaggingUtil; one
				// with neither shows plain text and a toast saying there is no tag.
				if (currentTaggingMainPoint.getContent() != null) {
					etWriteContent.setText("        ");
					etWriteContent.append(TaggingUtil.spanText(compositionContent,
							Color.parseColor("#FF5D0C"), currentTaggingMainPoint));
				} else if (currentTaggingMainPoint.getLabelA() != null) {
					etWriteContent.setText("        ");
					etWriteContent.append(TaggingUtil.spanText(compositionContent,
							Color.parseColor("#FF5D0C"), currentTaggingMainPoint));
				} else {
					etWriteContent.setText("        " + compositionContent);
				CToast.showCustomToast(App.getAppContext(), "没有标签");
				}
				commentAdapter.notifyItemChanged(position);
			}
		});
		drawerAdapter.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(View view, int position) {
				PlanData data = drawerAdapter.getData(position);
				// Drawer indices are one-based, so index - 1 is the part position; only parts
				// marked as learned can be opened.
				if (data.isLearn()) {
					if (data.getIndex() - 1 != currentPartPosition) {
						// 打开部分未提交，不能看，先去写作
						if (getCommitTimes(data.getIndex() - 1) == 0) {
							gotoWriteActivity(data.getIndex() - 1, data.getContent(), false);
						} else {
							currentPartPosition = data.getIndex() - 1;
							partName = data.getContent();
							changeCommentPart();
						}
					}
					drawerLayout.closeDrawer(Gravity.LEFT);
				} else {
					CToast.showCustomToast(getApplicationContext(), "还未写作到这一部分！");
				}
			}
		});
		llModify.setOnClickListener(this);
		tvNextStep.setOnClickListener(this);
	    llPreview.setOnClickListener(this);
		ivDrawerControl.setOnClickListener(this);
		tvDrawerTitle.setOnClickListener(this);
		findViewById(R.id.viModify).setOnClickListener(this);
	}
	
	private void changeCommentPart() {
		// Example: position 0 shows as part 1.
		tvPart.setText(String.format("第%d部分：", currentPartPosition + 1));
		tvTitle.setText(partName);
		// The last part relabels the button as finished, and tvNextStep then asks for the overall
		// review instead of moving on.
		if (isComplete()) {
			tvNextStep.setText("写完了");
		} else {
			tvNextStep.setText("下一部分");
		}
		// Runs before the new text is loaded, so it reflects the previously shown text;
		// assignCommentData() overwrites the word count once data arrives.
		showCommitBtn();
		NetCommentData fileCommentData = CacheDataManager.getNetCommentData(App.getAppContext(), currentPartPosition, taskId);
		RxJavaUtil.filerData(fileCommentData);
		// Cached review data is used directly; otherwise a loading dialog is shown and the reply
		// is delivered asynchronously to handleMessage().
		if (fileCommentData != null) {
			assignCommentData(fileCommentData); 
		} else {
			showLoadingDialog();
			TcpUtil.getPartCompositionInfo(taskId, currentPartPosition, mSuperHandler);
		}
		updateModifyTimes();
	}
	
	private void assignCommentData(NetCommentData commentData) {
		compositionContent = commentData.getInputText();
		etWriteContent.setText("        " + compositionContent);
		// Counts characters of the raw text, without the indent spaces added above.
		tvWordCount.setText(String.valueOf(compositionContent.length()) + "字");
		if (commentData != null && commentData.getNcourselist() != null
				&& commentData.getNcourselist().getDetail() != null) {
			// The server level is divided by ten; values under 0.5 are treated as already on the
			// small scale. Example: 35 becomes 3.5 stars, while 3 gives 0.3 and is multiplied back
			// to 3.0.
			float level = commentData.getNcourselist().getLevel() / 10f;;
			if (level < 0.5) {
				level = level * 10f;
			}
			rating.setRating(level);
			commentAdapter.setList(commentData.getNcourselist().getDetail());
		}
		if (commentData != null && commentData.getNcourselist() != null
				&& !TextUtils.isEmpty(commentData.getNcourselist().getLevelWav())) {
			// The level's audio, if named, plays right after the rating is set; onPause() stops
			// it.
			playVoice("http://tts.example/ogg/boy/" + commentData.getNcourselist().getLevelWav());
		}
	}

	@Override
	public void handleMessage(Message msg) {
		// Every branch that calls loadingDialog without a null check follows a request that was
		// preceded by showLoadingDialog().
		switch (msg.what) {
			case 57 :
				loadingDialog.dismissWithFailure();
				break;
			case 56 :
				loadingDialog.dismissWithSuccess();
				if (msg.obj != null) {
					// Data fetched from the server lands here and is displayed the same way as
					// cached data.
					assignCommentData((NetCommentData) msg.obj);
				}
				break;
			case 48 :
				if (loadingDialog != null) {
					loadingDialog.dismissWithSuccess("更新成功");
				}
				String compositionTitle = (String) msg.obj;
				// Keeps the field in step with the server so the next title dialog compares
				// against the new title.
				this.compositionTitle = compositionTitle;
				tvDrawerTitle.setText(compositionTitle);
				break;
			case 49 :
				if (loadingDialog != null) {
					if (msg.obj != null) {
						loadingDialog.dismissWithFailure((String)msg.obj);
					} else {
						loadingDialog.dismissWithFailure("更新失败");
					}
				}
				break;
			case 42 :
				loadingDialog.dismiss();
				// Reached after the overall review request from the last part; opens the preview
				// marked as a completed composition.
				gotoPreviewActivity();
				break;
			case 43 :
				loadingDialog.dismissWithFailure();
				break;
		}
	}
	
	private int getCommitTimes(int partPosition) {
		// Returns 0 when task data or its parts list is missing or the position lies past the end
		// of the list.
		if (mCompositionTaskData != null && mCompositionTaskData.getParts()
				!= null && mCompositionTaskData.getParts().size() > partPosition) {
			return mCompositionTaskData.getParts().get(partPosition).getUptimes();
		}
		return 0;
	}
	
	private void updateModifyTimes() {
		int rawTime = Pref.isPlusOneModifyTime() ? 2 : 1;;
		// Allowed edits are 3 plus 1, or plus 2 when the Pref flag is set, minus the part's
		// uploads. Example: flag off and 2 uploads gives 2 remaining; 5 uploads gives -1, shown as
		// 0, and disables editing.
		int remainTime = 3 + rawTime - getCommitTimes(currentPartPosition);
		isModify = remainTime > 0 ? true : false;
		mTextViewModify.setText(String.format("修改(%d)", remainTime < 0 ? 0 : remainTime));
	}
	
	private void completeCompositionTask() {//结束写作
		CacheDataManager.deleteQuitCompositionData(this, taskId);
		LocalBroadcastManager.getInstance(getApplicationContext())
				.sendBroadcast(new Intent("action_finish_task"));
	}
	
	private void showCommitBtn() {
		// Moves the cursor to the end and shows the full length, including the indent spaces, as
		// the count.
		if (!TextUtils.isEmpty(etWriteContent.getText())
				&& etWriteContent.getText().length() > 0) {
		    etWriteContent.setSelection(etWriteContent.length());
		    tvWordCount.setText(String.valueOf(etWriteContent.getText().length()));
		}
	}
	
	private void playVoice(String url) {
		SimpleMediaPlayer.getInstance().playUrlAsync(url);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Stops any review audio when the screen leaves the foreground so it does not keep playing
		// behind other screens.
		SimpleMediaPlayer.getInstance().stop();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imgQuit:
				showQuitTaskDialog();
				break;
			case R.id.llModify:
			    if (isModify) {
					// This screen is closed before the writer opens, so returning from the writer
					// does not land back on this stale review.
					finish();
					gotoWriteActivity(currentPartPosition, partName, true);
				} else {
					CToast.showCustomToast(getApplicationContext(), "该部分剩余修改次数为0，不能再修改了！");
				}
			    break;
			case R.id.tvWatchCase :
			case R.id.ivEye :
				gotoCaseActivity();
				break;
		    case R.id.llPreview:// 预览
                // Only the first drawer row's commit count is checked to decide whether the whole
                // composition has any submissions.
                if( drawerAdapter.getData(0).getCommitCount() == 0){// 查看这个作文是否提交过记录
                    CToast.showCustomToast(getApplicationContext(), "此作文还没有提交记录！");
					 break;
				  }

			      Bundle bundle = new Bundle();
				  bundle.putString("extra_composition_title",compositionTitle);
				  bundle .putInt("intent_extra_task_id",taskId);
				  SkipUtil.gotoPreviewActivity(this, bundle);
				  drawerLayout.closeDrawer(Gravity.LEFT);
				break;
			case R.id.iv_drawer_control :
				drawerLayout.openDrawer(Gravity.LEFT);
				break;
			case R.id.tvDrawerTitle :
			// The drawer is closed after the title dialog opens, so the dialog shows over the main
			// screen.
			case R.id.viModify :
				showModifyCompositionTitleDialog();
				drawerLayout.closeDrawers();
				break;
			case R.id.ivDismiss :
				drawerLayout.closeDrawers();
				break;
			case R.id.tvNextStep :
				// On the last part the overall review is requested; its reply opens the preview
				// through handleMessage().
				if (isComplete()) {
					showLoadingDialog();
					TcpUtil.getGeneralComment(taskId, mSuperHandler);
				} else {
					// The next part is shown in place only if it already has uploads; otherwise
					// progress is sent to the server and the writer opens for that part.
					if (getCommitTimes(currentPartPosition + 1) > 0) {
						partName = getPartName(currentPartPosition + 1);
						currentPartPosition = currentPartPosition + 1;
						changeCommentPart();
					} else {
						//跳转到写作
						finish();
						updateCompositionTask();
						gotoWriteActivity(currentPartPosition + 1, getPartName(currentPartPosition + 1), false);
					}
				}
				break;
		}
	}
	
	@Override
	protected void saveDataBeforeQuit() {
		// Records the current part and the Pref flag under the "comment" tag so an interrupted
		// task can be restored to this screen.
		CacheDataManager.saveQuitCompositionData(this, currentPartPosition, taskId,
				"comment", Pref.isPlusOneModifyTime());
	}
	
	@Override
	public void onBackPressed() {
		// Back first closes an open drawer and only leaves the screen when the drawer is already
		// closed.
		if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
			drawerLayout.closeDrawer(Gravity.LEFT);
		} else {
			super.onBackPressed();
		}
		
	}

	/**
	 * 更新作文任务进度
	 */
	private void updateCompositionTask() {
	    	// Passes currentPartPosition + 2, the next part counted from one as in
	    	// PlanData.getIndex(); from position 0 it sends 2. The empty strings fill the last two
	    	// arguments.
	    	String body = ParseUtil.getJson(taskId, currentPartPosition + 2, "", "");
			TcpServiceManager.instance().getData(2, 12, body, new PkxTcpService.Callback() {
				@Override
				public void onFailure(int type, String errMsg) {
					// Only a failure is surfaced to the user; a successful reply is just logged.
					CToast.showCustomToast(getApplicationContext(),R.string.tcp_communicate_timeout);
				}
				@Override
				public void onResponse(String result) {
					DLog.d(result);
				}
			});
	}
	
	private void gotoCaseActivity() {
		// Carries the full task context forward so the case screen can return to this part with
		// the same part lists.
		Bundle bundle = new Bundle();
		bundle.putString("extra_composition_title", compositionTitle);
		bundle.putString("intent_extra_sendvalue",sendValue);
		bundle.putInt("intent_extra_task_id", taskId);
		bundle.putInt("part_position", currentPartPosition);
		bundle.putString("part_name",partName);
		bundle.putString("part_name_array",allPartsStr);
		bundle.putString("part_id_array",mAllPartId);
		SkipUtil.gotoCaseActivity(this, bundle);

	}

	private void gotoPreviewActivity() {
		Bundle bundle = new Bundle();
		bundle.putBoolean("complete_composition",true);
		bundle.putString("extra_composition_title", compositionTitle);
		bundle.putString("intent_extra_sendvalue",sendValue);
		bundle.putInt("intent_extra_task_id", taskId);
		// Preview always starts at the first part, whose name comes from the part list.
		bundle.putInt("part_position", 0);
		bundle.putString("part_name",getPartName(0));
		bundle.putString("part_name_array",allPartsStr);
		bundle.putString("part_id_array",mAllPartId);
		SkipUtil.gotoPreviewActivity(this, bundle);
	}
	
	private void gotoWriteActivity(int part_position, String part_name, boolean showModifyTip) {
		Bundle bundle = new Bundle();
		bundle.putString("extra_composition_title",compositionTitle);
		bundle.putString("intent_extra_sendvalue",sendValue);
		bundle.putInt("intent_extra_task_id", taskId);
		bundle.putInt("part_position", part_position);
		bundle.putString("part_name",part_name);
		bundle.putString("part_name_array",allPartsStr);
		bundle.putString("part_id_array",mAllPartId);
		// showModifyTip is true only when opened through the edit button, letting the writer tell
		// an edit apart from writing a new part.
		bundle.putBoolean("show_modify_tip",showModifyTip);
		SkipUtil.gotoWriteActivity(this, bundle);
	}

	/**
	 * Falls back to the current part name when the list is empty or the position lies past its
	 * end; for "A|B", position 1 gives "B" and position 5 gives the current name.
	 */
	private String getPartName(int position) {
		if (!TextUtils.isEmpty(allPartsStr)) {
			String[] parts = allPartsStr.split("\\|");
			if (position < parts.length) {
				return parts[position];
			}
		}
		return partName;
	}
	
	private boolean isComplete() {
		// True when no part follows the current one; with three parts, position 2 gives 3 < 3,
		// false, so it is complete. An empty part list counts as complete at any position.
		return currentPartPosition + 1 < getPartTotalCount() ? false : true;
	}

	/**
	 * 获取划分总部分数
	 */
	public int getPartTotalCount() {
		if (!TextUtils.isEmpty(allPartsStr)) {
			// Example: "A|B|C" gives 3.
			return allPartsStr.split("\\|").length;
		}
		return 0;
	}
	
	private void showLoadingDialog() {
		// One dialog is created lazily and reused, so later handleMessage() branches can dismiss
		// the same instance.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
			loadingDialog.setSpinnerType(2);
		}
		loadingDialog.show();
	}
	
	private void showConfirmDialog() {
		// The dialog and its view are built once; the listener set here captures this activity and
		// is kept for later shows.
		if (dialog == null) {
			Object[] confirmDialog = DialogUtil.getConfirmDialog(this);
			dialog = (YqCommonDialog) confirmDialog[0];
			dialogConfirmView = (DialogConfirmView) confirmDialog[1];
			dialogConfirmView.setOnDialogClickListener(new OnDialogClickListenerAdapter() {
				@Override
				public void confirm() {
					showLoadingDialog();
					// The confirm dialog is hidden right after the request, while the loading
					// dialog stays up until the reply arrives.
					TcpUtil.completeCompositionTask(taskId, mSuperHandler);
					hideConfirmDialog();
				}
				@Override
				public void cancel() {
					hideConfirmDialog();
				}
			});
		}
		dialogConfirmView.setTitle("完成写作");
		dialog.show();
	}
	
	private void hideConfirmDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	private void showModifyCompositionTitleDialog() {
		if (modifyDialog == null) {
			Object[] inputCompsitionTitleDialog = DialogUtil.getInputCompsitionTitleDialog(this);
			modifyDialog = (YqCommonDialog) inputCompsitionTitleDialog[0];
			titleView = (DialogCompositionTitleView) inputCompsitionTitleDialog[1];
			titleView.setClickBtnContent("提交");
			titleView.setOnDialogClickListener(new OnDialogClickListenerAdapter() {
				@Override
				public void confirm() {
					// An empty title is ignored and the dialog stays open; an unchanged title
					// closes it without a server request.
					if (!TextUtils.isEmpty(titleView.getCompositionTitle())) {
						modifyDialog.dismiss();
						if (!titleView.getCompositionTitle().equals(compositionTitle)) {
							showLoadingDialog();
							TcpUtil.updateCompositionTitle(titleView.getCompositionTitle(), taskId,
									mSuperHandler);
						}
					}
				}
			});
		}
		// The field is refilled with the current title each time, since the same dialog instance
		// is reused.
		titleView.setTitle(compositionTitle);
		modifyDialog.show();
	}

}
