package com.calnolor.heepay.d;

import android.Manifest;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.calnolor.heepay.b.a_2;

/**
 * A source of the device id. A source with nothing to give returns null.
 */
abstract class b {

  abstract String a(Context context) throws a_2;

  // The sources in the order IdResolver asks them: the phone's device id, then ANDROID_ID.
  static b[] a() {
    return new b[] {
      new b() {
        String a(Context context) throws a_2 {
          try {
            IdResolver.requirePermission(context, Manifest.permission.READ_PHONE_STATE);
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
          } catch (SecurityException e) {
            throw new a_2();
          }
        }
      },
      new b() {
        String a(Context context) {
          return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
      }
    };
  }
}
