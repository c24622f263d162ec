/*
 * Applet that shows one AScene41 and lets the user switch among five optics with a radio-button
 * group drawn below it. init loads a background image and a button image, waits for both, and
 * builds the first scene as a concave mirror. A background thread then calls repaint every 50 ms.
 * Painting goes through an offscreen image in this order: background, scene, white panel, buttons,
 * then labels and current measurements. Mouse events go to the scene, and a press on the button
 * group replaces the scene with a new one of the chosen mode.
 */
import com.maris.ACommon.ARbGroup;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

public class ASim41 extends Applet implements Runnable
{

/**
 * These must match the mode values in AScene41, since they are passed to its constructor.
 */
final int LENSE_C=0;
final int LENSE_D=1;
final int MIRROR_C=2;
final int MIRROR_D=3;
final int MIRROR_P=4;

    /**
     * volatile so that run sees stop clearing it and leaves its loop.
     */
    protected volatile Thread m_thread = null;
    protected Graphics m_offscreen_graphics = null;
    protected Image m_offscreen_image = null;
    protected int m_width, m_height;
    protected MediaTracker m_tracker;

    protected Image m_bkImage = null;

    protected Color m_color_white = new Color (255, 255, 255);
    protected Color m_color_black = new Color (0, 0, 0);
    protected Color m_color_red = new Color (255, 0, 0);
    protected Color m_color_green = new Color (0, 100, 0);


    protected Image m_rbImage = null;
    protected ARbGroup m_rb_group;
    protected AScene41 m_scene;


  public void init ()
  {
    // The offscreen buffer is sized to the applet at init time; later resizing is not followed.
    m_width=size().width;
    m_height=size().height;
    m_offscreen_image = createImage (m_width, m_height);
    m_tracker=new MediaTracker(this);

    if (m_offscreen_image == null)
      {
      System.out.println("Couldn't create offscreen graphics, exiting...");
      System.exit (-1); 
      }

    m_offscreen_graphics = m_offscreen_image.getGraphics ();

    // The optional mediabase parameter is prefixed to the file1 and file2 names, which are
    // resolved against the code base.
    String mediaBase = this.getParameter ("mediabase");
    if (mediaBase == null)
      mediaBase = "";

    m_bkImage=getImage (getCodeBase(), mediaBase+this.getParameter("file1"));

    if (m_bkImage == null)
      {
      System.out.println("Couldn't find background image, exiting...");
      System.exit (-1);
      }

    m_rbImage=getImage (getCodeBase(), mediaBase+this.getParameter("file2"));

    if (m_rbImage == null)
      {
      System.out.println("Couldn't find slider image, exiting...");
      System.exit (-1);
      }

    // Both images are registered, and waitForAll blocks until they finish loading so the first
    // paint has them; an interrupt simply continues.
    m_tracker.addImage(m_bkImage,0);
    m_tracker.addImage(m_rbImage,7);

    try {m_tracker.waitForAll(); }
        catch (InterruptedException e) {}

    m_rb_group=new ARbGroup(m_rbImage, 40, 280, 13, 20, 5, 0, 1);

    // Starts in MIRROR_C, matching button 0; the scene area spans x 7..501 and y 7..256.
    m_scene=new AScene41(MIRROR_C, 7, 501, 7,256);

}

  /**
   * The loop runs while this thread is still m_thread; stop sets it to null, so the loop ends
   * after its current pass.
   */
  public void run ()
{ while (m_thread==Thread.currentThread())
  { try { Thread.sleep (50); }
   catch (InterruptedException e) {}
   repaint();
  }
}
  public void start ()
  {
    if (m_thread == null) { m_thread = new Thread(this); m_thread.start ();}
  }
  public void stop ()
  {
    if (m_thread != null) {m_thread.interrupt (); m_thread = null; }
  }
  /**
   * Overridden to skip clearing the screen: the frame is painted offscreen and copied in one
   * drawImage, which avoids flicker.
   */
  public void update (Graphics g)
  {
    if (m_offscreen_graphics != null) {
        paint (m_offscreen_graphics);
        g.drawImage (m_offscreen_image, 0, 0, null);
    } else System.out.println ("Null graphics");
  }
  /**
   * Order matters here: the white patch from y 259 lies below the scene area and is drawn after
   * the scene, with the buttons and text on top of it.
   */
  public void paint (Graphics g)
  {
      g.drawImage(m_bkImage, 0,0, null);
      m_scene.paint(g);
      paintPatch(g, m_color_white, 7,259,495,134);

      m_rb_group.paint(g);
      paintStuff(g);
  }
  public boolean mouseUp (Event event, int x, int y)
  {
   m_scene.onMouseUp(x, y);
   return false;
  }


