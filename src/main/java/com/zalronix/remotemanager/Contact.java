/*
 * Plain holder for one contact row; ContactPinyinComparator fills pinyinInitial lazily and
 * ContactListAdapter reads it.
 */
package com.zalronix.remotemanager;

class Contact {
	
	final ContactListActivity activity;		

	String name;
	String phone;
	long id;
	int sequence;
	String organization;
	public String pinyinInitial;
	
	Contact(ContactListActivity activity) {
		this.activity = activity;
	}

}
