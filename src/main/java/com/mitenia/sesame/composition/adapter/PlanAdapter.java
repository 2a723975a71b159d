/*
 * Shows a plan as a mixed list of section titles and editable content rows, choosing the row kind
 * from each item's title flag and creating the matching holder. Content rows carry their position
 * as a tag and share one focus listener supplied from outside. Title rows send their add-button
 * taps to the adapter's own click handling, with the position as tag. A caller can arm a one-time
 * focus request for a row with setRequestFocus, and it is honoured on that row's next bind.
 */
package com.mitenia.sesame.composition.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.abase.BaseRecycleAdapter;
import com.mitenia.sesame.composition.adapterholder.PlanItemHolder;
import com.mitenia.sesame.composition.adapterholder.PlanTitleHolder;
import com.mitenia.sesame.composition.data.data.PlanData;

public class PlanAdapter extends BaseRecycleAdapter<RecyclerView.ViewHolder,PlanData>{

    /**
     * Row to focus while requestFocus is armed; it is only compared against positions during
     * binding.
     */
    public int focusPosition;
    private View.OnFocusChangeListener onFocusChangeListener;
    /**
     * One-shot flag: it is cleared as soon as the target row takes focus, so later rebinds of that
     * row don't pull focus back.
     */
    public boolean requestFocus = false;

    public PlanAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayoutId() {
        // Not consulted by this class, since onCreateViewHolder inflates a layout for each view
        // type itself.
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 comes from getItemViewType for non-title items; any other value, in practice 1,
        // gets the title layout.
        if(viewType == 0){
            return new PlanItemHolder(LayoutInflater.from(getContext()).inflate(R.layout.plan_item_view,null,false));
        }else{
            return new PlanTitleHolder(LayoutInflater.from(getContext()).inflate(R.layout.plan_title_item,null,false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PlanData data = getData(position);
        if(holder instanceof PlanItemHolder){
            final PlanItemHolder itemHolder = (PlanItemHolder) holder;
            itemHolder.etItemContent.setText(data.getContent());
            // The tag lets the shared focus listener tell which row's text field changed focus.
            itemHolder.etItemContent.setTag(position);
            itemHolder.etItemContent.setOnFocusChangeListener(onFocusChangeListener);
            if (position == focusPosition) {
                if (requestFocus) {
                    requestFocus = false;
                    itemHolder.etItemContent.requestFocus();
                }
            }
        }else if(holder instanceof PlanTitleHolder){
            final PlanTitleHolder titleHolder = (PlanTitleHolder) holder;
            titleHolder.tvIndex.setText(String.valueOf(data.getIndex()));
            titleHolder.tvTitle.setText(data.getPartName());
            titleHolder.ivAdd.setTag(position);
            titleHolder.ivAdd.setOnClickListener(this);
        }
    }

    @Override
    public int getItemViewType(int position) {
        PlanData planData = getData(position);
        // Title items map to 1 and all others to 0, matching the branches in onCreateViewHolder.
        if(planData.isTitle()){
            return 1;
        }else{
            return 0;
        }
    }

    public void setOnFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener) {
        this.onFocusChangeListener = onFocusChangeListener;
    }

    /**
     * Both values take effect on the next bind of focusPosition, for example when the list is
     * refreshed.
     */
    public void setRequestFocus(boolean requestFocus, int focusPosition){
        this.requestFocus = requestFocus;
        this.focusPosition = focusPosition;
    }
}
