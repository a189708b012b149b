/*
 * Exercises chat file handling and a set of helper intents under Robolectric. A received voice row
 * triggers a download into the voice directory, and then taps toggle playback through
 * VoicePlayClickListener's static state. A cloud file detail screen downloads into external files
 * and fires a view intent. IntentUtils' helpers are checked by reading the next started intent.
 * SnapImageUtils' fallbacks are checked by the resource each drawable was created from.
 */
package com.neusoft.snap.chat;

import static com.neusoft.snap.chat.ChatSupport.PEER;
import static com.neusoft.snap.chat.ChatSupport.bean;
import static com.neusoft.snap.chat.ChatSupport.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.activities.SplashActivity;
import com.neusoft.snap.activities.im.ChatActivity;
import com.neusoft.snap.activities.webView.H5AppActivity;
import com.neusoft.snap.onlinedisk.detail.NetFileDetailActivity;
import com.neusoft.snap.socialtask.TaskDetailActivity;
import com.neusoft.snap.storage.StorageUtils;
import com.neusoft.snap.utils.IntentUtils;
import com.neusoft.snap.utils.SnapImageUtils;
import com.neusoft.snap.views.VoicePlayClickListener;
import com.zalteto.fjwl.R;
import com.zalteto.fjwl.TestEnv;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

/** Voice download and playback, opening a cloud file in another app, IntentUtils' small intents, SnapImageUtils. */
@RunWith(RobolectricTestRunner.class)
public class ChatFilesAndIntentsTest {

    @After
    public void tearDown() {
        ChatSupport.tearDown();
    }

    @Test
    public void receivedVoiceIsFetchedThenPlaysAndStops() throws Exception {
        ChatActivity chat = ChatSupport.openChat("user");
        ReceivedMessageBodyBean voice = bean(PEER, "{\"fmfb\":{\"from\":\"file\",\"id\":\"voice1\",\"ext\":\"amr\",\"second\":3}}");
        View row = row(chat, voice);
        // The voice path is the voice directory, then the peer id as a folder, then the message id
        // with its extension.
        final File file = new File(StorageUtils.getVoicePath() + PEER + "/voice1.amr");
        TestEnv.waitFor(file::exists);
        // The expected length grows with the message's second field: 6 plus 50 per second, which
        // is 156 bytes for this three-second voice.
        assertEquals(6 + 3 * 50, file.length());

        // The shadow media player needs media info registered for a data source before it can
        // prepare it; here the file is registered as 3000 ms long.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        row.findViewById(R.id.layout_voice).performClick();
        // Playback state is static on VoicePlayClickListener, so it is read without going through
        // the row.
        assertTrue(VoicePlayClickListener.isPlaying);
        assertEquals(voice, VoicePlayClickListener.playingMessage);
        // Redrawing row 0 through the adapter shows the icon switched to the animated
        // incoming-voice drawable while playing.
        ImageView icon = ChatSupport.adapter(chat).getView(0, null, ChatSupport.list(chat)).findViewById(R.id.iv_voice);
        assertEquals(R.drawable.anim_chat_voice_left, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // A second tap on the same row stops playback.
        row.findViewById(R.id.layout_voice).performClick();
        assertFalse(VoicePlayClickListener.isPlaying);

        // an own voice that is nowhere on this device cannot play
        ReceivedMessageBodyBean own = bean(ChatSupport.ME, "{'fmfb':{'from':'file','id':'gone','ext':'amr','second':2}}");
        own.setMessageType(1);
        row(chat, own).findViewById(R.id.layout_voice).performClick();
        assertEquals(chat.getString(R.string.chat_voice_not_ready), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cloudFileIsDownloadedAndOpenedInAnotherApp() throws Exception {
        TestEnv.login("zhangsan", "123456");
        Activity chat = ChatSupport.openChat("user");
        // Opens the cloud file detail screen directly with owner, file id, size and name
        // arguments, rather than through a chat row.
        NetFileDetailActivity.start(chat, "u1002", "file1", "54", "会议纪要.txt", "user", "u1001", PEER);
        Activity detail = TestEnv.next();
        ChatSupport.click(detail.getWindow().getDecorView(), "打开");
        // The download runs in the background, so the test waits until some activity has been
        // started before taking the intent.
        TestEnv.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent view = ChatSupport.nextIntent();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        // The file is handed over as a content URI with read permission granted, not as a file
        // path.
        assertEquals("content", view.getData().getScheme());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The download lands under external files in a download folder, then in a folder named
        // after the file id, keeping the original name.
        File file = new File(new File(detail.getExternalFilesDir("download"), "file1"), "会议纪要.txt");
        assertEquals("会议纪要：周五下午三点，三楼会议室。", new String(Files.readAllBytes(file.toPath()), "UTF-8"));

        // An unknown file id makes the download fail, and the only sign of this is a toast.
        NetFileDetailActivity.start(chat, "u1002", "missing", "1", "x.txt", "user", "u1001", PEER);
        Activity missing = TestEnv.next();
        ChatSupport.click(missing.getWindow().getDecorView(), "打开");
        TestEnv.waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void smallIntents() {
        // The backend is created first, because openH5WithCookie's expected URL is built from its
        // root.
        TestEnv.backend();
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtils.openAppSettings(context);
        assertEquals(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS, ChatSupport.nextIntent().getAction());
        IntentUtils.openSplash(context);
        Intent splash = ChatSupport.nextIntent();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // The flags are compared exactly, so any extra flag would fail the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, splash.getFlags());
        IntentUtils.openH5WithCookie(context, "task/list");
        Intent task = ChatSupport.nextIntent();
        assertEquals(H5AppActivity.class.getName(), task.getComponent().getClassName());
        assertEquals(TestEnv.backend().root() + "task/list", task.getStringExtra("H5_URL"));
        assertTrue(task.getBooleanExtra("H5_COOKIECO_FLAG", false));
        IntentUtils.openH5Url(context, "http://h/1");
        assertEquals("http://h/1", ChatSupport.nextIntent().getStringExtra("H5_URL"));
        IntentUtils.openTaskDetail(context, "t1");
        assertEquals(TaskDetailActivity.class.getName(), ChatSupport.nextIntent().getComponent().getClassName());
        // createEmailIntent returns a wrapper intent whose EXTRA_INTENT holds the actual send
        // intent, so recipients and subject are read from there.
        Intent mail = IntentUtils.createEmailIntent("主题", "正文", "a@example.org");
        Intent send = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"a@example.org"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("主题", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void popAndPersonImagesShowTheirPlaceholders() {
        ImageView pop = new ImageView(RuntimeEnvironment.getApplication());
        // A null URL falls back to the pop placeholder and an empty one to the small default
        // person image.
        SnapImageUtils.displayPopImage(null, pop);
        assertEquals(R.drawable.snap_pop, shadowOf(pop.getDrawable()).getCreatedFromResId());
        ImageView person = new ImageView(RuntimeEnvironment.getApplication());
        SnapImageUtils.displayPersonImage("", person);
        assertEquals(R.drawable.icon_default_person_small, shadowOf(person.getDrawable()).getCreatedFromResId());
    }
}
