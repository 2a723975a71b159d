/*
 * Pairs a list of AFDot values with a JSON object; both start null.
 */
package com.galvero.pen;

import com.galvero.structure.AFDot;

import java.util.List;

import org.json.JSONObject;

class PenMessage {
    public List<AFDot> dots;
    public JSONObject json;
}
