// Stand-in for Google Sign-In: who is signed in is kept in memory for the run.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignIn
{
	static GoogleSignInAccount account;

	public static GoogleSignInAccount getLastSignedInAccount(Context context) {
		return account;
	}

	public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
		return new GoogleSignInClient();
	}

	public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
		if (data == null) {
			return Tasks.forException(new Exception("Sign-in cancelled"));
		}
		// Any non-null intent signs in here, whereas Google Sign-In reads the result from the
		// intent's extras.
		account = new GoogleSignInAccount();
		return Tasks.forResult(account);
	}
}
