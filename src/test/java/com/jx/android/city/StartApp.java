/*
 * Starts ApiServer, runs AppSplash until it starts the home screen, then prints the home screen
 * and the chat screen opened from the first grid avatar. The run loops pump the main looper in
 * real time because the app works against a live server. show walks each view tree through print,
 * and saves a PNG only when the graphics mode is native.
 */
package com.jx.android.city;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jx.android.city.ui.HomeActivity;
import com.jx.android.city.ui.Mail_Chat_Act;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import stub.api.ApiServer;

/**
 * The start command, not a test (surefire's name patterns leave it out):
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * Starts the stand-in API server, launches the app from AppSplash and prints what each screen
 * shows; where Robolectric's native graphics run, each screen is also saved as a PNG in
 * the build directory's screens/.
 */
@RunWith(StartApp.Runner.class)
public class StartApp {

	/** Native graphics where Robolectric ships them (x86_64, and macOS). */
	public static class Runner extends RobolectricTestRunner {
		static {
			// This static block runs when the runner class loads, which is before Robolectric
			// reads its configuration, so the property takes effect for this run; "amd64" and
			// "x86_64" are the names JVMs use for the same architecture.
			String arch = System.getProperty("os.arch");
			if (arch.equals("amd64") || arch.equals("x86_64") || System.getProperty("os.name").startsWith("Mac")) {
				System.setProperty("robolectric.graphicsMode", "NATIVE");
			}
		}

		public Runner(Class<?> testClass) throws InitializationError {
			super(testClass);
		}
	}

	@Test
	public void run() throws Exception {
		ApiServer server = ApiServer.start(ApiServer.DEFAULT_PORT);
		try {
			System.out.println("API server on http://127.0.0.1:" + server.port() + "/");
			Activity splash = Robolectric.buildActivity(AppSplash.class).setup().get();
			// Pumps the looper every 20 ms until the splash starts an activity; the wait has no
			// time limit.
			while (shadowOf(splash).peekNextStartedActivity() == null) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
			System.out.println("== AppSplash: signed in as " + AppCtx.getValue(AppCtx.KEY_USER_ID) + " ("
					+ UserManager.getInstance().getProfile().getNickname() + "), opened the home screen");
			Intent next = shadowOf(splash).getNextStartedActivity();
			HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
			ListView grid = home.findViewById(R.id.home_grid);
			// Idles for a fixed 3 seconds so the home lists can fill before they are printed.
			for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; ) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
			show("HomeActivity", home);
			// The avatar is taken from a freshly built view of the first grid row, inside its
			// shot_first part.
			View avatar = grid.getAdapter().getView(0, null, grid).findViewById(R.id.shot_first)
					.findViewById(R.id.shot_avatar);
			System.out.println("-- tap on the first grid avatar");
			avatar.performClick();
			// The avatar tap's started intent opens the chat screen.
			Intent chat = shadowOf(home).getNextStartedActivity();
			show("Mail_Chat_Act", Robolectric.buildActivity(Mail_Chat_Act.class, chat).setup().get());
		} finally {
			server.stop();
		}
	}

	private static void show(String name, Activity activity) throws Exception {
		System.out.println("== " + name + ": " + activity.getTitle());
		View root = activity.getWindow().getDecorView();
		print(root.findViewById(android.R.id.content), "");
		// Screenshots are only taken when the native graphics mode is active, because that mode is
		// needed to render pixels.
		if (ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE) {
			// The output directory is "build.dir" when that property is set, otherwise "target".
			File file = new File(System.getProperty("build.dir", "target") + "/screens/" + name + ".png");
			file.getParentFile().mkdirs();
			// The bitmap has the decor view's laid-out size, and the whole window is drawn into
			// it.
			Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(shot));
			try (OutputStream out = new FileOutputStream(file)) {
				shot.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("   screenshot: " + file.getAbsolutePath());
		}
	}

	private static void print(View view, String indent) {
		// An invisible view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Resource names are looked up only for positive ids, so views without an id print no
		// name.
		String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
		// A TextView prints only when it has text; an ImageView prints only when it has an id.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + id + ": " + ((TextView) view).getText());
		} else if (view instanceof ImageView && !id.isEmpty()) {
			System.out.println(indent + id + " [image]");
		}
		// A ListView is printed row by row from its adapter, so every row shows, not only those
		// laid out; the else keeps it from also being walked as a plain ViewGroup.
		if (view instanceof ListView) {
			ListView list = (ListView) view;
			System.out.println(indent + id + " (" + list.getAdapter().getCount() + " rows)");
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				System.out.println(indent + "  row " + i);
				print(list.getAdapter().getView(i, null, list), indent + "    ");
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
