/*
 * Runs the app by hand from the command line. It starts the activity that the launch intent names
 * and waits until that activity starts another one. It then builds that second activity and calls
 * its methods as listed in the calls property, printing each result with the latest toast. At the
 * end the activity goes through pause, stop and destroy.
 */
package com.prisatix.newpj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: does Android's and Unity's part. Android starts the launcher on the channel given by
 * -Dchannel and follows it into the activity it names; Unity makes each call of -Dcalls ("name
 * arg arg,name …") on that activity by method name. mvn test -Dtest=Launch -Dchannel=… -Dcalls=…
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		// Sending the log to stdout puts the Unity, EgamePay and ChannelSdk lines next to the
		// printed results.
		ShadowLog.stream = System.out;
		Context context = RuntimeEnvironment.getApplication();
		String pkg = context.getPackageName();
		String channel = System.getProperty("channel");
		if (channel != null)
			shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(pkg).applicationInfo.metaData.putInt("EGAME_CHANNEL", Integer.parseInt(channel));
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
		Activity launcher = start(intent).get();
		Intent next;
		// The poll runs every 100 ms and has no limit, so a launcher that never starts anything
		// keeps the run waiting.
		while ((next = shadowOf(launcher).getNextStartedActivity()) == null)
			Thread.sleep(100);
		ActivityController<? extends Activity> controller = start(next);
		Activity activity = controller.get();
		System.out.println("started " + activity.getClass().getName());
		for (String call : System.getProperty("calls", "").split(",")) {
			// For example, "charge 2 0" splits into the name charge and the arguments 2 and 0. An
			// empty item, from a trailing comma or an unset property, has an empty first word and
			// is skipped.
			String[] words = call.trim().split(" +");
			if (words[0].isEmpty())
				continue;
			for (Method method : activity.getClass().getMethods()) {
				// A method is matched by name and argument count alone, and only the first match
				// is called. A name that matches nothing is passed over without output.
				if (!method.getName().equals(words[0]) || method.getParameterCount() != words.length - 1)
					continue;
				Object[] args = new Object[words.length - 1];
				for (int i = 0; i < args.length; i++)
					args[i] = method.getParameterTypes()[i] == int.class ? (Object) Integer.valueOf(words[i + 1]) : words[i + 1];
				// The toast is reset before each call, so each printed toast belongs to that call
				// alone, or is null.
				ShadowToast.reset();
				Object result = method.invoke(activity, args);
				shadowOf(Looper.getMainLooper()).idle();
				System.out.println(call + " -> " + result + ", toast: " + ShadowToast.getTextOfLatestToast());
				break;
			}
		}
		System.out.println("finishing: " + activity.isFinishing());
		controller.pause().stop().destroy();
	}

	static ActivityController<? extends Activity> start(Intent intent) throws Exception {
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
	}
}
