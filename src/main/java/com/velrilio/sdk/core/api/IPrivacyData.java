/*
 * Setters for privacy and age settings; every one takes a customController flag as its second
 * argument, next to the value being set.
 */
package com.velrilio.sdk.core.api;

public interface IPrivacyData {
    void setAdult(boolean isAdult, boolean customController);
    void setGDPRConsentStatus(int status, boolean customController);
    void setCCPAStatus(int status, boolean customController);
    void setAge_restricted(int age, boolean customController);
    void setPersonalizedAdvertisingOn(boolean personalizedAdvertisingOn, boolean customController);
    void setUserAge(int age, boolean customController);
}
