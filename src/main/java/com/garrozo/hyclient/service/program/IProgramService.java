/*
 * Contract for program playback: start or stop its tick loop, clear the playing program with or
 * without a restart, report a video's end or error by block id, and read the pending and on-screen
 * blocks, loop positions and background load flags.
 */
package com.garrozo.hyclient.service.program;

import com.garrozo.hyclient.database.bean.Block;
import com.garrozo.hyclient.database.bean.Program;

import java.util.List;
import java.util.Map;

public interface IProgramService
{
    List<Block> getNeedToChangedBlocks();

    List<Block> getNowPlayingBlocks();

    Map<Long, Integer> getCurrentMaterialIndex();

    void setBackGroundIsLoaded(boolean flag);

    boolean isBackGroundIsLoaded();

    void setBackMusicIsLoaded(boolean flag);

    boolean isBackMusicIsLoaded();

    Program getPlayingProgram();

    public abstract void start();
    
    void stop();
     
    public abstract void videoCompleted(long l);

    void dealWithVideoError(long l);

    public abstract void clearStrartProgram();

    public abstract void stopClearProgram();
}
