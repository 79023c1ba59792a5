package game.happy.sdk;

/**
 * Handed in by the game: returns true when it shows the ad itself.
 */
public interface AdAdapter {
    /**
     * Called each time a banner turn comes, not only once.
     */
    boolean showBannerAd();

    /**
     * When it returns true, it calls {@link InterCallback#showNextInter()} once the ad is over.
     */
    boolean showInterAd(InterCallback interCallback);
}
