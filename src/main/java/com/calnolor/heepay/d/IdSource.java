package com.calnolor.heepay.d;

import android.Manifest;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.calnolor.heepay.b.IdUnavailableException;

/**
 * A source of the device id. A source with nothing to give returns null.
 */
abstract class IdSource {

  abstract String getId(Context context) throws IdUnavailableException;

  // The sources in the order IdResolver asks them: the phone's device id, then ANDROID_ID.
  static IdSource[] all() {
    return new IdSource[] {
      new IdSource() {
        String getId(Context context) throws IdUnavailableException {
          try {
            IdResolver.requirePermission(context, Manifest.permission.READ_PHONE_STATE);
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
          } catch (SecurityException e) {
            throw new IdUnavailableException();
          }
        }
      },
      new IdSource() {
        String getId(Context context) {
          return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
      }
    };
  }
}
