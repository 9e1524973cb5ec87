// Stand-in for the cocos2d engine (not served by any registry): the director. It uses no GL: its
// frames are posted on the main Looper about 60 times a second; each frame runs the timers and
// actions of running nodes, then visits the running scene. It turns the view's MotionEvents into
// layer touches and holds the window size.
package org.cocos2d.nodes;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.LinkedHashSet;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {
	private static final long FRAME_MS = 1000 / 60;

	public static Activity theApp;
	/** A GL10 that draws nothing: the max texture size answers 2048, glReadPixels leaves the buffer blank. */
	public static GL10 gl;

	private static CCDirector sharedDirector;

	private final CGSize winSize = CGSize.make(0, 0);
	private View openGLView;
	private CCScene runningScene;
	private final LinkedHashSet<CCNode> tracked = new LinkedHashSet<CCNode>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean looping;
	private long lastFrame;
	private CCLayer touchOwner;

	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			handler.postDelayed(this, FRAME_MS);
			long now = SystemClock.uptimeMillis();
			float dt = (now - lastFrame) / 1000f;
			lastFrame = now;
			drawScene(dt);
		}
	};

	public static CCDirector sharedDirector() {
		if (sharedDirector == null) {
			sharedDirector = new CCDirector();
		}
		return sharedDirector;
	}

	public void attachInView(View view) {
		openGLView = view;
		theApp = (Activity) view.getContext();
		DisplayMetrics metrics = theApp.getResources().getDisplayMetrics();
		winSize.width = metrics.widthPixels;
		winSize.height = metrics.heightPixels;
		gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL11.class },
				new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) {
						if (method.getName().equals("glGetIntegerv") && (Integer) args[0] == GL11.GL_MAX_TEXTURE_SIZE) {
							if (args[1] instanceof int[]) {
								((int[]) args[1])[(Integer) args[2]] = 2048;
							} else {
								((IntBuffer) args[1]).put(0, 2048);
							}
						}
						return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
					}
				});
	}

	public CGSize winSize() {
		return winSize;
	}

	public Activity getActivity() {
		return theApp;
	}

	public View getOpenGLView() {
		return openGLView;
	}

	public CCScene getRunningScene() {
		return runningScene;
	}

	/** Screen coordinates (y down) to scene coordinates (y up). */
	public CGPoint convertToGL(CGPoint p) {
		return CGPoint.ccp(p.x, winSize.height - p.y);
	}

	public void runWithScene(CCScene scene) {
		replaceScene(scene);
		resume();
	}

	/**
	 * The swap happens at once, with the old scene's onExit and cleanup run inside this call;
	 * cocos2d switches scenes at the start of the next frame.
	 */
	public void replaceScene(CCScene scene) {
		CCScene old = runningScene;
		runningScene = scene;
		touchOwner = null;
		if (old != null) {
			old.onExit();
			old.cleanup();
		}
		scene.onEnter();
	}

	/**
	 * Frames stop entirely here; a paused cocos2d director keeps drawing at a low rate with its
	 * timers and actions held.
	 */
	public void pause() {
		looping = false;
		handler.removeCallbacks(frame);
	}

	public void resume() {
		if (!looping && runningScene != null) {
			looping = true;
			lastFrame = SystemClock.uptimeMillis();
			handler.postDelayed(frame, FRAME_MS);
		}
	}

	public void end() {
		pause();
		if (runningScene != null) {
			runningScene.onExit();
			runningScene.cleanup();
			runningScene = null;
		}
		tracked.clear();
	}

	void track(CCNode node) {
		tracked.add(node);
	}

	private void drawScene(float dt) {
		for (CCNode node : new ArrayList<CCNode>(tracked)) {
			if (!node.tick(dt)) {
				tracked.remove(node);
			}
		}
		if (runningScene != null) {
			runningScene.visit(gl);
		}
	}

	// Touches
	private void collectTouchLayers(CCNode node, ArrayList<CCLayer> layers) {
		if (!node.getVisible()) {
			return;
		}
		if (node instanceof CCLayer && ((CCLayer) node).isTouchEnabled()) {
			layers.add((CCLayer) node);
		}
		for (CCNode child : node.getChildren()) {
			collectTouchLayers(child, layers);
		}
	}

	/** Every touch-enabled running layer gets the touch, front-most first, unless a menu claimed it. */
	public boolean onTouchEvent(MotionEvent event) {
		if (runningScene == null) {
			return false;
		}
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			touchOwner = null;
		} else if (touchOwner != null) {
			dispatch(touchOwner, action, event);
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				touchOwner = null;
			}
			return true;
		}
		ArrayList<CCLayer> layers = new ArrayList<CCLayer>();
		collectTouchLayers(runningScene, layers);
		for (int i = layers.size() - 1; i >= 0; i--) {
			CCLayer layer = layers.get(i);
			if (dispatch(layer, action, event) && action == MotionEvent.ACTION_DOWN && layer instanceof CCMenu) {
				touchOwner = layer;
				break;
			}
		}
		return true;
	}

	private boolean dispatch(CCLayer layer, int action, MotionEvent event) {
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				return layer.ccTouchesBegan(event);
			case MotionEvent.ACTION_MOVE:
				return layer.ccTouchesMoved(event);
			case MotionEvent.ACTION_UP:
				return layer.ccTouchesEnded(event);
			case MotionEvent.ACTION_CANCEL:
				return layer.ccTouchesCancelled(event);
			default:
				return false;
		}
	}
}
