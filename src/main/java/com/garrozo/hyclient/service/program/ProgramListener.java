/*
 * Callbacks the program service fires to rebuild the screen, swap materials, or load background
 * picture and audio.
 */
package com.garrozo.hyclient.service.program;

public abstract interface ProgramListener
{
    public abstract void changeTemplate();

    public abstract void changeMaterial();
    
    public abstract void loadBackgroud();

    public abstract void loadMusic();

}
