/*
 * A Swing panel for editing a time in three text fields (minutes, seconds and milliseconds), laid
 * out in a row with a label between each pair. The text in the fields is the only state. Twelve
 * key actions, bound per field to Up, Down, Page Up and Page Down, parse that text, step it by one
 * or by PAGE, carry into or borrow from the next larger field, and write padded text back. getTime
 * joins the field texts with the label strings and hands the result to
 * TimeString.getTimeFromString. setTime splits a number of seconds into the three fields and
 * prepends an extra string to the minutes text when the time is negative. The static minutes,
 * seconds and miliseconds methods repeat the split in setTime for callers that need the parts
 * without a panel.
 */
package com.evdelor.util.num;

import com.evdelor.util.debug.ObfuscatedString;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
    TimeStringDialog are used to edit time.
**/

public class TimeStringDialog extends JPanel {


    private static final long serialVersionUID = 1L;

    /** The step by which page up and page down change the value of a field. */
    private static final int PAGE = 5;

    /**
     * Holds the minutes as text, which every key action and getTime parse, so the text itself is
     * the stored value; the key actions refuse a downward step below 0 and an upward step above
     * 59.
     */
    private JTextField m_minutesField;
    /**
     * Holds the seconds as text; the key actions wrap it between 00 and 59, borrowing from or
     * carrying into the minutes field.
     */
    private JTextField m_secondsField;
    /**
     * Holds the milliseconds as text in a three-column field; the key actions wrap it between 000
     * and 999, borrowing from or carrying into the seconds field.
     */
    private JTextField m_milisecondsField;

