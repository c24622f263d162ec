/*
 * Animates a boat crossing a river in an applet. `init` loads seven images named by applet
 * parameters, then builds a button panel, three sliders and an `AScene44`. A worker thread started
 * by `start` ticks every 50 ms: it moves the boat, steps a time counter forward or back, then
 * repaints. Mouse events go to the button panel and the sliders. Button presses and releases feed
 * `handleButtons`, which sets the run state and direction. Slider drags write the static
 * `MAGNITUDE`, `ANGLE` and `MAGNITUDE_C` fields, which the static getters return, and then
 * recompute the scene.
 */
import com.maris.ACommon.AButtonPanel;
import com.maris.ACommon.ASlider;
import com.maris.util.MMath;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

public class ASim44 extends Applet implements Runnable {

  // button states
  final int NORMAL = 0;
  final int MOUSE_OVER = 1;
  final int PRESSED = 2;
  final int DISABLED = 3;

  // button id
  final int UP = 0;
  final int DOWN = 1;

  final boolean FORWARD = true;
  final boolean BACK = false;

  boolean m_run = false;
  /**
   * Chooses whether a tick advances or rewinds the boat and the clock; button 3 sets `BACK` only
   * while it is held.
   */
  boolean m_direct = FORWARD;
  double m_time = 0;

  // slider current value
  public static int MAGNITUDE = 7;
  public static int MAGNITUDE_C = 0;
  /**
   * `paintStuff` shows this value minus 90, so the default 110 displays as 20 degrees.
   */
  public static int ANGLE = 110;

  /**
   * `run` loops only while this equals its own thread, so `stop` ends the loop by clearing it;
   * volatile makes that write visible to the worker.
   */
  protected volatile Thread m_thread = null;
  protected Graphics m_offscreen_graphics = null;
  protected Image m_offscreen_image = null;
  protected int m_width;
  protected int m_height;
  protected MediaTracker m_tracker;
  protected Image m_bkImage = null;
  protected Image m_sliderImage = null;  
  protected Image m_buttonImage0 = null;
  protected Image m_buttonImage1 = null;
  protected Image m_buttonImage2 = null;
  protected Image m_buttonImage3 = null;
  protected Image m_buttonImage4 = null;
  protected AButtonPanel m_button_panel;
  protected ASlider m_slider1;
  protected ASlider m_slider2;
  protected ASlider m_slider3;

  protected AScene44 m_scene;

