/*
 * Bridges the tween engine to Tweenable objects, always reading and writing x and y together,
 * whatever the tween type.
 */
package id.renrorix.brossie.utils;

import aurelienribon.tweenengine.TweenAccessor;

public class TweenableAccessor implements TweenAccessor<Tweenable> {

    @Override
    public int getValues(Tweenable t, int tweenType, float[] values) {
        values[0] = t.getX();
        values[1] = t.getY();
        // Tells the engine that two values were filled.
        return 2;
    }

    @Override
    public void setValues(Tweenable t, int tweenType, float[] values) {
        t.setX(values[0]);
        t.setY(values[1]);
    }
}
