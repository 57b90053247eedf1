// Stand-in for the NZW game SDK's payment bean (com.nzwyx.game.sdk.platform.PayData), an outside
// SDK that is not available here.
package com.nzwyx.game.sdk.platform;

/**
 * A payment as the NZW SDK takes it; money in yuan.
 */
public class PayData {

    private int money;
    private String productName;
    private String productDec;
    private String productId;
    private int productCount;
    private String currencyName;
    private int exchangeRate;
    private String extInfo;
    private String boRanOrderNum;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private float balance;
    private String roleVip;
    private String partyName;

    public void setMoney(int money) {
        this.money = money;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDec(String productDec) {
        this.productDec = productDec;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public void setExchangeRate(int exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setBoRanOrderNum(String boRanOrderNum) {
        this.boRanOrderNum = boRanOrderNum;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public void setRoleVip(String roleVip) {
        this.roleVip = roleVip;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    @Override
    public String toString() {
        return "PayData{money=" + money + ", productName=" + productName + ", productDec=" + productDec
                + ", productId=" + productId + ", productCount=" + productCount + ", currencyName=" + currencyName
                + ", exchangeRate=" + exchangeRate + ", extInfo=" + extInfo + ", boRanOrderNum=" + boRanOrderNum
                + ", serverId=" + serverId + ", serverName=" + serverName + ", roleId=" + roleId
                + ", roleName=" + roleName + ", roleLevel=" + roleLevel + ", balance=" + balance
                + ", roleVip=" + roleVip + ", partyName=" + partyName + "}";
    }
}
