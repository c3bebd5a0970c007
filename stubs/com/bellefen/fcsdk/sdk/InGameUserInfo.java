/*
 * Stand-in for the FCSDK's in-game role report: an action and the role.
 */
package com.bellefen.fcsdk.sdk;

public class InGameUserInfo {
    final String roleAction;
    final RoleInfo roleInfo;
    final String extra;

    public InGameUserInfo(String roleAction, RoleInfo roleInfo, String extra) {
        this.roleAction = roleAction;
        this.roleInfo = roleInfo;
        this.extra = extra;
    }

    public String getRoleAction() {
        return roleAction;
    }

    public static class RoleInfo {
        final String roleId;
        final String roleName;
        final int roleLevel;
        final long createRoleTime;
        final String serverId;
        final String serverName;
        final String partyName;
        final int vipLevel;
        final int balance;

        public RoleInfo(String roleId, String roleName, int roleLevel, long createRoleTime, String serverId,
                        String serverName, String partyName, int vipLevel, int balance) {
            this.roleId = roleId;
            this.roleName = roleName;
            this.roleLevel = roleLevel;
            this.createRoleTime = createRoleTime;
            this.serverId = serverId;
            this.serverName = serverName;
            this.partyName = partyName;
            this.vipLevel = vipLevel;
            this.balance = balance;
        }
    }
}
