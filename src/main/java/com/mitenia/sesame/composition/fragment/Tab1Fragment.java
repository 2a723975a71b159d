/*
 * Home tab: a list whose header holds an auto-turning banner, followed by newcomer lesson rows and
 * the user's composition rows. Loading is a chain of TcpUtil requests whose replies return through
 * mSuperHandler into handleMessage. onResume clears the adapter and asks for banners. The banner
 * reply (85) or its failure (84) asks for newcomer lessons unless they are cached in
 * mNewcomerLessonList. The lesson reply (80) asks for all tasks, and the task reply (42) appends
 * the compositions. Tapping a lesson fetches its info (86) and shows a dialog that records a
 * chosen level and opens the video screen. Tapping a composition opens either its preview or the
 * video screen to continue it.
 */
package com.mitenia.sesame.composition.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ax.yqview.YqCommonDialog;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.abase.fragment.BaseFragment;
import com.mitenia.sesame.composition.activity.AboutAsActivity;
import com.mitenia.sesame.composition.activity.MyCompositionActivity;
import com.mitenia.sesame.composition.adapter.Tab1Adapter;
import com.mitenia.sesame.composition.data.net.NetBannerData;
import com.mitenia.sesame.composition.data.net.NetMyCompositionData;
import com.mitenia.sesame.composition.data.net.NetNewComerLesson;
import com.mitenia.sesame.composition.data.net.NetNewcomerLessonData;
import com.mitenia.sesame.composition.data.net.NetTab1Data;
import com.mitenia.sesame.composition.interfaces.OnDialogClickListenerAdapter;
import com.mitenia.sesame.composition.interfaces.OnFragmentInteractionListener;
import com.mitenia.sesame.composition.interfaces.OnItemClickListener;
import com.mitenia.sesame.composition.util.DialogUtil;
import com.mitenia.sesame.composition.util.ParseUtil;
import com.mitenia.sesame.composition.util.Pref;
import com.mitenia.sesame.composition.util.SkipUtil;
import com.mitenia.sesame.composition.util.TcpUtil;
import com.mitenia.sesame.composition.view.CToast;
import com.mitenia.sesame.composition.view.DialogExperienceLessonTipView;
import com.mitenia.sesame.composition.view.DialogGiftPackageView;
import com.mitenia.sesame.composition.view.LoadingDialog;
import com.mitenia.sesame.composition.view.NetWorkImageHolderView;

import java.util.List;

