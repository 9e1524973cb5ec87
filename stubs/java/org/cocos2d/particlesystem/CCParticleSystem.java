// Stand-in for the cocos2d engine (not served by any registry): a particle system keeps the
// settings the game gives it; addParticle adds one particle at the emitter (within posVar) with
// the start colour, which lives for life ± lifeVar seconds. Nothing is drawn.
package org.cocos2d.particlesystem;

import java.util.ArrayList;
import java.util.Iterator;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccBlendFunc;
import org.cocos2d.types.ccColor4F;

public class CCParticleSystem extends CCNode {
	/** One live particle. */
	public static class Particle {
		public CGPoint pos;
		public ccColor4F color;
		public float timeToLive;
	}

	protected float duration, angle, angleVar, radialAccel, radialAccelVar, tangentialAccel, tangentialAccelVar;
	protected float speed, speedVar, life, lifeVar, emissionRate;
	protected int totalParticles;
	protected ccColor4F startColor = new ccColor4F(0, 0, 0, 0), startColorVar = new ccColor4F(0, 0, 0, 0);
	protected ccColor4F endColor = new ccColor4F(0, 0, 0, 0), endColorVar = new ccColor4F(0, 0, 0, 0);
	protected CGPoint posVar = CGPoint.zero();
	protected boolean blendAdditive;

	private CGPoint gravity = CGPoint.zero();
	private float startSize, startSizeVar, endSize, endSizeVar, startSpin, startSpinVar, endSpin, endSpinVar;
	private int positionType, emitterMode;
	private CCTexture2D texture;
	private ccBlendFunc blendFunc;
	private boolean active;
	private final ArrayList<Particle> particles = new ArrayList<Particle>();

	protected CCParticleSystem(int total) {
		totalParticles = total;
		schedule("update");
	}

	private static ccColor4F copy(ccColor4F c) {
		return new ccColor4F(c.r, c.g, c.b, c.a);
	}

	private static float random11() {
		return (float) (Math.random() * 2 - 1);
	}

	public boolean addParticle() {
		if (particles.size() >= totalParticles) {
			return false;
		}
		Particle p = new Particle();
		CGPoint at = getPosition();
		// Only position, start colour and life are set here. The engine also gives each new
		// particle a size, a spin and a velocity.
		p.pos = CGPoint.ccp(at.x + posVar.x * random11(), at.y + posVar.y * random11());
		p.color = copy(startColor);
		p.timeToLive = Math.max(0, life + lifeVar * random11());
		particles.add(p);
		return true;
	}

	/** Ages the particles; those past their life go. */
	public void update(float dt) {
		// The engine's update also emits particles at emissionRate while active, and moves and
		// recolours the live ones. This stub only counts down timeToLive, so gravity, speed, angle
		// and end colour have no effect.
		for (Iterator<Particle> it = particles.iterator(); it.hasNext();) {
			Particle p = it.next();
			p.timeToLive -= dt;
			if (p.timeToLive <= 0) {
				it.remove();
			}
		}
	}

	public ArrayList<Particle> getParticles() {
		return particles;
	}

	public void resetSystem() {
		active = true;
		particles.clear();
	}

	public void stopSystem() {
		active = false;
	}

	public void setGravity(CGPoint g) {
		gravity = CGPoint.ccp(g.x, g.y);
	}

	public void setAngle(float a) {
		angle = a;
	}

	public void setAngleVar(float a) {
		angleVar = a;
	}

	public void setSpeed(float s) {
		speed = s;
	}

	public void setSpeedVar(float s) {
		speedVar = s;
	}

	public CCTexture2D getTexture() {
		return texture;
	}

	public void setTexture(CCTexture2D t) {
		texture = t;
	}

	public void setPositionType(int type) {
		positionType = type;
	}

	public void setEmitterMode(int mode) {
		emitterMode = mode;
	}

	public void setStartColor(ccColor4F c) {
		startColor = copy(c);
	}

	public void setStartColorVar(ccColor4F c) {
		startColorVar = copy(c);
	}

	public void setEndColor(ccColor4F c) {
		endColor = copy(c);
	}

	public void setEndColorVar(ccColor4F c) {
		endColorVar = copy(c);
	}

	public void setStartSize(float s) {
		startSize = s;
	}

	public void setStartSizeVar(float s) {
		startSizeVar = s;
	}

	public void setEndSize(float s) {
		endSize = s;
	}

	public void setEndSizeVar(float s) {
		endSizeVar = s;
	}

	public void setStartSpin(float s) {
		startSpin = s;
	}

	public void setStartSpinVar(float s) {
		startSpinVar = s;
	}

	public void setEndSpin(float s) {
		endSpin = s;
	}

	public void setEndSpinVar(float s) {
		endSpinVar = s;
	}

	public void setBlendFunc(ccBlendFunc f) {
		blendFunc = f;
	}
}
