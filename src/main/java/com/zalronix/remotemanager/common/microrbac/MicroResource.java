/*
 * Describes a named resource with two limitations. The first says whether the owning subject must
 * be equal or not equal, or is unlimited. The second says whether a permission holds only in its
 * own organization or passes down to descendants. The string constructor parses
 * "name[,subject[,organization]]" from the sign characters, and MicroPermission compares the
 * resulting integer codes.
 */
package com.zalronix.remotemanager.common.microrbac;

import java.io.Serializable;

public class MicroResource implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The organization '=' sign is the same character as the subject '=' sign; only its position
     * in the string tells them apart.
     */
    public static final char OWNER_ORGANIZATION_LIMITATION_SIGN_EQUAL = '=';
    public static final char OWNER_ORGANIZATION_LIMITATION_SIGN_PASS_DOWN = 'v';
    /**
     * Pass-down is 0, the int default, so a resource whose organization limitation is never set
     * counts as pass-down.
     */
    public static final int OWNER_ORGANIZATION_LIMITATION_PASS_DOWN = 0;
    public static final int OWNER_ORGANIZATION_LIMITATION_EQUAL = 1;
    public static final char OWNER_SUBJECT_LIMITATION_SIGN_UNLIMITED = '*';
    public static final char OWNER_SUBJECT_LIMITATION_SIGN_EQUAL = '=';
    public static final char OWNER_SUBJECT_LIMITATION_SIGN_NOT_EQUAL = '!';
    public static final int OWNER_SUBJECT_LIMITATION_UNLIMITED = 0;
    public static final int OWNER_SUBJECT_LIMITATION_EQUAL = 1;
    public static final int OWNER_SUBJECT_LIMITATION_NOT_EQUAL = 2;
    public static final char SUB_PART_DIVIDER = ',';

    private String name;
    private int ownerOrganizationLimitation;
    private int ownerSubjectLimitation;

    public MicroResource(String resource) {
        if (resource == null || resource.isEmpty()) {
            throw new IllegalArgumentException("Resource can not be empty");
        }
        // Only up to three comma pieces are accepted, and split drops trailing empty pieces, so
        // "doc,," is read like "doc". Unknown signs fall back to the broadest meaning: "doc,x,y"
        // gives an unlimited subject with pass-down.
        String[] parts = resource.split(Character.toString(SUB_PART_DIVIDER));
        if (parts.length == 1) {
            ownerSubjectLimitation = OWNER_SUBJECT_LIMITATION_UNLIMITED;
            ownerOrganizationLimitation = OWNER_ORGANIZATION_LIMITATION_PASS_DOWN;
        } else if (parts.length == 2) {
            if (parts[1].equals(Character.toString(OWNER_SUBJECT_LIMITATION_SIGN_EQUAL))) {
                ownerSubjectLimitation = OWNER_SUBJECT_LIMITATION_EQUAL;
            } else if (parts[1].equals(Character.toString(OWNER_SUBJECT_LIMITATION_SIGN_NOT_EQUAL))) {
                ownerSubjectLimitation = OWNER_SUBJECT_LIMITATION_NOT_EQUAL;
            } else {
                ownerSubjectLimitation = OWNER_SUBJECT_LIMITATION_UNLIMITED;
            }
        } else if (parts.length == 3) {
            if (parts[1].equals(Character.toString(OWNER_SUBJECT_LIMITATION_SIGN_EQUAL))) {
                ownerSubjectLimitation = OWNER_SUBJECT_LIMITATION_EQUAL;
            } else if (parts[1].equals(Character.toString(OWNER_SUBJECT_LIMITATION_SIGN_NOT_EQUAL))) {
                ownerSubjectLimitation = OWNER_SUBJECT_LIMITATION_NOT_EQUAL;
            } else {
                ownerSubjectLimitation = OWNER_SUBJECT_LIMITATION_UNLIMITED;
            }
            if (parts[2].equals(Character.toString(OWNER_ORGANIZATION_LIMITATION_SIGN_EQUAL))) {
                ownerOrganizationLimitation = OWNER_ORGANIZATION_LIMITATION_EQUAL;
            } else {
                ownerOrganizationLimitation = OWNER_ORGANIZATION_LIMITATION_PASS_DOWN;
            }
        } else {
            throw new IllegalArgumentException("Resource contains too many parts");
        }
        name = parts[0];
    }

    /**
     * Stores the values as given without validation, so callers pass the class constants;
     * MicroSecurityManager builds its permission variants this way.
     */
    public MicroResource(String name, int ownerSubjectLimitation, int ownerOrganizationLimitation) {
        this.name = name;
        this.ownerSubjectLimitation = ownerSubjectLimitation;
        this.ownerOrganizationLimitation = ownerOrganizationLimitation;
    }

    public String getName() {
        return name;
    }

    public int getOwnerOrganizationLimitation() {
        return ownerOrganizationLimitation;
    }

    public int getOwnerSubjectLimitation() {
        return ownerSubjectLimitation;
    }

    public void setName(String name){
        this.name=name;
    }

    public void setOwnerOrganizationLimitation(int ownerOrganizationLimitation){
        this.ownerOrganizationLimitation=ownerOrganizationLimitation;
    }

    public void setOwnerSubjectLimitation(int ownerSubjectLimitation){
        this.ownerSubjectLimitation=ownerSubjectLimitation;
    }
}
