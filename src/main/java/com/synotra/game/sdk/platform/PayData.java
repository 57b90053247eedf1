/*
 * Mutable payment request that the game fills and SdkManager holds as payData. PlatformPay sends
 * some of its fields in the order request to the channel server and writes the returned order
 * number back into boRanOrderNum. It then hands this same object to the sub-platform's
 * payPlatformSdk.
 */
package com.synotra.game.sdk.platform;

/**
 * A payment the game asks for. money is in yuan; boRanOrderNum is filled in by PlatformPay with the
 * order number the channel server gives.
 */
public class PayData {

    // 支付金额，单位：元
    private int money;
    private String productName;
    /**
     * Not part of the order request. Only the sub-platform receives it, as it alone receives
     * currencyName, exchangeRate, serverName, roleLevel, balance, roleVip and partyName.
     */
    private String productDec;
    private String productId;
    /**
     * Sent as a decimal string through String.valueOf. It reads 0 when never set.
     */
    private int productCount;
    private String currencyName;
    /**
     * An int with no scale defined in this class. It is not sent in the order request.
     */
    private int exchangeRate;
    // 透传字段
    private String extInfo;
    // 平台订单号，由渠道服务器下单时给出
    private String boRanOrderNum;
    /**
     * serverId, roleId and roleName go into the order request together with the product fields.
     */
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    /**
     * A float, so fractional amounts can lose precision. Only the sub-platform sees it.
     */
    private float balance;
    private String roleVip;
    private String partyName;

    /**
     * Whole yuan only, because the field is an int. PlatformPay sends it through String.valueOf,
     * so 6 becomes "6".
     */
    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDec() {
        return productDec;
    }

    public void setProductDec(String productDec) {
        this.productDec = productDec;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public int getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(int exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public String getBoRanOrderNum() {
        return boRanOrderNum;
    }

    /**
     * PlatformPay calls this after the order request succeeds and before payPlatformSdk. An order
     * reply without orderNum stores an empty string, which is optString's default.
     */
    public void setBoRanOrderNum(String boRanOrderNum) {
        this.boRanOrderNum = boRanOrderNum;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public String getRoleVip() {
        return roleVip;
    }

    public void setRoleVip(String roleVip) {
        this.roleVip = roleVip;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }
}
