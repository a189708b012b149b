/*
 * Adds and removes the search rows in the shared TestEnv backend and sends a finger pull to a
 * view. Every added row carries a "search" key, and that key is how remove finds exactly these
 * rows again. For that reason add and remove must be paired around each test.
 */
package com.neusoft.snap.search;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalteto.fjwl.TestEnv;

import backend.Backend;

/**
 * Search data in the stand-in for one test (all named with "检索"): 13 contacts 检索员01..13, 4 groups
 * of zhangsan and lisi, 4 messages from lisi to zhangsan, 4 official accounts; and a finger pull.
 */
final class SearchTestData {
    /**
     * The backend lists that add fills and remove clears.
     */
    private static final String[] KEYS = {"contacts", "groups", "imMessages", "pubAccounts"};

    private SearchTestData() {
    }

    static void add() {
        Backend b = TestEnv.backend();
        // Holds the backend's lock while its lists change, so other code that locks it sees either
        // all the rows or none.
        synchronized (b) {
            for (int i = 1; i <= 13; i++) {
                // %02d pads the index, which gives ids s01..s13 and names 检索员01..检索员13.
                b.list("contacts").add(json(String.format("{userId:'s%02d',userName:'检索员%02d',pos:'科员',search:1}", i, i)));
            }
            for (int i = 1; i <= 4; i++) {
                b.list("groups").add(json("{id:'sg" + i + "',name:'检索群" + i + "',type:'1',creatorId:'u1001',avatar:'',extraType:'',"
                        + "members:['u1001','u1002'],search:1}"));
                // Each time is a fixed base plus the index, so sm4 is the newest message.
                b.list("imMessages").add(json("{id:'sm" + i + "',search:1,parties:['u1002','u1001'],bean:{id:'sm" + i
                        + "',type:'user',sender:'u1002',senderName:'李四',recipient:'u1001',time:" + (1700000000000L + i)
                        + ",message:{type:'text',msg:'检索消息" + i + "',fmfb:{from:''}}}}"));
                b.list("pubAccounts").add(json("{id:'sp" + i + "',type:'1',avatar:'',introduction:'简介',name:'检索号" + i + "',search:1}"));
            }
        }
    }

    static void remove() {
        Backend b = TestEnv.backend();
        synchronized (b) {
            for (String key : KEYS) {
                JsonArray list = b.list(key);
                // Walks from the end, so removing entry i never shifts an entry that has not been
                // checked yet.
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (list.get(i).getAsJsonObject().has("search")) {
                        list.remove(i);
                    }
                }
            }
        }
    }

    private static JsonElement json(String s) {
        // Gson's parser is lenient, which allows the single quotes and unquoted names in the
        // strings above.
        return JsonParser.parseString(s);
    }

    static JsonObject contact(String userId) {
        return TestEnv.backend().find("contacts", "userId", userId);
    }

    /** A finger pull on the view from y1 to y2 (down = pull to refresh, up = load more). */
    static void pull(View view, float y1, float y2) {
        // Sends down, a move to the midpoint and up, 50 ms apart at x = 100. For example,
        // pull(view, 50, 350) passes through y 50, 200 and 350.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, (y1 + y2) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, y2, 0));
    }
}
