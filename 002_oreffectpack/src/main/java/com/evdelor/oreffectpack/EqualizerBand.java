package com.evdelor.oreffectpack;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.UndoEvent;
import com.evdelor.util.debug.Debug;
import com.evdelor.util.debug.ObfuscatedString;
import com.evdelor.util.io.ReadInterface;
import com.evdelor.util.io.WriteInterface;

import java.io.IOException;
import java.util.Objects;

/**************************************************************************************************/

/**
 * A single band in the equalizer.
 */
public final class EqualizerBand {
  float frequency;                  /* the frequency of the equalizer band */
  float secondFrequency;            /* the second frequency of the equalizer band */
  float gain;                       /* the gain of the equalizer band */
  float threshold;                  /* the threshold of the equalizer band */
  boolean wideRange;                /* whether it's in the wide range mode */
  float attack;                     /* the attack time of the equalizer band */
  float release;                    /* the release time of the equalizer band */
  /**
   * The last values hold the value from the most recent undoable change. Non-undoable setter calls
   * leave them untouched.
   */
  float lastFrequency;              /* last engaged value of the frequency (used for undo) */
  float lastSecondFrequency;        /* last engaged value of the second frequency (used for undo) */
  private float lastGain;           /* last engaged value of the gain (used for undo) */
  private float lastThreshold;      /* last engaged value for the threshold (used for undo) */
  private float lastAttack;         /* last engaged value of the attack (used for undo) */
  private float lastRelease;        /* last engaged value for the release (used for undo) */
  Automation frequencyAutomation;   /* the frequency automation */
  Automation secondFrequencyAutomation;    /* the second frequency automation */
  Automation thresholdAutomation;   /* the threshold automation */
  Automation attackAutomation;      /* the attack automation */
  Automation releaseAutomation;     /* the release automation */
  Automation gainAutomation;        /* the gain automation */
  /**
   * This is the lock object and undo event source, and it is shared by every band of the same
   * equalizer.
   */
  private DynamicEqualizer equalizer;   /* reference to the model for undo events */

  /**************************************************************************************************/

  public EqualizerBand(DynamicEqualizer equalizer) {
    Objects.requireNonNull(equalizer);
    this.equalizer = equalizer;

    // Each default lies inside its setter's clamp range. The threshold of -20 is valid in both the
    // normal -50..0 and the wide -30..30 ranges.
    frequency       = 600.0f;
    secondFrequency = 100.0f;
    gain            =   0.0f;
    threshold       = -20.0f;
    wideRange       = false;
    attack          =   0.03f;
    release         =   0.05f;
    // Starting equal to the current values means the first undoable call fires an undo event only
    // if it really changes a value.
    lastFrequency       = frequency;
    lastSecondFrequency = secondFrequency;
    lastGain            = gain;
    lastThreshold       = threshold;
    lastAttack          = attack;
    lastRelease         = release;

    // Each automation gets a localized title, a display range, a unit and a number of decimals.
    frequencyAutomation       = new Automation();
    frequencyAutomation.setTitle(equalizer.language.get(new ObfuscatedString(new long[]{-3114537858653166747L, 4504306095303099475L, -7717936682485440091L, -7741288089088900193L}).toString()));
    // The automation range of -20000..20000 differs from the 20..20000 clamp that setFrequency
    // applies.
    frequencyAutomation.setMinimum(-20000.0f);
    frequencyAutomation.setMaximum(20000.0f);
    frequencyAutomation.setDisplayLabel("Hz");
    frequencyAutomation.setDisplayDecimals(0);
    secondFrequencyAutomation = new Automation();
    secondFrequencyAutomation.setTitle(equalizer.language.get(new ObfuscatedString(new long[]{-7557829070487358434L, -3274421421463679274L, 653358823268518186L}).toString()));
    secondFrequencyAutomation.setMinimum(-20000.0f);
    secondFrequencyAutomation.setMaximum(20000.0f);
    secondFrequencyAutomation.setDisplayLabel("Hz");
    secondFrequencyAutomation.setDisplayDecimals(0);
    thresholdAutomation       = new Automation();
    thresholdAutomation.setTitle(equalizer.language.get(new ObfuscatedString(new long[]{7026550562394278932L, -2635310908650501070L, 5885921094053312030L, -5638457233315494308L}).toString()));
    thresholdAutomation.setMinimum(-50.0f);
    thresholdAutomation.setMaximum(50.0f);
    thresholdAutomation.setDisplayLabel("dB");
    thresholdAutomation.setDisplayDecimals(1);
    attackAutomation          = new Automation();
    attackAutomation.setTitle(equalizer.language.get(new ObfuscatedString(new long[]{-4846021897150023569L, 615909527725825738L, 8571770337672795550L}).toString()));
    // The bounds 100 and 500 are 1000 times the attack and release upper limits, 0.1 and 0.5, used
    // by the setters.
    attackAutomation.setMinimum(-100.0f);
    attackAutomation.setMaximum(100.0f);
    attackAutomation.setDisplayLabel("ms");
    attackAutomation.setDisplayDecimals(0);
    releaseAutomation         = new Automation();
    releaseAutomation.setTitle(equalizer.language.get(new ObfuscatedString(new long[]{4962903404754761252L, -9128028080026828061L, 3589423336190009233L, 6534537665276323618L}).toString()));
    releaseAutomation.setMinimum(-500.0f);
    releaseAutomation.setMaximum(500.0f);
    releaseAutomation.setDisplayLabel("ms");
    releaseAutomation.setDisplayDecimals(0);
    gainAutomation    = new Automation();
    gainAutomation.setTitle(equalizer.language.get(new ObfuscatedString(new long[]{-7530703826884240498L, 114959673220946876L, -4269191182363237455L}).toString()));
    gainAutomation.setMinimum(-20.0f);
    gainAutomation.setMaximum(20.0f);
    gainAutomation.setDisplayLabel("dB");
    gainAutomation.setDisplayDecimals(1);
  }

