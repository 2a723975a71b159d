/*
 * Keeps a named book with a creation timestamp and provides static JSON persistence under the
 * app's external "composition_book" directory. saveLocalList and getLocalList write and read one
 * per-user file of name/time pairs. saveCache writes a list of pages with their pen dots to
 * name.txt, and loadCache reads id.txt back into Page objects. Book number, width and height are
 * stored once per page, taken from its first dot, and copied back onto every dot on load.
 */
package com.mitenia.sesame.composition.penBusiness.data;

import android.content.Context;
import android.text.TextUtils;

import com.mitenia.sesame.composition.common.util.FileUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.log.DLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Book {
    /**
     * Stamps the book with the current wall-clock time in milliseconds.
     */
    public Book(String n){
        name = n;
        time = System.currentTimeMillis();
    }
    public Book(String n, long t){
        name = n;
        time = t;
    }

    public String name;

    public long time;

    /**
     * UI-only flag: saveLocalList does not write it, so books from getLocalList always start with
     * it false.
     */
    public boolean selected;

    /**
     * A null list writes nothing and leaves any earlier file in place; an empty list writes "[]".
     */
    public static void saveLocalList(Context context, List<Book> books) throws JSONException {
        if (books != null){
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < books.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name", books.get(i).name);
                jsonObject.put("time", books.get(i).time);
                jsonArray.put(jsonObject);
            }
            // The file name is prefixed with the user id from Pref, so each user has a separate
            // book list in the same directory.
            FileUtil.saveStringToFile(jsonArray.toString(), context.getExternalFilesDir("composition_book") + "/" + Pref.getUid() + "_book.json");
        }
    }

    public static List<Book> getLocalList(Context context) throws JSONException {
        List<Book> books = new ArrayList<>();
        String info = FileUtil.readString(context.getExternalFilesDir("composition_book") + "/" + Pref.getUid() + "_book.json");
        // A missing or empty file yields an empty list; text that is not a JSON array throws
        // JSONException.
        if (!TextUtils.isEmpty(info)){
            JSONArray page1Array = new JSONArray(info);
            for (int i = 0; i < page1Array.length(); i++) {
                JSONObject obj = page1Array.optJSONObject(i);
                // Missing keys fall back to "" for name and 0 for time through the opt getters.
                Book book = new Book(obj.optString("name"));
                book.time = obj.optLong("time");
                books.add(book);
            }
        }
        return books;
    }

    /**
     * Deletes the file named after the book's time value; the boolean result of delete is ignored,
     * so a missing file is passed over silently.
     */
    public static void deleteCache(Book book, Context context){
        new File(context.getExternalFilesDir("composition_book")
                + "/" + book.time + ".txt").delete();
    }

    /**
     * Each page becomes an object with its list position as index, its page number and a dots
     * array; a JSONException is caught and printed, so nothing is written in that case.
     */
    public static void saveCache(String name, List<Page> pages, Context context){
        try{
            JSONArray page1Array = new JSONArray();
            for (int i = 0; i < pages.size(); i++) {
                Page page1 = pages.get(i);
                JSONObject page1Object = new JSONObject();
                page1Object.put("index", i);
                page1Object.put("page", page1.page);
                JSONArray dotArray = new JSONArray();
                // getDots falls back to the page's PathBuilder when no list was set. A page with
                // no dots gets an empty dots array and no book fields.
                if (page1.getDots() != null && page1.getDots().size() > 0){
                    DotData dotData = page1.getDots().get(0);
                    page1Object.put("book_no", dotData.book_no);
                    page1Object.put("book_width", dotData.book_width);
                    page1Object.put("book_height", dotData.book_height);
                    // Only type, X and Y are stored per dot. Pressure and discard are lost and
                    // come back as 0 from loadCache.
                    for (DotData dotData1 : page1.getDots()) {
                        JSONObject dotObject = new JSONObject();
                        dotObject.put("type", dotData1.type);
                        dotObject.put("X", dotData1.X);
                        dotObject.put("Y", dotData1.Y);
                        dotArray.put(dotObject);
                    }
                }
                page1Object.put("dots", dotArray);
                page1Array.put(page1Object);
            }
            DLog.e(page1Array.toString());
            if (!TextUtils.isEmpty(page1Array.toString())){
                // The file is named name.txt, which is the name loadCache reads through its
                // calculationId argument.
                FileUtil.saveStringToExternalFile(page1Array.toString(), name+".txt", "composition_book", context);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds pages in file order and does not read the stored index. A missing or empty file
     * returns an empty list.
     */
    public static List<Page> loadCache(String calculationId, Context context) throws JSONException {
        List<Page> pages = new ArrayList<>();
        String info = FileUtil.readString(context.getExternalFilesDir("composition_book")
                + "/" + calculationId + ".txt");
        if (TextUtils.isEmpty(info))
            return pages;
        JSONArray page1Array = new JSONArray(info);
        for (int i = 0; i < page1Array.length(); i++) {
            JSONObject obj = page1Array.optJSONObject(i);
            Page page = new Page(obj.optInt("page"));
            JSONArray dotArray = obj.optJSONArray("dots");
            List<DotData> dotDataList = new ArrayList<>();
            // Pages stored without a dots array keep their dot list null, so Page.getDots falls
            // back to that page's own PathBuilder.
            if (dotArray != null){
                for (int j = 0; j < dotArray.length(); j++) {
                    DotData dotData = new DotData();
                    // Unlike the opt calls around it, getJSONObject throws JSONException if an
                    // entry is not an object.
                    JSONObject dotObject = dotArray.getJSONObject(j);
                    // Page number and the three book fields come from the enclosing page object
                    // and are repeated on every dot.
                    dotData.page = obj.optInt("page");
                    dotData.type = dotObject.optInt("type");
                    dotData.X = dotObject.optInt("X");
                    dotData.Y = dotObject.optInt("Y");
                    dotData.book_no = obj.optInt("book_no");
                    dotData.book_width = obj.optInt("book_width");
                    dotData.book_height = obj.optInt("book_height");
                    dotDataList.add(dotData);
                }
                page.setDots(dotDataList);
            }
            pages.add(page);
        }
        return pages;
    }

}
