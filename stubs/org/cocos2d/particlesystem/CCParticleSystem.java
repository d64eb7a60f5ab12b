/*
 * Stand-in for the cocos2d-android engine (no drawing): a particle emitter as a plain node. It
 * keeps its timing for real: it emits from creation or resetSystem() until stopSystem() or until
 * its duration (-1 = for ever) is over; with autoRemoveOnFinish, once it has emitted and stopped it
 * removes itself from its parent when the last particle's life (life + lifeVar) is over. Settings
 * that only shape the particles drawn have nothing to act on here.
 */
package org.cocos2d.particlesystem;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor4F;

public class CCParticleSystem extends CCNode {
    private final int totalParticles;
    private float duration = -1, life, lifeVar, elapsed, idle;
    private boolean active = true, emitted, autoRemoveOnFinish;
    private CCTexture2D texture;

    protected CCParticleSystem(int totalParticles) {
        this.totalParticles = totalParticles;
    }

    public int getTotalParticles() {
        return totalParticles;
    }

    public float getLife() {
        return life;
    }

    public void setLife(float v) {
        life = v;
    }

    public void setLifeVar(float v) {
        lifeVar = v;
    }

    /** Seconds of emission; -1 emits until stopSystem(). */
    public void setDuration(float v) {
        duration = v;
    }

    public void setAutoRemoveOnFinish(boolean v) {
        autoRemoveOnFinish = v;
    }

    public void setTexture(CCTexture2D t) {
        texture = t;
    }

    public CCTexture2D getTexture() {
        return texture;
    }

    public boolean isActive() {
        return active;
    }

    public void resetSystem() {
        active = true;
        elapsed = 0;
    }

    /** Stops new emission; particles already out would finish their life. */
    public void stopSystem() {
        active = false;
        idle = 0;
    }

    @Override
    public void onEnter() {
        super.onEnter();
        schedule("emitterStep");
    }

    private void emitterStep(float dt) {
        if (active) {
            emitted = true;
            elapsed += dt;
            if (duration >= 0 && elapsed >= duration) stopSystem();
        } else if (autoRemoveOnFinish && emitted) {
            idle += dt;
            if (idle >= life + lifeVar && getParent() != null) getParent().removeChild(this, true);
        }
    }

    // Settings of the particles' look and motion (drawn particles only).
    public void setEmissionRate(float v) {
    }

    public void setBlendAdditive(boolean v) {
    }

    /** 0 gravity, 1 radius. */
    public void setEmitterMode(int v) {
    }

    public void setAngle(float v) {
    }

    public void setAngleVar(float v) {
    }

    public void setSpeed(float v) {
    }

    public void setSpeedVar(float v) {
    }

    public void setGravity(CGPoint v) {
    }

    public void setPosVar(CGPoint v) {
    }

    public void setRadialAccel(float v) {
    }

    public void setRadialAccelVar(float v) {
    }

    public void setTangentialAccel(float v) {
    }

    public void setTangentialAccelVar(float v) {
    }

    public void setStartSize(float v) {
    }

    public void setStartSizeVar(float v) {
    }

    public void setEndSize(float v) {
    }

    public void setStartSpin(float v) {
    }

    public void setStartSpinVar(float v) {
    }

    public void setEndSpin(float v) {
    }

    public void setEndSpinVar(float v) {
    }

    public void setStartColor(ccColor4F v) {
    }

    public void setStartColorVar(ccColor4F v) {
    }

    public void setEndColor(ccColor4F v) {
    }

    public void setEndColorVar(ccColor4F v) {
    }
}
