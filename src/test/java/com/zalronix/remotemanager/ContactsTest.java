package com.zalronix.remotemanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.zalronix.remotemanager.enterpriseedition.R;

import java.util.ArrayList;
import java.util.List;

/** The company directory. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    @Before
    public void standIn() throws Exception {
        StandIn.start();
        StandIn.reset();
    }

    /** "name organization phone" of each listed row, in list order. */
    private static List<String> rows(ContactListActivity contacts) {
        ListView list = (ListView) contacts.findViewById(R.id.contact_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Contact c = (Contact) list.getAdapter().getItem(i);
            rows.add(c.name + " " + c.organization + " " + c.phone);
        }
        return rows;
    }

    @Test
    public void enabledUsersArePinyinOrderedSearchableAndATapOffersToCall() throws Exception {
        // a disabled colleague and one whose name starts with a digit stay out of the directory
        StandIn.put("user", "{\"id\":1003,\"name\":\"王五\",\"accnt\":\"wangwu\",\"phone\":\"13857100003\",\"ownerOrgId\":2,\"baseOrgId\":2,\"disabled\":true}");
        StandIn.put("user", "{\"id\":1004,\"name\":\"8号测试\",\"accnt\":\"test8\",\"phone\":\"13857100004\",\"ownerOrgId\":2,\"baseOrgId\":2}");
        HomeActivity home = Session.logIn("zhangsan", "zs123456");
        ContactListActivity contacts = Robolectric.buildActivity(ContactListActivity.class,
                new Intent(home, ContactListActivity.class)).setup().get();
        assertEquals("通讯录", ((TextView) contacts.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("[李四 销售部 13857100002, 赵六 销售部 13857100003, 张三 销售部 13857100001]", rows(contacts).toString());

        ((EditText) contacts.findViewById(R.id.etSearchKey)).setText("张");
        assertEquals("[张三 销售部 13857100001]", rows(contacts).toString());

        ListView list = (ListView) contacts.findViewById(R.id.contact_list);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否拨打对方电话？", ((TextView) confirm.findViewById(R.id.tvMessage)).getText().toString());
        confirm.findViewById(R.id.btnPositive).performClick();
        Intent call = shadowOf(contacts).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13857100001", call.getDataString());
    }
}
