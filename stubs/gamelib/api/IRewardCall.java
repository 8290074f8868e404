// Stand-in for the game's reward callback (gamelib.api.IRewardCall).
package gamelib.api;

public interface IRewardCall {
    void onReward(boolean rewarded, String rewardId);
}
