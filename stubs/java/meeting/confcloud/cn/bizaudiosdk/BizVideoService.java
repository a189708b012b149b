/* Stand-in for the video-meeting SDK's service (meeting.confcloud.cn.bizaudiosdk.BizVideoService), a host
 * program that is not rebuilt here: it records what the app asks of it (camera/microphone settings, sign-in,
 * start and join calls) and lets the code run. No meeting is held. */
package meeting.confcloud.cn.bizaudiosdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class BizVideoService {

    public interface AuthListener {
        void onResult(boolean success, String message);
    }

    private static BizVideoService sInstance;

    /** What the app asked, in order, e.g. "closeCamera=false", "join 张三 123 pwd". */
    public final List<String> calls = new ArrayList<String>();
    private boolean closeCamera;
    private boolean muteMicrophone;
    private boolean authorised;

    public static synchronized BizVideoService getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BizVideoService();
        }
        return sInstance;
    }

    public void setMeetingSettingCloseCamera(boolean close) {
        closeCamera = close;
        calls.add("closeCamera=" + close);
    }

    public void setMuteMyMicrophoneWhenJoinMeeting(boolean mute) {
        muteMicrophone = mute;
        calls.add("muteMicrophone=" + mute);
    }

    /** Signs in to the meeting service as the given user; true until the process ends. */
    public void authSdk(String userId, String userName, AuthListener listener) {
        authorised = !TextUtils.isEmpty(userId);
        calls.add("auth " + userId);
        listener.onResult(authorised, authorised ? "" : "no user");
    }

    public boolean isAutoSuccess() {
        return authorised;
    }

    public void startMeetingUrl(Context context, String hostStartUrl) {
        calls.add("start " + hostStartUrl + " closeCamera=" + closeCamera + " muteMicrophone=" + muteMicrophone);
    }

    public void joinMeeting(String name, String number, String token, String extra) {
        calls.add("join " + name + " " + number + " closeCamera=" + closeCamera + " muteMicrophone=" + muteMicrophone);
    }

    public void joinMeeting(String name, String number, String password, String token, String extra) {
        calls.add("join " + name + " " + number + " " + password + " closeCamera=" + closeCamera + " muteMicrophone=" + muteMicrophone);
    }
}
