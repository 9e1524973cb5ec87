/*
 * Defines three CCQuadParticleSystem emitters, for blood drops, short hair and long hair, that
 * differ mainly in texture, size, lifetime and color. Each constructor sets zero gravity and speed
 * so particles appear around the emitter within a position-variance box and fade where they spawn,
 * then calls resetSystem and stopSystem so the emitter starts idle until a caller restarts it.
 * Colors come from GameConfig through each updateColor, which can be called again after the
 * emitter moves or the game's colors change. For zebra hair the chosen color depends on the
 * emitter's position.
 */
package com.lorroza.shavemefree;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.particlesystem.CCQuadParticleSystem;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccBlendFunc;
import org.cocos2d.types.ccColor4F;

public class Particles {
	static class ParticleBlood extends CCQuadParticleSystem
	{
		/**
		 * particles is the pool size; totalParticles and the emission rate derive from it.
		 */
		public ParticleBlood(int particles)
		{
			super(particles);
			
			// duration
			duration = -1;
		
			// gravity
			setGravity(CGPoint.zero());
		
			// angle
			angle = 0.0f;
			angleVar = 0.0f;
		
			// radial accel
			radialAccel = 0.0f;
			radialAccelVar = 0.0f;
		
			// speed of particles
			speed = 0.0f;
			speedVar = 0.0f;
			
			// emitter position
			setPositionType(0);
			setPosition(CGPoint.make(0, 0));
			setEmitterMode(0);
		
			// life of particles
			life = 0.75f;
			lifeVar = 0.25f;
			
			// Emits one full pool per average lifetime: 30 particles with life 0.75 gives 40 per
			// second, so the pool just fills as the first particles die.
			emissionRate = totalParticles/life;
			
			// color of particles
			updateColor();
			// The variances are first set from the blood color, then their red, green and blue are
			// zeroed so particles differ only in alpha, by up to 0.1.
			setStartColorVar(GameConfig.alphaBloodColor);
			setEndColorVar(GameConfig.alphaBloodColor);
			startColorVar.r = 0.0f;
			startColorVar.g = 0.0f;
			startColorVar.b = 0.0f;
			startColorVar.a = 0.1f;
			endColorVar.r = 0.0f;
			endColorVar.g = 0.0f;
			endColorVar.b = 0.0f;
			endColorVar.a = 0.1f;
			
			// size of particles
			if (GameConfig.isHD) {
				setStartSize(6.0f);
				setEndSize(6.0f);
			}
			else {
				setStartSize(4.0f);
				setEndSize(4.0f);
			}
		
			setStartSizeVar(1.0f);
			setEndSizeVar(1.0f);
			
			// Particles spawn up to 8 points either side of the emitter on each axis; with zero
			// speed this box is the whole spread.
			posVar = CGPoint.make(8, 8);
			
			setTexture(CCTextureCache.sharedTextureCache().addImage("Images/Hair/bloodDrop.png"));
			// Aliased texture parameters keep the small drop sprite sharp when scaled rather than
			// blurred.
			getTexture().setAliasTexParameters();
			
			// Standard alpha blending, so the fading alpha values show over the scene.
			setBlendFunc(new ccBlendFunc(GL10.GL_SRC_ALPHA,
			                                          GL10.GL_ONE_MINUS_SRC_ALPHA));
			
			blendAdditive = false;
		
			// Leaves the emitter configured but not emitting; callers must reset it to start
			// emission.
			resetSystem();
			stopSystem();
		}

		public void updateColor()
		{
			// The return value is unused; the color is read afterward from
			// GameConfig.alphaBloodColor.
			GameConfig.getBloodColor();

			// color of particles
			ccColor4F bloodColor = GameConfig.alphaBloodColor;
			setStartColor(bloodColor);
			// Alpha is set after the color so particles fade from 0.75 to 0.1 over their life.
			startColor.a = 0.75f;
			setEndColor(bloodColor);
			endColor.a = 0.1f;
		}
	}
	
	static class ParticleShortHair extends CCQuadParticleSystem
	{
		public ParticleShortHair(int particles)
		{
			super(particles);
			
			// duration
			duration = -1;
		
			// gravity
			setGravity(CGPoint.zero());
		
			// angle
			angle = 0.0f;
			angleVar = 0.0f;
		
			// radial accel
			radialAccel = 0.0f;
			radialAccelVar = 0.0f;
		
			// speed of particles
			speed = 0.0f;
			speedVar = 0.0f;
			
			// motion static rotate speed range
			setStartSpin(0.0f);
			// A spin variance of 360 gives each clipping a random start and end rotation around 0,
			// so they do not all face one way.
			setStartSpinVar(360.0f);
			setEndSpin(0.0f);
			setEndSpinVar(360.0f);
			
			// emitter position
			setPositionType(0);
			setPosition(CGPoint.make(0, 0));
			setEmitterMode(0);
		
			// life of particles
			life = 0.9f;
			lifeVar = 0.25f;
			
			// With life 0.9, 45 particles gives a rate of 50 per second.
			emissionRate = totalParticles/life;
			
			// color of particles
			updateColor();
			setStartColorVar(GameConfig.alphaHairColor);
			setEndColorVar(GameConfig.alphaHairColor);
			startColorVar.r = 0.0f;
			startColorVar.g = 0.0f;
			startColorVar.b = 0.0f;
			startColorVar.a = 0.05f;
			endColorVar.r = 0.0f;
			endColorVar.g = 0.0f;
			endColorVar.b = 0.0f;
			endColorVar.a = 0.1f;
			
			// size of particles
			if (GameConfig.isHD) {
				setStartSize(19.0f);
				setEndSize(19.0f);
			}
			else {
				setStartSize(10.0f);
				setEndSize(10.0f);
			}
		
			setStartSizeVar(2.0f);
			setEndSizeVar(2.0f);
			
			// A 10-point variance, wider than blood's 8, spreads the clippings further.
			posVar = CGPoint.make(10, 10);
			
			// HD builds get their own texture along with roughly double the size, 19 against 10.
			if (GameConfig.isHD) {
				setTexture(CCTextureCache.sharedTextureCache().addImage("Images/Hair/Hair-ShortHD.png"));
			}
			else {
				setTexture(CCTextureCache.sharedTextureCache().addImage("Images/Hair/Hair-Short.png"));
			}
			getTexture().setAliasTexParameters();
			
			setBlendFunc(new ccBlendFunc(GL10.GL_SRC_ALPHA,
			                                          GL10.GL_ONE_MINUS_SRC_ALPHA));
			
			blendAdditive = false;
		
			resetSystem();
			stopSystem();
		}

