/*
 * Tests SpriteFrames on microemu's J2SE device, which is registered once before any test so that
 * lcdui images and graphics work without a phone. Most tests paint into a fresh 40x40 image, which
 * MIDP fills with white, and compare the bounding box of the non-white pixels and single pixel
 * colours against expected values. The culling test instead checks the static viewport methods
 * directly.
 */
import static org.junit.Assert.*;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.*;
import org.microemu.device.*;
import org.microemu.device.j2se.*;

public class SpriteFramesTest
{
	/**
	 * Plain RGB without alpha, to compare with the masked values px returns.
	 */
	private static final int RED = 0xff0000, BLUE = 0x0000ff, GREEN = 0x00ff00, YELLOW = 0xffff00;
	
	/**
	 * Shared by screen, px and drawn, so screen must be called before any pixel is read.
	 */
	private Image screen;
	
	
	@BeforeClass
	public static void phone()
	{
		EmulatorContext context = new EmulatorContext()
		{
			private DeviceDisplay display = new J2SEDeviceDisplay(this);
			private FontManager fonts = new J2SEFontManager();
			private InputMethod input = new J2SEInputMethod();
			public DisplayComponent getDisplayComponent() { return null; }
			public InputMethod getDeviceInputMethod() { return input; }
			public DeviceDisplay getDeviceDisplay() { return display; }
			public FontManager getDeviceFontManager() { return fonts; }
			public InputStream getResourceAsStream(String name) { return getClass().getResourceAsStream(name); }
			public boolean platformRequest(String url) { return false; }
		};
		J2SEDevice device = new J2SEDevice();
		device.init(context);
		DeviceFactory.setDevice(device);
	}
	
	
	// 8x8 frames stacked in one sheet, each filled with its colour and marked yellow at its top left
	private static SpriteFrames sheet(int[] colours)
	{
		Image img = Image.createImage(8, 8 * colours.length);
		Graphics g = img.getGraphics();
		for (int f = 0; f < colours.length; f++)
		{
			g.setColor(colours[f]);
			g.fillRect(0, 8 * f, 8, 8);
			g.setColor(YELLOW);
			g.fillRect(0, 8 * f, 2, 2);
		}
		return new SpriteFrames(img, 8, 8);
	}
	
	private Graphics screen()
	{
		screen = Image.createImage(40, 40);
		return screen.getGraphics();
	}
	
	private int px(int x, int y)
	{
		int[] rgb = new int[1];
		screen.getRGB(rgb, 0, 1, x, y, 1, 1);
		// Masks off the alpha byte so that opaque pixels compare equal to the constants.
		return rgb[0] & 0xffffff;
	}
	
	// the bounds of what is drawn on the screen, as x,y,w,h
	private String drawn()
	{
		// The minimums start past the image and the maximums at -1, so a screen with no drawn
		// pixel leaves maxX at -1.
		int minX = 40, minY = 40, maxX = -1, maxY = -1;
		for (int y = 0; y < 40; y++)
			for (int x = 0; x < 40; x++)
				if (px(x, y) != 0xffffff)
				{
					minX = Math.min(minX, x);
					minY = Math.min(minY, y);
					maxX = Math.max(maxX, x);
					maxY = Math.max(maxY, y);
				}
		// For example, pixels from 18 to 25 give a width of 25 - 18 + 1 = 8.
		return maxX < 0 ? "nothing" : minX + "," + minY + "," + (maxX - minX + 1) + "," + (maxY - minY + 1);
	}
	
	private String paint(SpriteFrames sf, int idx, boolean mirrorHoriz, boolean mirrorVert)
	{
		sf.paintFrame(screen(), 20, 20, idx, mirrorHoriz, mirrorVert);
		return drawn();
	}
	
	
	@Test
	public void frames()
	{
		SpriteFrames first = sheet(new int[] { RED, BLUE });
		SpriteFrames second = first.next = sheet(new int[] { GREEN });
		// getFrameCount counts only this sheet's two frames, while getFrameAt goes past them into
		// the chained sheet.
		assertEquals(2, first.getFrameCount());
		assertSame(first, first.getFrameAt(1));
		assertSame(second, first.getFrameAt(2));
	}
	
