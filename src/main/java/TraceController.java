import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

/**
 *  This is the control panel of the trace window which governs
 *  the time width, trace synchronization, freezing, and vertical scale.
 */
public class TraceController extends ControlBar
{
    private TraceSettings settings;
    private WaveformManager manager;

    private IntegerModelTextField hscaleField;
    private IntegerModelTextField vscaleField;
    private BooleanModelCheckBox synchBox;
    private BooleanModelCheckBox trackDC;
    private BooleanModelCheckBox autoScale;


    // ===================================================================

    /**
     * Constructs the trace controller so that the operator can manipulate
     * timebase (horizontal scale) and vertical scale.
     *
     * @param settings the trace settings.
     * @param manager the waveform manager.
     */
    public TraceController(TraceSettings settings, WaveformManager manager)
    {
        // Settings are required because every control below is bound to one of their models.
        if (settings == null)
        {
            throw new IllegalArgumentException("null settings in TraceController");
        }
        this.settings = settings;
        this.manager = manager;


        // time axis

        hscaleField = new IntegerModelTextField(this.settings.getHScaleModel(), 4);
        addLabelledControl(" time width (sec): ", hscaleField, false);

        synchBox = new BooleanModelCheckBox(" synchronize traces",
                                             this.settings.getSynchedModel());
        addLabelledControl("", synchBox, false);

        // Freeze is not backed by a settings model, so it always starts unchecked and is not saved
        // with TraceSettings.
        JCheckBox freeze = new JCheckBox(" freeze", false);
        freeze.addItemListener(new FreezeAction());
        freeze.setHorizontalTextPosition(SwingConstants.LEFT);
        addControl(freeze, false);

        addStretcher();

        // vertical axis

        vscaleField = new IntegerModelTextField(this.settings.getVScaleModel(), 7);
        addLabelledControl(" vertical scale: ", vscaleField, false);

        trackDC = new BooleanModelCheckBox(" track DC",
                                            this.settings.getTrackDCModel());
        addLabelledControl("", trackDC, false);


        autoScale = new BooleanModelCheckBox(" auto",
                                              this.settings.getAutoScaleModel());
        addLabelledControl("", autoScale, false);

        // The listener uses vscaleField and trackDC, so it is added only after both exist.
        this.settings.getAutoScaleModel().addValueListener(new AutoScaleListener());
    }


    class AutoScaleListener implements ValueListener
    {
        public void valueChanged(Object source)
        {
            // In auto mode the manual vertical scale and the DC tracking box cannot be changed.
            boolean isAuto = settings.isAutoScale();
            vscaleField.setEnabled(!isAuto);
            trackDC    .setEnabled(!isAuto);
        }

    }


    /**
     * Stop plotting samples when we are supposed to be frozen
     * by setting the Draw Flag.
     */
    class FreezeAction implements ItemListener
    {
        public void itemStateChanged(ItemEvent event)
        {
            // Drawing is enabled exactly when the freeze box is unchecked.
            manager.setDrawEnabled((event.getStateChange() == ItemEvent.DESELECTED));
        }

    }


}
