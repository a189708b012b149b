/*
 * Checks that tapping each kind of chat row starts the right screen with the right extras. Each
 * test opens a chat through ChatSupport, builds a message bean from a compact JSON string, renders
 * its row, clicks a view inside it and reads the next started intent. The strings use single
 * quotes, and backticks stand in for quotes inside nested JSON text. assertOpens checks the target
 * class, then compares extras as text, so booleans and numbers are written as strings. Some taps
 * reach the test backend first, so those tests wait for the intent or toast before asserting.
 */
package com.neusoft.snap.chat;

import static com.neusoft.snap.chat.ChatSupport.ME;
import static com.neusoft.snap.chat.ChatSupport.PEER;
import static com.neusoft.snap.chat.ChatSupport.adapter;
import static com.neusoft.snap.chat.ChatSupport.bean;
import static com.neusoft.snap.chat.ChatSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.activities.im.ChatActivity;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.utils.ChatMessageUtils;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.vo.OfficialAccountsMsgVO;
import com.zalteto.fjwl.R;
import com.zalteto.fjwl.TestEnv;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Taps on the rows reach the right screen with the right extras. */
@RunWith(RobolectricTestRunner.class)
public class ChatRowTapsTest {

    @After
    public void tearDown() {
        ChatSupport.tearDown();
    }

    /** Draws the row of the message (JSON of its "message" part, from the peer) and taps the view. */
    private static Intent tap(ChatActivity chat, String message, int viewId) {
        // The click goes straight to the view found by id, and the returned intent may be null
        // when nothing was started, which the callers' assertions then trip over.
        row(chat, bean(PEER, message)).findViewById(viewId).performClick();
        return ChatSupport.nextIntent();
    }

