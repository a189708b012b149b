/*
 * Wraps GroupCallback, which receives either the list of groups found or an error string.
 */
package com.neusoft.snap.search.group;

import com.neusoft.snap.vo.TalkGroupVO;

import java.util.List;

/**
 * 群组搜索的回调
 */
public class GroupSearchCallbacks {

    public interface GroupCallback {
        void onSuccess(List<TalkGroupVO> groups);

        void onError(String error);
    }
}
