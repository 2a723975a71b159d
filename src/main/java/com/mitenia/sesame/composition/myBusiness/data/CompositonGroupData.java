/*
 * Parses a JSON array of group objects and buckets them by class name into a map of lists. Within
 * each list the items keep the array's order. Groups marked 1 come out preselected.
 */
package com.mitenia.sesame.composition.myBusiness.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompositonGroupData {
    public boolean longItem;
    /**
     * Starts true, unlike the other flags; parse never changes it.
     */
    public boolean enable = true;
    public boolean select;
    public String className;
    public String classid;
    public String groupname;
    public int groupid;
    public int zuowencount;
    public int mark;
    public String inclassStatus;

    public static Map<String, List<CompositonGroupData>> parse(String data) throws JSONException {
        Map<String, List<CompositonGroupData>> glist=new HashMap<>();
        // Text that is not a JSON array throws JSONException to the caller.
        JSONArray ga = new JSONArray(data);
        for (int j = 0; j < ga.length(); j++) {
            // Every element must be a JSON object: optJSONObject gives null otherwise, and the
            // next call would throw.
            JSONObject go = ga.optJSONObject(j);
            CompositonGroupData item=new CompositonGroupData();
            item.groupid=go.optInt("groupid");
            item.groupname=go.optString("groupname");
            item.classid=go.optString("classid");
            item.className=go.optString("classname");
            item.mark=(go.optInt("mark"));
            // Only mark 1 reads inclassst and sets select; any other mark leaves select false and
            // inclassStatus null.
            if (item.mark==1){
                item.inclassStatus=(go.optString("inclassst"));
                item.select=true;
            }

            // Items whose classname is absent all share one key, since optString returns the same
            // default for each.
            List<CompositonGroupData> sglist=glist.get(item.className);
            if (sglist==null){
                sglist=new ArrayList<>();
                sglist.add(item);
                glist.put(item.className,sglist);
            }else sglist.add(item);
        }
        return glist;
    }
}
