// Facebook SDK stand-in (not served, see README): the game request dialog, an activity started for result.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class GameRequestDialog {
    private static final int REQUEST_CODE = 0xFB02;
    private static String pendingTo;
    private final Activity activity;

    public static final class Result {
        private final String requestId = UUID.randomUUID().toString();
        private final List<String> recipients;

        private Result(String to) {
            // Recipients are the content's "to" field split on commas, unlike the SDK, where they
            // come from the dialog's result.
            recipients = to == null || to.isEmpty() ? Collections.emptyList() : Arrays.asList(to.split(","));
        }

        public String getRequestId() {
            return requestId;
        }

        public List<String> getRequestRecipients() {
            return recipients;
        }
    }

    public GameRequestDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager manager, FacebookCallback<Result> callback) {
        manager.register(REQUEST_CODE, callback, () -> new Result(pendingTo));
    }

    public void show(GameRequestContent content) {
        pendingTo = content.getTo();
        activity.startActivityForResult(new Intent("com.facebook.GAME_REQUEST"), REQUEST_CODE);
    }
}
