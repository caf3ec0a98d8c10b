package com.zalronix.remotemanager.common.microrbac;

/**
 * Mutable holder. The fields are read and written directly.
 */
final class OrganizationPair {
	public MicroOrganization first;
	public MicroOrganization second;
	
	public int level;
	final MicroSecurityManager manager;
	
	OrganizationPair(MicroSecurityManager securityManager) {
		this.manager = securityManager;
	}
}
