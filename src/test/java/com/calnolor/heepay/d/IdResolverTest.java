/*
 * Checks IdResolver.getId under Robolectric. The phone's device id wins, and ANDROID_ID is used
 * when the device id is null or READ_PHONE_STATE is not requested. IdUnavailableException comes
 * when neither source gives a value, and the first answer is cached. Each test clears that cache
 * by reflection and then sets both ids, the device id through the shadowed TelephonyManager and
 * ANDROID_ID through the secure settings.
 */
package com.calnolor.heepay.d;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.calnolor.heepay.b.IdUnavailableException;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IdResolverTest {

  Application context = RuntimeEnvironment.getApplication();

  // The cached id is a static that outlives a test.
  @Before
  public void clearCache() throws Exception {
    // The field is looked up by the name mId, so renaming it in IdResolver makes getDeclaredField
    // throw here, and every test then fails in setup.
    Field id = IdResolver.class.getDeclaredField("mId");
    id.setAccessible(true);
    id.set(null, null);
  }

  void setIds(String deviceId, String androidId) {
    shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(deviceId);
    Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
  }

  @Test
  public void deviceIdWinsAndIsCached() throws Exception {
    setIds("358240051111110", "a1b2c3");
    assertEquals("358240051111110", IdResolver.getId(context, true));
    // The device id changes before the second call, yet the first value must come back, which
    // shows that the second call reads the cached id instead of asking the sources again.
    setIds("990000862471854", "a1b2c3");
    assertEquals("358240051111110", IdResolver.getId(context, true));
  }

  @Test
  public void androidIdWithoutDeviceId() throws Exception {
    setIds(null, "a1b2c3");
    assertEquals("a1b2c3", IdResolver.getId(context, true));
  }

  @Test
  public void androidIdWithoutPermission() throws Exception {
    setIds("358240051111110", "a1b2c3");
    // With requestedPermissions emptied, ANDROID_ID is expected even though a device id is set, so
    // losing the permission has to push the resolver on to the next source.
    shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).requestedPermissions = new String[0];
    assertEquals("a1b2c3", IdResolver.getId(context, true));
  }

  @Test(expected = IdUnavailableException.class)
  public void noIdThrows() throws Exception {
    setIds(null, null);
    IdResolver.getId(context, true);
  }
}
