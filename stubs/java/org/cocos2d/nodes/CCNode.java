// Stand-in for the cocos2d engine (not served by any registry): the scene graph node. It draws
// nothing; it keeps the transform, children by z, timers and actions, which the director runs.
package org.cocos2d.nodes;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCNode {
	protected CGPoint position_ = CGPoint.zero();
	protected float rotation_;
	protected float scaleX_ = 1, scaleY_ = 1;
	protected CGPoint anchorPoint_ = CGPoint.zero();
	protected CGSize contentSize_ = CGSize.make(0, 0);
	/** Layers and scenes keep their anchor out of their placement, as in cocos2d. */
	protected boolean isRelativeAnchorPoint_ = true;
	protected boolean visible_ = true;
	protected boolean isRunning_;
	private boolean resumed_;
	private int zOrder_;
	private CCNode parent_;
	private final ArrayList<CCNode> children_ = new ArrayList<CCNode>();
	private final ArrayList<CCAction> actions_ = new ArrayList<CCAction>();
	/** Selector name to {interval, elapsed}. */
	private final LinkedHashMap<String, float[]> timers_ = new LinkedHashMap<String, float[]>();

	protected CCNode() {
	}

	public static CCNode node() {
		return new CCNode();
	}

	// Children
	public void addChild(CCNode child) {
		addChild(child, 0);
	}

	public void addChild(CCNode child, int z) {
		// cocos2d asserts that the child has no parent yet; this stub instead moves it from its
		// old parent, without cleanup.
		if (child.parent_ != null) {
			child.parent_.removeChild(child, false);
		}
		child.parent_ = this;
		child.zOrder_ = z;
		int i = children_.size();
		while (i > 0 && children_.get(i - 1).zOrder_ > z) {
			i--;
		}
		children_.add(i, child);
		if (isRunning_) {
			child.onEnter();
		}
	}

	public void removeChild(CCNode child, boolean cleanup) {
		if (child != null && children_.remove(child)) {
			if (isRunning_) {
				child.onExit();
			}
			if (cleanup) {
				child.cleanup();
			}
			child.parent_ = null;
		}
	}

	public void removeAllChildren(boolean cleanup) {
		for (CCNode child : new ArrayList<CCNode>(children_)) {
			removeChild(child, cleanup);
		}
	}

	public void removeFromParentAndCleanup(boolean cleanup) {
		if (parent_ != null) {
			parent_.removeChild(this, cleanup);
		}
	}

	/** A copy in z order, so callers may change the children while going through it. */
	public List<CCNode> getChildren() {
		// cocos2d hands out its live child array instead.
		return new ArrayList<CCNode>(children_);
	}

	public CCNode getParent() {
		return parent_;
	}

	// Transform
	public void setPosition(CGPoint p) {
		position_ = CGPoint.ccp(p.x, p.y);
	}

	public CGPoint getPosition() {
		return CGPoint.ccp(position_.x, position_.y);
	}

	public void setAnchorPoint(CGPoint p) {
		anchorPoint_ = CGPoint.ccp(p.x, p.y);
	}

	public CGSize getContentSize() {
		return CGSize.make(contentSize_.width, contentSize_.height);
	}

	public void setVisible(boolean visible) {
		visible_ = visible;
	}

	public boolean getVisible() {
		return visible_;
	}

	public void setScale(float scale) {
		scaleX_ = scale;
		scaleY_ = scale;
	}

	public float getScale() {
		// Returns scaleX even when scaleY differs, where cocos2d asserts that both are equal.
		return scaleX_;
	}

	public void setScaleX(float scale) {
		scaleX_ = scale;
	}

	public void setScaleY(float scale) {
		scaleY_ = scale;
	}

	public float getScaleX() {
		return scaleX_;
	}

	public float getScaleY() {
		return scaleY_;
	}

	public void setRotation(float degrees) {
		rotation_ = degrees;
	}

	public float getRotation() {
		return rotation_;
	}

	private CGPoint anchorInPoints() {
		if (!isRelativeAnchorPoint_) {
			return CGPoint.zero();
		}
		return CGPoint.ccp(anchorPoint_.x * contentSize_.width, anchorPoint_.y * contentSize_.height);
	}

	/** Parent coordinates to this node's own, undoing position, rotation (clockwise), scale and anchor. */
	private CGPoint parentToNode(CGPoint p) {
		CGPoint pos = getPosition();
		double r = Math.toRadians(getRotation());
		float dx = p.x - pos.x, dy = p.y - pos.y;
		float vx = (float) (dx * Math.cos(r) - dy * Math.sin(r));
		float vy = (float) (dx * Math.sin(r) + dy * Math.cos(r));
		CGPoint anchor = anchorInPoints();
		return CGPoint.ccp(vx / scaleX_ + anchor.x, vy / scaleY_ + anchor.y);
	}

	private CGPoint nodeToParent(CGPoint p) {
		CGPoint pos = getPosition();
		CGPoint anchor = anchorInPoints();
		double r = Math.toRadians(getRotation());
		float vx = (p.x - anchor.x) * scaleX_, vy = (p.y - anchor.y) * scaleY_;
		return CGPoint.ccp((float) (vx * Math.cos(r) + vy * Math.sin(r)) + pos.x,
				(float) (-vx * Math.sin(r) + vy * Math.cos(r)) + pos.y);
	}

	public CGPoint convertToNodeSpace(CGPoint world) {
		CGPoint p = parent_ == null ? world : parent_.convertToNodeSpace(world);
		return parentToNode(p);
	}

	public CGPoint convertToWorldSpace(CGPoint local) {
		CGPoint p = nodeToParent(local);
		return parent_ == null ? p : parent_.convertToWorldSpace(p);
	}

	// Actions
	public CCAction runAction(CCAction action) {
		action.start(this);
		actions_.add(action);
		CCDirector.sharedDirector().track(this);
		return action;
	}

	public void stopAction(CCAction action) {
		if (action != null && actions_.remove(action)) {
			action.stop();
		}
	}

	public void stopAllActions() {
		ArrayList<CCAction> running = new ArrayList<CCAction>(actions_);
		actions_.clear();
		for (CCAction action : running) {
			action.stop();
		}
	}

	// Scheduler: selectors are public methods name(float dt)
	public void schedule(String selector) {
		schedule(selector, 0);
	}

	public void schedule(String selector, float interval) {
		timers_.put(selector, new float[] { interval, 0 });
		CCDirector.sharedDirector().track(this);
	}

	public void unschedule(String selector) {
		timers_.remove(selector);
	}

	public void unscheduleAllSelectors() {
		timers_.clear();
	}

	/** Lets the timers and actions of a node that is not in the running scene run. */
	public void resumeSchedulerAndActions() {
		resumed_ = true;
		CCDirector.sharedDirector().track(this);
	}

	/** One frame of this node's timers, then its actions; false once it has none left. */
	boolean tick(float dt) {
		if (isRunning_ || resumed_) {
			for (String selector : new ArrayList<String>(timers_.keySet())) {
				float[] timer = timers_.get(selector);
				if (timer != null) {
					timer[1] += dt;
					if (timer[1] >= timer[0]) {
						float elapsed = timer[1];
						timer[1] = 0;
						perform(selector, elapsed);
					}
				}
			}
			for (CCAction action : new ArrayList<CCAction>(actions_)) {
				if (actions_.contains(action)) {
					action.step(dt);
					if (action.isDone() && actions_.remove(action)) {
						action.stop();
					}
				}
			}
		}
		return !timers_.isEmpty() || !actions_.isEmpty();
	}

	private void perform(String selector, float dt) {
		try {
			getClass().getMethod(selector, float.class).invoke(this, dt);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(selector, e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(selector, e);
		}
	}

	// Life cycle
	public void onEnter() {
		isRunning_ = true;
		for (CCNode child : getChildren()) {
			child.onEnter();
		}
	}

	public void onExit() {
		isRunning_ = false;
		for (CCNode child : getChildren()) {
			child.onExit();
		}
	}

	public void cleanup() {
		stopAllActions();
		unscheduleAllSelectors();
		for (CCNode child : getChildren()) {
			child.cleanup();
		}
	}

	/** Nothing is drawn: a visible node visits its children in z order. */
	public void visit(GL10 gl) {
		if (visible_) {
			for (CCNode child : children_) {
				child.visit(gl);
			}
		}
	}
}
