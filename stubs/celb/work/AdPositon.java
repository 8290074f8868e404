// Stand-in for one of the game's ad positions (celb.work.AdPositon): a position is shown until it is hidden.
package celb.work;

public class AdPositon {
    boolean showing;

    public boolean canShow() {
        return !showing;
    }
}
