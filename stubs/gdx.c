/* Stand-in for libgdx's native library "gdx": GameActivity loads it, but the Box2D work it would
 * do is done in Java by the Box2D stand-in (stubs/com/badlogic), so the library is empty. */
