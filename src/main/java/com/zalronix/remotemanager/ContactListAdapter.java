/*
 * Feeds the activity's filteredContacts to a list view and supplies a fast-scroll index keyed by
 * pinyin initial. The constructor maps each initial to the first position that holds it.
 * getSections turns the map's keys into the sorted array that getPositionForSection indexes, so
 * getSections must run first. The index is built only once and reflects filteredContacts as it
 * stood when the adapter was created.
 */
package com.zalronix.remotemanager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zalronix.remotemanager.enterpriseedition.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

final class ContactListAdapter extends BaseAdapter implements SectionIndexer {
	
	final ContactListActivity activity;
	
    private Map<String, Integer> positionBySection;
    private String[] sections;

	public ContactListAdapter(ContactListActivity activity) {
		super();
		this.activity = activity;
		
        buildSectionIndex();
	}
	
	// Maps each pinyin initial to the position of its first contact.
	private void buildSectionIndex() {
		positionBySection = new HashMap<String, Integer>();
		for (int i = 0; i < activity.filteredContacts.size(); i++) {
			Object element = activity.filteredContacts.get(i);
			// Entries that are not Contacts, or that lack a name or pinyin initial, are left out
			// of the index.
			if (!(element instanceof Contact))
				continue;
            
            Contact contact = (Contact) element;
            if (contact.name == null)
            	continue;
            
            String sectionCode = contact.pinyinInitial;
            if (sectionCode == null)
            	continue;
            
            // Only the first position for each initial is kept: initials A, A, B at positions 0 to
            // 2 give A→0 and B→2.
            if (positionBySection.get(sectionCode) == null)
            	positionBySection.put(sectionCode, i);
		}
	}

	@Override
	public final int getCount() {
		return activity.filteredContacts == null ? 0 : activity.filteredContacts.size();
	}

	@Override
	public final Object getItem(int i) {
		return activity.filteredContacts == null || activity.filteredContacts.isEmpty() ? null : activity.filteredContacts.get(i);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getPositionForSection(int sectionIndex) {
        // With the example map, sections sort to [A, B], and index 1 returns position 2.
        return positionBySection.get(sections[sectionIndex]);
    }
	
	@Override
	public int getSectionForPosition(int position) {
        // Every position reports section 0.
        return 0;
    }

	@Override
	public Object[] getSections() {
        sections = new String[positionBySection.size()];
        positionBySection.keySet().toArray(sections);
        Arrays.sort(sections);
        return sections;
    }
	
	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(activity.getContext()).inflate(R.layout.contact_list_item, null);
		}
		
		TextView nameView = (TextView) view.findViewById(R.id.tvName);
		TextView phoneView = (TextView) view.findViewById(R.id.tvPhone);
		TextView orgView = (TextView) view.findViewById(R.id.tvOrgnization);
		
		Contact contact = activity.filteredContacts.get(position);
		
		nameView.setText(contact.name);
		phoneView.setText(contact.phone);
		orgView.setText(contact.organization);
		
		// The tag lets click handlers such as ContactDialClickListener read this row's Contact.
		view.setTag(contact);
		// Clears any click listener a recycled view may still carry and leaves the row itself not
		// clickable.
		view.setOnClickListener(null);
		view.setClickable(false);
		
		return view;
	}
}
