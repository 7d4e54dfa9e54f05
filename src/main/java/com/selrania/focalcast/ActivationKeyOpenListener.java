/*
 * Opens the activation key screen from the sign-in fragment, logging an analytics event first and
 * forwarding the host activity's intent data.
 */
package com.selrania.focalcast;

import android.content.Intent;
import android.view.View;

final class ActivationKeyOpenListener implements View.OnClickListener {
	
	final SignInFragment fragment;

   ActivationKeyOpenListener(SignInFragment signInFragment) {
      super();
      this.fragment = signInFragment;
   }

   @Override
   public final void onClick(View view) {
	   FocalCastApplication.sendEvent("Account", "Activation Key", "Used Clicked Activation Key Button");
	   // The cast requires the fragment to be hosted by LaunchPager; under any other activity this
	   // throws ClassCastException.
	   Intent activeIntent = new Intent("activity", fragment.getActivity().getIntent().getData(), (LaunchPager)fragment.getActivity(), ActivationKeyActivity.class);
	   fragment.getActivity().startActivity(activeIntent);
   }
}
