/*
 * Simulates the electric field between two parallel charged plates and draws it as a grid of
 * arrows shaded by field strength, with one slider for voltage and one for plate separation. After
 * start, run keeps calling calculateA while m_progress is true; calculateA precomputes arrow
 * lengths and field magnitudes for every slider combination in slices, returning each time the
 * percentage rises so repaint can show a progress bar. Once it finishes, m_progress turns false,
 * paint reads the precomputed tables for the current voltage and separation, and mouse moves call
 * calcMouse to compute the field at the pointer. Each frame is drawn offscreen in update.
 */
import com.maris.ACommon.ASlider;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

public class ASim31 extends Applet implements Runnable {

protected Thread m_thread=null;
protected Graphics m_offscreen_graphics=null;
protected Image m_offscreen_image=null;
protected int m_width,m_height;
protected MediaTracker m_tracker;
protected Image m_bkImage=null,m_sliderImage=null;
protected ASlider m_slider1,m_slider2;

// special class variables


int voltage=50;
int xTest,yTest,xMouse,yMouse,x1,y1,Lx,Ly,separation=40,plateLength;
double V,Ex,Ey,E,rSq,sep,r,vectorLength,Q;
/**
 * Indexed [column 0..19][row 0..13][voltage index 0..20][separation index 0..6]; voltage index c
 * means -100+10c volts and separation index s means 40+20s cm.
 */
int LenX[][][][] = new int[20][14][21][7];
int LenY[][][][] = new int[20][14][21][7];
Color m_color[][][][] = new Color[20][14][21][7];
double m_E[][][][] = new double[20][14][21][7];
Color m_color_black=new Color(0,0,0);
Color m_color_white=new Color(255,255,255);
Color m_color_green=new Color(0,255,0);
/**
 * Running extremes of E over the whole precomputation; calcColor reads them, so they must be
 * complete before the colour pass and are reset only after it.
 */
double Emax=-1.e10,Emin=1.e10,Ecur;



/**
 * While true, paint shows only the progress bar and the mouse handlers ignore input.
 */
protected boolean m_progress=true;
protected int m_percent=0;
protected int m_ticker=0;

int mX,mY;
protected int m_mouse_x,m_mouse_y;




public void init() 
{
separation=10;
x1=200;
y1=300;
xMouse=-1;
yMouse=-1;
vectorLength=9.0;

m_width=size().width;
m_height=size().height;
m_offscreen_image=createImage(m_width,m_height);
m_tracker=new MediaTracker(this);
if(m_offscreen_image==null)
	{
		System.out.println("Couldn't create offscreen graphics, exiting...");
		System.exit(-1);
	}
m_offscreen_graphics=m_offscreen_image.getGraphics();

String m_mediaBase=getParameter("mediabase");
if(m_mediaBase==null) m_mediaBase="";
m_bkImage=getImage(getCodeBase(),m_mediaBase+getParameter("file1"));
if(m_bkImage==null)
	{
		System.out.println("Couldn't find background image, exiting...");
		System.exit(-1);
	}
m_sliderImage=getImage(getCodeBase(),m_mediaBase+getParameter("file2"));
if(m_sliderImage==null)
	{
		System.out.println("Couldn't find slider image, exiting...");
		System.exit(-1);
	}
// waitForAll blocks init until both images have loaded, so the sliders are built from a loaded
// image; an interrupt is ignored and init carries on.
m_tracker.addImage(m_bkImage,0);
m_tracker.addImage(m_sliderImage,1);
try
	{
		m_tracker.waitForAll();
	}
catch(InterruptedException e) {}
m_slider1=new ASlider(m_sliderImage,4,
					  368+18,
					  149,12,
					  -10,10,5);
m_slider2=new ASlider(m_sliderImage,172,
					  368+18,
					  149,12,
					  2,8,2);

}








/**
 * The loop never ends, so after precomputation it just repaints about every 100 ms.
 */
public void run() {
	while(true) {

	if(m_progress)
		calculateA();

	
	try{
		Thread.sleep(100);
	} catch(InterruptedException e) {}
	repaint();
	}

}








public void start() {
	if(m_thread==null) {
		m_thread=new Thread(this);
		m_thread.start();
	}
}






public void stop() 
{
if(m_thread!=null) {
	m_thread.stop();
	m_thread=null;
}
}






/**
 * Overrides update so the screen is not cleared first; the frame is painted offscreen and copied
 * with one drawImage, which avoids flicker.
 */
public void update(Graphics g)
{
if(m_offscreen_graphics!=null) {
	paint(m_offscreen_graphics);
	g.drawImage(m_offscreen_image,0,0,null);
}
}






public void paint(Graphics g) {

if(m_progress)
	{
	paintProgress(g,m_percent);
		return;
	}

// OK, replace it with original picture:

g.drawImage(m_bkImage,0,0,null);

// special paint calls



paintFieldLines(g);

// draw the two plates
int plateWidth=4;
g.setColor(Color.blue);
// Plates are centred on screen point (251, 183), each 4 pixels thick, with their inner faces
// separation pixels apart.
g.fillRect(211+40-plateLength/2,183-plateWidth-separation/2,
		   plateLength,plateWidth);
g.fillRect(211+40-plateLength/2,183+separation/2,
		   plateLength,plateWidth);
g.setColor(m_color_black);





// adjust voltage and separation labels
m_slider1.paint(g);
m_slider2.paint(g);  
// Labels show volts and centimetres, 10 and 20 times the slider readings.
g.drawString(""+10*m_slider1.getCurrentValue(),m_slider1.getX()+4,379); 
g.drawString(""+20*m_slider2.getCurrentValue(),m_slider2.getX()+4,379); 
g.drawRect(40,20,418,310);
g.drawString("Voltage (V)",10,363);
g.drawString("Separation (cm)",175,363);


}








public boolean mouseUp(Event e,int x,int y) 
{
if(m_progress)
	return(false);

m_slider1.onMouseUp(x,y);
m_slider2.onMouseUp(x,y);

return(false);
}






public boolean mouseDown(Event e,int x,int y) 
{
if(m_progress)
	return(false);

m_slider1.onMouseDown(x,y);
m_slider2.onMouseDown(x,y);

return(false);
}






public boolean mouseMove(Event e,int x,int y) 
{
// mX and mY are recorded even during precomputation; the readout prints them, while m_mouse_x and
// m_mouse_y decide whether it is shown.
mX=x;
mY=y;
if(m_progress)
	return(false);
m_mouse_x=x;
m_mouse_y=y;

// Shifts screen coordinates into the calculation frame; paintFieldLines applies the inverse
// offsets (+50, -120) when drawing.
xMouse=x-50;
yMouse=y+120;

m_slider1.onMouseMove(x,y);
m_slider2.onMouseMove(x,y);

calcMouse();
return(false);
}






public boolean mouseDrag(Event e,int x,int y) 
{

if(m_progress)
	return(false);

// onMouseDrag returning true means that slider moved, and only then is the value recomputed;
// slider1 at -3, for example, gives -30 V.
if(m_slider1.onMouseDrag(x,y)) voltage=10*m_slider1.getCurrentValue();

if(m_slider2.onMouseDrag(x,y)) separation=20*m_slider2.getCurrentValue();


return(false);
}






/**
 * Keeps at most i digits after the decimal point: "0.12345" with i=3 has the point at 1 and length
 * 7 > 4, so "0.123" is returned.
 */
public static String cutDouble(String s,int i) {  // used to print variables to the screen
int t=s.indexOf(".");
if(t==-1) return(s); // no decimal point, nothing to cut
if(s.length()>t+i) return(s.substring(0,t+i+1)); else return(s);
}






protected void paintFieldLines(Graphics g) 
{
for(int i=0;i<20;i++)
{
xTest=10+20*i;
for(int j=0;j<14;j++)
{
yTest=170+20*j;


// Inverts calculateA's index mapping: 50 V gives v=15 and 100 cm gives s=3, the same c1 and c2
// that produced those settings.
int v=(voltage/10+10);
int s=(separation-40)/20;


// Each arrow is centred on screen point (xTest+50, yTest-120), so x runs 60..440 and y 50..310;
// LenY is subtracted at the head because screen y grows downward.
if(m_color[i][j]!=null)
	paintArrow(g,m_color[i][j][v][s],
			   xTest-LenX[i][j][v][s]+50,
			  yTest+LenY[i][j][v][s]-120,
			   xTest+LenX[i][j][v][s]+50,
			  yTest-LenY[i][j][v][s]-120);
}
}
g.setColor(m_color_black);
// The readout appears only inside the frame drawn by paint; X and Y are metres from the plate
// centre at 0.01 m per pixel, with Y pointing up.
if(m_mouse_x>40&&m_mouse_x<438&&m_mouse_y>20&&m_mouse_y<320)
{
g.drawString(
"X = "+cutDouble(""+(0.01*(mX-251)),3)+" m",380,350);
g.drawString(
"Y = "+cutDouble(""+(0.01*(183-mY)),3)+" m",380,370);
g.drawString("E = "+cutDouble(""+E,3)+" V/m",380,390);
}
}








protected int m_x_array[]={0,0,0};
protected int m_y_array[]={0,0,0};






/**
 * Draws a shaft to (X2,Y2) with a filled triangular head whose two back corners lie 9 pixels from
 * the tip, 30 degrees either side of the shaft; the coordinate arrays are reused buffers for
 * fillPolygon.
 */
protected void paintArrow(Graphics g,Color c,int X1,int Y1,int X2,int Y2) 
{
g.setColor(c);
// Works with the first-quadrant angle and picks each offset's sign from the shaft direction, so
// the head points away from (X1,Y1); a vertical shaft divides by zero in doubles, giving infinity,
// which atan maps to π/2.
double angle=Math.atan((double)(Math.abs(Y2-Y1))/(double)(Math.abs(X2-X1)));
int r=9;
int x1,y1,x2,y2;
if(X2>X1)
	{
		x1=X2-(int)(r*Math.cos(angle-0.5235987755982988));
	x2=X2-(int)(r*Math.cos(angle+0.5235987755982988));
	}
else
	{
		x1=X2+(int)(r*Math.cos(angle-0.5235987755982988));
	x2=X2+(int)(r*Math.cos(angle+0.5235987755982988));
	}
if(Y2>Y1)
	{
		y1=Y2-(int)(r*Math.sin(angle-0.5235987755982988));
	y2=Y2-(int)(r*Math.sin(angle+0.5235987755982988));
	}
else
	{
		y1=Y2+(int)(r*Math.sin(angle-0.5235987755982988));
	y2=Y2+(int)(r*Math.sin(angle+0.5235987755982988));
	}
m_x_array[0]=x1;
m_x_array[1]=x2;
m_x_array[2]=X2;
m_y_array[0]=y1;
m_y_array[1]=y2;
m_y_array[2]=Y2;
g.fillPolygon(m_x_array,m_y_array,3); 
g.drawLine(X1,Y1,X2,Y2);
}








/**
 * Maps a field strength to grey: Emax/3 and above is black, Emin/3 and below white. With Emin 0
 * and Emax 300, an argument of 50 gives d = 127.
 */
public Color calcColor(double arg) 
{

double coef=3.0; // brightness index

Color c=null;

double max=Emax/coef;
double min=Emin/coef;

if(arg>max) arg=max;

if(arg<min) arg=min;

// Splits the clamped range into 255 steps, so d runs from 0 at max to 255 at min.
double step=(max-min)/255;
int d=(int)((max-arg)/step);

c=new Color(d,d,d);

return(c);
}





protected int S1=0,S2=0,S3=0,S4=0,S5=0,S6=0,S7=0;
protected double Bx_save=0.0,By_save=0.0;

public void calcMouse() {
int k=0,l=0;
plateLength=200;
int N=20;
int NSq=N*N;
int intLength=plateLength/N;


// Parallel-plate charge Q = ε·A·V/d with permittivity 8.85e-14 F/cm and lengths in centimetres,
// then shared equally among the N×N point charges of each plate.
Q=voltage*plateLength*plateLength*8.85e-14/separation;
Q/=(double)NSq;



// -1 in both means no mouse position yet; xMouse alone goes below zero left of screen x 50.
if(xMouse!=-1 || yMouse!=-1)
{





Ey=0.0;
Ex=0.0;



// Each plate is an N×N grid of point charges: xVal walks along it and zVal across its depth, both
// centred on the plate middle; with N=20 and spacing 10, xVal runs from x1+95 down to x1-95.
for(int l1=0;l1<N;l1++)
{
int xVal=x1+intLength*(N/2-l1)-intLength/2;
int yVal=y1-separation/2;
for(k=0;k<N;k++)
{
int zVal=intLength*(N/2-k)-intLength/2;




// Squared pixel distances times 1e-4 give square metres at 0.01 m per pixel; the displacement in
// the numerator stays in pixels and is only scaled by the constant applied after the sums.
rSq=1.e-4*(xMouse-xVal)*(xMouse-xVal)+
	1.e-4*(yMouse-yVal)*(yMouse-yVal)+
	1.e-4*zVal*zVal;
r=Math.sqrt(rSq);
Ex+=(Q/(r*rSq))*(xMouse-xVal);
// The upper plate adds and the lower plate subtracts, since they carry opposite charge; using
// yVal-yMouse makes positive Ey point up on screen.
Ey+=(Q/(r*rSq))*(yVal-yMouse);
}

yVal=y1+separation/2;
for(l=0;l<N;l++)
{
int zVal=intLength*(N/2-l)-intLength/2;




rSq=1.e-4*(xMouse-xVal)*(xMouse-xVal)+
	1.e-4*(yMouse-yVal)*(yMouse-yVal)+
	1.e-4*zVal*zVal;
r=Math.sqrt(rSq);
Ex-=(Q/(r*rSq))*(xMouse-xVal);
Ey-=(Q/(r*rSq))*(yVal-yMouse);
}
}



Ex*=8.99e7;
Ey*=8.99e7;
E=Math.sqrt(Ex*Ex+Ey*Ey);

}

// Forces a zero readout at 0 V even when no pointer position has been recorded yet.
if(voltage==0) E=0.0;




}









public void paintProgress(Graphics g, int percent) {

//Initialize text elements

String message = "Precalculating, please wait...";
int m_length = calculateNameLength(g, message);

// Clear the background.
g.setColor(Color.white);
g.fillRect(0, 0, m_width, m_height);

g.setColor(Color.lightGray);
// Box positions shift left by half the difference between 206 pixels and the message width.
g.fillRect(170-(206-m_length)/2,187,226,60);

g.setColor(Color.black);
g.drawRect(170-(206-m_length)/2,187,226,60);

g.setColor(Color.white);
g.fillRect(180-(206-m_length)/2,207,206,20);
g.setColor(Color.black);
g.drawRect(180-(206-m_length)/2,207,206,20);

g.setColor(Color.blue);
// The bar uses m_percent rather than the percent argument, at 2 pixels per percent, filling at
// most 200 of the 206-pixel frame.
g.fillRect(183-(206-m_length)/2,210,m_percent*2,15);

g.setColor(Color.black);
g.drawString(message,180,200);

if(m_percent>=15)
	{
		g.setColor(Color.white);
	// The label follows the end of the bar and is drawn only from 15 % so it fits inside the blue
	// part.
	g.drawString(m_percent+" %",186-(206-m_length)/2+m_percent-14,222);
	}
}








protected static int calculateNameLength(Graphics g, String name) {
Font f = g.getFont();
FontMetrics fm = g.getFontMetrics(f);
return(fm.stringWidth(name));
}





double Ex_save=0.0,Ey_save=0.0;
boolean saveCounter[]={true,true,true,true,true,true,true,true};
/**
 * Resumable: the outer loops start from S1 to S4, so each call continues where the previous one
 * returned. They cover 21 voltages, 7 separations and a 10×7 quarter of the grid, and symmetry
 * fills the other three quarters.
 */
public void calculateA() 
{
int i=0,j=0,k=0,l=0,l1=0;
x1=200;
y1=300;
plateLength=200;
int N=20;
int NSq=N*N;
int intLength=plateLength/N;
xMouse=-1;
yMouse=-1;
vectorLength=9.0;

// 21 × 7 × 10 × 7 = 10290 quarter-grid points, one tick each.
double TOTAL=10290.0; // total number of iterations
int c1=0;
int c2=0;

for(c1=S1;c1<21;c1++)
{
// Overwrites the shared voltage and separation fields, which is why both are restored at the end.
V=voltage=-100+10*c1; // voltage is changed from -100 V to 100 V
for(c2=S2;c2<7;c2++) // separation is changed from 40 cm to 160 cm 
{
sep=separation=40+20*c2;

Q=V*plateLength*plateLength*8.85e-14/sep;
Q/=(double)NSq;


for(i=S3;i<10;i++){
xTest=10+20*i;
for(j=S4;j<7;j++){
yTest=170+20*j;
 


Ey=0.0;
Ex=0.0;


for(l=S5;l<N;l++)
{
int xVal=x1+intLength*(N/2-l)-intLength/2;
int yVal=y1-separation/2;
for(k=S6;k<N;k++)
{
int zVal=intLength*(N/2-k)-intLength/2;




rSq=1.e-4*(xTest-xVal)*(xTest-xVal)+
	1.e-4*(yTest-yVal)*(yTest-yVal)+
	1.e-4*zVal*zVal;
r=Math.sqrt(rSq);
Ex+=(Q/(r*rSq))*(xTest-xVal);
Ey+=(Q/(r*rSq))*(yVal-yTest);
}
// Clearing the start index after a full pass means only the first pass after a resume can begin
// partway.
S6=0;
saveCounter[6]=false;


yVal=y1+separation/2;
for(l1=S7;l1<N;l1++)
{
int zVal=intLength*(N/2-l1)-intLength/2;




rSq=1.e-4*(xTest-xVal)*(xTest-xVal)+
	1.e-4*(yTest-yVal)*(yTest-yVal)+
	1.e-4*zVal*zVal;
r=Math.sqrt(rSq);
Ex-=(Q/(r*rSq))*(xTest-xVal);
Ey-=(Q/(r*rSq))*(yVal-yTest);
}
S7=0;
saveCounter[7]=false;
}
S5=0;
saveCounter[5]=false;
Ex*=8.99e7;
Ey*=8.99e7;
E=Math.sqrt(Ex*Ex+Ey*Ey);
// Emax and Emin span all settings, so one grey scale is shared by every voltage and separation.
if(E>Emax) Emax=E;
if(E<Emin) Emin=E;

LenX[i][j][c1][c2]=(int)(Ex*vectorLength/E);
LenY[i][j][c1][c2]=(int)(Ey*vectorLength/E);
m_E[i][j][c1][c2]=E;

// The mirror across the vertical centre line and the one across the horizontal centre line both
// get -LenX and the same LenY; the cell mirrored across both keeps both components.
LenX[19-i][j][c1][c2]=-(int)(Ex*vectorLength/E);
LenY[19-i][j][c1][c2]=(int)(Ey*vectorLength/E);
m_E[i][j][c1][c2]=E;

LenX[i][13-j][c1][c2]=-(int)(Ex*vectorLength/E);
LenY[i][13-j][c1][c2]=(int)(Ey*vectorLength/E);
m_E[i][j][c1][c2]=E;

LenX[19-i][13-j][c1][c2]=(int)(Ex*vectorLength/E);
LenY[19-i][13-j][c1][c2]=(int)(Ey*vectorLength/E);
m_E[i][j][c1][c2]=E;



// progress indicator

m_ticker++;
int oldPercent=m_percent;
// Integer percent of points done; when it changes, the loop positions are saved and the method
// returns so run can repaint the bar, and the next call starts again at the saved S3, S4.
m_percent=(int)(100*(m_ticker/TOTAL));

if(oldPercent!=m_percent)
	{
		// save interval counters
		S1=c1;
		S2=c2;
		S3=i;
		S4=j;
		// The inner loops have finished for this point, so flags 5 to 7 are false and S5 to S7
		// stay zero.
		if(saveCounter[5]) S5=l;
		if(saveCounter[6]) S6=k;
		if(saveCounter[7]) S7=l1;


		
		// reset flags
		for(int g=0;g<8;g++)
			saveCounter[g]=true;
		
		return;

	}
}   
S4=0;
}
S3=0;
}
S2=0;
}

// put massive color data in final structure
for(c1=0;c1<21;c1++){
for(c2=0;c2<7;c2++){
for(i=0;i<10;i++){
for(j=0;j<7;j++){
m_color[i][j][c1][c2]=calcColor(m_E[i][j][c1][c2]);
m_color[19-i][j][c1][c2]=calcColor(m_E[i][j][c1][c2]);
m_color[i][13-j][c1][c2]=calcColor(m_E[i][j][c1][c2]);
m_color[19-i][13-j][c1][c2]=calcColor(m_E[i][j][c1][c2]);
}
}
}
}





// Switches the display to the lookup path and clears the counters so a later call would start
// over.
m_progress=false;
m_percent=0;
m_ticker=0;
S7=0;S6=0;S5=0;S4=0;S3=0;S2=0;S1=0;
Bx_save=0.0;By_save=0.0;
Emax=-1.e10;
Emin=1.e10;
// Separation is restored from slider2, but voltage returns to 50 V whatever slider1 shows.
separation=20*m_slider2.getCurrentValue();
voltage=50;
V=50;

}  
}