/**
 * 作文首页视图
 * Use the {@link Tab1Fragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Tab1Fragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Read from the arguments; when true, the gift-package dialog is shown after newcomer lessons
     * load.
     */
    private boolean isDialog;
    private String mParam2;

    private RecyclerView rvRecyclerView;
    private SmartRefreshLayout refreshLayout;
    private Tab1Adapter tab1Adapter;

    private View headerView;

    /**
     * Converted lesson rows cached after the first successful load, so later resumes reuse them
     * instead of requesting lessons again.
     */
    private List<NetTab1Data> mNewcomerLessonList;
    /**
     * The lesson whose info is being fetched: the tapped row, or the first lesson from reply 80.
     * The experience dialog's confirm and the gift button both read it.
     */
    private NetNewcomerLessonData currentNetNewcomerLessonData;
    private LoadingDialog loadingDialog;
    private DialogGiftPackageView dialogGiftPackageView;
    private YqCommonDialog giftDilaog;
    private ConvenientBanner convenientBanner;
    private DialogExperienceLessonTipView experienceLessonTipView;
    private YqCommonDialog dialogExperience;
    private String mNewcomerExampleLevel;

    /**
     * The banner click listener indexes this list by page position, so it must be the same list
     * that was handed to the banner.
     */
    List<NetBannerData> bannerList = null;
    private OnFragmentInteractionListener mListener;

    public Tab1Fragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param isDialog  Parameter 1.,是否显示礼包弹窗
     * @param param2 Parameter 2.
     * @return A new instance of fragment Tab1Fragment.
     */
    public static Tab1Fragment newInstance(boolean isDialog, String param2) {
        Tab1Fragment fragment = new Tab1Fragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PARAM1, isDialog);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments isDialog stays false, so the gift dialog never appears.
        if (getArguments() != null) {
            isDialog = getArguments().getBoolean(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_tab1, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        rvRecyclerView = (RecyclerView) view.findViewById(R.id.rv_recyclerView);
        tab1Adapter = new Tab1Adapter(getContext());
        rvRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        rvRecyclerView.setAdapter(tab1Adapter);
        tab1Adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                NetTab1Data data = (NetTab1Data) tab1Adapter.getData(position);
                // Rows with level MY are compositions and the rest are lessons. A type-1
                // composition row opens the full composition list, while a type-1 lesson row does
                // nothing.
                if (NetTab1Data.MY == data.getLevel()) {
                    if (1 != data.getType()) {
                        NetMyCompositionData myCompositionData = data.getMyCompositionData();
                        if (myCompositionData != null) {
                            // A finished composition opens its preview with its title, task id and
                            // the source tag. An unfinished one resumes through the video screen.
                            if (data.isCompleteComposition()) {
                                Bundle bundle = new Bundle();
                                bundle.putString("extra_composition_title", myCompositionData.getSubcateName());
                                bundle.putInt("intent_extra_task_id", (myCompositionData.getTid()));
                                bundle.putString("intent_from", "Tab1Fragment.java");
                                SkipUtil.gotoPreviewActivity(getActivity(), bundle);
                            } else {
                                // Each part is built as "id|name", for example cateID 3 and
                                // cateName "X" give "3|X"; coninueCompositionTask splits these on
                                // the "|".
                                coninueCompositionTask(myCompositionData.getTitle(),
                                        myCompositionData.getCateID() + "|" + myCompositionData.getCateName(),
                                        myCompositionData.getSubcateID() + "|" + myCompositionData.getSubcateName(),
                                        myCompositionData.getCid() + "|" + myCompositionData.getLevelName(),
                                        myCompositionData.getTid());
                            }
                        }
                    } else {
                        Intent intent = new Intent(getActivity(), MyCompositionActivity.class);
                        startActivity(intent);
                    }
                } else {
                    if (1 != data.getType()) {
                        NetNewcomerLessonData newcomerLessonData = data.getNewcomerLessonData();
                        if (newcomerLessonData != null) {
                            // The loading dialog stays up until reply 86 shows the experience
                            // dialog or reply 87 just dismisses it.
                            showLoadingDialog();
                            currentNetNewcomerLessonData = newcomerLessonData;
                            TcpUtil.getNewLessonInfo(newcomerLessonData.getLevelID(), mSuperHandler);
                        }
                    }
                }

            }
        });
        // Creates and shows the loading dialog before any request is sent. handleMessage dismisses
        // it and relies on it being non-null, and onResume sends the first request only after this
        // method has run.
        showLoadingDialog();
        // The header, and with it convenientBanner, must exist before reply 85 calls setBanner.
        createHeader();


    }

    private void createHeader() {
        // Inflated with no parent; the adapter attaches it as the list header.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.tab1_head_view, null, false);
        convenientBanner = (ConvenientBanner) headerView.findViewById(R.id.convenientBanner);

        tab1Adapter.addHeader(headerView);
    }


    /**
     * sendvalue takes the form "cateID|cateName_subcateID|subcateName_levelID|levelName", for
     * example "1|A_2|B_3|C". Lessons opened this way are marked free.
     */
    private void gotoVideoActivity(NetNewcomerLessonData data) {
        Bundle bundle = new Bundle();
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(data.getCateID()).append("|").append(data.getCateName());
        stringBuffer.append("_" + data.getSubcateID()).append("|").append(data.getSubcateName());
        stringBuffer.append("_" + data.getLevelID()).append("|").append(data.getLevelName());
        bundle.putString("intent_extra_sendvalue", stringBuffer.toString());
        bundle.putString("extra_level_id", data.getLevelID());
        bundle.putBoolean("lesson_free", true);
        bundle.putString("intent_extra_display_title", data.getSubcateName());
        SkipUtil.gotoVideoActivity(getActivity(), bundle);
    }

    /**
     * Example: subLevelInfo "5|L" gives level id "5", and subCategoryInfo "2|T" gives display
     * title "T". Each part needs a "|" because substring(0, -1) would throw.
     */
    private void coninueCompositionTask(String title, String categoryInfo, String subCategoryInfo, String subLevelInfo, int taskId) {
        Bundle bundle = new Bundle();
        bundle.putInt("intent_extra_task_id", taskId);
        bundle.putString("intent_extra_sendvalue", categoryInfo + "_" + subCategoryInfo + "_" + subLevelInfo);
        bundle.putString("extra_level_id", subLevelInfo.substring(0, subLevelInfo.indexOf("|")));
        String displayTitle = subCategoryInfo.substring(subCategoryInfo.indexOf("|") + 1);
        bundle.putString("intent_extra_display_title", displayTitle);
        bundle.putString("extra_composition_title", title);
        SkipUtil.gotoVideoActivity(getActivity(), bundle);
    }

    /**
     * Forwards the value to the host; does nothing once detached.
     */
    public void onButtonPressed(int uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnFragmentInteractionListener, otherwise attaching throws.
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
        // The adapter is emptied on every resume and refilled by the chain that starts with the
        // banner request, so rows are not appended twice on return to the tab.
        tab1Adapter.clearn();
        TcpUtil.getBannerInfo(mSuperHandler);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Task list arrived: converted by ParseUtil and appended after the lesson rows. A null
            // list leaves the rows as they are.
            case 42:
                loadingDialog.dismiss();
                if (msg.obj != null) {
                    List<NetMyCompositionData> compositionDatas = (List<NetMyCompositionData>) msg.obj;
                    List<NetTab1Data> netTab1Datas = ParseUtil.getMyCompositinList(3, compositionDatas);
                    tab1Adapter.appendList(netTab1Datas);
                }
                break;
            // Both codes end the chain with a timeout toast, so later steps are not requested.
            case 81:
            case 43:
                loadingDialog.dismissWithFailure();
                CToast.showCustomToast(getContext(), R.string.tcp_communicate_timeout);
                break;
            // Banner success fills the banner and then goes on like case 84. With cached lessons,
            // setList restores them and tasks are requested straight away.
            case 85:
                setBanner((List<NetBannerData>) msg.obj);
                if (mNewcomerLessonList == null) {
                    TcpUtil.getNewcomerLesson(mSuperHandler);
                } else {
                    tab1Adapter.setList(mNewcomerLessonList);
                    TcpUtil.getAllTask(mSuperHandler);
                }
                break;
            // Banner failure still continues the chain, just without banners.
            case 84:
                if (mNewcomerLessonList == null) {
                    TcpUtil.getNewcomerLesson(mSuperHandler);
                } else {
                    tab1Adapter.setList(mNewcomerLessonList);
                    TcpUtil.getAllTask(mSuperHandler);
                }
                break;
            // getAllTask is requested even when the lesson reply is null, so compositions still
            // load.
            case 80:
                if (msg.obj != null) {
                    List<NetNewcomerLessonData> netNewcomerLessonDatas = (List<NetNewcomerLessonData>) msg.obj;
                    if (netNewcomerLessonDatas.size() > 0) {
                        currentNetNewcomerLessonData = netNewcomerLessonDatas.get(0);
                    }
                    mNewcomerLessonList = ParseUtil.getNewcomerLessonList(netNewcomerLessonDatas);
                    tab1Adapter.appendList(mNewcomerLessonList);
                    // Once lessons are cached, the banner path never requests them again, so the
                    // gift dialog follows only the first successful lesson load of this instance.
                    if (isDialog) {
                        showGiftPackage();
                    }
                }
                TcpUtil.getAllTask(mSuperHandler);
                break;
            // Lesson info arrived: shows the experience dialog. Code 87 only closes the loading
            // dialog.
            case 86:
                loadingDialog.dismiss();
                showExperienceDialog((List<NetNewComerLesson>) msg.obj);
                break;
            case 87:
                loadingDialog.dismiss();
                break;
        }
    }

    private void showLoadingDialog() {
        // Created lazily once with spinner type 2 and then reused for every request.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
            loadingDialog.setSpinnerType(2);
        }
        loadingDialog.show();
    }


    private void showExperienceDialog(List<NetNewComerLesson> mNewComerLessonList) {
        // A null list shows nothing; the loading dialog has already been dismissed by the caller.
        if (mNewComerLessonList == null) {
            return;
        }
        // The dialog and its view are built once. The listener reads currentNetNewcomerLessonData
        // when confirm runs, so it follows the latest tapped lesson.
        if (dialogExperience == null) {
            Object[] experienceLessonDialog = DialogUtil.getExperienceLessonDialog(getActivity());
            dialogExperience = (YqCommonDialog) experienceLessonDialog[0];
            experienceLessonTipView = (DialogExperienceLessonTipView) experienceLessonDialog[1];
        }
        experienceLessonTipView.setList(mNewComerLessonList);

        experienceLessonTipView.setOnDialogClickListener(new OnDialogClickListenerAdapter() {
            @Override
            public void confirm(String level) {
                // Sends the chosen level for the current lesson, opens its video, then closes the
                // dialog.
                TcpUtil.setNewcomerExampleLevel(currentNetNewcomerLessonData.getLevelID(), level);
                gotoVideoActivity(currentNetNewcomerLessonData);
                dialogExperience.dismiss();
            }
        });
        dialogExperience.show();
    }


    private void showGiftPackage() {
        // Built once, so the button handler is bound only a single time.
        if (giftDilaog == null) {
            Object[] giftPackageDialog = DialogUtil.getGiftPackageDialog(getActivity());
            giftDilaog = (YqCommonDialog) giftPackageDialog[0];
            dialogGiftPackageView = (DialogGiftPackageView) giftPackageDialog[1];
            dialogGiftPackageView.findViewById(R.id.ivGetGift).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Requests info for the current lesson only when lessons are loaded; reply 86
                    // then shows the experience dialog. The gift dialog closes either way.
                    if (mNewcomerLessonList != null && currentNetNewcomerLessonData != null) {
                        showLoadingDialog();
                        TcpUtil.getNewLessonInfo(currentNetNewcomerLessonData.getLevelID(), mSuperHandler);
                    }
                    giftDilaog.dismiss();
                }
            });
        }
        // The first-login flag is cleared each time the gift dialog is shown.
        Pref.setFirstLogin(false);
        giftDilaog.show();

    }


    private void setBanner(List<NetBannerData> netBannerData) {
        bannerList = netBannerData;
        // Each page holder takes the list's current width when it is created.
        convenientBanner.setPages(new CBViewHolderCreator() {
            @Override
            public NetWorkImageHolderView createHolder(View itemView) {
                return new NetWorkImageHolderView(itemView, rvRecyclerView.getWidth());
            }

            @Override
            public int getLayoutId() {
                return R.layout.banner_view;
            }
        }, bannerList).setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                NetBannerData bannerData = bannerList.get(position);
                // An empty path only shows a toast. Action "app" opens an in-app screen chosen by
                // the path text. Action "url" opens a web page. Any other action does nothing.
                if (TextUtils.isEmpty(bannerData.getPath())) {
                    CToast.showCustomToast(getContext(), "没有配置路径");
                } else {
                    if ("app".equals(bannerData.getAction())) {
                        if ("购买课时".equals(bannerData.getPath())) {
                            SkipUtil.gotoVipActivity(getActivity(), null);
                        } else if ("关于我们".equals(bannerData.getPath())) {
                            Intent intent = new Intent(getActivity(), AboutAsActivity.class);
                            startActivity(intent);
                        }
                    } else if ("url".equals(bannerData.getAction())) {
                        Bundle bundle = new Bundle();
                        StringBuilder sb = new StringBuilder();
                        sb.append(bannerData.getPath());
                        // Example: path "/page" with uid 7 and skey "k" becomes
                        // "/page?uid=7&skey=k".
                        sb.append("?uid=")
                                .append(Pref.getUid())
                                .append("&skey=")
                                .append(Pref.getSkey());
                        bundle.putString("web_url", sb.toString());
                        bundle.putString("web_title", bannerList.get(position).getName());
                        SkipUtil.gotoWebActivity(getActivity(), bundle, 0);
                    }
                }
            }
        }).setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused});
    }

    @Override
    public void onStart() {
        super.onStart();
        //开始自动翻页
        if (convenientBanner != null) {
            convenientBanner.startTurning();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        //停止翻页
        if (convenientBanner != null) {
            convenientBanner.stopTurning();
        }
    }
}
