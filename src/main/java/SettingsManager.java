import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JOptionPane;

/** Manages a collection of settings.
 * The settings manager is responsible for managing a set of Settings.  It keeps
 * track of where the settings came from and when they are out-of-date. It will
 * load/save the settings to a file on disk.  It can also compare the current
 * settings to the last settings that were saved to a file.
 * @see Settings
 */

public class SettingsManager
{
    // private data members
    private Frame parent;
    /**
     * The live settings object that is edited and loaded into in place.
     */
    private Settings settings;
    /**
     * Copy taken at the last load or save; any difference from settings counts as unsaved changes.
     */
    private Settings savedSettings;

    /** Dialog used to get the names for file->Open. */
    private FileDialog openFileDialog;

    /** Dialog used to get the names for file->Save. */
    private FileDialog saveFileDialog;

    /** Construct a settings manager.
     * @param settings the settings to manage
     * @param parent the parent frame. This is used to create dialogs and file
     * selectors that display popup message boxes.
     */

    public
    SettingsManager(Settings settings,  Frame parent)
    {
        this.settings = settings;
        // Snapshot taken at construction, so the settings passed in count as unchanged until they
        // are edited.
        this.savedSettings = this.settings.copy();
        this.parent   = parent;

        // Must run after parent is assigned, since both dialogs are created on it.
        this.initFileDialogs();
    }


    protected void initFileDialogs() {
        this.openFileDialog = new FileDialog(parent);
        openFileDialog.setMode(FileDialog.LOAD);
        openFileDialog.setTitle("Open");
        
        this.saveFileDialog = new FileDialog(parent);
        saveFileDialog.setMode(FileDialog.SAVE);
        saveFileDialog.setTitle("Save As");
    }
    
    /** Asks the user for the file to open with file->Load.
     * @return the selected file, or null if the user cancelled
     */
    protected File getOpenFileName() {

        // save the current directory and file so we can restore them
        // if the user presses the cancel button
        String directory = this.openFileDialog.getDirectory();
        String file = this.openFileDialog.getFile();

        // show the file select dialog and get the file name provided
        openFileDialog.setVisible(true);
        String fileName = openFileDialog.getFile();
        
        // if the user pressed a cancel button, restore the old
        // dir and file and return
    if (fileName == null) {
            openFileDialog.setDirectory(directory);
            openFileDialog.setFile(file);
            return null;
        }
        
        // create the file using the directory and file selected
        // and return it
        return new File(openFileDialog.getDirectory(), fileName);
    }
    
    /** Asks the user for the file to save to with file->Save.
     * @return the selected file, or null if the user cancelled
     */
    protected File getSaveFileName() {

        // save the current directory and file so we can restore them
        // if the user presses the cancel button
        String directory = this.saveFileDialog.getDirectory();
        String file = this.saveFileDialog.getFile();

        // initialize the save dialog to the file name that the 
        // settings were loaded from or saved to previously
        if (settings.getFile() != null) {
            // Only the file name is preset; the directory stays wherever this dialog was last
            // left.
            this.saveFileDialog.setFile(settings.getFile().getName());
        }

        // show the file select dialog and get the file name provided
        saveFileDialog.setVisible(true);
        String fileName = saveFileDialog.getFile();
        // Read straight after the dialog closes, before the cancel branch can reset the directory.
        String newDirectory = saveFileDialog.getDirectory();
        
        // if the user pressed a cancel button, restore the old
        // dir and file and return
        if (fileName == null) {
            saveFileDialog.setDirectory(directory);
            saveFileDialog.setFile(file);
            return null;
        }
        
        // create the file using the directory and file selected
        // and return it
        return new File(newDirectory, fileName);
    }

