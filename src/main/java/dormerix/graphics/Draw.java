/*
 * Wraps one MIDP Graphics set by setGraphics into static drawing calls, several of which ignore
 * some parameters or fix x at 0. Sprite draws map fractional or pixel source regions onto
 * drawRegion with transform and anchor values. scaleImage resizes an Image by fixed-point bilinear
 * filtering of its ARGB pixels.
 */
package dormerix.graphics;

import dormerix.system.Application;
import dormerix.util.Screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Draw {

	/**
	 * Every drawing method uses this without a null check, so setGraphics must come first.
	 */
	private static Graphics graphics = null;

	public static void setGraphics(Graphics g) {
		graphics = g;
	}

	public static void flush() {
		Application.gameView.flushFrame();
	}

	/**
	 * Always draws at x 0 with anchor 0, which MIDP reads as top-left.
	 */
	public static void drawText(String text, int unused1, int y, int unused3) {
		graphics.drawString(text, 0, y, 0);
	}

	public static void clearScreen(int unused) {
		graphics.setColor(0);
		graphics.fillRect(0, 0, Screen.width, Screen.height);
	}

	public static void setColor(int color) {
		graphics.setColor(color);
	}

	/**
	 * The first argument is ignored and the fill always starts at x 0.
	 */
	public static void fillRect(int unused, int y, int width, int height) {
		graphics.fillRect(0, y, width, height);
	}

	public static void fillClearRect(int unused, int x, int y, int width, int height) {
		graphics.setColor(0);
		graphics.fillRect(x, y, width, height);
	}

	/**
	 * drawArc takes a bounding box, so the centre is moved up and left by the radius and the box
	 * is 2r wide; a sweep of 360 gives a full outline.
	 */
	public static void drawCircle(int color, int centerX, int centerY, int radius) {
		graphics.setColor(color);
		graphics.drawArc(centerX - radius, centerY - radius, radius * 2, radius * 2, 0, 360);
	}

	public static void setClip(int x, int y, int width, int height) {
		graphics.setClip(x, y, width, height);
	}

	/**
	 * Source y is fixed at 0 and the width is srcRight minus srcX; anchor 20 is TOP|LEFT.
	 */
	public static void drawSpriteRegion(Sprite sprite, int srcX, int unused1, int srcRight,
			int srcHeight, int destX, int destY, int unused2) {
		graphics.drawRegion(
			sprite.image, srcX, 0, srcRight - srcX,
			srcHeight, 0, destX, destY, 20
		);
	}

	/**
	 * Takes the region from the top-left corner of the image; anchor 3 is HCENTER|VCENTER, so
	 * destX and destY give the centre.
	 */
	public static void drawSpriteRegionFlip(Sprite sprite, int unused1, int unused2, int width,
			int height, int destX, int destY, int transform, int unused3) {
		graphics.drawRegion(
			sprite.image, 0, 0, width,
			height, transform, destX, destY, 3
		);
	}

	public static void drawSprite(Sprite sprite, int x, int y, int anchor) {
		graphics.drawImage(sprite.image, x, y, anchor);
	}

	public static Image scaleImage(Image image, int width, int height) {
		return scaleImage(image, width, height, true);
	}

	public static void drawSpriteUv(
		Sprite sprite,
		float x,
		float y,
		float u0,
		float v0,
		float u1,
		float v1
	) {
		if (sprite == null)
			return;

		// Coordinates are fractions of the sprite size: on a 64-pixel-wide sprite, u0 0.25 and u1
		// 0.75 give srcX 16 and srcW 32.
		float srcX = sprite.getWidth() * u0;
		float srcW = sprite.getWidth() * u1 - srcX;
		float srcY = sprite.getHeight() * v0;
		float srcH = sprite.getHeight() * v1 - srcY;
		// a reversed range (u1 < u0, v1 < v0) draws the region mirrored
		int transform = 0;
		if (srcW < 0) {
			srcX += srcW;
			srcW = -srcW;
			transform = javax.microedition.lcdui.game.Sprite.TRANS_MIRROR;
		}
		if (srcH < 0) {
			srcY += srcH;
			srcH = -srcH;
			// A vertical reversal alone is a vertical flip (MIRROR_ROT180); with a horizontal one
			// as well, both flips together equal ROT180.
			transform = transform == 0 ? javax.microedition.lcdui.game.Sprite.TRANS_MIRROR_ROT180
					: javax.microedition.lcdui.game.Sprite.TRANS_ROT180;
		}
		graphics.drawRegion(
			sprite.image,
			(int) srcX,
			(int) srcY,
			(int) srcW,
			(int) srcH,
			transform,
			(int) x,
			(int) y,
			0
		);
	}

	/**
	 * The v arguments are ignored, so the full height is drawn; transform 2 is TRANS_MIRROR and
	 * anchor 20 is top-left.
	 */
	public static void drawSpriteScaledBottom(Sprite sprite, float x, float y, float u0, float unused1, float u1, float unused2)
    {
        if(sprite == null)
            return;

        float srcX = sprite.getWidth() * u0;
        float srcW = (sprite.getWidth() * u1 - srcX) + 0f;
        float srcY = sprite.getHeight() * 0f;
        float srcH = (sprite.getHeight() - srcY) + 0f;
        graphics.drawRegion(sprite.image, (int)srcX, (int)srcY, (int)srcW, (int)srcH, 2, (int)x, (int)y, 20);
    }

	/**
	 * Returns the source itself when the size already matches, or null when the pixels can't be
	 * read.
	 */
	private static Image scaleImage(Image source, int width, int height, boolean unused) {
		int[] pixelsScaled = new int[width * height];
		int[] pixels = new int[source.getWidth() * source.getHeight()];
		// Same size: nothing to scale
		if (source.getWidth() == width && source.getHeight() == height) {
			return source;
		}
		try {
			source.getRGB(pixels, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());
		} catch (Exception e) {
            return null;
		}

		int widthS = width;
		int heightS = height;
		int widthI = source.getWidth();
		int heightI = source.getHeight();
		int[] destBuffer = pixelsScaled;
		int[] srcBuffer = pixels;

		// Source step per destination pixel in 12-bit fixed point
		long stepX = widthI * 4096 / widthS;
		// For example, 100 pixels scaled to 50 gives a step of 8192, two source pixels per output
		// pixel; 3 to 4 gives 3072, so output x 1 lies 75% of the way from source pixel 0 to 1.
		long stepY = heightI * 4096 / heightS;

		for (int x = 0; x < widthS; ++x) {
			for (int y = 0; y < heightS; ++y) {
				long interpolationFactor = (long)x * stepX;
				long srcY = (long)y * stepY;
				// Clearing the low 12 bits gives the whole source coordinate, and the remainder is
				// the blend weight toward the next pixel.
				long xScaled = interpolationFactor >> 12 << 12;
				long yScaled = srcY >> 12 << 12;
				long interpolateX = interpolationFactor - xScaled;
				long interpolateY = srcY - yScaled;
				long interpolateXInverse = (1 << 12) - interpolateX;
				long interpolateYInverse = (1 << 12) - interpolateY;
				long xNext;
				// At the last column or row the neighbour is clamped to the same pixel, so the
				// lookups stay inside the buffer.
				if (xScaled + (1 << 12) >= widthI * 4096) {
					xNext = xScaled;
				} else {
					xNext = xScaled + (1 << 12);
				}

				long yNext;
				if (yScaled + (1 << 12) >= heightI * 4096) {
					yNext = yScaled;
				} else {
					yNext = yScaled + (1 << 12);
				}

				// Both coordinates are multiples of 4096, so shifting their sum right by 12 gives
				// the flat pixel index.
				long rTL = (long)(srcBuffer[(int)(xScaled + yScaled * (long)widthI >> 12)] & 255);
				long gTL = (long)(srcBuffer[(int)(xScaled + yScaled * (long)widthI >> 12)] >> 8 & 255);
				long bTL = (long)(srcBuffer[(int)(xScaled + yScaled * (long)widthI >> 12)] >> 16 & 255);
				long aTL = (long)(srcBuffer[(int)(xScaled + yScaled * (long)widthI >> 12)] >> 24);

				long rTR = (long)(srcBuffer[(int)(xNext + yScaled * widthI) / 4096] & 255);
				long gTR = (long)(srcBuffer[(int)(xNext + yScaled * widthI) / 4096] >> 8 & 255);
				long bTR = (long)(srcBuffer[(int)(xNext + yScaled * widthI) / 4096] >> 16 & 255);

				long rBR = (long)(srcBuffer[(int)(xNext + yNext * widthI) / 4096] & 255);
				long gBR = (long)(srcBuffer[(int)(xNext + yNext * widthI) / 4096] >> 8 & 255);
				long bBR = (long)(srcBuffer[(int)(xNext + yNext * widthI) / 4096] >> 16 & 255);

				long rBL = (long)(srcBuffer[(int)(xScaled + yNext * widthI) / 4096] & 255);
				long gBL = (long)(srcBuffer[(int)(xScaled + yNext * widthI) / 4096] >> 8 & 255);
				long bBL = (long)(srcBuffer[(int)(xScaled + yNext * widthI) / 4096] >> 16 & 255);
				// Each channel is blended horizontally on the top and bottom rows first and then
				// vertically; the two weights on each axis add up to 4096.
				long r = ((rTL * interpolateXInverse + rTR * interpolateX >> 12) * interpolateYInverse
					       + (rBL * interpolateXInverse + rBR * interpolateX >> 12) * interpolateY >> 12);
				long g = ((gTL * interpolateXInverse + gTR * interpolateX >> 12) * interpolateYInverse
					       + (gBL * interpolateXInverse + gBR * interpolateX >> 12) * interpolateY >> 12);
				long b = ((bTL * interpolateXInverse + bTR * interpolateX >> 12) * interpolateYInverse
					       + (bBL * interpolateXInverse + bBR * interpolateX >> 12) * interpolateY >> 12);
				// Alpha is taken from the top-left source pixel only
				destBuffer[x + y * widthS] = (int)r + ((int)g << 8) + ((int)b << 16) + ((int)aTL << 24);
			}
		}

		// The true flag keeps the per-pixel alpha of the scaled buffer.
		return Image.createRGBImage(destBuffer, width, height, true);
	}
}
