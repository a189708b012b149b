/*
 * Works with the system calendar provider through its content URIs: one method removes the events
 * whose title matches a given string, and another shifts a millisecond timestamp forward by nine
 * hours.
 */
package com.neusoft.snap.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

public class CalendarUtils {


    public static String calendarsUri = "content://com.android.calendar/calendars";

    public static String eventsUri = "content://com.android.calendar/events";

    public static String remindersUri = "content://com.android.calendar/reminders";

    private static String testAccountName = "test";

    private static String testAccountEmail = "test@mail.example";

    private static String exchangeAccountType = "com.android.exchange";

    private static String testAccountLabel = "测试账户";

    // 将时间加上9小时
    public static long shiftByNineHours(long dbRecordTime) {
        // Nine hours in milliseconds is 9 × 60 × 60 × 1000 = 32,400,000, so 0 becomes 32,400,000.
        // The product is computed in int and then widened, and it stays within int range.
        return dbRecordTime + 9 * 60 * 60 * 1000;
    }

    /**
     * Reads every event from the provider and deletes each one whose title equals the argument,
     * using the events URI with the row's _id appended. An empty or null title deletes nothing,
     * and a delete result of -1 ends the scan at once.
     */
    public static void deleteEventsByTitle(Context context, String title) {
        // 先找到所有的日程事件
        Cursor eventCursor = context.getContentResolver().query(Uri.parse(eventsUri), null, null, null, null);
        if (eventCursor == null) {
            return;
        }
        try {
            if (eventCursor.getCount() > 0) {
                eventCursor.moveToFirst();
                while (!eventCursor.isAfterLast()) {
                    String eventTitle = eventCursor.getString(eventCursor.getColumnIndex("title"));
                    if (!TextUtils.isEmpty(title) && title.equals(eventTitle)) {
                        final int eventId = eventCursor.getInt(eventCursor.getColumnIndex("_id"));
                        Uri deleteUri = ContentUris.withAppendedId(Uri.parse(eventsUri), eventId);
                        int rows = context.getContentResolver().delete(deleteUri, null, null);
                        if (rows == -1) {
                            //事件删除失败
                            return;
                        }
                    }
                    eventCursor.moveToNext();
                }
            }
        } finally {
            // The cursor is closed in finally, including on the early return after a failed
            // delete.
            if (eventCursor != null) {
                eventCursor.close();
            }
        }
    }

}
