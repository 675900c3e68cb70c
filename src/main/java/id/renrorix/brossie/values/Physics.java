/*
 * Gravity strengths and player speed shared as constants; player gravity is set above object
 * gravity.
 */
package id.renrorix.brossie.values;

public class Physics {
    public static final float OBJ_GRAVITY = 15f;
    public static final float PLAYER_GRAVITY = 25f;
    public static final float HIGH_VERT_GRAV = 30f;
    public static final float PLAYER_SPEED = 270f;
}
