/*
 * Enumerates the onboarding stages, each carrying the lowercase string that value() returns;
 * SharedPreferencesUtil stores these strings and uses NONE's string as its default.
 */
package evtatro.com.levelhead.Util;

public enum OnboardingStatus {
    NONE("none"),
    PENDING("pending"),
    VERIFYING("verifying"),
    LEGALIZING("legalizing"),
    LEGALIZING_PENDING("legalizing_pending"),
    SYNCING("syncing"),
    SYNCING_PENDING("syncing_pending"),
    SECURING("securing"),
    ASSESSING("assessing"),
    ASSESSING_PENDING("assessing_pending"),
    TEACHING("teaching"),
    ONBOARDED("onboarded"),
    ACCEPTED("accepted"),
    FORGOT_PASSWORD("forgot_password");

    /**
     * Set once by the constructor and public, so reading it directly gives the same text as
     * value().
     */
    public final String thisStatus;

    OnboardingStatus(String status) {
        thisStatus = status;
    }

    public String value() {
        return this.thisStatus;
    }
}
