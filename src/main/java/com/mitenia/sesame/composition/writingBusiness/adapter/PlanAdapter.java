/*
 * Drives an editable writing plan. Title rows show a part's index and name with an add button;
 * item rows hold an edit field filled with content and hinted with the part intro. Item rows share
 * one focus listener supplied by the caller, and each edit field carries its position as a tag for
 * that listener. setRequestFocus arms a one-time focus request that the next bind of the matching
 * item row uses up.
 */
package com.mitenia.sesame.composition.writingBusiness.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.BaseRecycleAdapter;
import com.mitenia.sesame.composition.writingBusiness.data.PlanData;
import com.mitenia.sesame.composition.writingBusiness.holder.PlanItemHolder;
import com.mitenia.sesame.composition.writingBusiness.holder.PlanTitleHolder;

public class PlanAdapter extends BaseRecycleAdapter<RecyclerView.ViewHolder, PlanData> {
    /**
     * One-shot flag, cleared as soon as the target row takes focus, so later binds of that row do
     * not grab focus again.
     */
    public boolean requestFocus;
    /**
     * Adapter position of the item row that should take focus; it only matters while requestFocus
     * is true.
     */
    public int focusPosition;
    private View.OnFocusChangeListener onFocusChangeListener;

    public PlanAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 is an item row and any other type is a title row, matching the 0 and 1 that
        // getItemViewType returns.
        if (viewType == 0) {
            return new PlanItemHolder(LayoutInflater.from(getContext()).inflate(R.layout.plan_item_view, null, false));
        } else {
            return new PlanTitleHolder(LayoutInflater.from(getContext()).inflate(R.layout.plan_title_item, null, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PlanData data = getData(position);
        if (holder instanceof PlanItemHolder) {
            PlanItemHolder holder1 = (PlanItemHolder) holder;
            holder1.etItemContent.setText(data.getContent());
            holder1.etItemContent.setHint(data.getPartIntro());
            holder1.etItemContent.setTag(position);
            holder1.etItemContent.setOnFocusChangeListener(onFocusChangeListener);
            if (position == focusPosition) {
                if (requestFocus) {
                    requestFocus = false;
                    holder1.etItemContent.requestFocus();
                }
            }
        } else if (holder instanceof PlanTitleHolder) {
            PlanTitleHolder holder1 = (PlanTitleHolder) holder;
            holder1.tvIndex.setText(String.valueOf(data.getIndex()));
            holder1.tvTitle.setText(data.getPartName());
            holder1.ivAdd.setTag(position);
            holder1.ivAdd.setOnClickListener(this);
        }
    }

    @Override
    public int getItemViewType(int position) {
        PlanData data = getData(position);
        if (data.isTitle()) {
            return 1;
        } else {
            return 0;
        }
    }

    public void setOnFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener) {
        this.onFocusChangeListener = onFocusChangeListener;
    }

    /**
     * Call this before the target row is bound, for example before notifying a change, because the
     * flag is read only during binding.
     */
    public void setRequestFocus(boolean isNeedRequestFocus, int position) {
        requestFocus = isNeedRequestFocus;
        focusPosition = position;
    }

    @Override
    public int getItemLayoutId() {
        return 0;
    }
}
