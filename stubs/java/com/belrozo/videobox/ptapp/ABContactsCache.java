/* Stand-in for the video-meeting SDK's phone-contacts cache (com.belrozo.videobox.ptapp.ABContactsCache): a phone contact entry. */
package com.belrozo.videobox.ptapp;

public class ABContactsCache {

    public static class Contact {
        public String sortKey;
        public String displayName;
        public String normalizedNumber;
    }
}
