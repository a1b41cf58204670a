// Stand-in for the applet's host (a browser's Java plug-in or the JDK's appletviewer, both gone
// from current JDKs): it creates FadesInOut2b in a Frame, hands it NAME=VALUE arguments as its
// parameters and calls init, start, stop and destroy as a host does.
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.HashMap;

@SuppressWarnings("removal")
public class AppletFrame implements AppletStub {
	HashMap<String, String> parameters = new HashMap<>(); // parameters by lower case name
	Frame frame = new Frame("FadesInOut2b"); // window holding the applet
	Applet applet; // the hosted applet
	boolean active; // true between start and stop

	public static void main(String[] args) {
		AppletFrame host = new AppletFrame(new FadesInOut2b(), args);
		host.frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				host.close();
				System.exit(0);
			}
		});
	}

	public AppletFrame(Applet applet, String... args) {
		this.applet = applet;
		// names are case-insensitive, as in an applet tag
		for (String arg : args)
			parameters.put(arg.substring(0, arg.indexOf('=')).toLowerCase(), arg.substring(arg.indexOf('=') + 1));

		// width and height size the applet, as the applet tag's attributes do
		Dimension size = new Dimension(Integer.parseInt(parameters.getOrDefault("width", "400")),
			Integer.parseInt(parameters.getOrDefault("height", "100")));
		applet.setStub(this);
		applet.setPreferredSize(size);
		applet.setSize(size);
		// hidden while init runs, so no paint comes before the offscreen image exists
		applet.setVisible(false);
		frame.add(applet);
		// init's createImage needs a peer
		frame.addNotify();
		applet.init();
		applet.setVisible(true);
		frame.pack();
		frame.setVisible(true);
		active = true;
		applet.start();
	}

	public void close() {
		// the window goes first, so that no paint comes after destroy
		frame.dispose();
		active = false;
		applet.stop();
		applet.destroy();
	}

	public String getParameter(String name) {
		return parameters.get(name.toLowerCase());
	}

	public boolean isActive() {
		return active;
	}

	// no page around the applet
	public URL getDocumentBase() {
		return null;
	}

	public URL getCodeBase() {
		return null;
	}

	public AppletContext getAppletContext() {
		return null;
	}

	public void appletResize(int width, int height) {
	}
}
