/*
 * Reports once an action reward ends, saying whether it completed.
 */
package id.renrorix.brossie.interfaces;

public interface ActionReward {
	void onActionRewardEnd(boolean done);
}