  /**************************************************************************************************/

  /**
   * Sets the frequency of the band.
   * @param frequency     the frequency to set
   * @param undoable      whether the change should be undoable
   */
  public final void setFrequency(float frequency, boolean undoable) {
    //check and set
    if (frequency < 20.0f || frequency > 20000.0f) {
      // Out-of-range input is only reported here and is not rejected; the clamp below still
      // applies.
      Debug.print(new ObfuscatedString(new long[]{-7374819031485186529L, -6698118328292102731L, 2633157034495431732L, -520051606046073475L, -2161026595967751080L, -2785773231568392324L, -5407578230778579267L, 3852757055237998152L, -8478721641484979402L}).toString());
    }
    // This clamps to 20..20000: 25000 becomes 20000 and 5 becomes 20.
    frequency = Math.min(20000.0f, Math.max(20.0f, frequency));
    // The value, its last value and the undo event change together under the equalizer lock shared
    // by all bands.
    synchronized (equalizer) {
      // The comparison is against the last undoable value, not the current one. Non-undoable calls
      // only assign the field.
      if ((frequency != lastFrequency) && undoable) {
        // While the undo event is fired, the field holds the previous engaged value rather than
        // the new one.
        this.frequency = lastFrequency;
        equalizer.fireUndoEvent(new UndoEvent(equalizer, equalizer.language.get(new ObfuscatedString(new long[]{8994755828862930793L, 1230000372707286838L, -5077535024138636206L, 663751417817191505L, -4004126040101422059L}).toString())));
        // This is updated only here, so it keeps the last undoable value across any number of
        // non-undoable changes.
        lastFrequency = frequency;
      }
      this.frequency = frequency;
    }
  }

  /**************************************************************************************************/

  /**
   * Sets the second frequency setting of the band.
   * @param frequency     the second frequency to set
   * @param undoable      whether the change should be undoable
   */
  public final void setSecondFrequency(float frequency, boolean undoable) {
    //check and set
    if (frequency < 20.0f || frequency > 20000.0f) {
      Debug.print(new ObfuscatedString(new long[]{826923595420091933L, -3203343956158555918L, 7814387868251046900L, 1183722508409158805L, 7674948827822290946L, 8810197775370382319L, 6128409082726712909L, 8274794280238334606L}).toString());
    }
    // This uses the same 20..20000 clamp, lock and undo ordering as setFrequency.
    frequency = Math.min(20000.0f, Math.max(20.0f, frequency));
    synchronized (equalizer) {
      if ((frequency != lastSecondFrequency) && undoable) {
        this.secondFrequency = lastSecondFrequency;
        equalizer.fireUndoEvent(new UndoEvent(equalizer, equalizer.language.get(new ObfuscatedString(new long[]{1202930541544727813L, -3810145560025622177L, 4240797269131409320L, 3551099745243548916L, 8718697022440891097L}).toString())));
        lastSecondFrequency = frequency;
      }
      this.secondFrequency = frequency;
    }
  }

