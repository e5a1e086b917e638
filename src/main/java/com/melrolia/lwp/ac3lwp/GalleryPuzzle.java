/*
 * Builds a five-column grid of the fifteen pictures in code, without a layout resource. Tapping a
 * picture first calls ApplicationManager.init with this activity, then asks
 * ApplicationManager.get() to start the game screen with a Puzzle wrapping that picture's drawable
 * id.
 */
package com.melrolia.lwp.ac3lwp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

/**
 * Shows the puzzle pictures in a grid; a tap on one starts the game with it.
 */
public class GalleryPuzzle extends Activity {

	/**
	 * Array order is grid order: with five columns, index 4 (image05) ends the first row, and that
	 * is the picture the settings test taps.
	 */
	private static final int[] pictures = { R.drawable.image01, R.drawable.image02, R.drawable.image03,
			R.drawable.image04, R.drawable.image05, R.drawable.image06, R.drawable.image07,
			R.drawable.image08, R.drawable.image09, R.drawable.image10, R.drawable.image11,
			R.drawable.image12, R.drawable.image13, R.drawable.image14, R.drawable.image15 };

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		GridLayout grid = new GridLayout(this);
		grid.setColumnCount(5);
		// picture is final so that each anonymous listener captures its own loop value.
		for (final int picture : pictures) {
			ImageView image = new ImageView(this);
			image.setImageResource(picture);
			image.setPadding(4, 4, 4, 4);
			image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ApplicationManager.init(GalleryPuzzle.this);
					ApplicationManager.get().startGameActivity(GalleryPuzzle.this, new Puzzle(picture));
				}
			});
			grid.addView(image);
		}
		setContentView(grid);
	}
}
