package com.maris;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.function.BooleanSupplier;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Test-side applet host: it reads the part's JNLP (applet class, size and parameters), uses the
 * part folder as code and document base, puts the applet in a Frame and calls init() and start()
 * as an applet viewer does. Mouse input goes through the AWT event queue as real events.
 */
public class AppletHost implements AppletStub, AppletContext {
    public final Applet applet;
    private final Frame m_frame = new Frame();
    private final Map<String, String> m_params = new HashMap<String, String>();
    private final URL m_base;

    /**
     * Starts the applet of the one JNLP file in the working directory (the part's folder).
     */
    public AppletHost() throws Exception {
        File dir = new File("").getAbsoluteFile();
        File jnlp = dir.listFiles((d, name) -> name.endsWith(".jnlp"))[0];
        m_base = dir.toURI().toURL();
        Element desc = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(jnlp)
                .getElementsByTagName("applet-desc").item(0);
        NodeList params = desc.getElementsByTagName("param");
        for (int i = 0; i < params.getLength(); i++) {
            Element p = (Element) params.item(i);
            m_params.put(p.getAttribute("name"), p.getAttribute("value"));
        }
        applet = (Applet) Class.forName(desc.getAttribute("main-class")).getDeclaredConstructor().newInstance();
        applet.setStub(this);
        applet.setSize(Integer.parseInt(desc.getAttribute("width")), Integer.parseInt(desc.getAttribute("height")));
        // pack() below sizes the applet to its preferred size, which must be the JNLP size.
        applet.setPreferredSize(applet.getSize());
        EventQueue.invokeAndWait(() -> {
            m_frame.add(applet);
            m_frame.pack();
            m_frame.setVisible(true);
        });
        applet.init();
        applet.start();
    }

    /**
     * Waits up to ten seconds for the condition.
     */
    public void waitFor(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
        flush();
    }

    /**
     * Waits until every event posted so far has been dispatched.
     */
    public void flush() throws Exception {
        EventQueue.invokeAndWait(() -> { });
    }

    /**
     * Reads a field of the applet, private ones included.
     */
    public Object get(String name) {
        try {
            Field f = applet.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(applet);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(name, e);
        }
    }

    /**
     * Reads a component field of the applet (a button, a radio button, a field).
     */
    public Component component(String name) {
        return (Component) get(name);
    }

    /**
     * Waits until the media thread has shown the named control. A control is visible for a moment
     * between being added and hidden, so the back buffer, built after every control is hidden,
     * must exist too.
     */
    public void waitUntilShown(String name) throws Exception {
        waitFor(() -> get("backBuffer") != null && component(name) != null && component(name).isVisible());
    }

    public double getDouble(String name) {
        return ((Number) get(name)).doubleValue();
    }

    /**
     * Posts a mouse event at (x, y) of the component to the AWT event queue and waits for it.
     */
    public void mouse(Component c, int id, int x, int y) throws Exception {
        int mods = (id == MouseEvent.MOUSE_MOVED) ? 0 : InputEvent.BUTTON1_DOWN_MASK;
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
                new MouseEvent(c, id, System.currentTimeMillis(), mods, x, y, 1, false, MouseEvent.BUTTON1));
        flush();
    }

    /**
     * Presses the mouse in the middle of the component.
     */
    public void press(Component c) throws Exception {
        mouse(c, MouseEvent.MOUSE_PRESSED, c.getWidth() / 2, c.getHeight() / 2);
    }

    public void release(Component c) throws Exception {
        mouse(c, MouseEvent.MOUSE_RELEASED, c.getWidth() / 2, c.getHeight() / 2);
    }

    public void click(Component c) throws Exception {
        press(c);
        release(c);
    }

    /**
     * Clicks a control that many times, as on a step button.
     */
    public void click(Component c, int times) throws Exception {
        for (int i = 0; i < times; i++) {
            click(c);
        }
    }

    /**
     * Presses, releases or clicks the mouse at (x, y) of the applet itself, as on the controls the
     * applet paints and hit-tests by itself.
     */
    public void press(int x, int y) throws Exception {
        mouse(applet, MouseEvent.MOUSE_PRESSED, x, y);
    }

    public void release(int x, int y) throws Exception {
        mouse(applet, MouseEvent.MOUSE_RELEASED, x, y);
    }

    public void click(int x, int y) throws Exception {
        press(x, y);
        release(x, y);
    }

    /**
     * Drags on the applet from one point to another, as on a slider, and lets go.
     */
    public void drag(int x1, int y1, int x2, int y2) throws Exception {
        press(x1, y1);
        mouse(applet, MouseEvent.MOUSE_DRAGGED, x2, y2);
        release(x2, y2);
    }

    public void close() throws Exception {
        applet.stop();
        applet.destroy();
        EventQueue.invokeAndWait(m_frame::dispose);
    }

    // AppletStub
    public boolean isActive() {
        return true;
    }

    public URL getDocumentBase() {
        return m_base;
    }

    public URL getCodeBase() {
        return m_base;
    }

    public String getParameter(String name) {
        return m_params.get(name);
    }

    public AppletContext getAppletContext() {
        return this;
    }

    public void appletResize(int width, int height) {
    }

    // AppletContext
    public AudioClip getAudioClip(URL url) {
        return Applet.newAudioClip(url);
    }

    public Image getImage(URL url) {
        return Toolkit.getDefaultToolkit().getImage(url);
    }

    public Applet getApplet(String name) {
        return null;
    }

    public Enumeration<Applet> getApplets() {
        return new Vector<Applet>().elements();
    }

    public void showDocument(URL url) {
    }

    public void showDocument(URL url, String target) {
    }

    public void showStatus(String status) {
    }

    public void setStream(String key, InputStream stream) {
    }

    public InputStream getStream(String key) {
        return null;
    }

    public Iterator<String> getStreamKeys() {
        return new Vector<String>().iterator();
    }
}
