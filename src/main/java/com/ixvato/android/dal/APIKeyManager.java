/*
 * Interface holding the app's activation and credential state: boolean status flags, setters for
 * email verification, activation and activation domain, and getters for API key, secret, domain
 * and base URL, with setAPIKeySettings taking a JSONObject.
 */
package com.ixvato.android.dal;

import org.json.JSONObject;

public interface APIKeyManager {

    boolean isActivated();

    boolean isRequireVerification();

    boolean isEmailVerified();
    
    boolean isFirstScanDone();

    boolean isGuideNeeded();

    boolean isAgreementPassed();
    
    boolean isDBUpgrade();

    void setEmailVerified(boolean isVerified);

    void setActivated(boolean isActivated);
    
    void setActivationDomain(String msmDomain);

    String getAPIKey();

    String getAPISecret();

    String getMSMDomain();

    String getBaseURL();
    
    void setAPIKeySettings(JSONObject apiKeySettings);

}
