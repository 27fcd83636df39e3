package com.quadedor.dreamlife;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quadedor.dreamlife.connectivity.HttpConnection;
import com.quadedor.dreamlife.server.GameServerStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.BindException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's part for tests and the start: the game-server stand-in on 127.0.0.1, the app's data
 * folder where a device keeps it, and MainSkyMenu launched as Android would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h320dp-land-hdpi", shadows = GameTestBase.ShadowShownSurfaceView.class)
public abstract class GameTestBase {
	/**
	 * A device's surface for each SurfaceView: created once its window shows it, laid out, and
	 * destroyed when it is hidden or leaves the window. Its canvas is a bitmap; the frame last
	 * posted shows through the window in the view's place.
	 */
	@Implements(SurfaceView.class)
	public static class ShadowShownSurfaceView extends ShadowSurfaceView {
		private static final Set<ShadowShownSurfaceView> created = new LinkedHashSet<>();
		@RealObject
		private SurfaceView real;
		private final Set<SurfaceHolder.Callback> callbacks = new CopyOnWriteArraySet<>();
		private final ReentrantLock locked = new ReentrantLock();
		private final ViewTreeObserver.OnPreDrawListener shown = () -> {
			update();
			return true;
		};
		private volatile boolean valid;
		private Bitmap back;
		private Bitmap front;
		private final SurfaceHolder holder = new SurfaceHolder() {
			public void addCallback(Callback callback) { callbacks.add(callback); }
			public void removeCallback(Callback callback) { callbacks.remove(callback); }
			public boolean isCreating() { return false; }
			public void setType(int type) {}
			public void setFixedSize(int width, int height) {}
			public void setSizeFromLayout() {}
			public void setFormat(int format) {}
			public void setKeepScreenOn(boolean screenOn) {}
			public Canvas lockCanvas() {
				locked.lock();
				if (!valid) {
					locked.unlock();
					return null;
				}
				int width = Math.max(1, real.getWidth());
				int height = Math.max(1, real.getHeight());
				if (back == null || back.getWidth() != width || back.getHeight() != height) {
					back = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				}
				Canvas canvas = new Canvas(back);
				canvas.setDensity(Bitmap.DENSITY_NONE); // a surface's canvas has no density
				return canvas;
			}
			public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
			public void unlockCanvasAndPost(Canvas canvas) {
				if (canvas == null || !locked.isHeldByCurrentThread()) {
					return;
				}
				synchronized (ShadowShownSurfaceView.this) {
					Bitmap posted = back;
					back = front;
					front = posted;
				}
				locked.unlock();
			}
			public Rect getSurfaceFrame() { return new Rect(0, 0, real.getWidth(), real.getHeight()); }
			public Surface getSurface() { return null; }
		};

		@Implementation
		protected SurfaceHolder getHolder() {
			return holder;
		}

		@Implementation
		protected void onAttachedToWindow() {
			real.getViewTreeObserver().addOnPreDrawListener(shown);
		}

		@Implementation
		protected void onWindowVisibilityChanged(int visibility) {
			update();
		}

		@Implementation
		protected void onDetachedFromWindow() {
			real.getViewTreeObserver().removeOnPreDrawListener(shown);
			if (valid) {
				destroy();
			}
		}

		/** A surface under its window shows through the window where its view is. */
		@Implementation
		protected void dispatchDraw(Canvas canvas) {
			synchronized (this) {
				if (front != null && !real.isZOrderedOnTop()) {
					canvas.drawBitmap(front, null, new Rect(0, 0, front.getWidth(), front.getHeight()), null);
				}
			}
		}

		private void update() {
			boolean shown = real.isAttachedToWindow() && real.getWindowVisibility() == View.VISIBLE && real.isShown()
					&& real.getWidth() > 0 && real.getHeight() > 0;
			if (shown && !valid) {
				valid = true;
				created.add(this);
				for (SurfaceHolder.Callback callback : callbacks) {
					callback.surfaceCreated(holder);
				}
				for (SurfaceHolder.Callback callback : callbacks) {
					callback.surfaceChanged(holder, PixelFormat.RGBA_8888, real.getWidth(), real.getHeight());
				}
			} else if (!shown && valid) {
				destroy();
			}
		}

		private void destroy() {
			valid = false;
			created.remove(this);
			for (SurfaceHolder.Callback callback : callbacks) {
				callback.surfaceDestroyed(holder);
			}
		}

		/** A copy of the frame the game last posted, or null. */
		synchronized Bitmap frame() {
			return front == null ? null : front.copy(Bitmap.Config.ARGB_8888, false);
		}
	}

	/** The frame the game last posted on this view's surface, or null. */
	protected static Bitmap lastFrame(SurfaceView view) {
		return ((ShadowShownSurfaceView) Shadow.extract(view)).frame();
	}

	/** Whether the game has posted a frame on this view's surface with more than one colour in it. */
	protected static boolean drawn(SurfaceView view) {
		Bitmap frame = lastFrame(view);
		if (frame == null) {
			return false;
		}
		int[] pixels = new int[frame.getWidth() * frame.getHeight()];
		frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
		return Arrays.stream(pixels).distinct().count() > 1;
	}

