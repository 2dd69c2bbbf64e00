// Facebook SDK stand-in (not served, see README): a link to share (only Facebook's dialog shows it).
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent {
    public static class Builder {
        public Builder setContentTitle(String title) {
            return this;
        }

        public Builder setContentDescription(String description) {
            return this;
        }

        public Builder setContentUrl(Uri url) {
            return this;
        }

        public Builder setImageUrl(Uri url) {
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent();
        }
    }
}
