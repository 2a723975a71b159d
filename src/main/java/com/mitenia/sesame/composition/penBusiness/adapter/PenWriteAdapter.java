/*
 * Shows a book's pages as stroke canvases and saves or restores them through Book's cache, keyed
 * by the book's creation time.
 */
package com.mitenia.sesame.composition.penBusiness.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.penBusiness.data.Book;
import com.mitenia.sesame.composition.penBusiness.data.Page;
import com.mitenia.sesame.composition.penBusiness.view.SignatureView;

import java.util.List;

import org.json.JSONException;

public class PenWriteAdapter extends BaseQuickAdapter<Page,BaseViewHolder> {
 /**
  * The key under which Book saves and loads this book's pages.
  */
 private String bookCreateTime;
 public PenWriteAdapter(String bookCreateTime){
  super(R.layout.pen_write_cancvs,null);
  this.bookCreateTime = bookCreateTime;
 }

 @Override
 protected void convert(@NonNull BaseViewHolder helper, Page page) {
  SignatureView sigView = helper.getView(R.id.signatureView);
  sigView.setPathBuilder(page.pathBuilder);
 }

 public void cache(Context mContext){
  // Saves the pages the adapter currently holds.
  Book.saveCache(bookCreateTime,getData(),mContext);
 }

 /**
  * Each cached page is appended after the data already present. Its path is built from its raw
  * dots before the dots are cleared, and the method returns true once every page has been added.
  */
 public boolean  loadCache(int pageIndex,int pageSize,Context mContext) throws JSONException {
  List<com.mitenia.sesame.composition.penBusiness.data.Page> pages  = Book.loadCache(bookCreateTime,mContext);
  for (com.mitenia.sesame.composition.penBusiness.data.Page page : pages) {
   page.pathBuilder.calculateAllDotPath(page.getDots());
   // This runs after the path is built, because calculateAllDotPath reads the dots that this line
   // then drops.
   page.setDots(null);
   addData(page);
  }
  return true;
 }
}
