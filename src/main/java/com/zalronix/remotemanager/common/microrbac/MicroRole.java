/*
 * Holds a role id, an optional extension string and the permissions the role grants; the security
 * manager fetches roles by id and caches them.
 */
package com.zalronix.remotemanager.common.microrbac;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;

public class MicroRole implements Serializable {
    private static final long serialVersionUID = 1L;

    private long id;
    private String extension;
    /**
     * MicroPermission defines no equals or hashCode, so this set drops only repeated additions of
     * the same object, not permissions that merely look equal.
     */
    private Collection<MicroPermission> permissions = new HashSet<>();

    public MicroRole(long id){
        this.id=id;
    }

    public void addPermission(MicroPermission microPermission) {
        permissions.add(microPermission);
    }

    public String getExtension() {
        return extension;
    }

    public long getId() {
        return id;
    }

    public Collection<MicroPermission> getPermissions() {
        return permissions;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setId(long id) {
        this.id = id;
    }
}
