/*
 * The home tab fragment shows a banner carousel, a free trial lesson button and up to three
 * composition tasks. Requests go out through TcpUtil with mSuperHandler, and their replies are
 * handled in handleMessage, keyed by msg.what. On resume, the newcomer lesson reply (10025) comes
 * first: it caches the first lesson and then requests all tasks (10011). Once a lesson is cached,
 * later resumes and refreshes skip straight to the task request. Banners (10027) are fetched only
 * until one list has arrived. The host activity must implement OnFragmentInteractionListener.
 */
package com.mitenia.sesame.composition.homePage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ax.yqview.YqCommonDialog;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.fragment.BaseFragment;
import com.mitenia.sesame.composition.common.interfaces.OnDialogClickListenerAdapter;
import com.mitenia.sesame.composition.common.interfaces.OnFragmentInteractionListener;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.DialogExperienceLessonTipView;
import com.mitenia.sesame.composition.common.view.DialogGiftPackageView;
import com.mitenia.sesame.composition.common.view.LoadingDialog;
import com.mitenia.sesame.composition.common.view.LocalImageHolderView;
import com.mitenia.sesame.composition.common.view.NetWorkImageHolderView;
import com.mitenia.sesame.composition.homePage.adapter.HomeAdapter;
import com.mitenia.sesame.composition.homePage.data.NetBannerData;
import com.mitenia.sesame.composition.homePage.data.NetMyCompositionData;
import com.mitenia.sesame.composition.homePage.data.NetNewComerLesson;
import com.mitenia.sesame.composition.homePage.data.NetNewcomerLessonData;
import com.mitenia.sesame.composition.myPage.activity.AboutAsActivity;
import com.mitenia.sesame.composition.myPage.activity.MyCompositionActivity;

import java.util.ArrayList;
import java.util.List;

public class Tab1Fragment extends BaseFragment {
    /**
     * These argument keys carry newInstance's values into onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvRecyclerView;
    private ConvenientBanner convenientBanner;
    private ImageView ivTryLesson;
    private TextView tvTryPeopleNum,tvMore;
    private FrameLayout flEmpty;
    private HomeAdapter homeAdapter;

    /**
     * When true, each newcomer lesson reply (10025) also pops up the gift package dialog.
     */
    private boolean isDialog;
    private String mParam2;
    /**
     * This stays null until a banner reply arrives. onResume uses the null check to request
     * banners only until then.
     */
    List<NetBannerData> bannerList=null;


    private OnFragmentInteractionListener mListener;

    public Tab1Fragment() {
        // Required empty public constructor
    }

    /**
     * param1 becomes isDialog, which controls the gift dialog; param2 is stored as mParam2.
     */
    public static Tab1Fragment newInstance(boolean param1, String param2) {
        Tab1Fragment fragment = new Tab1Fragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isDialog = getArguments().getBoolean(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab1;
    }

    @Override
    public void initView(View view) {
        refreshLayout = ((SmartRefreshLayout) view.findViewById(R.id.refreshLayout));
        rvRecyclerView = ((RecyclerView) view.findViewById(R.id.rv_recyclerView));
        convenientBanner = ((ConvenientBanner) view.findViewById(R.id.convenientBanner));
        ivTryLesson = ((ImageView) view.findViewById(R.id.ivTryLesson));
        tvTryPeopleNum = ((TextView) view.findViewById(R.id.tvTryPeopleNum));
        tvMore = ((TextView) view.findViewById(R.id.tvMore));
        flEmpty = ((FrameLayout) view.findViewById(R.id.flEmpty));
        // Tasks are bound with the tab1_item_view layout, in a vertical linear list.
        homeAdapter = new HomeAdapter(R.layout.tab1_item_view);
        rvRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        rvRecyclerView.setAdapter(homeAdapter);


    }

    @Override
    public void addClick() {

        //免费体验课
        ivTryLesson.setOnClickListener(v -> {
            // The button does nothing until a 10025 reply has cached a lesson. Otherwise it
            // requests that lesson's info, whose 10028 reply opens the experience dialog.
            if(currentNetNewcomerLessonData!=null){
                showLoadingDialog();
                TcpUtil.getNewLessonInfo(currentNetNewcomerLessonData.getLevelID(),mSuperHandler);
            }

        });

        tvMore.setOnClickListener(v -> startActivity(new Intent(getActivity(), MyCompositionActivity.class)));

        //作文条目
        homeAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Items with status "end" open the preview screen. Any other status resumes the task
            // in the video screen.
            NetMyCompositionData item = (NetMyCompositionData) adapter.getItem(position);
            if("end".equals(item.getStatus())){
                Bundle bundle=new Bundle();
                bundle.putString("extra_composition_title",item.getSubcateName());
                bundle.putInt("intent_extra_task_id",item.getTid());
                bundle.putString("intent_from","Tab1Fragment.java");
                SkipUtil.gotoPreviewActivity(getActivity(),bundle);
            }else {
                // Each value is built as "id|name". For example, cateID 5 with cateName "Essay"
                // becomes "5|Essay".
                coninueCompositionTask(item.getTitle(), item.getCateID() + "|" + item.getCateName(), item.getSubcateID() + "|" + item.getSubcateName(), item.getCid() + "|" + item.getLevelName(), item.getTid());
            }


        });

