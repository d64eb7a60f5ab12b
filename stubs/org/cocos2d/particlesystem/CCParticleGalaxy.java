/*
 * Stand-in for the cocos2d-android engine (no drawing): the preset "galaxy" emitter: 200 particles
 * of 4 s life, emitting for ever until tuned.
 */
package org.cocos2d.particlesystem;

public class CCParticleGalaxy extends CCQuadParticleSystem {
    private CCParticleGalaxy() {
        super(200);
        setDuration(-1);
        setLife(4);
        setLifeVar(1);
        setEmissionRate(200 / 4f);
    }

    public static CCParticleSystem node() {
        return new CCParticleGalaxy();
    }
}