	@Test
	public void drawing()
	{
		SpriteFrames sf = sheet(new int[] { RED, BLUE });
		sf.next = sheet(new int[] { GREEN });
		// The anchor is subtracted from the draw point, 20 - 2 and 20 - 3, giving a top left of
		// 18,17, and the far corner 25,24 is blue from frame 1.
		sf.setAnchor(2, 3);
		Graphics g = screen();
		g.translate(5, 6);
		sf.draw(g, 20, 20, 1);
		assertEquals("18,17,8,8", drawn());
		assertEquals(YELLOW, px(18, 17));
		assertEquals(BLUE, px(25, 24));
		assertEquals(5, g.getTranslateX());
		assertEquals(6, g.getTranslateY());
		// the clip is restored, so drawing goes on outside the frame
		g.fillRect(-5, -6, 1, 1);
		// Under translation 5,6 the fill at -5,-6 lands on pixel 0,0 and turns it black.
		assertEquals(0, px(0, 0));
		// mirrored, the anchor counts from the opposite edge
		assertEquals("14,17,8,8", paint(sf, 0, true, false));
		assertEquals(YELLOW, px(21, 17));
		// Mirrored vertically, y is 20 - (8 - 3) = 15, and the mark moves to rows 21 and 22.
		assertEquals("18,15,8,8", paint(sf, 0, false, true));
		assertEquals(YELLOW, px(18, 22));
		assertEquals(RED, px(25, 15));
		assertEquals("14,15,8,8", paint(sf, 0, true, true));
		assertEquals(YELLOW, px(21, 22));
		assertEquals(RED, px(14, 15));
		// Index 2 is frame 0 of the chained sheet, so its corner is green.
		paint(sf, 2, false, false);
		assertEquals(GREEN, px(25, 24));
	}
	
	@Test
	public void drawAligned()
	{
		SpriteFrames sf = sheet(new int[] { RED });
		// right and bottom take priority over the centres
		sf.drawAligned(screen(), 20, 20, 0, Graphics.RIGHT | Graphics.HCENTER | Graphics.BOTTOM | Graphics.VCENTER);
		// RIGHT and BOTTOM put the frame's far edges at 20, so it covers 12 to 19.
		assertEquals("12,12,8,8", drawn());
		sf.drawAligned(screen(), 20, 20, 0, Graphics.HCENTER | Graphics.VCENTER);
		// Centred, the frame starts half its size before the point: 20 - 4 = 16.
		assertEquals("16,16,8,8", drawn());
	}
	
	@Test
	public void clipping()
	{
		SpriteFrames sf = sheet(new int[] { RED });
		sf.setClipHorizontal(22, 3);
		assertEquals("22,20,3,8", paint(sf, 0, false, false));
		// The same paint again is whole, so a clip lasts for one paint.
		assertEquals("20,20,8,8", paint(sf, 0, false, false));
		sf.setClipVertical(21, 2);
		assertEquals("20,21,8,2", paint(sf, 0, false, false));
		sf.clipToRight(20, 24, false);
		// With the frame drawn from x 20, a right limit of 24 leaves a width of 4.
		assertEquals("20,20,4,8", paint(sf, 0, false, false));
		// mirrored with anchor 0 the frame lies from 12 to 20
		sf.clipToLeft(20, 14, true);
		// A left limit of 14 keeps columns 14 to 19.
		assertEquals("14,20,6,8", paint(sf, 0, true, false));
		sf.clipToLeft(20, 20, true);
		// A left limit at the frame's right edge leaves nothing visible.
		assertEquals("nothing", paint(sf, 0, true, false));
		assertEquals("12,20,8,8", paint(sf, 0, true, false));
	}
	
	@Test
	public void culling()
	{
		SpriteFrames sf = sheet(new int[] { RED, BLUE });
		// The viewport covers x from 100 to 139 and y from 50 to 79.
		SpriteFrames.setViewport(new Viewport(100, 50, 40, 30));
		// The 8-wide frame at 139 still overlaps column 139, while at 92 it ends at 99.
		assertTrue(sf.isVisible(139, 60, false, false));
		assertFalse(sf.isVisible(92, 60, false, false));
		// the point is the bottom centre of the rectangle
		assertTrue(SpriteFrames.isRectVisible(144, 60, 10, 20));
		// Ending at row 49, the rectangle lies just above the viewport.
		assertFalse(SpriteFrames.isRectVisible(120, 49, 10, 20));
		Image img = Image.createImage(8, 16);
		assertTrue(SpriteFrames.isImageVisible(img, 135, 75));
		assertFalse(SpriteFrames.isImageVisible(img, 100, 34));
	}
}
