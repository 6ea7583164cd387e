/*
 * Builds a Swing panel that edits a Delay effect: six Control widgets set left and right delay
 * time and feedback plus dry and wet mix, and three checkboxes set the linked and per-side
 * inverted flags. Each user change goes from a listener method to the matching Delay setter, then
 * updateData copies every value the effect now holds back into all the widgets. Clicking a Control
 * selects that parameter's Automation object and opens a popup whose single visible item turns
 * automation on or off. The nested FocusPolicy fixes a Tab order over the widgets' fields, sliders
 * and checkboxes. The constructor must assign delay before it calls updateData, because updateData
 * reads the effect's fields directly.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EffectPanelInterface;
import com.evdelor.util.control.Control;
import com.evdelor.util.control.ControlEvent;
import com.evdelor.util.control.ControlListener;
import com.evdelor.util.debug.ObfuscatedString;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.sound.sampled.AudioFormat;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * User interface for the delay effect.
 * 
**/
public class DelayPanel extends JPanel implements EffectPanelInterface,ControlListener,ActionListener,ItemListener
    {
    /**
     * Each Control is read by FocusPolicy through its getField and getSlider parts, so these
     * fields also fix the keyboard order.
     */
    Control      leftDelayTime;
    Control      leftFeedback;
    Control      rightDelayTime;
    Control      rightFeedback;
    Control      dryMix;
    Control      wetMix;

    /**
     * The per-side boxes drive the effect's inverted flags, not an enabled state; enabled drives
     * the linked flag.
     */
    JCheckBox    leftEnabled;
    JCheckBox    rightEnabled;
    JCheckBox    enabled;

    /**
     * The popup is shared by all six controls; controlClicked points automation at the clicked
     * parameter before showing it.
     */
    private JPopupMenu     popupMenu;
    private JMenuItem      showAutomationItem;
    private JMenuItem      hideAutomationItem;
    /**
     * Holds the Automation of the control most recently clicked; it stays null until the first
     * click, and actionPerformed acts on whatever it holds.
     */
    private Automation     automation;
    /**
     * The effect being edited; updateData reads its public fields and the listeners call its
     * setters.
     */
    private Delay          delay;

    /**
     * Create a new delay UI.
     *
     * @param e the effect to take control over.
     * @param format the format of the stream for this effect panel.
     *
    **/
    public DelayPanel(Delay e, AudioFormat format)
        {
        // Two nested panels hold the layout: p1 carries the labels, controls and side checkboxes
        // in one grid, and p2 below it carries the linked checkbox.
        super();
        GridBagLayout           l  = new GridBagLayout();
        GridBagConstraints      c  = new GridBagConstraints();
        setLayout(l);
        // Grid of p1: column 0 holds the left label, left delay time and left checkbox; column 1
        // the left feedback; columns 2 and 3 mirror them for the right side; columns 4 and 5 hold
        // dry and wet mix. Row 0 has labels, row 1 the controls and row 4 the checkboxes.
        JPanel                  p1 = new JPanel();
        GridBagLayout           l2 = new GridBagLayout();
        GridBagConstraints      c2 = new GridBagConstraints();
        p1.setLayout(l2);

        /*
        ** Create left column label.
        */
        JLabel					lab=new JLabel(e.strings.get(
                            new ObfuscatedString(new long[]
                            {
                            4712927404258943393L,
							-5733099582542755843L,
                            }).toString()));
        // c2 is reused for every component in p1, so fields set here (fill, anchor, weightx) and
        // later insets carry over to each following component unless reset.
        c2.gridx=0;
        c2.gridy=0;
        c2.weightx=1;
        c2.weighty=0;
        c2.fill=GridBagConstraints.BOTH;
        c2.anchor=GridBagConstraints.NORTHWEST;
        l2.setConstraints(lab,c2);
        p1.add(lab);

		/*
		** Create left delay time control.
		*/
		leftDelayTime=new Control();
		leftDelayTime.setLabelText(e.strings.get(
                            new ObfuscatedString(new long[]
                            {
                            -4439423259805045965L,
							-8034786891941066439L,
							6754590267065408210L,
                            }).toString()));
		// Delay time and feedback both span 0 to 1 but use different display settings; both must
		// be configured before create() is called, which appears to build the widget from these
		// settings.
		leftDelayTime.setMinimum(0);
		leftDelayTime.setMaximum(1);
		// Math.round on the whole number 200 returns 200 unchanged; the tick spacing 200 and page
		// 50 stand in the same ratio to the scale 1000 as 20 and 5 do to the feedback scale 100, a
		// fifth and a twentieth.
		leftDelayTime.setMajorTicks(Math.round(200));
		leftDelayTime.setPage(50);
		// Scale 1000 with 0 decimals sets how the 0 to 1 value is shown, unlike the scale of 100
		// used by feedback and mix.
		leftDelayTime.setScale(1000);
		leftDelayTime.setDecimals(0);
		leftDelayTime.setOrientation(1);
		leftDelayTime.setExponential(false);
		leftDelayTime.setToolTipText(e.strings.get(
                          new ObfuscatedString(new long[]
                          {   -6349470782154658494L,
                              8326326805721866907L,
                              8486752298755229498L,
                              497963551564812833L,
                          }).toString()));
		leftDelayTime.setLanguage(e.strings);
		leftDelayTime.create();
		leftDelayTime.addControlListener(this);
		// Row 1 takes the vertical weight, so the controls stretch while the label row, at weighty
		// 0, keeps its natural height.
		c2.gridy=1;
		c2.weighty=1;
		// This top inset of 5 stays in c2 for all later components in p1, including the checkboxes
		// and the right column.
		c2.insets.top=5;
		l2.setConstraints(leftDelayTime,c2);
		p1.add(leftDelayTime);

		/*
		** Create left feedback control.
		*/
		leftFeedback=new Control();
		leftFeedback.setLabelText(e.strings.get(
                            new ObfuscatedString(new long[]
                            {
                            -8658892636828227364L,
							8993362810919712468L,
							5057757689422009977L,
                            }).toString()));
		leftFeedback.setMinimum(0);
		leftFeedback.setMaximum(1);
		leftFeedback.setMajorTicks(Math.round(20));
		leftFeedback.setPage(5);
		leftFeedback.setScale(100);
		leftFeedback.setDecimals(0);
		leftFeedback.setOrientation(1);
		leftFeedback.setExponential(false);
		leftFeedback.setToolTipText(e.strings.get(
                          new ObfuscatedString(new long[]
                          {   -3686016869741497693L,
                              4988591122409123796L,
                              -202476796483786514L,
                              7501952433634804603L,
                          }).toString()));
		leftFeedback.setLanguage(e.strings);
		leftFeedback.create();
		leftFeedback.addControlListener(this);
		// Feedback sits one column right of delay time, with a 5-pixel gap from the left inset.
		c2.gridx=1;
		c2.insets.left=5;
		l2.setConstraints(leftFeedback,c2);
		p1.add(leftFeedback);

		/*
		** Create left inverted checkbox.
		*/
		leftEnabled=new JCheckBox(e.strings.get(
                            new ObfuscatedString(new long[]
                            {
                            4565638253557424232L,
							8715336232581488138L,
                            }).toString()));
		leftEnabled.setToolTipText(e.strings.get(
                          new ObfuscatedString(new long[]
                          {   -6859515769010257951L,
                              -8283961249796081859L,
                              -774278116029661681L,
							  9010845555215497246L,
							  2756017768969724356L,
							  -5877724637743408604L,
							  -9062689786278727340L,
                          }).toString()));
		leftEnabled.addItemListener(this);
		// Row 4 leaves rows 2 and 3 empty; GridBagLayout gives rows with no components no height,
		// so the checkbox sits directly below the controls. weighty is still 1 and insets.left
		// still 5 here, carried from the feedback step.
		c2.gridx=0;
		c2.gridy=4;
		l2.setConstraints(leftEnabled,c2);
		p1.add(leftEnabled);

        /*
        ** Create right column label.
        */
        JLabel					lab2=new JLabel(e.strings.get(
                            new ObfuscatedString(new long[]
                            {
                            -510758964264815361L,
							-7325802615351609339L,
                            }).toString()));
        // Column 2 starts the right group; weighty returns to 0 for the label row.
        c2.gridx=2;
        c2.gridy=0;
        c2.weighty=0;
        // The 20-pixel left inset separates the right group from the left one; later steps reset
        // it to 5 or 20 as each column needs.
        c2.insets.left=20;
        l2.setConstraints(lab2,c2);
        p1.add(lab2);

		/*
		** Create right delay time control.
		*/
		rightDelayTime=new Control();
		// The right controls reuse the same label and tooltip keys as the left ones, so both
		// columns show identical captions and differ only by the column label above.
		rightDelayTime.setLabelText(e.strings.get(
                            new ObfuscatedString(new long[]
                            {
                            -4439423259805045965L,
							-8034786891941066439L,
							6754590267065408210L,
                            }).toString()));
		rightDelayTime.setMinimum(0);
		rightDelayTime.setMaximum(1);
		rightDelayTime.setMajorTicks(Math.round(200));
		rightDelayTime.setPage(50);
		rightDelayTime.setScale(1000);
		rightDelayTime.setDecimals(0);
		rightDelayTime.setOrientation(1);
		rightDelayTime.setExponential(false);
		rightDelayTime.setToolTipText(e.strings.get(
                          new ObfuscatedString(new long[]
                          {   -6349470782154658494L,
                              8326326805721866907L,
                              8486752298755229498L,
                              497963551564812833L,
                          }).toString()));
		rightDelayTime.setLanguage(e.strings);
		rightDelayTime.create();
		rightDelayTime.addControlListener(this);
		c2.gridy=1;
		c2.weighty=1;
		c2.insets.top=5;
		l2.setConstraints(rightDelayTime,c2);
		p1.add(rightDelayTime);

		/*
		** Create right feedback control.
		*/
		rightFeedback=new Control();
		rightFeedback.setLabelText(e.strings.get(
                            new ObfuscatedString(new long[]
                            {
                            -8658892636828227364L,
							8993362810919712468L,
							5057757689422009977L,
                            }).toString()));
		rightFeedback.setMinimum(0);
		rightFeedback.setMaximum(1);
		rightFeedback.setMajorTicks(Math.round(20));
		rightFeedback.setPage(5);
		rightFeedback.setScale(100);
		rightFeedback.setDecimals(0);
		rightFeedback.setOrientation(1);
		rightFeedback.setExponential(false);
		rightFeedback.setToolTipText(e.strings.get(
                          new ObfuscatedString(new long[]
                          {   -3686016869741497693L,
                              4988591122409123796L,
                              -202476796483786514L,
                              7501952433634804603L,
                          }).toString()));
		rightFeedback.setLanguage(e.strings);
		rightFeedback.create();
		rightFeedback.addControlListener(this);
		// Column 3 with inset 5 mirrors the left feedback placement in column 1.
		c2.gridx=3;
		c2.insets.left=5;
		l2.setConstraints(rightFeedback,c2);
		p1.add(rightFeedback);

		/*
		** Create right inverted checkbox.
		*/
		rightEnabled=new JCheckBox(e.strings.get(
                            new ObfuscatedString(new long[]
                            {
                            7185000543795970339L,
							7878874753394779302L,
                            }).toString()));
		rightEnabled.setToolTipText(e.strings.get(
                          new ObfuscatedString(new long[]
                          {   -6859515769010257951L,
                              -8283961249796081859L,
                              -774278116029661681L,
							  9010845555215497246L,
							  2756017768969724356L,
							  -5877724637743408604L,
							  -9062689786278727340L,
                          }).toString()));
		rightEnabled.addItemListener(this);
		// weighty is set back to 0 here, where the left checkbox kept the weight of 1 it inherited
		// from the controls above it.
		c2.gridx=2;
		c2.gridy=4;
		c2.weighty=0;
		c2.insets.left=20;
		l2.setConstraints(rightEnabled,c2);
		p1.add(rightEnabled);

		/*
		** Create dry mix control.
		*/
		dryMix=new Control();
		// Dry mix uses the same 0 to 1 range, scale 100 and ticks as feedback.
		dryMix.setLabelText(e.strings.get(
                            new ObfuscatedString(new long[]
                            {
                            4609681695729661987L,
							-7821912689760891450L,
                            }).toString()));
		dryMix.setMinimum(0);
		dryMix.setMaximum(1);
		dryMix.setMajorTicks(Math.round(20));
		dryMix.setPage(5);
		dryMix.setScale(100);
		dryMix.setDecimals(0);
		dryMix.setOrientation(1);
		dryMix.setExponential(false);
		dryMix.setToolTipText(e.strings.get(
                          new ObfuscatedString(new long[]
                          {   -8813849804855657815L,
                              -2569149120516594666L,
                              -2886245735083546771L,
                          }).toString()));
		dryMix.setLanguage(e.strings);
		dryMix.create();
		dryMix.addControlListener(this);
	    // Dry mix has no label above it and goes straight into row 1 at column 4; weighty and the
	    // 20-pixel gap are set again because the right checkbox step changed them.
	    c2.gridx=4;
        c2.gridy=1;
		c2.weighty=1;
		c2.insets.left=20;
		l2.setConstraints(dryMix,c2);
		p1.add(dryMix);

		/*
		** Create wet mix control.
		*/
		wetMix=new Control();
		wetMix.setLabelText(new ObfuscatedString(new long[]
                            {
                            8829542086706293661L,
							4560480210685292347L,
                            }).toString());
		wetMix.setMinimum(0);
		wetMix.setMaximum(1);
		wetMix.setMajorTicks(Math.round(20));
		wetMix.setPage(5);
		wetMix.setScale(100);
		wetMix.setDecimals(0);
		wetMix.setOrientation(1);
		wetMix.setExponential(false);
		wetMix.setToolTipText(e.strings.get(
                          new ObfuscatedString(new long[]
                          {   2255029250168311154L,
                              -4654969614044261652L,
                              5430828702455737154L,
                          }).toString()));
		wetMix.setLanguage(e.strings);
		wetMix.create();
		wetMix.addControlListener(this);
	    // Wet mix follows dry mix in column 5 with the smaller 5-pixel gap, keeping the mix pair
	    // visually grouped.
	    c2.gridx=5;
		c2.insets.left=5;
		l2.setConstraints(wetMix,c2);
		p1.add(wetMix);

        // p1 fills row 0 of the outer grid and takes all vertical weight, so extra height goes to
        // the controls.
        c.gridx=0;
        c.gridy=0;
        c.weightx=0;
        c.weighty=1;
        c.anchor=GridBagConstraints.NORTHWEST;
        c.fill=GridBagConstraints.BOTH;
        l.setConstraints(p1,c);
		add(p1);

        // p2 is a second row holding the linked checkbox and an empty filler panel.
        JPanel                  p2 = new JPanel();
        GridBagLayout           l3 = new GridBagLayout();
        GridBagConstraints      c3 = new GridBagConstraints();
        p2.setLayout(l3);
		/*
	    ** Create enable checkbox.
	    */
	    enabled=new JCheckBox(e.strings.get(
                            new ObfuscatedString(new long[]
                            {
                            -9161468275868030085L,
							-5581611554007027204L,
                            5869927854805136879L,
                            }).toString()));
	    enabled.addItemListener(this);
	    enabled.setToolTipText(e.strings.get(
                          new ObfuscatedString(new long[]
                          {   3288709865275250470L,
                              -5937015153392855349L,
							  8229511776606576776L,
                              4716843470696016020L,
                              1936391347984487799L,
                              5380619117475720307L,
                              2644801334122951710L,
                              -7660516525723262450L,
                              3095758329111222701L,
                          }).toString()));
	    c3.gridx=0;
	    c3.gridy=0;
	    c3.weightx=0;
	    c3.weighty=1;
	    c3.anchor=GridBagConstraints.NORTHWEST;
	    // NONE keeps the checkbox at its natural size in the north-west corner.
	    c3.fill=GridBagConstraints.NONE;
	    l3.setConstraints(enabled,c3);
	    p2.add(enabled);
        // The empty p3 takes weightx 1 and fills, soaking up the spare width so the checkbox stays
        // pinned at the left.
        JPanel                  p3 = new JPanel();
        c3.gridx=1;
        c3.weightx=1;
        c3.fill=GridBagConstraints.BOTH;
        l3.setConstraints(p3,c3);
        p2.add(p3);
        // The checkbox row gets no vertical weight and a 5-pixel gap below p1.
        c.gridy=1;
        c.weighty=0;
        c.insets.top=5;
		l.setConstraints(p2,c);
		add(p2);

		/*
		** Create popupmenu with automation options.
		*/
		popupMenu=new JPopupMenu();
		// JPopupMenu.add(String) creates and returns a JMenuItem, kept here so actionPerformed and
		// controlClicked can tell the two items apart.
		showAutomationItem=popupMenu.add(e.strings.get(
                            new ObfuscatedString(new long[]
                            {
                            1034803758684860771L,
							4209646436023784365L,
							683783342693354562L,
                            }).toString()));
		showAutomationItem.addActionListener(this);
		hideAutomationItem=popupMenu.add(e.strings.get(
                            new ObfuscatedString(new long[]
                            {
                            -5777802930370123489L,
							-4800707568967915401L,
							-1141421118009138051L,
							2471609691690518909L,
                            }).toString()));
		hideAutomationItem.addActionListener(this);
		// No automation target exists until a control is clicked; controlClicked sets it before
		// the popup can be shown.
		automation=null;

        // delay must be set before updateData below, which reads its fields to fill in the
        // widgets.
        delay = e;
        /*
        ** Set up keyboard focus.
        */
        setFocusTraversalPolicy(new FocusPolicy(this));
        // Fills every widget with the effect's current values, so the panel opens showing the
        // effect's state rather than the controls' defaults.
        updateData();
        }

    /**
     * Swaps the edited effect while keeping the widgets; null or any non-Delay effect is ignored
     * and the old one kept. The widgets are not refreshed here, so they show the new effect's
     * values only once updateData runs.
     */
    public void setEffect(EffectInterface e)
        {
        if(e==null)
            return;
        if(!(e instanceof Delay))
            return;
        delay=(Delay)e;
        }

    /**
     * Handles the two popup items; each calls setIsActive on the automation chosen by the last
     * controlClicked, which ran before the popup appeared.
     */
    public void actionPerformed(ActionEvent ae)
        {
        // Only one of the two items is visible at a time (see controlClicked), so the user can
        // only turn on inactive automation or turn off active automation.
        if(ae.getSource()==showAutomationItem)
            {
			automation.setIsActive(true,true);
			}
		else if(ae.getSource()==hideAutomationItem)
			automation.setIsActive(false,true);
		}

    /**
     * Called when a checkbox has been pressed. Updates the effect.
     *
     * @param e information about this event.
     *
     */
    public void itemStateChanged(ItemEvent e)
        {
        // Checkbox changes are always passed to the effect with true as the final flag, since a
        // toggle has no intermediate drag state.
        if(e.getSource()==enabled)
            {
            // After each setter, updateData reloads all widgets; when it calls setSelected with a
            // state that differs, Swing fires this listener again, and that pass finds the state
            // already equal, so the re-entry ends.
            delay.setLinked(enabled.isSelected(),true);
            updateData();
            }
        else if(e.getSource()==leftEnabled)
            {
            delay.setLeftInverted(leftEnabled.isSelected(),true);
            updateData();
            }
        else if(e.getSource()==rightEnabled)
            {
            delay.setRightInverted(rightEnabled.isSelected(),true);
            updateData();
            }
        }

    /**
     * Called when controls are changed. Updates the effect.
     *
     * @param e information about this event.
     *
     */
    public void controlChanged(ControlEvent e)
        {
        // Plain ifs rather than else-if still handle one control per event, because the source
        // matches at most one field.
        if(e.getSource()==leftDelayTime)
            {
            // getIsFinal is passed through so the effect can tell a value still being dragged from
            // the one the user settled on.
            delay.setLeftDelay(e.getValue(),e.getIsFinal());
            updateData();
            }
        if(e.getSource()==leftFeedback)
            {
            delay.setLeftFeedback(e.getValue(),e.getIsFinal());
            updateData();
            }
        if(e.getSource()==rightDelayTime)
            {
            delay.setRightDelay(e.getValue(),e.getIsFinal());
            updateData();
            }
        if(e.getSource()==rightFeedback)
            {
            delay.setRightFeedback(e.getValue(),e.getIsFinal());
            updateData();
            }
        if(e.getSource()==dryMix)
            {
            delay.setDryMix(e.getValue(),e.getIsFinal());
            updateData();
            }
        if(e.getSource()==wetMix)
            {
            delay.setWetMix(e.getValue(),e.getIsFinal());
            updateData();
            }
        }

    /**
     * Called when a control is clicked.
     *
     * @param e information about this event.
     *
     */
    public void controlClicked(ControlEvent e)
                 {
				 // Maps each control to an automation slot: 0 and 1 are left and right delay time,
				 // 2 and 3 left and right feedback, and the mix controls use the Delay constants.
				 // A click from any other source returns before the popup code, leaving automation
				 // unchanged.
				 if(e.getSource()==leftDelayTime)
					automation=delay.getAutomation(0);
				 else if(e.getSource()==rightDelayTime)
					automation=delay.getAutomation(1);
				 else if(e.getSource()==leftFeedback)
					automation=delay.getAutomation(2);
				 else if(e.getSource()==rightFeedback)
					automation=delay.getAutomation(3);
				 else if(e.getSource()==dryMix)
					automation=delay.getAutomation(Delay.AUTOMATION_DRYMIX);
				 else if(e.getSource()==wetMix)
					automation=delay.getAutomation(Delay.AUTOMATION_WETMIX);
				 else
					return;
				 // Visibility follows the current state: for an active automation only the hide
				 // item shows, for an inactive one only the show item.
				 showAutomationItem.setVisible(!automation.getIsActive());
				 hideAutomationItem.setVisible(automation.getIsActive());
				 // The popup opens at the click position relative to the clicked control, which
				 // must be a Component for the cast to hold.
				 popupMenu.show((Component)e.getSource(),e.getX(),e.getY());
				 }

    /**
     * Update data, performed when one of the controls
     * has been updated by the user. Will update the controls
     * with the new values.
     *
     */
    public void updateData()
        {
		        // Every widget is overwritten from the effect's public fields, so values the
		        // effect itself changed or clamped in a setter appear here too.
		        enabled.setSelected(delay.linked);
		        leftDelayTime.setValue(delay.leftDelay);
		        leftFeedback.setValue(delay.leftFeedback);
		        rightDelayTime.setValue(delay.rightDelay);
		        rightFeedback.setValue(delay.rightFeedback);
		        dryMix.setValue(delay.dryMix);
		        wetMix.setValue(delay.wetMix);
		        // The side checkboxes show the inverted flags, matching the setters called in
		        // itemStateChanged.
		        leftEnabled.setSelected(delay.invertLeft);
		        rightEnabled.setSelected(delay.invertRight);
        }

    /**
     * Enable or disable the controls on this panel.
     *
     */
    public void enableControls(boolean enable)
        {
        // Covers all nine interactive widgets; the two column labels are left as they are.
        enabled.setEnabled(enable);
        leftDelayTime.enableControls(enable);
        leftFeedback.enableControls(enable);
        rightDelayTime.enableControls(enable);
        rightFeedback.enableControls(enable);
        dryMix.enableControls(enable);
        wetMix.enableControls(enable);
        leftEnabled.setEnabled(enable);
        rightEnabled.setEnabled(enable);
        }

    /**
     * Focus traversal policy, keyboard navigation.
     */
    static class FocusPolicy extends ContainerOrderFocusTraversalPolicy
        {
        /**
         * The panel whose widgets define the order; the aContainer arguments of the methods below
         * are not used.
         */
        private DelayPanel panel;

        FocusPolicy(DelayPanel p)
            {
            super();
            panel = p;
            }

        /*
        ** Methods that handle where the focus goes.
        */
        public Component getDefaultComponent(Container aContainer)
            {
            // Both the default and first component are the left delay time field, the start of the
            // Tab cycle.
            return panel.leftDelayTime.getField();
            }
        /**
         * The wet mix slider ends the cycle, matching the last step in getComponentAfter before it
         * wraps.
         */
        public Component getLastComponent(Container aContainer)
            {
            return panel.wetMix.getSlider();
            }
        public Component getFirstComponent(Container aContainer)
            {
            return panel.leftDelayTime.getField();
            }
        /**
         * Walks the Tab order backwards, exactly mirroring getComponentAfter; any change to one
         * chain must be made in reverse in the other.
         */
        public Component getComponentBefore(Container aContainer,Component comp)
            {
            // Backwards from the linked checkbox goes to the right checkbox, then up the right
            // column slider-first.
            if(comp==panel.enabled)
                return(panel.rightEnabled);
            if(comp==panel.rightEnabled)
                return(panel.rightFeedback.getSlider());
            if(comp==panel.rightFeedback.getSlider())
                return(panel.rightFeedback.getField());
            if(comp==panel.rightFeedback.getField())
                return(panel.rightDelayTime.getSlider());
            if(comp==panel.rightDelayTime.getSlider())
                return(panel.rightDelayTime.getField());
            if(comp==panel.rightDelayTime.getField())
                return(panel.leftEnabled);
            if(comp==panel.leftEnabled)
                return(panel.leftFeedback.getSlider());
            if(comp==panel.leftFeedback.getSlider())
                return(panel.leftFeedback.getField());
            if(comp==panel.leftFeedback.getField())
                return(panel.leftDelayTime.getSlider());
            if(comp==panel.leftDelayTime.getSlider())
                return(panel.leftDelayTime.getField());
            // From the first field, Shift-Tab wraps to the wet mix slider, the last component.
            if(comp==panel.leftDelayTime.getField())
                return(panel.wetMix.getSlider());
            if(comp==panel.wetMix.getSlider())
                return(panel.wetMix.getField());
            if(comp==panel.wetMix.getField())
                return(panel.dryMix.getSlider());
            if(comp==panel.dryMix.getSlider())
                return(panel.dryMix.getField());
            if(comp==panel.dryMix.getField())
                return(panel.enabled);
            // A component not in the chain, such as one outside this panel's widgets, falls back
            // to the left delay time field.
            return(panel.leftDelayTime.getField());
            }
        /**
         * Forward Tab order: each Control's field then slider, down the left column to its
         * checkbox, then the right column and checkbox, then the linked checkbox, then dry and wet
         * mix, wrapping to the start.
         */
        public Component getComponentAfter(Container aContainer,Component comp)
            {
            if(comp==panel.leftDelayTime.getField())
                return(panel.leftDelayTime.getSlider());
            if(comp==panel.leftDelayTime.getSlider())
                return(panel.leftFeedback.getField());
            if(comp==panel.leftFeedback.getField())
                return(panel.leftFeedback.getSlider());
            if(comp==panel.leftFeedback.getSlider())
                return(panel.leftEnabled);
            if(comp==panel.leftEnabled)
                return(panel.rightDelayTime.getField());
            if(comp==panel.rightDelayTime.getField())
                return(panel.rightDelayTime.getSlider());
            if(comp==panel.rightDelayTime.getSlider())
                return(panel.rightFeedback.getField());
            if(comp==panel.rightFeedback.getField())
                return(panel.rightFeedback.getSlider());
            if(comp==panel.rightFeedback.getSlider())
                return(panel.rightEnabled);
            if(comp==panel.rightEnabled)
                return(panel.enabled);
            // The mix controls come after the linked checkbox in the cycle, although they sit to
            // the right of the side columns on screen.
            if(comp==panel.enabled)
                return(panel.dryMix.getField());
			if(comp==panel.dryMix.getField())
                return(panel.dryMix.getSlider());
            if(comp==panel.dryMix.getSlider())
				return(panel.wetMix.getField());
            if(comp==panel.wetMix.getField())
				return(panel.wetMix.getSlider());
            // The last slider wraps back to the first field, closing the cycle.
            if(comp==panel.wetMix.getSlider())
                return(panel.leftDelayTime.getField());
            // An unknown component restarts navigation at the left delay time field, the same
            // fallback as getComponentBefore.
            return(panel.leftDelayTime.getField());
            }
        }
    }
