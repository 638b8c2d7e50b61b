// Stand-in for the Facebook share hashtag model.
package com.facebook.share.model;

public class ShareHashtag {

    /** Builder: a(String) hashtag, a() build. */
    public static class a_2 {
        private String hashtag;

        public a_2 a(String hashtag) {
            this.hashtag = hashtag;
            return this;
        }

        public ShareHashtag a() {
            return new ShareHashtag(hashtag);
        }
    }

    private final String hashtag;

    private ShareHashtag(String hashtag) {
        this.hashtag = hashtag;
    }

    @Override
    public String toString() {
        return hashtag;
    }
}