    /**
     * The file and snapshot are updated only after save returns without an IOException. On failure
     * both stay as they were, so okToLoseSettings still sees unsaved changes.
     */
    void saveSettings(File file) {
        try {
            FileOutputStream fOut = new FileOutputStream(file);
            settings.save(fOut);
            settings.setFile(file);
            savedSettings = settings.copy();
        } catch (IOException e) {
            JOptionPane.showMessageDialog(parent,
                "Unable to save settings to file:\n" + file.getAbsolutePath() + 
                    "\n\n" + e.getMessage(),
                "Save Settings",
                JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * A missing file only shows a warning and leaves the settings, file and snapshot unchanged.
     */
    protected void loadSettings(File file) {

        if (!file.exists()) {
            JOptionPane.showMessageDialog(parent, 
                "Cannot find settings file:\n" + file.getAbsolutePath(),
                "Open Settings",
                JOptionPane.WARNING_MESSAGE);
            return;
        }

        try {
            FileInputStream fIn = new FileInputStream(file);

            // load the settings into a temporary object.  if there is an
            // error loading the settings, we don't want it to overwrite
            // the settings currently being used.
            Settings newSettings = settings.load(fIn);
            
            // populate the current settings object with the newly loaded
            // settings
            settings.applySettings(newSettings);
            // The file and snapshot are set after applySettings, so freshly loaded settings count
            // as saved.
            settings.setFile(file);

            savedSettings  = settings.copy();
            
        } catch (IOException e) {
            // The current settings stay unchanged only when load throws before applySettings runs.
            JOptionPane.showMessageDialog(parent,
                "Unable to load settings from file:\n" + file.getAbsolutePath() + 
                    "\n\n" + e.getMessage(),
                "Load Settings",
                JOptionPane.WARNING_MESSAGE);
        }
    }

    /** Returns true if it is ok to lose the current settings.
     * If the current settings differ from the most recently saved settings
     * then we ask the user whether to save the settings before 
     * continuing, so that they don't get lost by accident.  If the user 
     * chooses not to save the settings (by clicking on the No button) then we 
     * return true to indicate that it is ok to lose the settings.  If the user
     * chooses to cancel the operation (by pressing the Cancel button) then we
     * return false to indicate that it is not ok to lose the settings.
     */
    boolean okToLoseSettings() {
        
        // if there have been no changes, then it is ok to lose the settings
        if (settings.equals(savedSettings)) {
            return true;
        }
    
        // Results as read below: YES saves first, NO discards, and any other value cancels.
        SaveDialog dialog = new SaveDialog(parent);
        // use the file that the settings were loaded from or saved to last or null
        if (settings.getFile() != null) {
            dialog.setFile(settings.getFile().getName());
        }
        dialog.setVisible(true);

        // if the user pressed the yes button, save the settings first
        if (dialog.getResult() == SaveDialog.YES) {
            // This may fall through to Save As. If the user cancels that dialog, or the save
            // fails, the settings still differ from the snapshot and false is returned.
            this.doSaveAction();
            
            // if the user had a problem saving the settings, return 
            // false and assume that it is not ok to lose the settings.
            if (!settings.equals(savedSettings)) {
                return false;
            }
            // the user successfully saved the settings, so it is ok
            // to lose them now.
            return true;
        }
        
        // the user pressed the No button, so return true
        if (dialog.getResult() == SaveDialog.NO) {
            return true;
        }

        // otherwise, the user pressed the cancel button.
        return false;
    }

    /** When doLoadAction is called the user is first asked if it is ok to lose
     * any unsaved settings.  If okToLoseSettings returns false, we don't
     * proceed.  If it is ok to lose the settings then the user is asked for
     * the file to load the settings from.  If a file is selected and it exists
     * then the settings are loaded.  If there are any problems reading the 
     * settings from the file, then an error message will be displayed and the
     * current settings will remain unchanged.
     */
    protected void doLoadAction() {
        // ask the user if it is ok to lose the current settings.
        if (!okToLoseSettings()) {
            return;
        }

        // ask the user what file to load the settings from.
        File file = getOpenFileName();
        if (file != null) {
            // if the file exists, it is loaded.
            loadSettings(file);
        }
    }

    /** Save the settings to the file specified in this.settings. */
    protected void doSaveAction() {
        // if the settings have not been saved to a file yet
        // then we do what a save as action would do
        if (settings.getFile() == null) {
            // With no file yet, cancelling Save As leaves the file null, and no save happens.
            this.doSaveAsAction();
        } else {
            // save the settings to the current file
            this.saveSettings(settings.getFile());
        }
    }

    /** Save the settings to a user supplied file. */
    protected void doSaveAsAction() {
        // get the save as file name from the user
        File file = getSaveFileName();
    
        // if the returned file name is null, then do nothing
        // because that's what the user wants
        if (file != null) {
            saveSettings(file);
        }
    }
}
