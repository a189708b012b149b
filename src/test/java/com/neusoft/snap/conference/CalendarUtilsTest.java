/*
 * Registers an in-memory provider under the "com.android.calendar" authority and checks that
 * CalendarUtils.deleteEventsByTitle removes only events whose title matches exactly. The
 * provider's query returns every row whatever uri, projection or selection it gets, and delete
 * removes the row whose id ends the uri. So the test can only pass if CalendarUtils compares each
 * returned title itself and then deletes by id.
 */
package com.neusoft.snap.conference;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.neusoft.snap.utils.CalendarUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalendarUtilsTest {

    /** A calendar provider holding events as {_id, title}. */
    public static class Events extends ContentProvider {
        /**
         * Each row is {Integer id, String title}; the test fills this list directly and reads it
         * back after each delete.
         */
        final List<Object[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The columns are always _id and title, whatever projection the caller asks for.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "title"});
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // parseId reads the last numeric path segment, so a uri ending in /3 yields 3.
            long id = ContentUris.parseId(uri);
            // Ids are stored as Integer, so the cast unboxes them before widening to long for the
            // comparison; every row with that id goes, and the call reports 1 if any did.
            return rows.removeIf(r -> ((Integer) r[0]) == id) ? 1 : 0;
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
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void deletesEveryEventWithExactlyThatTitle() {
        // Creates the provider and registers it under the authority, so content resolver calls for
        // that authority reach this instance.
        Events events = Robolectric.setupContentProvider(Events.class, "com.android.calendar");
        events.rows.add(new Object[]{1, "视频会议：周例会"});
        events.rows.add(new Object[]{2, "视频会议：周例会（续）"});
        events.rows.add(new Object[]{3, "视频会议：周例会"});
        // An empty title must match no event, so all three rows stay.
        CalendarUtils.deleteEventsByTitle(RuntimeEnvironment.getApplication(), "");
        assertEquals(3, events.rows.size());
        CalendarUtils.deleteEventsByTitle(RuntimeEnvironment.getApplication(), "视频会议：周例会");
        // Rows 1 and 3 carry the exact title and go; row 2 only starts with it and stays, as the
        // next line checks.
        assertEquals(1, events.rows.size());
        assertEquals(2, events.rows.get(0)[0]);
    }
}
