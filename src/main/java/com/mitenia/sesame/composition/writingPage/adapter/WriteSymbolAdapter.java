/*
 * Shows symbol keys as list items, turning each SymbolData pic code into a bundled image through
 * getImg. Every symbol image passes both taps and long presses to the adapter itself, tagged with
 * its position, so the shared handlers decide what a key does. A RecyclerView can be handed in
 * through setRecyclerView after construction and is kept in a field. The two item size fields
 * start at zero.
 */
package com.mitenia.sesame.composition.writingPage.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.BaseRecycleAdapter;
import com.mitenia.sesame.composition.writingPage.data.SymbolData;
import com.mitenia.sesame.composition.writingPage.holder.CompositionWriteSymbolViewHolder;

public class WriteSymbolAdapter extends BaseRecycleAdapter<CompositionWriteSymbolViewHolder, SymbolData> {

    /**
     * Stays null until setRecyclerView is called, because the constructor does not set it.
     */
    private RecyclerView recyclerView;
    private int itemWidth = 0;
    private int itemHeight = 0;
    public WriteSymbolAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public CompositionWriteSymbolViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CompositionWriteSymbolViewHolder(getView());
    }

    @Override
    public void onBindViewHolder(@NonNull CompositionWriteSymbolViewHolder viewHolder, int position) {
        SymbolData data = getData(position);
        // getImg returns 0 for a pic code it does not list, and that 0 is what gets passed to
        // setImageResource here.
        viewHolder.ivSymbol.setImageResource(getImg(data.getPic()));

        // The tag and both listeners are set on every bind because a recycled holder may last have
        // shown another position.
        viewHolder.ivSymbol.setTag(position);
        viewHolder.ivSymbol.setOnClickListener(this);
        viewHolder.ivSymbol.setOnLongClickListener(this);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.composition_write_symbol_item;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Maps a symbol code to its image resource by exact, case-sensitive match, and unmatched codes
     * give 0. A null code throws NullPointerException, because a String switch calls hashCode on
     * it. For example, "symbol_left_DQM" matches, but "symbol_left_dqm" in lower case falls
     * through and returns 0, even though the resource name itself is lower case.
     */
    public int getImg(String code){
        int result = 0;
        switch (code){
            case "symbol_comma":
                result = R.mipmap.symbol_comma;
                break;
            case "symbol_full_stop":
                result = R.mipmap.symbol_full_stop;
                break;
            case "symbol_semicolon":
                result = R.mipmap.symbol_semicolon;
                break;
            case "symbol_exclamatory_mark":
                result = R.mipmap.symbol_exclamatory_mark;
                break;
            case "symbol_maohao":
                result = R.mipmap.symbol_maohao;
                break;
            case "symbol_question_mark":
                result = R.mipmap.symbol_question_mark;
                break;
            case "symbol_ellipsis":
                result = R.mipmap.symbol_ellipsis;
                break;
            case "symbol_delete":
                result = R.mipmap.symbol_delete;
                break;
            case "symbol_left_DQM":
                result = R.mipmap.symbol_left_dqm;
                break;
            case "symbol_right_DQM":
                result = R.mipmap.symbol_right_dqm;
                break;
            case "symbol_black":
                result = R.mipmap.symbol_black;
                break;
            case "symbol_enter":
                result = R.mipmap.symbol_enter;
                break;
        }

        return result;
    }
}
