/*
 * Animates a pair of blocks on a pulley over a background image, with a button panel, two sliders
 * and a radio group drawn on top. init loads eight images, waits for all of them, then builds the
 * block pair and the controls from those images. A background thread calls move on the block pair
 * every 50 ms and repaints. update draws each frame into an offscreen image and copies it to the
 * screen. The mouse handlers turn button ids into start, stop, toggle and reset, and send slider
 * values into block masses. The pulley mass lives in a static field, read through getPulleyMass.
 */
import com.maris.ACommon.AButtonPanel;
import com.maris.ACommon.ARbGroup;
import com.maris.ACommon.ASlider;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

public class ASim20 extends Applet implements Runnable
{

     /**
      * Button state codes passed to AButtonPanel.setButtonState by the mouse handlers and by init.
      */
     final int      NORMAL=0;
	 final int      MOUSE_OVER=1;
	 final int      PRESSED=2;
	 final int      DISABLED=3;
	 final int      CLOCKWISE=0;
	 final int      CONTR_CLOCKWISE=1;
	 final int      STILL=2;
		
	 /**
	  * volatile because run() reads it on the animation thread while start() and stop() write it
	  * on another thread; the loop runs only while this still names the running thread.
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
	 protected Image m_rbImage = null;

	 protected ABlockPair20  m_block_pair;
	 protected AButtonPanel  m_button_panel;
	 protected ASlider		 m_slider1,m_slider2;
	 protected ARbGroup		 m_rb_group;
	 
	 
	 protected int           m_rope_dir=0;

	 
 	 protected boolean		 m_pause=false;
	 
	 /**
	  * Static so getPulleyMass can return it without an applet instance; the radio group sets it
	  * to 0 or 2.
	  */
	 protected static int	 m_pulley_mass=0;	 
	 
     
	 protected double    m_acseleration;
	 protected int       m_inc=1;
	 protected double    m_ac=0.0;
	 protected boolean   m_step=false;
	 protected boolean	 m_forward=true;
	 
	 protected Color     m_color_black=new Color(0,0,0);
	 
	 double ang_acs,m_i,n_t;
	 boolean m_rb_active=true;
	 
 
	 /**
	  * Order matters: the offscreen buffer and all images must exist before the block pair and
	  * controls are built, since those constructors take the images.
	  */
	 public void init() {
	
	    m_width=size().width;
		m_height=size().height;
		m_offscreen_image=createImage(m_width,m_height);
	
		m_tracker=new MediaTracker(this);
				
		if ( m_offscreen_image == null ) {
     		System.out.println("Couldn't create offscreen graphics, exiting...");
         	System.exit( -1 );	
		}
		
		m_offscreen_graphics=m_offscreen_image.getGraphics();
		
		// A missing mediabase parameter becomes an empty prefix, so the image file names resolve
		// straight against the code base.
		String m_mediaBase = getParameter( "mediabase" );

        if ( m_mediaBase == null ) 
			m_mediaBase = "";

		
		// Backgr.
		m_bkImage=getImage( getCodeBase(),m_mediaBase+getParameter("file1"));
		
		if ( m_bkImage == null ) {
     		System.out.println("Couldn't find background image, exiting...");
         	System.exit( -1 );	
		}

		// Slider
    	m_sliderImage=getImage( getCodeBase(),m_mediaBase+getParameter("file2"));
		
		if ( m_sliderImage == null ) {
     		System.out.println("Couldn't find slider image, exiting...");
         	System.exit( -1 );	
		}
		
		//Buttons
		m_buttonImage0=getImage( getCodeBase(),m_mediaBase+getParameter("file3"));
		
		if ( m_buttonImage0 == null ) {
     		System.out.println("Couldn't find button image, exiting...");
         	System.exit( -1 );	
		}

     	m_buttonImage1=getImage( getCodeBase(),m_mediaBase+getParameter("file4"));
		
		if ( m_buttonImage1== null ) {
     		System.out.println("Couldn't find button image, exiting...");
         	System.exit( -1 );	
		}

		m_buttonImage2=getImage( getCodeBase(),m_mediaBase+getParameter("file5"));
		
		if ( m_buttonImage2== null ) {
     		System.out.println("Couldn't find button image, exiting...");
         	System.exit( -1 );	
		}
			
	    m_buttonImage3=getImage( getCodeBase(),m_mediaBase+getParameter("file6"));
		
		if ( m_buttonImage3== null ) {
     		System.out.println("Couldn't find button image, exiting...");
         	System.exit( -1 );	
		}

		m_buttonImage4=getImage( getCodeBase(),m_mediaBase+getParameter("file7"));
		
		if ( m_buttonImage4== null ) {
     		System.out.println("Couldn't find button image, exiting...");
        	System.exit( -1 );	
		}

		m_rbImage=getImage( getCodeBase(),m_mediaBase+getParameter("file8"));
		
		if ( m_rbImage== null ) {
     		System.out.println("Couldn't find radio button image, exiting...");
        	System.exit( -1 );	
		}
		
		// Each image gets its own tracker id from 0 to 7; waitForAll blocks until all are loaded,
		// and an interruption is ignored, so init carries on either way.
		m_tracker.addImage(m_bkImage,0);
		m_tracker.addImage(m_sliderImage,1);
		m_tracker.addImage(m_buttonImage0,2);
		m_tracker.addImage(m_buttonImage1,3);
		m_tracker.addImage(m_buttonImage2,4);
		m_tracker.addImage(m_buttonImage3,5);
		m_tracker.addImage(m_buttonImage4,6);
		m_tracker.addImage(m_rbImage,7);

 	    try {
	         m_tracker.waitForAll();
		}catch(InterruptedException e){
		}
		
		
		m_block_pair=new ABlockPair20(this);	
		
 	
		m_button_panel=new AButtonPanel(10,367,98,28,m_buttonImage0,m_buttonImage1,m_buttonImage2,m_buttonImage3,m_buttonImage4);
		
		// Initial layout: buttons 1 and 3 disabled, buttons 0, 2 and 4 normal; the reset branch of
		// mouseUp restores the same pattern.
		for (int count=0;count<5;count++) {
			if (count!=3 && count!=1) m_button_panel.setButtonState(count,NORMAL);
			else m_button_panel.setButtonState(count,DISABLED);
		}

		
		// mouseDrag sends slider 1 to block mass index 0 and slider 2 to index 1.
		m_slider1=new ASlider(m_sliderImage,4,355,149,12,1,10,4);
		m_slider2=new ASlider(m_sliderImage,172,355,149,12,0,10,5);		

		m_rb_group=new ARbGroup(m_rbImage,280,26,13,21,2,0,1);			
		

	}
	
