/*
 * Checks parsing and loading outside any screen. FeedDetailResponse and FeedListReponse are fed
 * JSON fetched through HttpUtils from the backend's feed endpoints, and also an edited reply and a
 * reply with a null result. LocalImageFetcher is run on paths handed to
 * ReleaseTrendsActivityTest.gallery to check which recent images it returns.
 */
package com.neusoft.snap.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.neusoft.nmaf.im.url.UrlBuilder;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.snap.reponse.FeedDetailResponse;
import com.neusoft.snap.reponse.FeedListReponse;
import com.neusoft.snap.utils.HttpUtils;
import com.neusoft.snap.utils.LocalImageFetcher;
import com.neusoft.snap.vo.FeedDetailVO;
import com.zalteto.fjwl.TestEnv;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

/** FeedDetailResponse / FeedListReponse on the stand-in's answers (FEED-11, FEED-12) and LocalImageFetcher (UTIL-6). */
@RunWith(RobolectricTestRunner.class)
public class FeedPartsTest {

    /**
     * Fetches a URL and blocks in waitFor until onSuccess has stored the reply. The one-element
     * array lets the anonymous handler write the result.
     */
    private static JSONObject get(String url) {
        JSONObject[] answer = {null};
        HttpUtils.get(url, new JsonResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                answer[0] = response;
            }
        });
        TestEnv.waitFor(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void feedDetailAndListAreParsed() throws Exception {
        TestEnv.login("lisi", "123456");
        FeedDetailResponse detail = new FeedDetailResponse();
        // The detail of feed f1 is checked field by field, and it has no images.
        detail.parseJson(get(UrlBuilder.getMobileApiUrl() + "microblog/feed/detail?feedId=f1"));
        FeedDetailVO vo = detail.getmFeedDetailVO();
        assertEquals("f1", vo.getFeedId());
        assertEquals("李四", vo.getUserName());
        assertEquals("三坊七巷", vo.getPositionDes());
        assertEquals("公开", vo.getScopeName());
        assertTrue(vo.getImage().isEmpty());

        // a post of a group lisi is not in is not listed
        FeedListReponse list = new FeedListReponse();
        list.parseJson(get(UrlBuilder.getMobileApiUrl() + "microblog/feed/list"));
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < list.getFeedList().size(); i++) {
            ids.add(list.getFeedList().get(i).getFeedId());
        }
        assertTrue(ids.contains("f1"));
        // Feed f2 is left out of the list this user receives.
        assertFalse(ids.contains("f2"));

        // a post without place or scope is listed with the others
        JSONObject reply = get(UrlBuilder.getMobileApiUrl() + "microblog/feed/list");
        // The first feed loses its position and scope. The count must not change, so such a feed
        // is still parsed and listed.
        reply.getJSONObject("result").getJSONArray("feeds").getJSONObject(0).remove("position");
        reply.getJSONObject("result").getJSONArray("feeds").getJSONObject(0).remove("scope");
        FeedListReponse bare = new FeedListReponse();
        bare.parseJson(reply);
        assertEquals(ids.size(), bare.getFeedList().size());

        FeedListReponse none = new FeedListReponse();
        // A null result gives an empty list, while the message is still read.
        none.parseJson(new JSONObject("{\"code\":0,\"msg\":\"ok\",\"result\":null}"));
        assertTrue(none.getFeedList().isEmpty());
        assertEquals("ok", none.getMsg());
    }

    @Test
    public void recentImagesAreTheFirst50ValidOnes() throws Exception {
        // Builds 53 paths: index 0 is a file that does not exist, index 1 is an empty file, and
        // indexes 2 to 52 are images made by ReleaseTrendsActivityTest.png.
        String[] paths = new String[53];
        paths[0] = new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.png").getPath();
        File empty = new File(RuntimeEnvironment.getApplication().getCacheDir(), "empty.png");
        new FileWriter(empty).close();
        paths[1] = empty.getPath();
        for (int i = 2; i < paths.length; i++) {
            paths[i] = ReleaseTrendsActivityTest.png("p" + i + ".png").getPath();
        }
        ReleaseTrendsActivityTest.gallery(paths);
        List<List<String>> loaded = new ArrayList<List<String>>();
        // The callback receives the whole result list, and the test keeps the first delivery.
        new LocalImageFetcher(RuntimeEnvironment.getApplication()).loadImages(loaded::add);
        TestEnv.waitFor(() -> !loaded.isEmpty());
        List<String> images = loaded.get(0);
        // Of the 51 valid images at indexes 2 to 52, the first 50 are kept. The first is paths[2]
        // and the last is paths[51], so the missing and empty files are skipped and paths[52]
        // falls past the cap.
        assertEquals(50, images.size());
        assertEquals(paths[2], images.get(0));
        assertEquals(paths[51], images.get(49));
    }
}
