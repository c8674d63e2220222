import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 *  Implements a dialog to display a simple, non-editable
 *  multi-line text message to the user.
 */
public class TextViewer extends JDialog
{
    /**
     * The first show sets the size and position. Later shows leave them as the user left them.
     */
    private boolean neverShown = true;
    private JTextArea jta;


    /**
     * Constructs a TextViewer, a JDialog which displays text.
     * @param frame the parent frame.
     * @param title the dialog title.
     * @param modal a dialog can be modal or non-modal.
     *  For the TextViewer, this parameter is almost always set to true.
     */
    public TextViewer(Frame frame, String title, boolean modal)
    {
        super(frame, title, modal);
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        // initialize text dialog
        jta = new JTextArea();
        jta.setFont(new Font("MonoSpaced", Font.PLAIN, 12));
        jta.setWrapStyleWord(true);
        // Long lines scroll horizontally. setWrapStyleWord has no effect while line wrap is off.
        jta.setLineWrap(false);
        jta.setTabSize(4);
        jta.setEnabled(true);
        jta.setEditable(false);
        // Keeps the text readable black if the area is ever disabled.
        jta.setDisabledTextColor(Color.black);
        // Placeholder shown until setText, loadFile or loadResource is called.
        jta.setText("text not initialized");
        contentPane.add(new JScrollPane(jta), BorderLayout.CENTER);
        JButton okButton = new JButton(" OK ");

        JPanel buttonLine = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
        buttonLine.add(okButton);

        contentPane.add(buttonLine, BorderLayout.SOUTH);
        okButton.addActionListener(new OkHandler());

        // The text area and the button hold the focus, so they get the key events too.
        EscapeMonitor escapeMonitor = new EscapeMonitor();
        addKeyListener(escapeMonitor);
        jta.addKeyListener(escapeMonitor);
        okButton.addKeyListener(escapeMonitor);
        // The packed size applies only until the first show, which resizes to 600x350.
        pack();
    }


    class OkHandler implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            setVisible(false);
        }

    }

    /**
     * Dismiss the dialog when escape is pressed.
     */
    class EscapeMonitor implements KeyListener
    {
        public void keyPressed(KeyEvent event)
        {
            if (event.getKeyCode() == KeyEvent.VK_ESCAPE)
            {
                setVisible(false);
            }
        }

        public void keyReleased(KeyEvent event)
        {
            // empty stub
        }

        public void keyTyped(KeyEvent event)
        {
            // empty stub
        }
    }


    /**
     * Set the text to display to the end user
     * @param message the message to show the user
     */
    public void setText(String message)
    {
        jta.setText(message);
    }


    /**
     * Load the text from file and display it to the user.
     * @param filePath the file to display.
     */
    public void loadFile(String filePath)
    {
        // Errors are shown as the dialog text instead of being thrown. Every line, the last
        // included, is stored ending in "\n". An empty file gives empty text.
        File file = new File(filePath);

        StringBuffer sb = new StringBuffer(); // accumulates each line

        try
        {
            @SuppressWarnings("resource")
			FileReader fr = new FileReader(file);
            BufferedReader br = new BufferedReader(fr);
            String s;
            while ((s = br.readLine()) != null)
            {
                sb.append(s);
                sb.append("\n");
            }
            setText(sb.toString());
            br.close();
        }
        catch (FileNotFoundException e)
        {
            // This catch must stay ahead of IOException because FileNotFoundException is its
            // subclass.
            setText("Cannot find the requested file: " +
                     file.getAbsolutePath());
        }
        catch (IOException e)
        {
            // Any lines read before the failure stay in the text, followed by the error message.
            sb.append("I/O Exception reading file " + file.getAbsolutePath());
            sb.append("\n\n" + e.getMessage());
            setText(sb.toString());
        }
    }


    /**
     * Load the text from a resource location to
     * display to the user.
     *
     * @param name the resource name to access.
     */
    public void loadResource(String name)
    {
        // The name resolves relative to this class's package unless it starts with "/". A missing
        // resource returns null rather than throwing.
        InputStream inputStream = getClass().getResourceAsStream(name);
        if (inputStream == null)
        {
            setText("Cannot find requested resource: " + name);
            return;
        }


        StringBuffer sb = new StringBuffer(); // accumulates each line

        try
        {
            @SuppressWarnings("resource")
			InputStreamReader isr = new InputStreamReader(inputStream);
            BufferedReader br = new BufferedReader(isr);
            String s;
            while ((s = br.readLine()) != null)
            {
                sb.append(s);
                sb.append("\n");
            }
            setText(sb.toString());
            br.close();
        }
        catch (IOException e)
        {
            sb.append("I/O Exception reading resource " + name);
            sb.append("\n\n" + e.getMessage());
            setText(sb.toString());
        }
    }

    /**
     * Size and show the dialog the first time, just reveal it subsequently.
     *
     * @param show should the dialog be visible to the user.
     */
    public void setVisible(boolean show)
    {
        if (show && neverShown)
        {
            neverShown = false;
            setSize(600, 350);
            // Places the dialog 40 pixels right of and below the parent's top-left corner.
            setLocation(getParent().getX() + 40, getParent().getY() + 40);
        }
        super.setVisible(show);
    }
}
