/*
 * Drives a whole WaveformApp window through its menus. Each test builds the app on the Swing event
 * thread from a given settings object, clicks a menu item by its visible text, and then checks
 * either an owned window or the settings object itself. The app works on the very settings
 * instance it was given, so menu actions show up in the test's own copy. A teardown disposes the
 * window so frames do not pile up across tests.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

public class WaveformAppTest
{
    private WaveformApp app;

    @After
    public void tearDown()
    {
        // The guard covers a test that fails before startApp, which leaves app null.
        if (app != null) app.dispose();
    }

    private void startApp(final WaveformSettings settings) throws Exception
    {
        // Construction happens on the event thread, and invokeAndWait returns only after app is
        // assigned, so the calls that follow see the built window.
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                app = new WaveformApp("test", settings);
            }
        });
    }

    private void clickMenu(String menuName, String itemName) throws Exception
    {
        for (int i = 0; i < app.getJMenuBar().getMenuCount(); i++)
        {
            JMenu menu = app.getJMenuBar().getMenu(i);
            // The menu-name check sits in the loop condition, so menus with other names are passed
            // over without looking at their items.
            for (int j = 0; menu.getText().equals(menuName) && j < menu.getItemCount(); j++)
            {
                final JMenuItem item = menu.getItem(j);
                // JMenu.getItem returns null for separators, hence the null check.
                if (item != null && itemName.equals(item.getText()))
                {
                    SwingUtilities.invokeAndWait(new Runnable()
                    {
                        public void run()
                        {
                            item.doClick();
                        }
                    });
                    return;
                }
            }
        }
        // Reached only when no menu of that name holds the item; the test then fails with the path
        // it looked for.
        throw new AssertionError(menuName + " > " + itemName + " not found");
    }

    @Test
    public void helpTopicsShowsTheHelpText() throws Exception
    {
        startApp(new WaveformSettings());
        clickMenu("Help", "Help Topics");
        Window[] owned = app.getOwnedWindows();
        JTextArea text = null;
        // Only a visible TextViewer counts, and its text area is located with the shared component
        // finder.
        for (int i = 0; i < owned.length; i++)
            if (owned[i] instanceof TextViewer && owned[i].isVisible()) text = (JTextArea) ControlsTest.find((TextViewer) owned[i], JTextArea.class, null);
        assertNotNull(text);
        assertTrue(text.getText().contains("Subscribe..."));
        assertTrue(text.getText().contains("callback socket"));
    }

    @Test
    public void unsubscribeAllEmptiesTheSubscription() throws Exception
    {
        WaveformSettings settings = new WaveformSettings();
        settings.getSubscriptionSettings().addChannel(new ChannelSettings("STN01.BHZ", 1000, false, false, true));
        startApp(settings);
        clickMenu("Trace", "Unsubscribe All");
        // Zero channels in the caller's settings shows that the menu action edited the same
        // settings instance the app was started with.
        assertEquals(0, settings.getSubscriptionSettings().getNumChannels());
    }

    @Test
    public void settingsSurviveASaveAndALoad() throws Exception
    {
        File file = File.createTempFile("waveform", ".ini");
        file.deleteOnExit();
        WaveformSettings settings = new WaveformSettings();
        settings.getSubscriptionSettings().addChannel(new ChannelSettings("STN01.BHZ", 500, false, true, false));
        settings.getConnectionSettings().setConnect(true);
        settings.setWindowBounds(new Rectangle(10, 20, 700, 500));
        settings.save(file);

        WaveformSettings loaded = WaveformSettings.loadWaveformSettings(file.getPath());
        // Besides being equal to the saved object, the loaded copy must keep the exact window
        // bounds and remember the file it was read from.
        assertEquals(settings, loaded);
        assertEquals(new Rectangle(10, 20, 700, 500), loaded.getWindowBounds());
        assertEquals(file, loaded.getFile());

        // A path that does not exist yields default settings rather than an error.
        WaveformSettings missing = WaveformSettings.loadWaveformSettings(file.getPath() + ".none");
        assertEquals(new WaveformSettings(), missing);
    }
}
