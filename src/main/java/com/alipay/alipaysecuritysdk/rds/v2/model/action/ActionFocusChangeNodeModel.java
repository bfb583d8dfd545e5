/*
 * Records a focus-change event ("et" = "fc"), where each detail entry holds the focus flag as
 * "true" or "false" and a timestamp. The constructor seeds the map with count 1 and an empty "ad"
 * list. Update adds to the count and appends one entry, and buildJsonNode serialises the fixed key
 * set in mapKeys. addData, update and buildJsonNode are all synchronized on the instance.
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

public class ActionFocusChangeNodeModel extends BaseNodeModel {
    /**
     * Fixes which map keys are emitted; a key absent from this array never reaches the JSON.
     */
    public static final String[] mapKeys = new String[]{"type", "pn", "cn", "et", "ad", "t", "seq", "num"};
    private Map<String, Object> map = new HashMap<>();
    /**
     * The map holds this same list under "ad", so appended entries need no second put.
     */
    private List<Map<String, String>> ad = new ArrayList<>();

    /**
     *      type-当前控件所在类型
     *      cn-当前控件的控件名称
     *      pn-当前控件的页面统一资源标志
     *      t-当前操作的时间戳
     *      num-同一时间同一个页面同一个控件上操作的次数
     */
    public ActionFocusChangeNodeModel(String pn, String cn, String type, int seq){
        // 当前控件所在类型
        map.put("type", type);
        // A pn or cn for which SdkUtil.isEmpty holds is stored as "-"; type is stored unchanged,
        // and a null type is skipped at build time.
        map.put("pn", SdkUtil.isEmpty(pn) ? "-" : pn);
        // 当前控件的控件名称
        map.put("cn", SdkUtil.isEmpty(cn) ? "-" : cn);
        map.put("et", "fc");
        map.put("ad", ad);
        map.put("t", String.valueOf(System.currentTimeMillis()));
        map.put("seq", String.valueOf(seq));
        map.put("num", 1);
    }

    /**
     * 添加详细内容
     */
    public synchronized void addData(boolean trueOrFalse) {
        HashMap<String, String> data = new HashMap<>();
        // The boolean is stored as its text, "true" or "false", since entries are String-to-String
        // maps.
        data.put("f", String.valueOf(trueOrFalse));
        data.put("t", String.valueOf(System.currentTimeMillis()));
        ad.add(data);
    }

    /**
     * 更新数据
     */
    public synchronized void update(int num, boolean trueOrFalse){
        // The count may be the constructor's Integer or the String left by buildJsonNode; e.g. 1
        // plus update(1) gives 2, and one entry is added.
        int fin = Integer.parseInt(String.valueOf(map.get("num")));
        fin += num;
        map.put("num", fin);
        addData(trueOrFalse);
    }

    @Override
    public synchronized JSONObject buildJsonNode() {
        JSONObject json = new JSONObject();
        // Converts the count to a String in place; the loop only copies String, BaseNodeModel and
        // List values.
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
                        // With 30 entries this keeps indices 10 to 29, the newest 20; the stored
                        // list is untouched.
                        temp = temp.subList(temp.size() - 20, temp.size());
                    }
                    // On JSONException the key is left out and the loop goes on.
                    json.put(s, SdkUtil.toJson(temp));
                }
            } catch (JSONException ignored) { }
        }
        return json;
    }
}
