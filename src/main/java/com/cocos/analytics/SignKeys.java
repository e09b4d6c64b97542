package com.cocos.analytics;

/**
 * Holds the secret that signs the reports sent to the analytics server
 */
public class SignKeys
{
    /**
     * The owner puts the app's analytics secret here.
     */
    private static final String SECRET = "YOUR_COCOS_ANALYTICS_SECRET";

    /**
     * This secret is appended to the Base64 report body before it is hashed into the sign.
     */
    public static String getSecret()
    {
        return SECRET;
    }
}
