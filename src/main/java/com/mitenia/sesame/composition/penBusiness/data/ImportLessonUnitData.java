/*
 * Parses a JSON array of units into a flat list for a sectioned view. A TITLE row is inserted each
 * time mname changes, and each row gets a shape string that marks the top or bottom of its group.
 */
package com.mitenia.sesame.composition.penBusiness.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImportLessonUnitData implements MultiItemEntity {
    public static final String BL_BR = "bottom_left_bottom_right";
    public static final String TL_TR = "top_left_top_right";

    public static final int TITLE = 1;
    public static final int BODY = 2;

    public int uid;
    public int idx;
    public String type;
    public String mname;
    public String name;
    public String shape ="";

    /**
     * Defaults to BODY; parse sets TITLE only on the header rows it inserts, and getItemType
     * returns this value.
     */
    public int UI_TYPE = BODY;


    public static List<ImportLessonUnitData> parse(String info) throws JSONException {
        List<ImportLessonUnitData> data = new ArrayList<>();
        JSONArray obj_array = new JSONArray(info);
        ImportLessonUnitData last_item = null;
        // Starting from "" means the first unit with an mname key gets a header, unless that mname
        // is itself "".
        String last = "";
        for (int i = 0; i < obj_array.length(); i++) {
            ImportLessonUnitData data1 = new ImportLessonUnitData();
            JSONObject book_obj = obj_array.optJSONObject(i);
            data1.uid = book_obj.optInt("uid");
            data1.idx = book_obj.optInt("idx");
            data1.type = book_obj.optString("type");
            data1.mname = book_obj.optString("mname");
            data1.name = book_obj.optString("name");
            // Units without an mname key are ungrouped: the first gets the top shape, the last the
            // bottom shape, and the rest keep "".
            if (!book_obj.has("mname")){
                if (i == 0){
                    data1.shape = TL_TR;
                }else if (i == obj_array.length() -1){
                    data1.shape = BL_BR;
                }
                data1.UI_TYPE = BODY;
            }else {
                // A new mname opens a group: a header with the top shape goes in before the unit,
                // and the previous unit gets the bottom shape. Example: mnames A, A, B, B give
                // header A, A, A(bottom), header B, B, B(bottom).
                if (!last.equals(data1.mname)){
                    ImportLessonUnitData head_data = new ImportLessonUnitData();
                    head_data.UI_TYPE = TITLE;
                    head_data.shape = TL_TR;
                    head_data.mname = data1.mname;
                    data.add(head_data);
                    if (last_item != null){
                        last_item.shape = BL_BR;
                    }
                }else {
                    if (i == obj_array.length() -1){
                        data1.shape = BL_BR;
                    }
                    data1.UI_TYPE = BODY;
                }
            }
            // last_item always points at the previous unit row, never at a header, so the bottom
            // shape lands on a unit.
            last_item = data1;
            last = data1.mname;
            data.add(data1);
        }
        return data;
    }

    @Override
    public int getItemType() {
        return UI_TYPE;
    }
}
