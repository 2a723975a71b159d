/*
 * Maps Android layout resource ids to the data-binding classes that wrap an inflated view of that
 * layout. A static table turns each R.layout id into a dense internal number from 1 to 121.
 * getDataBinder splits that number into bands of 50 and hands it to one of three switch methods,
 * which check the root view's tag and construct the matching binding class. getLayoutId runs the
 * reverse path, from a tag string back to an R.layout id, through a lazily built map.
 * collectDependencies and convertBrIdToString report the base adapter mapper and the single known
 * variable name.
 */
package com.mitenia.sesame.composition;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mitenia.sesame.composition.databinding.ActivityAssignCompositionSyncExerciseBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityAtBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityAtdBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityBadgeDetailBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityBlueToothBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityCaseBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityCeBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityClassHwrViewDetailBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityCommentBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityCommitTeacherCorrectBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityCompositionBookBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityCompositionEntryBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityCompositionExecriceResultBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityCompositionGroupBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityCorrectedWordsBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityCreateHwrExerciseBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityCrtBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityDataAnalysisBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityEngEvaluateBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityExerciseModesBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityFinishDictationBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityHanziEvaluateBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityHasCommitTaskStudentBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityHwrBadgeBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityHwrBookBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityHwrBookletBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityHwrChallengeWriteBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityHwrDetailBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityHwrEngWriteBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityHwrExerciseBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityHwrLessonBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityHwrLessonDetailBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityHwrListBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityHwrMainBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityHwrMarketBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityHwrRankingListBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityHwrRecordBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityHwrWriteBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityHwrWriteNewBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityImportLessonTypeBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityIntroduceBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityJoinMatchBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityModifyPwdBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityMyMultiCollectBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityNewcomerTaskBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityNotesDetailBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityNotesWriteBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityOffLineBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityParagraphSortBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityPenCalibritionBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityPenCommitResultBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityPenCompositionBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityPenDeviceSearchBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityPenErrorBookBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityPenExerciseWriteBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityPenMain1BindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityPenMainBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityPenModeBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityPenWriteArticleBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityPenWriteBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityPenWriteParagraphBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityRankingBakBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityRankingBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivitySelectParagraphBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityShowTongbuDetailBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityShowXieDuanExerciseStudentDetailBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivitySingleTvBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityStudentCommitDetailBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityStudentCommitTongbuBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityStudentCommitXieDuanDetailBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityStudentCommitXieDuanDetailBindingLandImpl;
import com.mitenia.sesame.composition.databinding.ActivityStudentExerciseBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityStudentWriteBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityStudentWriteTongbuBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivitySyncBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivitySyncExerciseBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivitySyncExerciseDetailBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityTestWriteBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityTongbuExersiceTeacherDetailBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityUnitDetailInfoBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityUnitInfoBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityWatchAssignBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityWatchAssignBindingLandImpl;
import com.mitenia.sesame.composition.databinding.ActivityWatchUnitDetailInfoBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityWordInfoDetailBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityWordListenedBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityWordsNotesBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityWriteBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityWriteLevelBindingImpl;
import com.mitenia.sesame.composition.databinding.ActivityWriteModeBindingImpl;
import com.mitenia.sesame.composition.databinding.BarLayoutBindingImpl;
import com.mitenia.sesame.composition.databinding.CommentAllLayoutBindingImpl;
import com.mitenia.sesame.composition.databinding.DialogCreateRoomBindingImpl;
import com.mitenia.sesame.composition.databinding.DialogDefault1ContentBindingImpl;
import com.mitenia.sesame.composition.databinding.DialogDefault1HeadBindingImpl;
import com.mitenia.sesame.composition.databinding.DialogParentViewBindingImpl;
import com.mitenia.sesame.composition.databinding.FragmentCompositionSyncExerciseBindingImpl;
import com.mitenia.sesame.composition.databinding.FragmentEnterBindingImpl;
import com.mitenia.sesame.composition.databinding.FragmentErrorBindingImpl;
import com.mitenia.sesame.composition.databinding.FragmentFreeWriteBindingImpl;
import com.mitenia.sesame.composition.databinding.FragmentHwrRankingListBindingImpl;
import com.mitenia.sesame.composition.databinding.FragmentPenSilentlyWriteBindingImpl;
import com.mitenia.sesame.composition.databinding.FragmentStudentQuestionBindingImpl;
import com.mitenia.sesame.composition.databinding.FragmentSubcollectBindingImpl;
import com.mitenia.sesame.composition.databinding.FragmentSubsectionBindingImpl;
import com.mitenia.sesame.composition.databinding.FragmentSyncExerciseBindingImpl;
import com.mitenia.sesame.composition.databinding.FragmentTab1BindingImpl;
import com.mitenia.sesame.composition.databinding.LayoutWriteContainerBindingImpl;
import com.mitenia.sesame.composition.databinding.LayoutWriteDrawerBindingImpl;
import com.mitenia.sesame.composition.databinding.MatchItemViewBindingImpl;
import com.mitenia.sesame.composition.databinding.ParagrapItemBindingImpl;
import com.mitenia.sesame.composition.databinding.RankingViewpagerItemBindingImpl;
import com.mitenia.sesame.composition.databinding.RecyclerViewBindingImpl;
import com.mitenia.sesame.composition.databinding.SearchInputViewBindingImpl;
import com.mitenia.sesame.composition.databinding.SearchResultViewBindingImpl;
import com.mitenia.sesame.composition.databinding.StudentCommitBottomItemBindingImpl;
import com.mitenia.sesame.composition.databinding.StudentWriteBottomBindingImpl;
import com.mitenia.sesame.composition.databinding.WriteHelpViewBindingImpl;
import com.mitenia.sesame.composition.databinding.WriteHelper11BindingImpl;
import com.mitenia.sesame.composition.databinding.WriteHelper1BindingImpl;
import com.mitenia.sesame.composition.databinding.WriteHelper2BindingImpl;
import com.mitenia.sesame.composition.databinding.WriteHelper3BindingImpl;
import com.mitenia.sesame.composition.databinding.WriteHelper4BindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the library's DataBinderMapper contract for this package's layouts. Every lookup
 * table here is static and is filled once during class initialization and never changed
 * afterwards, so instances hold no state of their own. Any number of instances can share the
 * tables, and the mapping methods give the same answer for the same input. Adding a layout means
 * adding a constant, an INTERNAL_LAYOUT_ID_LOOKUP entry, a switch case in the right band method
 * and a tag entry in InnerLayoutIdLookup; leaving any of these out breaks one of the two
 * directions of lookup.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Internal layout numbers start at 1, not 0, because SparseIntArray.get returns 0 for a missing
   * key and getDataBinder treats 0 as "not one of ours". The numbers run without gaps up to 121.
   * The band arithmetic in getDataBinder depends on that: numbers 1 to 50 go to
   * internalGetViewDataBinding0, 51 to 100 to internalGetViewDataBinding1, and 101 to 121 to
   * internalGetViewDataBinding2.
   */
  private static final int LAYOUT_ACTIVITYASSIGNCOMPOSITIONSYNCEXERCISE = 1;

  private static final int LAYOUT_ACTIVITYAT = 2;

  /**
   * Kept distinct from LAYOUT_ACTIVITYAT even though the names share a prefix. Each layout needs
   * its own number, because a shared value would make two cases in one switch collide.
   */
  private static final int LAYOUT_ACTIVITYATD = 3;

  private static final int LAYOUT_ACTIVITYBADGEDETAIL = 4;

  private static final int LAYOUT_ACTIVITYBLUETOOTH = 5;

  private static final int LAYOUT_ACTIVITYCASE = 6;

  /**
   * activity_ce and activity_case differ only in spelling, and each gets its own number (7 and 6)
   * and its own case.
   */
  private static final int LAYOUT_ACTIVITYCE = 7;

  private static final int LAYOUT_ACTIVITYCLASSHWRVIEWDETAIL = 8;

  private static final int LAYOUT_ACTIVITYCOMMENT = 9;

  private static final int LAYOUT_ACTIVITYCOMMITTEACHERCORRECT = 10;

  private static final int LAYOUT_ACTIVITYCOMPOSITIONBOOK = 11;

  private static final int LAYOUT_ACTIVITYCOMPOSITIONENTRY = 12;

  private static final int LAYOUT_ACTIVITYCOMPOSITIONEXECRICERESULT = 13;

  private static final int LAYOUT_ACTIVITYCOMPOSITIONGROUP = 14;

  private static final int LAYOUT_ACTIVITYCORRECTEDWORDS = 15;

  private static final int LAYOUT_ACTIVITYCREATEHWREXERCISE = 16;

  private static final int LAYOUT_ACTIVITYCRT = 17;

  private static final int LAYOUT_ACTIVITYDATAANALYSIS = 18;

  private static final int LAYOUT_ACTIVITYENGEVALUATE = 19;

  private static final int LAYOUT_ACTIVITYEXERCISEMODES = 20;

  private static final int LAYOUT_ACTIVITYFINISHDICTATION = 21;

  private static final int LAYOUT_ACTIVITYHANZIEVALUATE = 22;

  private static final int LAYOUT_ACTIVITYHASCOMMITTASKSTUDENT = 23;

  private static final int LAYOUT_ACTIVITYHWRBADGE = 24;

  private static final int LAYOUT_ACTIVITYHWRBOOK = 25;

  private static final int LAYOUT_ACTIVITYHWRBOOKLET = 26;

  private static final int LAYOUT_ACTIVITYHWRCHALLENGEWRITE = 27;

  private static final int LAYOUT_ACTIVITYHWRDETAIL = 28;

  private static final int LAYOUT_ACTIVITYHWRENGWRITE = 29;

  private static final int LAYOUT_ACTIVITYHWREXERCISE = 30;

  private static final int LAYOUT_ACTIVITYHWRLESSON = 31;

  private static final int LAYOUT_ACTIVITYHWRLESSONDETAIL = 32;

  private static final int LAYOUT_ACTIVITYHWRLIST = 33;

  private static final int LAYOUT_ACTIVITYHWRMAIN = 34;

  private static final int LAYOUT_ACTIVITYHWRMARKET = 35;

  private static final int LAYOUT_ACTIVITYHWRRANKINGLIST = 36;

  private static final int LAYOUT_ACTIVITYHWRRECORD = 37;

  private static final int LAYOUT_ACTIVITYHWRWRITE = 38;

  private static final int LAYOUT_ACTIVITYHWRWRITENEW = 39;

  private static final int LAYOUT_ACTIVITYIMPORTLESSONTYPE = 40;

  private static final int LAYOUT_ACTIVITYINTRODUCE = 41;

  private static final int LAYOUT_ACTIVITYJOINMATCH = 42;

  private static final int LAYOUT_ACTIVITYMODIFYPWD = 43;

  private static final int LAYOUT_ACTIVITYMYMULTICOLLECT = 44;

  private static final int LAYOUT_ACTIVITYNEWCOMERTASK = 45;

  private static final int LAYOUT_ACTIVITYNOTESDETAIL = 46;

  private static final int LAYOUT_ACTIVITYNOTESWRITE = 47;

  private static final int LAYOUT_ACTIVITYOFFLINE = 48;

  /**
   * Number 49 is still in band 0, because (49 - 1) / 50 = 0.
   */
  private static final int LAYOUT_ACTIVITYPARAGRAPHSORT = 49;

  /**
   * 50 is the highest number handled by internalGetViewDataBinding0, since (50 - 1) / 50 = 0. Its
   * case must stay in that method. Moving it to the next method would make getDataBinder return
   * null for this layout, because the band-0 switch would no longer find it.
   */
  private static final int LAYOUT_ACTIVITYPENCALIBRITION = 50;

  /**
   * 51 is the first number of band 1, since (51 - 1) / 50 = 1, and so its case lives in
   * internalGetViewDataBinding1. Renumbering anything at or below this point shifts later layouts
   * across band edges, and their cases would then have to move between the three methods.
   */
  private static final int LAYOUT_ACTIVITYPENCOMMITRESULT = 51;

  private static final int LAYOUT_ACTIVITYPENCOMPOSITION = 52;

  private static final int LAYOUT_ACTIVITYPENDEVICESEARCH = 53;

  private static final int LAYOUT_ACTIVITYPENERRORBOOK = 54;

  private static final int LAYOUT_ACTIVITYPENEXERCISEWRITE = 55;

  /**
   * activity_pen_main takes 56 and activity_pen_main1 takes 57. Their tags differ only by the
   * trailing "1", and exact string comparison keeps them apart.
   */
  private static final int LAYOUT_ACTIVITYPENMAIN = 56;

  private static final int LAYOUT_ACTIVITYPENMAIN1 = 57;

  private static final int LAYOUT_ACTIVITYPENMODE = 58;

  private static final int LAYOUT_ACTIVITYPENWRITE = 59;

  private static final int LAYOUT_ACTIVITYPENWRITEARTICLE = 60;

  private static final int LAYOUT_ACTIVITYPENWRITEPARAGRAPH = 61;

  private static final int LAYOUT_ACTIVITYRANKING = 62;

  /**
   * activity_ranking_bak has its own number (63), separate from activity_ranking (62). Both sit in
   * band 1 and are switched on separately.
   */
  private static final int LAYOUT_ACTIVITYRANKINGBAK = 63;

  private static final int LAYOUT_ACTIVITYSELECTPARAGRAPH = 64;

  private static final int LAYOUT_ACTIVITYSHOWTONGBUDETAIL = 65;

  private static final int LAYOUT_ACTIVITYSHOWXIEDUANEXERCISESTUDENTDETAIL = 66;

  private static final int LAYOUT_ACTIVITYSINGLETV = 67;

  private static final int LAYOUT_ACTIVITYSTUDENTCOMMITDETAIL = 68;

  private static final int LAYOUT_ACTIVITYSTUDENTCOMMITTONGBU = 69;

  /**
   * One internal number covers both the portrait and the landscape variant of this layout. They
   * share an R.layout id, and the switch case tells them apart by tag.
   */
  private static final int LAYOUT_ACTIVITYSTUDENTCOMMITXIEDUANDETAIL = 70;

  private static final int LAYOUT_ACTIVITYSTUDENTEXERCISE = 71;

  private static final int LAYOUT_ACTIVITYSTUDENTWRITE = 72;

  private static final int LAYOUT_ACTIVITYSTUDENTWRITETONGBU = 73;

  private static final int LAYOUT_ACTIVITYSYNC = 74;

  private static final int LAYOUT_ACTIVITYSYNCEXERCISE = 75;

  private static final int LAYOUT_ACTIVITYSYNCEXERCISEDETAIL = 76;

  private static final int LAYOUT_ACTIVITYTESTWRITE = 77;

  private static final int LAYOUT_ACTIVITYTONGBUEXERSICETEACHERDETAIL = 78;

  private static final int LAYOUT_ACTIVITYUNITDETAILINFO = 79;

  private static final int LAYOUT_ACTIVITYUNITINFO = 80;

  /**
   * Like the xie duan detail layout, this single number stands for two layout variants. The case
   * for 81 accepts either tag and returns a different binding class for each.
   */
  private static final int LAYOUT_ACTIVITYWATCHASSIGN = 81;

  private static final int LAYOUT_ACTIVITYWATCHUNITDETAILINFO = 82;

  private static final int LAYOUT_ACTIVITYWORDINFODETAIL = 83;

  private static final int LAYOUT_ACTIVITYWORDLISTENED = 84;

  private static final int LAYOUT_ACTIVITYWORDSNOTES = 85;

  private static final int LAYOUT_ACTIVITYWRITE = 86;

  private static final int LAYOUT_ACTIVITYWRITELEVEL = 87;

  private static final int LAYOUT_ACTIVITYWRITEMODE = 88;

  /**
   * Numbers from 89 onward belong to layouts that are not activity screens: bars, dialogs,
   * fragments, items and helper views. They are numbered in the same sequence and use the same
   * dispatch.
   */
  private static final int LAYOUT_BARLAYOUT = 89;

  private static final int LAYOUT_COMMENTALLLAYOUT = 90;

  private static final int LAYOUT_DIALOGCREATEROOM = 91;

  private static final int LAYOUT_DIALOGDEFAULT1CONTENT = 92;

  private static final int LAYOUT_DIALOGDEFAULT1HEAD = 93;

  private static final int LAYOUT_DIALOGPARENTVIEW = 94;

  private static final int LAYOUT_FRAGMENTCOMPOSITIONSYNCEXERCISE = 95;

  private static final int LAYOUT_FRAGMENTENTER = 96;

  private static final int LAYOUT_FRAGMENTERROR = 97;

  private static final int LAYOUT_FRAGMENTFREEWRITE = 98;

  private static final int LAYOUT_FRAGMENTHWRRANKINGLIST = 99;

  /**
   * 100 is the highest number in band 1: (100 - 1) / 50 = 1. Its case has to live in
   * internalGetViewDataBinding1.
   */
  private static final int LAYOUT_FRAGMENTPENSILENTLYWRITE = 100;

  /**
   * 101 opens band 2: (101 - 1) / 50 = 2. This and every later number are handled by
   * internalGetViewDataBinding2.
   */
  private static final int LAYOUT_FRAGMENTSTUDENTQUESTION = 101;

  private static final int LAYOUT_FRAGMENTSUBCOLLECT = 102;

  private static final int LAYOUT_FRAGMENTSUBSECTION = 103;

  private static final int LAYOUT_FRAGMENTSYNCEXERCISE = 104;

  private static final int LAYOUT_FRAGMENTTAB1 = 105;

  private static final int LAYOUT_LAYOUTWRITECONTAINER = 106;

  private static final int LAYOUT_LAYOUTWRITEDRAWER = 107;

  private static final int LAYOUT_MATCHITEMVIEW = 108;

  private static final int LAYOUT_PARAGRAPITEM = 109;

  private static final int LAYOUT_RANKINGVIEWPAGERITEM = 110;

  private static final int LAYOUT_RECYCLERVIEW = 111;

  private static final int LAYOUT_SEARCHINPUTVIEW = 112;

  private static final int LAYOUT_SEARCHRESULTVIEW = 113;

  private static final int LAYOUT_STUDENTCOMMITBOTTOMITEM = 114;

  private static final int LAYOUT_STUDENTWRITEBOTTOM = 115;

  private static final int LAYOUT_WRITEHELPVIEW = 116;

  private static final int LAYOUT_WRITEHELPER1 = 117;

  /**
   * write_helper_11 is numbered 118, between write_helper_1 (117) and write_helper_2 (119). Each
   * keeps its own case; the numbers are independent of the digits in the names.
   */
  private static final int LAYOUT_WRITEHELPER11 = 118;

  private static final int LAYOUT_WRITEHELPER2 = 119;

  private static final int LAYOUT_WRITEHELPER3 = 120;

  /**
   * 121 is the last internal number and falls in band 2, since (121 - 1) / 50 = 2. A 151st layout
   * would need a fourth band method and a matching case in getDataBinder's band switch.
   */
  private static final int LAYOUT_WRITEHELPER4 = 121;

  /**
   * Keys are R.layout resource ids and values are the internal numbers above. The initial capacity
   * of 121 matches the number of puts in the static block below. A layout id that was never put
   * reads back as 0 through SparseIntArray.get.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(121);

  static {
    // The static block runs once when the class is initialized, so the table is complete before
    // any getDataBinder call reads it. Each layout is put exactly once. The landscape variants are
    // not listed separately because they share their portrait layout's R.layout id.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_assign_composition_sync_exercise, LAYOUT_ACTIVITYASSIGNCOMPOSITIONSYNCEXERCISE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_at, LAYOUT_ACTIVITYAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_atd, LAYOUT_ACTIVITYATD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_badge_detail, LAYOUT_ACTIVITYBADGEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_blue_tooth, LAYOUT_ACTIVITYBLUETOOTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_case, LAYOUT_ACTIVITYCASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ce, LAYOUT_ACTIVITYCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_class_hwr_view_detail, LAYOUT_ACTIVITYCLASSHWRVIEWDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_comment, LAYOUT_ACTIVITYCOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_commit_teacher_correct, LAYOUT_ACTIVITYCOMMITTEACHERCORRECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_composition_book, LAYOUT_ACTIVITYCOMPOSITIONBOOK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_composition_entry, LAYOUT_ACTIVITYCOMPOSITIONENTRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_composition_execrice_result, LAYOUT_ACTIVITYCOMPOSITIONEXECRICERESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_composition_group, LAYOUT_ACTIVITYCOMPOSITIONGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_corrected_words, LAYOUT_ACTIVITYCORRECTEDWORDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_create_hwr_exercise, LAYOUT_ACTIVITYCREATEHWREXERCISE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_crt, LAYOUT_ACTIVITYCRT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_data_analysis, LAYOUT_ACTIVITYDATAANALYSIS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_eng_evaluate, LAYOUT_ACTIVITYENGEVALUATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_exercise_modes, LAYOUT_ACTIVITYEXERCISEMODES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_finish_dictation, LAYOUT_ACTIVITYFINISHDICTATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_hanzi_evaluate, LAYOUT_ACTIVITYHANZIEVALUATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_has_commit_task_student, LAYOUT_ACTIVITYHASCOMMITTASKSTUDENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_hwr_badge, LAYOUT_ACTIVITYHWRBADGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_hwr_book, LAYOUT_ACTIVITYHWRBOOK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_hwr_booklet, LAYOUT_ACTIVITYHWRBOOKLET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_hwr_challenge_write, LAYOUT_ACTIVITYHWRCHALLENGEWRITE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_hwr_detail, LAYOUT_ACTIVITYHWRDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_hwr_eng_write, LAYOUT_ACTIVITYHWRENGWRITE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_hwr_exercise, LAYOUT_ACTIVITYHWREXERCISE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_hwr_lesson, LAYOUT_ACTIVITYHWRLESSON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_hwr_lesson_detail, LAYOUT_ACTIVITYHWRLESSONDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_hwr_list, LAYOUT_ACTIVITYHWRLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_hwr_main, LAYOUT_ACTIVITYHWRMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_hwr_market, LAYOUT_ACTIVITYHWRMARKET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_hwr_ranking_list, LAYOUT_ACTIVITYHWRRANKINGLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_hwr_record, LAYOUT_ACTIVITYHWRRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_hwr_write, LAYOUT_ACTIVITYHWRWRITE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_hwr_write_new, LAYOUT_ACTIVITYHWRWRITENEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_import_lesson_type, LAYOUT_ACTIVITYIMPORTLESSONTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_introduce, LAYOUT_ACTIVITYINTRODUCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_join_match, LAYOUT_ACTIVITYJOINMATCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_modify_pwd, LAYOUT_ACTIVITYMODIFYPWD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_my_multi_collect, LAYOUT_ACTIVITYMYMULTICOLLECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_newcomer_task, LAYOUT_ACTIVITYNEWCOMERTASK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_notes_detail, LAYOUT_ACTIVITYNOTESDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_notes_write, LAYOUT_ACTIVITYNOTESWRITE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_off_line, LAYOUT_ACTIVITYOFFLINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_paragraph_sort, LAYOUT_ACTIVITYPARAGRAPHSORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pen_calibrition, LAYOUT_ACTIVITYPENCALIBRITION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pen_commit_result, LAYOUT_ACTIVITYPENCOMMITRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pen_composition, LAYOUT_ACTIVITYPENCOMPOSITION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pen_device_search, LAYOUT_ACTIVITYPENDEVICESEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pen_error_book, LAYOUT_ACTIVITYPENERRORBOOK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pen_exercise_write, LAYOUT_ACTIVITYPENEXERCISEWRITE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pen_main, LAYOUT_ACTIVITYPENMAIN);
    // activity_pen_main1 gets its own key and maps to 57, one above activity_pen_main at 56.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pen_main1, LAYOUT_ACTIVITYPENMAIN1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pen_mode, LAYOUT_ACTIVITYPENMODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pen_write, LAYOUT_ACTIVITYPENWRITE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pen_write_article, LAYOUT_ACTIVITYPENWRITEARTICLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pen_write_paragraph, LAYOUT_ACTIVITYPENWRITEPARAGRAPH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ranking, LAYOUT_ACTIVITYRANKING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ranking_bak, LAYOUT_ACTIVITYRANKINGBAK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_paragraph, LAYOUT_ACTIVITYSELECTPARAGRAPH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_show_tongbu_detail, LAYOUT_ACTIVITYSHOWTONGBUDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_show_xie_duan_exercise_student_detail, LAYOUT_ACTIVITYSHOWXIEDUANEXERCISESTUDENTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_single_tv, LAYOUT_ACTIVITYSINGLETV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_student_commit_detail, LAYOUT_ACTIVITYSTUDENTCOMMITDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_student_commit_tongbu, LAYOUT_ACTIVITYSTUDENTCOMMITTONGBU);
    // The only entry for activity_student_commit_xie_duan_detail. Both its layout variants resolve
    // through this one key to internal number 70.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_student_commit_xie_duan_detail, LAYOUT_ACTIVITYSTUDENTCOMMITXIEDUANDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_student_exercise, LAYOUT_ACTIVITYSTUDENTEXERCISE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_student_write, LAYOUT_ACTIVITYSTUDENTWRITE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_student_write_tongbu, LAYOUT_ACTIVITYSTUDENTWRITETONGBU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sync, LAYOUT_ACTIVITYSYNC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sync_exercise, LAYOUT_ACTIVITYSYNCEXERCISE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sync_exercise_detail, LAYOUT_ACTIVITYSYNCEXERCISEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_test_write, LAYOUT_ACTIVITYTESTWRITE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_tongbu_exersice_teacher_detail, LAYOUT_ACTIVITYTONGBUEXERSICETEACHERDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_unit_detail_info, LAYOUT_ACTIVITYUNITDETAILINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_unit_info, LAYOUT_ACTIVITYUNITINFO);
    // The only entry for activity_watch_assign. getDataBinder reaches number 81 whichever of the
    // two variants was inflated, and the tag decides the class.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_watch_assign, LAYOUT_ACTIVITYWATCHASSIGN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_watch_unit_detail_info, LAYOUT_ACTIVITYWATCHUNITDETAILINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_word_info_detail, LAYOUT_ACTIVITYWORDINFODETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_word_listened, LAYOUT_ACTIVITYWORDLISTENED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_words_notes, LAYOUT_ACTIVITYWORDSNOTES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_write, LAYOUT_ACTIVITYWRITE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_write_level, LAYOUT_ACTIVITYWRITELEVEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_write_mode, LAYOUT_ACTIVITYWRITEMODE);
    // bar_layout is the first non-activity layout in the table. It maps to 89 and is dispatched to
    // band 1 because (89 - 1) / 50 = 1.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bar_layout, LAYOUT_BARLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.comment_all_layout, LAYOUT_COMMENTALLLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_create_room, LAYOUT_DIALOGCREATEROOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_default1_content, LAYOUT_DIALOGDEFAULT1CONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_default1_head, LAYOUT_DIALOGDEFAULT1HEAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_parent_view, LAYOUT_DIALOGPARENTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_composition_sync_exercise, LAYOUT_FRAGMENTCOMPOSITIONSYNCEXERCISE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_enter, LAYOUT_FRAGMENTENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_error, LAYOUT_FRAGMENTERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_free_write, LAYOUT_FRAGMENTFREEWRITE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_hwr_ranking_list, LAYOUT_FRAGMENTHWRRANKINGLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pen_silently_write, LAYOUT_FRAGMENTPENSILENTLYWRITE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_student_question, LAYOUT_FRAGMENTSTUDENTQUESTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_subcollect, LAYOUT_FRAGMENTSUBCOLLECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_subsection, LAYOUT_FRAGMENTSUBSECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sync_exercise, LAYOUT_FRAGMENTSYNCEXERCISE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tab1, LAYOUT_FRAGMENTTAB1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_write_container, LAYOUT_LAYOUTWRITECONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_write_drawer, LAYOUT_LAYOUTWRITEDRAWER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.match_item_view, LAYOUT_MATCHITEMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.paragrap_item, LAYOUT_PARAGRAPITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ranking_viewpager_item, LAYOUT_RANKINGVIEWPAGERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_view, LAYOUT_RECYCLERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_input_view, LAYOUT_SEARCHINPUTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_result_view, LAYOUT_SEARCHRESULTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.student_commit_bottom_item, LAYOUT_STUDENTCOMMITBOTTOMITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.student_write_bottom, LAYOUT_STUDENTWRITEBOTTOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.write_help_view, LAYOUT_WRITEHELPVIEW);
    // write_helper_1 and write_helper_11 are separate resources with separate ids, so they are
    // separate keys here (117 and 118).
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.write_helper_1, LAYOUT_WRITEHELPER1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.write_helper_11, LAYOUT_WRITEHELPER11);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.write_helper_2, LAYOUT_WRITEHELPER2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.write_helper_3, LAYOUT_WRITEHELPER3);
    // Last put, mapping to 121. Each layout's constant has to appear in exactly one put, or
    // getDataBinder will return null for that layout.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.write_helper_4, LAYOUT_WRITEHELPER4);
  }

  /**
   * Handles internal numbers 1 to 50. For the incoming number it selects a case, compares the view
   * tag with the exact string that layout expects and constructs the matching binding class from
   * the component and the root view. A tag that does not match throws IllegalArgumentException
   * with the received tag in the message. A number that has no case in this switch falls through
   * to a null result. getDataBinder only calls this method after checking that the number is
   * positive and that the tag is not null.
   */
  private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component,
      View view, int internalId, Object tag) {
    // The switch key is the internal number, not the R.layout id. Passing a raw resource id here
    // would match no case, or the wrong one.
    switch(internalId) {
      // For example, R.layout.activity_assign_composition_sync_exercise maps to 1, (1 - 1) / 50 =
      // 0 selects this method, and case 1 is taken here.
      case  LAYOUT_ACTIVITYASSIGNCOMPOSITIONSYNCEXERCISE: {
        // The string literal is the receiver of equals, so a tag that is not a String simply fails
        // the comparison instead of throwing ClassCastException. The comparison is exact and
        // case-sensitive.
        if ("layout/activity_assign_composition_sync_exercise_0".equals(tag)) {
          return new ActivityAssignCompositionSyncExerciseBindingImpl(component, view);
        }
        // Reached when the layout is known but its root view carries some other tag, such as the
        // tag of a different layout. The message includes the received tag to help find the
        // mismatch.
        throw new IllegalArgumentException("The tag for activity_assign_composition_sync_exercise is invalid. Received: " + tag);
      }
      // For example, a view from activity_at whose tag is "layout/activity_at_0" reaches this case
      // with number 2 and gets an ActivityAtBindingImpl. With the tag "layout/activity_atd_0" it
      // throws instead, even though activity_atd is handled two cases below.
      case  LAYOUT_ACTIVITYAT: {
        if ("layout/activity_at_0".equals(tag)) {
          return new ActivityAtBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_at is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYATD: {
        if ("layout/activity_atd_0".equals(tag)) {
          return new ActivityAtdBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_atd is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYBADGEDETAIL: {
        if ("layout/activity_badge_detail_0".equals(tag)) {
          return new ActivityBadgeDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_badge_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYBLUETOOTH: {
        if ("layout/activity_blue_tooth_0".equals(tag)) {
          return new ActivityBlueToothBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_blue_tooth is invalid. Received: " + tag);
      }
      // activity_case is number 6. Its tag check does not accept the activity_ce tag, which case 7
      // handles.
      case  LAYOUT_ACTIVITYCASE: {
        if ("layout/activity_case_0".equals(tag)) {
          return new ActivityCaseBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_case is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCE: {
        if ("layout/activity_ce_0".equals(tag)) {
          return new ActivityCeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ce is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCLASSHWRVIEWDETAIL: {
        if ("layout/activity_class_hwr_view_detail_0".equals(tag)) {
          return new ActivityClassHwrViewDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_class_hwr_view_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCOMMENT: {
        if ("layout/activity_comment_0".equals(tag)) {
          return new ActivityCommentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_comment is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCOMMITTEACHERCORRECT: {
        if ("layout/activity_commit_teacher_correct_0".equals(tag)) {
          return new ActivityCommitTeacherCorrectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_commit_teacher_correct is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCOMPOSITIONBOOK: {
        if ("layout/activity_composition_book_0".equals(tag)) {
          return new ActivityCompositionBookBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_composition_book is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCOMPOSITIONENTRY: {
        if ("layout/activity_composition_entry_0".equals(tag)) {
          return new ActivityCompositionEntryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_composition_entry is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCOMPOSITIONEXECRICERESULT: {
        if ("layout/activity_composition_execrice_result_0".equals(tag)) {
          return new ActivityCompositionExecriceResultBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_composition_execrice_result is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCOMPOSITIONGROUP: {
        if ("layout/activity_composition_group_0".equals(tag)) {
          return new ActivityCompositionGroupBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_composition_group is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCORRECTEDWORDS: {
        if ("layout/activity_corrected_words_0".equals(tag)) {
          return new ActivityCorrectedWordsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_corrected_words is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCREATEHWREXERCISE: {
        if ("layout/activity_create_hwr_exercise_0".equals(tag)) {
          return new ActivityCreateHwrExerciseBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_create_hwr_exercise is invalid. Received: " + tag);
      }
      // The activity_crt layout accepts only its own tag. A tag belonging to another layout in the
      // same band still throws here rather than being routed to that layout's case.
      case  LAYOUT_ACTIVITYCRT: {
        if ("layout/activity_crt_0".equals(tag)) {
          return new ActivityCrtBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_crt is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDATAANALYSIS: {
        if ("layout/activity_data_analysis_0".equals(tag)) {
          return new ActivityDataAnalysisBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_data_analysis is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYENGEVALUATE: {
        if ("layout/activity_eng_evaluate_0".equals(tag)) {
          return new ActivityEngEvaluateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_eng_evaluate is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYEXERCISEMODES: {
        if ("layout/activity_exercise_modes_0".equals(tag)) {
          return new ActivityExerciseModesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_exercise_modes is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFINISHDICTATION: {
        if ("layout/activity_finish_dictation_0".equals(tag)) {
          return new ActivityFinishDictationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_finish_dictation is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHANZIEVALUATE: {
        if ("layout/activity_hanzi_evaluate_0".equals(tag)) {
          return new ActivityHanziEvaluateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_hanzi_evaluate is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHASCOMMITTASKSTUDENT: {
        if ("layout/activity_has_commit_task_student_0".equals(tag)) {
          return new ActivityHasCommitTaskStudentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_has_commit_task_student is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHWRBADGE: {
        if ("layout/activity_hwr_badge_0".equals(tag)) {
          return new ActivityHwrBadgeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_hwr_badge is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHWRBOOK: {
        if ("layout/activity_hwr_book_0".equals(tag)) {
          return new ActivityHwrBookBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_hwr_book is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHWRBOOKLET: {
        if ("layout/activity_hwr_booklet_0".equals(tag)) {
          return new ActivityHwrBookletBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_hwr_booklet is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHWRCHALLENGEWRITE: {
        if ("layout/activity_hwr_challenge_write_0".equals(tag)) {
          return new ActivityHwrChallengeWriteBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_hwr_challenge_write is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHWRDETAIL: {
        if ("layout/activity_hwr_detail_0".equals(tag)) {
          return new ActivityHwrDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_hwr_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHWRENGWRITE: {
        if ("layout/activity_hwr_eng_write_0".equals(tag)) {
          return new ActivityHwrEngWriteBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_hwr_eng_write is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHWREXERCISE: {
        if ("layout/activity_hwr_exercise_0".equals(tag)) {
          return new ActivityHwrExerciseBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_hwr_exercise is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHWRLESSON: {
        if ("layout/activity_hwr_lesson_0".equals(tag)) {
          return new ActivityHwrLessonBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_hwr_lesson is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHWRLESSONDETAIL: {
        if ("layout/activity_hwr_lesson_detail_0".equals(tag)) {
          return new ActivityHwrLessonDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_hwr_lesson_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHWRLIST: {
        if ("layout/activity_hwr_list_0".equals(tag)) {
          return new ActivityHwrListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_hwr_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHWRMAIN: {
        if ("layout/activity_hwr_main_0".equals(tag)) {
          return new ActivityHwrMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_hwr_main is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHWRMARKET: {
        if ("layout/activity_hwr_market_0".equals(tag)) {
          return new ActivityHwrMarketBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_hwr_market is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHWRRANKINGLIST: {
        if ("layout/activity_hwr_ranking_list_0".equals(tag)) {
          return new ActivityHwrRankingListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_hwr_ranking_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHWRRECORD: {
        if ("layout/activity_hwr_record_0".equals(tag)) {
          return new ActivityHwrRecordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_hwr_record is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHWRWRITE: {
        if ("layout/activity_hwr_write_0".equals(tag)) {
          return new ActivityHwrWriteBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_hwr_write is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHWRWRITENEW: {
        if ("layout/activity_hwr_write_new_0".equals(tag)) {
          return new ActivityHwrWriteNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_hwr_write_new is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYIMPORTLESSONTYPE: {
        if ("layout/activity_import_lesson_type_0".equals(tag)) {
          return new ActivityImportLessonTypeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_import_lesson_type is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYINTRODUCE: {
        if ("layout/activity_introduce_0".equals(tag)) {
          return new ActivityIntroduceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_introduce is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYJOINMATCH: {
        if ("layout/activity_join_match_0".equals(tag)) {
          return new ActivityJoinMatchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_join_match is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMODIFYPWD: {
        if ("layout/activity_modify_pwd_0".equals(tag)) {
          return new ActivityModifyPwdBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_modify_pwd is invalid. Received: " + tag);
      }
      // Like every other case in this method, this one accepts a single tag and has no landscape
      // variant.
      case  LAYOUT_ACTIVITYMYMULTICOLLECT: {
        if ("layout/activity_my_multi_collect_0".equals(tag)) {
          return new ActivityMyMultiCollectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_my_multi_collect is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYNEWCOMERTASK: {
        if ("layout/activity_newcomer_task_0".equals(tag)) {
          return new ActivityNewcomerTaskBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_newcomer_task is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYNOTESDETAIL: {
        if ("layout/activity_notes_detail_0".equals(tag)) {
          return new ActivityNotesDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_notes_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYNOTESWRITE: {
        if ("layout/activity_notes_write_0".equals(tag)) {
          return new ActivityNotesWriteBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_notes_write is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYOFFLINE: {
        if ("layout/activity_off_line_0".equals(tag)) {
          return new ActivityOffLineBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_off_line is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPARAGRAPHSORT: {
        if ("layout/activity_paragraph_sort_0".equals(tag)) {
          return new ActivityParagraphSortBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_paragraph_sort is invalid. Received: " + tag);
      }
      // Last case of band 0 (number 50). The next number, 51, is in internalGetViewDataBinding1.
      case  LAYOUT_ACTIVITYPENCALIBRITION: {
        if ("layout/activity_pen_calibrition_0".equals(tag)) {
          return new ActivityPenCalibritionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_pen_calibrition is invalid. Received: " + tag);
      }
    }
    // Reached only when the number has no case in this switch, for example a number from a later
    // band passed here directly. The mapper's contract uses null for "no binding for this layout".
    return null;
  }

  /**
   * Handles internal numbers 51 to 100 in the same way as internalGetViewDataBinding0: match the
   * number, check the tag exactly, then construct the binding class or throw. Two cases here,
   * numbers 70 and 81, accept two different tags each and return a different class for each tag.
   */
  private final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component,
      View view, int internalId, Object tag) {
    switch(internalId) {
      // Number 51, the lowest in this band: (51 - 1) / 50 = 1 routes activity_pen_commit_result
      // here.
      case  LAYOUT_ACTIVITYPENCOMMITRESULT: {
        if ("layout/activity_pen_commit_result_0".equals(tag)) {
          return new ActivityPenCommitResultBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_pen_commit_result is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPENCOMPOSITION: {
        if ("layout/activity_pen_composition_0".equals(tag)) {
          return new ActivityPenCompositionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_pen_composition is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPENDEVICESEARCH: {
        if ("layout/activity_pen_device_search_0".equals(tag)) {
          return new ActivityPenDeviceSearchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_pen_device_search is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPENERRORBOOK: {
        if ("layout/activity_pen_error_book_0".equals(tag)) {
          return new ActivityPenErrorBookBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_pen_error_book is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPENEXERCISEWRITE: {
        if ("layout/activity_pen_exercise_write_0".equals(tag)) {
          return new ActivityPenExerciseWriteBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_pen_exercise_write is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPENMAIN: {
        if ("layout/activity_pen_main_0".equals(tag)) {
          return new ActivityPenMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_pen_main is invalid. Received: " + tag);
      }
      // activity_pen_main1 accepts only "layout/activity_pen_main1_0". The activity_pen_main tag
      // fails the exact comparison and is handled by case 56 just above.
      case  LAYOUT_ACTIVITYPENMAIN1: {
        if ("layout/activity_pen_main1_0".equals(tag)) {
          return new ActivityPenMain1BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_pen_main1 is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPENMODE: {
        if ("layout/activity_pen_mode_0".equals(tag)) {
          return new ActivityPenModeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_pen_mode is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPENWRITE: {
        if ("layout/activity_pen_write_0".equals(tag)) {
          return new ActivityPenWriteBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_pen_write is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPENWRITEARTICLE: {
        if ("layout/activity_pen_write_article_0".equals(tag)) {
          return new ActivityPenWriteArticleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_pen_write_article is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPENWRITEPARAGRAPH: {
        if ("layout/activity_pen_write_paragraph_0".equals(tag)) {
          return new ActivityPenWriteParagraphBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_pen_write_paragraph is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYRANKING: {
        if ("layout/activity_ranking_0".equals(tag)) {
          return new ActivityRankingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ranking is invalid. Received: " + tag);
      }
      // activity_ranking_bak has its own tag and class, separate from the activity_ranking case
      // above it.
      case  LAYOUT_ACTIVITYRANKINGBAK: {
        if ("layout/activity_ranking_bak_0".equals(tag)) {
          return new ActivityRankingBakBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ranking_bak is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSELECTPARAGRAPH: {
        if ("layout/activity_select_paragraph_0".equals(tag)) {
          return new ActivitySelectParagraphBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_select_paragraph is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSHOWTONGBUDETAIL: {
        if ("layout/activity_show_tongbu_detail_0".equals(tag)) {
          return new ActivityShowTongbuDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_show_tongbu_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSHOWXIEDUANEXERCISESTUDENTDETAIL: {
        if ("layout/activity_show_xie_duan_exercise_student_detail_0".equals(tag)) {
          return new ActivityShowXieDuanExerciseStudentDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_show_xie_duan_exercise_student_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSINGLETV: {
        if ("layout/activity_single_tv_0".equals(tag)) {
          return new ActivitySingleTvBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_single_tv is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSTUDENTCOMMITDETAIL: {
        if ("layout/activity_student_commit_detail_0".equals(tag)) {
          return new ActivityStudentCommitDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_student_commit_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSTUDENTCOMMITTONGBU: {
        if ("layout/activity_student_commit_tongbu_0".equals(tag)) {
          return new ActivityStudentCommitTongbuBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_student_commit_tongbu is invalid. Received: " + tag);
      }
      // This layout has a landscape variant. Both variants share internal number 70, and the tag
      // prefix, "layout-land/" or "layout/", picks the binding class.
      case  LAYOUT_ACTIVITYSTUDENTCOMMITXIEDUANDETAIL: {
        // The landscape tag is tested first. Because the two tags are different strings, at most
        // one test can succeed, so swapping the two if blocks would not change any result.
        if ("layout-land/activity_student_commit_xie_duan_detail_0".equals(tag)) {
          return new ActivityStudentCommitXieDuanDetailBindingLandImpl(component, view);
        }
        // A view inflated from the portrait resource gets the plain binding class. A tag matching
        // neither variant falls through to the throw below.
        if ("layout/activity_student_commit_xie_duan_detail_0".equals(tag)) {
          return new ActivityStudentCommitXieDuanDetailBindingImpl(component, view);
        }
        // Thrown only when neither the "layout/" tag nor the "layout-land/" tag matched.
        throw new IllegalArgumentException("The tag for activity_student_commit_xie_duan_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSTUDENTEXERCISE: {
        if ("layout/activity_student_exercise_0".equals(tag)) {
          return new ActivityStudentExerciseBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_student_exercise is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSTUDENTWRITE: {
        if ("layout/activity_student_write_0".equals(tag)) {
          return new ActivityStudentWriteBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_student_write is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSTUDENTWRITETONGBU: {
        if ("layout/activity_student_write_tongbu_0".equals(tag)) {
          return new ActivityStudentWriteTongbuBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_student_write_tongbu is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSYNC: {
        if ("layout/activity_sync_0".equals(tag)) {
          return new ActivitySyncBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_sync is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSYNCEXERCISE: {
        if ("layout/activity_sync_exercise_0".equals(tag)) {
          return new ActivitySyncExerciseBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_sync_exercise is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSYNCEXERCISEDETAIL: {
        if ("layout/activity_sync_exercise_detail_0".equals(tag)) {
          return new ActivitySyncExerciseDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_sync_exercise_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTESTWRITE: {
        if ("layout/activity_test_write_0".equals(tag)) {
          return new ActivityTestWriteBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_test_write is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTONGBUEXERSICETEACHERDETAIL: {
        if ("layout/activity_tongbu_exersice_teacher_detail_0".equals(tag)) {
          return new ActivityTongbuExersiceTeacherDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_tongbu_exersice_teacher_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYUNITDETAILINFO: {
        if ("layout/activity_unit_detail_info_0".equals(tag)) {
          return new ActivityUnitDetailInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_unit_detail_info is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYUNITINFO: {
        if ("layout/activity_unit_info_0".equals(tag)) {
          return new ActivityUnitInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_unit_info is invalid. Received: " + tag);
      }
      // Number 81 also has two variants. Here the portrait tag is tested first. The order is the
      // reverse of case 70, but the two exact tags can never both match, so the order has no
      // effect on the result.
      case  LAYOUT_ACTIVITYWATCHASSIGN: {
        if ("layout/activity_watch_assign_0".equals(tag)) {
          return new ActivityWatchAssignBindingImpl(component, view);
        }
        // For example, a view tagged "layout-land/activity_watch_assign_0" fails the test above
        // and gets an ActivityWatchAssignBindingLandImpl here.
        if ("layout-land/activity_watch_assign_0".equals(tag)) {
          return new ActivityWatchAssignBindingLandImpl(component, view);
        }
        // Any tag other than the two variant tags, including a tag from another layout, throws.
        throw new IllegalArgumentException("The tag for activity_watch_assign is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYWATCHUNITDETAILINFO: {
        if ("layout/activity_watch_unit_detail_info_0".equals(tag)) {
          return new ActivityWatchUnitDetailInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_watch_unit_detail_info is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYWORDINFODETAIL: {
        if ("layout/activity_word_info_detail_0".equals(tag)) {
          return new ActivityWordInfoDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_word_info_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYWORDLISTENED: {
        if ("layout/activity_word_listened_0".equals(tag)) {
          return new ActivityWordListenedBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_word_listened is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYWORDSNOTES: {
        if ("layout/activity_words_notes_0".equals(tag)) {
          return new ActivityWordsNotesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_words_notes is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYWRITE: {
        if ("layout/activity_write_0".equals(tag)) {
          return new ActivityWriteBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_write is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYWRITELEVEL: {
        if ("layout/activity_write_level_0".equals(tag)) {
          return new ActivityWriteLevelBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_write_level is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYWRITEMODE: {
        if ("layout/activity_write_mode_0".equals(tag)) {
          return new ActivityWriteModeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_write_mode is invalid. Received: " + tag);
      }
      // bar_layout is number 89, the first non-activity layout. It is handled in band 1 because
      // (89 - 1) / 50 = 1.
      case  LAYOUT_BARLAYOUT: {
        if ("layout/bar_layout_0".equals(tag)) {
          return new BarLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bar_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_COMMENTALLLAYOUT: {
        if ("layout/comment_all_layout_0".equals(tag)) {
          return new CommentAllLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for comment_all_layout is invalid. Received: " + tag);
      }
      // The dialog layouts are numbered 91 to 94 and all sit in band 1. Each accepts one tag.
      case  LAYOUT_DIALOGCREATEROOM: {
        if ("layout/dialog_create_room_0".equals(tag)) {
          return new DialogCreateRoomBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_create_room is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGDEFAULT1CONTENT: {
        if ("layout/dialog_default1_content_0".equals(tag)) {
          return new DialogDefault1ContentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_default1_content is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGDEFAULT1HEAD: {
        if ("layout/dialog_default1_head_0".equals(tag)) {
          return new DialogDefault1HeadBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_default1_head is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGPARENTVIEW: {
        if ("layout/dialog_parent_view_0".equals(tag)) {
          return new DialogParentViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_parent_view is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCOMPOSITIONSYNCEXERCISE: {
        if ("layout/fragment_composition_sync_exercise_0".equals(tag)) {
          return new FragmentCompositionSyncExerciseBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_composition_sync_exercise is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTENTER: {
        if ("layout/fragment_enter_0".equals(tag)) {
          return new FragmentEnterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_enter is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTERROR: {
        if ("layout/fragment_error_0".equals(tag)) {
          return new FragmentErrorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_error is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTFREEWRITE: {
        if ("layout/fragment_free_write_0".equals(tag)) {
          return new FragmentFreeWriteBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_free_write is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHWRRANKINGLIST: {
        if ("layout/fragment_hwr_ranking_list_0".equals(tag)) {
          return new FragmentHwrRankingListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_hwr_ranking_list is invalid. Received: " + tag);
      }
      // Number 100, the last of band 1: (100 - 1) / 50 = 1. Its neighbour 101 is handled in
      // internalGetViewDataBinding2.
      case  LAYOUT_FRAGMENTPENSILENTLYWRITE: {
        if ("layout/fragment_pen_silently_write_0".equals(tag)) {
          return new FragmentPenSilentlyWriteBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_pen_silently_write is invalid. Received: " + tag);
      }
    }
    // Same fall-through as in band 0: returns null for a number without a case in this switch.
    return null;
  }

  /**
   * Handles internal numbers 101 to 121: the remaining fragments, container, item and helper
   * layouts. The logic is the same as in the two methods above: exact tag match, then construct or
   * throw. Every layout here has exactly one accepted tag.
   */
  private final ViewDataBinding internalGetViewDataBinding2(DataBindingComponent component,
      View view, int internalId, Object tag) {
    switch(internalId) {
      // Number 101, the first in band 2: (101 - 1) / 50 = 2.
      case  LAYOUT_FRAGMENTSTUDENTQUESTION: {
        if ("layout/fragment_student_question_0".equals(tag)) {
          return new FragmentStudentQuestionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_student_question is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSUBCOLLECT: {
        if ("layout/fragment_subcollect_0".equals(tag)) {
          return new FragmentSubcollectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_subcollect is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSUBSECTION: {
        if ("layout/fragment_subsection_0".equals(tag)) {
          return new FragmentSubsectionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_subsection is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSYNCEXERCISE: {
        if ("layout/fragment_sync_exercise_0".equals(tag)) {
          return new FragmentSyncExerciseBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sync_exercise is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTTAB1: {
        if ("layout/fragment_tab1_0".equals(tag)) {
          return new FragmentTab1BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_tab1 is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTWRITECONTAINER: {
        if ("layout/layout_write_container_0".equals(tag)) {
          return new LayoutWriteContainerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_write_container is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTWRITEDRAWER: {
        if ("layout/layout_write_drawer_0".equals(tag)) {
          return new LayoutWriteDrawerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_write_drawer is invalid. Received: " + tag);
      }
      case  LAYOUT_MATCHITEMVIEW: {
        if ("layout/match_item_view_0".equals(tag)) {
          return new MatchItemViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for match_item_view is invalid. Received: " + tag);
      }
      case  LAYOUT_PARAGRAPITEM: {
        if ("layout/paragrap_item_0".equals(tag)) {
          return new ParagrapItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for paragrap_item is invalid. Received: " + tag);
      }
      case  LAYOUT_RANKINGVIEWPAGERITEM: {
        if ("layout/ranking_viewpager_item_0".equals(tag)) {
          return new RankingViewpagerItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ranking_viewpager_item is invalid. Received: " + tag);
      }
      case  LAYOUT_RECYCLERVIEW: {
        if ("layout/recycler_view_0".equals(tag)) {
          return new RecyclerViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for recycler_view is invalid. Received: " + tag);
      }
      case  LAYOUT_SEARCHINPUTVIEW: {
        if ("layout/search_input_view_0".equals(tag)) {
          return new SearchInputViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for search_input_view is invalid. Received: " + tag);
      }
      case  LAYOUT_SEARCHRESULTVIEW: {
        if ("layout/search_result_view_0".equals(tag)) {
          return new SearchResultViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for search_result_view is invalid. Received: " + tag);
      }
      case  LAYOUT_STUDENTCOMMITBOTTOMITEM: {
        if ("layout/student_commit_bottom_item_0".equals(tag)) {
          return new StudentCommitBottomItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for student_commit_bottom_item is invalid. Received: " + tag);
      }
      case  LAYOUT_STUDENTWRITEBOTTOM: {
        if ("layout/student_write_bottom_0".equals(tag)) {
          return new StudentWriteBottomBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for student_write_bottom is invalid. Received: " + tag);
      }
      case  LAYOUT_WRITEHELPVIEW: {
        if ("layout/write_help_view_0".equals(tag)) {
          return new WriteHelpViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for write_help_view is invalid. Received: " + tag);
      }
      // Matches "layout/write_helper_1_0" only. "layout/write_helper_11_0" is a different string,
      // so the write_helper_11 view is not caught here and goes to case 118.
      case  LAYOUT_WRITEHELPER1: {
        if ("layout/write_helper_1_0".equals(tag)) {
          return new WriteHelper1BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for write_helper_1 is invalid. Received: " + tag);
      }
      // The write_helper_11 case. Although its name starts with write_helper_1, it is a distinct
      // layout with a distinct number, tag and binding class.
      case  LAYOUT_WRITEHELPER11: {
        if ("layout/write_helper_11_0".equals(tag)) {
          return new WriteHelper11BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for write_helper_11 is invalid. Received: " + tag);
      }
      case  LAYOUT_WRITEHELPER2: {
        if ("layout/write_helper_2_0".equals(tag)) {
          return new WriteHelper2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for write_helper_2 is invalid. Received: " + tag);
      }
      case  LAYOUT_WRITEHELPER3: {
        if ("layout/write_helper_3_0".equals(tag)) {
          return new WriteHelper3BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for write_helper_3 is invalid. Received: " + tag);
      }
      // Number 121, the last case in the last band.
      case  LAYOUT_WRITEHELPER4: {
        if ("layout/write_helper_4_0".equals(tag)) {
          return new WriteHelper4BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for write_helper_4 is invalid. Received: " + tag);
      }
    }
    // Returned for a number without a case in band 2, for example a value above 121 if one were
    // passed in.
    return null;
  }

  /**
   * Turns a layout resource id into a binding for one root view. Unknown layout ids return null so
   * that other mappers can be tried. A known layout requires the root view to carry a tag.
   * Example: R.layout.bar_layout maps to 89, (89 - 1) / 50 = 1 selects
   * internalGetViewDataBinding1, and that method checks the tag "layout/bar_layout_0" and returns
   * a BarLayoutBindingImpl.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for an id that is not in the table, and every real internal
    // number is at least 1, so 0 means the layout belongs to no case here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Layouts from other modules or without data binding take this path with 0 and end at return
    // null without the view being touched.
    if(localizedLayoutId > 0) {
      // The tag is read only once the layout is known to be one of ours. A view from an unrelated
      // layout never reaches this point, so a missing tag on such a view does not throw.
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout whose root view has no tag cannot be told apart from its variant, so this
        // throws instead of guessing a binding class.
        throw new RuntimeException("view must have a tag");
      }
      // Integer division turns the number into a band: 1 to 50 gives 0, 51 to 100 gives 1, 101 to
      // 121 gives 2. For example, 50 gives 49 / 50 = 0, 51 gives 50 / 50 = 1, and 121 gives 120 /
      // 50 = 2. The table only holds 1 to 121, so no other band value can come out of it.
      switch((localizedLayoutId-1)/50) {
        case 0: {
          return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
        }
        case 1: {
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
        }
        case 2: {
          return internalGetViewDataBinding2(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached for ids not in the table. After a band method was called, control has already
    // returned from inside the switch.
    return null;
  }

  /**
   * Multi-view variant of getDataBinder, taking the root views of a layout as an array. A null or
   * empty array returns null at once. Otherwise the layout is looked up in the same table and the
   * first view must carry a tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked before indexing views[0], so an empty array returns null instead of throwing
    // ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as in the single-view method: 0 for ids outside the table.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read. The other views in the array are not inspected.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // A known layout with an untagged first view throws, the same rule as in the single-view
        // path.
        throw new RuntimeException("view must have a tag");
      }
      // The band switch here has no cases. For a known layout, once the tag check passes,
      // execution continues to the return null below for every band.
      switch((localizedLayoutId-1)/50) {
      }
    }
    // The result for an empty or null array, an unknown layout id, or any known layout that passes
    // the tag check.
    return null;
  }

  /**
   * Reverse lookup: turns a tag string into an R.layout id. Returns 0 for a null tag or for any
   * string that is not one of the 123 tags registered in InnerLayoutIdLookup.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning 0 for null avoids passing a null key to the map and matches the value used for
    // "not found".
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup.sKeys starts that nested class's static initializer.
    // The map is therefore built on the first call to this method, not when DataBinderMapperImpl
    // itself is loaded, and later calls reuse it.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing is done only after the null check. Writing "return tmpVal;" directly would throw
    // NullPointerException for an unknown tag.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a variable id into its name through InnerBrLookup. Only id 0 has an entry, so every
   * other id returns null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for a missing key, and that null is passed back unchanged.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns the other mappers that are consulted besides this one. The list always holds exactly
   * one entry, a new instance of the base adapters mapper from the data binding library, and a new
   * list and instance are created on every call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 1 matches the single add below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The fully qualified name is needed because that class is also called DataBinderMapperImpl.
    // The simple name would refer to this class.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for the variable-name table read by convertBrIdToString. It is a static nested class,
   * so its table is built on the first access to sKeys.
   */
  private static class InnerBrLookup {
    /**
     * The initial capacity is 2, while only one entry is put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      // Id 0 is the only entry and maps to "_all". No other variable ids are registered in this
      // mapper.
      sKeys.put(0, "_all");
    }
  }

  /**
   * Holder for the tag-to-layout map read by getLayoutId, built on first access. It holds 123
   * entries: one tag for each of the 121 layouts, plus a "layout-land/" tag for the two layouts
   * that have landscape variants.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The initial capacity of 123 equals the number of puts in the static block. Keys are exact
     * tag strings and values are R.layout ids, so a lookup is the reverse of the tag check done by
     * the switch methods.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(123);

    static {
      // Each key has the form "layout/" plus the layout name plus "_0", the same string the
      // matching switch case compares against. Changing one without the other breaks the pairing
      // between getLayoutId and getDataBinder.
      sKeys.put("layout/activity_assign_composition_sync_exercise_0", com.mitenia.sesame.composition.R.layout.activity_assign_composition_sync_exercise);
      sKeys.put("layout/activity_at_0", com.mitenia.sesame.composition.R.layout.activity_at);
      sKeys.put("layout/activity_atd_0", com.mitenia.sesame.composition.R.layout.activity_atd);
      sKeys.put("layout/activity_badge_detail_0", com.mitenia.sesame.composition.R.layout.activity_badge_detail);
      sKeys.put("layout/activity_blue_tooth_0", com.mitenia.sesame.composition.R.layout.activity_blue_tooth);
      sKeys.put("layout/activity_case_0", com.mitenia.sesame.composition.R.layout.activity_case);
      sKeys.put("layout/activity_ce_0", com.mitenia.sesame.composition.R.layout.activity_ce);
      sKeys.put("layout/activity_class_hwr_view_detail_0", com.mitenia.sesame.composition.R.layout.activity_class_hwr_view_detail);
      sKeys.put("layout/activity_comment_0", com.mitenia.sesame.composition.R.layout.activity_comment);
      sKeys.put("layout/activity_commit_teacher_correct_0", com.mitenia.sesame.composition.R.layout.activity_commit_teacher_correct);
      sKeys.put("layout/activity_composition_book_0", com.mitenia.sesame.composition.R.layout.activity_composition_book);
      sKeys.put("layout/activity_composition_entry_0", com.mitenia.sesame.composition.R.layout.activity_composition_entry);
      sKeys.put("layout/activity_composition_execrice_result_0", com.mitenia.sesame.composition.R.layout.activity_composition_execrice_result);
      sKeys.put("layout/activity_composition_group_0", com.mitenia.sesame.composition.R.layout.activity_composition_group);
      sKeys.put("layout/activity_corrected_words_0", com.mitenia.sesame.composition.R.layout.activity_corrected_words);
      sKeys.put("layout/activity_create_hwr_exercise_0", com.mitenia.sesame.composition.R.layout.activity_create_hwr_exercise);
      sKeys.put("layout/activity_crt_0", com.mitenia.sesame.composition.R.layout.activity_crt);
      sKeys.put("layout/activity_data_analysis_0", com.mitenia.sesame.composition.R.layout.activity_data_analysis);
      sKeys.put("layout/activity_eng_evaluate_0", com.mitenia.sesame.composition.R.layout.activity_eng_evaluate);
      sKeys.put("layout/activity_exercise_modes_0", com.mitenia.sesame.composition.R.layout.activity_exercise_modes);
      sKeys.put("layout/activity_finish_dictation_0", com.mitenia.sesame.composition.R.layout.activity_finish_dictation);
      sKeys.put("layout/activity_hanzi_evaluate_0", com.mitenia.sesame.composition.R.layout.activity_hanzi_evaluate);
      sKeys.put("layout/activity_has_commit_task_student_0", com.mitenia.sesame.composition.R.layout.activity_has_commit_task_student);
      sKeys.put("layout/activity_hwr_badge_0", com.mitenia.sesame.composition.R.layout.activity_hwr_badge);
      sKeys.put("layout/activity_hwr_book_0", com.mitenia.sesame.composition.R.layout.activity_hwr_book);
      sKeys.put("layout/activity_hwr_booklet_0", com.mitenia.sesame.composition.R.layout.activity_hwr_booklet);
      sKeys.put("layout/activity_hwr_challenge_write_0", com.mitenia.sesame.composition.R.layout.activity_hwr_challenge_write);
      sKeys.put("layout/activity_hwr_detail_0", com.mitenia.sesame.composition.R.layout.activity_hwr_detail);
      sKeys.put("layout/activity_hwr_eng_write_0", com.mitenia.sesame.composition.R.layout.activity_hwr_eng_write);
      sKeys.put("layout/activity_hwr_exercise_0", com.mitenia.sesame.composition.R.layout.activity_hwr_exercise);
      sKeys.put("layout/activity_hwr_lesson_0", com.mitenia.sesame.composition.R.layout.activity_hwr_lesson);
      sKeys.put("layout/activity_hwr_lesson_detail_0", com.mitenia.sesame.composition.R.layout.activity_hwr_lesson_detail);
      sKeys.put("layout/activity_hwr_list_0", com.mitenia.sesame.composition.R.layout.activity_hwr_list);
      sKeys.put("layout/activity_hwr_main_0", com.mitenia.sesame.composition.R.layout.activity_hwr_main);
      sKeys.put("layout/activity_hwr_market_0", com.mitenia.sesame.composition.R.layout.activity_hwr_market);
      sKeys.put("layout/activity_hwr_ranking_list_0", com.mitenia.sesame.composition.R.layout.activity_hwr_ranking_list);
      sKeys.put("layout/activity_hwr_record_0", com.mitenia.sesame.composition.R.layout.activity_hwr_record);
      sKeys.put("layout/activity_hwr_write_0", com.mitenia.sesame.composition.R.layout.activity_hwr_write);
      sKeys.put("layout/activity_hwr_write_new_0", com.mitenia.sesame.composition.R.layout.activity_hwr_write_new);
      sKeys.put("layout/activity_import_lesson_type_0", com.mitenia.sesame.composition.R.layout.activity_import_lesson_type);
      sKeys.put("layout/activity_introduce_0", com.mitenia.sesame.composition.R.layout.activity_introduce);
      sKeys.put("layout/activity_join_match_0", com.mitenia.sesame.composition.R.layout.activity_join_match);
      sKeys.put("layout/activity_modify_pwd_0", com.mitenia.sesame.composition.R.layout.activity_modify_pwd);
      sKeys.put("layout/activity_my_multi_collect_0", com.mitenia.sesame.composition.R.layout.activity_my_multi_collect);
      sKeys.put("layout/activity_newcomer_task_0", com.mitenia.sesame.composition.R.layout.activity_newcomer_task);
      sKeys.put("layout/activity_notes_detail_0", com.mitenia.sesame.composition.R.layout.activity_notes_detail);
      sKeys.put("layout/activity_notes_write_0", com.mitenia.sesame.composition.R.layout.activity_notes_write);
      sKeys.put("layout/activity_off_line_0", com.mitenia.sesame.composition.R.layout.activity_off_line);
      sKeys.put("layout/activity_paragraph_sort_0", com.mitenia.sesame.composition.R.layout.activity_paragraph_sort);
      sKeys.put("layout/activity_pen_calibrition_0", com.mitenia.sesame.composition.R.layout.activity_pen_calibrition);
      sKeys.put("layout/activity_pen_commit_result_0", com.mitenia.sesame.composition.R.layout.activity_pen_commit_result);
      sKeys.put("layout/activity_pen_composition_0", com.mitenia.sesame.composition.R.layout.activity_pen_composition);
      sKeys.put("layout/activity_pen_device_search_0", com.mitenia.sesame.composition.R.layout.activity_pen_device_search);
      sKeys.put("layout/activity_pen_error_book_0", com.mitenia.sesame.composition.R.layout.activity_pen_error_book);
      sKeys.put("layout/activity_pen_exercise_write_0", com.mitenia.sesame.composition.R.layout.activity_pen_exercise_write);
      sKeys.put("layout/activity_pen_main_0", com.mitenia.sesame.composition.R.layout.activity_pen_main);
      // The activity_pen_main1 tag is a separate key from "layout/activity_pen_main_0" above, and
      // each maps to its own resource id.
      sKeys.put("layout/activity_pen_main1_0", com.mitenia.sesame.composition.R.layout.activity_pen_main1);
      sKeys.put("layout/activity_pen_mode_0", com.mitenia.sesame.composition.R.layout.activity_pen_mode);
      sKeys.put("layout/activity_pen_write_0", com.mitenia.sesame.composition.R.layout.activity_pen_write);
      sKeys.put("layout/activity_pen_write_article_0", com.mitenia.sesame.composition.R.layout.activity_pen_write_article);
      sKeys.put("layout/activity_pen_write_paragraph_0", com.mitenia.sesame.composition.R.layout.activity_pen_write_paragraph);
      sKeys.put("layout/activity_ranking_0", com.mitenia.sesame.composition.R.layout.activity_ranking);
      sKeys.put("layout/activity_ranking_bak_0", com.mitenia.sesame.composition.R.layout.activity_ranking_bak);
      sKeys.put("layout/activity_select_paragraph_0", com.mitenia.sesame.composition.R.layout.activity_select_paragraph);
      sKeys.put("layout/activity_show_tongbu_detail_0", com.mitenia.sesame.composition.R.layout.activity_show_tongbu_detail);
      sKeys.put("layout/activity_show_xie_duan_exercise_student_detail_0", com.mitenia.sesame.composition.R.layout.activity_show_xie_duan_exercise_student_detail);
      sKeys.put("layout/activity_single_tv_0", com.mitenia.sesame.composition.R.layout.activity_single_tv);
      sKeys.put("layout/activity_student_commit_detail_0", com.mitenia.sesame.composition.R.layout.activity_student_commit_detail);
      sKeys.put("layout/activity_student_commit_tongbu_0", com.mitenia.sesame.composition.R.layout.activity_student_commit_tongbu);
      // The landscape tag maps to the same R.layout id as the portrait tag on the next line.
      // Passing either one to getLayoutId returns the same id.
      sKeys.put("layout-land/activity_student_commit_xie_duan_detail_0", com.mitenia.sesame.composition.R.layout.activity_student_commit_xie_duan_detail);
      // Portrait tag for the same resource. HashMap keys differ by string, so both entries
      // coexist.
      sKeys.put("layout/activity_student_commit_xie_duan_detail_0", com.mitenia.sesame.composition.R.layout.activity_student_commit_xie_duan_detail);
      sKeys.put("layout/activity_student_exercise_0", com.mitenia.sesame.composition.R.layout.activity_student_exercise);
      sKeys.put("layout/activity_student_write_0", com.mitenia.sesame.composition.R.layout.activity_student_write);
      sKeys.put("layout/activity_student_write_tongbu_0", com.mitenia.sesame.composition.R.layout.activity_student_write_tongbu);
      sKeys.put("layout/activity_sync_0", com.mitenia.sesame.composition.R.layout.activity_sync);
      sKeys.put("layout/activity_sync_exercise_0", com.mitenia.sesame.composition.R.layout.activity_sync_exercise);
      sKeys.put("layout/activity_sync_exercise_detail_0", com.mitenia.sesame.composition.R.layout.activity_sync_exercise_detail);
      sKeys.put("layout/activity_test_write_0", com.mitenia.sesame.composition.R.layout.activity_test_write);
      sKeys.put("layout/activity_tongbu_exersice_teacher_detail_0", com.mitenia.sesame.composition.R.layout.activity_tongbu_exersice_teacher_detail);
      sKeys.put("layout/activity_unit_detail_info_0", com.mitenia.sesame.composition.R.layout.activity_unit_detail_info);
      sKeys.put("layout/activity_unit_info_0", com.mitenia.sesame.composition.R.layout.activity_unit_info);
      // The portrait tag for activity_watch_assign. It shares its resource id with the landscape
      // entry that follows.
      sKeys.put("layout/activity_watch_assign_0", com.mitenia.sesame.composition.R.layout.activity_watch_assign);
      // Landscape variant of activity_watch_assign, again pointing to the same R.layout id, so
      // getLayoutId cannot tell which variant a tag came from; only getDataBinder's tag check
      // distinguishes them.
      sKeys.put("layout-land/activity_watch_assign_0", com.mitenia.sesame.composition.R.layout.activity_watch_assign);
      sKeys.put("layout/activity_watch_unit_detail_info_0", com.mitenia.sesame.composition.R.layout.activity_watch_unit_detail_info);
      sKeys.put("layout/activity_word_info_detail_0", com.mitenia.sesame.composition.R.layout.activity_word_info_detail);
      sKeys.put("layout/activity_word_listened_0", com.mitenia.sesame.composition.R.layout.activity_word_listened);
      sKeys.put("layout/activity_words_notes_0", com.mitenia.sesame.composition.R.layout.activity_words_notes);
      sKeys.put("layout/activity_write_0", com.mitenia.sesame.composition.R.layout.activity_write);
      sKeys.put("layout/activity_write_level_0", com.mitenia.sesame.composition.R.layout.activity_write_level);
      sKeys.put("layout/activity_write_mode_0", com.mitenia.sesame.composition.R.layout.activity_write_mode);
      sKeys.put("layout/bar_layout_0", com.mitenia.sesame.composition.R.layout.bar_layout);
      sKeys.put("layout/comment_all_layout_0", com.mitenia.sesame.composition.R.layout.comment_all_layout);
      sKeys.put("layout/dialog_create_room_0", com.mitenia.sesame.composition.R.layout.dialog_create_room);
      sKeys.put("layout/dialog_default1_content_0", com.mitenia.sesame.composition.R.layout.dialog_default1_content);
      sKeys.put("layout/dialog_default1_head_0", com.mitenia.sesame.composition.R.layout.dialog_default1_head);
      sKeys.put("layout/dialog_parent_view_0", com.mitenia.sesame.composition.R.layout.dialog_parent_view);
      sKeys.put("layout/fragment_composition_sync_exercise_0", com.mitenia.sesame.composition.R.layout.fragment_composition_sync_exercise);
      sKeys.put("layout/fragment_enter_0", com.mitenia.sesame.composition.R.layout.fragment_enter);
      sKeys.put("layout/fragment_error_0", com.mitenia.sesame.composition.R.layout.fragment_error);
      sKeys.put("layout/fragment_free_write_0", com.mitenia.sesame.composition.R.layout.fragment_free_write);
      sKeys.put("layout/fragment_hwr_ranking_list_0", com.mitenia.sesame.composition.R.layout.fragment_hwr_ranking_list);
      sKeys.put("layout/fragment_pen_silently_write_0", com.mitenia.sesame.composition.R.layout.fragment_pen_silently_write);
      sKeys.put("layout/fragment_student_question_0", com.mitenia.sesame.composition.R.layout.fragment_student_question);
      sKeys.put("layout/fragment_subcollect_0", com.mitenia.sesame.composition.R.layout.fragment_subcollect);
      sKeys.put("layout/fragment_subsection_0", com.mitenia.sesame.composition.R.layout.fragment_subsection);
      sKeys.put("layout/fragment_sync_exercise_0", com.mitenia.sesame.composition.R.layout.fragment_sync_exercise);
      sKeys.put("layout/fragment_tab1_0", com.mitenia.sesame.composition.R.layout.fragment_tab1);
      sKeys.put("layout/layout_write_container_0", com.mitenia.sesame.composition.R.layout.layout_write_container);
      sKeys.put("layout/layout_write_drawer_0", com.mitenia.sesame.composition.R.layout.layout_write_drawer);
      sKeys.put("layout/match_item_view_0", com.mitenia.sesame.composition.R.layout.match_item_view);
      sKeys.put("layout/paragrap_item_0", com.mitenia.sesame.composition.R.layout.paragrap_item);
      sKeys.put("layout/ranking_viewpager_item_0", com.mitenia.sesame.composition.R.layout.ranking_viewpager_item);
      sKeys.put("layout/recycler_view_0", com.mitenia.sesame.composition.R.layout.recycler_view);
      sKeys.put("layout/search_input_view_0", com.mitenia.sesame.composition.R.layout.search_input_view);
      sKeys.put("layout/search_result_view_0", com.mitenia.sesame.composition.R.layout.search_result_view);
      sKeys.put("layout/student_commit_bottom_item_0", com.mitenia.sesame.composition.R.layout.student_commit_bottom_item);
      sKeys.put("layout/student_write_bottom_0", com.mitenia.sesame.composition.R.layout.student_write_bottom);
      sKeys.put("layout/write_help_view_0", com.mitenia.sesame.composition.R.layout.write_help_view);
      // "layout/write_helper_1_0" and "layout/write_helper_11_0" are distinct keys. Exact map
      // lookup never confuses them, even though one name is a prefix of the other.
      sKeys.put("layout/write_helper_1_0", com.mitenia.sesame.composition.R.layout.write_helper_1);
      sKeys.put("layout/write_helper_11_0", com.mitenia.sesame.composition.R.layout.write_helper_11);
      sKeys.put("layout/write_helper_2_0", com.mitenia.sesame.composition.R.layout.write_helper_2);
      sKeys.put("layout/write_helper_3_0", com.mitenia.sesame.composition.R.layout.write_helper_3);
      // Last of the 123 puts. A new layout needs its tag added here as well as a table entry and a
      // case, or getLayoutId will return 0 for it.
      sKeys.put("layout/write_helper_4_0", com.mitenia.sesame.composition.R.layout.write_helper_4);
    }
  }
}
