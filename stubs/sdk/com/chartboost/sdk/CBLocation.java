// Stand-in for the Chartboost SDK, which is not served here: no network, no screen (see README).
package com.chartboost.sdk;

public class CBLocation {
    public static final String LOCATION_DEFAULT = "Default";
}
