/*
 * Decides where file logs go on disk and keeps that tree tidy. getLogFile resolves today's folder
 * through getDayFolder, which creates it once and caches it in yearFolderMap, then picks the
 * current file in that folder and moves to a numbered file once the current one passes the size
 * limit. logFileMap remembers which file each listed name now leads to. The two clean-up methods
 * each keep their own last-run time, so callers may call them often while each scan runs at most
 * once per ten-minute gap.
 */
package com.melvenex.canteen.file_log.util;

import com.melvenex.canteen.log.util.LogTimeFormatUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LogFileUtil {
    // 15天
    private final static long MAX_STORAGE_TIME = 1000L * 60 * 60 * 24 * 15;
    private final static String LOG_FOLDER_NAME = "log";
    private final static String FILE_EXTENSION = ".log";
    /**
     * Gives the base file name for a day, ten characters for a four-digit year; getLogFile relies
     * on that fixed length to read the roll-over number out of names like "<day>.2.log".
     */
    private final static SimpleDateFormat FILE_DATE_PARSER = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    /**
     * Built with the platform separator, so one format call yields a nested year, month and day
     * path; getOldLogFiles later reads those three folder levels back.
     */
    private final static SimpleDateFormat DAY_FOLDER_FORMAT = new SimpleDateFormat(
            String.format(Locale.CHINA, "yyyy%sMM%sdd", File.separator, File.separator)
            , Locale.CHINA);
    /**
     * 52,428,800 bytes; a current file larger than this makes getLogFile step to the next numbered
     * file.
     */
    private final static long MAX_FILE_SIZE = 1024 * 1024 * 50;
    /**
     * 600,000 ms between scans in deleteOldFiles; the next constant gives the same gap to
     * deleteEmptyFolders.
     */
    private final static long DELETE_OLD_FILE_DURATION = 1000L * 60 * 10;
    private final static long DELETE_EMPTY_FOLDER_CHECK_DURATION = 1000L * 60 * 10;
    /**
     * Both start at 0, so the first call of each clean-up method always scans.
     */
    private long lastCheckTime = 0;
    private long lastCheckEmptyFolder = 0;
    private long storageTime = MAX_STORAGE_TIME;

    private File rootFolder;
    /**
     * The value moves to the newest numbered file after a roll-over, so a later call with the same
     * listed name starts from that file.
     */
    private Map<String, File> logFileMap; // <文件名，日志文件>
    private Map<Integer, Map<Integer, Map<Integer, File>>> yearFolderMap; // <年-<月-<日期，这一天的文件夹>>>

    public LogFileUtil(String parentFolder) {
        this.rootFolder = new File(parentFolder, LOG_FOLDER_NAME);
        logFileMap = new HashMap<>();
        yearFolderMap = new HashMap<>();
    }

    /**
     * Takes the last name in the day folder's listing, or "<day>.log" when the folder is empty.
     * While that file exceeds MAX_FILE_SIZE, it reads the number between the day name and ".log"
     * (0 when there is none) and moves to the next number: "<day>.log" over the limit gives
     * "<day>.1.log", and "<day>.1.log" gives "<day>.2.log". Returns null when the day folder is
     * not on disk; getDayFolder creates it only on the first request for that day.
     */
    public File getLogFile() {
        Date date = new Date();
        File dayFolder = getDayFolder(date);
        if (dayFolder.exists()) {
            String fileName = FILE_DATE_PARSER.format(date);
            String[] nameList = dayFolder.list();
            String totalFileName;
            if (nameList != null && nameList.length > 0) {
                totalFileName = nameList[nameList.length - 1];
            } else {
                totalFileName = fileName + FILE_EXTENSION;
            }
            if (!logFileMap.containsKey(totalFileName)) {
                logFileMap.put(totalFileName, new File(dayFolder, totalFileName));
            }
            File file = logFileMap.get(totalFileName);
            while (file.length() > MAX_FILE_SIZE) {
                int index = 0;
                if (file.getName().length() > fileName.length() + FILE_EXTENSION.length()) {
                    try {
                        // The substring starts after the dot that follows the day name and stops
                        // before the extension; a non-numeric suffix prints its stack trace and
                        // leaves index at 0.
                        index = Integer.parseInt(file.getName().substring(fileName.length() + 1, file.getName().length() - FILE_EXTENSION.length()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                file = new File(dayFolder, fileName + "." + (index + 1) + FILE_EXTENSION);
                // Stored under the original listed name, not the new one, so a repeat of that name
                // resumes from the rolled file.
                logFileMap.put(totalFileName, file);
            }
            return file;
        } else {
            return null;
        }
    }

    /**
     * Values of 1000 ms or less are ignored and the previous storage time stays in force.
     */
    public void setStorageTime(long storageTime) {
        if (storageTime > 1000) {
            this.storageTime = storageTime;
        }
    }

    /**
     * Deletes the files inside each expired day folder but leaves the folders themselves for
     * deleteEmptyFolders; delete results are not checked.
     */
    public void deleteOldFiles() {
        if (rootFolder != null) {
            Date date = new Date();
            if (date.getTime() - lastCheckTime > DELETE_OLD_FILE_DURATION) {
                lastCheckTime = date.getTime();
                List<File> oldLogFiles = getOldLogFiles(date);
                for (File oldFile : oldLogFiles) {
                    oldFile.delete();
                }
            }
        }
    }

    /**
     * Walks days, then months, then years, so a parent emptied by removing its children is itself
     * removed in the same pass. Calling deleteOldFiles first lets the day folders it emptied go in
     * the same call.
     */
    public void deleteEmptyFolders(){
        if (rootFolder != null) {
            Date date = new Date();
            if (date.getTime() - lastCheckEmptyFolder > DELETE_EMPTY_FOLDER_CHECK_DURATION) {
                lastCheckEmptyFolder = date.getTime();
                File[] yearFolders = rootFolder.listFiles();
                if (yearFolders != null && yearFolders.length > 0) {
                    for (File yearFolder : yearFolders) {
                        File[] monthFolders = yearFolder.listFiles();
                        if (monthFolders != null && monthFolders.length > 0) {
                            for (File monthFolder : monthFolders) {
                                File[] dayFolders = monthFolder.listFiles();
                                if (dayFolders != null && dayFolders.length > 0) {
                                    for (File dayFolder : dayFolders) {
                                        deleteEmptyFolder(dayFolder);
                                    }
                                }
                                deleteEmptyFolder(monthFolder);
                            }
                        }
                        deleteEmptyFolder(yearFolder);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds "year-month-day" from the three folder names and parses it with
     * LogTimeFormatUtil.parseDayFolder; a null result skips that folder. A day folder is old when
     * now minus its parsed date exceeds storageTime, and then every entry in it is collected.
     */
    private List<File> getOldLogFiles(Date date) {
        List<File> oldLogFiles = new ArrayList<>();
        if (rootFolder != null) {
            File[] yearFolders = rootFolder.listFiles();
            if (yearFolders != null && yearFolders.length > 0) {
                for (File yearFolder : yearFolders) {
                    String yearString = yearFolder.getName();
                    File[] monthFolders = yearFolder.listFiles();
                    if (monthFolders != null && monthFolders.length > 0) {
                        for (File monthFolder : monthFolders) {
                            String monthString = monthFolder.getName();
                            File[] dayFolders = monthFolder.listFiles();
                            if (dayFolders != null && dayFolders.length > 0) {
                                for (File dayFolder : dayFolders) {
                                    String dayString = dayFolder.getName();
                                    String dateString = String.format(Locale.CHINA, "%s-%s-%s", yearString, monthString, dayString);
                                    Date fileDate = LogTimeFormatUtil.parseDayFolder(dateString);
                                    if (fileDate != null && (date.getTime() - fileDate.getTime() > storageTime)) {
                                        oldLogFiles.addAll(Arrays.asList(dayFolder.listFiles()));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return oldLogFiles;
    }

    private void deleteEmptyFolder(File folder) {
        if (isFolderEmpty(folder)){
            folder.delete();
        }
    }

    /**
     * listFiles returns null for a path that is not a readable directory, so such a path also
     * counts as empty and deleteEmptyFolder deletes it.
     */
    private boolean isFolderEmpty(File folder) {
        return folder.listFiles() == null || folder.listFiles().length == 0;
    }

    /**
     * Date.getYear, getMonth and getDate (year minus 1900, zero-based month, day of month) serve
     * only as cache keys; the path comes from DAY_FOLDER_FORMAT. mkdirs runs only on the first
     * request for a day, and later calls return the cached File.
     */
    private File getDayFolder(Date date) {
        Integer year = date.getYear();
        Integer month = date.getMonth();
        Integer dayOfMonth = date.getDate();
        if (!yearFolderMap.containsKey(year)) {
            yearFolderMap.put(year, new HashMap<Integer, Map<Integer, File>>());
        }
        Map<Integer, Map<Integer, File>> monthFolderMap = yearFolderMap.get(year);
        if (!monthFolderMap.containsKey(month)) {
            monthFolderMap.put(month, new HashMap<Integer, File>());
        }
        Map<Integer, File> dayFolderMap = monthFolderMap.get(month);
        if (!dayFolderMap.containsKey(dayOfMonth)) {
            File dayFolder = new File(rootFolder, DAY_FOLDER_FORMAT.format(date));
            if (!dayFolder.exists()) {
                dayFolder.mkdirs();
            }
            dayFolderMap.put(dayOfMonth, dayFolder);
        }
        return dayFolderMap.get(dayOfMonth);
    }
}
