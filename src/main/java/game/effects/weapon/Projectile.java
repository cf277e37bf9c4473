/*
 * Base for launched bullets that steer toward a target, fade in on spawn and fade out before
 * finishing. launch stores a straight direction and speed plus a target point. update2 then builds
 * velocity from the straight part and a homing part that grows with time, keeps the bullet
 * non-collidable while it is still homing, and drives alpha through a tween.
 */
package game.effects.weapon;

import app.entity.GameObject;
import app.gfx.Tween;
import com.zallavel.wrap.gl.FrameTimer;

public class Projectile extends GameObject {

	public float targetAlpha = 1;
	public boolean launched = false;
	public float elapsed = 0; // time since launch
	public float launchDirX;
	public float launchDirY;
	public float launchSpeed;
	public float targetX;
	public float targetY;
	public float homingAccel;
	
	private float homingDirX;
	private float homingDirY;
	private boolean homing = true;
	private final float tweenStart = 0.001f;
	
	private Tween tween = new Tween();
		
	
	public Projectile() {
		
	}
	
	
	public void launch(float angle, float speed, float destX, float destY, float speed2) {
		launched = true;
		launchDirX = (float) Math.cos(angle);
		launchDirY = (float) Math.sin(angle);
		launchSpeed = speed;
		targetX = destX;
		targetY = destY;
		homingAccel = speed2;
	}
	
	
	@Override
	public void copyFrom(GameObject g) {
		super.copyFrom(g);
		targetAlpha = ((Projectile)g).targetAlpha;
	}
	
	
	@Override
	public void resetState() {
		super.resetState();
		
		alpha = 0;
		tween.setValue(tweenStart);
		
		launched = false;
		elapsed = 0;
		homingDirY = 0;
		homingDirX = 0;
		homingAccel = 0;
		targetY = 0;
		targetX = 0;
		launchSpeed = 0;
		launchDirY = 0;
		launchDirX = 0;
		homing = true;
		
		kind = EntityKind.BULLET;
	}
	
	
	@Override
	public void update2() {
				
		if(launched) {
			elapsed += FrameTimer.deltaTime;
			// homing stops after two seconds
			if(elapsed > 2) {
				homing = false;
			}
			
			if(homing) {
				homingDirX = targetX - x;
				homingDirY = targetY - y;
				
				// The tiny epsilon keeps the division finite when the bullet sits exactly on the
				// target.
				float mag = (float) Math.sqrt(homingDirX * homingDirX + homingDirY * homingDirY) + 0.000000001f;
				homingDirX /= mag;
				homingDirY /= mag;
				
				// close enough to the target: stop steering
				if(mag <= 10) {
					homing = false;
				}
			}
			
			
			// Once homing ends, the last homing direction is kept, so that term still grows with
			// elapsed; with homingAccel 100 it adds 100 units at 1 s and 200 at 2 s.
			dirX = homingDirX * homingAccel * elapsed + launchDirX * launchSpeed;
			dirY = homingDirY * homingAccel * elapsed + launchDirY * launchSpeed;
		}
		
		if(launched && homing) {
			collidable = false;
		}
		else {
			collidable = true;
		}
				
		super.update2();
		
		tween.update();
				
		if(tween.getValue() == tweenStart) {
			tween.setRange(targetAlpha, 10);
		}		
		
		// While the fade-out tween is above 0.2 the done flag is cleared, holding the bullet
		// frozen and fading until it drops low enough to finish.
		if(done) {
			ticks = 0;
			speed = 0;
			tween.setRange(0, 20);
			if(tween.getValue() > 0.2f) {
				done = false;
			}
		}
		
		alpha = tween.getValue();
		
	}


	

}
