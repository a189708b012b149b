/*
 * Drives ChatMessageAdapter directly inside a chat screen opened by ChatSupport.openChat. Each
 * test clears or fills the adapter's message list, then calls getItemViewType and getView and
 * checks the row type number and the views inside the row. setUp opens a fresh 1:1 chat before
 * every test, and tearDown closes the database afterwards, so no messages are shared between
 * tests. Beans come from ChatSupport.bean, and the sender chosen there decides whether a row is
 * built as received (PEER) or sent (ME).
 */
package com.neusoft.snap.chat;

import static com.neusoft.snap.chat.ChatSupport.ME;
import static com.neusoft.snap.chat.ChatSupport.PEER;
import static com.neusoft.snap.chat.ChatSupport.adapter;
import static com.neusoft.snap.chat.ChatSupport.bean;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.activities.im.ChatActivity;
import com.neusoft.snap.adapter.ChatMessageAdapter;
import com.zalteto.fjwl.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Row kinds of ChatMessageAdapter, sent and received, and the rules of the rows (time label, sizes, list changes). */
@RunWith(RobolectricTestRunner.class)
public class ChatRowsTest {
    /**
     * Screen whose ListView is passed as the parent to getView, so rows are inflated the same way
     * the app inflates them.
     */
    private ChatActivity chat;
    private ChatMessageAdapter adapter;

    @Before
    public void setUp() {
        // Type "user" opens a 1:1 chat with PEER, as the conversation list would.
        chat = ChatSupport.openChat("user");
        adapter = adapter(chat);
    }

    @After
    public void tearDown() {
        ChatSupport.tearDown();
    }

    /** message JSON, type received, type sent, a view of that row's layout */
    private static final Object[][] KINDS = {
            {"{'msg':'hi','fmfb':{'from':''}}", 0, 1, R.id.tv_message},
            {"{'fmfb':{'from':'image','thumbnailPath':'t','realPath':'r'}}", 3, 2, R.id.iv_picture},
            {"{'fmfb':{'from':'file','id':'v','ext':'amr','second':3}}", 7, 6, R.id.layout_voice},
            {"{'fmfb':{'from':'location','location':'26.07,119.3','info':'{`name`:`N`,`address`:`A`}'}}", 5, 4, R.id.layout_location},
            {"{'fmfb':{'from':'contact','contact':{'userId':'u1003','userName':'王五'}}}", 16, 15, R.id.card_layout},
            {"{'fmfb':{'from':'GroupQRCard','info':'{`groupId`:`g1`,`groupType`:1}'}}", 16, 15, R.id.card_layout},
            {"{'fmfb':{'from':'video','id':'vid','videoImageRealPath':''}}", 18, 17, R.id.layout_video},
            {"{'fmfb':{'from':'CloudFile','id':'f','name':'a.txt','ext':'txt','size':5}}", 10, 9, R.id.layout_file},
            {"{'fmfb':{'from':'folder','id':'d','name':'D','ownerName':'O'}}", 20, 19, R.id.folder_layout},
            {"{'fmfb':{'from':'public_account','id':'p','name':'P'}}", 22, 21, R.id.official_card_layout},
            {"{'fmfb':{'from':'public_account_article','content':'{`title`:`T`}'}}", 24, 23, R.id.official_article_card_layout},
            {"{'fmfb':{'from':'unknown'}}", 28, 27, R.id.type_not_support_layout},
            {"{'type':'meeting','msgJson':{},'fmfb':{'from':''}}", 12, 11, R.id.team_layout},
            {"{'type':'discussion','msgJson':{},'fmfb':{'from':''}}", 14, 13, R.id.team_layout},
            {"{'type':'publishVoteApp','msg':'投票','msgJson':{'appId':'a'},'fmfb':{'from':''}}", 35, 34, R.id.conf_microapp_layout},
            {"{'type':'url','msg':'http://x','msgJson':{'title':'T'},'fmfb':{'from':''}}", 30, 29, R.id.web_url_layout},
            {"{'type':'alertType','alertType':'2','msg':'警报','url':'http://a','fmfb':{'from':''}}", 30, 29, R.id.web_url_layout},
            {"{'type':'ai','msg':'结果','subType':'group','fmfb':{'from':'','id':'g1','name':'G'}}", 32, 32, R.id.ai_root_layout},
            {"{'type':'system','subType':'quit_group','msg':'退群','fmfb':{'from':''}}", 8, 8, R.id.tv_sys_msg},
    };

    @Test
    public void eachKindGetsItsRowTypeAndLayout() {
        for (Object[] kind : KINDS) {
            String json = ((String) kind[0]);
            // Side 0 sends from PEER, so kind[1] (received) must match; side 1 sends from ME, so
            // kind[2] (sent) must match. For example, the image kind expects 3 and then 2, while
            // the ai and system kinds expect the same number on both sides.
            for (int side = 0; side < 2; side++) {
                ReceivedMessageBodyBean bean = bean(side == 0 ? PEER : ME, json);
                // Clearing first keeps the new bean at position 0, so the row checked is always
                // this kind's row alone.
                adapter.getMessages().clear();
                adapter.addMessage(bean);
                assertEquals(json, kind[1 + side], adapter.getItemViewType(0));
                // A null convertView forces a fresh inflate for that row type, so finding kind[3]
                // in it shows the layout belongs to the type.
                View row = adapter.getView(0, null, ChatSupport.list(chat));
                assertNotNull(json, row.findViewById((Integer) kind[3]));
            }
        }
    }

