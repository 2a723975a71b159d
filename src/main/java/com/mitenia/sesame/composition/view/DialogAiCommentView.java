/*
 * A dialog body that shows a title and a vertical RecyclerView of NetPartTaskData items. Display
 * and item clicks are handled by an AiCommentAdapter created when the view is built. Callers pass
 * in the list and the item-click listener, and both go straight to that adapter.
 */
package com.mitenia.sesame.composition.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.adapter.AiCommentAdapter;
import com.mitenia.sesame.composition.data.net.NetPartTaskData;
import com.mitenia.sesame.composition.interfaces.OnDialogClickListener;
import com.mitenia.sesame.composition.interfaces.OnItemClickListener;

import java.util.List;

public class DialogAiCommentView extends FrameLayout {
    private TextView tvTitle;
    private RecyclerView rvRecyclerView;
    private AiCommentAdapter adapter;
    private OnDialogClickListener onDialogClickListener;

    public DialogAiCommentView(@NonNull Context context) {
        this(context, null);
    }

    public DialogAiCommentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * The adapter and layout manager are attached here, so setList and setOnItemClickListener can
     * be called as soon as the constructor returns.
     */
    private void initView() {
        LayoutInflater from = LayoutInflater.from(getContext());
        View view = from.inflate(R.layout.dialog_preveiw_comment_view, null, false);
        this.addView(view);


        tvTitle = findViewById(R.id.tv_title);
        rvRecyclerView = findViewById(R.id.rv_recyclerView);
        adapter = new AiCommentAdapter(getContext());
        rvRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        rvRecyclerView.setAdapter(adapter);

    }

    /**
     * The list is handed to the adapter as given; how it refreshes the rows is up to
     * AiCommentAdapter.
     */
    public void setList(List<NetPartTaskData> list) {
        adapter.setList(list);
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    /**
     * The listener is stored on the adapter, not on this view, so it applies to rows bound after
     * the call.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        adapter.setOnItemClickListener(onItemClickListener);
    }
}
