/*
 * Keeps an ordered list of the game roles reported to the SDK, with the most recently added role
 * at the head. Adding a role that matches an existing one by role id and server id moves it to the
 * front rather than duplicating it. The current role is always the head of the list. A placeholder
 * role is created on demand if none has been added.
 */
package com.evlato.sdk.provider;

import android.util.Log;

import com.evlato.sdk.game.data.model.RoleInfo;

import java.util.LinkedList;

public class RoleProvider {

    private static RoleProvider instance;
    private LinkedList<RoleInfo> roles = new LinkedList<>();

    public static RoleProvider getInstance() {
        if (instance == null){
            synchronized (RoleProvider.class){
                if (instance == null){
                    instance = new RoleProvider();
                }
            }
        }
        return instance;
    }

    /**
     * If a role's getRoleId returns null while the list is non-empty, the equals call throws. The
     * catch below logs it, and the role is not added.
     */
    public void addRole(RoleInfo role){
        try {
            if(roles != null && role != null){
                // For example, with roles [A@s1, B@s1], adding a new B@s1 finds index 1, removes
                // the old entry and inserts the new one at the head, giving [B@s1, A@s1].
                int sameIndex = -1;

                for (int i = 0; i < roles.size(); i++) {
                    if (role.getRoleId().equals(roles.get(i).getRoleId()) &&
                            role.getServerId().equals(roles.get(i).getServerId())){
                        sameIndex = i;
                        break;
                    }
                }
                if (sameIndex != -1){
                    roles.remove(sameIndex);
                }
                roles.addFirst(role);
            }
        } catch (Exception e) {
            Log.i("LogUtils", "RoleProvider insert error");
            e.printStackTrace();
        }

    }

    /**
     * On an empty list this inserts a default RoleInfo and keeps it. A later addRole with
     * different ids places the new role ahead of the placeholder, so the placeholder stays at the
     * tail.
     */
    public RoleInfo getCurrentRole(){
        if (roles == null){
            roles = new LinkedList<>();
        }
        if (roles.size() == 0){
            roles.addFirst(new RoleInfo());
        }
        return roles.getFirst();
    }

    public void clear() {
        if (roles != null) {
            roles.clear();
        }
    }
}
