package com.kwai.emotionsdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FileUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static File write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
        return file;
    }

    /** A nested folder is copied into a subfolder of the target. */
    @Test
    public void copyFileDirKeepsNestedFolders() throws IOException {
        File from = tmp.newFolder("from");
        write(new File(from, "sub/a.txt"), "abc");
        File to = new File(tmp.getRoot(), "to");

        FileUtils.copyFileDir(from.getPath(), to.getPath() + File.separator);

        assertTrue(new File(to, "sub/a.txt").isFile());
    }

    /** When the copy cannot be written, the source stays. */
    @Test
    public void renameToByCopyKeepsSourceWhenCopyFails() throws IOException {
        File source = write(new File(tmp.getRoot(), "a.txt"), "abc");
        File notADir = write(new File(tmp.getRoot(), "plain"), "x");

        FileUtils.renameToByCopy(source, new File(notADir, "b.txt"));

        assertTrue(source.isFile());
    }

    /** A taken name without extension gets only the counter suffix. */
    @Test
    public void uniqueNameWithoutExtensionHasNoTrailingDot() throws IOException {
        File dir = tmp.newFolder("dir");
        write(new File(dir, "a"), "x");

        assertEquals(new File(dir, "a_1").getAbsolutePath(), FileUtils.getUniqueFileName(dir, "a"));
    }
}
