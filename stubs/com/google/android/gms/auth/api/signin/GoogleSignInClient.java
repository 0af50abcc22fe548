// Stand-in for Google Sign-In's client: silent sign-in succeeds while a player is signed in.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient
{
	public Task<GoogleSignInAccount> silentSignIn() {
		if (GoogleSignIn.account == null) {
			return Tasks.forException(new Exception("Sign-in required"));
		}
		return Tasks.forResult(GoogleSignIn.account);
	}

	public Intent getSignInIntent() {
		// Carries only an action, without the sign-in options that the real intent holds.
		return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
	}

	public Task<Void> signOut() {
		GoogleSignIn.account = null;
		return Tasks.forResult(null);
	}
}