	protected GameServerStandIn server;
	protected ActivityController<MainSkyMenu> controller;
	protected MainSkyMenu activity;

	/** The game's static fields as the first test of this JVM found them. */
	private static Map<Field, Object> firstValues;

	/**
	 * A fresh game for each test: the tests of a class share one class loader, and the game keeps
	 * its singletons and flags in static fields. Their first values are put back before each test.
	 */
	private void freshGame() throws Exception {
		if (firstValues == null) {
			firstValues = new HashMap<>();
			Path root = Paths.get("target/classes");
			try (Stream<Path> files = Files.walk(root.resolve("com/quadedor/dreamlife"))) {
				for (Path file : (Iterable<Path>) files::iterator) {
					String name = root.relativize(file).toString();
					if (!name.endsWith(".class") || name.contains("/server/")) {
						continue;
					}
					Class<?> type;
					try {
						type = Class.forName(name.replace('/', '.').replaceAll("\\.class$", ""), true,
								getClass().getClassLoader());
					} catch (Throwable e) {
						continue;
					}
					for (Field field : type.getDeclaredFields()) {
						int mod = field.getModifiers();
						if (Modifier.isStatic(mod) && !Modifier.isFinal(mod) && !field.isSynthetic()) {
							field.setAccessible(true);
							firstValues.put(field, field.get(null));
						}
					}
				}
			}
		} else {
			for (Map.Entry<Field, Object> entry : firstValues.entrySet()) {
				entry.getKey().set(null, entry.getValue());
			}
		}
	}

	@Before
	public void startHost() throws Exception {
		freshGame();
		// Robolectric plays no media files: each sound is a silent second
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// a device has its own Android id; Robolectric's has none
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f0c3a9d2b7e64");
		server = new GameServerStandIn(8765);
		try {
			server.start();
		} catch (BindException e) {
			// one started by the README's other command answers instead
			server = null;
		}
	}

	@After
	public void stopHost() throws Exception {
		// the player leaves what is still open, whose timers would run on into the next test, and
		// the game's requests still under way answer in this test, not in the next one
		cancelShownDialogs();
		idle();
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement frame : thread.getValue()) {
				if (frame.getClassName().equals(HttpConnection.class.getName())) {
					thread.getKey().join(5000);
					break;
				}
			}
		}
		idle();
		if (controller != null) {
			controller.pause().stop();
		}
		// a stopped activity's windows are hidden: their surfaces go, and the game's drawing threads end
		for (ShadowShownSurfaceView surface : new ArrayList<>(ShadowShownSurfaceView.created)) {
			surface.destroy();
		}
		if (server != null) {
			server.stop();
		}
	}

	/** Cancels every dialog still showing, as the player leaving them does. */
	protected static void cancelShownDialogs() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				dialog.cancel();
			}
		}
	}

	/** The app's databases, preferences and avatar files live in the folder given and outlast the run. */
	protected static void useDataFolder(File keep) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Path dataDir = new File(context.getApplicationInfo().dataDir).toPath();
		for (String sub : new String[] { "databases", "shared_prefs", "app_avatar" }) {
			Path target = new File(keep.getAbsoluteFile(), sub).toPath();
			Files.createDirectories(target);
			Path link = dataDir.resolve(sub);
			deleteTree(link);
			Files.createSymbolicLink(link, target);
		}
	}

	static void deleteTree(Path path) throws Exception {
		if (Files.isDirectory(path, java.nio.file.LinkOption.NOFOLLOW_LINKS)) {
			try (var children = Files.list(path)) {
				for (Path child : (Iterable<Path>) children::iterator) {
					deleteTree(child);
				}
			}
		}
		Files.deleteIfExists(path);
	}

	/** Create, start and resume, as Android does on launch. */
	protected MainSkyMenu launch() {
		controller = Robolectric.buildActivity(MainSkyMenu.class).setup();
		activity = controller.get();
		idle();
		return activity;
	}

	/** Launch as a returning player: the preference that SelectPersonality sets ends the first run. */
	protected MainSkyMenu launchReturning() {
		RuntimeEnvironment.getApplication().getSharedPreferences("dreamLifeSharedPref", 0).edit()
				.putInt("firstRunCheck", 1).commit();
		return launch();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds: server answers arrive on worker threads. */
	protected static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Lets worker threads and the game clock run for a while, idling the main looper. */
	protected static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		idle();
	}

	protected static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** A finger lifted where it was put down; it is not back within the double-tap time. */
	protected static void tap(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** Saves what the view shows as target/NAME.png (NAME may start with folders). */
	public static void screenshot(View view, String name) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File file = new File("target/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** The dialog shown last that is still showing. */
	protected static Dialog topDialog() {
		Dialog top = null;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				top = dialog;
			}
		}
		return top;
	}

	/** The newest showing dialog that holds a view with this id, or null. */
	protected static Dialog dialogWith(int viewId) {
		Dialog found = null;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
				found = dialog;
			}
		}
		return found;
	}

	/** Every visible text under a view: buttons as [text]. */
	protected static List<String> texts(View view) {
		List<String> out = new ArrayList<>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			String text = ((TextView) view).getText().toString();
			out.add(view instanceof Button ? "[" + text + "]" : text);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
