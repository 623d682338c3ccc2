/*
 * Device state persisted through TinySet. When nothing is stored yet, a fresh instance is
 * returned, so these initializers are the first-run values.
 */
package com.brivitro.sharedpreferences.model;

import com.brivitro.enums.EnumConfig.TerminalStatus;
import com.brivitro.tinyset.annotation.TinySet;

@TinySet
public class Settings {

    public boolean firstRun = true;
    public int deviceStatus = TerminalStatus.FREE;
    public String registerCode;
    public String uniqueCode;
    public boolean registerStatus;
    public int brightness = -1;


}
