/**
 * The rectangle of the screen that SpriteFrames culls against (see SpriteFrames.setViewport).
 */
public final class Viewport
{
	public int x;
	private int y;
	private int width;
	private int height;
	
	
	/**
	 * Values are stored as given, with no check on negative width or height.
	 */
	public Viewport(int x, int y, int width, int height)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
	
	
	public final int getY()
	{
		return y;
	}
	
	public final int getWidth()
	{
		return width;
	}
	
	public final int getHeight()
	{
		return height;
	}
}
