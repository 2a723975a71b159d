/*
 * Puts header views before the data rows and footer views after them, in one position space:
 * headers take 0..h-1, data takes h..h+n-1, and footers follow. getItemViewType gives each header
 * and footer its own view type, and onCreateViewHolder maps that type back to the stored view.
 * onBindViewHolder skips those views, leaving data rows to the subclass's onSubCreateViewHolder
 * and onSubBindViewHolder.
 */
package com.mitenia.sesame.composition.common.abase;

import android.content.Context;
import androidx.annotation.NonNull;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.mitenia.sesame.composition.common.abase.AdditionalViewholder;

public abstract class HeadRecycleAdapter <VH extends AdditionalViewholder, D> extends BaseRecycleAdapter<AdditionalViewholder,D> {

    /**
     * These view types must differ from any value getSubItemViewType returns, or rows would be
     * created as headers or footers.
     */
    // Header i uses view type HEADER + i and footer i uses FOOTER + i.
    private static final int HEADER = 0x2000000;
    private static final int FOOTER = 0x3000000;
    /**
     * Type given to every data row unless getSubItemViewType is overridden.
     */
    private static final int ITEM =   0x1000003;

    private SparseArray<View> headers = new SparseArray<>();
    private SparseArray<View> footers = new SparseArray<>();
    private int headPosition = -1;
    private int footPosition = -1;
    public HeadRecycleAdapter(Context context) {
        super(context);
    }


    @NonNull
    @Override
    public AdditionalViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType >= HEADER && viewType < HEADER + headers.size()) {
            // Each header and footer has its own view type, so a recreated holder gets the same view.
            return new AdditionalViewholder(headers.get(viewType - HEADER));
        } else if (viewType >= FOOTER && viewType < FOOTER + footers.size()) {
            return new AdditionalViewholder(footers.get(viewType - FOOTER));
        }
        return onSubCreateViewHolder(parent, viewType);
    }
    public abstract VH  onSubCreateViewHolder(@NonNull ViewGroup parent, int viewType);


    @Override
    public void onBindViewHolder(@NonNull AdditionalViewholder holder, int position) {
        if (isHeader(position) || isFooter(position)) {

            // 如果是头部或者底部，什么都不会执行
            return;
        }
        // The subclass receives the adapter position, including the header offset: with 2 headers
        // the first data row arrives as 2, and getData(2) maps it back to list index 0.
        onSubBindViewHolder((VH) holder, position);
    }

    public abstract void onSubBindViewHolder(@NonNull VH holder, int position);

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return HEADER + position;
        }
        if (isFooter(position)) {
            // With 2 headers and 3 data rows, position 5 gives FOOTER + 5 - 3 - 2 = FOOTER + 0,
            // the first footer.
            return FOOTER + position - super.getItemCount() - headers.size();
        }

        return getSubItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + headers.size() + footers.size();
    }

    @Override
    public boolean isLast(int position) {
        // Unlike the base version, this counts headers and footers, so it is true only for the
        // adapter's final row.
        return position == getItemCount()-1;
    }

    public void addHeader(View view) {
        // The key is the current size, so keys run from 0 upward in the order added;
        // onCreateViewHolder looks views up by type minus HEADER, which relies on this.
        headers.put(headers.size(), view);
    }
    public void addFooter(View view) {
        footers.put(footers.size(), view);
    }


    public int getHeaderSize() {
        return headers.size();
    }

    public int getFooterSize() {
        return footers.size();
    }


    public boolean isHeader(int position) {
        return headers.size() != 0 && position < headers.size();
    }
    public boolean isFooter(int position) {
        // Footers start right after the headers and the data rows; with 1 header and 3 data rows,
        // positions from 4 on are footers.
        return position >= super.getItemCount() + headers.size();
    }

    @Override
    public D getData(int position) {
        // Headers and footers have no data and return null; for data rows the header count is
        // taken off to get the list index.
        return isHeader(position) || isFooter(position) ? null : super.getData(position - getHeaderSize());
    }


    public int getSubItemViewType(int position){
        return ITEM;
    }
}
