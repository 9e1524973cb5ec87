/*
 * Scrolls horizontally through pages laid side by side in a container node, SCREEN_WIDTH apart,
 * and shifts the container to show one page, with a row of tab sprites marking the current one. A
 * touch that begins inside touchRect starts a drag. Moves drag the container with no bounds while
 * deltas are sampled for momentum. On release, a destination page is picked from drag distance
 * plus clamped momentum, the container eases there, and after 0.25 s scrollEnd fixes the page and
 * fires the optional drag-stop invocation. When cropping is on, visit clips drawing to a scissor
 * box that follows the parent's position.
 */
package com.lorroza.shavemefree;

import android.view.MotionEvent;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.ease.CCEaseSineOut;
import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

/**
 * 2D Page View class of Cocos2D. Allows for scrolling through pages
 * that can be arbitrary images or CCLayers.
 */
public class CCPageView extends CCLayer{
    /**
     * Gap between tab centres in pageIndex's coordinates.
     */
    private static final int TAB_SPACING = 35;
    /**
     * Also the stride between pages, so page k sits at x = k * 320 inside the container.
     */
    public static final int SCREEN_WIDTH = 320;
    /**
     * Only the latest five drag deltas feed the release momentum.
     */
    private static final int MOMENTUM_SAMPLES = 5;

    private CCNode container;
    
    private ArrayList<CCNode> pageArray;
    private ArrayList<CCSprite> pageTabArray;
    
    /**
     * pageNum counts added pages; currPage is the index of the shown page.
     */
    private int pageNum;
    int currPage;
    
    /**
     * Holds the tab sprites, which addPageIndex centres around this node at (180, 70).
     */
    private CCNode pageIndex;
    
    /**
     * Momentum state: elapsed drag time and the sampled x deltas with their times.
     */
    private int currMomentumSample;
    private float momentumCount;
    private float momentumTime[] = new float[MOMENTUM_SAMPLES];
    private float momentumX[] = new float[MOMENTUM_SAMPLES];
    
    /**
     * After a release, touchStart is parked at (-100, -100), outside the default touch rect, so
     * stray moves are rejected until the next touch begins.
     */
    private CGPoint touchStart, touchCurrent, touchDelta, scrollStart;
    /**
     * Chosen in ccTouchesEnded and applied by scrollEnd once the snap animation has had time to
     * finish.
     */
    private int destPage;

    /**
     * Both invocations pass this view as their only argument.
     */
    private Invocation dragStartInvocation;
    private Invocation dragStopInvocation;

    /**
     * scissorRect clips drawing, touchRect accepts touches and borderRect is the unshifted area
     * both are derived from.
     */
    private CGRect scissorRect;
    private CGRect touchRect;
    private CGRect borderRect;
    private boolean transformTouchRect;
    private boolean cropEnabled;

    /**
     * rec is the target of the drag callbacks, and dstart and dstop name its methods. The stop
     * callback is only set up when a start callback is given, because it sits inside the same
     * check.
     */
    public CCPageView(CCNode rec, String dstart, String dstop) {
        super();

        setIsTouchEnabled(true);
        
        pageTabArray = new ArrayList<CCSprite>(4);
        pageArray = new ArrayList<CCNode>(4);
        
        pageNum = 0;
        currPage = 0;
        
        container = CCNode.node();
        addChild(container, 0);

        pageIndex = CCNode.node();
        addChild(pageIndex, 2);
        pageIndex.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
        pageIndex.setPosition(CGPoint.ccp(180, 70));
        
        cropEnabled = false;
        transformTouchRect = false;
        touchStart = CGPoint.zero();

        // By default all three rects cover a 320 by 480 area from the origin.
        borderRect = CGRect.make(0, 0, SCREEN_WIDTH, 480);
        touchRect = CGRect.make(0, 0, SCREEN_WIDTH, 480);
        scissorRect = CGRect.make(0, 0, SCREEN_WIDTH, 480);
        
        if (rec != null && dstart != null) {
            // Setup the invocation parameters for later.
            dragStartInvocation = new Invocation(rec, dstart);
            Object[] arguments = {this};
            dragStartInvocation.setArguments(arguments);

            if (dstop != null) {
                dragStopInvocation = new Invocation(rec, dstop);
                arguments = new Object[] {this};
                dragStopInvocation.setArguments(arguments);
            }
        }
    }

