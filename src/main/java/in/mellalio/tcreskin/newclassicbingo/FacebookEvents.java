/*
 * Static helpers that send analytics events through the Facebook AppEventsLogger. onResume stores
 * the application context in a shared static field and activates app event tracking. Every log
 * method returns without sending anything while that field is still null, so no event is logged
 * before the first onResume. Each log call builds a fresh logger from the stored context and
 * passes any parameters in a Bundle.
 */
package in.mellalio.tcreskin.newclassicbingo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;

public class FacebookEvents {

	final static String EVENT_NAME_GAME_BASE = "game_";
	final static String EVENT_NAME_STORE_ENTERED = "store_entered";
	final static String EVENT_PARAM_PREVIOUS_ROOM = "previous_room";

	/**
	 * Shared by all log methods; set only in onResume and never cleared, so logging keeps working
	 * after onPause.
	 */
	static Context mContext;

	public static void onResume(Activity activity) {
		mContext = activity.getApplicationContext();
		AppEventsLogger.activateApp(activity);
	}

	public static void onPause(Activity activity) {
		AppEventsLogger.deactivateApp(activity);
	}

	public static void logPurchase(float amount, String currency,
			String contentType, String contentId) {
		if (mContext == null)
			return;
		AppEventsLogger logger = AppEventsLogger.newLogger(mContext
				.getApplicationContext());

		Bundle params = new Bundle();
		params.putString("fb_content_type", contentType);
		params.putString("fb_content_id", contentId);
		// The float is widened to double before BigDecimal.valueOf, so 0.99f is logged as
		// 0.9900000095367432; Currency.getInstance throws IllegalArgumentException for a code that
		// is not ISO 4217.
		logger.logPurchase(BigDecimal.valueOf(amount),
				Currency.getInstance(currency), params);
	}

	public static void logAchievedLevel(int level) {
		if (mContext == null)
			return;
		AppEventsLogger logger = AppEventsLogger.newLogger(mContext
				.getApplicationContext());

		Bundle params = new Bundle();
		params.putInt("fb_level", level);
		logger.logEvent(AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL, params);
	}

	public static void logEnteredStore(String previousRoom) {
		if (mContext == null)
			return;

		AppEventsLogger logger = AppEventsLogger.newLogger(mContext
				.getApplicationContext());
		// A null or empty room logs the bare event; otherwise the room goes in the previous_room
		// parameter.
		if (previousRoom == null || previousRoom.isEmpty()) {
			logger.logEvent(EVENT_NAME_STORE_ENTERED);
		} else {
			Bundle param = new Bundle();
			param.putString(EVENT_PARAM_PREVIOUS_ROOM, previousRoom);
			logger.logEvent(EVENT_NAME_STORE_ENTERED, param);
		}

	}

	public static void logStartGame(String gameName) {
		if (mContext == null)
			return;

		AppEventsLogger logger = AppEventsLogger.newLogger(mContext
				.getApplicationContext());
		// Event name is the prefix plus the game name, so "bingo" gives "game_bingo" and null
		// gives "game_null".
		logger.logEvent(EVENT_NAME_GAME_BASE + gameName);
	}

}
