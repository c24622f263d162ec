/*
 * Runs an interactive simulation of two forces on a bar and the net torque they give. init loads
 * images named by applet parameters, builds the button panel, five sliders, a clear button and an
 * AScene21, then performs a Reset so an AGraph21 exists before the first paint. A background
 * thread advances the scene in time every 125 ms while m_run is set. Slider drags change the red
 * and blue forces in the scene. Button ids go to handleButtons, which sets m_run, m_direct and the
 * button states under the same lock the animation step takes.
 */
import com.maris.ACommon.AButton;
import com.maris.ACommon.AButtonPanel;
import com.maris.ACommon.ASlider;
import com.maris.util.MMath;
import com.maris.util.zUtil;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

public class ASim21 extends Applet
                      implements Runnable
{
  /**
   * Button display states handed to m_button_panel.setButtonState.
   */
  final int NORMAL       = 0;
  final int MOUSE_OVER   = 1;
  final int PRESSED      = 2;
  final int DISABLED     = 3;
  /**
   * Action codes for handleButtons: DOWN on mouse press, UP on release; only buttons 3 and 4 act
   * on DOWN.
   */
  final int UP         = 0;
  final int DOWN       = 1;
  /**
   * Values for m_direct, passed to m_scene.increaseTime as its direction flag.
   */
  final boolean FORWARD = true;
  final boolean BACK    = false;

  protected AScene21 m_scene;
  /**
   * Created only by a Reset in handleButtons; init performs one so paint and mouseUp find it
   * non-null.
   */
  protected AGraph21 m_graph;
  protected AButton m_ct_button;
  /**
   * Written by handleButtons on the AWT thread and cleared by run when a step fails; both do so
   * holding the applet's lock.
   */
  protected boolean m_run    = false;
  /**
   * Set to BACK only while button 3 is held; its release restores FORWARD.
   */
  protected boolean m_direct = FORWARD;
  /**
   * Owned by start and stop; run loops only while this still names the current thread, and
   * volatile makes the null written by stop visible to that thread.
   */
  protected volatile Thread m_thread = null;
  /**
   * Frame buffer: update paints everything into it and then copies it to the screen in one draw.
   */
  protected Graphics m_offscreen_graphics = null;
  protected Image m_offscreen_image   = null;
  /**
   * Second buffer, filled white once in init and again by the clear button; nothing wipes it
   * between frames, so what is drawn into it stays until cleared.
   */
  protected Graphics m_offscreen_graphics1 = null;
  protected Image m_offscreen_image1   = null;
  protected int m_width, m_height;
  protected MediaTracker m_tracker;
  protected Image m_bkImage      = null;
  protected Image m_sliderImage  = null;
  protected Image m_buttonImage0 = null;
  protected Image m_buttonImage1 = null;
  protected Image m_buttonImage2 = null;
  protected Image m_buttonImage3 = null;
  protected Image m_buttonImage4 = null;
  protected Image m_buttonImageCT = null;
  protected AButtonPanel m_button_panel;
  protected ASlider m_slider1;
  protected ASlider m_slider2;
  protected ASlider m_slider3;
  protected ASlider m_slider4;
  protected ASlider m_slider5;

  public void
  init( )
  {
    // Both buffers take the applet size read once here.
    m_width = size().width;
    m_height = size().height;
    m_offscreen_image = createImage(m_width, m_height);
    m_offscreen_image1 = createImage(m_width, m_height);
    m_tracker = new MediaTracker( this );
    // Without a frame buffer update cannot draw, so the applet exits the VM.
    if (m_offscreen_image == null) {
      System.out.println("Couldn't create offscreen graphics, exiting...");
      System.exit(-1);
    }

    m_offscreen_graphics = m_offscreen_image.getGraphics();
    m_offscreen_graphics1 = m_offscreen_image1.getGraphics();
    m_offscreen_graphics1.setColor( Color.white );
    m_offscreen_graphics1.fillRect(0, 0, m_width, m_height);

    //load images
    String m_mediaBase = getParameter( "mediabase" );
    // A missing mediabase parameter leaves file names relative to the code base itself.
    if( m_mediaBase == null ) m_mediaBase = "";
    // Each image location is the code base plus mediabase plus a fileN parameter, e.g. mediabase
    // "img/" and file1 "bk.gif" give img/bk.gif under the code base.
    m_bkImage = getImage(getCodeBase(), m_mediaBase+getParameter("file1"));
    if (m_bkImage == null) {
      System.out.println("Couldn't find background image, exiting...");
      System.exit(-1);
    }
    m_sliderImage = getImage(getCodeBase(), m_mediaBase+getParameter("file2"));
    if (m_sliderImage == null) {
      System.out.println("Couldn't find slider image, exiting...");
      System.exit(-1);
    }
    m_buttonImage0 = getImage(getCodeBase(), m_mediaBase+getParameter("file3"));
    if (m_buttonImage0 == null) {
      System.out.println("Couldn't find button image, exiting...");
      System.exit(-1);
    }
    m_buttonImage1 = getImage(getCodeBase(), m_mediaBase+getParameter("file4"));
    if (m_buttonImage1 == null) {
      System.out.println("Couldn't find button image, exiting...");
      System.exit(-1);
    }
    m_buttonImage2 = getImage(getCodeBase(), m_mediaBase+getParameter("file5"));
    if (m_buttonImage2 == null) {
      System.out.println("Couldn't find button image, exiting...");
      System.exit(-1);
    }
    m_buttonImage3 = getImage(getCodeBase(), m_mediaBase+getParameter("file6"));
    if (m_buttonImage3 == null) {
      System.out.println("Couldn't find button image, exiting...");
      System.exit(-1);
    }
    m_buttonImage4 = getImage(getCodeBase(), m_mediaBase+getParameter("file7"));
    if (m_buttonImage4 == null) {
      System.out.println("Couldn't find button image, exiting...");
      System.exit(-1);
    }
    m_buttonImageCT = getImage(getCodeBase(), m_mediaBase+getParameter("file8"));
    if (m_buttonImageCT == null) {
      System.out.println("Couldn't find button image, exiting...");
      System.exit(-1);
    }

    // register images with media tracker
    m_tracker.addImage( m_bkImage, 0 );
    m_tracker.addImage( m_sliderImage, 1 );
    m_tracker.addImage( m_buttonImage0, 2 );
    m_tracker.addImage( m_buttonImage1, 3 );
    m_tracker.addImage( m_buttonImage2, 4 );
    m_tracker.addImage( m_buttonImage3, 5 );
    m_tracker.addImage( m_buttonImage4, 6 );

    // wait for images to load
    try {
      // Blocks until the seven images registered above have finished loading or failed; an
      // interrupt is ignored and init goes on with whatever has arrived.
      m_tracker.waitForAll();
    } catch (InterruptedException e) {}

    //create buttons, sliders
    m_button_panel = new AButtonPanel( 10, 367, 98, 28, m_buttonImage0,
                                m_buttonImage1, m_buttonImage2,
                                m_buttonImage3, m_buttonImage4 );
    // Sliders 1 and 2 drive the red force, 3, 4 and 5 the blue force, as mouseDrag and the labels
    // in paintStuff show.
    m_slider1 = new ASlider( m_sliderImage, 4, 335, 149, 12, -20, 20, -20 );
    m_slider2 = new ASlider( m_sliderImage, 4, 296, 149, 12, 0, 10, 0 );
    m_slider3 = new ASlider( m_sliderImage, 4, 256, 149, 12, -20, 20, 10 );
    m_slider4 = new ASlider( m_sliderImage, 4, 216, 149, 12, 0, 36, 9 );
    m_slider5 = new ASlider( m_sliderImage, 4, 176, 149, 12, 0, 10, 5 );

    //create scene
    m_scene = new AScene21( );
    // Computes the forces from the scene's starting state before any slider is dragged.
    m_scene.updateForces( );

    // This Reset must come after the scene, panel and sliders exist: it calls resetTime on
    // m_scene, sets button states, re-enables the sliders and builds m_graph from m_scene.
    handleButtons( 2, UP );

    //create clear button
    m_ct_button = new AButton( m_buttonImageCT, 190, 140, 85, 16 );
  }

  public void
  run( )
  {
    while (m_thread == Thread.currentThread()) {
      // The step holds the applet's lock, as handleButtons does, so a Reset or Pause on the AWT
      // thread never lands inside a step.
      synchronized( this ){
        if( m_scene != null && m_run ){
          // Forward steps always go ahead; backward steps stop at time zero, so holding button 3
          // at t = 0 leaves the scene still.
          if( (m_scene.getTime() > 0) || (m_direct == FORWARD) ){
            boolean r = m_scene.increaseTime( m_direct );

            // A false step result stops the run and re-enables Launch and buttons 3 and 4; Pause
            // keeps its state.
            if( !r ){
              m_button_panel.setButtonState( 0, NORMAL );
              m_button_panel.setButtonState( 3, NORMAL );
              m_button_panel.setButtonState( 4, NORMAL );
              m_run = false;
            }

          }
        }
      }
      // The sleep sits outside the lock, so button handling is not blocked while the thread waits.
      try {
        Thread.sleep( 125 );
      } catch (InterruptedException e) {}
      // Repaints on every pass, running or not, so slider and button changes show within one tick.
      repaint( );
    }
  }

  public void
  start( )
  {
    // Only one animation thread at a time; start() with a live thread does nothing.
    if (m_thread == null) {
      m_thread = new Thread( this );
      m_thread.start( );
    }
  }

  public void
  stop( )
  {
    if (m_thread != null) {
      // Clearing m_thread ends the loop in run and lets the next start() create a new animation
      // thread; the interrupt only cuts its sleep short.
      m_thread.interrupt( );
      m_thread = null;
    }
  }

  public void
  update( Graphics g )
  {
    // Overrides the default update, which clears the applet before paint, so the screen only
    // receives the finished frame.
    if (m_offscreen_graphics != null) {
      paint( m_offscreen_graphics );
      g.drawImage( m_offscreen_image, 0, 0, null );
    }
    else
      System.out.println("Null graphics");
  }

  public void
  paint( Graphics g )
  {
    // Background first; everything after is drawn over it.
    g.drawImage( m_bkImage, 0, 0, null );

    //graph
    m_graph.paint( m_offscreen_graphics1, g );
    // Copies a region of the persistent second buffer onto the frame.
    zUtil.drawImage( g, m_offscreen_image1, 6, 6, 504, 130, 6, 6, 504, 130 );
    m_graph.paint( m_offscreen_graphics1, g );

    //scene, buttons, sliders
    m_scene.paint( g );
    m_button_panel.paint( g );
    m_slider1.paint( g );
    m_slider2.paint( g );
    m_slider3.paint( g );
    m_slider4.paint( g );
    m_slider5.paint( g );
    // Labels and values are drawn after the sliders so the sliders do not cover them; the clear
    // button goes on last.
    paintStuff( g );
    m_ct_button.paint( g );
  }

	public boolean
  mouseUp( Event event, int x, int y )
  {
    // The id from the panel goes straight to handleButtons as UP; -1 there does nothing.
    int result = m_button_panel.onMouseUp( x, y );
    handleButtons( result, UP );
    // Clear repaints the persistent buffer white, erasing all drawn there, and calls uncheck on
    // the graph.
    if( m_ct_button.onMouseUp( x, y ) ){
      m_offscreen_graphics1.setColor( Color.white );
      m_offscreen_graphics1.fillRect( 0, 0, m_width, m_height );
      m_graph.uncheck( );
    }
    // Releasing any slider makes the graph recompute through setGraph, after mouseDrag has already
    // updated the scene.
    if( m_slider1.onMouseUp( x, y ) ){
      m_graph.setGraph( );
    }
    if( m_slider2.onMouseUp( x, y ) ){
      m_graph.setGraph( );
    }
    if( m_slider3.onMouseUp( x, y ) ){
      m_graph.setGraph( );
    }
    if( m_slider4.onMouseUp( x, y ) ){
      m_graph.setGraph( );
    }
    if( m_slider5.onMouseUp( x, y ) ){
      m_graph.setGraph( );
    }
    m_ct_button.onMouseUp( x, y );
    // In the AWT 1.0 event model returning false marks the event as not handled, so it is passed
    // on to the parent.
    return false;
  }

	public boolean
  mouseDown( Event event, int x, int y )
  {
    int result = m_button_panel.onMouseDown( x, y );
    handleButtons( result, DOWN );
    // Every slider is told about every press and checks the point itself.
    m_slider1.onMouseDown( x, y );
    m_slider2.onMouseDown( x, y );
    m_slider3.onMouseDown( x, y );
    m_slider4.onMouseDown( x, y );
    m_slider5.onMouseDown( x, y );
    m_ct_button.onMouseDown( x, y );
    return false;
  }

	public boolean
  mouseMove( Event event, int x, int y )
  {
    m_button_panel.onMouseMove( x, y );
    m_slider1.onMouseMove( x, y );
    m_slider2.onMouseMove( x, y );
    m_slider3.onMouseMove( x, y );
    m_slider4.onMouseMove( x, y );
    m_slider5.onMouseMove( x, y );
    m_ct_button.onMouseMove( x, y );
    return false;
  }

	public boolean
  mouseDrag( Event event, int x, int y )
  {
    // Slider 1 moves the red force: the radius is 2.5 times the value, so -20 gives -50.0, then
    // setBar and updateForces run in that order.
    if( m_slider1.onMouseDrag( x, y ) ){
      m_scene.setRadius( 1, 2.5*m_slider1.getCurrentValue() );
      m_scene.setBar( );
      m_scene.updateForces( );
    }
    if( m_slider2.onMouseDrag( x, y ) ){
      m_scene.setMagnitude( 1, m_slider2.getCurrentValue() );
      m_scene.updateForces( );
    }
    if( m_slider3.onMouseDrag( x, y ) ){
      m_scene.setRadius( 2, 2.5*m_slider3.getCurrentValue() );
      m_scene.setBar( );
      m_scene.updateForces( );
    }
    if( m_slider4.onMouseDrag( x, y ) ){
      // The angle is ten times the slider value, so 9 gives 90.
      m_scene.setAngle( 2, 10 * m_slider4.getCurrentValue() );
      m_scene.updateForces( );
    }
    if( m_slider5.onMouseDrag( x, y ) ){
      m_scene.setMagnitude( 2, m_slider5.getCurrentValue() );
      m_scene.updateForces( );
    }

    return false;
  }

  public static String
  cutDouble( final String value )
  {
    // Keeps at most two digits after the point and any exponent: "4.2461E-4" becomes "4.24E-4".
    int index = value.indexOf(".");
    int end = (value.indexOf("E") == -1) ? value.length() : value.indexOf("E");
    // Without a point the text comes back unchanged, e.g. "90".
    if ( index == -1 ) {
      return value;
    } else {
      // Trims only when more than two characters follow the point: for "-2.0" end is 4, not beyond
      // index+2 = 4, so it stays as is.
      if ( end > index+2 )
        return value.substring( 0, index+3 ) + value.substring( end );
      return value;
    }
  }

  public void
  paintStuff( Graphics g)
  {
    g.setColor( Color.black );
    // cutDouble caps the digits after the point at two, whatever String.valueOf prints for the
    // rounded torque.
    g.drawString( "Net torque (Nm):   "+
    cutDouble(String.valueOf(MMath.round(m_scene.getTorque(), 2))),
    20, 145 );
    g.drawString( "Red force position (m)", 6, 356 );
      g.setColor( Color.red );
      // Positions show the slider value divided by ten, so -20 prints "-2.0", while mouseDrag
      // gives the scene 2.5 times the value as radius.
      g.drawString( cutDouble( String.valueOf((double)m_slider1.getCurrentValue()/10) ),
      m_slider1.getX()+1, 330 );
      g.setColor( Color.black );
    g.drawString( "Red force magnitude (N)", 6, 316 );
      g.setColor( Color.red );
      g.drawString( cutDouble( String.valueOf(m_slider2.getCurrentValue()) ),
      m_slider2.getX(), 290 );
      g.setColor( Color.black );
    g.drawString( "Blue force position (m)", 6, 276 );
      g.setColor( Color.blue );
      g.drawString( cutDouble( String.valueOf((double)m_slider3.getCurrentValue()/10) ),
      m_slider3.getX()+1, 250 );
      g.setColor( Color.black );
    g.drawString( "Blue force angle (degrees)", 6, 236 );
      g.setColor( Color.blue );
      // The angle label shows ten times the slider value, the same figure mouseDrag passes to
      // setAngle.
      g.drawString( cutDouble( String.valueOf(10*(m_slider4.getCurrentValue())) ),
      m_slider4.getX(), 210 );
      g.setColor( Color.black );
    g.drawString( "Blue force magnitude (N)", 6, 196 );
      g.setColor( Color.blue );
      g.drawString( cutDouble( String.valueOf((m_slider5.getCurrentValue())) ),
      m_slider5.getX(), 170 );
      g.setColor( Color.black );
  }

  protected void
  resetSliders( )
  {
    // Builds five new slider objects at the same places as in init; the position sliders get -50
    // and 50 where init passes -20 and 20, and slider 3 gets 25 instead of 10.
    m_slider1 = new ASlider( m_sliderImage, 4, 335, 149, 12, -50, 50, -50 );
    m_slider2 = new ASlider( m_sliderImage, 4, 296, 149, 12, 0, 10, 0 );
    m_slider3 = new ASlider( m_sliderImage, 4, 256, 149, 12, -50, 50, 25 );
    m_slider4 = new ASlider( m_sliderImage, 4, 216, 149, 12, 0, 36, 9 );
    m_slider5 = new ASlider( m_sliderImage, 4, 176, 149, 12, 0, 10, 5 );
  }

  /**
   * Maps a panel button id and an UP or DOWN action to button states, slider activity, m_run and
   * m_direct.
   */
  protected synchronized void
  handleButtons( final int button_id, final int action )
  {
    switch( button_id ){
      case -1: // Nothing
               //Dummy, doesn't get processed

        break;
      case -2: // All
               // Disables buttons 0, 1, 3 and 4, leaving Reset (id 2) untouched.
               m_button_panel.setButtonState( 0, DISABLED );
               m_button_panel.setButtonState( 1, DISABLED );
               m_button_panel.setButtonState( 3, DISABLED );
               m_button_panel.setButtonState( 4, DISABLED );

        break;
      case 0: // Launch
              // Launch enables Pause and disables Launch and buttons 3 and 4; the sliders go
              // inactive, so the forces cannot change during a run.
              if( action == UP ){
                m_button_panel.setButtonState( 1, NORMAL );
                m_button_panel.setButtonState( 0, DISABLED );
                m_button_panel.setButtonState( 3, DISABLED );
                m_button_panel.setButtonState( 4, DISABLED );
                //turn off sliders
                m_slider1.setActive( false );
                m_slider2.setActive( false );
                m_slider3.setActive( false );
                m_slider4.setActive( false );
                m_slider5.setActive( false );
                m_run = true;
              }

        break;
      case 1: // Pause
              if( action == UP ){
                // Resuming from pause disables Launch and buttons 3 and 4, pausing a run enables
                // them again, then m_run flips.
                if( m_run == false ){
                  m_button_panel.setButtonState( 0, DISABLED );
                  m_button_panel.setButtonState( 3, DISABLED );
                  m_button_panel.setButtonState( 4, DISABLED );
                }
                else{
                  m_button_panel.setButtonState( 0, NORMAL );
                  m_button_panel.setButtonState( 3, NORMAL );
                  m_button_panel.setButtonState( 4, NORMAL );
                }
                m_run = !m_run;
              }

        break;
      case 2: // Reset
              if( action == UP ){
                m_button_panel.setButtonState( 0, NORMAL );
                m_button_panel.setButtonState( 1, DISABLED );
                m_button_panel.setButtonState( 3, DISABLED );
                m_button_panel.setButtonState( 4, DISABLED );
                m_button_panel.setButtonImage( 0, m_buttonImage0 );
                // Turn on the sliders again
                m_slider1.setActive( true );
                m_slider2.setActive( true );
                m_slider3.setActive( true );
                m_slider4.setActive( true );
                m_slider5.setActive( true );
                m_run = false;
                // Reset the scene and graph
                m_scene.resetTime( );
                m_graph = new AGraph21( m_scene, 280, 80, .02, .02, 4 );
                m_graph.setGraph( );
              }

        break;
      case 3: // Run backward while held
              // Holding button 3 runs backward; its release stops the run and sets FORWARD again,
              // so Launch and button 4 run forward afterwards.
              if( action == DOWN ){
                m_direct = BACK;
                m_run = true;
              }
              if( action == UP ){
                m_direct = FORWARD;
                m_run = false;
              }

        break;
      case 4: // Run while held
              // Runs in whatever direction m_direct holds, which is FORWARD unless button 3 is
              // being held.
              if( action == DOWN ){
                m_run = true;
              }
              if( action == UP ){
                m_run = false;
              }

        break;
      default:

        break;
    }
  }

}
