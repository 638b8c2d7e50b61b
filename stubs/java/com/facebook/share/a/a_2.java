// Stand-in for the Facebook share dialog: can always show, and logs the content it is given.
package com.facebook.share.a;

import android.support.v4.app.n;
import android.util.Log;

import com.facebook.share.model.ShareLinkContent;

public class a_2 {

    public a_2(n fragment) {
    }

    /** Whether content of this type can be shown. */
    public static boolean a(Class<?> contentType) {
        return true;
    }

    /** Shows the content. */
    public void a(ShareLinkContent content) {
        Log.i("Facebook", "share " + content);
    }
}
