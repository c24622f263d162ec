import com.maris.ACommon.AButtonPanel;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

/**
 * Applet that animates the atom; two buttons move the electron between orbitals.
 */
public class ASim50 extends Applet implements Runnable
{
  // the Thread that will do the updating
  protected volatile Thread m_thread = null;

  // The offscreen image and its Graphics object
  protected Graphics m_offscreen_graphics = null;
  protected Image m_offscreen_image = null;

  // The offscreen width and height
  protected int m_width;
  protected int m_height;

  // The media tracker
  protected MediaTracker m_tracker;

  // The background image
  protected Image m_bkImage = null;

  // The button images
  protected Image[] m_buttonImage;

  // The button_panel
  protected AButtonPanel m_button_panel;

  // The scene
  protected AScene50 m_scene;

  public void init()
  {
    // Get the applet width and height
    m_width = size().width;
    m_height = size().height;

    // Create an offscreen Image and Graphics object for double buffering
    // onto which to do all of our drawing
    m_offscreen_image = createImage(m_width, m_height);
    m_tracker = new MediaTracker(this);

    if (m_offscreen_image == null)
    {
      System.out.println("Couldn't create offscreen graphics, exiting...");
      System.exit(-1);
    }

      m_offscreen_graphics = m_offscreen_image.getGraphics();

      // Get the media base path
      String m_mediaBase = getParameter("mediabase");
      // Without mediabase, image names are taken as given, relative to the code base.
      if (m_mediaBase == null)
        m_mediaBase = "";

      // Get the background image
      m_bkImage = getImage(getCodeBase(), m_mediaBase + getParameter("file1"));
      if (m_bkImage == null)
      {
        System.out.println("Couldn't find background image, exiting...");
        System.exit(-1);
      }

      // Create the button Image array
      m_buttonImage = new Image[2];

      // Get the slider image
      m_buttonImage[0] = getImage(getCodeBase(), m_mediaBase + getParameter("file2"));
      if (m_buttonImage[0] == null)
      {
        System.out.println("Couldn't find slider image, exiting...");
        System.exit(-1);
      }

      // Get the slider image
      m_buttonImage[1] = getImage(getCodeBase(), m_mediaBase + getParameter("file2"));
      if (m_buttonImage[1] == null)
      {
        System.out.println("Couldn't find slider image, exiting...");
        System.exit(-1);
      }

      // Set up the media tracker to load all of the images
      // and wait for all the images to load
      m_tracker.addImage(m_bkImage, 0);
      // The wait matters: AButtonPanel reads image sizes in its constructor. An interrupted wait is
      // ignored and setup goes on.
      m_tracker.addImage(m_buttonImage[0], 1);
      m_tracker.addImage(m_buttonImage[1], 2);
      try
      {
        m_tracker.waitForAll();
      }
      catch (InterruptedException e)
      {}

      m_button_panel = new AButtonPanel(310, 367, m_buttonImage, AButtonPanel.HOR);
      m_scene = new AScene50(150, 170);
  }

  // the run method for handling threads
  public void run()
  {
    // Loop until this thread is stopped
    while (m_thread == Thread.currentThread())
    {
      // If there is a scene, call its move method
      if(m_scene != null)
        m_scene.move(Math.PI / 18);

      // Sleep for a short time (50 milliseconds)
      try
      {
        // Each tick passes PI/18 before the mode's divisor, then repaints after 50 ms, about 20
        // frames per second. The loop ends once stop() clears m_thread, since the thread no longer
        // matches it.
        Thread.sleep(50);
      }
      catch (InterruptedException e)
      {}

      // Draw to the screen by invoking repaint()
      repaint();
    }
  }

  // This method gets called when the applet is started
  public void start()
  {
    // Check to see if the thread is running otherwise create a
    // new one

    if (m_thread == null)
    {
      m_thread = new Thread(this);
      m_thread.start();
    }
  }