  /**
   * The scene always gets the press first. If the button group also claims it, the scene is
   * replaced by a fresh one, losing any dragged positions. Button indices follow the label order
   * in paintStuff, not the mode constant values.
   */
  public boolean mouseDown (Event event, int x, int y)
  {
   int result;
   m_scene.onMouseDown(x, y);
   if(m_rb_group.onMouseDown(x,y))
   {
    result=m_rb_group.getActiveButton();
    switch (result)
    {
    case 0:
        m_scene=new AScene41(MIRROR_C, 7, 501, 7,256);
        break;
    case 1:
        m_scene=new AScene41(MIRROR_D, 7, 501, 7,256);
        break;
    case 2:
        m_scene=new AScene41(MIRROR_P, 7, 501, 7,256);
        break;
    case 3:
        m_scene=new AScene41(LENSE_C, 7, 501, 7,256);
        break;
    case 4:
        m_scene=new AScene41(LENSE_D, 7, 501, 7,256);
        break;
default:
    }

   }
   return false;
  }


  public boolean mouseMove(Event event, int x,int y)
  {
   if(m_scene.onMouseMove(x,y)) {}
   return false;
  }


  public boolean mouseDrag(Event event, int x,int y)
  {
   m_scene.onMouseDrag(x,y);
  return false;
  }


    /**
     * Keeps at most one digit after the decimal point, without rounding: "12.345" becomes "12.3",
     * while "7" and "12." are returned unchanged.
     */
    static public String cutDouble(String value)
    {
    int index;
    index=value.indexOf(".");
    if(index==-1) return value;
    if(value.length()>index+1) return value.substring(0, index+2);
        else
            return value;
    }

  protected void paintStuff (Graphics g)
  {

        g.setColor (m_color_black);
        g.drawString("Concave mirror", 60, 292);
        g.drawString("Convex mirror", 60, 312);
        g.drawString("Plane mirror", 60, 332);
        g.drawString("Converging lens", 60, 352);
        g.drawString("Diverging lens", 60, 372);

        g.drawString("Focal length (cm): ", 280, 292);
        g.drawString("Object distance, x(cm): ", 280, 312);
        g.drawString("Object height (cm): ", 280, 332);

        g.drawString("Image distance, x'(cm): ", 280, 352);
        g.drawString("Image height (cm): ", 280, 372);

        // A focal length of 10000 or more is shown as "Infinity" instead of a number.
        g.setColor(m_color_red); double length;
        length=m_scene.getFocalLengthA();
        if(length<10000)
        g.drawString(cutDouble(m_scene.getFocalLength()), 420, 292);
        else
        g.drawString("Infinity", 420, 292);
        g.setColor(Color.blue);
        g.drawString(cutDouble(m_scene.getObjectDistance()), 420, 312);
        g.drawString(cutDouble(m_scene.getObjectHeight()), 420, 332);
        g.setColor(m_color_black);
        g.drawString(cutDouble(m_scene.getImageDistance()), 420, 352);
        g.drawString(cutDouble(m_scene.getImageHeight()), 420, 372);

  }


  /**
   * Fills the patch, then outlines it in black; the colour is left set to black afterwards.
   */
  protected void paintPatch (Graphics g, Color color, int x, int y, int width, int height)
  {
    g.setColor (color);
    g.fillRect (x, y, width, height);
    g.setColor (m_color_black);
    g.drawRect (x, y, width, height);
  }



}