	/**
	 * Each pass moves the pair one 0.02 step in the m_forward direction, sleeps 50 ms and
	 * repaints, so roughly 20 steps a second; stop() or a new start ends the loop.
	 */
	public void run() {
	
		
	while (m_thread==Thread.currentThread()) {
	
			if (m_block_pair!=null) m_block_pair.move(m_forward,0.02);
		
			
           try{
               Thread.sleep( 50 );
           }catch( InterruptedException e ) {
           }
                        		
		   
		   repaint();
	
		  
		}
		
	}
	
	public void start()
     {
       if ( m_thread == null ) {
           m_thread = new Thread( this );
           m_thread.start();
       }
	}
	
	public void stop() {
        if ( m_thread != null ) {
            // interrupt cuts a pending sleep short, and clearing the field makes the loop test
            // fail on its next check.
            m_thread.interrupt();
            m_thread = null;
        }
	}
	
	/**
	 * Overridden so the screen is not cleared first; the frame is built offscreen and drawn in one
	 * call.
	 */
	public void update(Graphics g) {
	
		if (m_offscreen_graphics!=null) {
			paint(m_offscreen_graphics);
			g.drawImage(m_offscreen_image,0,0,null);
		}
		else System.out.println("Null graphics");	
		
	
	}
	
	
	/**
	 * Drawn back to front: background, blocks, controls, then the two mass values as red and blue
	 * text.
	 */
	public void paint(Graphics g) {
	
		   g.drawImage(m_bkImage,0,0,null);
		   
		   
		   m_block_pair.paint(g);
 		   
		   m_button_panel.paint(g);
		   m_slider1.paint(g);
		   m_slider2.paint(g);

		   g.setColor(Color.red);
		   g.drawString(String.valueOf(m_block_pair.getBlockMass(1)),145,345);
		   g.setColor(Color.blue);
		   g.drawString(String.valueOf(m_block_pair.getBlockMass(2)),315,345);
		   
		   m_rb_group.paint(g);

     }
	 

