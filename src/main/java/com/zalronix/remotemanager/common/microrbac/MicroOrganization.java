/*
 * Models one node of an organization tree, with a link to its parent and a set of child nodes.
 * Trees are built with addSubOrganization and searched downward with include.
 */
package com.zalronix.remotemanager.common.microrbac;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

public class MicroOrganization implements Serializable {
    private static final long serialVersionUID = 1L;

    private long id;
    private MicroOrganization parent;
    private Collection<MicroOrganization> children = new HashSet<>();

    public MicroOrganization(long id, MicroOrganization p) {
        this.id = id;
        parent = p;
    }

    /**
     * Sets the child's parent link as well as adding it, so both directions agree; a former parent
     * of the child still lists it.
     */
    public void addSubOrganization(MicroOrganization subOrganization) {
        subOrganization.parent = this;
        children.add(subOrganization);
    }

    public long getId() {
        return id;
    }

    public MicroOrganization getParent() {
        return parent;
    }

    public Collection<MicroOrganization> getSubOrganizations() {
        return children;
    }

    /**
     * Depth-first search of this node and all its descendants, so a node includes itself, while
     * ancestors and siblings give false.
     */
    public boolean include(long targetOrgId) {
        if (targetOrgId == id) {
            return true;
        } else {
            if (children != null && !children.isEmpty()) {
                for (MicroOrganization organization : children) {
                    if (organization.include(targetOrgId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void setId(long id) {
        this.id = id;
    }
}
