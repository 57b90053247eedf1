/*
 * Holds one charge as public fields with getters and setters, and serializes itself to JSON
 * through toString(). The setters and getters only copy values; nothing here checks or converts
 * them. The game's request data and the server's order data, such as orderId, orderSign,
 * chargeUrl, state and msg, live in the same object. Serializable lets the whole charge be passed
 * as one value.
 */
package com.evvanor.framework.plugin.msg.commonsdk.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Charge of the common SDK: what the game buys, and the order the server makes for it.
 */
public class CommonChargeInfo implements Serializable {
    /**
     * A fixed serial id keeps serialized instances readable across builds, as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /** amount in fen (100 = 1 元) */
    public int amount;
    /**
     * Sent as given; this class never checks it against a product list.
     */
    public String productId;
    public String productName;
    public String des;
    /** the game's pass-through text */
    public String callBackInfo;
    /** the game's own callBackInfo, kept while callBackInfo carries the order */
    public String callBackInfoCP;
    public String uid;
    public String roleId;
    public String roleName;
    public String serverId;
    public String serverName;
    /**
     * Stays null until a setter fills it; toString() then leaves the key out.
     */
    public String orderId;
    public String orderSign;
    /** "true" pays through the H5 charge page */
    public String cut_pay;
    public String ext;
    public String chargeUrl;
    /** true once the order is made */
    public boolean state;
    /** why the order failed */
    public String msg;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getCallBackInfo() {
        return callBackInfo;
    }

    public void setCallBackInfo(String callBackInfo) {
        this.callBackInfo = callBackInfo;
    }

    /**
     * Has no getter; the value is read only through the public field or through toString().
     */
    public void setCallBackInfoCP(String callBackInfoCP) {
        this.callBackInfoCP = callBackInfoCP;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderSign(String orderSign) {
        this.orderSign = orderSign;
    }

    public String getCut_pay() {
        return cut_pay;
    }

    public void setCut_pay(String cut_pay) {
        this.cut_pay = cut_pay;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getChargeUrl() {
        return chargeUrl;
    }

    public void setChargeUrl(String chargeUrl) {
        this.chargeUrl = chargeUrl;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Puts every field under its own name, including callBackInfoCP and the order fields.
     * Android's JSONObject.put drops the key when the value is null, so unset String fields are
     * absent rather than null. amount goes out as a JSON number, so 600 fen appears as 600, not
     * "6.00". state goes out as a JSON boolean.
     */
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("amount", amount);
            json.put("productId", productId);
            json.put("productName", productName);
            json.put("des", des);
            json.put("callBackInfo", callBackInfo);
            json.put("callBackInfoCP", callBackInfoCP);
            json.put("uid", uid);
            json.put("roleId", roleId);
            json.put("roleName", roleName);
            json.put("serverId", serverId);
            json.put("serverName", serverName);
            json.put("orderId", orderId);
            json.put("orderSign", orderSign);
            json.put("cut_pay", cut_pay);
            json.put("ext", ext);
            json.put("chargeUrl", chargeUrl);
            json.put("state", state);
            json.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
