/*
 * Runs scheduled playback on its own HandlerThread. A Runnable posted on that looper ticks about
 * once a second. Each tick asks ProgramResolver for the current program, installs it when it
 * differs from the playing one, counts down CYCLE programs and chooses each block's front
 * material. These choices are compared with mNowPlayingBlocks, which holds clones of what was last
 * handed out, and any differences are queued as clones in mNeedToChangBlocks before
 * ProgramListener.changeMaterial is called. videoCompleted and dealWithVideoError edit a block's
 * material countdown so that a later tick moves on or replays. Device status lives in Settings,
 * read and written through TinySet.
 */
package com.garrozo.hyclient.service.program;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.garrozo.hyclient.database.bean.Block;
import com.garrozo.hyclient.database.bean.Material;
import com.garrozo.hyclient.database.bean.Program;
import com.garrozo.hyclient.database.resolver.BaseResolver;
import com.garrozo.hyclient.database.resolver.MaterialResolver;
import com.garrozo.hyclient.database.resolver.ProgramResolver;
import com.garrozo.hyclient.network.downLoad.DownloadManager;
import com.garrozo.hyclient.util.FileUtils;
import com.garrozo.hyclient.util.StringUtils;
import com.garrozo.hyclient.util.TimeUtil;
import com.brivitro.enums.EnumConfig.MaterialType;
import com.brivitro.enums.EnumConfig.PlayType;
import com.brivitro.enums.EnumConfig.TerminalStatus;
import com.brivitro.log.XLog;
import com.brivitro.sharedpreferences.model.Settings;
import com.brivitro.tinyset.TinySet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewProgramService
    implements IProgramService
{
	private final String TAG = "NewProgramService";
    private Context mContext;
    private HandlerThread mProgramThread;
    private Handler mProgramHandler;
    /**
     * Program whose blocks are being played. While it is null, the next running tick treats any
     * program it finds as new.
     */
    private Program mPlayingProgram;
    /**
     * Program that ProgramResolver reports as following the playing one. Its files are downloaded
     * ahead of time, and whether it exists changes how a finished single material is handled.
     */
    private Program mNextProgram;

    /**
     * Only ticks that see this set look up and play programs. stop, stopClearProgram and
     * clearStrartProgram all turn it off.
     */
    private boolean mProgramRunning;
    /**
     * Set only by isChangedProgram, which can only set it to true. run resets it to false before
     * each check.
     */
    private boolean mProgramChanged;
    /**
     * Asks the next tick that finds mProgramRunning false to drop the playing program and blank
     * the screen.
     */
    private boolean mTempClearProgram;
    /**
     * Makes that clearing tick switch mProgramRunning back on and keep ticking instead of
     * stopping.
     */
    private boolean mNeedResart;

    /**
     * Clones of blocks whose displayed material must change, read through getNeedToChangedBlocks.
     * The list is emptied whenever a new program is installed.
     */
    private List<Block> mNeedToChangBlocks;
    /**
     * Clones of the blocks as last handed out, matched by realblockid. Each tick's choices are
     * compared with this list to decide what to queue.
     */
    private List<Block> mNowPlayingBlocks;

    private ProgramListener programListener;

    /**
     * Maps a block id to the index of the loop-list material last chosen for that block. A missing
     * key makes the search start at index 0.
     */
    private Map<Long, Integer> mCurrMaterialIndex;

    /**
     * Reset to false whenever a new program is installed, so that its background picture and audio
     * are loaded afresh.
     */
    private boolean mBackGroundIsLoaded;
    private boolean backMusicIsLoaded;

    /**
     * Every tick runs on the looper of the HandlerThread started here, so two ticks never run at
     * the same time.
     */
    public NewProgramService(Context context, ProgramListener programListener)
    {
        this.mPlayingProgram = null;
        this.mNextProgram = null;

        this.mProgramRunning = false;
        this.mProgramChanged = false;
        this.mTempClearProgram = false;
        this.mNeedResart = false;

        this.mNeedToChangBlocks = new ArrayList<>();
        this.mNowPlayingBlocks = new ArrayList<>();

        this.mCurrMaterialIndex = new HashMap<>();

        this.mBackGroundIsLoaded = false;
        this.backMusicIsLoaded = false;

        this.programListener = programListener;

        this.mContext = context;
        mProgramThread = new HandlerThread("programHandlerThread");
        mProgramThread.start();
        mProgramHandler = new Handler(mProgramThread.getLooper());

    }
    
    /**
     * Returns the list itself, not a copy, so callers see whatever later ticks merge into it.
     */
    public List<Block> getNeedToChangedBlocks()
    {
        return mNeedToChangBlocks;
    }

    public List<Block> getNowPlayingBlocks()
    {
        return mNowPlayingBlocks;
    }

    public Map<Long, Integer> getCurrentMaterialIndex()
    {
        return mCurrMaterialIndex;
    }

    public boolean isBackGroundIsLoaded()
    {
        return mBackGroundIsLoaded;
    }

    public void setBackGroundIsLoaded(boolean mBackGroundIsLoaded)
    {
        this.mBackGroundIsLoaded = mBackGroundIsLoaded;
    }
    
    public boolean isBackMusicIsLoaded() 
    {
		return backMusicIsLoaded;
	}

	public void setBackMusicIsLoaded(boolean backMusicIsLoaded) 
	{
		this.backMusicIsLoaded = backMusicIsLoaded;
	}

	public Program getPlayingProgram()
    {
        return mPlayingProgram;
    }

    public void start()
    {
        // OFFSCREEN and PAUSE leave mProgramRunning as it was. The tick is still posted and keeps
        // reposting itself every second, even when it has nothing to do.
        int status = getDeviceStatus();
        if (status != TerminalStatus.OFFSCREEN && status != TerminalStatus.PAUSE)
        {
            mProgramRunning = true;
        }
        
        // Removing the pending tick first means that calling start again does not queue a second
        // tick alongside the first.
        mProgramHandler.removeCallbacks(mProgramRunnable);
        mProgramHandler.postDelayed(mProgramRunnable, 800L);
    }
    
    /**
     * Leaves the playing program, both block lists and the device status as they are. Only the
     * loop halts, until start posts a tick again.
     */
    public void stop()
    {
        mProgramRunning = false;
        mProgramHandler.removeCallbacks(mProgramRunnable);
    }

    /**
     * Posts a tick at once with mProgramRunning off. That tick takes the clearing branch of run,
     * blanks the screen and then posts nothing further.
     */
    public void stopClearProgram()
    {
        mProgramRunning = false;
        mTempClearProgram = true;
        mProgramHandler.removeCallbacks(mProgramRunnable);
        mProgramHandler.post(mProgramRunnable);
    }

    /**
     * Runs the same clearing tick as stopClearProgram, but mNeedResart makes it switch playing
     * back on and tick again one second later. With no playing program left, that later tick
     * installs the current program, if there is one, as new.
     */
    public void clearStrartProgram()
    {
        mProgramRunning = false;
        mTempClearProgram = true;
        mNeedResart = true;
        mProgramHandler.removeCallbacks(mProgramRunnable);
        mProgramHandler.post(mProgramRunnable);
    }

    /**
     * Zeroing the count makes the next tick compute -1 for this block and move to the next
     * playable loop-list material: a count of 0 becomes -1, so index 1 follows index 0. A timed
     * material inside its window stays in front regardless. A block id that matches nothing, or a
     * block without a front material, is ignored.
     */
    public void dealWithVideoError(long blockid)
    {
        if (mPlayingProgram == null)
        {
            return;
        }
        
        List<Block> list = mPlayingProgram.getBlocks();
        
        if (list == null)
        {
            return;
        }
        
        for (Block block : list)
        {
            if (blockid == block.getId() && block.getFrontMaterial() != null)
            {
            	block.getFrontMaterial().setCount(0);
                break;
            }
        }
    }

    /**
     * Adjusts the countdown of the block whose video ended, so that the next ticks either replay
     * it or move on.
     */
    public void videoCompleted(long blockid)
    {
		if (mPlayingProgram == null) 
		{
			return;
		}

		List<Block> list = mPlayingProgram.getBlocks();

		if (list == null) 
		{
			return;
		}

		for (Block block : list) 
		{
			if (blockid != block.getId()) 
			{
				continue;
			}

			// A block counts as single only when its loop and time lists hold one material between
			// them, for example one loop entry and an empty time list.
			boolean singleMaterial = false;
			int timeSize = 0;
			int loopSize = 0;
			loopSize = (block.getMaterialsLoopList() == null ? 0 : block.getMaterialsLoopList().size());
			timeSize = (block.getMaterialsTimeList() == null ? 0 : block.getMaterialsTimeList().size());
			singleMaterial = (timeSize + loopSize == 1);

			// 当前一个区域里面只有一到素材
			// 而且是只有一个素材需要替换
			// 当前素材的持续时间小于当前整个节目的播放时长才会重新生效
			boolean powerOnPG = mPlayingProgram.getCurrentDuration() >= block.getFrontMaterial().getDuration();

			// With several materials, or with a next program waiting and less program time left
			// than this material lasts, the countdown is only cut short. A count above 2, say 5,
			// drops to 0 and the next tick moves on, while a count of 2 runs out by itself over
			// three ticks (1, 0, -1). Otherwise the count is set to 0, so the next tick picks the
			// same sole material again with count duration-1, and prepareProgramMaterials then
			// queues it for replay.
			if (!singleMaterial || (mNextProgram != null && !powerOnPG)) 
			{
				// 这时候不能直接重播，立即跳下一个 
				if (block.getFrontMaterial().getCount() > 2) 
				{
					block.getFrontMaterial().setCount(0);
				}
			} 
			else 
			{
                // 如果只有一个素材就重播
				block.getFrontMaterial().setCount(0);
			}
			
			// Only the first block with a matching id is handled.
			break;
		}
	}

    /**
     * Writes Settings only when the status actually changes, since every tick calls this, mostly
     * with the same value.
     */
    private void setDeviceStatus(int toStatus)
    {
        Settings settings = TinySet.get(Settings.class);
        if (settings.deviceStatus == toStatus)
        {
            return;
        }
        
        XLog.d(TAG, "setDeviceStatus" + toStatus);
        settings.deviceStatus = toStatus;
        TinySet.set(settings);
    }
    
    private int getDeviceStatus()
    {
        Settings settings = TinySet.get(Settings.class);
        return settings.deviceStatus;
    }

    /**
     * One tick of the playback loop. It reposts itself after 1000 ms at the end. It returns early
     * without reposting after installing a new program, after queuing material changes, and after
     * a clearing tick that does not restart. In those cases the loop resumes only when start,
     * stopClearProgram or clearStrartProgram posts it again.
     */
    private Runnable mProgramRunnable = new Runnable()
    {
        public void run()
        {
            if (mProgramRunning)
            {
                // Reset before each comparison because isChangedProgram can only ever set the
                // flag.
                mProgramChanged = false;

                // One time value serves both to look up the program and to test each timed
                // material's start and end.
                long date = TimeUtil.getMillisOfDay(TimeUtil.getNow());
                Program program = ProgramResolver.getCurrentProgram(mContext.getContentResolver(), date);
                
                if (program == null)
                {
                    Log.d(TAG, "当前无节目，清空界面等 操作");
                    setDeviceStatus(TerminalStatus.FREE);
                    // Clearing mPlayingProgram makes this cleanup (cancelling downloads and
                    // changing the template) run once rather than on every empty tick.
                    if (mPlayingProgram != null)
                    {
                        mPlayingProgram = null;
                        mNextProgram = null;
                        DownloadManager.getDownloadManager().deleteAllHandler();
                        programListener.changeTemplate();
                    }
                }
                else
                {
                    isChangedProgram(program);
                    if (mProgramChanged)
                    {
                        setDeviceStatus(TerminalStatus.PLAYING);
                        playNewProgram(date, program);
                        // The new program's materials are first prepared on the next tick that
                        // something posts, not on this one.
                        return;
                    }
                    
                    if (mPlayingProgram != null)
                    {
                        // Missing files of the playing program are requested again on every tick
                        // that reaches this point.
                        downLoadFile(mPlayingProgram);
                    }

                    if (mPlayingProgram != null && mPlayingProgram.getPlaytype() == PlayType.CYCLE)
                    {
                        setDeviceStatus(TerminalStatus.PLAYING);
                        // A CYCLE program loses one unit of its remaining duration per tick. At 0
                        // its play count rises and the duration restarts from getDuration: a
                        // remaining 1 with duration "30" gives 0, then 30 with one more play, and
                        // this is written back through ProgramResolver.
                        mPlayingProgram.setCurrentDuration(mPlayingProgram.getCurrentDuration() - 1);
                        
                        if (mPlayingProgram.getCurrentDuration() <= 0)
                        {
                            mPlayingProgram.setPlayTimes(mPlayingProgram.getPlayTimes() + 1);
                            mPlayingProgram.setCurrentDuration(Integer.parseInt(mPlayingProgram.getDuration()));
                            ProgramResolver.updateProgramCurrentDuration(mContext.getContentResolver(), mPlayingProgram);
                        }
                    }

                    if (mPlayingProgram != null)
                    {
                        setDeviceStatus(TerminalStatus.PLAYING);
                        // These listener calls repeat on every tick until something calls
                        // setBackGroundIsLoaded(true) or setBackMusicIsLoaded(true).
                        if (!mBackGroundIsLoaded && !StringUtils.isEmpty(mPlayingProgram.getBgPictureName()))
                        {
                            programListener.loadBackgroud();
                        }

                        if (!backMusicIsLoaded && !StringUtils.isEmpty(mPlayingProgram.getBgAudioName()))
                        {
                        	programListener.loadMusic();
                        }
                        prepareProgramMaterials(date);
                        if (mNeedToChangBlocks.size() > 0)
                        {
                            programListener.changeMaterial();
                            return;
                        }
                    }
                    else
                    {
                        setDeviceStatus(TerminalStatus.FREE);
                    }
                }
            }
            else if (mTempClearProgram)
            {
                // Only the playing program is dropped. mNextProgram and the block lists stay until
                // a new program is installed, which empties the lists.
                mPlayingProgram = null;
                mTempClearProgram = false;
                setDeviceStatus(TerminalStatus.FREE);
                programListener.changeTemplate();
                if (mNeedResart)
                {
                    mProgramRunning = true;
                    mNeedResart = false;
                }
                else
                {
                    return;
                }
            }
            mProgramHandler.postDelayed(mProgramRunnable, 1000L);
        }
    };
    

    /**
     * Makes two passes over the playing program's blocks. The first picks each block's front
     * material: a timed material inside its window whose content is available wins, and otherwise
     * the loop list advances on a per-tick countdown. The second compares each block with its
     * entry in mNowPlayingBlocks and updates both that mirror and mNeedToChangBlocks.
     */
    private void prepareProgramMaterials(long date)
    {
        boolean templateReady = false;
        boolean exist = false;

        for (Block block : mPlayingProgram.getBlocks())
        {
            // each block decides for itself whether a timed material holds it
            templateReady = false;
            List<Material> materialsTimeList = block.getMaterialsTimeList();
            // The time list is iterated without a null check, so every block needs a list, even an
            // empty one. Among the entries in their time, a later one overrides an earlier one.
            for (Material material : materialsTimeList)
            {
                if ((date < material.getStartTime()) || (date > material.getEndTime()))
                {
                    // Only a timed material whose time is over leaves the front; a material of
                    // the loop list or another timed one in its time stays.
                    if (block.getFrontMaterial() == material)
                    {
                        block.setFrontMaterial(null);
                    }
                }
                else
                {
                    // Image, audio, video and document materials count only when their file exists
                    // for the program's getFrom1 source. The other listed types need no file, and
                    // a subtitle counts only when getSubstitle() is not null.
                    switch (Integer.parseInt(material.getType()))
                    {
                    case MaterialType.IMAGE:
                    case MaterialType.AUDIO:
                    case MaterialType.VIDEO:
                    case MaterialType.DOCUMENT:
                        exist = FileUtils.fileExist(material.getName(), mPlayingProgram.getFrom1());
                        break;
                    case MaterialType.HTMLURL:
                        exist = true;
                        break;
                    case MaterialType.SUBTITLE:
                        if (material.getSubstitle() != null)
                        {
                            exist = true;
                        }
                        else
                        {
                            exist = false;
                        }
                        break;
                    case MaterialType.CLOCK:
                        exist = true;
                        break;
                    case MaterialType.WEATHER:
                        exist = true;
                        break;
                    case MaterialType.STREAMFILE:
                        exist = true;
                    }

                    // A material whose content is missing leaves the block to fall back on its
                    // loop list below.
                    if (exist)
                    {
                        block.setFrontMaterial(material);
                        templateReady = true;
                    }
                    else
                    {
                        block.setFrontMaterial(null);
                        templateReady = false;
                    }
                }
            }

            List<Material> materialList = block.getMaterialsLoopList();
            // When a timed material holds the block, the loop list and its countdown are left
            // untouched on this tick.
            if (templateReady)
            {
                continue;
            }
            if (materialList != null && materialList.size() > 0)
            {
                int currentIndex;
                if (!mCurrMaterialIndex.containsKey(block.getId()))
                {
                    // With -1, the first step of the search lands on index 0.
                    currentIndex = -1;
                 }
                else
                {
                    currentIndex = mCurrMaterialIndex.get(block.getId());
                }

                // The front material's count is the number of ticks it has left. A material of
                // duration d starts at d-1 and so stays for d ticks: with duration 10 it shows on
                // ten ticks, and the eleventh tick sees -1 and advances. A null front also gives
                // -1 and forces a search.
                int count = (block.getFrontMaterial() == null ? 0 : block.getFrontMaterial().getCount()) - 1;
                if (count < 0)
                {
                    int j = 0;
                    exist = false;

                    // look for the next playable material in the loop list
                    while (!exist)
                    {
                        // j counts the tries, so the search makes at most one pass over the list
                        // and ends with exist false when no entry is playable.
                        if (j >= materialList.size())
                        {
                            break;
                        }
                        else
                        {
                            currentIndex++;
                            // Wraps around: with three materials, index 2 is followed by 0.
                            currentIndex %= materialList.size();

                            switch (Integer.parseInt(materialList.get(currentIndex).getType()))
                            {
                                case MaterialType.IMAGE:
                                case MaterialType.AUDIO:
                                case MaterialType.VIDEO:
                                case MaterialType.DOCUMENT:
                                    exist = FileUtils.fileExist(materialList.get(currentIndex).getName(), mPlayingProgram.getFrom1());
                                    break;
                                case MaterialType.HTMLURL:
                                    exist = true;
                                    break;
                                case MaterialType.SUBTITLE:
                                    if (materialList.get(currentIndex).getSubstitle() != null)
                                    {
                                        exist = true;
                                    }
                                    break;
                                case MaterialType.CLOCK:
                                    exist = true;
                                    break;
                                case MaterialType.WEATHER:
                                    exist = true;
                                    break;
                                case MaterialType.STREAMFILE:
                                    exist = true;
                            }

                            j++;
                        }
                    }

                    if (exist)
                    {
                        block.setFrontMaterial(materialList.get(currentIndex));
                        block.getFrontMaterial().setCount(block.getFrontMaterial().getDuration() - 1);
                        // The index is stored only when the search succeeds, so a failed search
                        // retries from the same place on the next tick.
                        mCurrMaterialIndex.put(block.getId(), currentIndex);
                    }
                    else
                    {
                        block.setFrontMaterial(null);
                    }
                }
                else
                {
                    // The count is written back into the front Material itself, and that is the
                    // value videoCompleted and dealWithVideoError change.
                    block.getFrontMaterial().setCount(count);
                }
            }
            else
            {
                // A block with no loop list and no timed material in its window is left empty.
                block.setFrontMaterial(null);
            }
        }

        // state 2: the block keeps its current material, state 3: the block needs a new material
        int state = 0;
        boolean isSame = false;
        for (Block block : mPlayingProgram.getBlocks())
        {
            // state stays 0 when the block has no entry in mNowPlayingBlocks yet. Such a block is
            // queued below and then added to the mirror.
            isSame = false;
            state = 0;
            for (int i = 0; i < this.mNowPlayingBlocks.size(); i++)
            {
                Block nowplingBlock = mNowPlayingBlocks.get(i);
                // Blocks are matched by realblockid, not by id.
                if (block.getRealblockid().equals(nowplingBlock.getRealblockid()))
                {
                    isSame = true;
                    // Whenever the front material differs, the mirror's front is replaced by a
                    // clone, so the next tick compares against what was just queued.
                    if (block.getFrontMaterial() != null || nowplingBlock.getFrontMaterial() != null)
                    {
                        if (block.getFrontMaterial() != null && nowplingBlock.getFrontMaterial() == null)
                        {
                            nowplingBlock.setFrontMaterial((Material) block.getFrontMaterial().clone());
                            state = 3;
                        }
                        else if (block.getFrontMaterial() == null && nowplingBlock.getFrontMaterial() != null)
                        {
                            nowplingBlock.setFrontMaterial(null);
                            state = 3;
                        }
                        else if (block.getFrontMaterial().getMaterialID() != nowplingBlock.getFrontMaterial().getMaterialID())
                        {
                            if (block.getFrontMaterial().getMaterialID() == nowplingBlock.getFrontMaterial().getMaterialID())
                            {
                                state = 1;
                            }
                            else
                            {
                                // Different material ids queue the new choice: front 5 against
                                // mirror 7 queues 5 and sets the mirror's front to 5.
                                nowplingBlock.setFrontMaterial((Material) block.getFrontMaterial().clone());
                                state = 3;
                            }
                        }
                        else
                        {
                        	
                            // With the same material id, only a type "2" material can be queued
                            // again. That happens only when its count equals duration-1 (it was
                            // chosen afresh on this tick), the block holds a single material, and
                            // the program is SCHEDULE, or is CYCLE with either no next program or
                            // enough time left for another full run.
                            if (block.getFrontMaterial().getType().equals("2"))
                            {
                                int looplistcount = block.getMaterialsLoopList() == null ? 0
                                    : block.getMaterialsLoopList().size();
                                int timelistcount = block.getMaterialsTimeList() == null ? 0
                                    : block.getMaterialsTimeList().size();
                                boolean hasOnlyOneVideo = (looplistcount + timelistcount) == 1;
                                
                                // Any play type other than SCHEDULE or CYCLE makes both flags
                                // false, so such a block stays at state 2.
                                boolean isExcuted = mPlayingProgram.getPlaytype() == PlayType.SCHEDULE || ((mPlayingProgram.getPlaytype() == PlayType.CYCLE) && mNextProgram == null);
                                boolean powerOnPG = (mPlayingProgram.getPlaytype() == PlayType.CYCLE) && (mNextProgram != null)
                                    && (mPlayingProgram.getCurrentDuration() >= block.getFrontMaterial().getDuration());
                                if (block.getFrontMaterial().getCount() != block.getFrontMaterial().getDuration() - 1
                                    || !hasOnlyOneVideo || (!isExcuted && !powerOnPG))
                                {
                                    state = 2;
                                }
                                else
                                {
                                    // a single video that just restarted has to be replayed
                                    state = 3;
                                }
                                // The mirror takes over the count so that the two copies stay in
                                // step.
                                nowplingBlock.getFrontMaterial().setCount(block.getFrontMaterial().getCount());
                            }
                            else
                            {
                                state = 2;
                            }

                        }
                    }
                    else
                    {
                        state = 2;
                    }
                }
            }
            // Queued entries are updated in place rather than duplicated. The loop runs backwards
            // so that removing index i does not skip the next entry.
            if(mNeedToChangBlocks.size()>0)
            {
            	
            	boolean findItem = false;
	            for (int i = mNeedToChangBlocks.size() - 1; i >= 0; i--)
	            {
	                Block block2 = mNeedToChangBlocks.get(i);
	                if (block.getRealblockid().equals(block2.getRealblockid()))
	                {
	                	findItem = true;
	                    if (state == 2)
	                    {
	                        // A block that now matches the mirror has nothing left to change, so
	                        // its earlier entry is dropped; an entry queued on the last tick is
	                        // usually dropped this way.
	                        mNeedToChangBlocks.remove(i);
	                    }
	                    else if (state == 3)
	                    {
	                        // A newer choice replaces the queued material. An entry found while
	                        // state is 0 is left as it is.
	                        block2.setFrontMaterial(block.getFrontMaterial() == null ? null : (Material) block.getFrontMaterial().clone());
	                    }
	                }
	            }
	            
	            // Only state 0 (a block new to the mirror) or state 3 adds a fresh clone to the
	            // queue.
	            if(!findItem && state != 2 && state != 1)
	            {
	                 mNeedToChangBlocks.add((Block) block.clone());
	            }
	            
            }else {
               
                if (state != 2 && state != 1)
                {
                    mNeedToChangBlocks.add((Block) block.clone());
                }
            }
            
            
            // A block seen for the first time joins the mirror, so later ticks compare against it.
            if (!isSame)
            {
                mNowPlayingBlocks.add((Block) block.clone());
            }
        }
    }

    /**
     * Decides whether the program from the resolver replaces the playing one. When either program
     * has a schedule id, differing ids (one missing counts as differing) or, with equal ids,
     * differing program ids mean a change: both "A" with ids 3 and 4 is a change. When neither has
     * a schedule id, a different start time means a change. A null playing program always counts
     * as a change.
     */
    private void isChangedProgram(Program program)
    {
        if (mPlayingProgram == null)
        {
            mProgramChanged = true;
        }
        else
        {
            String paScheuldId = mPlayingProgram.getScheduleId();
            String newScheuldId = program.getScheduleId();
            if (!StringUtils.isEmpty(paScheuldId) || !StringUtils.isEmpty(newScheuldId))
            {
                if (StringUtils.isEmpty(newScheuldId) && !StringUtils.isEmpty(paScheuldId))
                {
                    mProgramChanged = true;
                }
                else if (!StringUtils.isEmpty(newScheuldId) && StringUtils.isEmpty(paScheuldId))
                {
                    mProgramChanged = true;
                }
                else
                {
                    if (!paScheuldId.equals(newScheuldId))
                    {
                        mProgramChanged = true;
                    }
                    else
                    {
                        if (paScheuldId.equals(newScheuldId))
                        {
                            if (mPlayingProgram.getId() != program.getId())
                            {
                                mProgramChanged = true;
                            }
                        }
                    }
                }
            }
            else if (mPlayingProgram.getStarttime() != program.getStarttime())
            {
                mProgramChanged = true;
            }
        }
    }

    /**
     * Installs program as the playing one. Pending downloads are cancelled first, and a CYCLE
     * program that still had time left has its play times stored. The new program is reset,
     * stamped with date, charged one unit for this tick and given its materials from the database.
     * Its files, and then those of the next program, are queued for download.
     */
    private void playNewProgram(long date, Program program)
    {
        DownloadManager.getDownloadManager().deleteAllHandler();
        this.mBackGroundIsLoaded = false;
        this.backMusicIsLoaded = false;
        if (mPlayingProgram != null && mPlayingProgram.getPlaytype() == PlayType.CYCLE && mPlayingProgram.getCurrentDuration() > 0)
        {
            ProgramResolver.updateProgramPlayTimes(mContext.getContentResolver(), mPlayingProgram);
        }
        this.mPlayingProgram = program;
        mPlayingProgram.Clean();
        mPlayingProgram.setRelaPlay_Time(date);
        mPlayingProgram.setCurrentDuration((mPlayingProgram.getCurrentDuration() - 1));
        // Loop positions start again from index 0 for the new program's blocks.
        mCurrMaterialIndex.clear();

        BaseResolver.loadPlayingProgramMaterials(mContext.getContentResolver(), mPlayingProgram);
        downLoadFile(mPlayingProgram);
	
        // Both lists are emptied before changeTemplate, so the next preparation treats every block
        // as new and queues all of them.
        this.mNeedToChangBlocks.clear();
        this.mNowPlayingBlocks.clear();


        this.programListener.changeTemplate();
        
        // mNextProgram affects how finished single materials are replayed, so it is looked up
        // again for each new program.
        mNextProgram = ProgramResolver.getNextProgram(mContext.getContentResolver(), date,
                mPlayingProgram.getId());
        downLoadFile(mNextProgram);		
    }

    /**
     * Queues downloads for a program's background picture, background audio and materials whose
     * files are missing for its getFrom1 source. A null program, or a source of "U", queues
     * nothing. Materials are skipped when they have no path, are of type "4", or have canDownload
     * set to "false". Every request is tagged with the program.
     */
    private void downLoadFile(Program playingProgram)
    {
        if (playingProgram == null)
        {
            return;
        }
        if (!TextUtils.isEmpty(playingProgram.getFrom1()) && "U".equals(playingProgram.getFrom1()))
        {
            return;
        }
		if (!StringUtils.isNullOrEmpty(playingProgram.getBgPictureName())
				&& !FileUtils.fileExist(playingProgram.getBgPictureName(), playingProgram.getFrom1())) 
		{
			DownloadManager.getDownloadManager().addHandler(playingProgram.getBgPicturePath(), playingProgram);
		}
		if (!StringUtils.isNullOrEmpty(playingProgram.getBgAudioName())
				&& !FileUtils.fileExist(playingProgram.getBgAudioName(), playingProgram.getFrom1())) 
		{

			DownloadManager.getDownloadManager().addHandler(playingProgram.getBgAudioPath(), playingProgram);
		}
		
		List<Material> materialList = MaterialResolver.getAllByProgramId(mContext.getContentResolver(), playingProgram.getId());
		for (Material material : materialList)
		{
			if ((material != null) && !StringUtils.isEmpty(material.getMaterialPath()) && !material.getType().equals("4") && !material.getCanDownload().equals("false") 
					&& !FileUtils.fileExist(material.getName(), playingProgram.getFrom1()))
		    {
				DownloadManager.getDownloadManager().addHandler(material.getMaterialPath(), playingProgram);
			}
		}
    }
    
}
