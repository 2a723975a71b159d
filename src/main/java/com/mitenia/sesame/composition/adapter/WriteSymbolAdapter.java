/*
 * Lists punctuation and editing symbols as image buttons. onBindViewHolder turns each SymbolData's
 * picture name into a drawable id through getImg. It registers this adapter for both click and
 * long click, and tags each image with its position.
 */
package com.mitenia.sesame.composition.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.abase.BaseRecycleAdapter;
import com.mitenia.sesame.composition.adapterholder.CompositionWriteSymbolViewHolder;
import com.mitenia.sesame.composition.data.data.SymbolData;

public class WriteSymbolAdapter extends BaseRecycleAdapter<CompositionWriteSymbolViewHolder, SymbolData> {

    private int itemWidth = 0;

    private int itemHeight = 0;

    private RecyclerView recyclerView;

    public WriteSymbolAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public CompositionWriteSymbolViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new CompositionWriteSymbolViewHolder(getView());
    }

    @Override
    public void onBindViewHolder(@NonNull CompositionWriteSymbolViewHolder handler, int position) {
        SymbolData data = getData(position);
        handler.ivSymbol.setImageResource(getImg(data.getPic()));
        // The position tag lets a click or long-click handler that only receives the view find the
        // matching SymbolData.
        handler.ivSymbol.setTag(position);
        handler.ivSymbol.setOnClickListener(this);
        handler.ivSymbol.setOnLongClickListener(this);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Maps a picture name to a mipmap id by exact, case-sensitive match and returns 0 for any name
     * not listed. A null name throws NullPointerException from the string switch.
     */
    public int getImg(String fullPath){
        int id = 0;
        switch (fullPath){
            case "symbol_maohao":
                id = R.mipmap.symbol_maohao;
                break;
            // Android resource names must be lowercase, so the DQM keys map to lowercase ids. A
            // name written as symbol_left_dqm would not match and would get 0.
            case "symbol_left_DQM":
                id = R.mipmap.symbol_left_dqm;
                break;
            case "symbol_right_DQM":
                id = R.mipmap.symbol_right_dqm;
                break;
            case "symbol_ellipsis":
                id = R.mipmap.symbol_ellipsis;
                break;
            case "symbol_delete":
                id = R.mipmap.symbol_delete;
                break;
            case "symbol_comma":
                id = R.mipmap.symbol_comma;
                break;
            case "symbol_enter":
                id = R.mipmap.symbol_enter;
                break;
            case "symbol_exclamatory_mark":
                id = R.mipmap.symbol_exclamatory_mark;
                break;
            case "symbol_question_mark":
                id = R.mipmap.symbol_question_mark;
                break;
            case "symbol_semicolon":
                id = R.mipmap.symbol_semicolon;
                break;
            case "symbol_black":
                id = R.mipmap.symbol_black;
                break;
            case "symbol_full_stop":
                id = R.mipmap.symbol_full_stop;
                break;
        }
        return id;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.composition_write_symbol_item;
    }
}
