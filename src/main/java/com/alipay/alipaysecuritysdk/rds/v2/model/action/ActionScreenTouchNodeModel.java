/*
 * Records screen-touch events ("et" = "st") on a page and control; each detail entry stores the
 * touch x and y as decimal strings plus a timestamp. The constructor sets count 1 and an empty
 * "ad" list without a top-level "t". Update adds to the count and appends one point via addData,
 * and buildJsonNode serialises the fields, keeping the newest 20 points. All three methods lock on
 * the instance.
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

public class ActionScreenTouchNodeModel extends BaseNodeModel {
    public static final String[] mapKeys = new String[]{"type", "pn", "cn", "et", "ad", "t", "seq", "num"};
    private Map<String, Object> map = new HashMap<>();
    /**
     * Same list the map holds under "ad"; addData writes here and buildJsonNode reads it through
     * the map.
     */
    private List<Map<String, String>> ad = new ArrayList<>();

    /**
     *      type-当前控件所在类型
     *      cn-当前控件的控件名称
     *      pn-当前控件的页面统一资源标志
     *      t-当前操作的时间戳
     *      num-同一时间同一个页面同一个控件上操作的次数
     */
    public ActionScreenTouchNodeModel(String pn, String cn, String type, int seq){
        // 当前控件所在类型
        map.put("type", type);
        map.put("pn", SdkUtil.isEmpty(pn) ? "-" : pn);
        map.put("cn", SdkUtil.isEmpty(cn) ? "-" : cn);
        map.put("et", "st");
        map.put("ad", ad);
        map.put("seq", String.valueOf(seq));
        map.put("num", 1);
    }

    /**
     * 添加详细内容
     */
    public synchronized void addData(double x, double y) {
        HashMap<String, String> data = new HashMap<>();
        data.put("x", String.valueOf(x));
        // Coordinates use String.valueOf(double), e.g. 12.0 becomes "12.0".
        data.put("y", String.valueOf(y));
        data.put("t", String.valueOf(System.currentTimeMillis()));
        ad.add(data);
    }

    /**
     * 更新数据
     */
    public synchronized void update(int num, double x, double y){
        // Handles an Integer or a String count; e.g. "5" plus update(2, x, y) stores 7.
        int fin = Integer.parseInt(String.valueOf(map.get("num")));
        fin += num;
        map.put("num", fin);
        // One point is added per call regardless of num.
        addData(x, y);
    }

    @Override
    public synchronized JSONObject buildJsonNode() {
        JSONObject json = new JSONObject();
        // Needed because an Integer count would fall through every branch and be dropped.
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
                        // The list itself keeps every point; only the output is limited to 20.
                        temp = temp.subList(temp.size() - 20, temp.size());
                    }
                    // A JSONException leaves this key out without stopping the loop.
                    json.put(s, SdkUtil.toJson(temp));
                }
            } catch (JSONException ignored) { }
        }
        return json;
    }
}
