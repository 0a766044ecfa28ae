/*
 * Collects request parameters in a TreeMap, so keys stay sorted and a repeated key replaces the
 * earlier value. Each add returns this for chaining, and int values become strings through
 * ConvertHelper. getParams returns the map itself, not a copy, and that map is what HttpUtil's
 * verb methods take. toJson builds the same flat all-string JSON as HttpUtil.hashMapToJson and
 * returns {} when the map is empty.
 */
package com.elnolia.frame.net;

import com.elnolia.util.ConvertHelper;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class UtilParams {
    private TreeMap<String, String> params = new TreeMap<String, String>();

    public UtilParams(){}

    public UtilParams(String k, String v) {
        add(k, v);
    }

    public UtilParams(String k, int v) {
        add(k, v);
    }

    public UtilParams add(String k, String v) {
        params.put(k, v);
        return this;
    }

    public UtilParams add(String k, int v) {
        params.put(k, ConvertHelper.toString(v));
        return this;
    }

    public int size(){
        return params == null ? 0 : params.size();
    }

    public void clear(){
        if(params != null){
            params.clear();
        }
    }

    public TreeMap<String, String> getParams() {
        return params;
    }

    public String toJson() {
        String string = "{";
        for (Iterator<Map.Entry<String, String>> it = params.entrySet().iterator(); it
                .hasNext();) {
            Map.Entry<String, String> e = it.next();
            string += JSONObject.quote(String.valueOf(e.getKey())) + ":";
            string += JSONObject.quote(String.valueOf(e.getValue())) + ",";
        }
        // 去掉末尾多余的逗号
        int lastComma = string.lastIndexOf(",");
        if (lastComma >= 0)
            string = string.substring(0, lastComma);
        string += "}";
        return string;
    }
}
