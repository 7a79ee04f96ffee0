// Stand-in for the Nokia UI API, which no registry here serves: only what SpriteFrames calls.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class DirectUtils
{
	// MIDP transforms by quarter turns counter-clockwise (MIDP turns clockwise)
	private static final int[] PLAIN = { Sprite.TRANS_NONE, Sprite.TRANS_ROT270, Sprite.TRANS_ROT180, Sprite.TRANS_ROT90 };
	private static final int[] FLIPPED = { Sprite.TRANS_MIRROR, Sprite.TRANS_MIRROR_ROT270, Sprite.TRANS_MIRROR_ROT180, Sprite.TRANS_MIRROR_ROT90 };
	
	
	public static DirectGraphics getDirectGraphics(final Graphics g)
	{
		return new DirectGraphics()
		{
			public void drawImage(Image img, int x, int y, int anchor, int manipulation)
			{
				// Unsupported manipulations pass here; the Nokia API throws
				// IllegalArgumentException.
				int turns = (manipulation & 0x1ff) / 90;
				boolean flip = (manipulation & 0x2000) != 0;
				if ((manipulation & 0x4000) != 0)
				{
					// a vertical flip is a horizontal flip and a half turn
					flip = !flip;
					turns += 2;
				}
				int trans = (flip ? FLIPPED : PLAIN)[turns & 3];
				g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), trans, x, y, anchor);
			}
		};
	}
}
