/*
 * Shows a grid of punctuation and editing symbol keys, each drawn from an image resource looked up
 * by the item's picture name. Every key image carries its position as a tag and has this adapter
 * as both click and long-click listener, so taps and long presses on a key reach the adapter
 * together with that position.
 */
package com.mitenia.sesame.composition.writingBusiness.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.BaseRecycleAdapter;
import com.mitenia.sesame.composition.writingBusiness.data.SymbolData;
import com.mitenia.sesame.composition.writingBusiness.holder.CompositionWriteSymbolViewHolder;

public class WriteSymbolAdapter extends BaseRecycleAdapter<CompositionWriteSymbolViewHolder, SymbolData> {

    private int itemWidth = 0;
    private int itemHeight = 0;
    private RecyclerView recyclerView;

    public WriteSymbolAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public CompositionWriteSymbolViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new CompositionWriteSymbolViewHolder(getView());
    }

    @Override
    public void onBindViewHolder(@NonNull CompositionWriteSymbolViewHolder holder, int position) {
        final SymbolData data = getData(position);
        // If the name matches no case the id is 0, and the image view is left without an image.
        holder.ivSymbol.setImageResource(getImg(data.getPic()));
        holder.ivSymbol.setTag(position);
        holder.ivSymbol.setOnClickListener(this);
        // Long presses go to the same adapter as clicks, through a separate callback.
        holder.ivSymbol.setOnLongClickListener(this);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.composition_write_symbol_item;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Maps a picture name to its mipmap id by exact, case-sensitive match, so symbol_left_DQM maps
     * to symbol_left_dqm, while symbol_left_dqm itself returns 0. Names outside the listed cases
     * return 0, and a null name throws NullPointerException from the string switch.
     */
    public int getImg(String pic) {
        int img = 0;
        switch (pic) {
            case "symbol_question_mark":
                img = R.mipmap.symbol_question_mark;
                break;
            case "symbol_black":
                img = R.mipmap.symbol_black;
                break;
            case "symbol_comma":
                img = R.mipmap.symbol_comma;
                break;
            case "symbol_delete":
                img = R.mipmap.symbol_delete;
                break;
            case "symbol_ellipsis":
                img = R.mipmap.symbol_ellipsis;
                break;
            case "symbol_exclamatory_mark":
                img = R.mipmap.symbol_exclamatory_mark;
                break;
            case "symbol_full_stop":
                img = R.mipmap.symbol_full_stop;
                break;
            case "symbol_left_DQM":
                img = R.mipmap.symbol_left_dqm;
                break;
            case "symbol_maohao":
                img = R.mipmap.symbol_maohao;
                break;
            case "symbol_right_DQM":
                img = R.mipmap.symbol_right_dqm;
                break;
            case "symbol_enter":
                img = R.mipmap.symbol_enter;
                break;
            case "symbol_semicolon":
                img = R.mipmap.symbol_semicolon;
                break;
        }

        return img;
    }
}
