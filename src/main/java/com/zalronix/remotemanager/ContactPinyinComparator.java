/*
 * Sorts contacts by the first letter of the pinyin of their name. The letter is cached in each
 * contact's pinyinInitial, so later comparisons and ContactListAdapter's section index reuse it.
 */
package com.zalronix.remotemanager;

import com.urlshow.pinyin.PinYin;

import java.util.Comparator;

class ContactPinyinComparator implements Comparator {
	
	final ContactListActivity activity;
	
	ContactPinyinComparator(ContactListActivity activity) {
		this.activity = activity;
	}
	
	// Orders contacts by the pinyin initial of their name; contacts without one go last.
	public int compareContacts(Contact contact1, Contact contact2) {
		// MAX_VALUE marks a contact with no initial. Subtracting a letter code from it, or it from
		// a letter code, cannot overflow, and two such contacts compare as 0.
		int pinyin1 = Integer.MAX_VALUE, pinyin2 = Integer.MAX_VALUE;
		
		String name1 = contact1.name == null ? "" : contact1.name;
		if (null != contact1.pinyinInitial) {
			pinyin1 = contact1.pinyinInitial.charAt(0);
		} else if (!name1.equals("")) {
			try {
				// Only the first character is converted; a character that converts to "wu" gives
				// the initial W after upper-casing.
				String pinyin = PinYin.getPinYin(String.valueOf(name1.charAt(0))).toUpperCase();
				if (pinyin.length() > 0) {
					pinyin1 = pinyin.charAt(0);
					contact1.pinyinInitial = String.valueOf(pinyin.charAt(0));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		String name2 = contact2.name == null ? "" : contact2.name;
		if (null != contact2.pinyinInitial) {
			pinyin2 = contact2.pinyinInitial.charAt(0);
		} else if (!name2.equals("")) {
			try {
				String pinyin = PinYin.getPinYin(String.valueOf(name2.charAt(0))).toUpperCase();
				if (pinyin.length() > 0) {
					pinyin2 = pinyin.charAt(0);
					contact2.pinyinInitial = String.valueOf(pinyin.charAt(0));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return pinyin1 - pinyin2;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareContacts((Contact) lhs, (Contact) rhs);
	}

}
