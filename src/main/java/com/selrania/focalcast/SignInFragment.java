/*
 * Shows the last launch page, with Google sign-in and activation-key entry. It displays the final
 * image of LaunchPager.imagePaths. The sign-in button gets a LoginClickListener and the activate
 * button an ActivationKeyOpenListener, both built with this fragment.
 */
package com.selrania.focalcast;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.common.SignInButton;

/**
 * The lint check is suppressed because the adapter creates this fragment through the constructor
 * that takes a LaunchPager.
 */
@SuppressLint("ValidFragment")
public final class SignInFragment extends Fragment {
	private SignInButton signInButton;
	private Button activateButton;
	LaunchPager pager;

	/** For the system, which recreates the fragment after a turn or a process restore. */
	public SignInFragment() {
	}

	public SignInFragment(LaunchPager pager) {
		this.pager = pager;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// pager is reset from the host activity, so the no-argument form works too; the host must
		// be a LaunchPager or the cast throws ClassCastException.
		pager = (LaunchPager) getActivity();
		FocalCastApplication.sendScreenView("LaunchPager");
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.sign_in_layout, container, false);
		activateButton = (Button)v.findViewById(R.id.activate_button);
		activateButton.setOnClickListener(new ActivationKeyOpenListener(SignInFragment.this));
		ImageView imageView = (ImageView) v.findViewById(R.id.image_view);
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("assets://" + LaunchPager.imagePaths[LaunchPager.imagePaths.length - 1], imageView);

		signInButton = (SignInButton) v.findViewById(R.id.sign_in_button);
		signInButton.setColorScheme(SignInButton.COLOR_LIGHT);
		signInButton.setSize(SignInButton.SIZE_WIDE);
		signInButton.setOnClickListener(new LoginClickListener(SignInFragment.this));
		return v;
	}

}
