/*
 * One callback per FloatBtn menu label; onClickKeFu also takes the switch's default branch.
 */
package game.happy.afloat;

public interface Listener {
    void onClickBtnUser();

    void onClickMoreGame();

    void onClickYinSi();

    void onClickKeFu();
}
