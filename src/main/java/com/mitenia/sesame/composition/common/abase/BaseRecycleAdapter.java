/*
 * Keeps the adapter's backing list and context, and turns clicks on item views into listener calls
 * that carry a position read from the view's tag. Subclasses give the row layout through
 * getItemLayoutId, and getView inflates it. Replacing, inserting, appending and clearing the list
 * each call notifyDataSetChanged, so the whole list is redrawn. The adapter is itself the click
 * and long-click listener, so views that register it go through performItemClick and
 * performLongItemClick.
 */
package com.mitenia.sesame.composition.common.abase;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.mitenia.sesame.composition.common.interfaces.OnItemClickListener;
import com.mitenia.sesame.composition.common.interfaces.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecycleAdapter<VH extends RecyclerView.ViewHolder, D> extends RecyclerView.Adapter<VH> implements View.OnClickListener, View.OnLongClickListener {

    public List<D> getList() {
        return list;
    }

    public D getData(int position){
        return list.get(position);
    }

    /**
     * A null argument is ignored and keeps the current contents; otherwise the elements are copied
     * into the adapter's own list, so later changes to the caller's list don't show here.
     */
    public void setList(List<D> list) {
        if (null != list) {
            this.list.clear();
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void insertData(D data, int position) {
        list.add(position, data);
        notifyDataSetChanged();
    }

    public int getPosition(D d) {
        return list.indexOf(d);
    }

    public void clearn() {
        list.clear();
        notifyDataSetChanged();
    }

    public void appendList(List<D> list) {
        if (null != list) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Neither remove overload calls notifyDataSetChanged, so the caller must notify RecyclerView
     * after removing.
     */
    public void remove(D d){
        list.remove(d);
    }

    public void remove(int  position){
        list.remove(position);
    }

    public boolean contain(D d) {
        return list.contains(d);
    }

    public Context getContext() {
        return context;
    }

    private List<D> list;
    private Context context;

    public BaseRecycleAdapter(Context context) {
        this.context = context;
        this.list = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public View getView() {
        // With a null parent and attachToRoot false, the view is returned unattached and the
        // root's XML layout_ attributes are not applied.
        return LayoutInflater.from(context).inflate(getItemLayoutId(), null,false);
    }

    public abstract int getItemLayoutId();

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The position comes from the view's tag, so the binder must call setTag(position) with an
     * Integer; a missing or non-Integer tag reports position 0.
     */
    public void performItemClick(View v) {
        if (null != onItemClickListener) {
            Object tag = v.getTag();
            int position = 0;
            if (null != tag && tag instanceof Integer) {
                position = (int) tag;
            }
            onItemClickListener.onItemClick(v, position);
        }
    }

    /**
     * Returns the listener's result as the consumed flag, or false when no listener is set, so the
     * long click is not consumed.
     */
    public boolean performLongItemClick(View v) {
        if (null != onItemLongClickListener) {
            Object tag = v.getTag();
            int position = 0;
            if (null != tag && tag instanceof Integer) {
                position = (int) tag;
            }
            return onItemLongClickListener.onItemClick(v, position);
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        performItemClick(v);
    }


    @Override
    public boolean onLongClick(View v) {
        return performLongItemClick(v);

    }

    private OnItemLongClickListener onItemLongClickListener;

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    /**
     * With 5 items only position 4 is true; an empty list gives size-1 = -1, so no position
     * matches.
     */
    public boolean isLast(int position){
        if (list!=null&&position==list.size()-1)return  true;
        return false;
    }
}
