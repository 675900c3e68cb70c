package id.renrorix.brossie.utils;

/**
 * Anything that TweenableAccessor can move: a position in x and y.
 */
public interface Tweenable {
	float getX();

	float getY();

	void setX(float x);

	void setY(float y);
}
