/*
 * Swing slider delegate that replaces the default track and thumb drawing with flat shapes in LAF
 * colours. BasicSliderUI lays out trackRect and thumbRect, using the fixed size from getThumbSize,
 * and then calls paintTrack and paintThumb. Those two methods read only the rectangles and the
 * slider's orientation and enabled state. The track becomes a thin centre line, and the thumb
 * becomes a filled five-sided marker that points down on a horizontal slider and right on a
 * vertical one.
 */
package com.evdelor.util.laf;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.GeneralPath;

import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSliderUI;

public class SliderUiLaf extends BasicSliderUI {

    public SliderUiLaf(JSlider b) {
        super(b);
    }

    /**
     * Static factory that the UIManager lookup calls; the cast requires the component to be a
     * JSlider.
     */
    public static ComponentUI createUI(JComponent b) {
        return new SliderUiLaf((JSlider) b);
    }

    @Override
    protected Dimension getThumbSize() {
        // The same 16 wide by 20 tall size is returned for both orientations, so both thumb shapes
        // below are traced inside a 16 by 20 rectangle.
        return new Dimension(16, 20);
    }

    /* (non-Javadoc)
     * @see javax.swing.plaf.basic.BasicSliderUI#paintTrack(java.awt.Graphics)
     */
    @Override
    public void paintTrack(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        // The previous antialiasing hint is saved and put back at the end, because this Graphics
        // is shared with the rest of the slider's painting.
        Object aa = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setPaint(LAF.FOREGROUNDDISABLED);
        if (slider.getOrientation() == JSlider.HORIZONTAL) {
            // One line through the vertical middle of trackRect across its full width; the
            // vertical branch mirrors this through the horizontal middle.
            g2d.drawLine(trackRect.x, trackRect.y + trackRect.height / 2, trackRect.x + trackRect.width, trackRect.y + trackRect.height / 2);
        } else {
            g2d.drawLine(trackRect.x + trackRect.width / 2, trackRect.y, trackRect.x + trackRect.width / 2, trackRect.y + trackRect.height);
        }
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, aa);
    }

    /* (non-Javadoc)
     * @see javax.swing.plaf.basic.BasicSliderUI#paintThumb(java.awt.Graphics)
     */
    @Override
    public void paintThumb(Graphics g) {
        if (slider.getOrientation() == JSlider.HORIZONTAL) {
            Graphics2D g2d = (Graphics2D) g;
            int min = Math.min(thumbRect.width, thumbRect.height);
            GeneralPath path = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
            // With the 16 by 20 thumb, min is 16 and the centring offset (width - min) / 2 is 0,
            // so the points are (x+4, y+2), (x+12, y+2), (x+12, y+8), (x+8, y+16) and (x+4, y+8):
            // a shape 8 wide whose tip points down.
            path.moveTo(thumbRect.x + 4 + (thumbRect.width - min) / 2, thumbRect.y + 2);
            path.lineTo(thumbRect.x + thumbRect.width - 4 - (thumbRect.width - min) / 2, thumbRect.y + 2);
            path.lineTo(thumbRect.x + thumbRect.width - 4 - (thumbRect.width - min) / 2, thumbRect.y + (thumbRect.height - 4) / 2);
            // The tip is centred with (width - 8) / 2 rather than the min-based offset; for a 16
            // wide thumb both give x+8.
            path.lineTo(thumbRect.x + 4 + (thumbRect.width - 8) / 2, thumbRect.y + thumbRect.height - 4);
            path.lineTo(thumbRect.x + 4 + (thumbRect.width - min) / 2, thumbRect.y + (thumbRect.height - 4) / 2);
            path.closePath();
            // A disabled slider gets the same grey as the track.
            if (slider.isEnabled()) {
                g2d.setPaint(LAF.BLUELIGHT);
            } else {
                g2d.setPaint(LAF.FOREGROUNDDISABLED);
            }
            g2d.fill(path);
        } else {
            Graphics2D g2d = (Graphics2D) g;
            // Here min is shortened by 4, so with 16 by 20 min is 12 and (height - min) / 2 is 4.
            // That gives (x+2, y+6), (x+9, y+6), (x+16, y+10), (x+9, y+14) and (x+2, y+14): a
            // marker pointing right.
            int min = Math.min(thumbRect.width, thumbRect.height) - 4;
            GeneralPath path = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
            path.moveTo(thumbRect.x + 2, thumbRect.y + (thumbRect.height - min) / 2 + 2);
            path.lineTo(thumbRect.x + (thumbRect.width + 2) / 2, thumbRect.y + (thumbRect.height - min) / 2 + 2);
            path.lineTo(thumbRect.x + thumbRect.width, thumbRect.y + 2 + (thumbRect.height - 4) / 2);
            path.lineTo(thumbRect.x + (thumbRect.width + 2) / 2, thumbRect.y + thumbRect.height - (thumbRect.height - min) / 2 - 2);
            path.lineTo(thumbRect.x + 2, thumbRect.y + thumbRect.height - (thumbRect.height - min) / 2 - 2);
            path.closePath();
            if (slider.isEnabled()) {
                g2d.setPaint(LAF.BLUELIGHT);
            } else {
                g2d.setPaint(LAF.FOREGROUNDDISABLED);
            }
            g2d.fill(path);
        }
    }

}