    /**
     * Needs a parent, because the touch rect is shifted into the parent's coordinates. This turns
     * on cropping and makes updateVisibleArea re-track the parent's position every frame.
     */
    void limitVisibleArea(CGRect rect) {
        borderRect = rect;
        // getParent() must be non-null here, or this throws.
        touchRect = CGRect.make(CGPoint.ccpAdd(rect.origin, getParent().getPosition()),
                rect.size);

        cropEnabled = true;
        transformTouchRect = true;
    }
    
    /**
     * Turns off clipping only; the touch rect keeps tracking the parent.
     */
    private void resetVisibleArea() {
        cropEnabled = false;
    }
    
    private void addPageIndex() {
    	// Create a new inactive page tab
    	CCSprite pageTab = CCSprite.sprite("Images/Config/pageInactive.png");
    	pageIndex.addChild(pageTab, 0);
    	pageTabArray.add(0, pageTab);
    	
    	// Adjust positions of page tabs
    	float totalWidth = ((pageNum-1) * TAB_SPACING);
    	// Called after addPage increments pageNum, so totalWidth spans pageNum - 1 gaps. With 3
    	// pages the tabs sit at -35, 0 and 35. Tabs are placed in list order, so list index i,
    	// which setPage highlights for page i, is the i-th from the left.
    	float currPos = -0.5f * totalWidth;
    	
    	for (CCSprite thisTab : pageTabArray) {
    		thisTab.setPosition(CGPoint.ccp(currPos, 0));
    		currPos += TAB_SPACING;
    	}
    }
    
    /**
     * Shows every page and its direct children; deeper descendants are not touched.
     */
    public void setPageItemsVisible() {
    	for (CCNode thisPage : pageArray) {
    		thisPage.setVisible(true);
    		for (CCNode slaveMenu : thisPage.getChildren()) {
    			slaveMenu.setVisible(true);
    		}
    	}
    }
    
    public void addPage(CCNode newPage) {
        pageArray.add(newPage);
        container.addChild(newPage);
        newPage.setPosition(CGPoint.ccp(pageNum*SCREEN_WIDTH, 0));
        pageNum++;
        addPageIndex();
    }
    
    /**
     * Clamps out-of-range ids: with 5 pages, setPage(9) shows page 4 with the container at x =
     * -1280.
     */
    public void setPage(int pageId) {
        if (pageId >= pageNum) {
            pageId = pageNum-1;
        } else if (pageId < 0) {
        	pageId = 0;
        }
        currPage = pageId;
        container.setPosition(CGPoint.ccp(currPage * -SCREEN_WIDTH, 0));

        // Show only the current page 
        int i = 0;
        // Hides every page but the current one, along with their direct children; ccTouchesBegan
        // shows them all again for the drag.
        for (CCNode thisPage : pageArray) {
        	if (i++ == currPage) {
        		thisPage.setVisible(true);
        		for (CCNode slaveMenu : thisPage.getChildren()) {
        			slaveMenu.setVisible(true);
        		}
        	} else {
        		thisPage.setVisible(false);
        		for (CCNode slaveMenu : thisPage.getChildren()) {
        			slaveMenu.setVisible(false);
        		}
        	}
        }
        
        i = 0;
        for (CCSprite thisTab : pageTabArray) {
        	if (i++ == currPage) {
        		// The textures come from the shared cache, so repeated calls reuse loaded images.
        		thisTab.setTexture(
        			CCTextureCache.sharedTextureCache().addImage("Images/Config/pageActive.png"));
        	} else {
        		thisTab.setTexture(
            		CCTextureCache.sharedTextureCache().addImage("Images/Config/pageInactive.png"));
        	}
        }
    }
    
    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
    	boolean retValue = false;
    	
    	// Converts the view coordinates to GL coordinates so they can be compared with touchRect.
    	CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(
			CGPoint.ccp(event.getX(), event.getY()));
        
    	// touchStart is recorded even for touches outside touchRect, so moves and ends of such a
    	// touch fail their containsPoint check.
    	touchStart.set(touchLocation.x, touchLocation.y);

