import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Frames are stacked vertically in one sheet, frameH pixels apart; further frames are chained
 * through next, and frame indices run on across the chain.
 */
public final class SpriteFrames 
{
	private Image sheet;
	
	private static DirectGraphics dg;
	private static final int[] TRANSFORMS =
	{
		0, // no transform
		180 | 0x2000, // mirror vertically
		0 | 0x2000, // mirror horizontally
		180, // rotate 180 (mirror horizontally and vertically)
		90 | 0x2000, // flip horizontally, rotate 90
		270, // rotate 270
		90, // rotate 90
		270 | 0x2000 // flip horizontally, rotate 270
	};
	
	private int width;
	private int height;
	private int frames;
	private int anchorX;
	private int anchorY;
	
	public SpriteFrames next;
	
	// clipping of current frame
	private int clipToX;
	private int clipToY;
	private int clipWidth;
	private int clipHeight;
	
	// current viewport rect
	private static int viewportX;
	private static int viewportY;
	private static int viewportWidth;
	private static int viewportHeight;
	
	
	public SpriteFrames(Image sheet, int frameW, int frameH)
	{
		this.sheet = sheet;
		width = frameW;
		height = frameH;
		if(sheet != null)
			frames = sheet.getHeight() / frameH;
	}
	
	
	public final int getFrameCount()
	{
		return frames;
	}
	
