// Stands in for the phone: launches MainActivity under Robolectric on a 540x960 display, draws frames in
// real time, and touches, presses BACK, types and reads the screen. Used by Driver and by the tests.
package com.galdalia.birdlegend.device;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Predicate;
import com.eltavex.birdlegnd.yingyongbao.MainActivity;
import com.galdalia.birdlegend.entry.GameMain;
import com.galdalia.birdlegend.model.Item;

public class Phone {
	public static final String SCREEN = "w540dp-h960dp-mdpi";
	public static final float W = 540, H = 960;

	public final MainActivity activity;
	public final GameMain main;
	private final AndroidGraphics graphics;
	private final View view;
	private final GL10 gl;
	private long downTime;

	public Phone() {
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(60000, 0);
			}
		});
		// A launch is a new process, but the sandbox keeps the game's static fields from the last test.
		com.galdalia.birdlegend.utils.Dialog.isShow = false;
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		main = (GameMain) activity.getApplicationListener();
		graphics = (AndroidGraphics) activity.getGraphics();
		view = graphics.getView();
		gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) {
						return method.getName().equals("glGetString") ? "OpenGL ES 2.0" : null;
					}
				});
		graphics.onSurfaceCreated(gl, null);
		graphics.onSurfaceChanged(gl, view.getWidth(), view.getHeight());
		frame();
	}

	public Screen screen() {
		return main.getScreen();
	}

	private void frame() {
		graphics.onDrawFrame(gl);
		ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
	}

	/** Draws frames for about that many seconds of real time, one every 16 ms. */
	public void frames(float seconds) {
		long end = System.nanoTime() + (long) (seconds * 1e9);
		do {
			long next = System.nanoTime() + 16000000L;
			frame();
			long rest = next - System.nanoTime();
			if (rest > 0) {
				try {
					Thread.sleep(rest / 1000000L, (int) (rest % 1000000L));
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
			}
		} while (System.nanoTime() < end);
	}

	/** Draws frames until the current screen is of that class, for at most that many seconds; answers whether it is. */
	public boolean frames(float seconds, Class<?> screen) {
		for (float t = 0; t < seconds && !screen.isInstance(screen()); t += 0.1f)
			frames(0.1f);
		return screen.isInstance(screen());
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN)
			downTime = now;
		MotionEvent event = MotionEvent.obtain(downTime, now, action, x * view.getWidth() / W,
				view.getHeight() - y * view.getHeight() / H, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		frames(0.05f);
	}

	/** x, y: the game's 540x960 stage coordinates, origin bottom-left. */
	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	public void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 8; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 8, y1 + (y2 - y1) * i / 8);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	/** Android BACK: to the open Android dialog if any, else to the game's view. */
	public void back() {
		Dialog dialog = dialog();
		for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
			KeyEvent event = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
			if (dialog != null)
				dialog.dispatchKeyEvent(event);
			else
				view.dispatchKeyEvent(event);
		}
		frames(0.05f);
	}

	/** The open Android dialog, or null. */
	public Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	private Dialog openDialog() {
		if (dialog() == null)
			throw new IllegalStateException("no Android dialog is open");
		return dialog();
	}

	/** Types into the open Android dialog's text field. */
	public void type(String text) {
		EditText edit = find(openDialog().getWindow().getDecorView(), EditText.class);
		edit.setText(text);
		frames(0.05f);
	}

	/** Clicks the open Android dialog's view with that id name. */
	public void click(String idName) {
		int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
		openDialog().findViewById(id).performClick();
		frames(0.05f);
	}

	private static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view))
			return type.cast(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** The first visible actor on any stage of the current screen that the predicate accepts, or null. */
	public Actor find(Predicate<Actor> predicate) {
		for (Stage stage : stages()) {
			Actor found = find(stage.getRoot(), predicate);
			if (found != null)
				return found;
		}
		return null;
	}

	/** The first visible actor whose texture file or label text is what (see show()). */
	public Actor find(final String what) {
		return find(new Predicate<Actor>() {
			@Override
			public boolean evaluate(Actor actor) {
				return what.equals(texture(actor)) || actor instanceof Label
						&& what.contentEquals(((Label) actor).getText());
			}
		});
	}

	private Actor find(Actor actor, Predicate<Actor> predicate) {
		if (!actor.isVisible())
			return null;
		if (predicate.evaluate(actor))
			return actor;
		if (actor instanceof Group) {
			for (Actor child : ((Group) actor).getChildren()) {
				Actor found = find(child, predicate);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** Taps the centre of the actor. */
	public void tap(Actor actor) {
		float[] box = box(actor);
		tap(box[0] + box[2] / 2, box[1] + box[3] / 2);
	}

	/** x, y, width, height of the actor as seen on the 540x960 display, origin bottom-left. */
	public float[] box(Actor actor) {
		Vector2 a = actor.localToStageCoordinates(new Vector2(0, 0));
		Vector2 b = actor.localToStageCoordinates(new Vector2(actor.getWidth(), actor.getHeight()));
		Vector3 p = actor.getStage().getCamera().project(new Vector3(Math.min(a.x, b.x), Math.min(a.y, b.y), 0), 0, 0, W, H);
		Vector3 q = actor.getStage().getCamera().project(new Vector3(Math.max(a.x, b.x), Math.max(a.y, b.y), 0), 0, 0, W, H);
		return new float[] { p.x, p.y, q.x - p.x, q.y - p.y };
	}

	private String texture(Actor actor) {
		if (!(actor instanceof Image) || !(((Image) actor).getDrawable() instanceof TextureRegionDrawable))
			return null;
		Texture texture = ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion().getTexture();
		String name = main.getManager() == null ? null : main.getManager().getAssetFileName(texture);
		if (name != null)
			return name;
		TextureData data = texture.getTextureData();
		return data instanceof FileTextureData ? ((FileTextureData) data).getFileHandle().path() : "pixmap";
	}

	private java.util.List<Stage> stages() {
		java.util.List<Stage> stages = new java.util.ArrayList<Stage>();
		for (Field field : fields()) {
			try {
				Stage stage = (Stage) field.get(screen());
				if (stage != null && !stages.contains(stage))
					stages.add(stage);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		return stages;
	}

	private java.util.List<Field> fields() {
		java.util.List<Field> fields = new java.util.ArrayList<Field>();
		for (Class<?> c = screen().getClass(); c != null; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (java.lang.reflect.Modifier.isPublic(field.getModifiers()) && Stage.class.isAssignableFrom(field.getType()))
					fields.add(field);
			}
		}
		return fields;
	}

	/**
	 * The current screen's class, then each public Stage field's visible actors (class, x, y, width, height on the
	 * 540x960 display, texture file or label text), then the open Android dialog's views with ids or text.
	 */
	public String show() {
		StringBuilder out = new StringBuilder(screen().getClass().getName()).append('\n');
		for (Field field : fields()) {
			try {
				Stage stage = (Stage) field.get(screen());
				if (stage == null)
					continue;
				out.append(field.getName()).append('\n');
				int off = 0;
				for (Actor actor : stage.getActors())
					off += show(out, actor, "  ");
				if (off > 0)
					out.append("  (").append(off).append(" more off the display)\n");
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		Dialog dialog = dialog();
		if (dialog != null) {
			out.append("android dialog\n");
			show(out, dialog.getWindow().getDecorView(), "  ");
		}
		return out.toString();
	}

	/** Appends the actor and its children if any of them is on the display; answers how many were not. */
	private int show(StringBuilder out, Actor actor, String indent) {
		if (!actor.isVisible())
			return 0;
		float[] box = box(actor);
		StringBuilder children = new StringBuilder();
		int off = 0;
		if (actor instanceof Group) {
			for (Actor child : ((Group) actor).getChildren())
				off += show(children, child, indent + "  ");
		}
		if (children.length() == 0 && (box[0] >= W || box[1] >= H || box[0] + box[2] <= 0 || box[1] + box[3] <= 0))
			return off + 1;
		String name = actor.getClass().getSimpleName();
		out.append(indent).append(name.length() > 0 ? name : actor.getClass().getName());
		out.append(String.format(" %.0f %.0f %.0f %.0f", box[0], box[1], box[2], box[3]));
		String texture = texture(actor);
		if (texture != null)
			out.append(' ').append(texture);
		if (actor instanceof Label)
			out.append(" \"").append(((Label) actor).getText()).append('"');
		if (actor instanceof Item)
			out.append(' ').append(((Item) actor).getKind());
		out.append('\n').append(children);
		return off;
	}

	private void show(StringBuilder out, View view, String indent) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		String id = null;
		try {
			if (view.getId() != View.NO_ID && activity.getPackageName().equals(activity.getResources().getResourcePackageName(view.getId())))
				id = activity.getResources().getResourceEntryName(view.getId());
		} catch (RuntimeException e) {
			id = null;
		}
		String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
		if (id != null || text.length() > 0)
			out.append(indent).append(view.getClass().getSimpleName()).append(id == null ? "" : " #" + id)
					.append(text.length() > 0 ? " \"" + text + "\"" : "").append('\n');
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				show(out, ((ViewGroup) view).getChildAt(i), indent);
		}
	}
}
