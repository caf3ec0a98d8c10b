/*
 * Pairs a resource with an action and parses the text form "resource:action", where the resource
 * part may carry subject and organization limitation signs. implies decides whether a held
 * permission covers a requested one. toString always writes the full three-part resource form, so
 * "doc:read" comes back as "doc,*,v:read".
 */
package com.zalronix.remotemanager.common.microrbac;

import java.io.Serializable;

public class MicroPermission implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final char PART_DIVIDER = ':';

    private MicroResource resource;
    private String action;

    public MicroPermission(MicroResource resource, String action) {
        if (resource == null) {
            throw new IllegalArgumentException("Resource can not be empty");
        }
        if (action == null || action.isEmpty()) {
            throw new IllegalArgumentException("Action can not be empty");
        }
        this.resource = resource;
        this.action = action;
    }

    /**
     * Splits on ':' and needs exactly two pieces. String.split drops trailing empty strings, so
     * "doc:" yields one piece and is rejected, while ":read" fails in the resource constructor.
     */
    public MicroPermission(String permission) {
        if (permission == null || permission.isEmpty()) {
            throw new IllegalArgumentException("Resource can not be empty");
        }
        String[] parts = permission.split(Character.toString(PART_DIVIDER));
        if (parts.length != 2) {
            throw new IllegalArgumentException("Wrong formatted permission");
        }
        resource = new MicroResource(parts[0]);
        action = parts[1];
        if (action.isEmpty()) {
            throw new IllegalArgumentException("Action can not be empty");
        }
    }

    public String getAction() {
        return action;
    }

    public MicroResource getResource() {
        return resource;
    }

    /**
     * True when the actions and resource names match exactly and this permission is at least as
     * broad on both limitations. Pass-down covers either organization form, but equal covers only
     * equal; an unlimited subject covers any subject form, and the other forms need the same one.
     * Example: "doc,*,v:read" implies "doc,=,=:read", but "doc,=,=:read" does not imply
     * "doc,=,v:read".
     */
    public boolean implies(MicroPermission other) {
        return action.equals(other.action) &&
                resource.getName().equals(other.resource.getName()) &&
                (resource.getOwnerOrganizationLimitation() == MicroResource.OWNER_ORGANIZATION_LIMITATION_PASS_DOWN ||
                        other.resource.getOwnerOrganizationLimitation() ==
                                MicroResource.OWNER_ORGANIZATION_LIMITATION_EQUAL) &&
                (resource.getOwnerSubjectLimitation() == MicroResource.OWNER_SUBJECT_LIMITATION_UNLIMITED ||
                        resource.getOwnerSubjectLimitation() ==
                                other.resource.getOwnerSubjectLimitation());
    }

    public void setAction(String action) {
        if (action == null || action.isEmpty()) {
            throw new IllegalArgumentException("Action can not be empty");
        }
        this.action = action;
    }

    public void setResource(MicroResource resource) {
        if (resource == null) {
            throw new IllegalArgumentException("Resource can not be empty");
        }
        this.resource = resource;
    }

    /**
     * Emits the name, the subject sign and the organization sign joined by ',', then ':' and the
     * action. Any subject value other than equal or not-equal prints '*', and any organization
     * value other than equal prints 'v'.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(getResource().getName());
        builder.append(MicroResource.SUB_PART_DIVIDER);
        if (getResource().getOwnerSubjectLimitation() ==
                MicroResource.OWNER_SUBJECT_LIMITATION_EQUAL) {
            builder.append(MicroResource.OWNER_SUBJECT_LIMITATION_SIGN_EQUAL);
        } else if (getResource().getOwnerSubjectLimitation() ==
                MicroResource.OWNER_SUBJECT_LIMITATION_NOT_EQUAL) {
            builder.append(MicroResource.OWNER_SUBJECT_LIMITATION_SIGN_NOT_EQUAL);
        } else {
            builder.append(MicroResource.OWNER_SUBJECT_LIMITATION_SIGN_UNLIMITED);
        }
        builder.append(MicroResource.SUB_PART_DIVIDER);
        if (getResource().getOwnerOrganizationLimitation() ==
                MicroResource.OWNER_ORGANIZATION_LIMITATION_EQUAL) {
            builder.append(MicroResource.OWNER_ORGANIZATION_LIMITATION_SIGN_EQUAL);
        } else {
            builder.append(MicroResource.OWNER_ORGANIZATION_LIMITATION_SIGN_PASS_DOWN);
        }
        builder.append(MicroPermission.PART_DIVIDER).append(action);
        return builder.toString();
    }
}
