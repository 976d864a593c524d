// Stand-in for com.google.firebase.dynamiclinks.FirebaseDynamicLinks (its link service is gone):
// answers the deep link that the launching intent carries, or null when it carries none.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {

    private static FirebaseDynamicLinks sInstance;

    private FirebaseDynamicLinks() {
    }

    public static synchronized FirebaseDynamicLinks getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseDynamicLinks();
        }
        return sInstance;
    }

    /**
     * The intent's data Uri is the link; a short link that wraps the deep link in its "link"
     * query parameter gives that deep link instead. No data gives a null result, as with an
     * intent that did not come from a link.
     */
    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null) {
            return Tasks.forResult(null);
        }
        Uri link = data;
        if (data.isHierarchical()) {
            String inner = data.getQueryParameter("link");
            if (inner != null) {
                Uri innerUri = Uri.parse(inner);
                if ("http".equalsIgnoreCase(innerUri.getScheme()) || "https".equalsIgnoreCase(innerUri.getScheme())) {
                    link = innerUri;
                }
            }
        }
        return Tasks.forResult(new PendingDynamicLinkData(link));
    }
}
