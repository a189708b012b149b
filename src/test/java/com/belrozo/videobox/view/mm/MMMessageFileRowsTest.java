/*
 * Robolectric tests for file message rows: received and sent files from an integration service, a
 * plain received file and the loading row. A messenger installed on PTApp supplies the current
 * user, a buddy, a group session and a one-to-one session, so rows can look up group and contact
 * names for starred messages. Each test fills a FileMessageItem, passes it to a row through
 * setMessageItem, then reads the views by id and taps them to check which listener fires.
 */
package com.belrozo.videobox.view.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.ptapp.ZoomLogEventTracking;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.zalteto.fjwl.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MMMessageFileRowsTest {
    private Application mApp;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        // The group session g1 and the one-to-one session with the buddy let starred rows show a
        // group name or a contact name.
        ZoomMessenger messenger = new ZoomMessenger();
        messenger.setMyself(new ZoomBuddy("me@im", "我", null));
        messenger.addBuddy(new ZoomBuddy("li@im", "李四", "13800000002"));
        messenger.addSession("g1", new ZoomChatSession(new ZoomGroup("项目组"), null));
        messenger.addSession("li@im", new ZoomChatSession(null, new ZoomBuddy("li@im", "李四", null)));
        // Marks the message m1 in g1 as starred in the messenger; the items built below all use id
        // m1.
        messenger.starMessage("g1", "m1");
        PTApp.getInstance().setZoomMessenger(messenger);
    }

    @After
    public void tearDown() {
        // The messenger is shared through PTApp, so it is removed after each test.
        PTApp.getInstance().setZoomMessenger(null);
    }

    @Test
    public void receivedCloudFileRowShowsStateAndForwardsTaps() {
        FileMessageItem item = item("g1", "li@im", "李四");
        item.isGroupSession = true;
        item.isStarred = true;
        // The size of 2048 is shown as 2 KB, followed by the name of the service behind source
        // code 1.
        item.fileIntegration = new PTAppProtos.FileIntegrationInfo("方案.pdf", 2048, 1);
        MMMessageFileIntegrationFromView row = new MMMessageFileIntegrationFromView(mApp);
        row.setMessageItem(item);
        assertEquals("方案.pdf", text(row, R.id.txtFileName));
        assertEquals("2 KB 来自 Dropbox", text(row, R.id.txtFileSize));
        assertEquals(View.VISIBLE, row.findViewById(R.id.zm_mm_starred).getVisibility());
        assertEquals("项目组", text(row, R.id.zm_starred_message_list_item_group_name));
        // A starred row in a group session shows both the group name and the sender's name.
        assertEquals("李四", text(row, R.id.zm_starred_message_list_item_group_contact));

        // 512/2048 字节：进度 25%，显示已传大小和速度
        item.transferInfo = new ZoomMessage.FileTransferInfo();
        item.transferInfo.state = 1;
        item.transferInfo.transferredSize = 512;
        item.transferInfo.bitsPerSecond = 2048;
        row.setMessageItem(item);
        // Progress is transferred over total size: 512 of 2048 gives 25. A rate of 2048 is shown
        // as 2 KB per second.
        assertEquals(25, ((ProgressBar) row.findViewById(R.id.downloadPercent)).getProgress());
        assertEquals("0.5/2 KB (2 KB/秒)", text(row, R.id.txtFileSize));
        // The cancel button is visible while a transfer is in progress.
        assertEquals(View.VISIBLE, row.findViewById(R.id.btnCancel).getVisibility());

        item.transferInfo.state = 2;
        item.transferInfo.prevError = 21;
        row.setMessageItem(item);
        // Failure state 2 with prevError 21 replaces the size text with the matching error message
        // and shows the error badge.
        assertEquals("文件太大", text(row, R.id.txtFileSize));
        assertEquals(R.drawable.zm_filebadge_error, badge(row));

        List<Object> taps = new ArrayList<>();
        row.setOnClickMessageListener(taps::add);
        row.setOnClickCancelListener(taps::add);
        row.setOnClickAvatarListener(taps::add);
        // The cancel log list is static, so it is cleared before the tap whose entry is checked.
        ZoomLogEventTracking.cancelDownloads.clear();
        row.findViewById(R.id.panelMessage).performClick();
        row.findViewById(R.id.avatarView).performClick();
        row.findViewById(R.id.btnCancel).performClick();
        assertEquals(3, taps.size());
        // The third tap, on cancel, passes the item itself, and the cancel is logged with TRUE.
        assertSame(item, taps.get(2));
        assertEquals(Boolean.TRUE, ZoomLogEventTracking.cancelDownloads.get(0));
    }

    @Test
    public void sentRowShowsSendingThenFailed() {
        FileMessageItem item = item("li@im", "me@im", "我");
        item.isComeFromMe = true;
        item.fileIntegration = new PTAppProtos.FileIntegrationInfo("a.png", 100, 7);
        item.sendStatus = 1;
        MMMessageFileIntegrationToView row = new MMMessageFileIntegrationToView(mApp);
        row.setMessageItem(item);
        // Source code 7 shows the size in bytes followed by an open-in-browser label.
        assertEquals("100 字节 在浏览器中打开", text(row, R.id.txtFileSize));
        // Send status 1 shows the progress spinner and hides the status image.
        assertEquals(View.VISIBLE, row.findViewById(R.id.progressBar1).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.imgStatus).getVisibility());

        item.sendStatus = 4;
        row.setMessageItem(item);
        assertEquals(View.GONE, row.findViewById(R.id.progressBar1).getVisibility());
        // Send status 4 swaps these: the spinner is hidden and a tappable status image is shown.
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgStatus).getVisibility());
        List<Object> taps = new ArrayList<>();
        row.setOnClickStatusImageListener(taps::add);
        row.findViewById(R.id.imgStatus).performClick();
        assertSame(item, taps.get(0));
    }

    @Test
    public void plainFileRowAndLoadingRow() {
        FileMessageItem item = item("li@im", "li@im", "李四");
        item.isStarred = true;
        item.fileInfo = new ZoomMessage.FileInfo();
        item.fileInfo.name = "合同.docx";
        item.fileInfo.size = 4096;
        item.transferInfo = new ZoomMessage.FileTransferInfo();
        item.transferInfo.state = 10;
        item.transferInfo.transferredSize = 1024;
        MMMessageFileFromView row = new MMMessageFileFromView(mApp);
        row.setMessageItem(item);
        assertEquals("合同.docx", text(row, R.id.txtFileName));
        // With a plain file, 1024 transferred of 4096 gives 25 percent even at transfer state 10.
        assertEquals(25, ((ProgressBar) row.findViewById(R.id.downloadPercent)).getProgress());
        // A starred message in a one-to-one session shows the contact row with the sender's name.
        assertEquals(View.VISIBLE, row.findViewById(R.id.zm_starred_message_list_item_contact_linear).getVisibility());
        assertEquals("李四", text(row, R.id.zm_starred_message_list_item_contact_name));
        List<Object> taps = new ArrayList<>();
        row.setOnClickMessageListener(taps::add);
        row.findViewById(R.id.panelMessage).performClick();
        assertSame(item, taps.get(0));

        MMMessageLodingView loading = new MMMessageLodingView(mApp);
        // A new loading row shows its load-more panel without any setup.
        assertEquals(View.VISIBLE, loading.findViewById(R.id.panelLoadMoreView).getVisibility());
    }

    /**
     * Builds a minimal item for a session and sender, always with message id m1, message type 11
     * and a white background; tests add the file details.
     */
    private static FileMessageItem item(String sessionId, String fromJid, String fromName) {
        FileMessageItem item = new FileMessageItem();
        item.sessionId = sessionId;
        item.messageId = "m1";
        item.fromJid = fromJid;
        item.fromScreenName = fromName;
        item.messageType = 11;
        item.backgroundColor = 0xFFFFFFFF;
        return item;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int badge(View row) {
        // Returns the resource id that the status badge's drawable was created from, so tests can
        // compare it with R.drawable ids.
        return shadowOf(((ImageView) row.findViewById(R.id.imgFileStatus)).getDrawable()).getCreatedFromResId();
    }
}
