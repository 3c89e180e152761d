package com.calnolor.heepay.d;

import android.content.Context;
import android.content.pm.PackageManager;

import com.calnolor.heepay.b.IdUnavailableException;

public class IdResolver {

  /**
   * volatile lets the unlocked first read see a value fully published by the locked branch.
   */
  private static volatile String mId;

  // Asks each source in turn and caches the first non-null id.
  public static String getId(Context context, boolean useCache) throws IdUnavailableException {
    String id = mId;
    if (id == null)
      synchronized (IdResolver.class) {
        id = mId;
        if (id == null) {
          for (IdSource source : IdSource.all()) {
            try {
              // A source that throws is skipped. If every source returns null or throws,
              // IdUnavailableException is thrown.
              id = mId = source.getId(context);
              if (id != null)
                break;
            } catch (IdUnavailableException e) {
            }
          }
          if (id == null)
            throw new IdUnavailableException();
        }
      }
    return id;
  }

  /**
   * Throws SecurityException unless this package holds the given permission.
   */
  static void requirePermission(Context context, String permission) {
    if (context.getPackageManager().checkPermission(permission, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
      throw new SecurityException("Permission " + permission + " is required");
    }
  }
}