  public void init() {

    m_width = size().width;
    m_height = size().height;
    // A null offscreen image ends the program, since `update` draws only through it.
    m_offscreen_image = createImage( m_width, m_height );
    m_tracker = new MediaTracker( this );

    if( m_offscreen_image == null ) {
      System.out.println( "Couldn't create offscreen graphics, exiting..." );
      System.exit( -1 );
    }

    m_offscreen_graphics = m_offscreen_image.getGraphics();

    // load background image
    String m_mediaBase = getParameter( "mediabase" );
    if ( m_mediaBase == null ) {
      m_mediaBase = "";
    }

    // Each image path is the optional `mediabase` prefix followed by the named parameter, resolved
    // against the code base.
    m_bkImage = getImage( getCodeBase(), m_mediaBase+getParameter( "file1" ) );
    if( m_bkImage == null ) {
      System.out.println( "Couldn't find background image, exiting..." );
      System.exit( -1 );
    }

    // load slider image
    m_sliderImage = getImage( getCodeBase(), m_mediaBase+getParameter( "file2" ) );
    if( m_sliderImage == null ) {
      System.out.println( "Couldn't find slider image, exiting..." );
      System.exit( -1 );
    }

    // load button image0
    m_buttonImage0 = getImage( getCodeBase(), m_mediaBase+getParameter( "file3" ) );
    if( m_buttonImage0 == null ) {
      System.out.println( "Couldn't find button image, exiting..." );
      System.exit( -1 );
    }

    // load button image1
    m_buttonImage1 = getImage( getCodeBase(), m_mediaBase+getParameter( "file4" ) );
    if( m_buttonImage1 == null ) {
      System.out.println( "Couldn't find button image, exiting..." );
      System.exit( -1 );  
    }

    // load button image2
    m_buttonImage2 = getImage( getCodeBase(), m_mediaBase+getParameter( "file5" ) );
    if( m_buttonImage2 == null ) {
      System.out.println( "Couldn't find button image, exiting..." );
      System.exit( -1 );
    }

    // load button image3
    m_buttonImage3 = getImage( getCodeBase(), m_mediaBase+getParameter( "file6" ) );
    if( m_buttonImage3 == null ) {
      System.out.println( "Couldn't find button image, exiting..." );
      System.exit( -1 );
    }

    // load button image4
    m_buttonImage4 = getImage( getCodeBase(), m_mediaBase+getParameter( "file7" ) );
    if( m_buttonImage4 == null ) {
      System.out.println( "Couldn't find button image, exiting..." );
      System.exit( -1 );
    }

    // preload loading images
    m_tracker.addImage( m_bkImage, 0 );
    m_tracker.addImage( m_sliderImage, 1 );
    m_tracker.addImage( m_buttonImage0, 2 );
    m_tracker.addImage( m_buttonImage1, 3 );
    m_tracker.addImage( m_buttonImage2, 4 );
    m_tracker.addImage( m_buttonImage3, 5 );
    m_tracker.addImage( m_buttonImage4, 6 );

    // `init` blocks here until all seven images have finished loading or failed; an interruption
    // is ignored, and setup carries on with whatever has loaded.
    try {
      m_tracker.waitForAll();
    } catch (InterruptedException e) { }

        m_button_panel = new AButtonPanel( 10, 367, 98, 28, m_buttonImage0, m_buttonImage1, m_buttonImage2, m_buttonImage3, m_buttonImage4 );
    // The last value of each slider matches the default of the static field it drives (7, 110 and
    // 0), so the scene and the readouts agree before any drag.
    m_slider1 = new ASlider( m_sliderImage, 4, 355, 149, 12, 0, 10, 7);
    m_slider2 = new ASlider( m_sliderImage, 172, 355, 149, 12, 30, 150, 110);
    m_slider3 = new ASlider( m_sliderImage, 340, 355, 149, 12, 0, 10, 0);

    m_scene = new AScene44( 259, 210 );
    m_scene.updateScene();

  }

  public void run() {

    while( m_thread == Thread.currentThread() ) {

      // The tick holds the applet's lock, as handleButtons does, so a Reset or Pause on the AWT
      // thread never lands inside a tick.
      synchronized( this ) {
      if(m_scene != null)
      {if( m_run )
       {boolean result = m_scene.moveBoat(m_direct);


        // A failed forward move calls `handleButtons(1, UP)`. With `m_run` true, that re-enables
        // buttons 0, 3 and 4 and stops the run. The call nests safely because Java monitors are
        // re-entrant.
        if(result == false && m_direct == FORWARD)
          handleButtons(1,UP);
        // Each successful tick moves time by 0.05 s to match the 50 ms sleep. Rounding to two
        // places keeps repeated adds exact, so 0.1 + 0.05 gives 0.15.
        if(result == true)
        {if(m_direct == FORWARD)
           m_time=MMath.round(m_time+0.05, 2);
           else
        {m_time=MMath.round(m_time-0.05, 2);
         // Running backward stops at zero, with the boat back at its start, so time and distance
         // never go negative.
         if(m_time<=0)
         {m_time=0;
          m_run=false;
         }
        }

        }

       }
      }
      }

      try {
        Thread.sleep( 50 );
      }
      catch( InterruptedException e ) {}
      // Repaint runs outside the lock and on every cycle, even when paused, so slider drags still
      // show.
      repaint();
    }
  }

  public void start() {
    // A second `start` without a `stop` in between keeps the existing worker instead of starting
    // another.
    if( m_thread == null ) {
      m_thread = new Thread( this );
      m_thread.start();
    }
  }

  public void stop() {
    if ( m_thread != null ) {
      // Clearing m_thread ends the loop in run; the interrupt only cuts its sleep short.
      m_thread.interrupt();
      m_thread = null;
    }
  }

