package com.selravik.wheetalk.app.contact;

import static org.junit.Assert.assertFalse;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.selravik.wheetalk.app.contact.activity.MobileContactActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = ContactsHost.App.class)
public class MobileContactActivityTest {

    /** The phone's address book: two numbers, one of them a WheeTalk user's. */
    public static class PhoneBook extends ContentProvider {
        static String[][] rows;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < rows.length; i++) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    String column = projection[c];
                    row[c] = column.equals(ContactsContract.CommonDataKinds.Phone._ID) ? i + 1
                            : column.equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? rows[i][1] : rows[i][0];
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private ContactsHost host;

    @Before
    public void setUp() {
        host = new ContactsHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    /** Turning on phone book matching lists the address book entry that belongs to a user. */
    @Test
    public void listsPhoneBookEntriesThatAreUsers() throws Exception {
        host.registerWithPhone("dan", "13900001111");
        PhoneBook.rows = new String[][]{{"Dan at work", "+86 139 0000 1111"}, {"Plumber", "555 0100"}};
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        host.signIn(host.newUser("gina"));

        host.start(MobileContactActivity.class);
        host.phone.tap("contact_mobile_contact_open_mobile_tv");
        host.waitFor(() -> host.shows("Dan at work"), "Dan in the list");
        assertFalse(host.shows("Plumber"));
    }
}
