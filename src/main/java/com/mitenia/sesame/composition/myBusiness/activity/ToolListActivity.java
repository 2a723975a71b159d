/*
 * Shows a server-provided list of tool apps and lets the user download, install or open each one,
 * keeping every row's state in step with download progress and package installs. listTools fetches
 * the list, works out each entry's starting state from installed packages, running downloads and
 * earlier downloaded archives, then posts it to mSuperHandler. handleMessage applies that list,
 * and later progress, finish and fail messages, to the adapter rows. Messages from downloads carry
 * only a URL, so mMap maps each download URL to its adapter position. The progress listener is
 * attached between onStart and onStop, and the package-added receiver from initData to onDestroy.
 */
package com.mitenia.sesame.composition.myBusiness.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ax.yqview.YqCommonDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sup.itg.netlib.ItgNetSend;
import com.sup.itg.netlib.okhttpLib.interfaces.ItgProgressback;
import com.sup.itg.netlib.okhttpLib.interfaces.ItgTask;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.OnItemAntiDoubleClickListener;
import com.mitenia.sesame.composition.common.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.common.interfaces.WrapItgCallback;
import com.mitenia.sesame.composition.common.util.DispatchUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.Util;
import com.mitenia.sesame.composition.common.util.manager.ApkDownloadManager;
import com.mitenia.sesame.composition.myBusiness.data.ToolAppData;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ToolListActivity extends WeakReferenceHandlerActivity {
    private RecyclerView mItemRecyclerView;
    private MyAdapter mAdapter;
    private ImageView mIvBack;
    private YqCommonDialog dialog;
    /**
     * Message codes posted to mSuperHandler by the download callback and by listTools;
     * handleMessage switches on them.
     */
    private static final int MSG_PROGRESS = 2;
    private static final int MSG_FAIL = 3;
    private static final int MSG_FINISH = 4;
    private static final int MSG_GET_APPLIST_OK = 5;

    private PackageManager mPackageManager;
    private ApkDownloadManager mDownloadManager;
    private ItgProgressback mItgProgressCallback;

    /**
     * Row states kept in ToolAppData.state; each picks the action label in MyAdapter.convert and
     * decides what a click on that label does.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_UPDATE = 1;
    private static final int STATE_DOWNLOADING = 2;
    private static final int STATE_DOWNLOAD_FINISH = 3;
    private static final int STATE_INSTALLED = 5;
    private static final int STATE_DOWNLOAD_FAIL = 10;
    private static final int STATE_INSTALL_FAIL = 11;

    /**
     * Download URL to adapter position; a repeated put for the same URL overwrites, so the latest
     * position wins.
     */
    private HashMap<String, Integer> mMap = new HashMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_tool_list;
    }

    @Override
    public void initView() {
        mIvBack = findViewById(R.id.ivBack);
        mItemRecyclerView = findViewById(R.id.recyclerView);
        mAdapter = new MyAdapter();
        mItemRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mItemRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void addClick() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A click on the whole row only opens the app, for installed or outdated entries;
        // getLaunchIntentForPackage returns null when the package has no launcher activity, and
        // then nothing happens.
        mAdapter.setOnItemClickListener(new OnItemAntiDoubleClickListener() {
            @Override
            public void onAntiDoubleClick(BaseQuickAdapter adapter, View view, int position) {
                ToolAppData toolAppData = (ToolAppData) adapter.getItem(position);
                if (toolAppData.state == STATE_INSTALLED || toolAppData.state == STATE_UPDATE) {
                    Intent intent = mPackageManager.getLaunchIntentForPackage(toolAppData.pkname);
                    if (intent != null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
            }
        });

        // Fires for the action view registered in convert; normal, update and failed rows start a
        // download, and the position is stored under the URL so later progress messages can find
        // the row; other states have no case here and the click is ignored.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ToolAppData toolAppData = (ToolAppData) adapter.getItem(position);
                switch (toolAppData.state) {
                    case STATE_NORMAL:
                    case STATE_UPDATE:
                    case STATE_DOWNLOAD_FAIL:
                        mDownloadManager.downloadApp(toolAppData);
                        mMap.put(toolAppData.url, position);
                        break;
                    case STATE_DOWNLOAD_FINISH:
                        // Installs from the same path the download manager writes the archive to.
                        Util.install(ToolListActivity.this, mDownloadManager.getPathname(toolAppData));
                        break;
                    case STATE_INSTALLED:
                        Intent intent = mPackageManager.getLaunchIntentForPackage(toolAppData.pkname);
                        if (intent != null) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }

                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        mPackageManager = getPackageManager();
        mDownloadManager = new ApkDownloadManager(mSuperHandler);
        // Turns download events into handler messages so row updates all go through handleMessage;
        // every message carries the task URL in obj, and connecting reports progress 0.
        mItgProgressCallback = new ItgProgressback() {
            @Override
            public void connecting(ItgTask itgTask) {
                Message msg = Message.obtain();
                msg.what = MSG_PROGRESS;
                msg.arg1 = 0;
                msg.obj = itgTask.url();
                mSuperHandler.sendMessage(msg);
            }

            @Override
            public void itgProgress(ItgTask itgTask) {
                // A progress of 100 is sent as a finish message rather than progress; for example
                // 37 becomes MSG_PROGRESS with arg1 37, shown as "下载中(37%)".
                if (itgTask.getProgress() == 100) {
                    Message msg = Message.obtain();
                    msg.what = MSG_FINISH;
                    msg.obj = itgTask.url();
                    mSuperHandler.sendMessage(msg);

                } else {
                    Message msg = Message.obtain();
                    msg.what = MSG_PROGRESS;
                    msg.arg1 = itgTask.getProgress();
                    msg.obj = itgTask.url();
                    mSuperHandler.sendMessage(msg);
                }
            }

            @Override
            public void fail(String errStr, String url) {
                Message msg = Message.obtain();
                msg.what = MSG_FAIL;
                msg.obj = url;
                mSuperHandler.sendMessage(msg);
            }
        };
        // The "package" data scheme is needed because package-added broadcasts carry a package:
        // URI, and a filter without a scheme would not match them.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        registerReceiver(mPkgReceiver, filter);

        listTools();
    }

    @Override
    public void handleMessage(Message msg) {
        // Every message ends the loading indicator started in listTools.
        hideLoading();
        switch (msg.what) {
            // Code -10000 takes the same path as a download failure.
            case -10000:
            case MSG_FAIL://失败
                hideLoading();
                // When obj is not a known download URL, such as the error text posted by
                // listTools, no row changes and only showError runs.
                Integer failPosition = mMap.get(msg.obj);
                if (failPosition != null) {
                    ToolAppData failData = mAdapter.getItem(failPosition);
                    failData.state = STATE_DOWNLOAD_FAIL;
                    mAdapter.notifyItemChanged(failPosition);
                }
                showError(msg);
                break;
            case MSG_GET_APPLIST_OK:
                // Replaces all rows with the list parsed in listTools.
                mAdapter.setNewData((List<ToolAppData>) msg.obj);
                break;
            case MSG_PROGRESS:
                Integer position = mMap.get(msg.obj);
                if (position != null) {
                    // Each progress message also sets the downloading state, so the first one
                    // after a click switches the label from its old text.
                    ToolAppData toolAppData = mAdapter.getItem(position);
                    toolAppData.progress = msg.arg1;
                    toolAppData.state = STATE_DOWNLOADING;
                    mAdapter.notifyItemChanged(position);
                }
                break;
            case MSG_FINISH:
                position = mMap.get(msg.obj);
                if (position != null) {
                    ToolAppData toolAppData = mAdapter.getItem(position);
                    toolAppData.state = STATE_DOWNLOAD_FINISH;
                    mAdapter.notifyItemChanged(position);
                }
                break;
        }
    }

    /**
     * Binds one tool_app_item row per ToolAppData; it starts with no data until setNewData
     * supplies the list.
     */
    class MyAdapter extends BaseQuickAdapter<ToolAppData, BaseViewHolder> {
        MyAdapter() {
            super(R.layout.tool_app_item, null);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, ToolAppData item) {
            helper.setText(R.id.name, item.name);
            helper.setText(R.id.vername, String.format("版本号：%s", item.vername));
            helper.setText(R.id.size, String.format("大小：%s", formatSize(item.size)));
            if (item.state == STATE_NORMAL) {
                helper.setText(R.id.action, "下载");
            } else if (item.state == STATE_UPDATE) {
                helper.setText(R.id.action, "更新");
            } else if (item.state == STATE_DOWNLOADING) {
                helper.setText(R.id.action, String.format("下载中(%d%%)", item.progress));
            } else if (item.state == STATE_DOWNLOAD_FINISH) {
                helper.setText(R.id.action, "安装");
            } else if (item.state == STATE_DOWNLOAD_FAIL) {
                helper.setText(R.id.action, "下载失败");
            } else if (item.state == STATE_INSTALL_FAIL) {
                helper.setText(R.id.action, "安装失败");
            } else if (item.state == STATE_INSTALLED) {
                helper.setText(R.id.action, "打开");
            }

            // Registers the action view for child clicks, which are handled by onItemChildClick.
            helper.addOnClickListener(R.id.action);
        }

        /**
         * The comparisons are strict, so exactly 1024 prints "1024b"; 1536 gives "1.50k" and
         * 3145728 gives "3.00m".
         */
        String formatSize(int size) {
            if (size > 1024 * 1024) {
                return String.format("%.02fm", size * 1f / 1024 / 1024);
            } else {
                if (size > 1024) {
                    return String.format("%.02fk", size * 1f / 1024);
                } else {
                    return size + "b";
                }
            }
        }
    }

    /**
     * 注册广播，监听安装
     */
    private BroadcastReceiver mPkgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                // Drops the 8-character "package:" prefix from the data URI to leave the bare
                // package name.
                String packageName = intent.getDataString().substring(8);
                System.out.println("---------------" + packageName);
                // Scans the rows and marks only the first one whose package matches as installed,
                // then stops.
                for (int i = 0; i < mAdapter.getItemCount(); ++i) {
                    ToolAppData toolAppData = mAdapter.getItem(i);
                    if (packageName.equals(toolAppData.pkname)) {
                        toolAppData.state = STATE_INSTALLED;
                        mAdapter.notifyItemChanged(i);
                        return;
                    }
                }
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the removal in onStop.
        mDownloadManager.registerDownloadListener(mItgProgressCallback);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mDownloadManager.removeDownloadListener(mItgProgressCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with registerReceiver in initData.
        unregisterReceiver(mPkgReceiver);
    }

    /**
     * 获取工具列表
     */
    private void listTools() {
        showLoading();
        // GET request carrying the session key, user id and a fixed pt value.
        ItgNetSend.itg().builder(ItgNetSend.GET).url("http://api.example:8030/ver/filteryqapp")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("pt", "1000")
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapFailure(String errStr, int errInt) {
                        // Both branches post the same failure message with the error text as obj.
                        if (errInt == CODE_EMPTY) {
                            DispatchUtil.sendMessage(MSG_FAIL, errStr, mSuperHandler);
                        } else {
                            DispatchUtil.sendMessage(MSG_FAIL, errStr, mSuperHandler);
                        }
                    }

                    @Override
                    public void onWrapResponse(String realRet) throws JSONException {
                        // The body is parsed as a JSON array of app objects; a JSONException is
                        // thrown out of onWrapResponse, as its signature declares.
                        JSONArray array = new JSONArray(realRet);
                        int count = array.length();
                        List<ToolAppData> list = new ArrayList<>();
                        for (int i = 0; i < count; i++) {
                            JSONObject object = array.optJSONObject(i);
                            ToolAppData toolAppData = new ToolAppData();
                            toolAppData.name = object.optString("name");
                            toolAppData.vercode = object.optInt("vercode");
                            toolAppData.vername = object.optString("verstr");
                            toolAppData.pkname = object.optString("pkname");

                            String url = object.optString("url");
                            if (!url.startsWith("http")) url = "http://" + url;
                            toolAppData.url = url;
                            toolAppData.md5 = object.optString("md5");
                            toolAppData.size = object.optInt("pksize");

                            boolean installed = false;
                            // getPackageInfo throws NameNotFoundException when the package is not
                            // installed, leaving the state as it was and installed false; an
                            // installed version 5 against a listed 7 gives STATE_UPDATE, and 7 or
                            // higher gives STATE_INSTALLED.
                            try {
                                PackageInfo packageInfo = mPackageManager.getPackageInfo(toolAppData.pkname, 0);
                                if (packageInfo != null) {
                                    if (packageInfo.versionCode >= toolAppData.vercode) {
                                        toolAppData.state = STATE_INSTALLED;
                                    } else {
                                        toolAppData.state = STATE_UPDATE;
                                    }
                                    installed = true;
                                }
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            // A running download overrides the installed or update state;
                            // list.size() is the index this entry gets when it is appended below,
                            // and the list becomes the adapter data, so the stored position
                            // matches its row.
                            if (mDownloadManager.isDownloading(toolAppData)) {
                                mMap.put(toolAppData.url, list.size());
                                toolAppData.state = STATE_DOWNLOADING;
                            } else if (!installed) {
                                File file = new File(mDownloadManager.getPathname(toolAppData));
                                if (file.exists() && file.length() == toolAppData.size) {
                                    PackageInfo packageInfo = mPackageManager.getPackageArchiveInfo(mDownloadManager.getPathname(toolAppData), PackageManager.GET_ACTIVITIES);
                                    if (packageInfo != null) {
                                        if (toolAppData.pkname.equals(packageInfo.applicationInfo.packageName)
                                                && toolAppData.vercode == packageInfo.versionCode) {
                                            toolAppData.state = STATE_DOWNLOAD_FINISH;
                                        }
                                    }
                                }
                            }
                            list.add(toolAppData);
                        }
                        // Posts the list to the handler, so the adapter is updated in
                        // handleMessage.
                        DispatchUtil.sendMessage(MSG_GET_APPLIST_OK, list, mSuperHandler);
                    }
                });
    }
}