  /**************************************************************************************************/

  /**
   * Sets the gain of the band.
   * @param gain     the gain to set
   * @param undoable         whether the change should be undoable
   */
  public final void setGain(float gain, boolean undoable) {
    //check and set
    if (gain < -20.0f || gain > 20.0f) {
      Debug.print(new ObfuscatedString(new long[]{-697142121703701790L, 8574536806293621582L, 4866212667496997775L, 7921966666550481540L, 800603019547866308L, -6204834457614689801L, 479152815689463281L, -6783789838932143370L}).toString());
    }
    // This clamps to -20..20: 25 becomes 20.
    gain = Math.min(20.0f, Math.max(-20.0f, gain));
    synchronized (equalizer) {
      // This uses the same undo ordering as setFrequency: the previous gain is in place while the
      // event fires.
      if ((gain != lastGain) && undoable) {
        this.gain = lastGain;
        equalizer.fireUndoEvent(new UndoEvent(equalizer, equalizer.language.get(new ObfuscatedString(new long[]{-7107150507014212933L, 8800702535225409778L, 6800425796836269593L, 3791762224715863719L}).toString())));
        lastGain = gain;
      }
      this.gain = gain;
    }
  }

  /**************************************************************************************************/

  /**
   * Sets the threshold of the band.
   * @param threshold     the threshold to set
   * @param undoable              whether the change should be undoable
   */
  public final void setThreshold(float threshold, boolean undoable) {
    //check and set
    if (wideRange) {
      if (threshold < -30.0f || threshold > 30.0f) {
        Debug.print(new ObfuscatedString(new long[]{1019775136421131815L, 1242384733431077263L, -5273741881955687430L, 6117073222285374356L, -5210588418267682437L, 3497960439166863984L, 9115146756557196434L, -9135912540554643163L, -6505136824447543222L}).toString());
      }
      threshold = Math.min(30.0f, Math.max(-30.0f, threshold));
    } else {
      if (threshold < -50.0f || threshold > 0.0f) {
        Debug.print(new ObfuscatedString(new long[]{1019775136421131815L, 1242384733431077263L, -5273741881955687430L, 6117073222285374356L, -5210588418267682437L, 3497960439166863984L, 9115146756557196434L, -9135912540554643163L, -6505136824447543222L}).toString());
      }
      threshold = Math.min(0.0f, Math.max(-50.0f, threshold));
    }
    synchronized (equalizer) {
      // This uses the same undo ordering as setFrequency, against the last undoable threshold.
      if ((threshold != lastThreshold) && undoable) {
        this.threshold = lastThreshold;
        equalizer.fireUndoEvent(new UndoEvent(equalizer, equalizer.language.get(new ObfuscatedString(new long[]{8901816276911860132L, -726882835479926018L, -3812125582403981572L, 2633543969134509835L, -3843026793320994736L}).toString())));
        this.lastThreshold = threshold;
      }
      this.threshold = threshold;
    }
  }

  /**************************************************************************************************/

  /**
   * Sets the attack time of the band.
   * @param attack       the attack time to set
   * @param undoable     whether the change should be undoable
   */
  public final void setAttack(float attack, boolean undoable) {
    //check and set
    if (attack < 0.0 || attack > 0.1f) {
      Debug.print(new ObfuscatedString(new long[]{5237590170253505019L, -7525959260380162897L, -6323802638074877592L, -2398668708198691290L, 2366488952358957901L, -6833128868929619321L, -8950057823384004951L, -6493049335169636334L, -4343766589988915584L}).toString());
    }
    attack = Math.min(0.1f, Math.max(0.0f, attack));
    synchronized (equalizer) {
      // This uses the same undo ordering as setFrequency.
      if ((attack != lastAttack) && undoable) {
        this.attack = lastAttack;
        equalizer.fireUndoEvent(new UndoEvent(equalizer, equalizer.language.get(new ObfuscatedString(new long[]{-1165031570991354897L, -5524272453642049270L, -7150671506647349652L, 3109471019010227181L, -4111240121396929820L}).toString())));
        this.lastAttack = attack;
      }
      this.attack = attack;
    }
  }

  /**************************************************************************************************/