		/**
		 * Zebra hair tests position_, so move the emitter before calling this or the stripe color
		 * is chosen for the old spot.
		 */
		public void updateColor()
		{
			// if zebra hair, select the color based on the location of the spot
			if (GameConfig.hairType == HairType.HAIR_ZEBRA && HairSpot.isSecondaryColor(position_) )
			{
				GameConfig.getSecondaryHairColor();
			}
			else
			{
				GameConfig.getHairColor();
			}
			
			ccColor4F hairColor = GameConfig.alphaHairColor;

			setStartColor(hairColor);
			startColor.a = 0.95f;
			setEndColor(hairColor);
			endColor.a = 0.1f;
			// The variances are reset on every call so a recolor keeps the alpha-only variation
			// the constructor set.
			startColorVar.r = 0.0f;
			startColorVar.g = 0.0f;
			startColorVar.b = 0.0f;
			startColorVar.a = 0.05f;
			endColorVar.r = 0.0f;
			endColorVar.g = 0.0f;
			endColorVar.b = 0.0f;
			endColorVar.a = 0.1f;
		}
	}
	
	static class ParticleLongHair extends CCQuadParticleSystem
	{
		public ParticleLongHair(int particles)
		{
			super(particles);
			
			// duration
			duration = -1;
		
			// gravity
			setGravity(CGPoint.zero());
		
			// angle
			angle = 0.0f;
			angleVar = 0.0f;
		
			// radial accel
			radialAccel = 90.0f;
			// Radial acceleration of 90, plus or minus 45, pushes particles away from the emitter,
			// so with zero speed the long hairs drift outward instead of staying put.
			radialAccelVar = 45.0f;
		
			// tangential accel
			tangentialAccel = 0.0f;
			tangentialAccelVar = 0.0f;
		
			// speed of particles
			speed = 0.0f;
			speedVar = 0.0f;
			
			// motion static rotate speed range
			setStartSpin(0.0f);
			setStartSpinVar(360.0f);
			setEndSpin(0.0f);
			setEndSpinVar(360.0f);
			
			// emitter position
			setPositionType(0);
			setPosition(CGPoint.make(0, 0));
			setEmitterMode(0);
		
			// life of particles
			life = 0.9f;
			lifeVar = 0.25f;
			
			emissionRate = totalParticles/life;
			
			// color of particles
			setStartColor(new ccColor4F(0.0f, 0.0f, 0.0f, 0.0f));
			// All four colors are zeroed first because updateColor writes only red, green and
			// blue; the alphas are then set below, so only alpha varies.
			setStartColorVar(new ccColor4F(0.0f, 0.0f, 0.0f, 0.0f));
			setEndColor(new ccColor4F(0.0f, 0.0f, 0.0f, 0.0f));
			setEndColorVar(new ccColor4F(0.0f, 0.0f, 0.0f, 0.0f));
			updateColor();
			// Set after updateColor, which leaves alpha untouched, so these values survive later
			// recolors.
			startColor.a = 0.95f;
			startColorVar.a = 0.05f;
			endColor.a = 0.1f;
			endColorVar.a = 0.1f;
			
			// size of particles
			if (GameConfig.isHD) {
				setStartSize(40.0f);
				setEndSize(40.0f);
			}
			else {
				setStartSize(20.0f);
				setEndSize(20.0f);
			}
		
			setStartSizeVar(4.0f);
			setEndSizeVar(4.0f);
			
			posVar = CGPoint.make(10, 10);
			
			if (GameConfig.isHD) {
				setTexture(CCTextureCache.sharedTextureCache().addImage("Images/Hair/Hair-LongHD.png"));
			}
			else {
				setTexture(CCTextureCache.sharedTextureCache().addImage("Images/Hair/Hair-Long.png"));
			}
			getTexture().setAliasTexParameters();
			
			setBlendFunc(new ccBlendFunc(GL10.GL_SRC_ALPHA,
			                          GL10.GL_ONE_MINUS_SRC_ALPHA));
			
			blendAdditive = false;
		
			resetSystem();
			stopSystem();
		}

		/**
		 * Copies only red, green and blue into the existing start and end colors, keeping the
		 * constructor's alphas; the zebra choice depends on position_ as in the short-hair
		 * emitter.
		 */
		public void updateColor()
		{
			// if zebra hair, select the color based on the location of the spot
			if (GameConfig.hairType == HairType.HAIR_ZEBRA && HairSpot.isSecondaryColor(position_) )
			{
				GameConfig.getSecondaryHairColor();
			}
			else
			{
				GameConfig.getHairColor();
			}
			
			// color of particles
			ccColor4F hairColor = GameConfig.alphaHairColor;
			
			startColor.r = hairColor.r;
			startColor.g = hairColor.g;
			startColor.b = hairColor.b;
			endColor.r = hairColor.r;
			endColor.g = hairColor.g;
			endColor.b = hairColor.b;
		}
	}
}