        if (CGRect.containsPoint(touchRect, touchLocation)) {
            
        	if (dragStartInvocation != null) {
        		dragStartInvocation.invoke();
        	}

            touchCurrent = CGPoint.ccp(touchLocation.x, touchLocation.y);
            touchDelta = CGPoint.ccp(0, 0);
            // Stopping the container's actions and the pending scrollEnd lets a new drag interrupt
            // a snap without an old destPage being applied mid-drag.
            scrollStart = container.getPosition();
            
            container.stopAllActions();
            unschedule("scrollEnd");
            
            // Momentum counting begins!
            momentumCount = 0.0f;
            // momentumCounter accumulates frame time from here until release, and it timestamps
            // each sample.
            schedule("momentumCounter");
            currMomentumSample = 0;
            for (int i=0; i < MOMENTUM_SAMPLES; i++) {
            	momentumTime[i] = momentumX[i] = 0;
            }
            
            // Start scrolling
            for (CCNode thisPage : pageArray) {
        		thisPage.setVisible(true);
        		for (CCNode slaveMenu : thisPage.getChildren()) {
        			slaveMenu.setVisible(true);
        		}
        	}
            
            // Returning true claims the touch only when it started inside touchRect.
            retValue = true;
        }

        return retValue;
    }

    public void momentumCounter(float dt) {
    	momentumCount += dt;
    }
    
    /**
     * The latest deltas are kept with their timestamps. Once 5 are held, the x values and times
     * shift left and the newest takes the last slot. currMomentumSample keeps counting past 5.
     */
    public void registerMomentum(float dx) {
    	if (currMomentumSample >= MOMENTUM_SAMPLES) {
    		// shift to represent correct time values
    		for (int j=0; j < MOMENTUM_SAMPLES-1; j++) {
    			momentumX[j] = momentumX[j+1];
    			momentumTime[j] = momentumTime[j+1];
    		}
    		// we have acquired the max number of samples
    		momentumX[MOMENTUM_SAMPLES-1] = dx;
        	momentumTime[MOMENTUM_SAMPLES-1] = momentumCount;
    	} else {
        	momentumX[currMomentumSample] = dx;
        	momentumTime[currMomentumSample] = momentumCount;
    	}
    	// Past five, the counter only signals that every slot is filled; ccTouchesEnded reads it
    	// through i < currMomentumSample.
    	currMomentumSample++;
    }
    
    @Override
    public boolean ccTouchesMoved(MotionEvent event) {
        CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(
			CGPoint.ccp(event.getX(), event.getY()));
        
        // Tests touchStart rather than the current point, so a drag that leaves the rect keeps
        // scrolling.
        if (CGRect.containsPoint(touchRect, touchStart)) {
            // The delta is previous x minus current x, so a leftward drag records positive values.
            registerMomentum(touchCurrent.x - touchLocation.x);
            touchCurrent = touchLocation;
            touchDelta = CGPoint.ccpSub(touchCurrent, touchStart);
            
            // Move container (no bounds)
            container.setPosition(CGPoint.ccp(scrollStart.x + touchDelta.x, scrollStart.y));
            
            return true;
        } else {
        	return false;
        }
    }
    
    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(
			CGPoint.ccp(event.getX(), event.getY()));
        
        if (CGRect.containsPoint(touchRect, touchStart)) {
        	
            registerMomentum(touchCurrent.x - touchLocation.x);
            touchCurrent = touchLocation;
            touchDelta = CGPoint.ccpSub(touchCurrent, touchStart);
            
            // Momentum counting ends
            unschedule("momentumCounter");
            // totalTime ends as the time of the last filled slot minus the first. For example,
            // samples at 0.10 s and 0.30 s with deltas summing to 40 give 0.20 s, 200 px/s, and a
            // scaled momentum of 20.
            float timeTemp = momentumTime[0];
            float totalMomentumX = 0f;
            float totalTime = 0f;
            float averageMomentumX = 0f;
            for (int i=0; i < MOMENTUM_SAMPLES; i++) {
            	if (i < currMomentumSample) {
                	totalTime = momentumTime[i];
            		totalMomentumX += momentumX[i];
            	}
            }
            totalTime -= timeTemp;
            
            // A single sample gives zero elapsed time, so no momentum is added.
            if (totalTime > 0) {
                averageMomentumX = 0.1f * (totalMomentumX/totalTime);
                
                // Clamp momentum scrolling
                final float scrollClampBound = 200f;
                
                if (averageMomentumX > scrollClampBound) {
                	averageMomentumX = scrollClampBound;
                }
                if (averageMomentumX < -scrollClampBound) {
                	averageMomentumX = -scrollClampBound;
                }
                
                // Subtracting a positive leftward momentum pushes the delta further negative,
                // toward the next page; the clamp caps the shift at 200 px.
                touchDelta.x -= averageMomentumX;
            }
            
            // Decide to change destination page (only if dragged far enough)
            if (touchDelta.x < -SCREEN_WIDTH/2 + 20 && currPage < pageNum-1) {
            	destPage = currPage+1; 
            } else if (touchDelta.x > SCREEN_WIDTH/2 - 20 && currPage > 0) {
            	destPage = currPage-1;
            } else {
            	destPage = currPage;
            }
            
            // Move container
            CCIntervalAction move = CCMoveTo.action(0.25f, 
        		CGPoint.ccp(destPage * -SCREEN_WIDTH, 0));
            CCIntervalAction ease = CCEaseSineOut.action(move);
            container.runAction(ease);         
            
            // Fires after the same 0.25 s as the snap, so setPage runs once the container has
            // arrived.
            schedule("scrollEnd", 0.25f);
            
            // set internal variables to "hide" object
            touchStart = CGPoint.ccp(-100, -100);
            touchDelta = CGPoint.ccp(0, 0);
            touchCurrent = CGPoint.ccp(0,  0);
            scrollStart = CGPoint.ccp(0, 0);
            
            return true;
        } else {
        	return false;
        }
    }
    
    /**
     * Runs once per release: it unschedules itself, snaps to destPage with the other pages hidden,
     * and then fires the stop callback.
     */
    public void scrollEnd(float dt) {
        unschedule("scrollEnd");
    	
        setPage(destPage);

        if (dragStopInvocation != null) {
        	dragStopInvocation.invoke();
        }
    }

    /**
     * Lets callers animate the page strip directly; a new touch stops any such action.
     */
    public void containerRunAction(CCAction act) {
    	container.runAction(act);
    }
    

    /**
     * Called on every visit to recompute the scissor box, and the touch rect when tracking is on,
     * from the parent's current position. It also forces the view visible and touchable each
     * frame. It returns the visibility held on entry, or false when cropping applies to a scaled
     * view, since the scissor box does not account for scale.
     */
    private boolean updateVisibleArea() {

        CGPoint borderOrigin = CGPoint.ccp(borderRect.origin.x, borderRect.origin.y);
        CGSize borderSize = CGSize.make(borderRect.size.width, borderRect.size.height);
        boolean retVal = getVisible();

        scissorRect.origin = CGPoint.ccpAdd(borderOrigin, getParent().getPosition());
        scissorRect.size = borderSize;

        setVisible(true);
        setIsTouchEnabled(true);

        if (transformTouchRect) {
            touchRect.origin = CGPoint.ccpAdd(borderOrigin, getParent().getPosition());
            touchRect.size = borderSize;
        }

        // Hide the view when cropping is enabled and it is scaled
        if (cropEnabled && (getScale() != 1)) {
            setVisible(false);
            retVal = false;
        }

        return retVal;
    }

    @Override
    public void visit(GL10 gl) {
        if (updateVisibleArea() && getVisible()) {

            if (cropEnabled) {
                // The scissor box is given in GL window coordinates, and the push/pop keeps the
                // matrix stack balanced around the clipped draw.
                gl.glPushMatrix();
                gl.glEnable(GL10.GL_SCISSOR_TEST);
                gl.glScissor((int) scissorRect.origin.x, (int) scissorRect.origin.y,
                        (int) scissorRect.size.width, (int) scissorRect.size.height);
                super.visit(CCDirector.gl);
                gl.glDisable(GL10.GL_SCISSOR_TEST);
                gl.glPopMatrix();
            } else {
                super.visit(CCDirector.gl);
            }
        }
    }
}
