/*
 * Receives Supersonic offerwall callbacks and logs each one under the SSOfferwallListener tag.
 * Only a show failure and a positive credit award are passed on to native code. The init, open,
 * close and credit-fetch failure events stop at the log.
 */
package com.torlerio.ads.supersonic;

import android.util.Log;

import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.sdk.OfferwallListener;

public class SupersonicOfferwallListener implements OfferwallListener {
  private static final String TAG = "SSOfferwallListener";

  @Override
  public void onOfferwallInitSuccess() {
    Log.d(TAG, "onOfferwallInitSuccess");
  }

  @Override
  public void onOfferwallInitFail(SupersonicError supersonicError) {
    // An init failure is only logged; native code is not told about it.
    Log.d(TAG, "onOfferwallInitFail: " +supersonicError.getErrorMessage());
  }

  @Override
  public void onOfferwallOpened() {
    Log.d(TAG, "onOfferwallOpened");
  }

  @Override
  public void onOfferwallShowFail(SupersonicError supersonicError) {
    Log.d(TAG, "onOfferwallShowFail: " + supersonicError.getErrorMessage());
    onOfferwallShowFail();
  }
  @Override
  public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
    Log.d(TAG, "onOfferwallAdCredited");

    boolean gave_reward = false;
    if (credits > 0) {
      onOfferwallAdCredited(credits);
      gave_reward = true;
    }

    return gave_reward;
  }


  @Override
  public void onGetOfferwallCreditsFail(SupersonicError supersonicError) {
    Log.d(TAG, "onGetOfferwallCreditsFail: " + supersonicError.getErrorMessage());
  }

  @Override
  public void onOfferwallClosed() {
    Log.d(TAG, "onOfferwallClosed");
  }

  /**
   * Implemented in a native library, which must be loaded before the SDK delivers any credit or
   * show failure.
   */
  private native void onOfferwallAdCredited(int credits);
  private native void onOfferwallShowFail();
}
