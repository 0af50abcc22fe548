// Stand-in for Google Sign-In's account of the signed-in player.
package com.google.android.gms.auth.api.signin;

/**
 * Holds no account data, unlike the real class.
 */
public class GoogleSignInAccount
{
}
