/*
 * Starts sign-in from the sign-in fragment: it shows a blocking spinner on the pager, logs an
 * analytics event, then makes the hosting activity its own sign-in callback, flags it as signing
 * in and calls startSignIn. The host must be both a BaseSignInActivity and a LaunchPager for the
 * casts to succeed.
 */
package com.selrania.focalcast;

import android.app.ProgressDialog;
import android.view.View;

final class LoginClickListener implements View.OnClickListener
{
   final SignInFragment fragment;

   LoginClickListener(SignInFragment fragment) {
      super();
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
	   // The dialog is stored on the pager and cannot be cancelled, so it stays up until other
	   // code dismisses it.
	   fragment.pager.progressDialog = new ProgressDialog(fragment.getActivity(), R.style.AlertDialogTheme);
	   fragment.pager.progressDialog.setMessage("Signing in");
	   fragment.pager.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);	   
	   fragment.pager.progressDialog.setIndeterminate(true);
	   fragment.pager.progressDialog.setCancelable(false);
	   fragment.pager.progressDialog.show();
	   
	   FocalCastApplication.sendEvent("Account", "Login", "User clicked login button");
	   
	   ((BaseSignInActivity)fragment.getActivity()).callback = (LaunchPager)fragment.getActivity();
	   
	   ((BaseSignInActivity)fragment.getActivity()).signingIn = true;
	   ((BaseSignInActivity)fragment.getActivity()).startSignIn();
   }
}
