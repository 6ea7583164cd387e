/*
 * Draws a log-frequency, decibel plot of the low-pass filter's magnitude response, with the cursor
 * readout laid over it. paintComponent draws grid and labels, sets panel.focusIndex as the left
 * margin the readout also uses, then fills numerators and denominators with coefficients for each
 * second-order section. gainAt reads those arrays, so it only gives valid results after that step
 * of the same paint. The x axis maps 20 Hz to 20 kHz over w2 pixels; the y axis maps +20 dB at the
 * top margin to −60 dB at the bottom.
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
import java.awt.geom.Rectangle2D;
import java.util.Objects;

import javax.swing.JPanel;

// This class is responsible for displaying the filter response graph.
final class LowPassFilterGraph extends JPanel
{
   /**
    * Ten entries give ten evenly spaced gridlines; the label at step i shows the entry before it,
    * which is close to 20·1000^(i/10), e.g. step 5 sits at 632 Hz and is labelled 630.
    */
   private float[] bandFrequencies = { 40, 80, 160, 320, 630, 1260, 2520, 5030, 10020, 20000 };
   final LowPassFilterPanel panel;
   
   /**
    * Per section, five coefficients of a quartic in omega, highest power first, for the numerator
    * and denominator of the squared magnitude; rebuilt on each paint.
    */
   private double[][] numerators;
   private double[][] denominators;

   public LowPassFilterGraph(LowPassFilterPanel owner, LowPassFilter effect)
   {
      this.panel = Objects.requireNonNull(owner);
      setBackground(LAF.BACKGROUNDDARK);
      setToolTipText(effect.strings.get(new ObfuscatedString(new long[] { 2539137790830454342L, -7362363944689601727L, -7297810537185161543L, -9038201976475941930L, 6379471074152548088L }).toString()));
      numerators = null;
      denominators = null;
      GridBagLayout layout = new GridBagLayout();
      GridBagConstraints constraints = new GridBagConstraints();
      setLayout(layout);
      
      // The readout is stored in the owning panel so the mouse handlers can reach it; weight 1 and
      // BOTH stretch it over the whole graph.
      owner.filterState = new GraphCursorReadout(owner);
      constraints.weightx = 1f;
      constraints.weighty = 1f;
      constraints.fill = GridBagConstraints.BOTH;
      layout.setConstraints(owner.filterState, constraints);
      add(owner.filterState);
      // Motion copies the mouse position into the readout; exit sets it to 0, which the readout
      // treats as outside the plot.
      addMouseMotionListener(new LowPassFilterGraphMouseMotionHandler(this));
      addMouseListener(new LowPassFilterGraphMouseExitHandler(this));
   }
   
   // This method calculates and draws the filter response graph.
   @Override
   public final void paintComponent(Graphics g2)
   {
      super.paintComponent(g2);
      Rectangle bounds = getBounds();
      g2.setColor(LAF.BACKGROUNDDARK);
      g2.fillRect(0, 0, bounds.width, bounds.height);
      Graphics2D g = (Graphics2D)g2;
      // The previous antialiasing hint is saved here and restored at the end so later painting
      // with this Graphics is unaffected.
      Object antialiasing = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, 
         RenderingHints.VALUE_ANTIALIAS_ON);
      g.setColor(LAF.GRID);
      g.setFont(LAF.SMALLFONT);
      Rectangle2D dimensions = g.getFontMetrics().getStringBounds(
         new ObfuscatedString(new long[] { -5127168551052715050L, 918055907388226860L }).toString(), g);
      // Left margin is the width of one level label plus 5 pixels; the readout maps x back to
      // frequency from this same value.
      panel.focusIndex = (int)dimensions.getWidth() + 5;
      int textheight = (int)dimensions.getHeight();
      // Line height minus ascent, used below to centre each level label on its gridline.
      int ascent = (int)(g.getFontMetrics().getLineMetrics(new ObfuscatedString(new long[] { -5127168551052715050L, 918055907388226860L }).toString(), g).getHeight() -
         g.getFontMetrics().getLineMetrics(new ObfuscatedString(new long[] { -5127168551052715050L, 918055907388226860L }).toString(), g).getAscent());
      // w2 is the plot width, everything right of the margin except a 10-pixel gap; yoffset is a
      // quarter of the height between the 16-pixel top and bottom margins.
      float w2 = bounds.width - panel.focusIndex - 10;
      float yoffset = (bounds.height - 32) / 4f;
      
      for (int i = 0; i < bandFrequencies.length; i++)
      {
         String s = null;
         
         if (i == 0)
         {
            // Step 0 sits on the left edge, which maps to 20 Hz.
            s = Math.round(20f) + " Hz";
         }
         else if (bandFrequencies[i - 1] < 1000f)
            s = Integer.toString((int)bandFrequencies[i - 1]);
         else if (bandFrequencies[i - 2] < 1000f)
            s = Float.toString((int)(bandFrequencies[i - 1] / 100f) / 10f) + " kHz";
         else s = Float.toString((int)(bandFrequencies[i - 1] / 100f) / 10f);
         int fieldwidth = (int)g.getFontMetrics().getStringBounds(s, g).getWidth();
         g.drawString(s, (int)(w2 / bandFrequencies.length * i) + panel.focusIndex - fieldwidth / 2, 
            bounds.height - 2);
         g.drawLine((int)(w2 / bandFrequencies.length * i) + panel.focusIndex, 16,
            (int)(w2 / bandFrequencies.length * i) + panel.focusIndex, bounds.height - 16);
      }
      
      // Closing gridline at the right end, one pixel inside w2; its label comes from the last
      // entry, 20000, printed as 20.0.
      g.drawLine((int)w2 + panel.focusIndex - 1, 16, (int)w2 + panel.focusIndex - 1, bounds.height - 16);
      String s = Float.toString((int)(bandFrequencies[bandFrequencies.length - 1] / 100f) / 10f);
      int fieldwidth = (int)g.getFontMetrics().getStringBounds(s, g).getWidth();
      g.drawString(s, (int)(w2 / bandFrequencies.length * bandFrequencies.length) + panel.focusIndex - fieldwidth / 2, 
         bounds.height - 2);
      
      // Five level gridlines at quarter-height steps; with the 80 dB span of the plot, each step
      // is 20 dB.
      for (int i = 0; i <= 4; i++)
      {
         switch (i)
         {
            case 0:
               s = new ObfuscatedString(new long[] { -5127168551052715050L, 918055907388226860L }).toString();
            break;
            case 1:
               s = new ObfuscatedString(new long[] { 4222310523272529009L, -7989265984188257852L }).toString();
            break;
            case 2:
               s = new ObfuscatedString(new long[] { -1801688772856132827L, 1847902402759260591L }).toString();
            break;
            case 3:
               s = new ObfuscatedString(new long[] { 8197269404159028700L, 5210903225818109205L }).toString();
            break;
            case 4:
               s = new ObfuscatedString(new long[] { -5760909321496209766L, -7393614502875714750L }).toString();
            break;
            default:
               s = new ObfuscatedString(new long[] { -5127168551052715050L, 918055907388226860L }).toString();
         }
         fieldwidth = (int)g.getFontMetrics().getStringBounds(s, g).getWidth();
         // Labels are right-aligned 4 pixels left of the plot margin.
         g.drawString(s, panel.focusIndex - fieldwidth - 4, 
            (int)(yoffset * i) + (textheight - ascent) / 2 + 16);
         g.drawLine(panel.focusIndex, (int)(yoffset * i) + 16, bounds.width - 1 - 10, 
            (int)(yoffset * i) + 16);
      }
      
      if (numerators == null)
         numerators = new double [panel.effect.order / 2][5];
      if (numerators.length != panel.effect.order)
         numerators = new double [panel.effect.order / 2][5];
      if (denominators == null)
         denominators = new double [panel.effect.order / 2][5];
      if (denominators.length != panel.effect.order)
         denominators = new double [panel.effect.order / 2][5];
      // Cutoff in radians per sample; gainAt converts each plotted frequency the same way, so the
      // sample rate cancels in their ratio.
      double frequency = 2d * Math.PI * panel.effect.frequency / panel.format.getSampleRate();
      // Calculate the coefficients of the filter sections.

      for (int sect = 0; sect < panel.effect.order / 2; sect++)
      {  // Cascade of sections.
         numerators[sect][0] = 0d;
         numerators[sect][1] = 0d;
         numerators[sect][2] = 0d;
         numerators[sect][3] = 0d;
         // Each section stores |H|² = ωc⁴ / (ω⁴ + (4cos²θ − 2)ωc²ω² + ωc⁴), the squared magnitude
         // of s² − 2cosθ·ωc·s + ωc² at s = jω, where θ = π(2k + n − 1)/(2n) is the Butterworth
         // pole angle for section k of order n.
         numerators[sect][4] = frequency * frequency * frequency * frequency;
         denominators[sect][0] = 1d;
         denominators[sect][1] = 0d;
         // For order 4, θ is 5π/8 and 7π/8, giving middle terms −1.414ωc² and +1.414ωc²; at ω = ωc
         // the sections give 1.707 and 0.293, whose product 0.5 is −3 dB.
         denominators[sect][2] = -2d * frequency * frequency + 4d *
            Math.cos(Math.PI * (2d * (sect + 1d) + panel.effect.order - 1d) / (2 * panel.effect.order)) *
            Math.cos(Math.PI * (2d * (sect + 1d) + panel.effect.order - 1d) / (2 * panel.effect.order)) * frequency * frequency;
         denominators[sect][3] = 0d;
         denominators[sect][4] = frequency * frequency * frequency * frequency;
      }
      
      // First pass fills the area under the curve with translucent blue by drawing from each curve
      // point down to the bottom margin.
      g.setColor(new Color(LAF.BLUELIGHT.getRed(), LAF.BLUELIGHT.getGreen(), LAF.BLUELIGHT.getBlue(), 30));
      
      for (int x = panel.focusIndex; x < bounds.width; x++)
      {
         // Inverse of the axis mapping: x = focusIndex gives 20 Hz and x = focusIndex + w2 gives
         // 20 kHz; columns past that are skipped.
         double freq = 20d * Math.pow(1000d, (x - panel.focusIndex) / w2);
         double mag;

         if ((freq < 20d) || (freq > 20000d))
            continue;
         mag = 20d * Math.log10(gainAt(freq));
         // Maps +20 dB to y 16 and −60 dB to height − 16; e.g. −3 dB with height 232 gives (80 −
         // 57)·200/80 + 16 = 73.5.
         float y1 = (80f - ((float)mag + 60f)) * (bounds.height - 32) / 80f + 16f;
         
         if ((y1 > bounds.height - 16) && (0 > bounds.height - 16))
            continue;
         // The first column has no left neighbour, so drawing starts one column in.
         if (x > panel.focusIndex)
            g.drawLine(x - 1, (int)Math.min(Round.round(y1, 0), bounds.height - 16), x, 
               bounds.height - 16);
      }
      
      g.setColor(LAF.BLUELIGHT);
      // lasty carries the previous column's y; the first column only seeds it.
      int lasty = 0;
      
      for (int x = panel.focusIndex; x < bounds.width; x++)
      {
         double freq = 20d * Math.pow(1000d, (x - panel.focusIndex) / w2);
         double mag;

         if ((freq < 20d) || (freq > 20000d))
            continue;
         mag = 20d * Math.log10(gainAt(freq));
         float y1 = (80f - ((float)mag + 60f)) * (bounds.height - 32) / 80f + 16f;
         
         // Segments with both ends below the plot bottom are skipped; the others are clamped to
         // the bottom margin.
         if (!((y1 > bounds.height - 16) && (lasty > bounds.height - 16)))
         {
            if (x > panel.focusIndex)
            {
               g.drawLine(x - 1, Math.min(lasty, bounds.height - 16), x, 
                  (int)Math.min(Round.round(y1, 0), bounds.height - 16));
               // The second line, one pixel higher, makes the curve two pixels thick.
               g.drawLine(x - 1, Math.min(lasty - 1, bounds.height - 16), x, 
                  (int)Math.min(Round.round(y1, 0) - 1d, bounds.height - 16));
            }
         }
         
         lasty = (int)Round.round(y1, 0);
      }
      
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, antialiasing); 
   }
   
   // This method returns the calculated filter response at the given frequency.
   private double gainAt(double frequency)
   {
      double omega = frequency * 2d * Math.PI / panel.format.getSampleRate();
      double response = Math.sqrt((numerators[0][0] * omega * omega * omega * omega +
         numerators[0][1] * omega * omega * omega + numerators[0][2] * omega * omega +
         numerators[0][3] * omega + numerators[0][4]) / (denominators[0][0] * omega * omega * omega * omega +
         denominators[0][1] * omega * omega * omega + denominators[0][2] * omega * omega +
         denominators[0][3] * omega + denominators[0][4]));
      
      for (int sect = 1; sect < panel.effect.order / 2; sect++)
      {
         response *= Math.sqrt((numerators[sect][0] * omega * omega * omega * omega +
            numerators[sect][1] * omega * omega * omega + numerators[sect][2] * omega * omega +
            numerators[sect][3] * omega + numerators[sect][4]) / (denominators[sect][0] * omega * omega * omega * omega +
            denominators[sect][1] * omega * omega * omega + denominators[sect][2] * omega * omega +
            denominators[sect][3] * omega + denominators[sect][4]));
      }
      
      return response;
   }
}