  public void update( Graphics g ) {
    // Overriding `update` skips the default background clear; the frame is painted offscreen and
    // then copied in one `drawImage`.
    if(m_offscreen_graphics != null ) {
        paint( m_offscreen_graphics );
        g.drawImage( m_offscreen_image, 0, 0, null );
    } else {
      System.out.println( "Null graphics" );
    }
  }

  /**
   * Drawing order matters: background, then scene, then controls, and text last so it sits on top.
   */
  public void paint( Graphics g ) {

    g.drawImage( m_bkImage, 0, 0, null );
    m_scene.paint(g);
    m_button_panel.paint( g );
    m_slider1.paint( g );
    m_slider2.paint( g );
    m_slider3.paint( g );
    paintStuff( g );
  }

  public boolean mouseUp( Event event, int x, int y ) {
    // The panel returns the id of the released button. `handleButtons` has no case for other ids,
    // so releases elsewhere change nothing, while every slider still sees every event.
    int result = m_button_panel.onMouseUp( x, y );

    handleButtons( result, UP );
    m_slider1.onMouseUp( x, y );
    m_slider2.onMouseUp( x, y );
    m_slider3.onMouseUp( x, y );

    return false;
  }

  public boolean mouseDown( Event event, int x, int y ) {
    int result = m_button_panel.onMouseDown( x, y );

    handleButtons( result, DOWN );
    m_slider1.onMouseDown( x, y );
    m_slider2.onMouseDown( x, y );
    m_slider3.onMouseDown( x, y );

    return false;
  }

  public boolean mouseMove( Event event, int x, int y ) {
    m_button_panel.onMouseMove( x, y );
    m_slider1.onMouseMove( x, y );
    m_slider2.onMouseMove( x, y );
    m_slider3.onMouseMove( x, y );

    return false;
  }

  public boolean mouseDrag( Event event, int x, int y ) {

    // Each slider reports whether the drag moved it; only then is its value copied to the static
    // field and the scene recomputed.
    if( m_slider1.onMouseDrag( x, y ) ) {

      MAGNITUDE = m_slider1.getCurrentValue();
     m_scene.updateScene();
    }

    if( m_slider2.onMouseDrag( x, y ) ) {

     ANGLE = m_slider2.getCurrentValue();

     m_scene.updateScene();
    }

    if( m_slider3.onMouseDrag( x, y ) ) {

     MAGNITUDE_C = m_slider3.getCurrentValue();

     m_scene.updateScene();
     // River speed goes to the scene directly as well as through `MAGNITUDE_C`.
     m_scene.setRiverSpeed(m_slider3.getCurrentValue());
    }

    return false;
  }




/**
 * Truncates a number's text to two decimals without rounding: "3.14159" has its dot at 1 and
 * length 7 > 3, so it becomes "3.14"; "2.5" and "7" come back unchanged.
 */
public static String cutDouble(String s)
{int i = s.indexOf(".");

 if(i==-1)
 return s;
 if(s.length()>i+2)
 {return s.substring(0,i+3);}
return s;
}

 public static int getBoatVelocity()
 {return ASim44.MAGNITUDE;}

 public static int getRiverVelocity()
 {return ASim44.MAGNITUDE_C;}

  public static int getBoatAngle()
 {return ASim44.ANGLE;}


