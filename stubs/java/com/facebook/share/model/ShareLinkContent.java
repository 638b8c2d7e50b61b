// Stand-in for the Facebook link share model.
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent {

    public static class Builder {
        private String title;
        private String description;
        private Uri link;
        private ShareHashtag hashtag;

        public Builder setContentTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setContentUrl(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setShareHashtag(ShareHashtag hashtag) {
            this.hashtag = hashtag;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }

    private final String title;
    private final String description;
    private final Uri link;
    private final ShareHashtag hashtag;

    private ShareLinkContent(Builder builder) {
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