	public final void setAnchor(int ax, int ay)
	{
		anchorX = ax;
		anchorY = ay;
	}
	
	
	public final void draw(Graphics g, int x, int y, int idx)
	{
		paintFrame(g, x, y, idx, false, false);
	}
	
	
	public final void drawAligned(Graphics g, int x, int y, int idx, int anchor)
	{
		// Right takes priority over horizontal centre, and bottom over vertical centre.
		if ((anchor & Graphics.RIGHT) > 0)
			x -= width;
		else if ((anchor & Graphics.HCENTER) > 0)
			x -= width >> 1;
		if ((anchor & Graphics.BOTTOM) > 0)
			y -= height;
		else if ((anchor & Graphics.VCENTER) > 0)
			y -= height >> 1;
		draw(g, x, y, idx);
	}
	
	
	public final SpriteFrames getFrameAt(int frameIdx)
	{
		SpriteFrames sf = this;
		
		while(frameIdx >= 0)
		{
			if(frameIdx < sf.frames)
				return sf;

			frameIdx -= sf.frames;
			sf = sf.next;
		}
		
		return null;
	}
	
	
	public final void paintFrame(Graphics g, int x, int y, int idx, boolean mirrorHoriz, boolean mirrorVert)
	{
		SpriteFrames sf = this;
		while(idx >= 0)
		{
			if(idx < sf.frames)
				break;

			idx -= sf.frames;
			sf = sf.next;
		}
		if(idx < 0)
			return;
		
		int ofsX = x;
		// When mirrored, the anchor is measured from the opposite edge: with width 20 and anchorX
		// 5, the frame starts 15 px left of x instead of 5.
		if(mirrorHoriz)
			ofsX += sf.anchorX - sf.width;
		else
			ofsX -= sf.anchorX;
		
		int ofsY = y;
		if(mirrorVert)
			ofsY += sf.anchorY - sf.height;
		else
			ofsY -= sf.anchorY;
		
		int xOffset = 0;
		
		// mirror settings (index into TRANSFORMS)
		int trans = 0;
		if(mirrorHoriz)
		{
			if(mirrorVert)
				trans = 3;
			else
				trans = 2;
		} else if(mirrorVert)
			trans = 1;
		
		// y of the frame within the sheet; mirrored vertically the whole sheet is flipped
		int sy = mirrorVert ? sf.sheet.getHeight() - (idx + 1) * sf.height : idx * sf.height;
		
		// width and height of frame
		int w = sf.width;
		int h = sf.height;
		
		if (sf.clipWidth == 0)
		{
			// default: cropping to left border and fill clipping width
			sf.clipToX = ofsX;
			sf.clipWidth = w;
		} else if (mirrorHoriz && sf.clipWidth < w)
		{
			// we clip on horizontal direction
			xOffset = w + ofsX - (sf.clipWidth + sf.clipToX);
			ofsX = sf.clipToX;
		}
		if (sf.clipHeight == 0)
		{
			// default: cropping to top border and fill clipping height
			sf.clipToY = ofsY;
			sf.clipHeight = h;
		}
		
		if (sf.clipWidth <= 0 || sf.clipHeight <= 0)
		{
			sf.clipHeight = sf.clipWidth = 0;
			return;
		}
		
		// clip in absolute coordinates; save the translation and clip to restore them afterwards
		
		int oldTranslateX = g.getTranslateX();
		int oldTranslateY = g.getTranslateY();
		int oldClipX = g.getClipX();
		int oldClipY = g.getClipY();
		int oldClipWidth = g.getClipWidth();
		int oldClipHeight = g.getClipHeight();
		
		// setClip is given absolute screen coordinates, so the origin is reset first and restored
		// after drawing.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(sf.clipToX, sf.clipToY, sf.clipWidth, sf.clipHeight);
		dg = DirectUtils.getDirectGraphics(g);
		// draw the whole sheet shifted so that the current frame lies in the clip, anchor TOP LEFT
		dg.drawImage(sf.sheet, ofsX - xOffset, ofsY - sy, Graphics.TOP | Graphics.LEFT, TRANSFORMS[trans]);
		
		// and restore origin and clip
		g.translate(oldTranslateX, oldTranslateY);
		g.setClip(oldClipX, oldClipY, oldClipWidth, oldClipHeight);
		
		// Clip settings last for one draw only: they are cleared here and on the early return, so
		// every setClip or clipTo call must come right before the draw it affects.
		sf.clipHeight = sf.clipWidth = 0;
	}
	
	
	/**
	 * Clipping on horizontal axis
	 */
	public final void setClipHorizontal(int clipX, int clipWidth)
	{
		this.clipToX = clipX - anchorX;
		this.clipWidth = clipWidth;
	}
	
	
	/**
	 * Clipping on vertical axis
	 */
	public final void setClipVertical(int clipY, int clipHeight)
	{
		this.clipToY = clipY - anchorY;
		this.clipHeight = clipHeight;
	}
	
	
	/**
	 * Clips the mirrored frame at the left border.
	 */
	public final void clipToLeft(int clipX, int clipXmin, boolean mirrorX)
	{
		this.clipToX = clipX - anchorX;
		clipToX += (anchorX << 1) - width;
		if (clipToX < clipXmin)
		{	
			/*
			 * we cropped to left border 
			 * #####|.............| = "clipXmin" can not draw 
			 * 00000|XXXXXXXXXXXXX| = "clipX" culling border
			 * offset to another 5 pixel
			 * offset = clipX + width - clipXmin ---> 5 = 10 + 13 - 18
			 */
			
			clipWidth = clipToX + width - clipXmin;
			clipToX = clipXmin;
			// A zero width would mean "no clip set" and draw the full frame, so -1 marks a frame
			// clipped away entirely; paintFrame then skips it.
			if (clipWidth == 0) clipWidth = -1;
		}
	}
	
	
	/**
	 * Clips the frame at the right border.
	 */
	public final void clipToRight(int clipX, int clipXmax, boolean mirrorX)
	{
		this.clipToX = clipX - anchorX;
		if (mirrorX) clipToX += (anchorX << 1) - width;
		if (clipToX > clipXmax - width)
		{	
			/*
			 * we cropped to right border 
			 * |.......|##### = "clipXmax" can not draw 
			 * |XXXXXXX|00000 = "clipX"
			 * clip width must be set to 5 pixels
			 */

			clipWidth = clipXmax - clipToX;
			// Same as in clipToLeft: -1 rather than 0, so a fully clipped frame is not drawn.
			if (clipWidth == 0) clipWidth = -1;
		}
	}
	
	
	/**
	 * Tests if this frame is in view and not culled.
	 */
	public final boolean isVisible(int left, int top, boolean mirrorX, boolean mirrorY)
	{
		left -= viewportX;
		top -= viewportY;
		if (mirrorX) {
			left += anchorX - width;
		} else {
			left -= anchorX;
		}
		if (mirrorY) {
			top += anchorY - height;
		} else {
			top -= anchorY;
		}

		return (left + width) > 0 && left < viewportWidth
				&& (top + height) > 0 && top < viewportHeight;
	}


    /**
     * Tests if this rectangle in view and not culled.
     */
	public static boolean isRectVisible(int left, int top, int width, int height)
	{
		// The point given is the bottom centre: width 10 and height 20 at (50,100) give a
		// rectangle from x 45, y 81.
		left -= viewportX + (width >>1);
		top -= viewportY + height - 1;

		return (left + width) > 0 && left < viewportWidth
				&& (top + height) > 0 && top < viewportHeight;
	}
	
	
	/**
	 * Tests whether the specified image was rendered within field of view.
 	 */
	public static boolean isImageVisible(Image image, int left, int top)
	{
		left -= viewportX;
		top -= viewportY;
		int w = image.getWidth();
		int h = image.getHeight();
		
		return (left + w) > 0 && left < viewportWidth
				&& (top + h) > 0 && top < viewportHeight;
	}
	

	/**
	 * Sets the viewport rect for any subsequent test within this render call.
	 */
	public static void setViewport(Viewport disp)
	{
		// Viewport values are static and shared by every instance; set them before any visibility
		// test.
		viewportX = disp.x;
		viewportY = disp.getY();
		viewportWidth = disp.getWidth();
		viewportHeight = disp.getHeight();
	}

}
