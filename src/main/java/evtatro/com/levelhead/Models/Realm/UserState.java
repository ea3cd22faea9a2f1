/*
 * Holds an onboarding state string and an onboarded flag as a Realm record with no primary key, so
 * nothing here ties a record to a particular user.
 */
package evtatro.com.levelhead.Models.Realm;

import io.realm.RealmObject;

public class UserState extends RealmObject {
    private String _onboardingState;
    private boolean _isOnboarded;

    public String get_onboardingState() {
        return _onboardingState;
    }

    public void set_onboardingState(String _onboardingState) {
        this._onboardingState = _onboardingState;
    }

    public boolean is_isOnboarded() {
        return _isOnboarded;
    }

    public void set_isOnboarded(boolean _isOnboarded) {
        this._isOnboarded = _isOnboarded;
    }
}
