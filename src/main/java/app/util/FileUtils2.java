/*
 * File system helpers that delete files and directory trees, read a text file into lines, append a
 * line, create directories and locate the app's files directory. Deletion is recursive through
 * mutual calls: deleteDirectory empties a directory via clearDirectoryPath, which reaches
 * clearDirectoryExcept, which deletes each file and sends each subdirectory back to
 * deleteDirectory. Errors are swallowed or turned into empty results, and null or missing targets
 * are ignored.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FileUtils2 {
    public static final String SDK_TAG = "dtf";

    public static void deleteDirectory(File directory) {
        if (directory != null && directory.exists() && directory.isDirectory()) {
            try {
                clearDirectoryPath(directory.getAbsolutePath());
                // The directory is emptied first because File.delete removes only an empty
                // directory.
                directory.delete();
            } catch (Throwable th) {
            }
        }
    }

    public static void clearDirectory(File directory) {
        clearDirectoryExcept(directory, null);
    }

    public static void clearDirectoryExcept(File directory, List<String> excludeFileNames) {
        if (directory != null && directory.exists() && directory.isDirectory()) {
            File[] listFiles = directory.listFiles();
            if (listFiles != null && listFiles.length > 0) {
                for (File file : listFiles) {
                    if (file != null && file.exists()) {
                        // Exclusion matches file names at the top level only; subdirectories are
                        // always removed whole whatever their names, and a null list deletes every
                        // file.
                        if (file.isFile() && (excludeFileNames == null || !excludeFileNames.contains(file.getName()))) {
                            deleteFile(file);
                        } else if (file.isDirectory()) {
                            deleteDirectory(file);
                        }
                    }
                }
            }
        }
    }

    public static void clearDirectoryPath(String directoryPath) {
        if (!TextUtils.isEmpty(directoryPath)) {
            clearDirectory(new File(directoryPath));
        }
    }

    public static void deleteFile(File file) {
        if (file != null && file.exists() && file.isFile()) {
            try {
                file.delete();
            } catch (Throwable ignored) {
            }
        }
    }

    public static void deleteFilePath(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            deleteFile(new File(filePath));
        }
    }

    /**
     * Returns every line without line terminators, decoded with the platform default charset; a
     * null or missing file gives an empty list, and a read error returns the lines read before it.
     */
    public static List<String> readLines(File file) {
        List<String> lines = new ArrayList<>();
        if (file != null && file.exists()) {
            FileReader reader = null;
            BufferedReader bufferedReader = null;
            try {
                reader = new FileReader(file);
                bufferedReader = new BufferedReader(reader);
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    lines.add(line);
                }
            } catch (Exception e) {
                try {
                    if (reader != null) {
                        reader.close();
                    }
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                } catch (Exception ignored) {
                }
                return lines;
            } catch (Throwable th) {
                try {
                    if (reader != null) {
                        reader.close();
                    }
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                } catch (Exception ignored) {
                }
                throw th;
            }
            try {
                reader.close();
                bufferedReader.close();
            } catch (Exception ignored) {
            }
        }
        return lines;
    }

    /**
     * Absolute path of the app's private files directory, or null when the context or the
     * directory is missing.
     */
    public static String getFilesDirPath(Context context) {
        if (context == null) {
            return null;
        }
        File filesDir = context.getFilesDir();
        return filesDir != null ? filesDir.getAbsolutePath() : null;
    }

    public static void makeDirs(File directory) {
        if (directory != null && !directory.exists()) {
            // Creates any missing parents too; a directory that already exists is left alone.
            directory.mkdirs();
        }
    }

    /**
     * Creates the file if it is absent, then opens it in append mode and writes content followed
     * by the platform line separator; write errors are swallowed.
     */
    public static void appendLine(File file, String content) {
        if (file != null) {
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException ignored) {
                }
            }
            FileWriter fileWriter = null;
            BufferedWriter bufferedWriter = null;
            try {
                fileWriter = new FileWriter(file, true);
                bufferedWriter = new BufferedWriter(fileWriter);
                bufferedWriter.write(content);
                bufferedWriter.newLine();
            } catch (Exception e) {
                try {
                    if (bufferedWriter != null) {
                        bufferedWriter.close();
                    }
                    if (fileWriter != null) {
                        fileWriter.close();
                    }
                } catch (Exception ignored) {
                }
                return;
            } catch (Throwable th) {
                try {
                    if (bufferedWriter != null) {
                        bufferedWriter.close();
                    }
                    if (fileWriter != null) {
                        fileWriter.close();
                    }
                } catch (Exception ignored) {
                }
                throw th;
            }
            try {
                bufferedWriter.close();
                fileWriter.close();
            } catch (Exception ignored) {
            }
        }
    }
}
