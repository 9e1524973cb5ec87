package com.lorroza.shavemefree;

import java.util.HashMap;

import org.cocos2d.nodes.CCAnimation;

/**
 * A name-keyed animation store with a lazily created shared instance. Nothing here is
 * synchronized.
 */
public class CCAnimationCache {

	private static CCAnimationCache sharedAnimationCache;

	private HashMap<String, CCAnimation> animations;

	
	/**
	 * Returns the CCAnimation with the name mentioned, if that key does
	 * not exist it returns null.
	 * 
	 * @param animName Name of the animation
	 * @return CCAnimation or null
	 */
	public CCAnimation animationByName(String animName) {
		if (animations.containsKey(animName)) {
			return animations.get(animName);
		} else {
			return null;
		}
	}
	
	/**
	 * Adds an animation to the HashMap
	 * 
	 * @param anim CCAnimation to load into cache
	 * @param animName Name of key to represent the animation
	 */
	public void addAnimation(CCAnimation anim, String animName) {
		// Adding under an existing name replaces the earlier animation.
		animations.put(animName, anim);
	}
	
	/*******************************************
		Static Shared CCAnimationCache Methods
	*******************************************/
	
	public static CCAnimationCache sharedAnimationCache() {
		if (sharedAnimationCache == null) {
			sharedAnimationCache = new CCAnimationCache();
		}
		return sharedAnimationCache;
	}
	
	/**
	 * The map is cleared before dropping the instance, so any held reference to the old cache sees
	 * it empty. The next sharedAnimationCache call creates a fresh one.
	 */
	public static void purgeSharedAnimationCache() {
		if (sharedAnimationCache != null) {
			sharedAnimationCache.animations.clear();
		}
		sharedAnimationCache = null;
	}
	
	public CCAnimationCache() {
		animations = new HashMap<String, CCAnimation>();
	}
	
}
