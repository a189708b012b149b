/*
 * Declares the asynchronous search contract: a paged user lookup and an unpaged message lookup,
 * each reporting through its own callback; message loads have no error callback.
 */
package com.neusoft.snap.search;

import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.MessageVO;

import java.util.List;

public interface SearchDataSource {

    void loadUsers(int page, String query, ContactsCallback callback);

    void loadMessages(String query, MessageCallback callback);

    interface ContactsCallback {
        void onSuccess(List<ContactsInfoVO> users);

        void onError(String error);
    }

    interface MessageCallback {
        void onSuccess(List<MessageVO> messageVOS);
    }
}