  // This method gets called when the applet is stopped
  public void stop()
  {
    // Check to see if the thread is running, if it is, stop it
    if (m_thread != null)
    {
      m_thread.interrupt();
      // Clearing the reference lets start() create a fresh thread later.
      m_thread = null;
    }
  }

  // Update handles the double buffered drawing and calls paint()
  // to do the actual drawing onto the offscreen graphics
  public void update(Graphics g)
  {
    // If there's no image then something went wrong
    if (m_offscreen_graphics != null)
    {
      // Call paint() to do the actual drawing onto the offscreen image
      paint(m_offscreen_graphics);

      // Draw image on the screen
      g.drawImage(m_offscreen_image, 0, 0, null);
    }
    else
      System.out.println("Null graphics");
  }

  // Do the actual drawing of the applet onto the offscreen image
  public void paint(Graphics g)
  {
    // Draw the background image
    g.drawImage(m_bkImage, 0, 0, null);

    // Drawing order sets the stacking: background, scene, buttons, then help text on top.
    m_scene.paint(g);
    m_button_panel.paint(g);

    paintStuff(g);
  }

  // Handle user actions, (that is mouse up)
  public boolean mouseUp(Event evt, int x, int y)
  {
    int result;

    result = m_button_panel.onMouseUp(x, y);
     // A result of -1, meaning no button was released, changes nothing in takeAction.
     takeAction(result);
    return false;
  }

  public boolean mouseDown(Event evt, int x, int y)
  {
    m_button_panel.onMouseDown(x, y);
    return false;
  }


  public boolean mouseMove(Event evt, int x, int y)
  {
    m_button_panel.onMouseMove(x, y);
    return false;
  }

  public boolean mouseDrag(Event evt, int x, int y)
  {
    return false;
  }

  // utility function to display the double values
  // as strings with a limited number of decimal places
  public static String cutDouble(String string1)
  {
    // Truncates rather than rounds, to at most two decimals: "3.14159" gives "3.14", while "2.5"
    // and "7" come back unchanged.
    int pos;

    pos = string1.indexOf(".");
    if(pos == -1)
      return string1;
    else
    {
      if(string1.length() > pos + 2)
        return string1.substring(0, pos + 3);
      else
        return string1;
    }
  }

  /**
   * Left goes 0 to 1, 1 to 2 and 2 to 1; right goes 0 to 2, 1 to 0 and 2 to 0. Other results do
   * nothing.
   */
  public void takeAction(int result)
  {
    if(result == 0) // pressed left
    {
      switch(m_scene.getMode())
      {
        case 0 : 
          m_scene.setMode(1);
          break;
        case 1 : 
          m_scene.setMode(2);
        break;
        case 2 : 
          m_scene.setMode(1);
        break;
      }
    }
    else if(result == 1) // pressed right
    {
      switch(m_scene.getMode())
      {
        case 0 :
          m_scene.setMode(2);
        break;
        case 1 :
          m_scene.setMode(0);
        break;
        case 2 :
          m_scene.setMode(0);
        break;
      }
    }
  }

  // Display the help strings
  protected String[] m_leftHelp =
  {
    "absorb 1.9 eV",
    "absorb 0.7 eV",
    "emit   0.7 eV",
  };

  /**
   * Entry i of m_leftHelp and m_rightHelp describes what the left and right buttons do from mode i.
   * From mode 0, left goes to N = 3, absorbing 1.9 eV, and right goes to N = 4, absorbing 2.5 eV.
   */
  protected String[] m_rightHelp =
  {
    "absorb 2.5 eV",
    "emit   1.9 eV",
    "emit   2.5 eV",
  };


  /**
   * Both arrays are indexed by the mode, so each needs three entries.
   */
  public void paintStuff(Graphics g)
  {
    g.setColor(Color.black);
    g.drawString(m_leftHelp[m_scene.getMode()], 320, 385);
    g.drawString(m_rightHelp[m_scene.getMode()], 420, 385);
  }
}