    /**
     * Builds the three fields with their starting text, creates the twelve key actions, binds each
     * to its own field, and then adds the components; the actions only read field text when a key
     * is pressed, so creating them before the bindings and layout is harmless.
     */
    public TimeStringDialog() {
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

        m_minutesField = new JTextField(2);
        // The minutes and seconds fields start from the same string, built from identical long
        // arrays, while the milliseconds field gets its own starting string.
        m_minutesField.setText(new ObfuscatedString(new long[]{-3016316430586813669L, 3706325844996737284L}).toString());

        // This label sits between minutes and seconds; getTime inserts the string built from the
        // same long array between those two values, so the text it parses follows the panel's
        // visible order.
        JLabel label = new JLabel(new ObfuscatedString(new long[]{5984562303412223216L, -6356195242742414701L}).toString());
        label.setBackground(Color.white);

        m_secondsField = new JTextField(2);
        m_secondsField.setText(new ObfuscatedString(new long[]{-3016316430586813669L, 3706325844996737284L}).toString());

        // This label sits between seconds and milliseconds, and getTime uses the same long array
        // for the second separator.
        JLabel label1 = new JLabel(new ObfuscatedString(new long[]{-8884101548808006826L, -6998803638924686367L}).toString());
        label1.setBackground(Color.white);
        m_milisecondsField = new JTextField(3);
        m_milisecondsField.setText(new ObfuscatedString(new long[]{-4495622828988618356L, -1755188210315617796L}).toString());

        // Down in the milliseconds field steps back one millisecond, borrowing a second at 000 and
        // a minute when the seconds are also 00; for example 01:00:000 becomes 00:59:999.
        AbstractAction millisecondsDown = new AbstractAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent a) {
                // Every needed field is parsed before any field is written, so a
                // NumberFormatException from empty or non-numeric text in any of them leaves all
                // three fields unchanged; the other actions follow the same order.
                try {
                    int value = Integer.parseInt(m_milisecondsField.getText());
                    --value;
                    if (value < 0) {
                        // we have to decrease seconds
                        int secs = Integer.parseInt(m_secondsField.getText());
                        --secs;
                        // One millisecond below 000 is 999 of the previous second, so the
                        // milliseconds field wraps here while the seconds field takes the borrow.
                        value = 999;
                        if (secs < 0) {
                            // we have to decrease minutes
                            int mins = Integer.parseInt(m_minutesField.getText());
                            --mins;
                            secs = 59;
                            // The return comes before any setText, so at 00:00:000 all three
                            // fields keep their text instead of the seconds and milliseconds
                            // wrapping on their own.
                            if (mins < 0) {
                                // we cannot decrease minutes
                                return;
                            }
                            String minsText = Integer.toString(mins);
                            // Minutes and seconds are written with two digits, so 7 is shown as
                            // 07; values from 10 upward need no prefix.
                            if (mins < 10) { minsText = "0" + minsText; }
                            m_minutesField.setText(minsText);
                        }
                        String secsText = Integer.toString(secs);
                        if (secs < 10) { secsText = "0" + secsText; }
                        m_secondsField.setText(secsText);
                    }


                    // present the new value
                    String text = Integer.toString(value);
                    // Milliseconds are written with three digits: 5 becomes 005, 42 becomes 042,
                    // and 999 stays as it is.
                    if (value < 10) { text = "00" + text; }
                    else if (value < 100) { text = "0" + text; }
                    m_milisecondsField.setText(text);

                } catch (NumberFormatException nfe) {}
            }
        };

        // Up in the milliseconds field adds one millisecond, carrying into seconds past 999 and
        // into minutes past 59 seconds; for example 00:59:999 becomes 01:00:000, while 59:59:999
        // stays unchanged because the return precedes every write.
        AbstractAction millisecondsUp = new AbstractAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent a) {
                try {
                    int value = Integer.parseInt(m_milisecondsField.getText());
                    ++value;
                    if (value > 999) {
                        // we have to increase seconds
                        int secs = Integer.parseInt(m_secondsField.getText());
                        ++secs;
                        value = 0;
                        if (secs > 59) {
                            // we have to increase minutes
                            int mins = Integer.parseInt(m_minutesField.getText());
                            ++mins;
                            secs = 0;
                            if (mins > 59) {
                                // we cannot increase minutes
                                return;
                            }
                            String minsText = Integer.toString(mins);
                            if (mins < 10) { minsText = "0" + minsText; }
                            m_minutesField.setText(minsText);
                        }
                        String secsText = Integer.toString(secs);
                        if (secs < 10) { secsText = "0" + secsText; }
                        m_secondsField.setText(secsText);
                    }


                    // present the new value
                    String text = Integer.toString(value);
                    if (value < 10) { text = "00" + text; }
                    else if (value < 100) { text = "0" + text; }
                    m_milisecondsField.setText(text);
                } catch (NumberFormatException nfe) {}
            }
        };

        // Page Down in the milliseconds field subtracts PAGE and borrows a second when the result
        // drops below zero.
        AbstractAction millisecondsPageDown = new AbstractAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent a) {
                try {
                    int value = Integer.parseInt(m_milisecondsField.getText());
                    value -= PAGE;
                    if (value < 0) {
                        // we have to decrease seconds
                        int secs = Integer.parseInt(m_secondsField.getText());
                        --secs;
                        // The value is negative here, so adding 1000 wraps it into the previous
                        // second: 3 - 5 = -2 gives 998, with one second borrowed.
                        value = 1000 + value;
                        if (secs < 0) {
                            // we have to decrease minutes
                            int mins = Integer.parseInt(m_minutesField.getText());
                            --mins;
                            secs = 59;
                            if (mins < 0) {
                                // we cannot decrease minutes
                                return;
                            }
                            String minsText = Integer.toString(mins);
                            if (mins < 10) { minsText = "0" + minsText; }
                            m_minutesField.setText(minsText);
                        }
                        String secsText = Integer.toString(secs);
                        if (secs < 10) { secsText = "0" + secsText; }
                        m_secondsField.setText(secsText);
                    }


                    // present the new value
                    String text = Integer.toString(value);
                    if (value < 10) { text = "00" + text; }
                    else if (value < 100) { text = "0" + text; }
                    m_milisecondsField.setText(text);
                } catch (NumberFormatException nfe) {}
            }
        };

        // Page Up in the milliseconds field adds PAGE and carries a second when the result passes
        // 999.
        AbstractAction millisecondsPageUp = new AbstractAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent a) {
                try {
                    int value = Integer.parseInt(m_milisecondsField.getText());
                    value += PAGE;
                    if (value > 999) {
                        // we have to increase seconds
                        int secs = Integer.parseInt(m_secondsField.getText());
                        ++secs;
                        // Subtracting 1000 keeps the overshoot in the next second: 997 + 5 = 1002
                        // leaves 2, written as 002, with one second carried.
                        value -= 1000;
                        if (secs > 59) {
                            // we have to increase minutes
                            int mins = Integer.parseInt(m_minutesField.getText());
                            ++mins;
                            secs = 0;
                            if (mins > 59) {
                                // we cannot increase minutes
                                return;
                            }
                            String minsText = Integer.toString(mins);
                            if (mins < 10) { minsText = "0" + minsText; }
                            m_minutesField.setText(minsText);
                        }
                        String secsText = Integer.toString(secs);
                        if (secs < 10) { secsText = "0" + secsText; }
                        m_secondsField.setText(secsText);
                    }


                    // present the new value
                    String text = Integer.toString(value);
                    if (value < 10) { text = "00" + text; }
                    else if (value < 100) { text = "0" + text; }
                    m_milisecondsField.setText(text);
                } catch (NumberFormatException nfe) {}
            }
        };


        // Down in the seconds field steps back one second and leaves the milliseconds field
        // untouched; at 00 seconds it borrows a minute, and at 00:00 nothing changes.
        AbstractAction secondsDown = new AbstractAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent a) {
                try {
                    int value = Integer.parseInt(m_secondsField.getText());
                    --value;
                    if (value < 0) {
                        // we have to decrease minutes
                        int mins = Integer.parseInt(m_minutesField.getText());
                        --mins;
                        // One second below 00 is 59 of the previous minute.
                        value = 59;
                        if (mins < 0) {
                            // we cannot decrease minutes
                            return;
                        }
                        String minsText = Integer.toString(mins);
                        if (mins < 10) { minsText = "0" + minsText; }
                        m_minutesField.setText(minsText);
                    }


                    // present the new value
                    String text = Integer.toString(value);
                    // Seconds get only a two-digit prefix check, since after the wrap the value
                    // lies between 0 and 59.
                    if (value < 10) { text = "0" + text; }
                    m_secondsField.setText(text);

                } catch (NumberFormatException nfe) {}
            }
        };

        // Up in the seconds field adds one second, turning 59 into 00 and carrying a minute; at
        // 59:59 the carry would pass 59 minutes, so no field changes.
        AbstractAction secondsUp = new AbstractAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent a) {
                try {
                    int value = Integer.parseInt(m_secondsField.getText());
                    ++value;
                    if (value > 59) {
                        // we have to increase minutes
                        int mins = Integer.parseInt(m_minutesField.getText());
                        ++mins;
                        value = 0;
                        if (mins > 59) {
                            // we cannot increase minutes
                            return;
                        }
                        String minsText = Integer.toString(mins);
                        if (mins < 10) { minsText = "0" + minsText; }
                        m_minutesField.setText(minsText);
                    }


                    // present the new value
                    String text = Integer.toString(value);
                    if (value < 10) { text = "0" + text; }
                    m_secondsField.setText(text);
                } catch (NumberFormatException nfe) {}
            }
        };

        // Page Down in the seconds field subtracts PAGE and borrows a minute when the result is
        // negative.
        AbstractAction secondsPageDown = new AbstractAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent a) {
                try {
                    int value = Integer.parseInt(m_secondsField.getText());
                    value -= PAGE;
                    if (value < 0) {
                        // we have to decrease minutes
                        int mins = Integer.parseInt(m_minutesField.getText());
                        --mins;
                        // Adding 60 to the negative remainder wraps it into the previous minute: 3
                        // - 5 = -2 gives 58.
                        value = 60 + value;
                        if (mins < 0) {
                            // we cannot decrease minutes
                            return;
                        }
                        String minsText = Integer.toString(mins);
                        if (mins < 10) { minsText = "0" + minsText; }
                        m_minutesField.setText(minsText);
                    }


                    // present the new value
                    String text = Integer.toString(value);
                    if (value < 10) { text = "0" + text; }
                    m_secondsField.setText(text);
                } catch (NumberFormatException nfe) {}
            }
        };

        // Page Up in the seconds field adds PAGE and carries a minute when the result passes 59.
        AbstractAction secondsPageUp = new AbstractAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent a) {
                try {
                    int value = Integer.parseInt(m_secondsField.getText());
                    value += PAGE;
                    if (value > 59) {
                        // we have to increase minutes
                        int mins = Integer.parseInt(m_minutesField.getText());
                        ++mins;
                        // Subtracting 60 keeps the overshoot: 57 + 5 = 62 leaves 2, shown as 02,
                        // with one more minute.
                        value -= 60;
                        if (mins > 59) {
                            // we cannot increase minutes
                            return;
                        }
                        String minsText = Integer.toString(mins);
                        if (mins < 10) { minsText = "0" + minsText; }
                        m_minutesField.setText(minsText);
                    }


                    // present the new value
                    String text = Integer.toString(value);
                    if (value < 10) { text = "0" + text; }
                    m_secondsField.setText(text);
                } catch (NumberFormatException nfe) {}
            }
        };



        // Minutes have no larger unit to borrow from, so zero is a floor; Down at 00 leaves the
        // field as it is.
        AbstractAction minutesDown = new AbstractAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent a) {
                try {
                    int value = Integer.parseInt(m_minutesField.getText());
                    --value;
                    if (value < 0) {
                        // we cannot decrease minutes
                        return;
                    }



                    // present the new value
                    String text = Integer.toString(value);
                    if (value < 10) { text = "0" + text; }
                    m_minutesField.setText(text);

                } catch (NumberFormatException nfe) {}
            }
        };

        // Minutes have no larger unit to carry into, so a step to 60 is refused and the field
        // keeps 59.
        AbstractAction minutesUp = new AbstractAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent a) {
                try {
                    int value = Integer.parseInt(m_minutesField.getText());
                    ++value;
                    if (value > 59) {
                        // we cannot increase minutes
                        return;
                    }


                    // present the new value
                    String text = Integer.toString(value);
                    if (value < 10) { text = "0" + text; }
                    m_minutesField.setText(text);
                } catch (NumberFormatException nfe) {}
            }
        };

        // A page step that would go below zero is refused rather than clamped: 03 stays 03 instead
        // of becoming 00.
        AbstractAction minutesPageDown = new AbstractAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent a) {
                try {
                    int value = Integer.parseInt(m_minutesField.getText());
                    value -= PAGE;
                    if (value < 0) {
                        // we cannot decrease minutes
                        return;
                    }


                    // present the new value
                    String text = Integer.toString(value);
                    if (value < 10) { text = "0" + text; }
                    m_minutesField.setText(text);
                } catch (NumberFormatException nfe) {}
            }
        };

        // A page step past 59 is likewise refused: 57 stays 57, since 62 is out of range.
        AbstractAction minutesPageUp = new AbstractAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent a) {
                try {
                    int value = Integer.parseInt(m_minutesField.getText());
                    value += PAGE;
                    if (value > 59) {
                        // we cannot increase minutes
                        return;
                    }


                    // present the new value
                    String text = Integer.toString(value);
                    if (value < 10) { text = "0" + text; }
                    m_minutesField.setText(text);
                } catch (NumberFormatException nfe) {}
            }
        };


        // Each field's InputMap, active while that field has focus, maps a key to an action name,
        // and its ActionMap maps that name to an action; the name for a key is built from the same
        // long array in both maps, because different strings would leave the key with no action.
        m_milisecondsField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
                                            new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        m_milisecondsField.getActionMap().put(new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), millisecondsDown);
        m_milisecondsField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
                                            new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        m_milisecondsField.getActionMap().put(new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), millisecondsUp);
        m_milisecondsField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
                                            new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
        m_milisecondsField.getActionMap().put(new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), millisecondsPageDown);
        m_milisecondsField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
                                            new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
        m_milisecondsField.getActionMap().put(new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), millisecondsPageUp);


        // The seconds field uses the same four names, but its own ActionMap binds them to the
        // seconds actions, so the same key steps whichever field has focus.
        m_secondsField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
                                            new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        m_secondsField.getActionMap().put(new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), secondsDown);
        m_secondsField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
                                            new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        m_secondsField.getActionMap().put(new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), secondsUp);
        m_secondsField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
                                            new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
        m_secondsField.getActionMap().put(new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), secondsPageDown);
        m_secondsField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
                                            new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
        m_secondsField.getActionMap().put(new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), secondsPageUp);

        // The minutes field repeats the pattern with the minutes actions, which change only the
        // minutes text.
        m_minutesField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
                                            new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        m_minutesField.getActionMap().put(new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), minutesDown);
        m_minutesField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
                                            new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        m_minutesField.getActionMap().put(new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), minutesUp);
        m_minutesField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
                                            new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
        m_minutesField.getActionMap().put(new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), minutesPageDown);
        m_minutesField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
                                            new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
        m_minutesField.getActionMap().put(new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), minutesPageUp);








        // BoxLayout on the X axis places components in the order they are added, so the row reads
        // minutes, label, seconds, label1, milliseconds from left to right.
        add(m_minutesField);
        add(label);
        add(m_secondsField);
        add(label1);
        add(m_milisecondsField);
    }

    /**
     * These return the same field objects that the key actions edit, so text set through them is
     * what the next key press, getTime or setTime works on.
     */
    public JTextField getMinutesField() { return m_minutesField; }
    public JTextField getSecondsField() { return m_secondsField; }
    public JTextField getMilisecondsField() { return m_milisecondsField; }


    /**
        Uses the content of the internal text-fields and creates the time-value
        for them.
        @return the time value represented by the contents of the
                internal text-fields of the dialog
    **/
    public double getTime() {
        // Rebuilds the text in panel order, joining the fields with strings built from the same
        // long arrays as label and label1, and leaves all parsing to TimeString.getTimeFromString;
        // minutes and seconds are passed exactly as typed, with no padding.
        String s = m_minutesField.getText() + new ObfuscatedString(new long[]{5984562303412223216L, -6356195242742414701L}).toString(); s += m_secondsField.getText();
        // The milliseconds are padded to three digits, so 3 reads as .003, not .3.
        String ms = m_milisecondsField.getText();
        // More cases of the padding: "45" becomes "00045".substring(2) = "045", an empty field
        // becomes "000", and "1234" becomes "0001234".substring(3) = "1234", so text longer than
        // three digits is passed through whole.
        s += new ObfuscatedString(new long[]{-8884101548808006826L, -6998803638924686367L}).toString(); s += ("000" + ms).substring(Math.min(ms.length(), 3));

        return TimeString.getTimeFromString(s);
    }

    /**
        @param time the time value to set the contents of internal text-fields
            of the dialog, so they represent the time
    **/
    public void setTime(double time) {
        // first we have to determine whether it's negative or not
        double t = time;
        // The sign is recorded and the value made positive so that all the splitting below works
        // on the magnitude; the sign appears again only as a prefix on the minutes text.
        boolean isNeg = false;
        if (t < 0) {
            isNeg = true;
            t = -t;
        }

        t = Round.round(t,3); // we have to leave out the insignificant numbers
        // Because t is not negative here, the cast drops the fraction: 125.5 gives 125 whole
        // seconds.
        int t1 = (int)t; // we got the seconds
        // Rounding t*1000 instead of casting keeps a product that lands just below a whole number
        // from losing a millisecond; for 125.5 this gives 125500 - 125000 = 500.
        int t2 = (int)Math.round(t*1000) - t1*1000; // we got the miliseconds
        // 125 seconds gives 2 minutes and 5 remaining seconds; minutes are not capped here, so
        // 3600 seconds writes 60, a value that the Up keys would refuse to reach.
        int min = t1/60; // we got the full minutes
        int sec = t1 - 60*min; // we got the remaining seconds;


        String minutes = new String();
        // The negative marker goes in front of the padding prefix and only into the minutes field;
        // the seconds and milliseconds text never carries a sign.
        if (isNeg == true) {
            minutes += new ObfuscatedString(new long[]{211635025256860584L, 8391824598693727900L}).toString();
        }
        // Minutes below 10 get the padding prefix built from the same long array that setTime uses
        // for seconds below 10 and milliseconds from 10 to 99.
        if (min < 10) {
            minutes += new ObfuscatedString(new long[]{479433690142809098L, 5298076837883753649L}).toString();
        }
        minutes += Integer.toString(min);
        m_minutesField.setText(minutes);

        String seconds = new String();
        if (sec < 10) {
            seconds += new ObfuscatedString(new long[]{479433690142809098L, 5298076837883753649L}).toString();
        }
        seconds += Integer.toString(sec);
        m_secondsField.setText(seconds);

        String milis = new String();
        // Milliseconds below 10 take the prefix built from the same long array as the starting
        // text of the minutes and seconds fields, and values from 10 to 99 take the prefix used
        // for the minutes and seconds padding.
        if (t2 < 10) {
            milis += new ObfuscatedString(new long[]{-3016316430586813669L, 3706325844996737284L}).toString();
        } else if (t2 < 100) {
            milis += new ObfuscatedString(new long[]{479433690142809098L, 5298076837883753649L}).toString();
        }
        milis += Integer.toString(t2);
        m_milisecondsField.setText(milis);
    }

    /**
        Returns the number of minutes for the specified time (postive, total >= 0).
        @param time a possitive value of time
        @return the number of minutes for the specified time_code
    **/
    public static int minutes(double time) {
        // Uses the same rounding, truncation and division as setTime, without touching any field;
        // the sign is dropped, so -125.5 gives 2, and nothing caps the result, so 3600 gives 60.
        double t = time;
        if (t < 0) { t = -t; } // we have to use just the positive values
        t = Round.round(t,3);
        int min = ((int)t)/60; // we got the minutes
        return min;
    }//minutes

    /**
        Returns the number of seconds for the specified time (postive, seconds >= 0 && total <= 59).
        @param time a possitive value of time
        @return the number of seconds for the specified time_code
    **/
    public static int seconds(double time) {
        double t = time;
        if (t < 0) { t = -t; } // we have to use just the positive values
        // Rounds before the cast, as setTime does, so the result matches the seconds that setTime
        // writes: 125.5 gives 125, and 125 - 2*60 leaves 5.
        int t1 = (int)Round.round(t,3); // we got the seconds
        int min = t1/60; // we got the minutes
        int sec = t1 - min*60; // we got the remaining seconds
        return sec;
    }

    /**
        Returns the number of miliseconds for the specified time (postive, miliseconds >= 0 && total  <= 999).
        @param time a possitive value of time
        @return the number of miliseconds for the specified time_code
    **/
    public static int miliseconds(double time) {
        // Repeats the millisecond arithmetic of setTime, so for any time it returns the number
        // that setTime shows in the milliseconds field: 125.5 gives 500, and -2.25 gives 250
        // because the sign is dropped first.
        double t = time;
        if (t < 0) { t = -t; } // we have to use just the positive values
        t = Round.round(t,3); // we have to leave out the insignificant numbers
        int t1 = (int)t; // we got the seconds
        int t2 = (int)Math.round(t*1000) - t1*1000; // we got the miliseconds
        return t2;
    }

    /**
     * Puts the same tooltip on each of the three fields; super.setToolTipText is not called, so
     * this call gives no tooltip to the panel itself or to the two labels.
     */
    public void setToolTipText(String text) {
        m_minutesField.setToolTipText(text);
        m_secondsField.setToolTipText(text);
        m_milisecondsField.setToolTipText(text);
    }
}
