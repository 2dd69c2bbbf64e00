// Facebook SDK stand-in (not served, see README): a picture to share (only Facebook's dialog shows it).
package com.facebook.share.model;

import android.graphics.Bitmap;

public final class SharePhoto {
    public static class Builder {
        public Builder setBitmap(Bitmap bitmap) {
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto();
        }
    }
}
