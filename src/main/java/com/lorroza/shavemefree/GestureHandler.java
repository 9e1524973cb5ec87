/*
 * One shared instance feeds touches from any view given getTouchListener into its own
 * GestureDetector and passes double-tap events on to the current game layer.
 */
package com.lorroza.shavemefree;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class GestureHandler extends GestureDetector.SimpleOnGestureListener {
	/**
	 * Created when the class loads, so getTouchListener always returns the same listener and
	 * detector.
	 */
	static private GestureHandler	_sharedHandler	= new GestureHandler();

	static public GestureHandler sharedHandler() {
		return _sharedHandler;
	}

	// ================================================
	//
	// Instance Methods
	//
	// ================================================
	public GestureHandler() {
		setup();
	}

	private GestureDetector			gestureDetector;
	private View.OnTouchListener	gestureListener;

	private void setup() {
		gestureDetector = new GestureDetector(this);
		gestureListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		};
	}

	public View.OnTouchListener getTouchListener() {
		return gestureListener;
	}

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning false means a plain down event is not reported as handled.
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        // The game layer's return value decides whether the double-tap event counts as consumed.
        return GameLayer.game().onDoubleTapEvent(e);
    }
}
