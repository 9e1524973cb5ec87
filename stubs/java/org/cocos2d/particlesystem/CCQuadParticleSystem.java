// Stand-in for the cocos2d engine (not served by any registry): the quad-drawn particle system.
package org.cocos2d.particlesystem;

public class CCQuadParticleSystem extends CCParticleSystem {
	public CCQuadParticleSystem(int total) {
		super(total);
	}
}
