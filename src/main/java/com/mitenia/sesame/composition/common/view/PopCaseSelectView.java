/*
 * Popup list for picking a case. A RecyclerView backed by PopCaseSelectAdapter has a header row
 * holding the composition title and a modify icon. Callers fill it with setList, set the title
 * with setTitle, and attach separate handlers for item taps and for taps on the panel, icon or
 * title.
 */
package com.mitenia.sesame.composition.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.interfaces.OnItemClickListener;
import com.mitenia.sesame.composition.writingBusiness.adapter.PopCaseSelectAdapter;
import com.mitenia.sesame.composition.writingBusiness.data.PopCaseSelectData;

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

    private void init(){
        // The header is inflated on its own and handed to the adapter, so the title and icon
        // scroll with the list as its first row.
        View head = LayoutInflater.from(getContext()).inflate(R.layout.pop_adapter_head, null, false);
        ivModify = head.findViewById(R.id.ivModify);
        tvCompositionTitle = head.findViewById(R.id.tvCompositionTitle);
        // Inflating with a null parent drops the XML root's layout attributes, so addView below
        // gives it this FrameLayout's default layout params.
        view = LayoutInflater.from(getContext()).inflate(R.layout.pop_case_select_view, null, false);
        rvRecyclerView = view.findViewById(R.id.rvRecyclerView);
        adapter = new PopCaseSelectAdapter(getContext());
        rvRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        rvRecyclerView.setAdapter(adapter);
        adapter.addHeader(head);
        addView(view);
    }

    public void setList(List<PopCaseSelectData> list){
        adapter.setList(list);
    }

    public void setTitle(String title){
        // A title that already contains 《 is shown as is, and any other title is wrapped, so
        // "Spring" becomes 《Spring》. A null title is shown as 《null》.
        if(title != null && title.contains("《"))tvCompositionTitle.setText(title);
        else tvCompositionTitle.setText("《"+title+"》");
        // Scrolling to position 0 brings the header row with the new title back into view.
        rvRecyclerView.scrollToPosition(0);
    }

    public void setAdapterClick(OnItemClickListener listener){
        adapter.setOnItemClickListener(listener);
    }

    /**
     * One listener serves three targets, the panel, the icon and the title, so the handler cannot
     * tell which one was tapped unless it checks the View it receives.
     */
    public void  setOnclickListener(OnClickListener listener){
        view.setOnClickListener(listener);
        ivModify.setOnClickListener(listener);
        tvCompositionTitle.setOnClickListener(listener);
    }
}
