/*
 * Tweet composer panel. It inflates the twitter_login_view layout, finds the tweet button, text
 * input layout and edit text, wires their listeners, and adds the inflated layout as a child. All
 * four constructors funnel into init. The package-private textInputLayout and tweetButton fields
 * are how the listeners and TweetPostCallback read the text, recolor it, and disable or re-enable
 * the button.
 */
package com.selrania.focalcast.actionviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.selrania.focalcast.R;

public class TwitterSelectionView extends RelativeLayout {
	private String tag = "TwitterSelectionView";
	TextInputLayout textInputLayout;
	private AppCompatEditText editText;
	ImageButton tweetButton;
	private Context context;

	private RelativeLayout layout;

	public TwitterSelectionView(Context context) {
		super(context);
		init(context);
	}

	public TwitterSelectionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TwitterSelectionView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public TwitterSelectionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}


	private void init(Context context) {
		this.context = context;

		LayoutInflater inflater = LayoutInflater.from(context);

		// Inflating with a null parent drops the XML root's layout attributes, which is why layout
		// params are set by hand further down.
		layout = (RelativeLayout) inflater.inflate(R.layout.twitter_login_view, null);

		// A clickable root that is focusable in touch mode can take focus when tapped outside the
		// field. That fires TwitterFocusChangeListener and hides the keyboard.
		layout.setClickable(true);
		layout.setFocusableInTouchMode(true);

		tweetButton = (ImageButton) layout.findViewById(R.id.tweet_button);
		textInputLayout = (TextInputLayout) layout.findViewById(R.id.textinputlayout);
		editText = (AppCompatEditText) layout.findViewById(R.id.editText);

		// The raw context is passed on. TweetPostCallback checks it for MainActivity, and
		// TwitterTextWatcher casts it to Activity.
		tweetButton.setOnClickListener(new TwitterTweetClickListener(this, context));

		// This runs before the TextWatcher is attached, so clearing the field here triggers no
		// color update.
		textInputLayout.getEditText().setText("");
		textInputLayout.getEditText().setOnFocusChangeListener(new TwitterFocusChangeListener(this));
		textInputLayout.getEditText().addTextChangedListener(new TwitterTextWatcher(this, context));

		// One params object serves both this view and the inflated child, filling and centering
		// within the parent.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		this.setLayoutParams(lp);

		layout.setLayoutParams(lp);

		this.addView(layout);
	}
}
