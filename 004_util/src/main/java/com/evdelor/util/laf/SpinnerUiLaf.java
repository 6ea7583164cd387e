/*
 * Spinner delegate that gives the spinner an opaque text-field background with a one pixel
 * LAF.BORDERCOLOR frame and swaps the arrow buttons for icon-only buttons. BasicSpinnerUI calls
 * createNextButton and createPreviousButton while installing. Each picks one of two classpath
 * icons depending on LAF.DARK, removes the button border and attaches the superclass listeners
 * that step the value.
 */
package com.evdelor.util.laf;

import com.evdelor.util.debug.ObfuscatedString;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSpinnerUI;

public class SpinnerUiLaf extends BasicSpinnerUI {

    public static ComponentUI createUI(JComponent b) {
        return new SpinnerUiLaf();
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        // Opaque, so the spinner actually paints the LAF.BACKGROUNDTEXTFIELD fill set on the next
        // line.
        c.setOpaque(true);
        c.setBackground(LAF.BACKGROUNDTEXTFIELD);
        c.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, LAF.BORDERCOLOR));
    }

    @Override
    public void uninstallUI(JComponent c) {
        // Only opacity is reset here, before the superclass uninstall runs.
        c.setOpaque(false);
        super.uninstallUI(c);
    }

    @Override
    protected JButton createNextButton() {
        JButton b = null;
        if (LAF.DARK) {
            // The path is resolved through getClass().getResource, so it is relative to this
            // class's package unless it starts with a slash; LAF.DARK selects between two separate
            // icon resources.
            b = new JButton(new ImageIcon(getClass().getResource(new ObfuscatedString(new long[]{8416294078102750798L, -7257130653117377242L,
                    6152035476501903875L, -8887448571816168999L, 3003362768737522311L, -1466655124462930822L,
                    9008452685889274743L, 8559864252501259492L}).toString())));
        } else {
            b = new JButton(new ImageIcon(getClass().getResource(new ObfuscatedString(new long[]{-2619118482488463630L, -410289882404819302L,
                    6648272980031833914L, -7155117397486680797L, -2832442435864991940L, 7987835299957065077L,
                    -4963232996312740590L, -198061779171625866L, 1512933287918374292L}).toString())));
        }
        b.setBackground(LAF.BACKGROUNDTEXTFIELD);
        // Without a border only the icon shows, on the text-field background.
        b.setBorder(null);
        // Without these listeners the button would render but never change the spinner value.
        installNextButtonListeners(b);
        return b;
    }

    @Override
    protected JButton createPreviousButton() {
        JButton b = null;
        if (LAF.DARK) {
            // Mirrors createNextButton with its own pair of icons; the listeners installed at the
            // end step the value down instead of up.
            b = new JButton(new ImageIcon(getClass().getResource(
                    new ObfuscatedString(new long[]{3228526120508899271L, 4377048893141728368L,
                    2623077253475693723L, 2975045247399686956L, -2783856370345548422L, 7071884183109789200L,
                    3572223767646544718L, -7481946146819440448L}).toString())));
        } else {
            b = new JButton(new ImageIcon(getClass().getResource(
                    new ObfuscatedString(new long[]{-2607807093768865510L, 2167349275361277267L,
                    -3285306688132660818L, 1920525200997157112L, -3703338626101643099L, -8340829714778669389L,
                    3172599823969582374L, 8324069463587245575L, -4699335209249942866L}).toString())));
        }
        b.setBackground(LAF.BACKGROUNDTEXTFIELD);
        b.setBorder(null);
        installPreviousButtonListeners(b);
        return b;
    }
}
