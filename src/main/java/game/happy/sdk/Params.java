/*
 * Read-only holder for the 233 ad ids and the support address, filled once through the
 * constructor.
 */
package game.happy.sdk;

public class Params {

    private final String ad233AppId;
    private final int ad233BannerId;
    private final int ad233InterId;
    /**
     * With 0 here, InGameTest's video mode sends no video request, and the interstitial loop still
     * goes on.
     */
    private final int ad233RewardId;
    /**
     * Shown in the KE_FU dialog after the text "客服邮箱：".
     */
    private final String keFuEmail;

    public Params(String ad233AppId, int ad233BannerId, int ad233InterId, int ad233RewardId, String keFuEmail) {
        this.ad233AppId = ad233AppId;
        this.ad233BannerId = ad233BannerId;
        this.ad233InterId = ad233InterId;
        this.ad233RewardId = ad233RewardId;
        this.keFuEmail = keFuEmail;
    }

    public String getAd233AppId() {
        return ad233AppId;
    }

    public int getAd233BannerId() {
        return ad233BannerId;
    }

    public int getAd233InterId() {
        return ad233InterId;
    }

    public int getAd233RewardId() {
        return ad233RewardId;
    }

    public String getKeFuEmail() {
        return keFuEmail;
    }
}