    /**
     * Extras come as name and expected-value pairs and must have an even count. Each actual value
     * passes through String.valueOf, so a missing extra compares as "null" and a boolean as "true"
     * or "false".
     */
    private static void assertOpens(Class<? extends Activity> screen, Intent intent, String... extras) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        for (int i = 0; i < extras.length; i += 2) {
            assertEquals(extras[i], extras[i + 1], String.valueOf(intent.getExtras().get(extras[i])));
        }
    }

    @Test
    public void fileAndMediaRowsOpenTheirScreens() {
        ChatActivity chat = ChatSupport.openChat("user");
        // An image row opens the pager with the full-size realPath, not the thumbnail.
        assertOpens(com.neusoft.snap.activities.ImagePagerActivity.class,
                tap(chat, "{'fmfb':{'from':'image','thumbnailPath':'http://t/1','realPath':'http://r/1'}}", R.id.iv_picture),
                "image_url", "http://r/1", "image_from_chat", "true", "targetId", PEER, "messageType", "user");
        // A cloud file with an image extension also opens in the image pager, while the txt file
        // below goes to the file detail screen.
        assertOpens(com.neusoft.snap.activities.ImagePagerActivity.class,
                tap(chat, "{'fmfb':{'from':'CloudFile','id':'p','ext':'png','size':9,'realPath':'http://r/2'}}", R.id.layout_file),
                "image_url", "http://r/2");
        assertOpens(com.neusoft.snap.onlinedisk.detail.NetFileDetailActivity.class,
                tap(chat, "{'fmfb':{'from':'CloudFile','id':'file1','uId':'u1002','name':'会议纪要.txt','ext':'txt','size':54}}", R.id.layout_file),
                "fileId", "file1", "name", "会议纪要.txt", "size", "54");
        // A shared folder row passes each folder field on under its own extra name, with the id
        // renamed to dirId and the name to dirName.
        assertOpens(com.neusoft.snap.activities.onlinedisk.ShareFolderActivity.class,
                tap(chat, "{'fmfb':{'from':'folder','shareId':'s','id':'d','name':'资料','owner':'u1002','ownerName':'李四'}}", R.id.folder_layout),
                "shareId", "s", "dirId", "d", "dirName", "资料", "owner", "u1002", "ownerName", "李四");
        assertOpens(com.neusoft.snap.activities.im.VideoPlayerActivity.class,
                tap(chat, "{'fmfb':{'from':'video','id':'vid','name':'v.mp4','videoImageRealPath':''}}", R.id.layout_video),
                "video_id", "vid", "video_name", "v.mp4");
    }

    @Test
    public void locationOpensTheMapScreenWhichNavigates() {
        ChatActivity chat = ChatSupport.openChat("user");
        // The location string is latitude then longitude, and the info field carries the place
        // name and address as nested JSON.
        Intent intent = tap(chat, "{'fmfb':{'from':'location','location':'26.08,119.30','info':'{`name`:`三坊七巷`,`address`:`福州`}'}}",
                R.id.layout_location);
        // The longitude extra comes back as "119.3", the text of a number, so the screen parses
        // the coordinates into numbers before passing them on.
        assertOpens(com.neusoft.snap.activities.map.LocationShowActivity.class, intent,
                "latitude", "26.08", "longitude", "119.3", "name", "三坊七巷", "address", "福州");
        // The captured intent is started for real, so the map screen's navigation buttons can be
        // tapped.
        Activity map = TestEnv.start(intent);
        ChatSupport.click(map.getWindow().getDecorView(), "高德地图导航");
        Intent navi = ChatSupport.nextIntent();
        // Navigation is an intent aimed at a specific map app's package, with a URI carrying the
        // source app, the encoded place name and the converted coordinates.
        assertEquals("com.autonavi.minimap", navi.getPackage());
        String uri = navi.getData().toString();
        // BD-09 26.08, 119.30 is GCJ-02 26.07372, 119.29354
        assertTrue(uri, uri.startsWith("androidamap://navi?sourceApplication=") && uri.contains("&poiname=" + Uri.encode("三坊七巷") + "&lat=26.07372")
                && uri.contains("&lon=119.29354"));
        // no Baidu map installed: nothing starts
        ChatSupport.click(map.getWindow().getDecorView(), "百度地图导航");
        assertNull(ChatSupport.nextIntent());
    }

    @Test
    public void cardsAndAvatarsOpenPeopleGroupsAndAccounts() {
        ChatActivity chat = ChatSupport.openChat("user");
        assertOpens(com.neusoft.snap.activities.account.ContactDetailInfoActivity.class,
                tap(chat, "{'fmfb':{'from':'contact','contact':{'userId':'u1003','userName':'王五'}}}", R.id.card_layout), "userId", "u1003");
        assertOpens(com.neusoft.snap.activities.account.ContactDetailInfoActivity.class,
                tap(chat, "{'msg':'x','fmfb':{'from':''}}", R.id.iv_avatar), "userId", PEER, "fromChat", "false");
        // The group card's info JSON supplies id, type and name, and the numeric type reaches the
        // screen as GROUP_TYPE "3".
        assertOpens(com.neusoft.snap.activities.im.ApplyGroupActivity.class,
                tap(chat, "{'fmfb':{'from':'GroupQRCard','info':'{`groupId`:`tg1`,`groupType`:3,`groupName`:`宣传小组`}'}}", R.id.card_layout),
                "groupId", "tg1", "GROUP_TYPE", "3", "groupName", "宣传小组");
        assertOpens(com.neusoft.snap.activities.officialAccounts.OfficialAccountDetailActivity.class,
                tap(chat, "{'fmfb':{'from':'public_account','id':'pa1','name':'公众号'}}", R.id.official_card_layout), "id", "pa1");
        // An article card carries the article as JSON in content, and the screen receives it as an
        // OfficialAccountsMsgVO under OFFCIAL_ACCOUNT_ARTICLE, with the title fixed.
        Intent article = tap(chat, "{'fmfb':{'from':'public_account_article','content':'{`title`:`标题`}'}}", R.id.official_article_card_layout);
        assertOpens(com.neusoft.snap.activities.officialAccounts.ArticleDetailActivity.class, article, "H5_TITLE_FIX_FLAG", "true");
        assertEquals("标题", ((OfficialAccountsMsgVO) article.getSerializableExtra("OFFCIAL_ACCOUNT_ARTICLE")).getTitle());

        // A pushed account message comes from the account id and is given the type
        // public_account_0 before rendering; tapping it opens the first entry of
        // officialAcountsBeanList as the article.
        ReceivedMessageBodyBean push = bean("pa1", "{\"officialAcountsBeanList\":[{\"title\":\"推送\",\"time\":0}],\"fmfb\":{\"from\":\"\"}}");
        push.setType("public_account_0");
        row(chat, push).findViewById(R.id.layout_official_account_msg).performClick();
        Intent pushIntent = ChatSupport.nextIntent();
        assertEquals("推送", ((OfficialAccountsMsgVO) pushIntent.getSerializableExtra("OFFCIAL_ACCOUNT_ARTICLE")).getTitle());
    }

    @Test
    public void webCardsVotesAndTextLinksOpenPages() {
        ChatActivity chat = ChatSupport.openChat("user");
        String page = com.neusoft.snap.activities.webView.H5AppActivity.class.getName();
        // A url message opens its msg as the page URL and marks the page with IS_FROM_IM.
        Intent url = tap(chat, "{'type':'url','msg':'http://example.org/a','msgJson':{'title':'T'},'fmfb':{'from':''}}", R.id.web_url_layout);
        assertOpens(com.neusoft.snap.activities.webView.H5AppActivity.class, url, "H5_URL", "http://example.org/a", "IS_FROM_IM", "true");
        // An alert opens the same web screen; only the class is compared here, not the URL.
        assertEquals(page, tap(chat, "{'type':'alertType','alertType':'1','msg':'警报','url':'http://example.org/alert','fmfb':{'from':''}}",
                R.id.web_url_layout).getComponent().getClassName());
        // A vote micro app with an empty redirectUri opens redirectWebUri with H5_COOKIECO_FLAG
        // set.
        assertOpens(com.neusoft.snap.activities.webView.H5AppActivity.class,
                tap(chat, "{'type':'publishVoteApp','msg':'投票','msgJson':{'redirectUri':'','redirectWebUri':'http://v/1','appId':'a'},'fmfb':{'from':''}}",
                        R.id.conf_microapp_layout), "H5_URL", "http://v/1", "H5_COOKIECO_FLAG", "true");

        TextView text = row(chat, bean(PEER, "{\"msg\":\"看 http://example.org/b 或打 13800000002\",\"fmfb\":{\"from\":\"\"}}"))
                .findViewById(R.id.tv_message);
        // Links found in plain text become ClickableSpans in text order: the web address first,
        // then the phone number.
        ClickableSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        spans[0].onClick(text);
        assertOpens(com.neusoft.snap.activities.webView.H5AppActivity.class, ChatSupport.nextIntent(), "H5_URL", "http://example.org/b");
        // The number span first opens a dialog, and choosing its call entry starts a dial intent,
        // not a direct call.
        spans[1].onClick(text);
        ChatSupport.clickInDialog(chat.getString(R.string.msg_call) + "13800000002");
        Intent dial = ChatSupport.nextIntent();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getData().toString());
    }

    @Test
    public void microAppNoticeOpensItsPageWithOrWithoutToken() {
        ChatActivity chat = ChatSupport.openChat("micro_app_msg");
        // The %s slot takes either nothing or an extra tokenType field, so the two messages differ
        // only in that field.
        String notice = "{'title':'通知','mobileUrl':'http://m/app?to=','mobileRedirectUrl':'/a b','fun':'IM'%s,'fmfb':{'from':''}}";
        ReceivedMessageBodyBean plain = bean("app_pan", String.format(notice, ""));
        plain.setType("micro_app_msg");
        row(chat, plain).findViewById(R.id.micro_app_msg_layout).performClick();
        // mobileRedirectUrl is URL-encoded and appended to mobileUrl, so "/a b" becomes "%2Fa+b";
        // without a token both cookie flags are set.
        assertOpens(com.neusoft.snap.activities.webView.H5AppActivity.class, ChatSupport.nextIntent(),
                "H5_URL", "http://m/app?to=%2Fa+b", "H5_COOKIEIM_FLAG", "true", "H5_COOKIECO_FLAG", "true");

        ReceivedMessageBodyBean token = bean("app_pan", String.format(notice, ",'tokenType':'1'"));
        token.setType("micro_app_msg");
        // With tokenType the page opens only after asynchronous work, and its URL gains a slash
        // and a word-character token, while H5_COOKIECO_FLAG is left off.
        row(chat, token).findViewById(R.id.micro_app_msg_layout).performClick();
        TestEnv.waitFor(() -> org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = ChatSupport.nextIntent();
        assertTrue(intent.getStringExtra("H5_URL").matches("http://m/app\\?to=%2Fa\\+b/\\w+"));
        assertTrue(!intent.hasExtra("H5_COOKIECO_FLAG"));
    }

    @Test
    public void taskNoticeIsMarkedReadThenOpened() {
        ChatActivity chat = ChatSupport.openChat("user");
        ReceivedMessageBodyBean task = bean("task", "{\"id\":\"t9\",\"msgJson\":{\"title\":\"写总结\",\"time\":0},\"fmfb\":{\"from\":\"\"}}");
        SnapDBManager db = SnapDBManager.getInstance(SnapApplication.getAppContext());
        // The task message is stored in the local database and mirrored as a record in the
        // backend's imMessages list, so that both read-state updates can be observed.
        db.saveMessage(1, "task", task.getId(), task.getTime(), JsonUtils.toJson(task));
        JsonObject stored = JsonParser.parseString("{\"id\":\"" + task.getId() + "\",\"bean\":{}}").getAsJsonObject();
        // Locking on the backend object keeps this edit from interleaving with other code that
        // synchronizes on the same object.
        synchronized (TestEnv.backend()) {
            TestEnv.backend().list("imMessages").add(stored);
        }
        // The tap opens the task detail with the message id as groupId and marks the message read
        // on the bean, in the local database and in the backend record.
        row(chat, task).findViewById(R.id.task_msg_layout).performClick();
        assertOpens(com.neusoft.snap.socialtask.TaskDetailActivity.class, ChatSupport.nextIntent(), "groupId", "t9");
        assertEquals(1, task.getReadState());
        assertEquals(1, ChatMessageUtils.convertMessageVOs(db.getMessages("task", task.getType())).get(0).getReadState());
        // The backend update arrives asynchronously, so the test waits for readState to appear in
        // the stored bean.
        TestEnv.waitFor(() -> stored.getAsJsonObject("bean").has("readState"));
        synchronized (TestEnv.backend()) {
            // The record is removed afterwards, leaving the list as it was before the test.
            TestEnv.backend().list("imMessages").remove(stored);
        }
    }

    @Test
    public void teamNoticesOpenTheDiscussionOrTheConference() {
        ChatActivity single = ChatSupport.openChat("user");
        // Opens a group chat of type 3 from the single chat, and the meeting message's recipient
        // is then set to that group before its row is drawn.
        ChatMessageUtils.openChatActivity(single, true, "tg1", "3", "宣传小组", "u1002", "", "");
        ChatActivity team = (ChatActivity) TestEnv.next();
        ReceivedMessageBodyBean meeting = bean(PEER, "{\"id\":\"m1\",\"type\":\"meeting\",\"msgJson\":{\"memberNames\":\"[`张三`]\"},\"fmfb\":{\"from\":\"\"}}");
        meeting.setRecipient("tg1");
        TextView names = row(team, meeting).findViewById(R.id.team_referUsers);
        // memberNames is a JSON array held in a string, and each name is shown with an @ prefix.
        assertEquals("@张三", names.getText().toString());
        ((android.view.View) names.getParent()).performClick();
        // In a type 3 group the row opens the discussion detail with TEAM_TYPE false, the message
        // id and the group id.
        assertOpens(com.neusoft.snap.activities.group.team.TeamDiscussDetailActivity.class, ChatSupport.nextIntent(),
                "TEAM_TYPE", "false", "TEAM_DISCUSS_ID", "m1", "TEAM_TEAM_ID", "tg1");

        // The same message in a groupMeeting chat opens the conference detail for the group id
        // instead.
        ChatMessageUtils.openChatActivity(single, true, "mg1", "groupMeeting", "例会", ME, "", "");
        ChatActivity meetingGroup = (ChatActivity) TestEnv.next();
        meeting.setRecipient("mg1");
        row(meetingGroup, meeting).findViewById(R.id.team_layout).performClick();
        assertOpens(com.neusoft.snap.conference.detail.ConferenceDetailInfoActivtiy.class, ChatSupport.nextIntent(), "id", "mg1");
    }

    @Test
    public void aiCardsOpenByKind() throws Exception {
        ChatActivity chat = ChatSupport.openChat("user");
        // Each entry holds the message JSON, the expected screen and optionally an extra name and
        // value; a null value means the extra must equal the bean's id. The two microapp cards
        // differ only in previewUrl, and that alone picks the native screen they open.
        Object[][] cards = {
                {"{'type':'ai','msg':'结果','subType':'file','fmfb':{'from':'x','id':'f9','name':'报告.pdf','ext':'pdf','size':2048,'createTime':'1700000000000'}}",
                        com.neusoft.snap.onlinedisk.detail.FileDetailActivity.class, "fileFrom", "onlineDiskGroup"},
                {"{'type':'ai','subType':'contacts','msg':'专家','langJson':'{`userName`:`专家`,`num`:2}','fmfb':{'from':'','contact':{'userName':'专家'}}}",
                        com.neusoft.snap.aisearch.contacts.MultipleContactsActivity.class, "msgId", null},
                {"{'type':'ai','msg':'结果','subType':'microapp','fmfb':{'from':'','id':'app_x','previewUrl':'yxy'}}",
                        com.neusoft.snap.yxy.view.YxyTaskActivity.class},
                {"{'type':'ai','msg':'结果','subType':'microapp','fmfb':{'from':'','id':'app_x','previewUrl':'bizConfVideo/list'}}",
                        com.neusoft.snap.conference.conflist.ConferenceListActivity.class},
                {"{'type':'ai','msg':'结果','subType':'Microinfo','fmfb':{'from':'','name':'微讯','previewUrl':'http://w/1?a=1','creatorName':'c','createTime':'0'}}",
                        com.neusoft.snap.activities.webView.H5AppActivity.class, "H5_URL", "http://w/1?a=1&urlToken="},
                {"{'type':'ai','msg':'结果','subType':'group','fmfb':{'from':'1','id':'g1','name':'书法交流群'}}",
                        com.neusoft.snap.activities.im.TalkGroupChatActivity.class, "discussionGroupId", "g1"},
                {"{'type':'ai','msg':'结果','subType':'groups','langJson':'{`userName`:`书法`,`num`:2}','fmfb':{'from':''}}",
                        com.neusoft.snap.aisearch.multi.MultiResultActivity.class, "type", "groups"},
                {"{'type':'ai','msg':'结果','subType':'multiple','langJson':'{`userName`:`书法`,`num`:3}','fmfb':{'from':''}}",
                        com.neusoft.snap.aisearch.multi.AIComplexActivity.class, "userName", "书法"},
        };
        for (Object[] card : cards) {
            Thread.sleep(510); // taps within 500 ms are ignored
            ReceivedMessageBodyBean bean = bean(PEER, ((String) card[0]));
            row(chat, bean).findViewById(R.id.ai_root_layout).performClick();
            Intent intent = ChatSupport.nextIntent();
            assertEquals((String) card[0], ((Class<?>) card[1]).getName(), intent.getComponent().getClassName());
            if (card.length > 2) {
                // Extras are read with getStringExtra, so each checked extra must have been stored
                // as a string.
                assertEquals(card[3] == null ? bean.getId() : card[3], intent.getStringExtra((String) card[2]));
            }
        }
    }

    @Test
    public void aiContactAndMicroAppCardsAskTheServerFirst() throws Exception {
        ChatActivity chat = ChatSupport.openChat("user");
        // Each entry holds the message, then either an extra name and its expected value, or null
        // and the toast text expected when the micro app is refused.
        String[][] cards = {
                {"{'type':'ai','msg':'结果','subType':'contact','fmfb':{'from':'','contact':{'userId':'c1101','userName':'赵六'}}}", "userId", "c1101"},
                {"{'type':'ai','msg':'结果','subType':'microapp','fmfb':{'from':'','id':'app_pan','previewUrl':'http://p/pan'}}", "H5_URL", "http://p/pan"},
                {"{'type':'ai','msg':'结果','subType':'microapp','fmfb':{'from':'','id':'app_none','previewUrl':'http://p/none'}}", null,
                        chat.getString(R.string.ai_micro_app_permission_denied)},
        };
        for (final String[] card : cards) {
            // Spaced like the loop above, so that no tap is ignored for coming too soon.
            Thread.sleep(510);
            row(chat, bean(PEER, card[0])).findViewById(R.id.ai_root_layout).performClick();
            // These cards go through the backend before anything starts, so the wait is for a
            // started activity or, for the refused app, for the toast.
            TestEnv.waitFor(() -> card[1] == null ? card[2].equals(ShadowToast.getTextOfLatestToast())
                    : org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            if (card[1] != null) {
                // The contact card is expected to carry userId c1101, and the permitted app opens
                // its previewUrl unchanged.
                assertEquals(card[2], ChatSupport.nextIntent().getStringExtra(card[1]));
            }
        }
    }
}