 /**
  * Button ids: 0 starts a run, 1 toggles pause, 2 resets, 3 rewinds while held, 4 runs forward
  * while held. Being synchronized, no branch interleaves with a tick.
  */
 protected synchronized void handleButtons( int button_id, int action ) {
   {switch( button_id ) {
        case 0:
              // Starting locks all three sliders and disables the other controls, so parameters
              // cannot change mid-run; only button 1 stays usable.
              if( action == UP ) {
                m_button_panel.setButtonState( 1,NORMAL );
                m_button_panel.setButtonState( 0, DISABLED );
                m_button_panel.setButtonState( 3, DISABLED );
                m_button_panel.setButtonState( 4, DISABLED );
                m_slider1.setActive( false );
                m_slider2.setActive( false );
                m_slider3.setActive( false );
                m_run = true;
              }
              break;
        case 1:
              if( action == UP ) {
                // Pausing re-enables buttons 0, 3 and 4, and resuming disables them again; the
                // flag flips after the states are set.
                if ( ! m_run )
                {m_button_panel.setButtonState( 0, DISABLED );
                 m_button_panel.setButtonState( 3, DISABLED );
                 m_button_panel.setButtonState( 4, DISABLED );
                }
                else
                {m_button_panel.setButtonState( 0, NORMAL );
                 m_button_panel.setButtonState( 3, NORMAL );
                 m_button_panel.setButtonState( 4, NORMAL );}
                m_run = !m_run;
              }
              break;

        case 2:
               if( action == UP ) {

                m_button_panel.setButtonState( 0, NORMAL );
                m_button_panel.setButtonState( 1, DISABLED );
                m_button_panel.setButtonState( 3, DISABLED );
                m_button_panel.setButtonState( 4, DISABLED );
                // The start button's image is restored, and the clock and run state are cleared.
                m_button_panel.setButtonImage( 0, m_buttonImage0);
                m_slider1.setActive( true );
                m_slider2.setActive( true );
                m_slider3.setActive( true );
                m_time=0;
                m_run=false;
                // A fresh scene replaces the old one, so the river speed must be applied again
                // from slider 3. The swap runs under the lock, so a tick never uses a half-built
                // scene.
                m_scene = new AScene44( 259, 210 );
                m_scene.updateScene(); m_scene.setRiverSpeed(m_slider3.getCurrentValue());
              }
              break;

         case 3:
               // At time zero there is nothing to rewind, so the press or release only resets the
               // direction to forward.
               if(m_time <=0)
               m_direct=FORWARD;
               else
              {if( action == DOWN ) {
               m_direct=BACK;
               m_run=true;
              }
              if( action == UP ) {
               m_direct=FORWARD;
               m_run=false;
              }
              }
              break;

         case 4:
              if( action == DOWN ) {
               m_run=true;
              }
              if( action == UP ) {
               m_run=false;
              }
              break;
     }
   }
 }

  protected void resetSliders() {
   // instatinate source slider objects
   m_slider1 = new ASlider( m_sliderImage, 4, 355, 149, 12, 0, 10, 7);
   m_slider2 = new ASlider( m_sliderImage, 172, 355, 149, 12, 3, 15, 11);
   m_slider3 = new ASlider( m_sliderImage, 340, 355, 149, 12, 0, 10, 0);
 }

 protected  Color m_color_green=new Color(0,100,0);
  public void paintStuff( Graphics g ) {
    g.setColor( Color.red );
    g.drawString( String.valueOf( m_slider1.getCurrentValue() ), m_slider1.getX()+2, 349 );
    // Slider 2 spans 30 to 150, shown as -60 to 60 by subtracting 90.
    g.drawString( String.valueOf( m_slider2.getCurrentValue()-90 ), m_slider2.getX(), 349 );

g.setColor( Color.blue );
g.drawString( String.valueOf( m_slider3.getCurrentValue()), m_slider3.getX()+2, 349 );

g.setColor( Color.black );
 g.drawString( "Boat speed(m/s):", 10, 335 );
 g.drawString( "Boat direction (degrees):", 178, 335 );
 g.drawString( "River speed (m/s):", 346, 335 );

 g.drawString( "Time (s):", 300, 270 );
 g.drawString( cutDouble(String.valueOf(m_time)), 370, 270 );

 double speed = m_scene.getBoatSpeed();
 String str =cutDouble(String.valueOf(speed));
 g.drawString( "Boat speed relative to shore (m/s):", 10, 260 );

 g.drawString( "Distance traveled(m):", 10, 280 );

 g.setColor(m_color_green);
 g.drawString(str, 220, 260 );

 // Distance is the shore-relative speed times elapsed time, e.g. 2.5 m/s × 4.0 s = 10.0 m. A
 // negative product is shown as zero.
 double distance=speed*m_time;
 if(distance<0)distance=0;
 str= cutDouble(String.valueOf(distance));
 g.drawString(str, 220, 280 );

  }
}
