/*
 * Mutable holder pairing a target organization with an ancestor and a depth, tied to one security
 * manager.
 */
package com.zalronix.remotemanager.common.microrbac;

final class OrganizationMatch {
	public MicroOrganization target;
	public MicroOrganization ancestor;
	
	public int depth;
	final MicroSecurityManager manager;
	
	OrganizationMatch(MicroSecurityManager securityManager) {
		this.manager = securityManager;
	}
}
