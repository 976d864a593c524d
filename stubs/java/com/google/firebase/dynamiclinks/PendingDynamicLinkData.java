// Stand-in for com.google.firebase.dynamiclinks.PendingDynamicLinkData (its link service is gone):
// the deep link found by the stand-in FirebaseDynamicLinks.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class PendingDynamicLinkData {

    private final Uri mLink;

    PendingDynamicLinkData(Uri link) {
        mLink = link;
    }

    public Uri getLink() {
        return mLink;
    }
}
