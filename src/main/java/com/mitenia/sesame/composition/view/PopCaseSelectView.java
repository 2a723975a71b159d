/*
 * Wraps a RecyclerView list of case entries in a frame layout. A header row holding a title and a
 * modify icon sits above the list. Callers feed data through setList, set the header title, and
 * attach an item listener plus one click listener that is shared by the container, icon and title.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.adapter.PopCaseSelectAdapter;
import com.mitenia.sesame.composition.data.data.PopCaseSelectData;
import com.mitenia.sesame.composition.interfaces.OnItemClickListener;

import java.util.List;

public class PopCaseSelectView extends FrameLayout {

    private RecyclerView rvRecyclerView;
    private PopCaseSelectAdapter adapter;
    private TextView tvCompositionTitle;
    private ImageView ivModify;
    private View view;

    public PopCaseSelectView(@NonNull Context context) {
        this(context, null);
    }

    public PopCaseSelectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {

        // Inflated without a parent because the adapter, not this layout, places the header as a
        // list row.
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.pop_adapter_head, null, false);
        ivModify = (ImageView) headView.findViewById(R.id.ivModify);
        tvCompositionTitle = (TextView) headView.findViewById(R.id.tvCompositionTitle);

        // Inflated unattached, then added as this frame's only child at the end of init.
        view = LayoutInflater.from(getContext()).inflate(R.layout.pop_case_select_view, null, false);

        rvRecyclerView = (RecyclerView) view.findViewById(R.id.rvRecyclerView);
        adapter = new PopCaseSelectAdapter(getContext());
        rvRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        rvRecyclerView.setAdapter(adapter);

        // The header is registered through the adapter rather than added as a child view.
        adapter.addHeader(headView);

        addView(view);

    }


    public void setList(List<PopCaseSelectData> list) {
        adapter.setList(list);
    }

    public void setTitle(String title) {
        // Wraps the title in 《》 marks and scrolls back to the top, so the header is visible after
        // a new title.
        tvCompositionTitle.setText("《" + title + "》");
        rvRecyclerView.scrollToPosition(0);
    }

    public void setAdapterClick(OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }

    /**
     * One listener serves the container, icon and title, so it must tell them apart by the clicked
     * view.
     */
    public void setOnclickListener(View.OnClickListener listener) {
        view.setOnClickListener(listener);
        ivModify.setOnClickListener(listener);
        tvCompositionTitle.setOnClickListener(listener);
    }


}
