/*
 * Stand-in for the cocos2d-android engine (no drawing): a particle system of up to n particles.
 */
package org.cocos2d.particlesystem;

public class CCQuadParticleSystem extends CCParticleSystem {
    public CCQuadParticleSystem(int totalParticles) {
        super(totalParticles);
    }
}
