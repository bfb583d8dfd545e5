/*
 * Records one control-click event ("et" = "cc") as a map of string fields plus an "ad" list of
 * per-click timestamps, and turns it into JSON. The constructor fills the map, update raises the
 * count and appends a detail entry through addData, and buildJsonNode reads the map. All three
 * methods are synchronized on the instance.
 */
package com.alipay.alipaysecuritysdk.rds.v2.model.action;

import com.alipay.alipaysecuritysdk.modules.core.SdkUtil;
import com.alipay.alipaysecuritysdk.rds.v2.model.BaseNodeModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionControlClickNodeModel extends BaseNodeModel {
    public static final String[] mapKeys = new String[]{"type", "pn", "cn", "et", "ad", "t", "seq", "num"};
    private Map<String, Object> map = new HashMap<>();
    /**
     * Same list object that the constructor stores under "ad", so entries appended later show up
     * in the map without putting it again.
     */
    private List<Map<String, String>> ad = new ArrayList<>();

    /**
     *      type-当前控件所在类型
     *      cn-当前控件的控件类型
     *      pn-当前控件的页面统一资源标志route
     *      t-当前操作的时间戳
     *      num-同一时间同一个页面同一个控件上操作的次数
     */
    public ActionControlClickNodeModel(String pn, String cn, String type, int seq){
        // 当前控件所在类型
        map.put("type", type);
        // A pn or cn for which SdkUtil.isEmpty holds is stored as "-"; a null type is stored as
        // null and later left out of the JSON.
        map.put("pn", SdkUtil.isEmpty(pn) ? "-" : pn);
        // 当前控件的控件类型
        map.put("cn", SdkUtil.isEmpty(cn) ? "-" : cn);
        map.put("et", "cc");
        map.put("ad", ad);
        map.put("t", String.valueOf(System.currentTimeMillis()));
        map.put("seq", String.valueOf(seq));
        map.put("num", 1);
    }

    /**
     * 添加详细内容
     */
    public synchronized void addData() {
        HashMap<String, String> data = new HashMap<>();
        data.put("t", String.valueOf(System.currentTimeMillis()));
        ad.add(data);
    }

    /**
     * 更新数据
     */
    public synchronized void update(int num){
        // The count may be an Integer or the String left by buildJsonNode, so it goes through
        // String.valueOf before parsing.
        int fin = Integer.parseInt(String.valueOf(map.get("num")));
        fin += num;
        map.put("num", fin);
        // Exactly one entry is appended whatever num is: from 1, update(3) gives 4 with one new
        // timestamp.
        addData();
    }

    @Override
    public synchronized JSONObject buildJsonNode() {
        JSONObject json = new JSONObject();
        // Rewrites the count as a String in the map, because the loop below emits only String,
        // BaseNodeModel and List values and would drop an Integer.
        map.put("num", String.valueOf(map.get("num")));
        for (String s : mapKeys) {
            Object value = map.get(s);
            try {
                if (value != null && value instanceof java.lang.String) {
                    json.put(s, value);
                } else if (value != null && value instanceof BaseNodeModel) {
                    json.put(s, ((BaseNodeModel) value).buildJsonNode());
                } else if (value != null && value instanceof java.util.List) {
                    List temp = (List) value;
                    // 只保留最近的20条
                    if(temp.size() > 20){
                        // Only the output is cut to the newest 20; the backing list keeps every
                        // entry, e.g. 25 entries give subList(5, 25).
                        temp = temp.subList(temp.size() - 20, temp.size());
                    }
                    // A JSONException here just leaves this key out of the result.
                    json.put(s, SdkUtil.toJson(temp));
                }
            } catch (JSONException ignored) { }
        }
        return json;
    }
}
