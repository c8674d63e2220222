/*
 * Builds the main window and wires it to a message client. The constructor falls back to default
 * settings when none are given. It places the trace panel in the center, the trace controller
 * above it and the connection controller below, and adds a menu bar. Last, it subscribes the
 * manager to the client and starts both. Menu actions call back into the app: load and save go
 * through the settings manager and then refresh the title, while the trace actions change the
 * manager's start time or selected channels. On close, the window bounds are stored and auto-saved
 * before the client and manager are stopped. main picks a settings file, sizes the window from the
 * screen width, and restores saved bounds only when enough of them would lie on screen.
 */
import ca.syberia.msg.MsgClient;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JWindow;

/**
 * This class is the main application frame.
 * It instantiates the traces and settings, and
 * initializes the layout. It handles the settings
 * IO and subscription changes.
 *
 **/

public class WaveformApp extends BasicFrame
{
    public static final String appName = "Exampletronics Waveform";
    public static final String appVersion = "Exampletronics Waveform v 2.05";
    public static final String copyright
        = "Copyright 1999-2003, Exampletronics Inc.";


    private WaveformManager manager;
    private MsgClient receiver;
    private WaveformSettings settings;
    private SettingsManager settingsMgr;
    /**
     * Created by HelpAction on first use and reused afterwards, so repeated Help clicks bring up
     * the same viewer.
     */
    private TextViewer textViewer = null;


    /**
     * Constructs the app with the given title and settings.
     * @param title the app title, for the frame window
     * @param settings settings to initialize the app with
     */
    public WaveformApp(String title, WaveformSettings settings)
    {
        super(title);
        this.settings = settings;
        // A null argument is replaced here, so every later step can dereference this.settings
        // without checks.
        if (this.settings == null) this.settings = new WaveformSettings();
        this.settingsMgr = new SettingsManager(this.settings, this);
        updateTitle();
        // If the image is not on the classpath, the URL is null and the frame keeps its default
        // icon.
        URL url = getClass().getResource("/images/waveform.gif");
        if (url != null)
        {
            ImageIcon img = new ImageIcon(url);
            setIconImage(img.getImage());
        }

        // trace manager
        manager
            = new WaveformManager(this.settings.getTraceSettings(),
                                  this.settings.getSubscriptionSettings());
        getContentPane().add(manager.getTracePanel(), BorderLayout.CENTER);

        // trace controller
        TraceController controller
            = new TraceController(this.settings.getTraceSettings(),
                                  manager);
        // The controller gets its trace settings from the same settings object as the manager,
        // whose listeners react to changes in those trace settings.
        getContentPane().add(controller, BorderLayout.NORTH);

        // menu
        setJMenuBar(createMenuBar());

        // receiver / consumer
        receiver = new MsgClient();
        // The connection controller is handed the same client that the manager subscribes to
        // below.
        ConnectionController connectionController
            = new ConnectionController(receiver,
                                       this.settings.getConnectionSettings());
        getContentPane().add(connectionController, BorderLayout.SOUTH);

        // produces / consumes
        manager.subscribeTo(receiver);
        // The manager is registered with the client before either of them is started.
        receiver.start();
        manager.start();
    }


    /**
     * Runs from the constructor after manager is assigned, because SubscribeAction is given the
     * manager reference. File items are plain items with listeners. Trace and Help items are built
     * from Action objects, whose names become the item text.
     */
    protected JMenuBar createMenuBar()
    {
        JMenuBar menu = new JMenuBar();
        menu.setBorder(BorderFactory.createEtchedBorder());

        NmxMenu menuFile = new NmxMenu("File", 'F');
        JMenuItem load = menuFile.add("Load Settings...");
        load.setMnemonic('O');
        load.addActionListener(new LoadAction());
        JMenuItem save = menuFile.add("Save Settings");
        save.setMnemonic('S');
        save.addActionListener(new SaveAction());
        JMenuItem saveAs = menuFile.add("Save As...");
        saveAs.setMnemonic('A');
        saveAs.addActionListener(new SaveAsAction());
        menuFile.addSeparator();
        JMenuItem exit = menuFile.add("Exit");
        exit.setMnemonic('X');
        exit.addActionListener(new ExitAction());
        menu.add(menuFile);

        NmxMenu menuTrace = new NmxMenu("Trace", 'T');
        menuTrace.add(new SubscribeAction(manager, this)).setMnemonic('S');
        menuTrace.add(new UnsubscribeAllAction(this)).setMnemonic('U');
        menuTrace.addSeparator();
        JMenuItem reset = menuTrace.add("Reset");
        reset.setMnemonic('R');
        reset.addActionListener(new ResetAction());
        menu.add(menuTrace);

        NmxMenu menuHelp = new NmxMenu("Help", 'H');
        menuHelp.add(new HelpAction(this)).setMnemonic('P');
        menuHelp.addSeparator();
        menuHelp.add(new AboutAction(this, "About Waveform", appVersion, copyright))
            .setMnemonic('A');
        menu.add(menuHelp);

        return menu;
    }


