/*
 * Lists enabled users from the offline database as phone contacts, with a search box that narrows
 * them by name. Each onResume reloads users through loadContacts, which drops some users, extracts
 * phone numbers and sorts the result with the pinyin comparator into sortedContacts. setContacts
 * then makes that the full list and posts a refresh to the UI thread, and applySearchKey restores
 * the last search text and filters. filter builds filteredContacts from allContacts, and
 * refreshList rebuilds the adapter. The search text survives pauses and recreation through the
 * searchKey field and the saved-instance bundle.
 */
package com.zalronix.remotemanager;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.offlinedb.OrganizationTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.OfflineDbHelper;
import com.zalronix.remotemanager.view.IndexableListView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactListActivity extends BaseActivity {
	private EditText searchBox;
	private IndexableListView listView;
	ContactListAdapter adapter;
	
	/**
	 * Search text saved in onPause and onSaveInstanceState and reapplied in onResume; null means
	 * no search.
	 */
	private String searchKey;
	/**
	 * Full list from the last load, in comparator order; filteredContacts is either this same list
	 * object or a subset of it.
	 */
	private ArrayList<Contact> allContacts;
	ArrayList<Contact> filteredContacts;

	private List<UserTable> userList;
	private ArrayList<Contact> sortedContacts;

	private AdapterView.OnItemClickListener itemClickListener = new ContactCallClickListener(
			this);
	View.OnClickListener clickListener = new ContactDialClickListener(this);

	/**
	 * Builds a new adapter instead of reusing the old one. When nothing matches, an empty
	 * ArrayAdapter replaces the contact adapter so no old rows remain.
	 */
	final void refreshList() {
		if (listView.getVisibility() != View.VISIBLE) {
			listView.setVisibility(View.VISIBLE);
		}

		if (filteredContacts != null && !filteredContacts.isEmpty()) {
			adapter = new ContactListAdapter(this);
			listView.setAdapter(adapter);
		} else {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					getContext(),
					android.R.layout.simple_expandable_list_item_1,
					new ArrayList<String>());
			listView.setAdapter(adapter);
		}
	}

	/**
	 * Reads enabled users ordered by name descending, though the pinyin sort at the end sets the
	 * final order. A user is left out if they have no owner organization, if their organization's
	 * name contains the text checked below, or if their name starts with 1 to 9. Always returns 0.
	 * A failed user query is only printed and leaves userList empty.
	 */
	private int loadContacts() {
		OfflineDbHelper helper = getDatabaseHelper();
		userList = new ArrayList<UserTable>();
		sortedContacts = new ArrayList<Contact>();

		try {
			Dao<UserTable, Integer> dao = helper.getCachedDao(UserTable.class);
			QueryBuilder<UserTable, Integer> queryBuilder = dao.queryBuilder();
			queryBuilder.orderBy("name", false);

			Where<UserTable, Integer> where = queryBuilder.where();
			where.eq("disabled", false);
			PreparedQuery<UserTable> preparedQuery = queryBuilder.prepare();
			userList = dao.query(preparedQuery);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		Contact contact;
		OrganizationTable org;
		for (int i = 0; i < userList.size(); ++i) {
			contact = new Contact(this);
			contact.id = userList.get(i).getId();
			contact.name = userList.get(i).getName();
			org = userList.get(i).getOwnerOrganization();
			if (org == null) {
				continue;
			}

			// The organization is fetched again by its id, and the fetched row's name is what the
			// filter and the contact use.
			try {
				OfflineDbHelper databaseHelper = getDatabaseHelper();
				Dao<OrganizationTable, Integer> dao = databaseHelper
						.getCachedDao(OrganizationTable.class);
				QueryBuilder<OrganizationTable, Integer> queryBuilder = dao
						.queryBuilder();
				Where<OrganizationTable, Integer> where = queryBuilder.where();
				where.eq("id", org.getId());
				org = queryBuilder.queryForFirst();
			} catch (SQLException e) {
				e.printStackTrace();
			}

			if (org.getName().contains("待分配")
					|| org.getName().equals("待分配帐号")) {
				continue;
			}

			// skip users whose name starts with a digit 1-9
			boolean startsWithDigit = false;
			// A name starting with 0 is kept, since the loop checks only 1 through 9.
			for (int j = 1; j < 10; ++j) {
				if (contact.name.startsWith("" + j)) {
					startsWithDigit = true;
					break;
				}
			}
			if (startsWithDigit) {
				continue;
			}

			String phone = userList.get(i).getPhone();
			if (phone == null || phone.isEmpty()) {
				contact.phone = "";
			} else {
				// Mobile numbers take priority, and a landline is tried only when none are found;
				// for example "13812345678 / 021-1234567" gives "13812345678".
				contact.phone = extractMobilePhones(phone);
				if (contact.phone == null || contact.phone.isEmpty()) {
					contact.phone = extractLandlinePhones(phone);
				}
			}

			contact.organization = org.getName();
			sortedContacts.add(contact);
		}
		Collections.sort(sortedContacts, new ContactPinyinComparator(this));

		return 0;
	}

	/**
	 * A null or empty key makes filteredContacts the very same list object as allContacts.
	 * Otherwise it is a new list of the contacts whose name contains the key, case-sensitive and
	 * in allContacts order. With no contacts loaded the result is empty.
	 */
	final void filter(String key) {
		filteredContacts = new ArrayList<Contact>();
		if (allContacts != null && !allContacts.isEmpty()) {
			if (key == null || key.length() == 0) {
				filteredContacts = allContacts;
			} else {
				for (Contact c : allContacts) {
					if (c.name.contains(key)) {
						filteredContacts.add(c);
					}
				}
			}
		}

		refreshList();
	}

	/**
	 * Collects each standalone 11-digit number starting 13, 15, 17 or 18, optionally prefixed by
	 * 86, joined with commas. The lookarounds reject longer digit runs, so "138123456789" gives
	 * nothing, while "tel 13812345678;8613912345678" gives "13812345678,8613912345678". Returns an
	 * empty string, not null, when nothing matches.
	 */
	private String extractMobilePhones(String phone) {
		String regex = "(?<!\\d)(?:(?:1[3578]\\d{9})|(?:861[3578]\\d{9}))(?!\\d)";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(phone);
		StringBuffer buffer = new StringBuffer(64);
		while (matcher.find()) {
			buffer.append(matcher.group()).append(",");
		}
		int len = buffer.length();
		if (len > 0) {
			buffer.deleteCharAt(len - 1);
		}

		return buffer.toString();
	}

	/**
	 * The pattern is anchored at the start without a multiline flag, so at most one number is
	 * found. A match is 0, two or three digits, a dash, then seven or eight digits; for example
	 * "021-12345678 ext 5" gives "021-12345678".
	 */
	private String extractLandlinePhones(String phone) {
		String regex = "^0[\\d]{2,3}-[\\d]{7,8}";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(phone);
		StringBuffer buffer = new StringBuffer(64);
		while (matcher.find()) {
			buffer.append(matcher.group()).append(",");
		}
		int len = buffer.length();
		if (len > 0) {
			buffer.deleteCharAt(len - 1);
		}

		return buffer.toString();
	}

	protected void initViews() {
		((TextView) findViewById(R.id.tvTitle)).setText(R.string.contact_list);
		listView = (IndexableListView) findViewById(R.id.contact_list);
		listView.setFastScrollEnabled(true);
		listView.setFocusable(true);
		listView.setOnItemClickListener(itemClickListener);
		listView.setFocusableInTouchMode(true);

		searchBox = (EditText) findViewById(R.id.etSearchKey);
		searchBox.addTextChangedListener(new ContactSearchWatcher(this));
	}

	/**
	 * Numbers each contact's sequence by its position, and the given list becomes allContacts by
	 * reference. runOnUiThread runs the refresh at once when already on the UI thread and posts it
	 * otherwise.
	 */
	public void setContacts(ArrayList<Contact> contacts) {
		allContacts = contacts;
		for (int i = 0; i < allContacts.size(); ++i) {
			allContacts.get(i).sequence = i;
		}
		filteredContacts = allContacts;

		((BaseActivity) getContext()).runOnUiThread(new ContactListRefreshRunnable(
				this));
	}

	/**
	 * Returns null rather than an empty string, so a cleared box is saved as no search.
	 */
	public String getSearchKey() {
		if (searchBox.getText() != null) {
			String key = searchBox.getText().toString();
			if (key != null && !key.isEmpty()) {
				return key;
			}
		}
		return null;
	}

	/**
	 * filter is called directly with the key, so even a null key filters, which shows every
	 * contact.
	 */
	public void applySearchKey(final String key) {
		searchBox.setText(key);
		filter(key);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; Android rejects window features requested after content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contact_user_list);

		if (savedInstanceState != null) {
			searchKey = savedInstanceState.getString("searchKey");
		}

		initViews();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// Captured before super.onPause so onResume can reapply it after the reload.
		searchKey = getSearchKey();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Order matters: loadContacts fills sortedContacts, setContacts turns it into allContacts,
		// and only then can applySearchKey filter it. The database is read again on every resume.
		loadContacts();
		setContacts(sortedContacts);
		applySearchKey(searchKey);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		searchKey = getSearchKey();
		outState.putString("searchKey", searchKey);

		super.onSaveInstanceState(outState);
	}
}
