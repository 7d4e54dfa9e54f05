/*
 * Builds one intro page of the launch pager from the position in its arguments. The position
 * selects the layout and indexes LaunchPager's parallel arrays for the title, description,
 * background image and animated icon. An AnimationDrawable icon starts as soon as the view is
 * built. animatedImage stays in a field so LaunchPageChangeListener can replay the animation when
 * the page is selected.
 */
package com.selrania.focalcast;

import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public final class LaunchPageFragment extends Fragment {
	ImageView animatedImage;
	private int position;

	/**
	 * The page number goes into the arguments bundle, which the system keeps when it recreates the
	 * fragment.
	 */
	static LaunchPageFragment newInstance(int num) {
		LaunchPageFragment myFragment = new LaunchPageFragment();
		Bundle args = new Bundle();
		args.putInt("num", num);
		myFragment.setArguments(args);

		return myFragment;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments the page falls back to position 1.
		position = getArguments() != null ? getArguments().getInt("num") : 1;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView;
		// Position 0 has its own layout and every other position shares the list layout. Both
		// layouts need textView, subtextview, image_view and imageview, or the calls below throw
		// NullPointerException.
		if (position == 0) rootView = inflater.inflate(R.layout.fragment_pager_first, container, false);
		else rootView = inflater.inflate(R.layout.fragment_pager_list, container, false);

		TextView textView = (TextView)rootView.findViewById(R.id.textView);
		TextView subTextView = (TextView) rootView.findViewById(R.id.subtextview);
		Typeface roboto = Typeface.createFromAsset(getActivity().getAssets(), "fonts/roboto_light.ttf");
		textView.setTypeface(roboto);
		subTextView.setTypeface(roboto);
		// The position must be a valid index into titles, descriptions, imagePaths and icons.
		textView.setText(LaunchPager.titles[position]);
		subTextView.setText(LaunchPager.descriptions[position]);

		ImageView imageView = (ImageView) rootView.findViewById(R.id.image_view);
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("assets://"+LaunchPager.imagePaths[position], imageView);

		animatedImage = (ImageView) rootView.findViewById(R.id.imageview);
		animatedImage.setImageDrawable(getActivity().getResources().getDrawable(LaunchPager.icons[position]));
		Drawable drawable = animatedImage.getDrawable();

		if(drawable instanceof AnimationDrawable){
			((AnimationDrawable)drawable).start();
		}
		return rootView;
	}
}