    /**
     * The bounds are captured before the superclass closes the window, so the saved rectangle is
     * the current geometry that main restores on the next start. Settings are saved before the
     * client and manager are stopped.
     */
    protected void closeWindow()
    {
        settings.setWindowBounds(getBounds());
        settings.autoSave();
        receiver.stop();
        manager.stop();
        super.closeWindow();
    }


    static class HelpAction extends AbstractAction
    {
        private final WaveformApp app;

        public HelpAction(WaveformApp app)
        {
            super("Help Topics");
            this.app = app;
        }

        public void actionPerformed(ActionEvent e)
        {
            // The help text is loaded only when the viewer is first created. Later calls just show
            // the viewer and raise it.
            if (app.textViewer == null)
            {
                app.textViewer
                    = new TextViewer(app, "Waveform Help", false);
                app.textViewer.loadResource("/waveform.doc");
            }
            app.textViewer.setVisible(true);
            app.textViewer.toFront();
        }
    }

    
    class ResetAction implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            // reset to time 0
            manager.setStartTime(0);
        }
    }


    static class UnsubscribeAllAction extends AbstractAction
    {
        private final WaveformApp app;

        public UnsubscribeAllAction(WaveformApp app)
        {
            super("Unsubscribe All");
            this.app = app;
        }

        public void actionPerformed(ActionEvent e)
        {
            // With an empty set, every current channel is removed from the subscription settings
            // and none are added.
            app.manager.setSelectedChannels(new StringSet());
        }
    }


    class LoadAction implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            // Each settings action refreshes the title afterwards, because the settings file may
            // have changed.
            settingsMgr.doLoadAction();
            updateTitle();
        }
    }


    class SaveAction implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            settingsMgr.doSaveAction();
            updateTitle();
        }
    }


    class SaveAsAction implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            settingsMgr.doSaveAsAction();
            updateTitle();
        }
    }


    class ExitAction implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            closeWindow();
        }
    }


    /**
     * The title is the base name plus the settings file name when a file is set. Otherwise it is
     * the base name alone.
     */
    public void updateTitle()
    {
        if (settings.getFile() != null)
            setTitle("Exampletronics Waveform - " + settings.getFileName());
        else
            setTitle("Exampletronics Waveform");
    }


    /**
     * main method displays splash, creates the app,
     * and restores the window bounds
     * @param args command line args for settings
     */
    public static void main(String[] args)
    {
        // splash
        JWindow splash = new NmxSplash(appVersion, copyright, "/images/nmxdan.gif");

        // load settings command line arg
        String file = "waveform.ini";
        // Only the first argument is used, and it replaces the default file name.
        if (args.length > 0) file = args[0];
        WaveformSettings settings = WaveformSettings.loadWaveformSettings(file);

        // create and show app
        WaveformApp app = new WaveformApp("Exampletronics Waveform", settings);
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // For example, a 1024-pixel-wide screen gets 800x600, while a screen exactly 1000 wide
        // gets 600x450.
        if (screen.width > 1000)
            app.setSize(800, 600);
        else
            app.setSize(600, 450);
        // The window is shown at the default size first, and the saved bounds are applied only if
        // they pass the check below.
        app.setVisible(true);

        // re-initialize bounds
        Rectangle bounds = settings.getWindowBounds();
        int minOnScreen = 100;
        // At least 100 pixels of the saved rectangle must overlap the screen on each axis. On a
        // 1024x768 screen, bounds with x=980 fail because 980+100 > 1024, and bounds with x=-350,
        // width=400 fail because -350+400 = 50 < 100; either way the default size is kept.
        if (bounds.x + minOnScreen <= screen.width
            && bounds.x + bounds.width >= minOnScreen
            && bounds.y + minOnScreen <= screen.height
            && bounds.y + bounds.height >= minOnScreen)
        {
            app.setBounds(bounds);
            // Re-lays out the content after the size change.
            app.validate();
        }
        
        // unsplash
        splash.setVisible(false);
    }
}
