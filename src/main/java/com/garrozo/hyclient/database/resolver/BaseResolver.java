/*
 * Coordinates the per-table resolvers so that programs, blocks, materials and subtitles stay
 * consistent. Delete helpers remove a program's rows across the tables by program row id. Load
 * helpers rebuild the tree from Program to Block to Material, attach a Subtitle to type "5"
 * materials, and split each block's materials into loop and timed lists. Saving turns a
 * ProgramInfoRPTP response into rows, inserting each block before its materials and each material
 * before its subtitle so the new row ids can link children to parents. The fromJson methods map
 * response objects onto beans and fill defaults for missing values.
 */
package com.garrozo.hyclient.database.resolver;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.text.TextUtils;

import com.garrozo.hyclient.database.bean.Block;
import com.garrozo.hyclient.database.bean.Material;
import com.garrozo.hyclient.database.bean.Program;
import com.garrozo.hyclient.database.bean.Schedule;
import com.garrozo.hyclient.database.bean.Subtitle;
import com.garrozo.hyclient.database.provider.SubtitleContract;
import com.garrozo.hyclient.util.TimeUtil;
import com.garrozo.hyclient.util.log.Logger;
import com.brivitro.enums.EnumConfig.PlayType;
import com.brivitro.http.rpto.ProgramInfoRPTP;
import com.brivitro.http.rpto.ScheduleInfoRPTO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseResolver {

    private static final String TAG = "Common Fetcher";

    /**
     * Looks up one program id by play type "2" and treats -1 as not found. When found, programs
     * are pruned via PlayType.INSERT and blocks and materials via that id through their Exclude
     * calls, and subtitles are left alone. When not found, all four tables are emptied.
     */
    public static void deleteDataExcludeType(final ContentResolver contentResolver) {
        long id = ProgramResolver.getProgramIDWithPlayType(contentResolver, "2");
        if (id != -1) {
            ProgramResolver.deleteProgramExcludeType(contentResolver, PlayType.INSERT);
            BlockResolver.deleteBlockExcludeProgramId(contentResolver, id);
            MaterialResolver.deleteMaterialExcludeProgramId(contentResolver, id);
        } else {
            ProgramResolver.deleteAll(contentResolver);
            BlockResolver.deleteAll(contentResolver);
            MaterialResolver.deleteAll(contentResolver);
            SubtitleResolver.deleteAll(contentResolver);
        }

    }

    /**
     * Removes the program found by play type "2" together with its blocks, materials and
     * subtitles. When the lookup returns -1, nothing is deleted.
     */
    public static void deleteDataWithPlayType(final ContentResolver contentResolver, String playType) {
        long id = ProgramResolver.getProgramIDWithPlayType(contentResolver, "2");
        if (id != -1) {
            ProgramResolver.deleteProgramWithId(contentResolver, id);
            BlockResolver.deleteBlockWithProgramId(contentResolver, id);
            MaterialResolver.deleteMaterialWithProgramId(contentResolver, id);
            SubtitleResolver.deleteSubtitleWithProgramId(contentResolver, id);
        }

    }

    /**
     * Runs the four-table delete for every id returned by getAllProgramsFromU; an empty list
     * deletes nothing.
     */
    public static void deleteDataWithFromU(final ContentResolver contentResolver) {
        List<Long> programs = ProgramResolver.getAllProgramsFromU(contentResolver);
        for (Long id : programs) {
            ProgramResolver.deleteProgramWithId(contentResolver, id);
            BlockResolver.deleteBlockWithProgramId(contentResolver, id);
            MaterialResolver.deleteMaterialWithProgramId(contentResolver, id);
            SubtitleResolver.deleteSubtitleWithProgramId(contentResolver, id);
        }
    }

    /**
     * Deletes one program row, then every block, material and subtitle row that carries its id.
     */
    public static void deleteDataWithProgramId(final ContentResolver contentResolver, long id) {
        ProgramResolver.deleteProgramWithId(contentResolver, id);
        BlockResolver.deleteBlockWithProgramId(contentResolver, id);
        MaterialResolver.deleteMaterialWithProgramId(contentResolver, id);
        SubtitleResolver.deleteSubtitleWithProgramId(contentResolver, id);
    }

    /**
     * Clears a program's children but keeps its row, which lets savePargram reuse the row id and
     * then write fresh blocks, materials and subtitles.
     */
    public static void deleteDataWithProgramIdWithoutProgram(final ContentResolver contentResolver, long id) {
        BlockResolver.deleteBlockWithProgramId(contentResolver, id);
        MaterialResolver.deleteMaterialWithProgramId(contentResolver, id);
        SubtitleResolver.deleteSubtitleWithProgramId(contentResolver, id);
    }

    /**
     * Empties the program, block, material and subtitle tables in that order.
     */
    public static void deleteAllData(final ContentResolver contentResolver) {
        ProgramResolver.deleteAll(contentResolver);
        BlockResolver.deleteAll(contentResolver);
        MaterialResolver.deleteAll(contentResolver);
        SubtitleResolver.deleteAll(contentResolver);
    }

    /**
     * Being static synchronized, it locks on the BaseResolver class, so two calls never fill
     * blocks at the same time. It reads the program's blocks, then each block's materials, and
     * finally replaces the program's block list with the filled blocks.
     */
    public synchronized static void loadPlayingProgramMaterials(final ContentResolver contentResolver, final Program program) {
        List<Block> blocks = BlockResolver.getBlocksByProgramId(contentResolver, program.getId());
        for (Block block : blocks) {
            List<Material> allMaterials = MaterialResolver.getALlByBlockId(contentResolver, block.getId());
            List<Material> loopMaterials = new ArrayList<>();
            List<Material> timeMaterials = new ArrayList<>();
            for (Material material : allMaterials) {
                // Type "5" materials have a subtitle row keyed by the material id, so that row is
                // fetched and attached here.
                if ("5".equals(material.getType())) {
                    Subtitle subtitle = SubtitleResolver.getSubtitle(contentResolver, material.getMaterialID());
                    material.setSubstitle(subtitle);
                }
                // Materials whose start and end times differ go to the timed list; equal times go
                // to the loop list. For example, start 1000 and end 5000 is timed, while start 0
                // and end 0 (the values saved when the response gave no times) loops.
                if (material.getStartTime() != material.getEndTime()) {
                    timeMaterials.add(material);
                } else {
                    loopMaterials.add(material);
                }
            }
            block.setMaterialsLoopList(loopMaterials);
            block.setMaterialsTimeList(timeMaterials);
        }
        program.setBlocks(blocks);
    }

    /**
     * Returns null rather than an empty list when there is no available program, so callers must
     * check for null.
     */
    public static List<Program> loadLocalProgram(final ContentResolver contentResolver) {
        Logger.d("Mainservice", "loadLocalProgram()");
        List<Program> programs = ProgramResolver.getAvailablePrograms(contentResolver);
        if (programs.size() == 0) {
            return null;
        }
        // Fills each program's blocks with the same loop/timed split as
        // loadPlayingProgramMaterials, but without the class lock.
        try {
            for (Program program : programs) {
                List<Block> blocks = BlockResolver.getBlocksByProgramId(contentResolver, program.getId());
                for (Block block : blocks) {
                    List<Material> allMaterials = MaterialResolver.getALlByBlockId(contentResolver, block.getId());
                    List<Material> loopMaterials = new ArrayList<>();
                    List<Material> timeMaterials = new ArrayList<>();
                    for (Material material : allMaterials) {
                        if ("5".equals(material.getType())) {
                            Subtitle subtitle = SubtitleResolver.getSubtitle(contentResolver, material.getMaterialID());
                            material.setSubstitle(subtitle);
                        }
                        if (material.getStartTime() != material.getEndTime()) {
                            timeMaterials.add(material);
                        } else {
                            loopMaterials.add(material);
                        }
                    }
                    block.setMaterialsLoopList(loopMaterials);
                    block.setMaterialsTimeList(timeMaterials);
                }
                program.setBlocks(blocks);
            }
        } catch (Exception e) {
            // An exception ends the filling loop and is logged, yet the list is still returned.
            // Programs after the failing one are not filled here.
            e.printStackTrace();
            Logger.e(TAG, e);
        }
        return programs;
    }

    /**
     * Stores one program from a ProgramInfoRPTP response and returns the fixed value 1402. If a
     * row with the same schedule id exists, that row is updated and its children are replaced;
     * otherwise a new row is inserted. A non-numeric duration makes Integer.parseInt or
     * Long.parseLong throw NumberFormatException.
     */
    public static int savePargram(ContentResolver contentResolver, ProgramInfoRPTP programInfoRPTP, String from, int plytimes) throws JSONException {
        int msg = 1402;
        Program program = fromJsonToProgram(programInfoRPTP, from);
        // An end time of 0 means the response gave none, so it becomes start plus duration times
        // 1000. For example, start 1000 with duration "600" gives 1000 + 600 * 1000 = 601000.
        if (program.getEndtime()==0){
            program.setEndtime(program.getStarttime()+ Long.parseLong(program.getDuration())*1000);
        }
        program.setCurrentDuration(Integer.parseInt(program.getDuration()));
        Program oldProgram = ProgramResolver.getProgramByScheduleId(contentResolver, program.getScheduleId());
        long programId = 0;
        if (oldProgram != null) {
            // Old blocks, materials and subtitles are removed, as the new ones are inserted below.
            deleteDataWithProgramIdWithoutProgram(contentResolver, oldProgram.getId());
            ProgramResolver.update(contentResolver, program, oldProgram.getId());
            programId = oldProgram.getId();
        } else {
            // plytimes is applied only on this insert branch, not when an existing row is updated.
            program.setPlayTimes(plytimes);
            programId = ProgramResolver.insert(contentResolver, program.toContentValues());
        }
        Logger.d(TAG, "" + program.toString());
        if (programInfoRPTP.getGetLayoutVOS() != null && programInfoRPTP.getGetLayoutVOS().size() > 0) {
            Block block = null;
            // Layouts are inserted in response order, and each block's returned row id is passed
            // to its materials as their block id.
            for (int i = 0; i < programInfoRPTP.getGetLayoutVOS().size(); i++) {
                ProgramInfoRPTP.GetLayoutVOSBean blockVO = programInfoRPTP.getGetLayoutVOS().get(i);
                block = fromJsonToBlock(blockVO, program.getScheduleId(), programId);

                long id = BlockResolver.insert(contentResolver, block.toContentValues());
                if (blockVO.getGetMaterialVOS() != null && blockVO.getGetMaterialVOS().size() > 0) {
                    Material material = null;
                    int j = 0;
                    for (j = 0; j < blockVO.getGetMaterialVOS().size(); j++) {
                        ProgramInfoRPTP.GetLayoutVOSBean.GetMaterialVOSBean materialMsg = blockVO.getGetMaterialVOS().get(j);
                        material = fromJsonToMaterial(materialMsg, id, program.getScheduleId(), programId, from);

                        // The material is inserted before its subtitle because the subtitle stores
                        // the material's new row id.
                        long materialId = MaterialResolver.insert(contentResolver, material.toContentValues());
                        // getType() cannot be null here, since fromJsonToMaterial builds it by
                        // string concatenation.
                        if (material.getType().equals("5")) {
                            Subtitle subtitle = fromJsonToSubtitle(materialMsg.getGetTextDeployVO(), materialId, programId);
                            SubtitleResolver.insert(contentResolver, subtitle.toContentValues());
                        }
                    }

                }
            }
        }
        return msg;
    }

    /**
     * Copies text display settings into a Subtitle linked to the given material and program row
     * ids. Effect and bgAlpha are turned into strings by concatenation.
     */
    public static Subtitle fromJsonToSubtitle(ProgramInfoRPTP.GetLayoutVOSBean.GetMaterialVOSBean.GetTextDeployVO msg, long materialId, long programId) throws JSONException {
        Subtitle subtitle = new Subtitle();
        subtitle.setMaterialid(materialId);
        subtitle.setTextinfcontent(msg.getContent());
        subtitle.setEffect(msg.getEffect() + "");
        subtitle.setBgalpha(msg.getBgAlpha() + "");
        subtitle.setSpeed(msg.getSpeed());
        subtitle.setColor(msg.getColor());
        subtitle.setBgcolor(msg.getBgColor());
        subtitle.setFamily(msg.getFamily());
        subtitle.setProgramID(programId);
        return subtitle;
    }

    /**
     * Builds Subtitle column values straight from a JSON object. Each getString throws
     * JSONException when its key is absent. The program id comes from the JSON, while the material
     * id comes from the argument.
     */
    public static ContentValues fromJsonToSubtitleContentValues(JSONObject subtitleMsg, long materialId) throws JSONException {
        ContentValues contentValues = new ContentValues();
        contentValues.put(SubtitleContract.SubtitleColumns.TEXTINFCONTENT.getName(), subtitleMsg.getString("textinfcontent"));
        contentValues.put(SubtitleContract.SubtitleColumns.COLOR.getName(), subtitleMsg.getString("color"));
        contentValues.put(SubtitleContract.SubtitleColumns.FAMILY.getName(), subtitleMsg.getString("family"));
        contentValues.put(SubtitleContract.SubtitleColumns.EFFECT.getName(), subtitleMsg.getString("effect"));
        contentValues.put(SubtitleContract.SubtitleColumns.SPEED.getName(), subtitleMsg.getString("speed"));
        contentValues.put(SubtitleContract.SubtitleColumns.BGALPHA.getName(), subtitleMsg.getString("bgalpha"));
        contentValues.put(SubtitleContract.SubtitleColumns.BGCOLOR.getName(), subtitleMsg.getString("bgcolor"));
        contentValues.put(SubtitleContract.SubtitleColumns.EFFECT.getName(), subtitleMsg.getString("effect"));
        contentValues.put(SubtitleContract.SubtitleColumns.PROGRAM_ID.getName(), subtitleMsg.getString("programId"));
        contentValues.put(SubtitleContract.SubtitleColumns.MATERIAL_ID.getName(), materialId);
        return contentValues;
    }

    /**
     * Maps a response material onto a Material. An empty start or end time string becomes 0;
     * otherwise it is converted with TimeUtil.getMillisOfDay. When both are empty, start and end
     * are both 0, so the load methods treat the material as looping. Sort order and type are
     * stored as strings, and the examine code starts empty.
     */
    public static Material fromJsonToMaterial(ProgramInfoRPTP.GetLayoutVOSBean.GetMaterialVOSBean materialMsg, Long blockId, String scheduleId, Long programId, String from) throws JSONException {
        Material material = new Material();
        material.setStartTime(TextUtils.isEmpty(materialMsg.getStartTime()) ? 0 : TimeUtil.getMillisOfDay(materialMsg.getStartTime()));
        material.setCanDownload(materialMsg.isCanDownload() + "");
        material.setDuration(materialMsg.getSustainedtime());
        material.setSize(materialMsg.getSize());
        material.setExamineCode("");
        material.setMaterialPath(materialMsg.getUrl());
        material.setMorder(materialMsg.getSort() + "");
        material.setName(materialMsg.getName());
        material.setEndTime(TextUtils.isEmpty(materialMsg.getEndTime()) ? 0 : TimeUtil.getMillisOfDay(materialMsg.getEndTime()));
        material.setType(materialMsg.getType() + "");
        material.setBlockID(blockId);
        material.setScheduleID(scheduleId);
        material.setProgramID(programId);
        return material;
    }

    /**
     * Maps a layout onto a Block, storing position, size, layout type and layout id as strings and
     * linking it to the schedule and the program row id.
     */
    public static Block fromJsonToBlock(ProgramInfoRPTP.GetLayoutVOSBean blockmsg, String scheduleId, long programId) throws JSONException {
        Block block = new Block();
        block.setX(blockmsg.getX() + "");
        block.setY(blockmsg.getY()+"");
        block.setW(blockmsg.getWidth()+"");
        block.setH(blockmsg.getHeight()+"");
        block.setType(blockmsg.getLayoutType()+"");
        block.setRealblockid(blockmsg.getLayoutId()+"");
        block.setScheduleID(scheduleId);
        block.setProgramID(programId);
        return block;
    }

    /**
     * Builds a Program and fills defaults for missing values. No start date means today and no end
     * date means 2999-12-30. A missing start or end time becomes 0, and savePargram later derives
     * the end time from that. The from argument is kept in from1.
     */
    public static Program fromJsonToProgram(ProgramInfoRPTP programInfoRPTP, String from) {
        Program program = new Program();
        program.setBgColor(programInfoRPTP.getBgColor());
        program.setScheduleId(programInfoRPTP.getScheduleId()+"");
        program.setHeight(programInfoRPTP.getHeight()+"");
        program.setProgramId(programInfoRPTP.getProgramId()+"");
        program.setProgramName(programInfoRPTP.getProgramName());
        program.setBgAudioName(programInfoRPTP.getBgMusicName());
        program.setBgAudioPath(programInfoRPTP.getBgMusicPath());
        program.setBgPictureName(programInfoRPTP.getBgPictureName());
        program.setBgPicturePath(programInfoRPTP.getBgPicturePath());
        program.setScheduleVersion(programInfoRPTP.getScheduleVersion()+"");
        program.setWidth(programInfoRPTP.getWidth()+"");
        program.setSenderId(programInfoRPTP.getSenderId());
        program.setTemplatePath(programInfoRPTP.getTemplateId()+"");
        program.setStartdate(TextUtils.isEmpty(programInfoRPTP.getStartDate()) ? TimeUtil.getCurrentDate() : programInfoRPTP.getStartDate());
        program.setEnddate(TextUtils.isEmpty(programInfoRPTP.getEndDate()) ? "2999-12-30" : programInfoRPTP.getEndDate());
        program.setStarttime(TextUtils.isEmpty(programInfoRPTP.getStartTime()) ? 0 : TimeUtil.getMillisOfDay(programInfoRPTP.getStartTime()));
        program.setEndtime(TextUtils.isEmpty(programInfoRPTP.getEndTime()) ? 0 : TimeUtil.getMillisOfDay(programInfoRPTP.getEndTime()));
        program.setDuration(TextUtils.isEmpty(programInfoRPTP.getDuration() + "") ? "0" : programInfoRPTP.getDuration() + "");
        program.setPlaytype(programInfoRPTP.getPlayType());
        program.setFrom1(from);
        // An INSERT play type is pinned to the current moment: start and end date become today,
        // and both start time and RelaPlay_Time become now, overriding the response values. The
        // end time stays as parsed.
        if (programInfoRPTP.getPlayType() == PlayType.INSERT) {
            program.setStartdate(TimeUtil.getCurrentDate());
            program.setEnddate(TimeUtil.getCurrentDate());
            program.setStarttime(TimeUtil.getMillisOfDay(TimeUtil.getNow()));
            program.setRelaPlay_Time(TimeUtil.getMillisOfDay(TimeUtil.getNow()));
        }
        return program;
    }

    /**
     * Copies schedule fields one for one, storing the response's version field as scheduleVersion.
     */
    public static Schedule fromJsonSchedule(ScheduleInfoRPTO msg) {
        Schedule schedule = new Schedule();
        schedule.endtime = msg.endtime;
        schedule.scheduleId = msg.scheduleId;
        schedule.duration = msg.duration;
        schedule.startdate = msg.startdate;
        schedule.starttime = msg.starttime;
        schedule.scheduleVersion = msg.version;
        schedule.programid = msg.programid;
        schedule.terminalid = msg.terminalid;
        schedule.playtype = msg.playtype;
        schedule.enddate = msg.enddate;
        return schedule;
    }

}
