/*
 * Draws the equalizer's frequency/gain graph: a logarithmic frequency grid from 20 Hz with
 * labelled gain lines, a translucent fill and an outline of the response built from the bands'
 * gains, and, while the equalizer plays, a yellow curve of per-bin gains. The constructor overlays
 * a CursorReadout2, stores it in the panel and attaches the motion and exit listeners that feed it
 * the mouse position. Painting sets the panel's leftMargin, which the readout reads to map the
 * cursor onto the same axes.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.debug.ObfuscatedString;
import com.evdelor.util.laf.LAF;
import com.evdelor.util.num.Round;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;
import java.util.Objects;

import javax.swing.JPanel;

/**
 * GUI for the frequency/gain graph.
 *
 */
final class EqualizerGraphPanel extends JPanel {

  /**
   * Owning panel; painting reads its equalizer and audioSource and writes its leftMargin, and the
   * listeners reach the cursor readout through it.
   */
  final DynamicEqualizerPanel panel;

  /**
   * GUI for the frequency/gain graph.
   *
   * @param dynamicEqualizerPanel Panel whose settings the graph shows.
   * @param equalizer             Dynamic equalizer that provides the tool tip
   *                              text.
   */
  public EqualizerGraphPanel(
          final DynamicEqualizerPanel dynamicEqualizerPanel,
          final DynamicEqualizer equalizer) {
    super();
    this.panel = Objects.requireNonNull(dynamicEqualizerPanel);
    setBackground(LAF.BACKGROUNDDARK);
    // The tool tip text is looked up in the equalizer's language table.
    setToolTipText(equalizer.language.get(new ObfuscatedString(
            new long[]{2539137790830454342L, -7362363944689601727L, -7297810537185161543L, -9038201976475941930L, 6379471074152548088L}).toString()));
    final GridBagLayout gbl = new GridBagLayout();
    final GridBagConstraints gbc = new GridBagConstraints();
    this.setLayout(gbl);
    // The readout fills the whole panel through GridBagLayout weights of 1 and BOTH fill, so it
    // sits over the plot and its coordinates match the graph's.
    this.panel.cursorReadout = new CursorReadout2(this.panel);
    gbc.weightx = 1D;
    gbc.weighty = 1D;
    gbc.fill = GridBagConstraints.BOTH;
    gbl.setConstraints(this.panel.cursorReadout, gbc);
    this.add(this.panel.cursorReadout);

    this.addMouseMotionListener(new GraphMotionListener(this));
    this.addMouseListener(new GraphExitListener(this));
  }