    @Test
    public void pushesAndNoticesHaveTheirOwnRows() {
        // The same article is reused: one article in officialAcountsBeanList expects row type 25
        // and two articles expect 26.
        String article = "{'title':'T','brief':'B','avatar':'img1','time':0}";
        String[][] cases = {
                {"public_account_0", "{'officialAcountsBeanList':[" + article + "],'fmfb':{'from':''}}", "25"},
                {"public_account_0", "{'officialAcountsBeanList':[" + article + "," + article + "],'fmfb':{'from':''}}", "26"},
                {"micro_app_msg", "{'title':'T','fmfb':{'from':''}}", "31"},
        };
        for (String[] c : cases) {
            // Sender "acc" is not ME, so the bean is addressed to ME; setType then replaces the
            // "user" type that bean wrote, which makes the row type depend on c[0].
            ReceivedMessageBodyBean bean = bean("acc", c[1]);
            bean.setType(c[0]);
            adapter.getMessages().clear();
            adapter.addMessage(bean);
            assertEquals(Integer.parseInt(c[2]), adapter.getItemViewType(0));
            // The drawn row is not checked; the call only has to finish without throwing for these
            // types.
            adapter.getView(0, null, ChatSupport.list(chat));
        }
    }

    @Test
    public void timeShowsOnFirstRowAndAfterFiveMinutes() {
        // Three messages at 0, 3 and 10 minutes after t: a 3-minute gap stays under five minutes,
        // and the third is more than five minutes after both earlier ones.
        long t = System.currentTimeMillis();
        long[] times = {t, t + 3 * 60000, t + 10 * 60000};
        for (long time : times) {
            ReceivedMessageBodyBean bean = bean(PEER, "{\"msg\":\"m\",\"fmfb\":{\"from\":\"\"}}");
            bean.setTime(time);
            // Each bean gets a distinct strTime, so the label text shows which bean it came from.
            bean.setStrTime("T" + time);
            adapter.addMessage(bean);
        }
        View first = adapter.getView(0, null, ChatSupport.list(chat));
        TextView label = first.findViewById(R.id.tv_time);
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals("T" + t, label.getText().toString());
        // the recycled row of the first message must hide the label for the second
        assertEquals(View.GONE, adapter.getView(1, first, ChatSupport.list(chat)).findViewById(R.id.tv_time).getVisibility());
        // A fresh view is used here, so the visible label comes from the 10-minute message itself
        // and not from a recycled row.
        assertEquals(View.VISIBLE, adapter.getView(2, null, ChatSupport.list(chat)).findViewById(R.id.tv_time).getVisibility());
    }

    @Test
    public void ownRowUsesTheOnlyAvatarOfTheUser() {
        // The current user has exactly one avatar URL; the test only requires the own-side row to
        // build with it.
        UserProfileManager.getInstance().getCurrentUser().setAvatars(Arrays.asList("http://a/large"));
        adapter.addMessage(bean(ME, "{'msg':'hi','fmfb':{'from':''}}"));
        assertNotNull(adapter.getView(0, null, ChatSupport.list(chat)));
    }

    @Test
    public void cloudFileSizeLabel() {
        // Sizes at or above 1024 are scaled with two decimals: 3500 / 1024 = 3.418 gives "3.42KB",
        // and 3670016 / 1048576 = 3.5 gives "3.50MB". 500 stays in bytes as "500B".
        Object[][] sizes = {{500L, "500B"}, {3500L, "3.42KB"}, {3670016L, "3.50MB"}};
        for (Object[] size : sizes) {
            adapter.getMessages().clear();
            adapter.addMessage(bean(PEER, "{\"fmfb\":{\"from\":\"CloudFile\",\"ext\":\"txt\",\"size\":" + size[0] + "}}"));
            View row = adapter.getView(0, null, ChatSupport.list(chat));
            assertEquals(size[1], ((TextView) row.findViewById(R.id.iv_file_size)).getText().toString());
        }
    }

    @Test
    public void addingKeepsOrderDropsSilentVoicesAndMarksOlderAiQuestion() {
        ReceivedMessageBodyBean late = bean(PEER, "{\"fmfb\":{\"from\":\"\"}}");
        ReceivedMessageBodyBean early = bean(PEER, "{\"fmfb\":{\"from\":\"\"}}");
        // early is one second before late, so the adapter must sort them: late, early, late comes
        // out as early, late, with the repeated late instance dropped.
        early.setTime(late.getTime() - 1000);
        adapter.addMessages(Arrays.asList(late, early, late));
        assertEquals(Arrays.asList(early, late), adapter.getMessages());
        // A voice message ("file" with second 0) is not added, so the count stays 2.
        adapter.addMessage(bean(PEER, "{\"fmfb\":{\"from\":\"file\",\"second\":0}}"));
        assertEquals(2, adapter.getCount());

        ReceivedMessageBodyBean question = bean(ME, "{\"fmfb\":{\"from\":\"\"}}");
        adapter.addMessage(question);
        // The AI reply reuses the question's id, and adding it marks the earlier own message's
        // type as "question".
        adapter.addMessage(bean(PEER, "{\"id\":\"" + question.getId() + "\",\"type\":\"ai\",\"subType\":\"group\",\"fmfb\":{\"from\":\"\"}}"));
        assertEquals("question", question.getMessage().getType());
        // Removing early and late leaves the question and the AI reply, so the count is 2.
        adapter.removeMessages(Arrays.asList(early, late));
        assertEquals(2, adapter.getCount());
    }
}
