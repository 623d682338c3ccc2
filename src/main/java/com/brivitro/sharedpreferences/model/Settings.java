package com.brivitro.sharedpreferences.model;

import com.brivitro.tinyset.annotation.TinySet;

@TinySet
public class Settings {

    public boolean firstRun = true;
    public int deviceStatus = 2;
    public String registerCode;
    public String uniqueCode;
    public boolean registerStatus;
    public int brightness = -1;


}