  @Override
  public final void paintComponent(
          final Graphics graphics) {
    float[] b4096;
    float[] neighbors;
    float[] gains;
    float db;
    float mindb;
    float maxdb;

    super.paintComponent(graphics);
    final Graphics2D g2;
    final Object antiAliasOriginal;
    g2 = (Graphics2D) graphics;
    // The original antialiasing hint is saved here and restored at the end of painting so later
    // drawing on the same Graphics is not affected.
    antiAliasOriginal = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    final Rectangle bounds;
    bounds = this.getBounds();
    graphics.setColor(LAF.BACKGROUNDDARK);
    graphics.fillRect(0, 0, bounds.width, bounds.height);
    graphics.setColor(LAF.GRID);
    graphics.setFont(LAF.SMALLFONT);
    final Rectangle2D stringBounds = graphics.getFontMetrics().getStringBounds(
            new ObfuscatedString(new long[]{-5127168551052715050L, 918055907388226860L}).toString(), graphics);
    // The left margin is the width of a fixed label string plus 5 pixels; it is recomputed on
    // every paint, so the cursor readout follows font changes.
    this.panel.leftMargin = (int) stringBounds.getWidth() + 5;
    final int stringHeight;
    stringHeight = (int) stringBounds.getHeight();
    final LineMetrics lineMetrics;
    lineMetrics = graphics.getFontMetrics().getLineMetrics(
            new ObfuscatedString(new long[]{-5127168551052715050L, 918055907388226860L}).toString(), graphics);
    final int stringBottom;
    // Distance from the baseline to the bottom of the line box, used to centre gain labels on
    // their grid lines.
    stringBottom = (int) (lineMetrics.getHeight() - lineMetrics.getAscent());
    String label;
    final float xinc;
    // Twenty equal columns across the plot width and four rows across the height minus the
    // 16-pixel bands at top and bottom.
    xinc = (bounds.width - this.panel.leftMargin) / 20.0F;
    final float yinc;
    yinc = (bounds.height - 32) / 4.0F;
    for (int x = 0; x < 20; x++) {
      graphics.drawLine((int) (xinc * x) + this.panel.leftMargin, 16,
              (int) (xinc * x) + this.panel.leftMargin, bounds.height - 16);
      final float frequency;
      // Because x·xinc divided by the plot width is x/20, column x sits at 20·1000^(x/20) Hz; for
      // example x = 10 is about 632 Hz.
      frequency = (float) (20 * Math.pow(1000, x * xinc / (bounds.width - this.panel.leftMargin)));
      if (x == 0) {
        label = 20 + " Hz";
      } else {
        // Below 1000 Hz labels are whole hertz; the first column at or above 1000 Hz gets a kHz
        // suffix and later ones only the number, truncated to one decimal. For example x = 11 is
        // about 893 Hz and x = 12 about 1262 Hz, giving "1.2 kHz".
        if (frequency < 1000) {
          label = Integer.toString((int) frequency);
        } else {
          final float prevFreq;
          prevFreq = (float) (20 * Math.pow(1000, (x - 1) * xinc / (bounds.width - this.panel.leftMargin)));
          if (prevFreq < 1000) {
            label = Float.toString((int) (frequency / 100) / 10F) + " kHz";
          } else {
            label = Float.toString((int) (frequency / 100) / 10F);
          }
        }
      }
      final int labelWidth;
      labelWidth = (int) graphics.getFontMetrics().getStringBounds(label, graphics).getWidth();
      // Labels are centred under their grid line and drawn 2 pixels above the bottom edge.
      graphics.drawString(label, (int) (xinc * x) + this.panel.leftMargin - labelWidth / 2, bounds.height - 2);
    }
    // The right edge line is drawn one pixel left of xinc·20 so it stays inside the panel; its
    // label is right-aligned, not centred.
    graphics.drawLine((int) (xinc * 20) + this.panel.leftMargin - 1, 16,
            (int) (xinc * 20) + this.panel.leftMargin - 1, bounds.height - 16);
    label = Integer.toString(20);
    final int labelWidth;
    labelWidth = (int) graphics.getFontMetrics().getStringBounds(label, graphics).getWidth();
    graphics.drawString(label, (int) (xinc * 20) + this.panel.leftMargin - labelWidth - 2, bounds.height - 2);

    // Five horizontal grid lines from y = 16 to height - 16; the default case supplies the label
    // for the top line (y = 0).
    for (int y = 0; y <= 4; y++) {
      switch (y) {
        case 1:
          label = new ObfuscatedString(new long[]{8280499429218539796L, -28357258441337159L}).toString();
          break;
        case 2:
          label = new ObfuscatedString(new long[]{4222310523272529009L, -7989265984188257852L}).toString();
          break;
        case 3:
          label = new ObfuscatedString(new long[]{-2172824499085594773L, 4595795128259984667L}).toString();
          break;
        case 4:
          label = new ObfuscatedString(new long[]{-1801688772856132827L, 1847902402759260591L}).toString();
          break;
        default:
          label = new ObfuscatedString(new long[]{5462967942461503408L, 2202343984928772763L}).toString();
      }
      graphics.drawLine(this.panel.leftMargin, (int) (yinc * y) + 16, bounds.width - 1, (int) (yinc * y) + 16);
      final int labelHeight;
      labelHeight = (int) graphics.getFontMetrics().getStringBounds(label, graphics).getWidth();
      // Labels are right-aligned 4 pixels left of the margin and shifted down by half the text
      // height so they centre on the line.
      graphics.drawString(label, this.panel.leftMargin - labelHeight - 4, (int) (yinc * y) + (stringHeight - stringBottom) / 2 + 16);
    }
    // A translucent (alpha 30) version of the curve colour for the filled area under the response.
    graphics.setColor(new Color(LAF.BLUELIGHT.getRed(), LAF.BLUELIGHT.getGreen(), LAF.BLUELIGHT.getBlue(), 30));
    float c;
    // Frequency spacing of the equalizer's bins in Hz; for example a 48000 Hz rate and a window
    // size of 1024 give 46.875 Hz.
    c = this.panel.audioSource.getSampleRate() / this.panel.equalizer.windowSize;
    neighbors = new float[4];
    gains = new float[4];
    for (int x = this.panel.leftMargin; x < bounds.width; x++) {
      final float freq;
      freq = (float) (20 * Math.pow(1000, ((float) x - this.panel.leftMargin) / (bounds.width - this.panel.leftMargin)));
      int j;
      j = 0;
      // Finds the first bin j whose frequency j·c is at least the column's frequency, stopping at
      // windowSize.
      while (j < this.panel.equalizer.windowSize && freq > j * c) {
        j++;
      }
      // Bins j - 1, j and j + 1 supply the three sample points for the interpolation around the
      // column frequency.
      neighbors[0] = (j - 1) * c;
      neighbors[1] = j * c;
      neighbors[2] = (j + 1) * c;

      // The gain at each sample point is the sum of the gains of every band whose range, centre
      // frequency ± secondFrequency/2, contains it; overlapping bands add up and a point outside
      // all bands gets 0 dB.
      for (int k = 0; k < 3; k++) {
        gains[k] = 0F;
        for (int i = 0; i < this.panel.equalizer.getBandCount(); i++) {
          final EqualizerBand band;
          band = this.panel.equalizer.getBand(i);
          if (neighbors[k] >= band.frequency - band.secondFrequency / 2 && neighbors[k] <= band.frequency + band.secondFrequency / 2) {
            gains[k] += band.gain;
          }
        }
      }
      mindb = 0F;
      // Quadratic Lagrange interpolation through the three (frequency, gain) points, evaluated at
      // the column frequency.
      for (int k = 0; k < 3; k++) {
        float d;
        d = 1F;
        for (int l = 0; l < 3; l++) {
          if (k != l) {
            d *= (freq - neighbors[l]) / (neighbors[k] - neighbors[l]);
          }
        }
        mindb += gains[k] * d;
      }
      // dB to pixels: +20 dB maps to y = 16 and -20 dB to height - 16; for example 0 dB with
      // height 232 gives 20·200/40 + 16 = 116.
      mindb += 20F;
      mindb = (40 - mindb) * (bounds.height - 32) / 40F + 16;
      if (x > this.panel.leftMargin) {
        // A vertical line from the curve down to the bottom band fills the area under the
        // response; the first column is skipped.
        graphics.drawLine(x, (int) Round.round(mindb, 0), x, bounds.height - 16);
      }
    }

    graphics.setColor(LAF.BLUELIGHT);
    db = 0F;
    for (int x = this.panel.leftMargin; x < bounds.width; x++) {
      final float freq;
      freq = (float) (20 * Math.pow(1000, ((float) x - this.panel.leftMargin) / (bounds.width - this.panel.leftMargin)));
      int j;
      j = 0;
      while (j < this.panel.equalizer.windowSize && freq > j * c) {
        j++;
      }
      neighbors[0] = (j - 1) * c;
      neighbors[1] = j * c;
      neighbors[2] = (j + 1) * c;

      for (int k = 0; k < 3; k++) {
        gains[k] = 0F;
        for (int i = 0; i < this.panel.equalizer.getBandCount(); i++) {
          final EqualizerBand band;
          band = this.panel.equalizer.getBand(i);
          if (neighbors[k] >= band.frequency - band.secondFrequency / 2 && neighbors[k] <= band.frequency + band.secondFrequency / 2) {
            gains[k] += band.gain;
          }
        }
      }
      // The start values lie outside the ±20 dB gain range, so after the loop they hold the
      // largest and smallest neighbour gains.
      maxdb = -30F;
      mindb = 30F;
      for (int k = 0; k < 3; k++) {
        maxdb = Math.max(maxdb, gains[k]);
        mindb = Math.min(mindb, gains[k]);
      }
      float curdb;
      curdb = 0F;
      for (int k = 0; k < 3; k++) {
        float d;
        d = 1F;
        for (int l = 0; l < 3; l++) {
          if (k != l) {
            d *= (freq - neighbors[l]) / (neighbors[k] - neighbors[l]);
          }
        }
        curdb += gains[k] * d;
      }
      // keep the interpolated curve within the gains of the neighboring bins
      curdb = Math.max(mindb, Math.min(maxdb, curdb));
      curdb += 20F;
      curdb = (40 - curdb) * (bounds.height - 32) / 40F + 16;
      // Each column is joined to the previous column's y, held in db; the first column only seeds
      // db and draws nothing.
      if (x > this.panel.leftMargin) {
        graphics.drawLine(x - 1, (int) Round.round(db, 0), x,
                (int) Round.round(curdb, 0));
      }
      db = curdb;
    }

    // The measured overlay is drawn only while playing and only when both gain arrays are
    // available; values come from getBinGainsLeft.
    if (this.panel.equalizer.playing) {
      b4096 = this.panel.equalizer.getBinGainsLeft();
      final float[] outgain;
      outgain = this.panel.equalizer.getBinGainsRight();
      if (b4096 != null && outgain != null) {
        graphics.setColor(Color.yellow);
        float db1;
        db1 = 0F;
        for (int x = this.panel.leftMargin; x < bounds.width; x++) {
          final float freq;
          freq = (float) (20 * Math.pow(1000, ((float) x - this.panel.leftMargin) / (bounds.width - this.panel.leftMargin)));
          int j;
          j = 0;
          while (j < this.panel.equalizer.windowSize && freq > j * c) {
            j++;
          }
          neighbors[0] = (j - 1) * c;
          neighbors[1] = j * c;
          neighbors[2] = (j + 1) * c;
          // At the lowest bin and at the last array index the missing neighbour is replaced by bin
          // j itself.
          if (j == 0) {
            gains[0] = b4096[j];
          } else {
            gains[0] = b4096[j - 1];
          }
          gains[1] = b4096[j];
          if (j < b4096.length - 1) {
            gains[2] = b4096[j + 1];
          } else {
            gains[2] = b4096[j];
          }

          for (int k = 0; k < 3; k++) {
            // Linear gains become dB as 20·log10(g); for example 2.0 gives about +6.02 dB and 0.5
            // about -6.02 dB.
            db = (float) (20 * Math.log10(gains[k]));
            gains[k] = db;
          }

          db = 0F;
          for (int k = 0; k < 3; k++) {
            float d;
            d = 1F;
            for (int l = 0; l < 3; l++) {
              if (k != l) {
                d *= (freq - neighbors[l]) / (neighbors[k] - neighbors[l]);
              }
            }
            db += gains[k] * d;
          }
          db += 20F;
          db = (40 - db) * (bounds.height - 32) / 40 + 16;
          // A segment is drawn when the current point past the first column lies in the plot band,
          // or when the previous point does; both ends are clamped to y between 16 and height -
          // 16.
          if (x > this.panel.leftMargin && db >= 16 && db <= bounds.height - 16 || db1 >= 16 && db1 <= bounds.height - 16) {
            graphics.drawLine(x - 1, (int) Round.round(Math.max(16, Math.min(db1, bounds.height - 16)), 0), x, (int) Round.round(Math.max(16, Math.min(db, bounds.height - 16)), 0));
          }
          db1 = db;
        }
      }
    }
    // Restores the hint saved at the start of painting.
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, antiAliasOriginal);
  }
}
