/*
 * Builds sprite sheets in code, chains a one-frame sheet after a two-frame one through the next
 * field, and paints them on a full-screen canvas. Each frame is drawn beside a caption, and an
 * off-screen sprite is drawn only if it passes the viewport check.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Example MIDlet: draws frames of two chained sheets with SpriteFrames.
 */
public class SpriteFramesExample extends MIDlet
{
	// frames of 24x24, a colour each, marked yellow at the top left to show mirroring
	private static SpriteFrames sheet(int[] colours)
	{
		// Frames stack downwards 24 pixels apart, so two colours give a 24x48 image and frame f
		// starts at y 24*f.
		Image img = Image.createImage(24, 24 * colours.length);
		Graphics g = img.getGraphics();
		for (int f = 0; f < colours.length; f++)
		{
			g.setColor(colours[f]);
			g.fillRect(0, 24 * f, 24, 24);
			g.setColor(0xffff00);
			g.fillRect(0, 24 * f, 8, 8);
		}
		return new SpriteFrames(img, 24, 24);
	}
	
	
	protected void startApp()
	{
		final SpriteFrames sprites = sheet(new int[] { 0xff0000, 0x0000ff });
		// With the sheets chained, index 2 reaches the green frame, which drawAligned uses below.
		sprites.next = sheet(new int[] { 0x00ff00 });
		Display.getDisplay(this).setCurrent(new Canvas()
		{
			protected void paint(Graphics g)
			{
				g.setColor(0xffffff);
				g.fillRect(0, 0, getWidth(), getHeight());
				g.setColor(0);
				g.drawString("draw", 40, 10, Graphics.TOP | Graphics.LEFT);
				g.drawString("paintFrame mirrored", 40, 40, Graphics.TOP | Graphics.LEFT);
				g.drawString("drawAligned chained", 40, 70, Graphics.TOP | Graphics.LEFT);
				g.drawString("setClipHorizontal", 40, 100, Graphics.TOP | Graphics.LEFT);
				sprites.draw(g, 8, 8, 0);
				sprites.paintFrame(g, 32, 38, 1, true, false);
				sprites.drawAligned(g, 32, 92, 2, Graphics.RIGHT | Graphics.BOTTOM);
				// The clip keeps columns 8 to 19 for the next draw only, as the tests expect.
				sprites.setClipHorizontal(8, 12);
				sprites.draw(g, 8, 98, 0);
				
				// a sprite outside the viewport is left out
				SpriteFrames.setViewport(new Viewport(0, 0, getWidth(), getHeight()));
				// A 24-wide frame at x -40 ends at -17, left of the viewport's x 0, so it is not
				// drawn.
				if (sprites.isVisible(-40, 30, false, false))
					sprites.draw(g, -40, 30, 0);
			}
		});
	}
	
	protected void pauseApp()
	{
	}
	
	protected void destroyApp(boolean unconditional)
	{
	}
}