  /**
   * Sets the release time of the band.
   * @param release      the release time to set
   * @param undoable     whether the change should be undoable
   */
  public final void setRelease(float release, boolean undoable) {
    //check and set
    if (release < 0.0f || release > 0.5f) {
      Debug.print(new ObfuscatedString(new long[]{-8817075213556492718L, 8084307063129155601L, -7415139145138266649L, -6503909020144233382L, -6212521469587455283L, -7349886773293384802L, -8704972970193207736L, -5291332393681853610L, 8224161070103537011L}).toString());
    }
    // This clamps to 0..0.5: 0.7 becomes 0.5 and a negative value becomes 0.
    release = Math.min(0.5f, Math.max(0.0f, release));
    synchronized (equalizer) {
      // This uses the same undo ordering as setFrequency.
      if ((release != lastRelease) && undoable) {
        this.release = lastRelease;
        equalizer.fireUndoEvent(new UndoEvent(equalizer, equalizer.language.get(new ObfuscatedString(new long[]{-7618273974070803754L, -5596960752530283926L, 7228539446815134076L, -6639632874013987118L, 5921271193441590578L}).toString())));
        this.lastRelease = release;
      }
      this.release = release;
    }
  }

  /**************************************************************************************************/

  /**
   * Saves the band settings.
   * @param out     the output to write to
   * @return true if successful
   */
  public final boolean save(WriteInterface out) {
    // The write order must match load: seven plain fields, then automations in the order
    // frequency, second frequency, gain, threshold, attack, release.
    try {
      out.writeFloat(frequency);
      out.writeFloat(secondFrequency);
      out.writeFloat(gain);
      out.writeFloat(threshold);
      out.writeBoolean(wideRange);
      out.writeFloat(this.attack);
      out.writeFloat(this.release);
      // The method stops at the first automation that fails, and data written before it stays
      // written.
      if (!frequencyAutomation.save(out)) {
        return false;
      }
      if (!secondFrequencyAutomation.save(out)) {
        return false;
      }
      if (!gainAutomation.save(out)) {
        return false;
      }
      if (!thresholdAutomation.save(out)) {
        return false;
      }
      if (!attackAutomation.save(out)) {
        return false;
      }
      if (!releaseAutomation.save(out)) {
        return false;
      }
    } catch (final IOException ex) {
      // Any IOException from a write becomes a false return after a debug message.
      Debug.print(new ObfuscatedString(new long[]{-3650749392463027636L, 6443060306444087422L, 1547995381978405003L, -1225321386493930355L, 4203709836645095693L, 7851536540732845905L, -3124865512849738801L, -2085551197693751406L}).toString() + ex);
      return false;
    }
    return true;
  }

  /**************************************************************************************************/

  /**
   * Loads the band settings.
   * @param in  the input to read from
   * @return true if successful
   */
  public final boolean load(ReadInterface in) {
    try {
      // Values are assigned as read, without clamping or undo events. They become the undo
      // baselines, so the next undoable change records the loaded value.
      frequency = lastFrequency = in.readFloat();
      secondFrequency = lastSecondFrequency = in.readFloat();
      gain = lastGain = in.readFloat();
      threshold = lastThreshold = in.readFloat();
      wideRange = in.readBoolean();
      attack = lastAttack = in.readFloat();
      release = lastRelease = in.readFloat();
      // Fields read before a failure stay replaced, so a false return can leave the band partly
      // loaded.
      if (!frequencyAutomation.read(in)) {
        return false;
      }
      if (!secondFrequencyAutomation.read(in)) {
        return false;
      }
      if (!gainAutomation.read(in)) {
        return false;
      }
      if (!thresholdAutomation.read(in)) {
        return false;
      }
      if (!attackAutomation.read(in)) {
        return false;
      }
      if (!releaseAutomation.read(in)) {
        return false;
      }
    } catch (final IOException ex) {
      Debug.print(new ObfuscatedString(new long[]{-4598617418878556538L, 7822605354433647129L, -5651960972657803293L, -6407711609139428805L, -5298891999432949908L, 1681788066044585749L, 4837671607555269369L}).toString() + ex);
      return false;
    }
    return true;
  }

  /**************************************************************************************************/

  /**
   * Gets an automation.
   * @param type    the type of automation
   * @return the automation, or null for an unknown type
   */
  public final Automation getAutomation(int type) {
    // The type numbering differs from the save order, which puts gain third. Any other type
    // returns null.
    switch (type) {
      case 0: return frequencyAutomation;
      case 1: return secondFrequencyAutomation;
      case 2: return thresholdAutomation;
      case 3: return attackAutomation;
      case 4: return releaseAutomation;
      case 5:return gainAutomation;
    }
    return null;
  }
}

/**************************************************************************************************/
