/*
 * Plain data holder with one getter and setter per field and a toString that prints every field.
 * The class checks and converts none of the values, so the game fills them before passing the
 * object to IPlatformSdk.commitGameRole.
 */
package com.synotra.game.sdk.data.bean;

/**
 * A game role as the game reports it. uploadType: 2 enter game, 3 create role, 4 level up.
 */
public class GameRoleInfo {

    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * Held as text, like roleVip, reincarnation and fightingCapacity, so the game's values pass
     * through without being parsed as numbers.
     */
    private String roleLevel;
    /**
     * A long with no unit fixed in this class. It reads 0 when never set.
     */
    private long roleCTime;
    /**
     * A float, so fractional or large amounts can lose precision. It reads 0 when never set.
     */
    private float balance;
    private String roleVip;
    private String reincarnation;
    private String fightingCapacity;
    private String partyName;
    /**
     * A plain int that is not checked against the 2, 3 and 4 listed above. When never set it reads
     * 0, which matches none of them.
     */
    private int uploadType;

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

    public long getRoleCTime() {
        return roleCTime;
    }

    public void setRoleCTime(long roleCTime) {
        this.roleCTime = roleCTime;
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

    public String getReincarnation() {
        return reincarnation;
    }

    public void setReincarnation(String reincarnation) {
        this.reincarnation = reincarnation;
    }

    public String getFightingCapacity() {
        return fightingCapacity;
    }

    public void setFightingCapacity(String fightingCapacity) {
        this.fightingCapacity = fightingCapacity;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public int getUploadType() {
        return uploadType;
    }

    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }

    /**
     * Fields are joined directly, so unset strings appear as the text null in the output.
     */
    @Override
    public String toString() {
        return "GameRoleInfo{serverId=" + serverId + ", serverName=" + serverName + ", roleId=" + roleId
                + ", roleName=" + roleName + ", roleLevel=" + roleLevel + ", roleCTime=" + roleCTime
                + ", balance=" + balance + ", roleVip=" + roleVip + ", reincarnation=" + reincarnation
                + ", fightingCapacity=" + fightingCapacity + ", partyName=" + partyName
                + ", uploadType=" + uploadType + "}";
    }
}
