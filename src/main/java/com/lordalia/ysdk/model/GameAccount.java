/*
 * Holds one game role's id, name, level and server name as plain mutable fields.
 */
package com.lordalia.ysdk.model;

public class GameAccount {
    private String roleId;
    private String roleName;
    private int level;
    private String serverName;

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

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    @Override
    public String toString() {
        // Joins the four fields with commas in declared order, for example r1,Hero,30,S1. Null
        // strings print as null, and commas inside a value are not escaped.
        return roleId + "," + roleName + "," + level + "," + serverName;
    }
}
