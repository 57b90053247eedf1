// Stand-in for the NZW game SDK's role bean (com.nzwyx.game.sdk.data.bean.GameRoleInfo), an
// outside SDK that is not available here.
package com.nzwyx.game.sdk.data.bean;

/**
 * A game role as the NZW SDK takes it.
 */
public class GameRoleInfo {

    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private long roleCTime;
    private float balance;
    private String roleVip;
    private String reincarnation;
    private String fightingCapacity;
    private String partyName;
    private int uploadType;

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

    public void setRoleCTime(long roleCTime) {
        this.roleCTime = roleCTime;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public void setRoleVip(String roleVip) {
        this.roleVip = roleVip;
    }

    public void setReincarnation(String reincarnation) {
        this.reincarnation = reincarnation;
    }

    public void setFightingCapacity(String fightingCapacity) {
        this.fightingCapacity = fightingCapacity;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }

    @Override
    public String toString() {
        return "GameRoleInfo{serverId=" + serverId + ", serverName=" + serverName + ", roleId=" + roleId
                + ", roleName=" + roleName + ", roleLevel=" + roleLevel + ", roleCTime=" + roleCTime
                + ", balance=" + balance + ", roleVip=" + roleVip + ", reincarnation=" + reincarnation
                + ", fightingCapacity=" + fightingCapacity + ", partyName=" + partyName
                + ", uploadType=" + uploadType + "}";
    }
}
