/*
 * Lets the user choose where synced pen pages go: a list of locally saved Books, headed by a
 * new-book item. The pages come from MemCache under "offline_pages". Tapping a book merges them
 * into that book's cached pages, while the header item creates a new book that stores them as its
 * pages. Both paths do the disk work on an io thread and report success or failure on the main
 * thread, setting RESULT_OK on success.
 */
package com.mitenia.sesame.composition.penBusiness.activity;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.interfaces.ObserverAdapter;
import com.mitenia.sesame.composition.common.util.manager.MemCache;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.databinding.ActivitySyncBinding;
import com.mitenia.sesame.composition.penBusiness.adapter.SyncAdapter;
import com.mitenia.sesame.composition.penBusiness.data.Book;
import com.mitenia.sesame.composition.penBusiness.data.Page;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.json.JSONException;

public class SyncActivity extends BaseDataBindActivity<ActivitySyncBinding> {

    private List<Book> mBookList;
    private SyncAdapter mSyncAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sync;
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void initData() {
        mSyncAdapter = new SyncAdapter();
        mDataBindingView.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mDataBindingView.recyclerView.setAdapter(mSyncAdapter);

        // If the saved list fails to parse, both the book rows and the new-book header are
        // skipped.
        try {
            mBookList = Book.getLocalList(this);
            mSyncAdapter.addData(mBookList);

            craeteNewBook();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // mCurent keeps the tapped book before its import starts.
        mSyncAdapter.setOnItemClickListener((adapter, view, position) -> {
            mCurent = (Book) adapter.getItem(position);
            importAFdot(mCurent);
        });
        mDataBindingView.back.setOnClickListener(v->{
            finish();
        });
    }

    private void importAFdot(Book book) {
        showLoading();
        Observable.create(
                (ObservableOnSubscribe<String>) emitter -> {
                    // Pages are cached per book, keyed by its time value. A missing book cache or
                    // missing offline pages both end in the failure message, with nothing saved.
                    List<Page> pageList = Book.loadCache(book.time + "", this);
                    List<Page> list = (List<Page>) MemCache.getAndRemoveCache("offline_pages");
                    if(list != null && pageList != null) {
                        // Pages are merged by page number: an incoming page that matches a cached
                        // page appends its dots to it, and otherwise it is added at the end.
                        // Example: cached pages 1 and 2 with incoming pages 2 and 5 give 1, 2
                        // (holding both dot sets) and 5. size is read again for each incoming
                        // page, so a later duplicate of page 5 merges into the page just added.
                        for (Page dotData : list) {
                            int i;
                            int size = pageList.size();
                            for (i = 0; i < size; i++) {
                                Page page = pageList.get(i);
                                if (dotData.page == page.page) {
                                    //添加笔迹点
                                    page.getDots().addAll(dotData.getDots());
                                    break;
                                }
                            }

                            // i only reaches size when the loop ends without a match.
                            if(i >= size) {
                                pageList.add(dotData);
                            }
                        }

                        Book.saveCache(book.time + "", pageList, SyncActivity.this);
                        emitter.onNext("成功");
                    }
                    else emitter.onNext("失败");
                }
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverAdapter<String>() {
                    @Override
                    public void onNext(String s) {
                        // On failure the screen stays open so another book can be chosen; the
                        // toast shows the outcome in either case.
                        hideLoading();
                        if("成功".equals(s)) {
                            setResult(RESULT_OK);
                            finish();
                        }

                        CToast.showCustomToast(getApplicationContext(), "导入"+s);

                    }
                });

    }

    private Book mCurent;
    private void craeteNewBook() {
        View item = LayoutInflater.from(this).inflate(R.layout.new_book_item, null, false);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Book book = new Book("未命名");
                // The new book goes to the front of the in-memory list before the save, but the
                // list is written to disk only on success.
                mBookList.add(0, book);

                //创建新作业本
                showLoading();

                Observable.create(
                        (ObservableOnSubscribe<String>) emitter -> {
                            List<Page> list = (List<Page>) MemCache.getAndRemoveCache("offline_pages");
                            if(list != null) {
                                // The offline pages become the new book's whole content, keyed by
                                // its time value as for an imported book.
                                Book.saveCache(book.time + "", list, SyncActivity.this);
                                emitter.onNext("成功");
                            }
                            else emitter.onNext("失败");
                        }
                )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ObserverAdapter<String>() {
                            @Override
                            public void onNext(String s) {
                                hideLoading();
                                CToast.showCustomToast(getApplicationContext(), "导入"+s);
                                if("成功".equals(s)) {
                                    // On success, a refresh_booklist flag is stored through
                                    // cacheForGetOnce alongside the saved list.
                                    MemCache.cacheForGetOnce("refresh_booklist", true);
                                    try {
                                        Book.saveLocalList(SyncActivity.this, mBookList);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    setResult(RESULT_OK);
                                }

                                // Unlike a book tap, creating a book closes the screen even on
                                // failure, without setting RESULT_OK.
                                finish();

                            }
                        });
            }
        });

        mSyncAdapter.addHeaderView(item);
    }
}
