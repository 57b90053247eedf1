package cn.dalvotor.commonsdk.entry;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 透传给cp的充值结果; toString() is the JSON the game gets in chargeOnFinish.
 */
public class CommonBackChargeInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 0 when the charge flow finished, -2 when not */
    public int statusCode;
    public String desc;

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("status_code", statusCode);
            json.put("desc", desc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
