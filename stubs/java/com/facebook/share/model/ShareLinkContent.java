// Stand-in for the Facebook link share model.
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent {

    /** Builder: d(String) title, c(String) description, a(Uri) link, a(ShareHashtag), a() build. */
    public static class a_2 {
        private String title;
        private String description;
        private Uri link;
        private ShareHashtag hashtag;

        public a_2 d(String title) {
            this.title = title;
            return this;
        }

        public a_2 c(String description) {
            this.description = description;
            return this;
        }

        public a_2 a(Uri link) {
            this.link = link;
            return this;
        }

        public a_2 a(ShareHashtag hashtag) {
            this.hashtag = hashtag;
            return this;
        }

        public ShareLinkContent a() {
            return new ShareLinkContent(this);
        }
    }

    private final String title;
    private final String description;
    private final Uri link;
    private final ShareHashtag hashtag;

    private ShareLinkContent(a_2 builder) {
        title = builder.title;
        description = builder.description;
        link = builder.link;
        hashtag = builder.hashtag;
    }

    @Override
    public String toString() {
        return "ShareLinkContent{title=" + title + ", description=" + description + ", link=" + link
                + ", hashtag=" + hashtag + "}";
    }
}
