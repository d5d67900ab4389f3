/*
 * Builds one guide page from two drawable IDs passed as newInstance arguments: a main image and an
 * info image. The page does not animate on its own. A host calls beginTransition or hideTransition
 * to fade the info image in or hide it, and showStartButton or hideStartButton to expose the
 * button whose click, through GetStartedClickListener, runs startHome.
 */
package com.ixvato.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.ixvato.android.R;
import com.ixvato.android.activity.HomeActivity;

/**
 * One page of the guide: a guide image with its info image faded in over it, and on the last page
 * the start button that leaves the guide for home.
 */
public class GuideFragment extends Fragment {

	static final String ARG_IMAGE = "image";
	static final String ARG_INFO = "info";
	static final long TRANSITION_MS = 500;

	private ImageView infoImage;
	private View startButton;

	/**
	 * The IDs travel in the arguments Bundle rather than a constructor, so the framework can
	 * recreate the fragment with the same images.
	 */
	public static GuideFragment newInstance(final int imageResource, final int infoResource) {
		final GuideFragment fragment = new GuideFragment();
		final Bundle args = new Bundle();
		args.putInt(ARG_IMAGE, imageResource);
		args.putInt(ARG_INFO, infoResource);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.fragment_guide_page, container, false);
		((ImageView) v.findViewById(R.id.guide_image)).setImageResource(getArguments().getInt(ARG_IMAGE));
		infoImage = (ImageView) v.findViewById(R.id.guide_text_image);
		infoImage.setImageResource(getArguments().getInt(ARG_INFO));
		startButton = v.findViewById(R.id.get_started);
		startButton.setOnClickListener(new GetStartedClickListener(this));
		return v;
	}

	/**
	 * Needs infoImage from onCreateView. The image is made visible before the animation starts so
	 * the 0-to-1 alpha fade over TRANSITION_MS, 500 ms, is actually drawn.
	 */
	public void beginTransition() {
		final Animation fadeIn = new AlphaAnimation(0f, 1f);
		fadeIn.setDuration(TRANSITION_MS);
		infoImage.setVisibility(View.VISIBLE);
		infoImage.startAnimation(fadeIn);
	}

	public void hideTransition() {
		// Stops any fade still running before hiding, so a page left mid-fade disappears at once.
		infoImage.clearAnimation();
		infoImage.setVisibility(View.INVISIBLE);
	}

	public void showStartButton() {
		startButton.setVisibility(View.VISIBLE);
	}

	public void hideStartButton() {
		startButton.setVisibility(View.GONE);
	}

	/**
	 * Ends the guide and opens the home screen.
	 */
	final void startHome() {
		final Intent intent = new Intent(getActivity(), HomeActivity.class);
		// Suppresses the activity switch animation when moving to home.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
		// Finishing the guide activity keeps it off the back stack, so pressing back from home
		// does not return to the guide.
		getActivity().finish();
	}
}