	public boolean mouseUp(Event evt, int x,int y) {
		// An id that no case matches leaves the simulation alone, but the sliders still get the
		// release below.
		int button_id=m_button_panel.onMouseUp(x,y);
		
		switch( button_id ) {
		// Starts forward, enables buttons 1 and 3, and locks both sliders and the pulley choice
		// until a reset.
		case 0:
			m_forward=true;
			m_block_pair.start();
			m_button_panel.setButtonState(3,NORMAL);
			m_button_panel.setButtonState(1,NORMAL);
			m_slider1.setActive(false);
			m_slider2.setActive(false);
			m_rb_active=false;	
			break;
		case 4:
			m_block_pair.stop();
			m_button_panel.setButtonState(3,NORMAL);
			m_button_panel.setButtonState(1,NORMAL);
			m_slider1.setActive(false);
			m_slider2.setActive(false);
			m_rb_active=false;
			break;
		case 1:
 			m_block_pair.toggle();
			break;
		// Button 3 starts the pair on mouseDown with m_forward false and stops it here on release.
		// Button 4 works the same way with m_forward true, so both run only while held.
		case 3:
			m_block_pair.stop();
			m_button_panel.setButtonState(0,NORMAL);
			m_button_panel.setButtonState(4,NORMAL);	
			break;
		case 2:
				// Reset keeps the two current masses, builds a fresh pair from them, unlocks the
				// controls and restores the initial button states.
				int mass1=m_block_pair.getBlockMass(1);
				int mass2=m_block_pair.getBlockMass(2);
			
				m_block_pair=new ABlockPair20(this);
				m_block_pair.setBlockMass(0,mass1);
				m_block_pair.setBlockMass(1,mass2);
				m_slider1.setActive(true);
				m_slider2.setActive(true);
				m_rb_active=true;
				
				for (int count=0;count<5;count++) {
				   if (count!=3 && count!=1) {
					m_button_panel.setButtonState(count,NORMAL);
				   }
			   	   else m_button_panel.setButtonState(count,DISABLED);
				}
			break;
		}
		
		m_slider1.onMouseUp(x,y);
		m_slider2.onMouseUp(x,y);

		// Returning false leaves the event unconsumed.
		return false;
	}
	
	public boolean mouseDown(Event evt,int x,int y) {
	
		int button_id=m_button_panel.onMouseDown(x,y);
		
		switch(button_id) {
			case 3:
				m_forward=false;
				m_block_pair.start();
				break;
			case 4:
				m_forward=true;
				m_block_pair.start();
				m_slider1.setActive(false);
				m_slider2.setActive(false);
				break;
		}

		m_slider1.onMouseDown(x,y);
		m_slider2.onMouseDown(x,y);
	
		// m_rb_active is cleared once a run starts and set again only by a reset. This keeps the
		// pulley choice from changing while the blocks move.
		if (!m_rb_active) return false;
		// Radio button 0 gives pulley mass 0 and any other gives 2; setAcceleration then
		// recomputes using the new value.
		if (m_rb_group.onMouseDown(x,y)) {	
			if (m_rb_group.getActiveButton()==0) m_pulley_mass=0;
			else m_pulley_mass=2;
			m_block_pair.setAcceleration();
		}
	
		return false;
	}
	
 	public boolean mouseMove(Event e,int x,int y) {
	
		m_button_panel.onMouseMove(x,y);
		m_slider1.onMouseMove(x,y);
		m_slider2.onMouseMove(x,y);

		return false;
	}
	
	public boolean mouseDrag(Event evt ,int x,int y) {

		// A mass changes only when that slider reports that the drag moved it.
		if (m_slider1.onMouseDrag(x,y)) {
			m_block_pair.setBlockMass(0,m_slider1.getCurrentValue());
		}
			
		if (m_slider2.onMouseDrag(x,y)) 
		   	m_block_pair.setBlockMass(1,m_slider2.getCurrentValue());
		
		
		return false;
	}
	
	/**
	 * Truncates, without rounding, to at most two digits after the first dot: "3.14159" has the
	 * dot at 1 and length 7 > 3, so it returns substring(0,4) = "3.14"; "2.5" has length 3, not >
	 * 3, so it is returned unchanged, as is a string with no dot.
	 */
	public static String cutDouble(String ac) {
	
	int index=ac.indexOf(".");
	if (index==-1) return ac;
	if (ac.length()>index+2) return ac.substring(0,index+3);
	else return ac;
		
	}
	
	public static int getPulleyMass() {return m_pulley_mass;}
	
	/**
	 * buttons needs at least five entries; true sets NORMAL and false sets DISABLED for the
	 * matching button.
	 */
	public void setButtons(boolean[] buttons) {	
	
 		for (int count=0;count<5;count++) {
				   if (buttons[count]==true) {
					m_button_panel.setButtonState(count,NORMAL);
				   }
			   	   else m_button_panel.setButtonState(count,DISABLED);
		}
				
	}
	 /**
	  * Passes the state straight to the button panel with no range check here.
	  */
	 public void setButton(int index,int state) {
					
			m_button_panel.setButtonState(index,state);
	}
}
