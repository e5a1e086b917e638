/*
 * Carries one drawable id, set once in the constructor and read directly through the
 * package-visible field.
 */
package com.melrolia.lwp.ac3lwp;

import java.io.Serializable;

/**
 * The picture a puzzle is made from, handed to the game screen as an Intent extra.
 */
public class Puzzle implements Serializable {

	final int imageId;

	public Puzzle(int imageId) {
		this.imageId = imageId;
	}
}
