/*
 * Runs MainTaskService's update intent against a temporary folder laid out like a U disk. Files
 * under programlist name program files by programName, and common holds the media. handleIntent
 * copies the folder into the program directory and saves the programs in it. Only the entry with a
 * window from 00:00:00 to 23:59:59 is expected in the database. The saved program must be tagged
 * "U", its material a.png must exist in the U folder, and the last broadcast must carry code 100.
 */
package com.garrozo.hyclient.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.garrozo.hyclient.config.Constants;
import com.garrozo.hyclient.database.bean.Block;
import com.garrozo.hyclient.database.bean.Program;
import com.garrozo.hyclient.database.resolver.BaseResolver;
import com.garrozo.hyclient.database.resolver.ProgramResolver;
import com.garrozo.hyclient.util.FileUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainTaskServiceTest {

    @Rule
    public TemporaryFolder uDisk = new TemporaryFolder();

    /**
     * Writes UTF-8 text under the temporary root, creating parent folders first.
     */
    private void put(String name, String text) throws Exception {
        File file = new File(uDisk.getRoot(), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void copiesTheUDiskAndSavesTheProgramsOfNow() throws Exception {
        put("signage/programlist/1.xml", "<programlist programName=\"u-now\" startTime=\"00:00:00\" endTime=\"23:59:59\"/>");
        // This entry starts and ends at 00:00:00, and its program file has no layouts; only one
        // program is expected to be saved.
        put("signage/programlist/2.xml", "<programlist programName=\"u-midnight\" startTime=\"00:00:00\" endTime=\"00:00:00\"/>");
        put("signage/u-now.xml", "<program scheduleId=\"9001\" programId=\"9001\" templateId=\"1\" playType=\"0\" duration=\"60\""
                + " startTime=\"00:00:00\" endTime=\"23:59:59\" programName=\"U盘节目\">"
                + "<layout layoutId=\"1\" x=\"0\" y=\"0\" width=\"1920\" height=\"1080\" layoutType=\"1\">"
                + "<material name=\"a.png\" type=\"0\" sustainedtime=\"5\"/>"
                + "<material name=\"字幕\" type=\"5\" sustainedtime=\"10\"><text content=\"U盘字幕\" color=\"#FFFFFF\" speed=\"2\" effect=\"1\"/></material>"
                + "</layout></program>");
        put("signage/u-midnight.xml", "<program scheduleId=\"9002\" programId=\"9002\" playType=\"0\" duration=\"60\"/>");
        put("signage/common/a.png", "png");
        Application app = RuntimeEnvironment.getApplication();
        // Starting from empty tables means the count of one below counts only what the service
        // saved.
        BaseResolver.deleteAllData(app.getContentResolver());

        Intent intent = MainTaskService.getUpdateUIntent();
        // copy_path is the folder to read, dest_path the folder the program files go to.
        intent.putExtra("copy_path", uDisk.getRoot().getPath());
        intent.putExtra("dest_path", Constants.SDCARD_ROOT + Constants.EMJ_FOLDER + "program/");
        // handleIntent runs onHandleIntent on the test thread, so the database and files are ready
        // when it returns.
        Robolectric.buildIntentService(MainTaskService.class, intent).create().handleIntent();

        List<Program> programs = ProgramResolver.getAllPrograms(app.getContentResolver());
        assertEquals(1, programs.size());
        Program program = programs.get(0);
        assertEquals("U", program.getFrom1());
        assertEquals("U盘节目", program.getProgramName());
        BaseResolver.loadPlayingProgramMaterials(app.getContentResolver(), program);
        Block block = program.getBlocks().get(0);
        assertEquals("a.png", block.getMaterialsLoopList().get(0).getName());
        // This subtitle has no start or end time, so it sits in the loop list at index 1 after
        // a.png, not in the time list.
        assertEquals("U盘字幕", block.getMaterialsLoopList().get(1).getSubstitle().getTextinfcontent());
        assertTrue(FileUtils.fileExist("a.png", "U"));
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // The code extra defaults to 0 when absent, so an earlier broadcast without it cannot pass
        // as 100.
        assertEquals(100, broadcasts.get(broadcasts.size() - 1).getIntExtra("code", 0));
    }
}
