// Stand-in for the Nokia UI API, which no registry here serves: only what SpriteFrames calls.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

public interface DirectGraphics
{
	/**
	 * Draws the whole image; manipulation 0x2000 flips it horizontally, 0x4000 vertically, and
	 * 90, 180 or 270 rotate it that many degrees counter-clockwise, the flip first.
	 */
	void drawImage(Image img, int x, int y, int anchor, int manipulation);
}