        //作文报告
        homeAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The click position is ignored, and the host is always notified with code 3.
            mListener.onFragmentInteraction(3);
        });


        //刷新布局
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // The list is cleared first, so old tasks disappear while the reload runs. With no
            // cached lesson, the 10025 reply chains to getAllTask itself.
            homeAdapter.replaceData(new ArrayList());
            if(currentNetNewcomerLessonData==null){
                TcpUtil.getNewcomerLesson(mSuperHandler);
            }else TcpUtil.getAllTask(mSuperHandler);


        });



    }

    @Override
    public void initData() {
        // The loading dialog is created and shown here, so the later dismiss calls in
        // handleMessage find it non-null.
        showLoadingDialog();
        // A local placeholder banner fills the carousel until setBanner replaces it.
        setDefaultBanner();


    }

    /**
     * This builds the free lesson launch. The send value joins three "id|name" pairs with "_", and
     * lesson_free is set to true.
     */
    private void gotoVideoActivity(NetNewcomerLessonData data) {
        Bundle bundle = new Bundle();
        // With levelID 12 and levelName "Basic", for example, the last segment is "12|Basic".
        bundle.putString("intent_extra_sendvalue", data.getCateID() + "|" + data.getCateName() + "_" + data.getSubcateID() + "|" + data.getSubcateName() + "_" + data.getLevelID() + "|" + data.getLevelName());
        bundle.putString("extra_level_id",data.getLevelID());
        bundle.putBoolean("lesson_free", true);
        bundle.putString("intent_extra_display_title",data.getSubcateName());

        SkipUtil.gotoVideoActivity(getActivity(), bundle);
    }

    /**
     * 继续作文
     */
    private void coninueCompositionTask(String compositionTitle, String cateValue, String subcateValue, String levelValue, int tid) {
        // Callers pass "id|name" strings. With levelValue "12|Basic", extra_level_id is "12". If
        // the '|' is missing, indexOf gives -1 and substring(0,-1) throws.
        Bundle bundle = new Bundle();
        bundle.putInt("intent_extra_task_id", tid);
        bundle.putString("intent_extra_sendvalue", cateValue + "_" + subcateValue + "_" + levelValue);
        bundle.putString("extra_level_id",levelValue.substring(0,levelValue.indexOf("|")));
        // With subcateValue "7|Story", the display title is "Story". Without a '|', indexOf+1 is 0
        // and the whole string is used.
        bundle.putString("intent_extra_display_title",subcateValue.substring(subcateValue.indexOf("|")+1));
        bundle.putString("extra_composition_title",compositionTitle);

        SkipUtil.gotoVideoActivity(getActivity(), bundle);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the listener fails at once, so mListener is
        // never a wrong type when used.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data reloads on every resume, so the task list reflects work done in other screens.
        if(currentNetNewcomerLessonData==null){
            TcpUtil.getNewcomerLesson(mSuperHandler);
        }else{
            TcpUtil.getAllTask(mSuperHandler);
        }

        if(bannerList==null){
            TcpUtil.getBannerInfo(mSuperHandler);
        }



    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The listener is cleared so the fragment holds no reference to the activity after detach.
        mListener = null;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // This is the reply to getNewLessonInfo. A loading dialog was always shown before that
            // request, so loadingDialog is set.
            case 10028:
                loadingDialog.dismiss();

                showExperienceDialog((List<NetNewComerLesson>)msg.obj);

                break;

            case 10025:                             //返回所有课时
                // A null list skips the UI updates, but the task request below still runs.
                if(msg.obj!=null){
                    List<NetNewcomerLessonData> list=(List<NetNewcomerLessonData>)msg.obj;
                    // An empty list leaves currentNetNewcomerLessonData unchanged. If it was still
                    // null, the trial button stays inert and later resumes ask for the lesson
                    // again.
                    if(list.size()>0){
                        currentNetNewcomerLessonData=list.get(0);
                    }


                    ivTryLesson.setVisibility(View.VISIBLE);
                    tvTryPeopleNum.setVisibility(View.GONE);

                    // 10025 is requested only while no lesson is cached. So once a non-empty list
                    // has arrived, the gift dialog is not shown again from this path.
                    if(isDialog){
                        showGiftPackage();

                    }


                }
                // This chains to the task list, so one resume gives 10025 and then 10011.
                TcpUtil.getAllTask(mSuperHandler);

                break;

            case 10011:                             //返回所有任务
                // Both the loading dialog and the pull-to-refresh end here, whichever started the
                // load.
                loadingDialog.dismiss();
                refreshLayout.finishRefresh();
                if(msg.obj!=null){
                    List<NetMyCompositionData> list=(List<NetMyCompositionData>)msg.obj;
                    // An empty list shows flEmpty in place of the list. A null obj leaves both
                    // views as they were.
                    if(list.size()==0){
                        flEmpty.setVisibility(View.VISIBLE);
                        rvRecyclerView.setVisibility(View.GONE);

                    }else {
                        flEmpty.setVisibility(View.GONE);
                        rvRecyclerView.setVisibility(View.VISIBLE);
                        // At most three tasks are shown. With five tasks, for example,
                        // subList(0,3) shows the first three, and the rest are reachable through
                        // tvMore.
                        if(list.size()<=3){
                            homeAdapter.setNewData(list);
                        }else {
                            homeAdapter.setNewData(list.subList(0,3));
                        }

                    }

                }

                break;

            case -10000:
                // Errors end both the loading dialog and the refresh, and the message is passed to
                // showError.
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
                refreshLayout.finishRefresh();
                showError(msg);

                break;



            // Real banners replace the placeholder and are stored in bannerList.
            case 10027:
                //设置轮播图
                setBanner((List<NetBannerData>)msg.obj);

                break;



        }
    }


    private LoadingDialog loadingDialog;
    /**
     * dialog
     */
    private void showLoadingDialog() {

        // The dialog is built once and reused on each later call.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
            loadingDialog.setSpinnerType(2);

        }
        loadingDialog.show();
    }

