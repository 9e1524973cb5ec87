/*
 * A hidden-at-start sprite cut from the shared sheet that shows the current tool's image and turns
 * with the stroke direction. The static sheet must be assigned before construction, since the
 * constructor hands it to the CCSprite superclass. setCursorTool picks frame and anchor from
 * GameConfig.toolType, and updateRotations averages the recent movement deltas.
 */
package com.lorroza.shavemefree;

import android.view.MotionEvent;

import java.util.ArrayList;

import org.cocos2d.actions.interval.CCRotateTo;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class ShaveCursor extends CCSprite {
	public CGPoint lastTouch;
	public MotionEvent touch;
	public int touchId;
	public final int NUM_DELTAS = 10;
	public ArrayList<CGPoint> deltas = null;
	public static CCSpriteSheet sheet = null;
	
	protected ShaveCursor() {
		super(sheet, CGRect.make(214,266,66,16));
				
		setVisible(false);
		
		deltas = new ArrayList<CGPoint>();
	}

	// Turns the cursor to follow the averaged direction of recent movement
	public void updateRotations(CGPoint dels) {
		// Dropping the oldest when size reaches NUM_DELTAS-1 caps the window at 9 deltas: 9
		// entries become 8, then the add makes 9 again.
		if(deltas.size() == NUM_DELTAS-1) deltas.remove(0);
		deltas.add(dels);
		
		float aX, aY, rot;
		aX = 0;
		aY = 0;
		for(int i = 0; i < deltas.size(); i++) {
			CGPoint delta = deltas.get(i);
			aX += delta.x;
			aY += delta.y;
		}
		aY = aY/deltas.size();
		aX = aX/deltas.size();
		// atan2 gives the averaged direction in degrees, plus 270; e.g. an average of (1,0) gives
		// 270, so rotation is set to -270, and (0,1) gives 360, set as -360.
		rot = (float)((Math.atan2(aY, aX) * 180.0 / Math.PI )+ 270.0);
		
		this.setRotation(-rot);
	}
	
	
	public void rotateTo(float angle) {
		// Stopping first keeps an earlier rotation from competing with this 0.125 s turn; it also
		// stops any other action on the cursor.
		stopAllActions();
		runAction(CCRotateTo.action(0.125f, angle));
	}
	
	public void setCursorTool() {
		ToolType tool = GameConfig.toolType;
		// The anchor resets to centre before each tool, so a tool without its own anchor, or an
		// unmatched one, ends up centred.
		setAnchorPoint(CGPoint.ccp(0.5f,0.5f));
		
		switch(tool) {
		case TOOL_RAZOR:
			setDisplayFrame(CCSpriteFrameCache.spriteFrameByName("regular.png"));
			break;
		case TOOL_ELECTRIC:
			setDisplayFrame(CCSpriteFrameCache.spriteFrameByName("electric.png"));
			break;
		case TOOL_STRAIGHT:
			setDisplayFrame(CCSpriteFrameCache.spriteFrameByName("controller_straitEdge.png"));
			break;
		case TOOL_TWEEZER:
			setDisplayFrame(CCSpriteFrameCache.spriteFrameByName("controller_tweezersClose.png"));
			setAnchorPoint(CGPoint.ccp(0.95f,0.1f));
			break;
		case TOOL_CREAM:
			setDisplayFrame(CCSpriteFrameCache.spriteFrameByName("cursor.shavingCream.v02.png"));
			setAnchorPoint(CGPoint.ccp(0.5f,0.95f));
			break;
		case TOOL_PAPER:
			setDisplayFrame(CCSpriteFrameCache.spriteFrameByName("controller_tissue.png"));
			// Adds 270 to the current rotation rather than setting it, so repeated calls keep
			// turning the tissue.
			setRotation(rotation_+270.0f);
			setAnchorPoint(CGPoint.ccp(0.85f,0.05f));
			break;
		case TOOL_TONIC:
			setDisplayFrame(CCSpriteFrameCache.spriteFrameByName("controller_hairGrow.png"));
			setAnchorPoint(CGPoint.ccp(1.0f,0.0f));
			break;
		case TOOL_WAX:
			setDisplayFrame(CCSpriteFrameCache.spriteFrameByName("wax.png"));
			setAnchorPoint(CGPoint.ccp(0.95f,0.95f));
			break;
		default:
			break;
		}
		
	}
}
