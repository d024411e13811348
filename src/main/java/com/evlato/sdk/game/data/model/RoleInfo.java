/*
 * Holds a role id, role name and server id, set only by the constructor.
 */
package com.evlato.sdk.game.data.model;

/**
 * A game role on a server.
 */
public class RoleInfo {

    private String roleId;
    private String roleName;
    private String serverId;

    /**
     * Leaves all three fields null.
     */
    public RoleInfo() {
    }

    public RoleInfo(String roleId, String roleName, String serverId) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.serverId = serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }
}