//体验课Dialog
    private YqCommonDialog dialogExperience;
    /**
     * This view holds the lesson list and confirm button inside dialogExperience; DialogUtil
     * supplies both as a pair.
     */
    private DialogExperienceLessonTipView experienceLessonTipView;
    /**
     * This is the first lesson from the last non-empty 10025 reply. Trial, gift and experience
     * actions all read it.
     */
    private NetNewcomerLessonData currentNetNewcomerLessonData;


    /**
     * A null list returns without showing anything.
     */
    private void showExperienceDialog(List<NetNewComerLesson> list) {
        if(list==null){
            return;
        }

        // DialogUtil returns the dialog at index 0 and its content view at index 1. Both are kept
        // for reuse.
        if(dialogExperience==null){
            Object[] objects = DialogUtil.getExperienceLessonDialog(getActivity());
            dialogExperience= (YqCommonDialog) objects[0];
            experienceLessonTipView= (DialogExperienceLessonTipView) objects[1];
        }
        // The list and the listener are replaced on every show, so each show reflects the latest
        // 10028 reply.
        experienceLessonTipView.setList(list);
        experienceLessonTipView.setOnDialogClickListener(new OnDialogClickListenerAdapter(){

            @Override
            public void confirm(String exampleLevel) {
                // This is reached only through requests made while the lesson was non-null. It
                // records the chosen example level, then opens the free lesson video.
                TcpUtil.setNewcomerExampleLevel(currentNetNewcomerLessonData.getLevelID(),exampleLevel);
                gotoVideoActivity(currentNetNewcomerLessonData);
                dialogExperience.dismiss();

            }
        });
        dialogExperience.show();



    }

    // 礼包dialog
    private YqCommonDialog giftDilaog;
    private DialogGiftPackageView dialogGiftPackageView;
    /**
     * The gift dialog is built once. Its ivGetGift button sends the same lesson info request as
     * the trial button, then closes.
     */
    private void showGiftPackage(){
        if(giftDilaog==null){

            Object[] objects = DialogUtil.getGiftPackageDialog(getActivity());
            giftDilaog= (YqCommonDialog) objects[0];
            dialogGiftPackageView= (DialogGiftPackageView) objects[1];
            dialogGiftPackageView.findViewById(R.id.ivGetGift).setOnClickListener(v -> {
                if(currentNetNewcomerLessonData!=null){
                    showLoadingDialog();
                    TcpUtil.getNewLessonInfo(currentNetNewcomerLessonData.getLevelID(),mSuperHandler);
                }
                giftDilaog.dismiss();

            });

        }
        // The first-login flag is cleared each time the dialog is shown.
        Pref.setFirstLogin(false);
        giftDilaog.show();

    }

    /**
     * This replaces the placeholder pages, turns on looping and adds page indicators.
     */
    private void setBanner(List<NetBannerData> list){
        // Storing the list stops onResume from requesting banners again, and it serves as the
        // index source for clicks.
        bannerList=list;
        convenientBanner.setPages(new CBViewHolderCreator<NetWorkImageHolderView>() {
            @Override
            public NetWorkImageHolderView createHolder(View itemView) {return new NetWorkImageHolderView(itemView,rvRecyclerView.getWidth());}

            @Override
            public int getLayoutId() {return R.layout.banner_view;}
        }, bannerList).setOnItemClickListener(position -> {
            // Banners with an empty path only show a toast.
            NetBannerData netBannerData = bannerList.get(position);
            if(TextUtils.isEmpty( netBannerData.getPath())){
                CToast.showCustomToast(getContext(),"没有配置路径");
            }else {
                // The "app" action matches two fixed path names. Other paths under "app", and
                // actions other than "app" or "url", do nothing.
                if("app".equals(netBannerData.getAction())){
                    if("购买课时".equals(netBannerData.getPath())){             //购买课时
                        SkipUtil.gotoVipActivity(getActivity(),null);
                    }else if("关于我们".equals(netBannerData.getPath())){           //关于我们
                        startActivity(new Intent(getActivity(), AboutAsActivity.class));
                    }
                }else if("url".equals(netBannerData.getAction())){
                    Bundle bundle = new Bundle();
                    // The user's uid and skey from Pref are appended to the path as query
                    // parameters.
                    bundle.putString("web_url",netBannerData.getPath()+"?uid="+Pref.getUid()+"&skey="+Pref.getSkey());
                    bundle.putString("web_title",bannerList.get(position).getName());

                    SkipUtil.gotoWebActivity(getActivity(),bundle,0);
                }
            }

        })
                .setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused})
                .setCanLoop(true);

    }

    /**
     * The placeholder is a single local image, with looping off and a no-op click handler.
     */
    private void setDefaultBanner(){
        List<Integer> list=new ArrayList<>();
        list.add(R.mipmap.banner_default);
        // The holder is given the list's width, presumably so the image can be sized to it.
        convenientBanner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
            @Override
            public LocalImageHolderView createHolder(View itemView) {return new LocalImageHolderView(itemView,rvRecyclerView.getWidth());}

            @Override
            public int getLayoutId() {return R.layout.banner_view;}
        }, list).setOnItemClickListener(position -> {

        })
                .setCanLoop(false);

    }



    @Override
    public void onStart() {
        super.onStart();
        // The carousel auto-turns only between onStart and onStop, and is skipped if the banner
        // view is not yet set.
        if(convenientBanner!=null)
            convenientBanner.startTurning();
    }

    @Override
    public void onStop() {
        super.onStop();
        if(convenientBanner!=null)
            convenientBanner.stopTurning();
    }


}
