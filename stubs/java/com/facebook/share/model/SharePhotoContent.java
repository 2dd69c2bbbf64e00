// Facebook SDK stand-in (not served, see README): pictures to share (only Facebook's dialog shows them).
package com.facebook.share.model;

public final class SharePhotoContent {
    public static class Builder {
        public Builder addPhoto(SharePhoto photo) {
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent();
        }
    }
}
