/*
 * Decodes one drawable resource into a bitmap when constructed and keeps a mutable position and a
 * rotation in degrees beside it. Width and height are read from the bitmap on each call, and the
 * position and degree stay zero until they are set.
 */
package com.pelvania.batak2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

/**
 * Holds one drawable's bitmap with the position and rotation GameView draws it at.
 */
public class ImgView {
	private Bitmap bitmap;
	private int x = 0;
	private int y = 0;
	private int degree = 0;

	public ImgView(Context context, int drawableId) {
		bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
	}

	/**
	 * Copies the point's coordinates into the fields, so moving the Point afterwards does not move
	 * the image.
	 */
	public ImgView(Context context, int drawableId, Point position) {
		this(context, drawableId);
		x = position.x;
		y = position.y;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getDegree() {
		return degree;
	}

	public void setDegree(int degree) {
		this.degree = degree;
	}
}
