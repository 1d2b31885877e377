package com.s1.arch.security.ui;

/** Constants.
 */
public abstract class Constants
{
    /** url to redirect to after authentication**/
    public static String TARGET_URL="s1_target_url";

}
